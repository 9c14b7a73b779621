/*
 * Reserves space under each row of a RecyclerView and paints the theme's listDivider drawable into
 * that space: getItemOffsets makes the gap and onDraw fills it.
 */
package com.ixlevo.ffandroid.Appearance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row of a vertical list (orientation
 * LinearLayoutManager.VERTICAL); other orientations get no divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The attribute array is read once and then recycled. Any orientation other than vertical
        // leaves mDivider null, which turns both other methods into no-ops.
        mDivider = orientation == LinearLayoutManager.VERTICAL ? a.getDrawable(0) : null;
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin and spans the width inside the
            // parent's padding. Its height is the drawable's intrinsic height, the same amount
            // getItemOffsets adds: a 2 px divider under a child ending at 100 with no margin
            // covers 100–102.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
