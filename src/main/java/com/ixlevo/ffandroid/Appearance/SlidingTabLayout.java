/*
 * A horizontally scrolling strip of text tabs built from a ViewPager adapter's page titles.
 * setViewPager creates one TextView per page in the inner SlidingTabStrip and registers a page
 * listener. Scroll and select events then update the strip's selected index and offset, and the
 * strip redraws its indicator from them. The indicator is drawn only once a TabColorizer is set.
 * setDistributeEvenly must be called before setViewPager, since tab widths are fixed when the tabs
 * are built.
 */
package com.ixlevo.ffandroid.Appearance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sekme şeridi: ViewPager'ın her sayfası için başlığını gösteren bir sekme; sekmeye dokunmak o
 * sayfayı seçer, seçili sekmenin altındaki çizgi sayfa kaydıkça onu izler.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sekme altındaki çizginin rengini verir.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The only child of this scroll view; it holds one tab per page in page order, so a child
     * index equals a page position.
     */
    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Sekmeler dar kalsa da şerit tüm genişliği kaplar.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * true ise sekmeler genişliği eşit paylaşır; false ise her biri başlığı kadar yer tutar.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.colorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Sekmeleri pager'ın adapter'ındaki sayfa başlıklarından kurar; setAdapter'dan sonra çağrılmalı.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.sayfaDegisti(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.sayfaDegisti(position, 0f);
                // Scrolls so the chosen tab's left edge sits at the left of the visible area, as
                // far as the scroll range allows.
                smoothScrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp converted to pixels and truncated: at density 2 each tab gets 32 px of padding on
        // every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            if (mDistributeEvenly)
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
        // Marks the pager's current page at once, without waiting for a scroll event.
        mTabStrip.sayfaDegisti(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Sekmeleri yan yana dizer ve seçili olanın altına çizgiyi çizer.
     */
    private static class SlidingTabStrip extends LinearLayout {
        TabColorizer colorizer;
        private int seciliSira;
        private float kayma;
        private final Paint paint = new Paint();
        private final int cizgiYuksekligi;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the indicator is never
            // painted.
            setWillNotDraw(false);
            // 3 dp in pixels, for example 6 px at density 2; the indicator fills a band of this
            // height at the bottom of the strip.
            cizgiYuksekligi = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void sayfaDegisti(int position, float positionOffset) {
            seciliSira = position;
            kayma = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getChildCount() == 0 || colorizer == null)
                return;

            View secili = getChildAt(seciliSira);
            float sol = secili.getLeft();
            float sag = secili.getRight();
            // Sayfa kayarken çizgi bir sonraki sekmeye doğru kayma oranında ilerler.
            if (kayma > 0f && seciliSira < getChildCount() - 1) {
                View sonraki = getChildAt(seciliSira + 1);
                // A linear blend of the two tabs' edges. At offset 0.25, with the current tab's
                // left edge at 0 and the next tab's at 200, sol is 0.25·200 + 0.75·0 = 50. The
                // last tab has no next tab, so it keeps its own edges.
                sol = kayma * sonraki.getLeft() + (1f - kayma) * sol;
                sag = kayma * sonraki.getRight() + (1f - kayma) * sag;
            }
            paint.setColor(colorizer.getIndicatorColor(seciliSira));
            canvas.drawRect(sol, getHeight() - cizgiYuksekligi, sag, getHeight(), paint);
        }
    }
}
