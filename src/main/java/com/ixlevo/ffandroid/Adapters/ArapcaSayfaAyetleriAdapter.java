/*
 * Feeds a RecyclerView with one row per entry of three index-aligned lists: a surah name, a
 * spannable verse text and a flag that says whether that row starts a surah. onCreateViewHolder
 * inflates the row layout. onBindViewHolder shows the name only when the flag is set and puts in
 * the verse text with link movement so its clickable spans respond. It applies the shared Arabic
 * font size from MainActivity each time a row binds.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevo.ffandroid.MainActivity;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class ArapcaSayfaAyetleriAdapter extends RecyclerView.Adapter<ArapcaSayfaAyetleriAdapter.ViewHolder> {


    private ArrayList<String> mSureler;
    private ArrayList<SpannableString> mAyetler;
    private ArrayList<Boolean> mSureBasi;
    private Context mContext;
    private int mSayfaNo =0;
    private static final int TYPE_ITEM =1;
    private static final int TYPE_HEADER =0;
    public ArapcaSayfaAyetleriAdapter(Context mContext ,int SayfaNo, ArrayList<String> mSureler, ArrayList<SpannableString> mAyetler,ArrayList<Boolean> mSureBasi) {
        this.mSayfaNo =SayfaNo;
        this.mContext = mContext;
        this.mSureler = mSureler;
        this.mAyetler = mAyetler;
        this.mSureBasi =mSureBasi;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAyetler ;
        TextView txtSureAdi;
        int Holderid;

        /**
         * Only item views look up their two TextViews; a header holder leaves them null, which is
         * why onBindViewHolder checks Holderid before touching them.
         */
        public ViewHolder(View v,int viewType) {
            super(v);
            if(viewType ==TYPE_ITEM)
            {
              txtAyetler = (TextView)v.findViewById(R.id.txtAyetler);
              txtSureAdi = (TextView)v.findViewById(R.id.txtSureAdi);
                Holderid =TYPE_ITEM;
            }
            else
            {
                Holderid =TYPE_HEADER;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = null;
        ViewHolder vh = null;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_arapca_gorunumu, parent, false);
            vh =new ViewHolder(v, viewType);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_arapca_gorunumu, parent, false);
            vh =new ViewHolder(v, viewType);

        }
        return vh;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // getItemViewType returns TYPE_ITEM for every position, so in practice every row passes
        // this check.
        if(holder.Holderid==TYPE_ITEM)
        {
          // Holders are recycled, so the name view must be hidden explicitly when the flag is
          // false, or a name from an earlier row would stay visible.
          if(mSureBasi.get(position)) {

              holder.txtSureAdi.setText(mSureler.get(position));
              holder.txtSureAdi.setVisibility(View.VISIBLE);
          }
             else
            holder.txtSureAdi.setVisibility(View.GONE);

            holder.txtAyetler.setText(mAyetler.get(position) , TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what lets ClickableSpans inside the verse text receive taps;
            // without it the spans draw but do nothing.
            holder.txtAyetler.setMovementMethod(LinkMovementMethod.getInstance());

            // The size is reread from the static MainActivity.FONT_SIZE_AR on each bind, so a
            // change shows up as rows are rebound.
            holder.txtAyetler.setTextSize(MainActivity.FONT_SIZE_AR);
            holder.txtSureAdi.setTextSize(MainActivity.FONT_SIZE_AR);


        }

    }
    @Override
    public int getItemCount() {
        // The count comes from mSureler alone; mAyetler and mSureBasi must be at least as long, or
        // get() throws during binding.
        return mSureler.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
