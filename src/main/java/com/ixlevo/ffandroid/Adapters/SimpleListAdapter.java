package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Önceki aramalar, her biri tek satırlık bir metin.
 */
public class SimpleListAdapter extends ArrayAdapter<String> {

    public SimpleListAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
