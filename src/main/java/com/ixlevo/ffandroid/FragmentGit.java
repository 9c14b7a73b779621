/*
 * Builds a tabbed navigation screen: a ViewPager filled by TabGitViewPagerAdapter with three
 * titled pages, and a SlidingTabLayout strip bound to that pager, with evenly spread tabs and an
 * indicator color taken from a resource.
 */
package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevo.ffandroid.Adapters.TabGitViewPagerAdapter;
import com.ixlevo.ffandroid.Appearance.SlidingTabLayout;

public class FragmentGit extends Fragment {

    ViewPager pager;
    TabGitViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    CharSequence Titles[] = {"Sûreye Git", "Ayete Git","Sayfaya / Cüze"};

    public FragmentGit() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_git, container, false);
        ((MainActivity) getActivity()).setOrientation();
        // Uses the child fragment manager because the pages are nested inside this fragment; the
        // page count comes from Titles.length, so titles and pages stay matched.
        adapter = new TabGitViewPagerAdapter(getChildFragmentManager(), Titles, Titles.length);
        pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {

                return getResources().getColor(R.color.main_tabs_scroll_color);
            }
        });
        // Bound last, after the pager has its adapter and the strip is configured.
        tabs.setViewPager(pager);
        return v;
    }


}
