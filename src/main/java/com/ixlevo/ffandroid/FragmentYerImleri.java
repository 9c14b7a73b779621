package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevo.ffandroid.Adapters.TabYerImleriViewPagerAdapter;
import com.ixlevo.ffandroid.Appearance.SlidingTabLayout;

/**
 * Hosts three tabs whose order and labels come from Titles; the adapter is told there are
 * Titles.length (3) pages.
 */
public class FragmentYerImleri extends Fragment
{
    CharSequence[] Titles = { "Favorilerim", "Yer İmleri", "Notlar" };
    TabYerImleriViewPagerAdapter adapter;
    ViewPager pager;
    SlidingTabLayout tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_yer_imleri, container, false);

        ((MainActivity) getActivity()).setOrientation();

        // Page count is taken from Titles, so adding a title here adds a tab without changing this
        // call.
        adapter =  new TabYerImleriViewPagerAdapter(getChildFragmentManager(),Titles, Titles.length);

        pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);

    // Assigning the Sliding Tab Layout View
        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        // Tabs share the available width equally instead of scrolling.
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

    // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same indicator color.
                return getResources().getColor(R.color.main_tabs_scroll_color);
            }
        });

        tabs.setViewPager(pager);
        return v;
    }
}
