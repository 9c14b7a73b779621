/*
 * A fragment that lists sures as groups of an ExpandableListView filled by MealAyetExpListView at
 * the current font size. Tapping a child row turns its group and child positions into sure and
 * ayet numbers and hands them to TabGitSure.AyeteGit, which finds the page and opens the saved
 * view.
 */
package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixlevo.ffandroid.Adapters.MealAyetExpListView;

/**
 * "Ayete Git" sekmesi: sûreler açılır listede, "N. ayete git" satırı o ayeti kayıtlı görünümde açar.
 */
public class TabGitAyet extends Fragment {

    public TabGitAyet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_git_ayet, container, false);
        ExpandableListView listGitAyet = (ExpandableListView) rootView.findViewById(R.id.expListGitAyet);
        listGitAyet.setAdapter(new MealAyetExpListView(getActivity(), MainActivity.FONT_SIZE));

        listGitAyet.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Grup sırası 0'dan, sûre ve ayet numaraları 1'den başlar.
                TabGitSure.AyeteGit(getActivity(), groupPosition + 1, childPosition + 1);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        return rootView;
    }
}
