/*
 * Lists the saved entries of group 1 from DBHelper.getAllFavori, and lets the user open an entry
 * or delete it. onCreateView loads the list into a FavoriListAdapter and sets up two listeners. A
 * tap passes the entry's sure, ayet and page numbers to OpenFragment. A long press asks for
 * confirmation, and on yes it deletes the entry and reloads the list. The isClick field is shared
 * by these handlers so that taps are ignored while the dialog is pending. OpenFragment reads pref,
 * which is only assigned in onCreateView, so it must run after the view is created.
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

public class TabYerImleriFavoriler extends Fragment {

    public TabYerImleriFavoriler() {
    }

    SharedPreferences pref;
    int gorunum = 0;
    ListView listFavori;
    FavoriListAdapter adapter;
    DBHelper db;
    List<FavoriItem> favoriList;
    /**
     * Cleared by the long-press listener and set back to true by every dialog outcome: cancel, no
     * and yes. While it is false, taps do nothing.
     */
    boolean isClick = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        gorunum = pref.getInt("gorunum", 0);
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_tab_favori, container, false);
            listFavori = (ListView) rootView.findViewById(R.id.listFavori);
            db = new DBHelper(getActivity());
            // The argument 1 picks which group of saved entries is loaded. The delete path below
            // reloads with the same value, so the list stays the same group.
            favoriList = db.getAllFavori(1);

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
                    // The page is stored on the activity before navigating. parseInt throws on a
                    // non-numeric string, and nothing in this listener catches it.
                    activity.currentSayfaNo = Integer.parseInt(favoriList.get(position).getSayfaNo());
                    OpenFragment(Integer.parseInt(favoriList.get(position).getSureNo()), favoriList.get(position).getAyetNo(), Integer.parseInt(favoriList.get(position).getSayfaNo()));
                }
            }
        });

        listFavori.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false below leaves the long press unconsumed, so the ListView still
                // delivers an item click when the finger lifts. Clearing this flag first turns
                // that click into a no-op.
                isClick = false;
                new AlertDialog.Builder(getActivity())
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isClick = true;
                            }
                        })
                        .setTitle("Uyarı")
                        .setMessage("Seçili ayeti favorilerim listenizden silmek istediğinize eminmisiniz?")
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
                                    // position was fixed when the dialog opened. Instead of
                                    // removing one row, the list is queried again and a new
                                    // adapter is attached, so the rows shown match the database
                                    // after the delete.
                                    db.deleteFavoriItem(favoriList.get(position));
                                    favoriList.clear();
                                    favoriList = db.getAllFavori(1);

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

        // A ranged ayet such as "5-7" is reduced to its first number, 5. A plain value such as
        // "12" is parsed directly.
        if (mAyet.contains("-")) {

            String[] bolunmusAyetSira = mAyet.split("-");
            ayetNo = Integer.parseInt(bolunmusAyetSira[0]);

        } else {

            ayetNo = Integer.parseInt(mAyet);
        }

        // Both positions are looked up whatever the view mode is. ayetSira is used by the sure
        // view and sayfaIciSira by the meal view.
        int ayetSira = db.GetAyetSira(mSure, ayetNo);

        int sayfaIciSira = db.GetAyetSiraSayfa(mSure, ayetNo, mSayfa);

        getActivity().getFragmentManager().popBackStack();
        // Re-read at call time, so a view mode saved after this tab was created still applies.
        // Mode 0, and any value other than 1 or 2, keeps the Arabic view.
        gorunum = pref.getInt("gorunum", 0);
        Fragment fragment = new FragmentGorunumArapca();
        if (gorunum == 1)
            fragment = new FragmentGorunumMeal(sayfaIciSira);
        else if (gorunum == 2)
            fragment = new FragmentSureGorunum(ayetSira, mSure);


        // The fragment is added to R.id.container rather than replacing its content, after the
        // back stack pop has been requested.
        getActivity().getFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();

        // The menu index is the view mode plus one. For example, mode 2 selects item 3.
        MainActivity.SetMenuChoiceItem(gorunum + 1);


    }

}
