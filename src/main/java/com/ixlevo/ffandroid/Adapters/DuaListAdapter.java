/*
 * Shows a RecyclerView of images, one per string in itemsList, where each string is a mipmap
 * resource name. onBindViewHolder turns the name into a resource id through getImage and hands it
 * to Glide, which fits it to the view, fades it in and shows a fixed placeholder while loading.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class DuaListAdapter extends  RecyclerView.Adapter<DuaListAdapter.ImageItemRowHolder> {
    private ArrayList<String> itemsList;
    private Context mContext;

    public DuaListAdapter(Context context, ArrayList<String> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public ImageItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dua, null);

        return new ImageItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageItemRowHolder holder, int i) {

        try {

            // Any exception from the lookup or the Glide request is printed and swallowed, and the
            // row keeps whatever it showed before.
            Glide.with(mContext).load(getImage(itemsList.get(i))).fitCenter().crossFade().placeholder(R.mipmap.dua1).into(holder.duaView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the name up among this app's mipmap resources at run time; an unknown name gives 0
     * rather than an exception.
     */
    public int getImage(String imageName) {

        int drawableResourceId = mContext.getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());

        return drawableResourceId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class ImageItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView duaView;

        public ImageItemRowHolder(View view) {
            super(view);
            this.duaView = (ImageView) view.findViewById(R.id.duaImage);

        }

    }


}
