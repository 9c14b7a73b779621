/*
 * Shows the saved entries of group 3 as a list, opening an entry on a tap and deleting it after a
 * confirmed long press. onCreateView reads the view mode, fills a FavoriListAdapter from DBHelper
 * and sets up the listeners. A tap converts the entry's text fields to numbers and hands them to
 * OpenFragment. OpenFragment resolves the ayet's positions through FurkanDB and opens the view
 * chosen in preferences. Both listeners depend on the isClick flag, and OpenFragment depends on
 * pref being set in onCreateView first.
 */
package com.ixlevo.ffandroid;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevo.ffandroid.Adapters.FavoriListAdapter;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.FavoriItem;

import java.util.List;

public class TabYerImleriNotlar extends Fragment {

    public TabYerImleriNotlar() {
    }

    SharedPreferences pref;
    int gorunum = 0;
    ListView listFavori;
    FavoriListAdapter adapter;
    DBHelper db;
    List<FavoriItem> favoriList;
    /**
     * Guards taps while the delete dialog is in play. It is false from the long press until the
     * dialog is cancelled or either button is pressed.
     */
    boolean isClick = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_favori, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        gorunum = pref.getInt("gorunum", 0);
        listFavori = (ListView) rootView.findViewById(R.id.listFavori);
        try {

            db = new DBHelper(getActivity());

            // Group 3 is requested here and again after each delete, so the list never mixes in
            // entries of other groups.
            favoriList = db.getAllFavori(3);

            adapter = new FavoriListAdapter(getActivity(), favoriList);
            listFavori.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        listFavori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClick) {
                    MainActivity activity = (MainActivity) getActivity();
                    // The entry's page string must be numeric. Otherwise parseInt throws before
                    // navigation starts.
                    activity.currentSayfaNo = Integer.parseInt(favoriList.get(position).getSayfaNo());
                    OpenFragment(Integer.parseInt(favoriList.get(position).getSureNo()), favoriList.get(position).getAyetNo(), Integer.parseInt(favoriList.get(position).getSayfaNo()));
                }
            }
        });

        listFavori.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The long-click handler returns false, so a plain click also follows the long
                // press. This flag makes that follow-up click do nothing.
                isClick = false;
                new AlertDialog.Builder(getActivity())
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isClick = true;
                            }
                        })
                        .setTitle("Uyarı")
                        .setMessage("Seçili ayeti notlar listenizden silmek istediğinize eminmisiniz?")
                        .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isClick = true;
                            }
                        })
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isClick = true;
                                try {
                                    // Deletes the row the user pressed, using the position
                                    // captured when the dialog opened. The list is then rebuilt
                                    // from the database with a fresh adapter rather than edited in
                                    // place.
                                    db.deleteFavoriItem(favoriList.get(position));
                                    favoriList.clear();
                                    favoriList = db.getAllFavori(3);

                                    adapter = new FavoriListAdapter(getActivity(), favoriList);
                                    listFavori.setAdapter(adapter);

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .create()
                        .show();
                return false;
            }
        });

        return rootView;
    }


    public void OpenFragment(int mSure, String mAyet, int mSayfa) {
        FurkanDB db = FurkanDB.getDatabase(getActivity());

        int ayetNo;

        // Only the first number of a range is kept. For example, "3-4" gives 3, and "9" gives 9.
        if (mAyet.contains("-")) {

            String[] bolunmusAyetSira = mAyet.split("-");
            ayetNo = Integer.parseInt(bolunmusAyetSira[0]);

        } else {

            ayetNo = Integer.parseInt(mAyet);
        }

        // The two lookups give the ayet's order within its sure and within page mSayfa. Only one
        // of them is used by the view that is finally opened.
        int ayetSira = db.GetAyetSira(mSure, ayetNo);

        int sayfaIciSira = db.GetAyetSiraSayfa(mSure, ayetNo, mSayfa);

        getActivity().getFragmentManager().popBackStack();
        // Taken fresh from preferences, so a mode change made while this tab was open is honoured.
        // Values other than 1 or 2 fall back to the Arabic view.
        gorunum = pref.getInt("gorunum", 0);
        Fragment fragment = new FragmentGorunumArapca();
        if (gorunum == 1)
            fragment = new FragmentGorunumMeal(sayfaIciSira);
        else if (gorunum == 2)
            fragment = new FragmentSureGorunum(ayetSira, mSure);


        // The chosen fragment is added on top inside R.id.container once the pop has been
        // requested.
        getActivity().getFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();

        // The menu choice is offset by one from the mode. For example, mode 0 selects item 1.
        MainActivity.SetMenuChoiceItem(gorunum + 1);


    }


}
