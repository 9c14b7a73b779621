/*
 * Supplies the rows for SpinnerDialog's spinner from a list of strings, building a new black
 * TextView on every call instead of reusing convertView.
 */
package com.ixlevo.ffandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SureDialogAdapters extends ArrayAdapter<String>
{
    private Context context;
    private ArrayList<String> values;

    public SureDialogAdapters(Context context, int textViewResourceId,
                            ArrayList<String> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.size();
    }

    public String getItem(int position){
        return values.get(position);
    }

    /**
     * Item ids are simply positions; row 2 has id 2.
     */
    public long getItemId(int position){
        return position;
    }

    /**
     * The closed spinner shows the item with 17 px of left padding only.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView label = new TextView(context);
        label.setPadding(17, 0, 0, 0);
        label.setTextColor(Color.BLACK);

        label.setText(values.get(position));

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Dropdown rows are fixed at 120 px high, with 20 px of padding on every side.
        TextView label = new TextView(context);
        label.setHeight(120);
        label.setPadding(20, 20, 20, 20);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position));

        return label;
    }
}
