/*
 * Feeds an ExpandableListView with one group row per MealItem in arrAyetler and at most one child
 * row, which holds that item's footnote. getGroupView reuses rows through AyetViewHolder. It shows
 * or hides the translation, the Arabic text and both buttons according to static flags on
 * FragmentSureGorunum, and it overlays verse-number icons on the Arabic text as ImageSpans. The
 * footnote button expands or collapses its group, and getChildView then renders the footnote. The
 * note button opens showDialogNotEkle, which saves the edited note through DBHelper.
 */
package com.ixlevo.ffandroid.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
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
import com.ixlevo.ffandroid.FragmentSureGorunum;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.MainActivity;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class MealAyetSureGorunumAdapter extends BaseExpandableListAdapter
{


    private LayoutInflater inflater;

    private ArrayList<MealItem> arrAyetler;

    private Context context;

    int baslangic = 0, bitis = 0;

    private int size=0;

    /**
     * Created once per adapter and queried for the verse's note on every getGroupView call.
     */
    DBHelper dbNot;

    public MealAyetSureGorunumAdapter(Context context, ArrayList<MealItem> arrAyetler)
    {
        this.context = context;
        this.arrAyetler = arrAyetler;
        inflater = LayoutInflater.from(context);
        dbNot = new DBHelper(context);
    }


    @Override
    public int getGroupCount()
    {
        return arrAyetler.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // An empty footnote string gives no child row, so the group cannot expand; any other
        // footnote gives exactly one child.
        if(arrAyetler.get(groupPosition).getAyetDipnot().equals(""))
            return 0;
        else
            return 1;
    }

    @Override
    public MealItem getGroup(int groupPosition)
    {
        return arrAyetler.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition)
    {
        // childPosition is ignored because a group never has more than one child.
        return arrAyetler.get(groupPosition).getAyetDipnot();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are built from the group position; with the single child 0, group 7 gets id
        // 700.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getGroupView(final int groupIndex, final boolean isExpanded, View convertView, final ViewGroup parent)
    {
        AyetViewHolder ayetViewHolder;
        final View finalConvertView;

        // Views are looked up once and cached in the tag. Every property below must therefore be
        // set on every path, or a recycled row keeps the previous verse's state.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_sure_gorunumu_ayet, null);
            ayetViewHolder = new AyetViewHolder();
            ayetViewHolder.txtSureAdi = (TextView) convertView.findViewById(R.id.txtSureAdi);
            ayetViewHolder.txtAyet = (TextView) convertView.findViewById(R.id.txtAyet);
            ayetViewHolder.txtAyetArapca = (TextView) convertView.findViewById(R.id.txtAyetArapca);
            ayetViewHolder.btnDipnot = (BootstrapButton) convertView.findViewById(R.id.btnDipnot);
            ayetViewHolder.btnNot = (BootstrapButton) convertView.findViewById(R.id.btnNot);
            convertView.setTag(ayetViewHolder);
        }
        else
        {
            ayetViewHolder = (AyetViewHolder) convertView.getTag();
        }
        final MealItem ayet = arrAyetler.get(groupIndex);
        // Held in a final local so the note button's listener can pass the row view to the dialog.
        finalConvertView = convertView;

        // With the translation off, both buttons are hidden first. Later the footnote button is
        // shown again only if the translation is on, and the note button follows its own rule
        // further down.
        if(FragmentSureGorunum.tefsirChecked == false)
        {
            ayetViewHolder.txtAyet.setVisibility(View.GONE);
            ayetViewHolder.btnDipnot.setVisibility(View.GONE);
            ayetViewHolder.btnNot.setVisibility(View.GONE);
        }
        else
        {
            ayetViewHolder.txtAyet.setVisibility(View.VISIBLE);
            ayetViewHolder.btnDipnot.setVisibility(View.VISIBLE);
            ayetViewHolder.btnNot.setVisibility(View.VISIBLE);
        }
        if(FragmentSureGorunum.kuranChecked == false)
        {
            ayetViewHolder.txtAyetArapca.setVisibility(View.GONE);

        }
        else
        {
            ayetViewHolder.txtAyetArapca.setVisibility(View.VISIBLE);
        }

        try
        {
            // A surah-title entry centres its text and always hides the Arabic text, even when
            // kuranChecked is set.
            if (ayet.isSureBasligiGoster())
            {
                ayetViewHolder.txtSureAdi.setText(ayet.getSureNo() + ". " + ayet.getSureAdi() + " Suresi");
                ayetViewHolder.txtSureAdi.setVisibility(View.VISIBLE);
                ayetViewHolder.txtAyet.setGravity(Gravity.CENTER_HORIZONTAL);
                ayetViewHolder.txtAyet.setText(ayet.getAyetItem());
                ayetViewHolder.txtAyetArapca.setVisibility(View.GONE);
            }
            else
            {
                ayetViewHolder.txtSureAdi.setVisibility(View.GONE);
                // Gravity is reset to LEFT because a recycled row may still be centred from a
                // title entry.
                ayetViewHolder.txtAyet.setGravity(Gravity.LEFT);
                ayetViewHolder.txtAyet.setText(ayet.getAyetItem());
                // Cleared first, so a recycled row never shows another verse's Arabic text when
                // this verse has none or its icons fail below.
                ayetViewHolder.txtAyetArapca.setText("");

                // Builds a fresh SpannableString on each bind, so spans from earlier binds never
                // pile up.
                if (ayet.getArrArapca() != null)
                {
                    SpannableString spannable = new SpannableString(ayet.getArrArapca().strArapca);
                    ArrayList<AyetBaslangicBitis> arrAyetBasBit = ayet.getArrArapca().arrAyetBasBit;

                    for (int i = 0; i < arrAyetBasBit.size(); i++)
                    {
                        // The icon index is the verse number minus one, so verse 1 uses the first
                        // entry of arrAyetIcon. If no entry exists, getResourceId returns 0,
                        // getDrawable throws Resources.NotFoundException, and the catch below
                        // leaves the Arabic text cleared.
                        Drawable image = context.getResources().getDrawable(FragmentSureGorunum.arrAyetIcon.getResourceId(arrAyetBasBit.get(i).ayetNo - 1, 0));

                        if(ayet.getSureNo() == 1)
                        {
                            if(ayet.getIsSecde() == 1)
                            {
                                // ImageSpan draws the drawable at its bounds, so each icon is
                                // sized to a square of ayahSize.
                                image.setBounds(0, 0, FragmentSureGorunum.ayahSize, FragmentSureGorunum.ayahSize);
                                ImageSpan span = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE);
                                spannable.setSpan(span, arrAyetBasBit.get(i).bitis + 9, arrAyetBasBit.get(i).bitis + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            else
                            {
                                image.setBounds(0, 0, FragmentSureGorunum.ayahSize, FragmentSureGorunum.ayahSize);
                                ImageSpan span = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE);
                                // In surah 1, a non-sajda verse replaces six characters after its
                                // end offset. For example, with bitis 40 the span covers
                                // characters 41 to 46.
                                spannable.setSpan(span, arrAyetBasBit.get(i).bitis + 1, arrAyetBasBit.get(i).bitis + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                        }
                        else
                        {
                            if(ayet.getIsSecde() == 1)
                            {
                                image.setBounds(0, 0, FragmentSureGorunum.ayahSize, FragmentSureGorunum.ayahSize);
                                ImageSpan span = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE);
                                // A sajda verse replaces a single character at bitis + 9, the same
                                // as in surah 1.
                                spannable.setSpan(span, arrAyetBasBit.get(i).bitis + 9, arrAyetBasBit.get(i).bitis + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            else
                            {
                                image.setBounds(0, 0, FragmentSureGorunum.ayahSize, FragmentSureGorunum.ayahSize);
                                ImageSpan span = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE);
                                // In other surahs, a non-sajda verse replaces two characters. For
                                // example, with bitis 40 the span covers characters 41 and 42.
                                spannable.setSpan(span, arrAyetBasBit.get(i).bitis + 1, arrAyetBasBit.get(i).bitis + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                        }

                        // The same SpannableString is stored back on the item, so after the loop
                        // it carries every span.
                        ayet.getArrArapca().setSpannableArapca(spannable);
                    }

                    ayetViewHolder.txtAyetArapca.setText(ayet.getArrArapca().getSpannableArapca());
                }
            }
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

        try
        {
            // An empty footnote hides the button. Otherwise the button stays hidden while the
            // translation is off, because the earlier step set it to GONE.
            if (arrAyetler.get(groupIndex).getAyetDipnot().equals(""))
            {
                ayetViewHolder.btnDipnot.setVisibility(View.GONE);
            }
            else
            {
                if(FragmentSureGorunum.tefsirChecked == true)
                    ayetViewHolder.btnDipnot.setVisibility(View.VISIBLE);

                ayetViewHolder.btnDipnot.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // isExpanded is the value captured when this row was bound. The cast works
                        // because parent is the ExpandableListView that requested the row.
                        if (isExpanded)
                        {
                            ((ExpandableListView) parent).collapseGroup(groupIndex);
                        }
                        else
                        {
                            ((ExpandableListView) parent).expandGroup(groupIndex, true);
                        }
                    }
                });
            }

            // Only a verse that already has a note record gets the note button, so the dialog
            // opened from here receives a non-null record.
            final FavoriItem not = dbNot.getNot(ayet.getSureNo(),ayet.getAyetNo());

            if(not == null)
            {
                ayetViewHolder.btnNot.setVisibility(View.GONE);
            }
            else
            {
                // The note button is shown when the translation is on or the Arabic text is off;
                // otherwise it is hidden.
                if((FragmentSureGorunum.tefsirChecked == true || FragmentSureGorunum.kuranChecked == false))
                {
                    ayetViewHolder.btnNot.setVisibility(View.VISIBLE);
                    ayetViewHolder.btnNot.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            showDialogNotEkle(ayet,finalConvertView,not);
                        }
                    });
                }
                else
                    ayetViewHolder.btnNot.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Applied on every bind so that a change to FONT_SIZE reaches recycled rows too.
        ayetViewHolder.txtSureAdi.setTextSize(MainActivity.FONT_SIZE);
        ayetViewHolder.txtAyet.setTextSize(MainActivity.FONT_SIZE);

        return convertView;
    }

    /**
     * Shows an edit dialog prefilled with the existing note text. On save, the trimmed text is
     * written back to the same FavoriItem through updateNot.
     */
    public void showDialogNotEkle(final MealItem ayet, View convertView, final FavoriItem not)
    {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_not_ekle, (ViewGroup) convertView.findViewById(R.id.dialog_root_layout));
        final android.app.AlertDialog notEkleDialog = new android.app.AlertDialog.Builder(context).create();
        notEkleDialog.setView(promptsView);
        final EditText editNot = (EditText) promptsView.findViewById(R.id.editNot);
        final BootstrapButton btnNotEkle = (BootstrapButton) promptsView.findViewById(R.id.btnNotEkle);
        final ImageView imgCikis = (ImageView) promptsView.findViewById(R.id.imgCikis);
        TextView txtBaslik = (TextView)  promptsView.findViewById(R.id.txtBaslik);

        if(not != null)
        {
            editNot.setText(not.getNot());
        }

        String ayetNo = "";

        // A verse number of "0" marks an explanation entry. Surah "Bakara" with verse "5" is
        // titled "Bakara Sûresi 5. Ayet", while verse "0" is titled "Bakara Sûresi Açıklama".
        if(ayet.getAyetNo().equals("0"))
            ayetNo = "Açıklama";
        else
            ayetNo = ayet.getAyetNo() + ". Ayet";

        txtBaslik.setText(ayet.getSureAdi() + " Sûresi " + ayetNo);

        imgCikis.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                notEkleDialog.dismiss();
            }
        });
        btnNotEkle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                not.setNot(editNot.getText().toString().trim()+"");

                try
                {
                    // A new helper is used for the update. A failure only prints the stack trace
                    // and shows the error toast.
                    DBHelper dbHelper = new DBHelper(context);

                    dbHelper.updateNot(not);

                    Toast.makeText(context, "Not eklendi.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(context, "Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }

                // The dialog closes after both a successful and a failed save.
                notEkleDialog.dismiss();
            }
        });

        notEkleDialog.show();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        DipnotViewHolder dipnotViewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_meal_gorunumu_dipnot, null);
            dipnotViewHolder = new DipnotViewHolder();
            dipnotViewHolder.txtDipnot = (TextView) convertView.findViewById(R.id.txtDipnot);

            convertView.setTag(dipnotViewHolder);
        }
        else
        {
            dipnotViewHolder = (DipnotViewHolder) convertView.getTag();
        }

        MealItem ayet = getGroup(groupPosition);

        dipnotViewHolder.txtDipnot.setText(ayet.getAyetDipnot());
        // The footnote is drawn two units smaller than the verse text; for example, FONT_SIZE 18
        // gives 16.
        dipnotViewHolder.txtDipnot.setTextSize(MainActivity.FONT_SIZE - 2);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Footnote rows cannot be selected; only the group's button toggles them.
        return false;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids come from positions, so they stay tied to an item only while arrAyetler keeps its
        // order.
        return true;
    }

    private static class AyetViewHolder
    {
        TextView txtSureAdi, txtAyet, txtAyetArapca;
        BootstrapButton btnDipnot, btnNot;
    }

    private static class DipnotViewHolder
    {
        TextView txtDipnot;
    }
}
