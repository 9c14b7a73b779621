/*
 * Drives the navigation menu list: a header at position 0, a subheader at position 5, and item
 * rows everywhere else. Item rows take their titles from nav_menu_items and their icons from
 * nav_menu_icons. onBindViewHolder maps each adapter position to a list index by skipping the
 * header and subheader. TYPE_HATIM has a layout in onCreateViewHolder, but getItemViewType never
 * returns it.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevo.ffandroid.R;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.widget.TwoWayView;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final TwoWayView mRecyclerView;
    private final Context mContext;
    private List<String> mNavTitles;
    private List<Integer> mNavIcons;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SUBHEADER = 2;
    private static final int TYPE_HATIM = 3;

    public MenuAdapter(Context context, TwoWayView mRecyclerView) {
        super();

        mContext = context;

        // Titles and icons are read into parallel lists, so the same index in both describes one
        // menu entry.
        mNavTitles = new ArrayList<>();
        String[] titleArray = mContext.getResources().getStringArray(R.array.nav_menu_items);
        for (String aTitleArray : titleArray) {
            mNavTitles.add(aTitleArray);
        }
        mNavIcons = new ArrayList<>();
        TypedArray iconArray = mContext.getResources().obtainTypedArray(R.array.nav_menu_icons);
        for (int i = 0; i < iconArray.length(); i++) {
            mNavIcons.add(iconArray.getResourceId(i, 0));
        }
        // The TypedArray is recycled only after every resource id has been copied out.
        iconArray.recycle();

        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent, false);

            ViewHolder vhItem = new ViewHolder(itemView, viewType, mContext);

            return vhItem;

        } else if (viewType == TYPE_HEADER) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_menu, parent, false);

            ViewHolder vhHeader = new ViewHolder(itemView, viewType, mContext);

            return vhHeader;

        } else if (viewType == TYPE_SUBHEADER) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subheader_menu, parent, false);

            ViewHolder vhHeader = new ViewHolder(itemView, viewType, mContext);

            return vhHeader;


        } else if (viewType == TYPE_HATIM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subhatim_menu, parent, false);

            ViewHolder vhHatim = new ViewHolder(itemView, viewType, mContext);

            return vhHatim;
        }

        // Reached only for a view type other than the four constants.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            // Only item holders set Holderid to TYPE_ITEM; header and subheader holders have no text or
            // image views.
            if (holder.Holderid == TYPE_ITEM) {
                // Skip the header, then the subheader row
                position--;

                // Position 1 maps to index 0, and position 4 to index 3. Position 6 first becomes
                // 5 and then 4, skipping the subheader row.
                if (position >= 5)
                    position--;

                holder.textView.setText(mNavTitles.get(position));
                holder.imageView.setImageResource(mNavIcons.get(position));
            }
        }
        catch (Exception e)
        {
            // An error here, such as an index past the icon list, is printed, and the row keeps
            // its previous content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows, one for the header and one for the subheader.
        return mNavTitles.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else if (position == 5)
            return TYPE_SUBHEADER;
        else
            return TYPE_ITEM;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        Context contxt;
        int Holderid;

        /**
         * Only item holders look up their views; the other holders leave textView and imageView
         * null and Holderid at 0.
         */
        public ViewHolder(View itemView, int ViewType, Context c) {
            super(itemView);

            contxt = c;

            if (ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);
                Holderid = TYPE_ITEM;
            }
        }
    }

}
