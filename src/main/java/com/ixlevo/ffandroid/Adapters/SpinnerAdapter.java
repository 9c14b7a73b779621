/*
 * Adapter for a spinner of Reciter items in which the closed view and the drop-down rows are built
 * by one helper, so both show the reciter's display name in the same row layout.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevo.ffandroid.Identities.Reciter;

import java.util.ArrayList;

/**
 * Reciter spinner: each row shows the reciter's display name in the given row layout, whose root
 * is a TextView (e.g. android.R.layout.simple_spinner_item).
 */
public class SpinnerAdapter extends ArrayAdapter<Reciter> {
    private LayoutInflater inflater;
    private int resource;

    public SpinnerAdapter(Context context, int resource, ArrayList<Reciter> reciters) {
        super(context, resource, reciters);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return satirGoster(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return satirGoster(position, convertView, parent);
    }

    private View satirGoster(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast means the layout's root must be a TextView,
        // otherwise this throws ClassCastException.
        TextView label = (TextView) (convertView != null ? convertView : inflater.inflate(resource, parent, false));
        label.setText(getItem(position).getReciterDisplayName());
        return label;
    }
}
