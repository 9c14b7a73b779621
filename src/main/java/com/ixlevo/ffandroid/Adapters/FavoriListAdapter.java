/*
 * Backs a ListView of saved entries (FavoriItem), building for each row Turkish captions with the
 * surah name, verse number, page and date added. The surah name is fetched per row from FurkanDB
 * by parsing the stored surah number as an integer. A note line is shown only for entries whose
 * type is 3.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.R;

import java.util.List;

public class FavoriListAdapter extends BaseAdapter {
    private List<FavoriItem> listData;
    private LayoutInflater layoutInflater;
    private Context context;

    public FavoriListAdapter(Context context, List<FavoriItem> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views are reused, but a new ViewHolder is built and all four TextViews are
        // looked up again on every call, because the holder is never stored as a tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_favori, null);
        }
        holder = new ViewHolder();

        holder.txtSureNo = (TextView) convertView.findViewById(R.id.txtSureNo);
        holder.txtSayfa = (TextView) convertView.findViewById(R.id.txtSayfa);
        holder.txtTarih = (TextView) convertView.findViewById(R.id.txtTarih);
        holder.txtNot = (TextView) convertView.findViewById(R.id.txtNot);


        // Integer.parseInt throws NumberFormatException if getSureNo is not a decimal number, and
        // this database lookup runs on every getView.
        String surename = FurkanDB.getDatabase(context).GetSureAdi(Integer.parseInt(listData.get(position).getSureNo()));
        holder.txtSureNo.setText(surename + " Sûresi " + listData.get(position).getAyetNo() + ".ayet ");
        holder.txtSayfa.setText(listData.get(position).getSayfaNo() + ".Sayfa");
        holder.txtTarih.setText("Eklenme Tarihi : " + listData.get(position).getTarih());
        // Type 3 marks entries that carry a note; visibility is set in both branches so a recycled
        // row never keeps another entry's note line.
        if(listData.get(position).getTip() == 3) {
            holder.txtNot.setVisibility(View.VISIBLE);
            holder.txtNot.setText("Notunuz : " + listData.get(position).getNot());
        }
        else
            holder.txtNot.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView txtSureNo;
        TextView txtSayfa;
        TextView txtTarih;
        TextView txtNot;
    }
}
