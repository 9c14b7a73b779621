/*
 * Supplies an ExpandableListView with every surah as a group and one child per verse, each child
 * labelled as a link to that verse. Surah names come from the Sure_Dizilis string array and verse
 * counts from the Sure_Ayet_Sayisi int array, both indexed by group position. The numbered names
 * are cached in static MainActivity fields that outlive any one adapter. The font size passed to
 * the constructor sets all text sizes.
 */
package com.ixlevo.ffandroid.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevo.ffandroid.MainActivity;
import com.ixlevo.ffandroid.R;

public class MealAyetExpListView extends BaseExpandableListAdapter {

    private Context context;

    Runnable runn;
    Runnable Font_Setting;
    private int FONT_SIZE;



    public MealAyetExpListView(Context context,int FontSize) {
        this.context = context;
        FONT_SIZE = FontSize;

        //sure adlari xml den bir kez okunup numaralandirilarak saklaniyor
        if (MainActivity.sureadlari2 == null) {
            MainActivity.sureadlari = context.getResources().getStringArray(R.array.Sure_Dizilis);
            MainActivity.sureadlari2 = new String[MainActivity.sureadlari.length];
            // Index i holds the name numbered i + 1, so group position 0 shows as "1. " followed
            // by the first name.
            for (int i = 0; i < MainActivity.sureadlari2.length; i++)
                MainActivity.sureadlari2[i] = (i + 1) + ". " + MainActivity.sureadlari[i];
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object and the child id are both just the group position, so all children of a
        // group share one id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Recycled views are reused, and every text and visibility below is set again on each call
        // so nothing carries over between rows.
        if (convertView == null) {
            final LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate(R.layout.expandable_item, null);
        }

        final TextView exp_dipnot = (TextView) convertView
                .findViewById(R.id.exp_dipnot);

        final TextView exp_title = (TextView) convertView
                .findViewById(R.id.exp_dipnot_title);

        LinearLayout textwrapper = (LinearLayout) convertView.findViewById(R.id.dipnot_layout);
        LinearLayout btn_wrapper = (LinearLayout) convertView.findViewById(R.id.btn_layout);


        /*GELEN FONT AYARI BUYA UYGULATILIYOR
        */
        exp_title.setTextSize(FONT_SIZE);
        exp_dipnot.setTextSize(FONT_SIZE);

        // Labels are one-based: child position 0 reads "1. ayete git".
        String Ayet_Goster = (childPosition + 1) + ". ayete git";

        // Only the wrapper with the label is shown; the title and the button wrapper are hidden in
        // every child row.
        exp_title.setVisibility(View.GONE);
        textwrapper.setVisibility(View.VISIBLE);
        btn_wrapper.setVisibility(View.GONE);
        exp_dipnot.setText(Ayet_Goster);
        textwrapper.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The child count is that surah's verse count, read from resources on each call; the array
        // needs at least as many entries as Sure_Dizilis or this index fails.
        return context.getResources().getIntArray(R.array.Sure_Ayet_Sayisi)[groupPosition];
    }

    @Override
    public Object getGroup(int groupPosition) {
        return MainActivity.sureadlari2[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return MainActivity.sureadlari2.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            final LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate(R.layout.expandable_main, null);
        }


        TextView mealayet = (TextView) convertView.findViewById(R.id.exp_mealayet);
        final TextView aciklama = (TextView) convertView.findViewById(R.id.exp_aciklama);

        final ImageView img = (ImageView) convertView.findViewById(R.id.img_groupindicator);

        // Html.fromHtml is applied to the name and " Sûresi " only; its result is joined into a
        // plain string with the verse count, so any styling it produced is dropped.
        mealayet.setText(Html.fromHtml(MainActivity.sureadlari2[groupPosition] + " Sûresi "
        ) + " (" + context.getResources().getIntArray(R.array.Sure_Ayet_Sayisi)[groupPosition] + " ayet)");

        // The group indicator image and the explanation text are hidden, leaving only the title.
        img.setVisibility(View.INVISIBLE);
        aciklama.setVisibility(View.GONE);

        mealayet.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);

        /*GELEN FONT AYARI İLE AYRICA FONT AYARLANACAK*/
        mealayet.setTextSize(FONT_SIZE+2);
        aciklama.setTextSize(FONT_SIZE);

        mealayet.setTextColor(context.getResources().getColor(R.color.black));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children are selectable so child clicks reach the list's listener.
        return true;
    }


}
