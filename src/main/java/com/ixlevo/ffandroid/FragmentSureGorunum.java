/*
 * Shows one sura as an expandable list of verse rows, loaded in batches of up to ten by
 * LoadDataAsync whenever the user reaches the end of the list. setNewPageItem resets the shared
 * paging state (aktifSureNo, starter, limit, the loaded rows) for a sura, and the next load starts
 * from those values. The previous/next buttons and horizontal flings move between suras 1 and 114
 * this way. Two switches saved in preferences choose what is shown, at least one of them stays on,
 * and each change refreshes the list. A long press opens a dialog to copy, share, favorite,
 * bookmark or annotate the verse through DBHelper.
 */
package com.ixlevo.ffandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ixlevo.ffandroid.Adapters.MealAyetSureGorunumAdapter;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.Identities.MealSubItem;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentSureGorunum extends Fragment {


    /**
     * Static, so it is shared by every instance and kept after this fragment is gone. The
     * two-argument constructor overwrites it. -1 means "take the sura from
     * MainActivity.currentSayfaNo".
     */
    public static int aktifSureNo = 1;

    /**
     * Set to the page number in doInBackground, then overwritten with the sura number in
     * onPostExecute, which is what txtSayfa shows.
     */
    String sayfaBilgiSayfa;
    View rootView;
    /**
     * Static counter that setNewPageItem resets to 0 each time a sura is chosen; this class
     * changes it nowhere else.
     */
    public static int dipnotSayisi;
    private FurkanDB furkanDB;
    SharedPreferences pref;
    TextView txtCuz, txtSure, txtSayfa;
    ExpandableListView listMeal;
    /**
     * The list the adapter wraps. setNewPageItem clears it rather than replacing it, so the
     * adapter keeps pointing at the same list that the loads fill.
     */
    ArrayList<MealItem> arrayListAyetler = new ArrayList<MealItem>();
    /**
     * Entries of the current sura from getSureGorunumArray, one per row to load. starter indexes
     * into it and its size bounds paging. It is replaced on every sura change.
     */
    ArrayList<String> arrAyetNo = new ArrayList<String>();

    ViewAnimator main_anim;
    /**
     * Static; recomputed at each load as the Arabic font size times screen density, e.g. 20 × 2.0
     * = 40 pixels.
     */
    public static int ayahSize;
    AlertDialog ayetDialog;

    FloatingActionButton btnOncekiSayfa, btnSonrakiSayfa;

    String sayfaBilgiSure = "";
    String sayfaBilgiCuz = "";
    /**
     * Swipe thresholds in pixels for distance and off-axis drift, and in pixels per second for
     * speed, as GestureDetector reports them; see onFling.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private RelativeLayout container_home;
    /**
     * Static TypedArray, loaded only while null and then shared by every instance.
     */
    public static TypedArray arrAyetIcon;

    /**
     * Index in arrAyetNo of the next entry to load. setNewPageItem sets it from ayetSirasi, and
     * each load advances it by limit.
     */
    int starter = 0;
    /**
     * Batch size: 10, or fewer for a short sura, chosen by setNewPageItem.
     */
    int limit = 10;
    /**
     * True from onPreExecute to onPostExecute; the scroll listener starts no load while it is set.
     */
    boolean isLoading = false;
    /**
     * Set once per sura so that only the first load after it scrolls the list to the top.
     */
    boolean isFirstLoading = false;
    /**
     * Start offset from the two-argument constructor, used for one sura only: setNewPageItem
     * copies it into starter and then zeroes it, so later sura changes start at 0.
     */
    int ayetSirasi = 0;

    public Context context;

    /**
     * Static flags mirroring the two switches and the "switchKuran"/"switchTefsir" preferences;
     * the switch listeners keep at least one of them true.
     */
    public static boolean kuranChecked, tefsirChecked;

    MealAyetSureGorunumAdapter adapter;

    /**
     * ayetNo becomes the index in arrAyetNo where the first batch begins, e.g. 5 starts loading at
     * arrAyetNo.get(5). sureNo overwrites the static aktifSureNo.
     */
    public FragmentSureGorunum(int ayetNo, int sureNo) {
        ayetSirasi = ayetNo;
        aktifSureNo = sureNo;
    }

    public FragmentSureGorunum() {
        // Required empty public constructor: the system recreates the fragment with it, and it
        // keeps aktifSureNo.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gorunum_sure, container, false);
        ((MainActivity) getActivity()).setOrientation();
        ((MainActivity) getActivity()).setEkranIsigiAyarla();
        if (arrAyetIcon == null)
            arrAyetIcon = getActivity().getResources().obtainTypedArray(R.array.ayet_bitis);
        // Kept as the application context; in this class only the toast in myOnItemClick uses it.
        context = ((MainActivity) getActivity()).getApplicationContext();


        txtSure = (TextView) rootView.findViewById(R.id.txtSure);
        txtCuz = (TextView) rootView.findViewById(R.id.txtCuz);
        txtSayfa = (TextView) rootView.findViewById(R.id.txtSayfa);
        container_home = (RelativeLayout) rootView.findViewById(R.id.container_home);


        final Switch switchKuran = (Switch) rootView.findViewById(R.id.switchKuran);
        final Switch switchTefsir = (Switch) rootView.findViewById(R.id.switchTefsir);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both flags default to true when no value has been saved yet.
        kuranChecked = pref.getBoolean("switchKuran", true);
        tefsirChecked = pref.getBoolean("switchTefsir", true);

        switchKuran.setChecked(kuranChecked);
        switchTefsir.setChecked(tefsirChecked);

        // Turning this switch off while tefsir is already off forces tefsir back on, so one view
        // always stays. setChecked on the other switch also fires that switch's listener, which
        // saves and refreshes a second time. Both flags are saved on every change because either
        // one may have changed.
        switchKuran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    kuranChecked = true;
                else {
                    kuranChecked = false;
                    if (tefsirChecked == false) {
                        tefsirChecked = true;
                        switchTefsir.setChecked(true);
                    }
                }
                ((MainActivity) getActivity()).SetPref("switchKuran", kuranChecked);
                ((MainActivity) getActivity()).SetPref("switchTefsir", tefsirChecked);
                updateDataAsync();
            }
        });

        // Same rule as the Kuran listener with the roles swapped.
        switchTefsir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    tefsirChecked = true;
                else {
                    tefsirChecked = false;
                    if (kuranChecked == false) {
                        kuranChecked = true;
                        switchKuran.setChecked(true);
                    }
                }
                ((MainActivity) getActivity()).SetPref("switchKuran", kuranChecked);
                ((MainActivity) getActivity()).SetPref("switchTefsir", tefsirChecked);

                updateDataAsync();

            }
        });


        btnOncekiSayfa = (FloatingActionButton) rootView.findViewById(R.id.btnOncekiSayfa);
        btnSonrakiSayfa = (FloatingActionButton) rootView.findViewById(R.id.btnSonrakiSayfa);

        btnOncekiSayfa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sura numbers run from 1 to 114, so at 1 this does nothing. setNewPageItem must
                // run before the load, because the load reads starter, limit and arrAyetNo from
                // it.
                if (aktifSureNo > 1) {
                    aktifSureNo -= 1;
                    setNewPageItem();
                    new LoadDataAsync().execute();

                }
            }
        });

        btnSonrakiSayfa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Upper bound 114, with the same reset-then-load order as the previous button.
                if (aktifSureNo < 114) {
                    aktifSureNo += 1;
                    setNewPageItem();
                    new LoadDataAsync().execute();


                }
            }
        });

        listMeal = (ExpandableListView) rootView.findViewById(R.id.listMeal);
        listMeal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem equals totalItemCount when the last row is on screen, e.g. rows 20 to
                // 29 visible out of 30. With an empty list, 0 + 0 equals 0, so the condition holds
                // as soon as arrAyetNo has entries left to load.
                final int lastItem = firstVisibleItem + visibleItemCount;

                try {

                    // Load the next batch once the end of the list is reached
                    if (starter < arrAyetNo.size() && lastItem == totalItemCount) {
                        if (!isLoading) {
                            new LoadDataAsync().execute();

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        furkanDB = FurkanDB.getDatabase(getActivity());
        try {
            // If GetSureNo throws, the error is only printed and setNewPageItem receives -1.
            if (aktifSureNo == -1)
                aktifSureNo = furkanDB.GetSureNo(MainActivity.currentSayfaNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No load is started here; the next LoadDataAsync comes from the scroll listener or from a
        // sura change.
        setNewPageItem();


        adapter = new MealAyetSureGorunumAdapter(getActivity(), arrayListAyetler);
        listMeal.setAdapter(adapter);
        // Group rows are drawn without an expand/collapse arrow.
        listMeal.setGroupIndicator(null);
        listMeal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the flat position in the expandable list, and the item at that position is
                // cast to MealItem.
                MealItem ayet = (MealItem) listMeal.getAdapter().getItem(i);
                ShowAyetDetay(i, ayet);

                return true;
            }
        });

        MyGestureDetector myGesture = new MyGestureDetector();
        // Touches on the list also go to MyGestureDetector. Its callbacks return false, so the
        // list's own touch handling still runs and scrolling keeps working.
        final GestureDetector gestureDetector = new GestureDetector(myGesture);
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        listMeal.setOnTouchListener(gestureListener);


        return rootView;
    }

    /**
     * Calls refreshList from a new thread. refreshList only posts its work back to the UI thread,
     * so the net effect is a deferred redraw after the current callback returns.
     */
    void updateDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }).start();
    }

    void refreshList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinds the rows after loads, switch changes or note edits; invalidateViews then
                // redraws the visible ones.
                adapter.notifyDataSetChanged();
                listMeal.invalidateViews();
            }
        });
    }

    public void ShowAyetDetay(int pos, final MealItem ayet) {
        View dialog_layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ayet,
                (ViewGroup) rootView.findViewById(R.id.dialog_root_layout));
        ayetDialog = new AlertDialog.Builder(getActivity()).create();

        ayetDialog.setView(dialog_layout);
        final TextView txtSureAdi = (TextView) dialog_layout.findViewById(R.id.txtSureAdi);
        final TextView txtAyet = (TextView) dialog_layout.findViewById(R.id.txtAyet);
        ImageView imgKopyala = (ImageView) dialog_layout.findViewById(R.id.imgKopyala);
        ImageView imgFavori = (ImageView) dialog_layout.findViewById(R.id.imgFavori);
        ImageView imgNot = (ImageView) dialog_layout.findViewById(R.id.imgNot);
        ImageView imgYerImi = (ImageView) dialog_layout.findViewById(R.id.imgYerImi);
        ImageView imgPaylasim = (ImageView) dialog_layout.findViewById(R.id.imgPaylasim);
        ImageView imgCikis = (ImageView) dialog_layout.findViewById(R.id.imgCikis);
        txtAyet.setMovementMethod(new ScrollingMovementMethod());
        String meal = "";
        try {
            meal = ayet.getAyetSubItem().get(0).getAyetMeal();

            if (!ayet.isSureBasligiGoster() && !ayet.getAyetSubItem().get(0).isAciklama())
            {
                ayet.getAyetNo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String ayetNo = "";
        // Entry number "0" marks an explanation row, which is titled Açıklama instead of a verse
        // number; ayet 5 gives a title ending in "/ 5.Ayet".
        if (!ayet.getAyetNo().equals("0")) {
            ayetNo = ayet.getAyetNo() + ".Ayet";
        } else {
            ayetNo = "Açıklama";
        }
        txtSureAdi.setText(ayet.getSureAdi() + " Sûresi / " + ayetNo);
        txtAyet.setGravity(Gravity.LEFT);
        txtAyet.setText(ayet.getAyetItem());

        imgCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ayetDialog.dismiss();
            }
        });

        imgKopyala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                // Copies the title line and then the verse text; sharing uses the reverse order.
                clipboard.setText(txtSureAdi.getText() + "\n" + txtAyet.getText());
                Toast.makeText(getActivity(), "Ayet panoya kopyalandı.", Toast.LENGTH_SHORT).show();
            }
        });

        imgFavori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriItem favori = new FavoriItem();
                favori.setSureNo(String.valueOf(ayet.getSureNo()));
                favori.setAyetNo(String.valueOf(ayet.getAyetNo()));
                favori.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                // Timestamp in day.month.year hour:minute form.
                favori.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                // Tip 1 marks a favorite, 2 a bookmark and 3 a note, all stored through addFav or
                // updateNot. isAddFav is checked with sura, ayet and tip, so the same verse can be
                // both a favorite and a bookmark.
                favori.setTip(1);
                favori.setNot("");
                try {
                    DBHelper dbHelper = new DBHelper(getActivity());

                    if (dbHelper.isAddFav(ayet.getSureNo(), ayet.getAyetNo(), 1)) {
                        Toast.makeText(getActivity(), "Favori bilgisi daha önce eklenmiş.", Toast.LENGTH_SHORT).show();
                    } else {

                        dbHelper.addFav(favori);
                        Toast.makeText(getActivity(), "Ayet favorilerinize eklendi.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from DBHelper ends here with a generic error toast.
                    Toast.makeText(getActivity(), "Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogNotEkle(ayet);
            }
        });
        imgYerImi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriItem favori = new FavoriItem();
                favori.setSureNo(String.valueOf(ayet.getSureNo()));
                favori.setAyetNo(String.valueOf(ayet.getAyetNo()));
                favori.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                favori.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                // Same flow as the favorite button, with tip 2 and its own duplicate message.
                favori.setTip(2);
                favori.setNot("");
                try {
                    DBHelper dbHelper = new DBHelper(getActivity());

                    if (dbHelper.isAddFav(ayet.getSureNo(), ayet.getAyetNo(), 2)) {
                        Toast.makeText(getActivity(), "Yer imi bilgisi daha önce eklenmiş.", Toast.LENGTH_SHORT).show();
                    } else {

                        dbHelper.addFav(favori);
                        Toast.makeText(getActivity(), "Ayet yer imlerinize eklendi.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imgPaylasim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtAyet.getText() + "\n" + txtSureAdi.getText());
                // createChooser makes the system show an app picker each time.
                startActivity(Intent.createChooser(sendIntent, "Paylaşım Seçenekleri"));
            }
        });
        ayetDialog.show();
    }

    /**
     * Opens the note editor for one verse. getNot is called with sura and ayet number; when it
     * returns an earlier note, that note's text fills the box, and notItem is the row that is
     * later updated.
     */
    public void showDialogNotEkle(final MealItem ayet) {
        final DBHelper dbHelper = new DBHelper(getActivity());
        View dialog_Not_ekle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_not_ekle,
                (ViewGroup) rootView.findViewById(R.id.dialog_root_layout));

        final AlertDialog not_ekle_dialog = new AlertDialog.Builder(getActivity()).create();

        not_ekle_dialog.setView(dialog_Not_ekle);
        final EditText editNot = (EditText) dialog_Not_ekle.findViewById(R.id.editNot);

        BootstrapButton btnNotEkle = (BootstrapButton) dialog_Not_ekle.findViewById(R.id.btnNotEkle);
        ImageView imgCikis = (ImageView) dialog_Not_ekle.findViewById(R.id.imgCikis);
        TextView txtBaslik = (TextView) dialog_Not_ekle.findViewById(R.id.txtBaslik);

        final FavoriItem notItem = dbHelper.getNot(ayet.getSureNo(), ayet.getAyetNo());
        if (notItem != null) {
            editNot.setText(notItem.getNot());
        }
        String ayetNo = "";
        if (ayet.getAyetNo().equals("0")) {
            ayetNo = "Açıklama";
        } else {
            ayetNo = ayet.getAyetNo() + ". Ayet";
        }
        // Title reads "<sura> Suresi 5. Ayet", with a space before Ayet, unlike the detail dialog.
        txtBaslik.setText(ayet.getSureAdi() + " Suresi " + ayetNo);

        imgCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                not_ekle_dialog.dismiss();
            }
        });

        btnNotEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriItem favori = new FavoriItem();
                favori.setSureNo(String.valueOf(ayet.getSureNo()));
                favori.setAyetNo(String.valueOf(ayet.getAyetNo()));
                favori.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                favori.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                favori.setTip(3);
                // Tip 3 entries skip the isAddFav check: an earlier note of the ayet is updated,
                // else a new one is added. The text is trimmed first. The list is then refreshed
                // so the note can show.
                favori.setNot("" + editNot.getText().toString().trim());
                try {
                    DBHelper dbHelper = new DBHelper(getActivity());

                    if (notItem != null) {
                        notItem.setNot(favori.getNot());
                        dbHelper.updateNot(notItem);
                    } else
                        dbHelper.addFav(favori);

                    Toast.makeText(getActivity(), "Not eklendi.", Toast.LENGTH_SHORT).show();
                    updateDataAsync();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog whether saving worked or failed.
                not_ekle_dialog.dismiss();
            }
        });

        not_ekle_dialog.show();
    }

    /**
     * Resets everything for aktifSureNo: stores the page of its first verse as current and as the
     * lastpage preference, empties the loaded rows, sets starter from ayetSirasi, reloads
     * arrAyetNo and picks limit. Callers start LoadDataAsync afterwards.
     */
    public void setNewPageItem() {

        MainActivity.currentSayfaNo = furkanDB.GetPageNo(aktifSureNo, 1);
        ((MainActivity) getActivity()).SetPref("lastpage", furkanDB.GetPageNo(aktifSureNo, 1));
        dipnotSayisi = 0;
        arrayListAyetler.clear();
        starter = ayetSirasi;
        ayetSirasi = 0;
        arrAyetNo.clear();
        arrAyetNo = furkanDB.getSureGorunumArray(aktifSureNo);
        // limit becomes the entry count when the current limit is larger, otherwise 10. E.g. limit
        // 10 with 7 entries gives 7; that 7 with 25 entries next gives 10 again; 7 with 5 entries
        // gives 5.
        if (limit > arrAyetNo.size())
            limit = arrAyetNo.size();
        else
            limit = 10;
        isFirstLoading = true;

    }

    private void myOnItemClick(int position) {
        // The number pattern applies locale grouping, so 1234 shows as "1,234" in an English
        // locale.
        String message =
                MessageFormat.format("Item clicked = {0,number}", position);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Left-to-right fling: next sura
    private void onLTRFling() {
        // Same bounds check and reset-then-load order as the buttons; a failure to start the load
        // is only printed.
        if (aktifSureNo < 114) {
            aktifSureNo += 1;
            setNewPageItem();
            try {
                new LoadDataAsync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Right-to-left fling: previous sura
    private void onRTLFling() {
        if (aktifSureNo > 1) {
            aktifSureNo -= 1;
            setNewPageItem();
            try {
                new LoadDataAsync().execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            listMeal.pointToPosition((int) e.getX(), (int) e.getY());
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A gesture that drifts more than 250 px vertically is not a swipe, so ordinary
            // scrolling never changes the sura. Example: start x=500, end x=300, speed 800 px/s
            // gives 200 > 120 and 800 > 200, a right-to-left swipe, which goes to the previous
            // sura.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onRTLFling();
            }
            // left to right swipe
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onLTRFling();
            }
            // Returns false even after a swipe, so the event is not reported as handled.
            return false;
        }
    }

    /**
     * Loads one batch of up to limit rows for the current sura. onPreExecute locks the list and
     * shows a progress dialog. doInBackground posts each row fetch to the UI thread and advances
     * starter. onPostExecute fills the header texts, refreshes the list and unlocks it.
     */
    public class LoadDataAsync extends AsyncTask<AyetBaslangicBitis, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here on the UI thread, so a scroll callback that follows starts no second load.
            isLoading = true;
            listMeal.setEnabled(false);
            listMeal.setClickable(false);
            listMeal.setSelected(false);
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Yükleniyor..");
            progress.show();

        }

        ProgressDialog progress;

        @Override
        protected String doInBackground(AyetBaslangicBitis... idler) {
            // currentSayfaNo was set by setNewPageItem to the page of the sura's first verse.
            int yeniSayfa = MainActivity.currentSayfaNo;
            sayfaBilgiSayfa = String.valueOf(yeniSayfa);
            ArrayList<MealItem> mealItems = new ArrayList<MealItem>();
            ayahSize = (int) (MainActivity.FONT_SIZE_AR * getResources().getDisplayMetrics().density);

            // Cüz from page with integer division: page 45 gives (44 / 20) + 1 = 3. onPostExecute
            // caps the result at 30, so page 605, which gives 31, shows 30.
            sayfaBilgiCuz = String.valueOf(((yeniSayfa - 1) / 20) + 1);
            long startTime = new Date().getTime();
            try {
                for (int i = 0; i < limit; i++) {

                    // start and index are copied into finals because each runnable runs later,
                    // after starter has moved on, so every posted fetch keeps its own index. E.g.
                    // starter 10 with limit 10 posts fetches for entries 10 to 19 and leaves
                    // starter at 20.
                    final int start = starter;
                    final int index = i;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                // Each row is fetched and added on the UI thread. An index past
                                // the end of arrAyetNo throws here and is caught, so no row is
                                // added for it.
                                arrayListAyetler.add(furkanDB.getMealItemTekrarSureGorunumAyet(index, arrAyetNo.get(start), aktifSureNo, true, 2));
                                Log.e("asd", "asd");


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    starter++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long endTime = new Date().getTime();
            // Measures only the posting loop, since the fetches themselves run on the UI thread.
            Log.e("Elapsed milliseconds: ", " " + (endTime - startTime));

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isLoading = false;
            if (progress != null)
                progress.dismiss();
            // Replaces the page number set in doInBackground, so the label reads e.g. "Sure No:
            // 2".
            sayfaBilgiSayfa = String.valueOf(aktifSureNo);
            txtSure.setText(sayfaBilgiSure + " Suresi");

            if (Integer.parseInt(sayfaBilgiCuz) > 30) {
                sayfaBilgiCuz = String.valueOf(30);
            }
            txtCuz.setText(sayfaBilgiCuz + ". Cüz");

            // The sura and cüz labels are filled but then hidden; txtSayfa keeps the visibility
            // the layout gives it.
            txtSure.setVisibility(View.GONE);
            txtCuz.setVisibility(View.GONE);
            txtSayfa.setText("Sure No: " + sayfaBilgiSayfa);
            try {
                updateDataAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            listMeal.setEnabled(true);
            listMeal.setClickable(true);
            listMeal.setSelected(true);
            // Only the first batch after a sura change jumps to the top; later batches keep the
            // scroll position.
            if (isFirstLoading) {
                listMeal.setSelection(0);
                isFirstLoading = false;
            }
        }
    }


}
