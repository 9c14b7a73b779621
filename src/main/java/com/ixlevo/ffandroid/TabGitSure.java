package com.ixlevo.ffandroid;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.ixlevo.ffandroid.Adapters.GitSureAdapter;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.Sure;

import java.util.ArrayList;
import java.util.List;

/**
 * "Sûreye Git" sekmesi: 114 sûre; açılan sûrenin ayet numaraları ızgarada, birine dokunmak o ayeti
 * kayıtlı görünümde açar.
 */
public class TabGitSure extends Fragment {

    /**
     * Açık olan sûrenin numarası; GitAyetAdapter dokunulan ayeti bu sûrede açar. Aynı anda tek
     * sûre açık kalır.
     */
    public static int acikSureNo = 1;

    RecyclerView listGitSure;
    RecyclerViewExpandableItemManager expMgr;
    ArrayList<Sure> sureList;

    public TabGitSure() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_git_sure, container, false);
        listGitSure = (RecyclerView) rootView.findViewById(R.id.listGitSure);

        // Sure tablosu sûre sırasıyla: pkSure, SureAdiTurkce, AyetSayisi
        sureList = new ArrayList<Sure>();
        Cursor cursor = FurkanDB.getDatabase(getActivity()).getSureListesi(0);
        do {
            List<Integer> ayetler = new ArrayList<Integer>();
            for (int i = 1; i <= cursor.getInt(2); i++)
                ayetler.add(i);
            // Sayfa burada gerekmez: AyeteGit seçilen ayetin sayfasını bulur.
            sureList.add(new Sure(cursor.getInt(0), cursor.getString(1), ayetler, 0));
        } while (cursor.moveToNext());
        cursor.close();

        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser) {
                acikSureNo = sureList.get(groupPosition).getSureNo();
                for (int i = 0; i < sureList.size(); i++)
                    if (i != groupPosition)
                        expMgr.collapseGroup(i);
            }
        });

        listGitSure.setLayoutManager(new LinearLayoutManager(getActivity()));
        listGitSure.setAdapter(expMgr.createWrappedAdapter(new GitSureAdapter(getActivity(), sureList)));
        expMgr.attachRecyclerView(listGitSure);
        return rootView;
    }

    /**
     * Sûrenin ayetini kayıtlı görünümde açar: bulunduğu sayfa, Meal'de sayfa içi sırası, Sûre
     * görünümünde sûre içi sırası.
     */
    public static void AyeteGit(Activity activity, int sureNo, int ayetNo) {
        FurkanDB db = FurkanDB.getDatabase(activity);
        int sayfaNo = db.GetPageNo(sureNo, ayetNo);
        TabGitSayfa.Git(activity, sayfaNo, db.GetAyetSiraSayfa(sureNo, ayetNo, sayfaNo), db.GetAyetSira(sureNo, ayetNo), sureNo);
    }
}
