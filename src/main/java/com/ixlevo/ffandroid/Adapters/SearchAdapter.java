/*
 * Fills one search-result row per SearchItem. The header holds the sure name looked up in
 * FurkanDB, the ayet number or range and the page number. Below it, the meal text gets a
 * background span over each case-insensitive occurrence of the search text given at construction.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.SearchItem;
import com.ixlevo.ffandroid.R;

import java.util.List;

/**
 * Arama sonuçları: her satırda sûre adı, ayet ve sayfa, altında aranan metnin işaretlendiği meal.
 */
public class SearchAdapter extends ArrayAdapter<SearchItem> {
    private int rowLayout;
    private String aranan;
    private FurkanDB furkanDB;

    public SearchAdapter(Context context, int rowLayout, List<SearchItem> list, String aranan) {
        super(context, rowLayout, list);
        this.rowLayout = rowLayout;
        this.aranan = aranan;
        furkanDB = FurkanDB.getDatabase(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it comes, so every field of the row is set again below.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);

        SearchItem item = getItem(position);
        // "6-7" gibi iki ayeti kapsayan meal satırı aralığıyla gösterilir.
        String ayet = String.valueOf(item.ayetno[0]);
        if (item.ayetno.length > 1)
            ayet += "-" + item.ayetno[item.ayetno.length - 1];
        ((TextView) convertView.findViewById(R.id.txtSureAyet)).setText(furkanDB.GetSureAdi(item.sureno)
                + " Sûresi " + ayet + ".ayet, " + item.sayfano + ".Sayfa");

        // Aranan metnin her geçtiği yer, büyük küçük harf ayrımı yapılmadan işaretlenir.
        SpannableString meal = new SpannableString(item.mealayet);
        // Matching runs on mealayet and the spans go on a SpannableString of the same text, so
        // indices line up; an empty search text skips the loop entirely. After a match the index
        // jumps past it, so matches never overlap: searching "aa" in "aaaa" marks 0–2, then i
        // becomes 2 and marks 2–4.
        for (int i = 0; aranan.length() > 0 && i + aranan.length() <= meal.length(); i++) {
            if (item.mealayet.regionMatches(true, i, aranan, 0, aranan.length())) {
                meal.setSpan(new BackgroundColorSpan(getContext().getResources().getColor(R.color.arapca_highlight)),
                        i, i + aranan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += aranan.length() - 1;
            }
        }
        ((TextView) convertView.findViewById(R.id.txtMealAyet)).setText(meal);
        return convertView;
    }
}
