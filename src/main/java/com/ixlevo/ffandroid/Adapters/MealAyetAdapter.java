/*
 * Backs an ExpandableListView of translated verses, one group per MealItem, where a group has a
 * single footnote child only when its footnote text is non-empty. getGroupView fills the verse
 * row, showing a surah heading with italic, centered verse text when the item asks for it. A
 * button on the row toggles the footnote child. A note button appears only if DBHelper finds a
 * stored note for that surah and verse. That button opens showDialogNotEkle, which edits the note
 * and writes it back through DBHelper.updateNot. Text sizes follow MainActivity.FONT_SIZE at each
 * bind.
 */
package com.ixlevo.ffandroid.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.MainActivity;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class MealAyetAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<MealItem> arrAyetler;
    private LayoutInflater inflater;
    /**
     * Helper used on every getGroupView to look up the stored note for that row's verse.
     */
    DBHelper dbNot;
    int baslangic=0,bitis=0 ;

    public MealAyetAdapter(Context context,
                           ArrayList<MealItem> arrAyetler) {
        this.context = context;
        this.arrAyetler = arrAyetler;
        inflater = LayoutInflater.from(context);
        dbNot =new DBHelper(context);

    }

    @Override
    public int getGroupCount() {

        return arrAyetler.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // An empty footnote string means no child row, so the group has nothing to expand.
        if(!arrAyetler.get(i).getAyetDipnot().equals(""))
            return 1;

        return 0;



    }


    @Override
    public MealItem getGroup(int i) {
        return arrAyetler.get(i);
    }

    @Override
    public String getChild(int parent, int child) {
        // The child index is ignored because a group has at most one child.
        return arrAyetler.get(parent).getAyetDipnot();
    }




    @Override
    public View getGroupView(final int groupIndex, final boolean isExpanded, View convertView, final ViewGroup parent) {

        final AyetViewHolder holder;

        // Views are recycled through a holder kept in the tag, so every branch below sets
        // visibility and text explicitly to clear what a previous group left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_meal_gorunumu_ayet, null);
            holder = new AyetViewHolder();
            holder.txtSureAdi = (TextView) convertView.findViewById(R.id.txtSureAdi);
            holder.txtAyet = (TextView) convertView.findViewById(R.id.txtAyet);
            holder.btnDipnot = (BootstrapButton) convertView.findViewById(R.id.btnDipnot);
            holder.btnNot = (BootstrapButton) convertView.findViewById(R.id.btnNot);
            convertView.setTag(holder);
        } else {
            holder = (AyetViewHolder) convertView.getTag();
        }

        final MealItem ayet = arrAyetler.get(groupIndex);


        if (ayet.isSureBasligiGoster()) {
            holder.txtSureAdi.setText(String.valueOf(ayet.getSureNo()) + ". " + ayet.getSureAdi());
            holder.txtSureAdi.setVisibility(View.VISIBLE);
            holder.txtAyet.setGravity(Gravity.CENTER_HORIZONTAL);
            // Heading rows get the verse text italicized over its full length and centered;
            // ordinary rows are left-aligned.
            ayet.getAyetItem().setSpan(new StyleSpan(Typeface.ITALIC), 0, ayet.getAyetItem().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.txtAyet.setText(ayet.getAyetItem());
        } else {
            holder.txtSureAdi.setVisibility(View.GONE);
            holder.txtAyet.setGravity(Gravity.LEFT);
            holder.txtAyet.setText(ayet.getAyetItem());
        }

        try {
            // The footnote button follows the same rule as getChildrenCount: it is shown only when
            // there is a child to expand.
            if (arrAyetler.get(groupIndex).getAyetDipnot().equals(""))
                holder.btnDipnot.setVisibility(View.GONE);
            else
            {
                holder.btnDipnot.setVisibility(View.VISIBLE);
                holder.btnDipnot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the expanded state captured at bind time, collapsing the group if
                        // it was open and expanding it with animation otherwise; parent must be
                        // the ExpandableListView itself for the cast to work.
                        if (isExpanded)
                            ((ExpandableListView) parent).collapseGroup(groupIndex);
                        else
                            ((ExpandableListView) parent).expandGroup(groupIndex, true);
                    }
                });
            }



            // A database query runs on each bind; a null result means no note exists for this
            // verse, so the note button is hidden.
            final FavoriItem not = dbNot.getNot(ayet.getSureNo(), ayet.getAyetNo());

            if (not == null)
                holder.btnNot.setVisibility(View.GONE);
            else
            {
                holder.btnNot.setVisibility(View.VISIBLE);

                // convertView is copied into a final local so the click listener can pass it to
                // the dialog.
                final View finalConvertView = convertView;
                holder.btnNot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDialogNotEkle(ayet, finalConvertView,not);
                    }
                });


            }
        }catch (Exception e){
            // A failure in the footnote or note setup is printed, and the row is still returned
            // with whatever was already set.
            e.printStackTrace();
        }




        holder.txtSureAdi.setTextSize(MainActivity.FONT_SIZE);
        holder.txtAyet.setTextSize(MainActivity.FONT_SIZE);
        return convertView;

    }

    /**
     * Opens a dialog to edit an existing note. The text box is prefilled, the close icon dismisses
     * the dialog, and the save button stores the trimmed text on the FavoriItem and calls
     * updateNot. It is reached only from the note button, which exists only when the note is
     * non-null.
     */
    public void showDialogNotEkle( final MealItem ayet,View convertView,final FavoriItem not)
    {
        LayoutInflater factory = LayoutInflater.from(context);
        final View notEkleDialogView = factory.inflate(R.layout.dialog_not_ekle, (ViewGroup) convertView.findViewById(R.id.dialog_root_layout));
        final AlertDialog notEkleDialog = new AlertDialog.Builder(context).create();
        notEkleDialog.setView(notEkleDialogView);

        final EditText editText =(EditText) notEkleDialogView.findViewById(R.id.editNot);
        BootstrapButton button =(BootstrapButton) notEkleDialogView.findViewById(R.id.btnNotEkle);
        ImageView imgCikis =(ImageView) notEkleDialogView.findViewById(R.id.imgCikis);
        TextView baslik = (TextView) notEkleDialogView.findViewById(R.id.txtBaslik);

        if(not !=null)
            editText.setText(not.getNot());

        String Ayetno ="";

        // A verse number of "0" titles the dialog as an explanation instead of a numbered verse,
        // e.g. "0" gives "Açıklama" and "5" gives "5. Ayet".
        Ayetno = ayet.getAyetNo().equals("0") ? "Açıklama" : ayet.getAyetNo() + ". Ayet";

        baslik.setText(ayet.getSureAdi() +" Sûresi " + Ayetno);
        imgCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notEkleDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edited text is set on the FavoriItem before the database call, so the
                // in-memory note changes even if updateNot fails.
                not.setNot(""+editText.getText().toString().trim());

                try {
                    DBHelper db = new DBHelper(context);
                    db.updateNot(not);
                    Toast.makeText(context, "Not eklendi.", Toast.LENGTH_SHORT).show();


                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();

                }
                // The dialog closes after both success and failure; only the toast tells the two
                // apart.
                notEkleDialog.dismiss();

            }
        });
        notEkleDialog.show();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parents) {


        final DipnotViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_meal_gorunumu_dipnot,null);

            holder = new DipnotViewHolder();
            holder.txtDipnot = (TextView) convertView.findViewById(R.id.txtDipnot);

            convertView.setTag(holder);
        } else {
            holder = (DipnotViewHolder) convertView.getTag();
        }

        final MealItem ayet = arrAyetler.get(groupPosition);

        holder.txtDipnot.setText(ayet.getAyetDipnot());
        // Footnotes are drawn two units smaller than the verse text.
        holder.txtDipnot.setTextSize(MainActivity.FONT_SIZE-2);

        return convertView;
    }

    @Override

    public long getChildId(int groupPosition, int childPosition) {
        // Child id is group position times 100 plus child position; with at most one child per
        // group, group 3 gives 300.
        return (groupPosition * 100) + childPosition;
    }

    @Override

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Footnote rows cannot be selected, so tapping them does not fire child clicks.
        return false;
    }


    private static class DipnotViewHolder {
        TextView txtDipnot;
    }

    private static class AyetViewHolder {
        TextView txtSureAdi;
        TextView txtAyet;
        BootstrapButton btnDipnot;
        BootstrapButton btnNot;
    }
}
