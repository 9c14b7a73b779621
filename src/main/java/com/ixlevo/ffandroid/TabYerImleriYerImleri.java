/*
 * Shows the saved entries of group 2 in a list and lets the user jump to one or remove it.
 * onCreateView loads the entries through DBHelper into a FavoriListAdapter and sets up the tap and
 * long-press listeners. A tap sends the entry's sure, ayet and page to OpenFragment, which turns
 * them into list positions with FurkanDB and opens the view mode stored in preferences. A long
 * press opens a confirmation dialog, and its outcome resets the shared isClick flag. On yes, the
 * long press also deletes the entry and reloads the list. pref is assigned in onCreateView, so
 * OpenFragment only works after that.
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

public class TabYerImleriYerImleri extends Fragment {

    public TabYerImleriYerImleri() {
    }

    SharedPreferences pref;
    int gorunum = 0;
    ListView listFavori;
    FavoriListAdapter adapter;
    DBHelper db;
    List<FavoriItem> favoriList;
    /**
     * Shared by the tap listener and the dialog callbacks. The long press sets it to false, and
     * any dialog outcome sets it back to true.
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

            // The value 2 selects this tab's group. The delete handler passes the same value when
            // it reloads.
            favoriList = db.getAllFavori(2);

            adapter = new FavoriListAdapter(getActivity(), favoriList);
            listFavori.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        listFavori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isClick){
                    MainActivity activity = (MainActivity)getActivity();
                    // The page string is converted before OpenFragment is called. A non-numeric
                    // value throws here, and nothing catches it.
                    activity.currentSayfaNo=Integer.parseInt(favoriList.get(position).getSayfaNo());
                    OpenFragment(Integer.parseInt(favoriList.get(position).getSureNo()), favoriList.get(position).getAyetNo(), Integer.parseInt(favoriList.get(position).getSayfaNo()));
                }
            }
        });

        listFavori.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Because the handler returns false, the ListView treats the long press as
                // unhandled and also fires a click. Clearing the flag stops that click from
                // navigating.
                isClick=false;
               new AlertDialog.Builder(getActivity())
                       .setOnCancelListener(new DialogInterface.OnCancelListener() {
                           @Override
                           public void onCancel(DialogInterface dialog) {
                               isClick=true;
                           }
                       })
                       .setTitle("Uyarı")
                       .setMessage("Seçili ayeti yer imleri listenizden silmek istediğinize eminmisiniz?")
                       .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               isClick=true;
                           }
                       })
                       .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                            isClick=true;
                               try {
                                   // Uses the position captured when the dialog was shown. After
                                   // deleting, the list is fetched again and a new adapter
                                   // replaces the old one, so the rows match the database.
                                   db.deleteFavoriItem(favoriList.get(position));
                                   favoriList.clear();
                                   favoriList = db.getAllFavori(2);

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




    public void OpenFragment(int mSure, String mAyet, int mSayfa)
    {
        FurkanDB db = FurkanDB.getDatabase(getActivity());

        int ayetNo;

        // A range string like "10-12" is split and only 10 is used. A single number is parsed as
        // is.
        if (mAyet.contains("-")) {

            String[] bolunmusAyetSira = mAyet.split("-");
            ayetNo=Integer.parseInt(bolunmusAyetSira[0]);

        }
        else{

            ayetNo=Integer.parseInt(mAyet);
        }

        // Both orders are computed before the view mode is known. ayetSira goes to the sure view
        // and sayfaIciSira to the meal view.
        int ayetSira= db.GetAyetSira(mSure, ayetNo);

        int sayfaIciSira=db.GetAyetSiraSayfa(mSure, ayetNo, mSayfa);

        getActivity().getFragmentManager().popBackStack();
        // Read again at call time, so a change saved since onCreateView counts. An unknown mode
        // keeps the Arabic fragment.
        gorunum = pref.getInt("gorunum", 0);
        Fragment fragment=new FragmentGorunumArapca();
        if(gorunum==1)
            fragment = new FragmentGorunumMeal(sayfaIciSira);
        else if(gorunum==2)
            fragment = new FragmentSureGorunum(ayetSira,mSure);


        // The new fragment is added to R.id.container after the pop has been requested.
        getActivity().getFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();

        // The menu item is one above the mode. For example, mode 1 selects item 2.
        MainActivity.SetMenuChoiceItem(gorunum+1);


    }



}
