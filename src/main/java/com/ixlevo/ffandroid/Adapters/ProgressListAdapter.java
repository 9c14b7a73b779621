/*
 * Backs a list with exactly one row, the inflated list_item_progressbar layout. getItem returns
 * the progressBar field, which nothing in this class assigns.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.ixlevo.ffandroid.R;

public class ProgressListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ProgressBar progressBar;

    public ProgressListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // has to be 1, since that's the only list item
        // we inflate in #getView
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return progressBar;
    }

    @Override
    public long getItemId(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is ignored.
        View view = layoutInflater.inflate(R.layout.list_item_progressbar, null);
        return view;
    }
}
