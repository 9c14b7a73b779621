/*
 * Pager adapter for the Yer İmleri tabs. FragmentPagerAdapter calls getItem only when it holds no
 * fragment for a position; titles and tab count come from the constructor.
 */
package com.ixlevo.ffandroid.Adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.ixlevo.ffandroid.TabYerImleriFavoriler;
import com.ixlevo.ffandroid.TabYerImleriNotlar;
import com.ixlevo.ffandroid.TabYerImleriYerImleri;

/**
 * Yer İmleri sekmeleri: 0 Favorilerim, 1 Yer İmleri, 2 Notlar; başlıklar Titles dizisinden.
 */
public class TabYerImleriViewPagerAdapter extends FragmentPagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public TabYerImleriViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new TabYerImleriFavoriler();
        else if (position == 1)
            return new TabYerImleriYerImleri();
        else
            return new TabYerImleriNotlar();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have at least NumbOfTabs entries, or a title request past its end throws
        // ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
