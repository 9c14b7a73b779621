/*
 * Supplies the Git tab fragments and reuses the parent's titles and tab count, so only getItem
 * differs.
 */
package com.ixlevo.ffandroid.Adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.ixlevo.ffandroid.TabGitAyet;
import com.ixlevo.ffandroid.TabGitSayfa;
import com.ixlevo.ffandroid.TabGitSure;

/**
 * Git sekmeleri: 0 Sûreye Git, 1 Ayete Git, 2 Sayfaya / Cüze; başlık ve sayfa sayısı
 * TabYerImleriViewPagerAdapter'daki gibi.
 */
public class TabGitViewPagerAdapter extends TabYerImleriViewPagerAdapter {

    public TabGitViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm, mTitles, mNumbOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 gives TabGitSayfa, so a tab count above three repeats
        // that tab.
        if (position == 0)
            return new TabGitSure();
        else if (position == 1)
            return new TabGitAyet();
        else
            return new TabGitSayfa();
    }
}
