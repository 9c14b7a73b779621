/*
 * Shows one page of Arabic text, split by sure, and plays per-ayet audio over a range chosen on a
 * RangeBar. LoadData reads the page number from MainActivity and queries FurkanDB for the page's
 * sures and their ayets. For each sure it builds one SpannableString with a clickable span over
 * every ayet and an icon span after it, and records each ayet's character offsets for later
 * highlighting; the strings go to a RecyclerView adapter. The RangeBar holds the active sure
 * number as its tag and 0-based ayet positions within that sure as indices. PlayAyetler highlights
 * through itemSpann, builds an mp3 path from preferences and the sure and ayet numbers, and plays
 * it on a static MediaPlayer whose completion listener moves the left pin on, applying the repeat
 * count and the continuous-play choice. Swipes and the page buttons ask MainActivity to change
 * page before calling LoadData, because LoadData reads the page number MainActivity holds.
 */
package com.ixlevo.ffandroid;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.rangebar.RangeBar;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ixlevo.ffandroid.Adapters.ArapcaSayfaAyetleriAdapter;
import com.ixlevo.ffandroid.Appearance.FFClickableSpan;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment whose view, range bar and static player are wired in onCreateView and refilled by
 * LoadData on every page change.
 */
public class FragmentGorunumArapca extends Fragment {

    /**
     * Fling thresholds in pixels and pixels per second: a fling counts as a page turn only if it
     * travels more than 120 px horizontally at over 200 px/s, and it is ignored if it drifts more
     * than 250 px vertically.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    RelativeLayout relAna;
    LinearLayout layAna;
    TextView txt;
    /**
     * Side length in pixels of the square ayet-end icons, MainActivity.FONT_SIZE_AR scaled by
     * screen density.
     */
    int ayahSize;

    RangeBar rangeAyetler;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView txtSure;
    TextView txtSayfa;
    TextView txtCuz;

    SharedPreferences pref;

    private int MAX = 604;
    private int MIN = 0;

    /**
     * Static, so one player is shared by every instance of this fragment; page changes, the play
     * button and the dialogs stop it with reset().
     */
    public static MediaPlayer mp = new MediaPlayer();


    FloatingActionButton btnOncekiSayfa, btnSonrakiSayfa;

    BootstrapButton btnPrev, btnPlay, btnNext, btnAyetTekrar, btnSeciliTekrar;
    /**
     * One string per sure on the page, in cursor order; a sure's index here is its sayfaSureSirasi
     * minus one.
     */
    ArrayList<SpannableString> arrAyetler;
    /**
     * Offsets of the sure currently being built in LoadData; cleared at the start of each sure, so
     * it only ever holds one sure.
     */
    ArrayList<AyetBaslangicBitis> arrAyetBasBit;
    /**
     * The entries of arrAyetSure whose sure matches the range bar's tag, rebuilt on each itemSpann
     * call; list position equals ayet order within that sure on this page.
     */
    ArrayList<AyetBaslangicBitis> aktifArrAyetBasBit;

    /**
     * Range-bar index (0-based ayet order within the active sure on this page) of the ayet to
     * highlight.
     */
    public static int selectedItemIndex = 0;
    /**
     * Static icon array indexed by ayet number minus one, loaded once and kept for later
     * instances.
     */
    public static TypedArray arrAyetIcon;

    private RelativeLayout container_home;
    private Context context;
    /**
     * How many extra plays of the current ayet or range have been done; compared against
     * ayetTekrari - 1 in the completion listener.
     */
    int currentDongu = 0;
    boolean isAyetTekrar = false;
    /**
     * Play count chosen in the number picker; 0 by default, which gives ayetTekrari - 1 = -1, so
     * no repeats happen.
     */
    int ayetTekrari = 0;
    int tekrarSayisi = 1;
    /**
     * Continuous-play choice from the Evet/Hayır dialog: when true, finishing the range restarts
     * it from index 0.
     */
    boolean seciliTekrar = false;
    /**
     * Range pins captured by the first play after an ayet tap or a page load; sesBitis restores
     * the right pin when repeating or looping.
     */
    int sesBas = 0;
    int sesBitis = 0;

    SlidingUpPanelLayout slidinpPanel;
    SpannableString ayetSpannable;
    /**
     * Every ayet on the page with its offsets, its sure number and the 1-based position of that
     * sure on the page; filled across all sures, unlike arrAyetBasBit.
     */
    ArrayList<AyetBaslangicBitis> arrAyetSure;

    private FurkanDB furkanDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is static and outlives this view: stop it and drop its listeners, which act
        // on this view.
        mp.reset();
        mp.setOnPreparedListener(null);
        mp.setOnCompletionListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_gorunum_arapca, container, false);
        setHasOptionsMenu(false);
        // The application context, not the activity, is kept for the gesture detector, the
        // download check and the external files directory.
        context = ((MainActivity) getActivity()).getApplicationContext();

        //gesture detection
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        ((MainActivity) getActivity()).setOrientation();
        ((MainActivity) getActivity()).setEkranIsigiAyarla();

        // permitAll turns off StrictMode checks for this thread, which runs the database queries
        // and the synchronous mp.prepare() in PlayAyetler.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //initialize shared preferences
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Loaded only when the static field is still null, so later fragment instances reuse the
        // first array.
        if (arrAyetIcon == null) {
            arrAyetIcon = getActivity().getResources().obtainTypedArray(R.array.ayet_bitis);
        }


        txtSure = (TextView) _view.findViewById(R.id.txtSure);
        txtCuz = (TextView) _view.findViewById(R.id.txtCuz);
        txtSayfa = (TextView) _view.findViewById(R.id.txtSayfa);
        rangeAyetler = (RangeBar) _view.findViewById(R.id.rangeAyet);
        slidinpPanel = (SlidingUpPanelLayout) _view.findViewById(R.id.slidinpPanel);
        container_home = (RelativeLayout) _view.findViewById(R.id.container_home);
        layAna = (LinearLayout) _view.findViewById(R.id.layoutAna);
        relAna = (RelativeLayout) _view.findViewById(R.id.relAna);


        // The same listener is attached to each container and to the list, so a fling anywhere on
        // the screen can turn the page.
        relAna.setOnTouchListener(gestureListener);
        layAna.setOnTouchListener(gestureListener);
        container_home.setOnTouchListener(gestureListener);
        slidinpPanel.setOnTouchListener(gestureListener);


        btnPrev = (BootstrapButton) _view.findViewById(R.id.btnPrev);
        btnPlay = (BootstrapButton) _view.findViewById(R.id.btnPlay);
        btnNext = (BootstrapButton) _view.findViewById(R.id.btnNext);
        btnAyetTekrar = (BootstrapButton) _view.findViewById(R.id.btnAyetTekrar);
        btnSeciliTekrar = (BootstrapButton) _view.findViewById(R.id.btnSeciliTekrar);

        // Toggles playback: when playing, reset and show the play icon; otherwise start from the
        // range's left pin.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mp.isPlaying()) {

                    btnPlay.setFontAwesomeIcon("fa_play");
                    mp.reset();

                } else {
                    selectedItemIndex = rangeAyetler.getLeftIndex();

                    PlayAyetler(selectedItemIndex);
                }

            }
        });

        // Steps the left pin back one ayet and plays it, keeping the right pin; at index 0 nothing
        // happens.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int aktif = rangeAyetler.getLeftIndex();
                int eskiSag = rangeAyetler.getRightIndex();

                if (aktif > 0) {
                    aktif -= 1;

                    rangeAyetler.setRangePinsByIndices(aktif, eskiSag);
                    selectedItemIndex = rangeAyetler.getLeftIndex();
                    PlayAyetler(selectedItemIndex);
                }

            }
        });

        // Steps the left pin forward and plays it; e.g. pins 2..5 become 3..5 and index 3 plays.
        // When both pins already coincide, nothing happens.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int aktif = rangeAyetler.getLeftIndex();
                int eskiSag = rangeAyetler.getRightIndex();

                if (aktif != eskiSag) {
                    if (aktif < eskiSag) {
                        aktif += 1;
                    }

                    rangeAyetler.setRangePinsByIndices(aktif, eskiSag);
                    selectedItemIndex = rangeAyetler.getLeftIndex();

                    PlayAyetler(selectedItemIndex);
                }

            }
        });

        // Opens the repeat-count picker, whose OK handler restarts playback with the chosen count.
        btnSeciliTekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showNumberPicker("Ayetler tekrar sayısı");


            }
        });

        // Opens the Evet/Hayır dialog that sets seciliTekrar.
        btnAyetTekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddSelect(view, "Ayetler sürekli okutulsun mu?");

            }
        });


        btnOncekiSayfa = (FloatingActionButton) _view.findViewById(R.id.btnOncekiSayfa);
        btnSonrakiSayfa = (FloatingActionButton) _view.findViewById(R.id.btnSonrakiSayfa);

        // MainActivity changes the page number first; LoadData then reads it, so this order has to
        // stay.
        btnOncekiSayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) getActivity()).OncekiSayfa();

                mp.reset();
                LoadData();
            }
        });

        btnSonrakiSayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mp.reset();
                ((MainActivity) getActivity()).SonrakiSayfa();
                LoadData();
            }
        });


        // Height can change with content, since each row holds a whole sure of varying length.
        mRecyclerView = (RecyclerView) _view.findViewById(R.id.recyclerArapca);
        mRecyclerView.setHasFixedSize(false);


        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setOnTouchListener(gestureListener);

        //furkan DB
        furkanDB = FurkanDB.getDatabase(getActivity());


        LoadData();
        return _view;
    }

    /**
     * Stops any playback and shows a two-choice dialog; tapping a choice stores it in
     * seciliTekrar, recolours both choices and dismisses the dialog.
     */
    public void showAddSelect(View view, String title) {
        if (mp.isPlaying()) {
            btnPlay.setFontAwesomeIcon("fa_play");
            mp.reset();
        }
        // create an alert builder
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.dialog_islemler,  (ViewGroup) view.findViewById(R.id.dialog_root_layout));
        // set the custom layout
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(layout);
        dialogBuilder.setTitle(title);
        dialogBuilder.setNeutralButton("İptal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() returns the dialog so the choice listeners below can dismiss it; they are wired
        // after it is shown.
        final AlertDialog dialog = dialogBuilder.show();

        final TextView txtSecim1 = (TextView) layout.findViewById(R.id.txtSecim1);
        final TextView txtSecim2 = (TextView) layout.findViewById(R.id.txtSecim2);
        txtSecim1.setText("Evet");
        txtSecim2.setText("Hayır");
        // Colours the choices for the current value before either is tapped, so the dialog opens
        // showing the stored setting.
        seciliRenkAyar(txtSecim1, txtSecim2);
        txtSecim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seciliTekrar = true;
                seciliRenkAyar(txtSecim1, txtSecim2);
                dialog.dismiss();
            }
        });
        txtSecim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seciliTekrar = false;
                seciliRenkAyar(txtSecim1, txtSecim2);
                dialog.dismiss();
            }
        });

    }

    /**
     * The choice matching seciliTekrar gets a cyan background (RGB 0, 221, 255) and the other gets
     * white.
     */
    public void seciliRenkAyar(TextView txtSecim1, TextView txtSecim2) {
        if (seciliTekrar) {
            txtSecim1.setBackgroundColor(Color.rgb(0, 221, 255));
            txtSecim2.setBackgroundColor(Color.WHITE);
        } else {
            txtSecim1.setBackgroundColor(Color.WHITE);
            txtSecim2.setBackgroundColor(Color.rgb(0, 221, 255));
        }
    }

    /**
     * Builds a picker dialog offering 1 to 10; pressing Tamam stops playback, stores the pick in
     * ayetTekrari and replays from selectedItemIndex.
     */
    public int showNumberPicker(String dialogTitle) {
        // An array, so the anonymous button listeners can write the picked value.
        final int[] sayi = {0};
        RelativeLayout aRelativeLayout = new RelativeLayout(getActivity());
        final NumberPicker aNumberPicker = new NumberPicker(getActivity());
        // The picker offers 1–10 and its container is 50×50 px.
        aNumberPicker.setMaxValue(10);
        aNumberPicker.setMinValue(1);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        aRelativeLayout.setLayoutParams(numPicerParams);
        aRelativeLayout.addView(aNumberPicker, param);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(dialogTitle);
        alertDialogBuilder.setView(aRelativeLayout);
        // Not cancelable, so the dialog closes only through Tamam or İptal.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.e("", "New Quantity Value : " + aNumberPicker.getValue());
                sayi[0] = aNumberPicker.getValue();
                if (mp.isPlaying()) {
                    btnPlay.setFontAwesomeIcon("fa_play");
                    mp.reset();
                }
                // E.g. picking 3 sets ayetTekrari to 3: the completion listener then replays an
                // ayet while currentDongu is below 2, for three plays in all before moving on.
                tekrarSayisi = 1;
                isAyetTekrar = true;
                ayetTekrari = sayi[0];

                PlayAyetler(selectedItemIndex);
            }
        }).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sayi[0] = 0;
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // show() does not wait for a button, so this returns sayi[0] as it stands before any
        // press.
        return sayi[0];
    }

    /**
     * Turns horizontal flings into page changes; each turn stops the player and reloads the page.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {

                // A fling with too much vertical travel is treated as scrolling and turns no page.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    mp.reset();
                    ((MainActivity) getActivity()).OncekiSayfa();
                    LoadData();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    mp.reset();
                    ((MainActivity) getActivity()).SonrakiSayfa();
                    LoadData();

                }
            } catch (Exception e) {
                // nothing
            }

            return false;
        }

        /**
         * Returning true on the down event makes the touch listener consume it, so the view keeps
         * receiving the rest of the gesture and the detector can see the fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

    }


    /**
     * Rebuilds the page: stops audio, resets range state, reads the page's sures and ayets, builds
     * the spannable strings and installs a new adapter.
     */
    private void LoadData() {

        if (mp.isPlaying()) {
            mp.reset();

        }
        // Each page load starts with the control panel collapsed, and the next play captures the
        // new page's range.
        slidinpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        sesBas = sesBitis = 0;

        arrAyetBasBit = new ArrayList<AyetBaslangicBitis>();

        int sayfaNo = ((MainActivity) getActivity()).currentSayfaNo;


        // Negative page numbers are clamped to 0, which the header below shows as the first sure's
        // name.
        if (sayfaNo < 0) {
            sayfaNo = 0;
        }

        // Both do-while loops read a row before calling moveToNext, so each cursor must already be
        // on its first row and hold at least one row.
        Cursor cursorSayfaSureler = furkanDB.getArapcaSayfadakiSureler(sayfaNo);

        ArrayList<String> arrSureIsimleri = new ArrayList<>();

        arrAyetler = new ArrayList<>();
        ArrayList<Boolean> arrBirinciAyetVar = new ArrayList<>();
        arrAyetSure = new ArrayList<>();


        int sure = 0;
        boolean _isfirst = true;
        String _cuzNo = "";
        String strSayfaNo = String.valueOf(sayfaNo);

        ayahSize = (int) (MainActivity.FONT_SIZE_AR * getResources().getDisplayMetrics().density);

        String _sureAdi = "";
        // 1-based position of the sure being built on this page; stored with each ayet so
        // itemSpann can find the sure's string.
        int sayfaSureSirasi = 0;
        do {
            sayfaSureSirasi++;

            arrAyetBasBit.clear();
            // Column 0 is the sure number, 2 the sure name for the header, 3 and 4 the first and
            // last ayet numbers on the page.
            int sureNo = cursorSayfaSureler.getInt(0);
            Cursor cursorAyetler = furkanDB.getArapcaSayfadakiSureAyetler(sayfaNo, sureNo);
            int ilkAyetNo = cursorSayfaSureler.getInt(3);
            int sonAyetNo = cursorSayfaSureler.getInt(4);

            // Only the first sure on the page sets the range bar; a tap on an ayet of another sure
            // moves the bar to that sure.
            if (_isfirst) {
                try {
                    _sureAdi = cursorSayfaSureler.getString(2);
                    int sonAyetSira = furkanDB.GetAyetSiraSayfa(sureNo, sonAyetNo, ((MainActivity) getActivity()).currentSayfaNo);
                    // The last ayet's order within the page, plus one, is the tick count; e.g.
                    // order 6 gives ticks 1 to 7.
                    int sonSiraDeger = sonAyetSira + 1;

                    // A result of 1 is raised to 2, so the bar always has at least two ticks.
                    if (sonSiraDeger == 1) {
                        sonSiraDeger = sonSiraDeger + 1;

                    }

                    rangeAyetler.setTickStart(1);
                    rangeAyetler.setTickEnd(sonSiraDeger);
                    rangeAyetler.setRangePinsByValue(1, sonSiraDeger);


                    // The tag holds the active sure number, which itemSpann and PlayAyetler read
                    // back.
                    rangeAyetler.setTag(sureNo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String sureAyetleri = "";
            int ayetKacinci = 0;
            boolean birinciAyetVar = false;
            //Ayetler
            do {

                AyetBaslangicBitis ayetBaslangicBitis = new AyetBaslangicBitis();

                // The cüz shown in the header comes from the first ayet read on the page only.
                if (_cuzNo.equals("")) {
                    _cuzNo = String.valueOf(cursorAyetler.getInt(2));
                }

                // Ayet cursor columns: 0 ayet number, 1 text, 2 cüz number, 3 secde flag.
                String ayetArapca = cursorAyetler.getString(1);


                int ayetNo = cursorAyetler.getInt(0);


                // Tells the adapter whether this page holds the sure's first ayet.
                if (ayetNo == 1) {
                    birinciAyetVar = true;
                }

                // The ﷽ line goes before ayet 1 of every sure except sures 1 and 9, and before the
                // offsets are taken, so the ayet span starts after it.
                if (ayetNo == 1 && sureNo != 1 && sureNo != 9) {
                    sureAyetleri = sureAyetleri + "﷽" + "\n";
                }


                // Offsets cover only the ayet text: e.g. ayet 1 of sure 2 with 10 characters
                // follows "﷽\n" (2 characters), giving baslangic 2 and bitis 12.
                ayetBaslangicBitis.baslangic = sureAyetleri.length();
                ayetBaslangicBitis.bitis = sureAyetleri.length() + ayetArapca.length();
                ayetBaslangicBitis.ayetNo = ayetNo;
                ayetBaslangicBitis.ayetSira = ayetKacinci;

                ayetBaslangicBitis.isSecde = cursorAyetler.getInt(3);

                arrAyetBasBit.add(ayetBaslangicBitis);

                // The icon offsets below depend on these separators' lengths: in " XX " the icon
                // covers the two X's, bitis+1 to bitis+3, and in the secde form it covers the
                // character at bitis+9.
                if (ayetBaslangicBitis.isSecde == 1) {
                    sureAyetleri = sureAyetleri + ayetArapca + " (السجدة) ";
                } else {
                    sureAyetleri = sureAyetleri + ayetArapca + " XX ";
                }

                ayetKacinci++;

                // A copy is stored, because arrAyetBasBit is cleared for the next sure.
                arrAyetSure.add(new AyetBaslangicBitis(ayetBaslangicBitis.baslangic, ayetBaslangicBitis.bitis, sureNo, sayfaSureSirasi));


            } while (cursorAyetler.moveToNext());


            if (!cursorAyetler.isClosed()) {
                cursorAyetler.close();
            }

            try {
                // These lists stay parallel with arrAyetler, one entry per sure, for the adapter.
                arrSureIsimleri.add(cursorSayfaSureler.getString(1));
                arrBirinciAyetVar.add(birinciAyetVar);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ayetSpannable = new SpannableString(sureAyetleri);
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            //Ayet Secme Event
            for (int j = 0; j < arrAyetBasBit.size(); j++) {
                // arrAyetBasBit is reused for every sure, so keep this ayet's order now
                final int ayetSira = arrAyetBasBit.get(j).ayetSira;

                // On tap: highlight this ayet in the shown text, move the range bar to this sure
                // starting at this ayet, expand the panel and play.
                ayetSpannable.setSpan(new FFClickableSpan() {

                    public void onClick(View widget) {

                        final TextView widget2 = (TextView) widget;

                        // From the first tap on, swipes on the text itself also turn pages.
                        widget2.setOnTouchListener(gestureListener);
                        // Copying the text keeps the span objects, so this span's own start and
                        // end can be looked up.
                        SpannableString spans = new SpannableString(widget2.getText());
                        int startIndexOfLink = spans.getSpanStart(this);
                        int endIndexOfLink = spans.getSpanEnd(this);

                        BackgroundColorSpan[] backgroundSpans = spans.getSpans(0, spans.length(), BackgroundColorSpan.class);

                        for (BackgroundColorSpan span : backgroundSpans) {
                            spans.removeSpan(span);
                        }

                        ForegroundColorSpan[] foregroundSpans = spans.getSpans(0, spans.length(), ForegroundColorSpan.class);

                        for (ForegroundColorSpan span : foregroundSpans) {
                            spans.removeSpan(span);
                        }

                        // Only the tapped ayet is left highlighted, because all earlier colour
                        // spans were removed above.
                        spans.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.arapca_highlight)), startIndexOfLink, endIndexOfLink, 0);

                        widget2.setText(spans, TextView.BufferType.SPANNABLE);

                        try {
                            int sonAyetSiraSure = furkanDB.GetAyetSiraSure(sureNo, ((MainActivity) getActivity()).currentSayfaNo, sonAyetNo);
                            int sonSiraDeger = sonAyetSiraSure + 1;

                            if (sonSiraDeger == 1) {
                                sonSiraDeger = sonSiraDeger + 1;
                            }

                            rangeAyetler.setTickStart(1);
                            rangeAyetler.setTickEnd(sonSiraDeger);
                            // Pin values are 1-based and indices 0-based: e.g. ayetSira 2 puts the
                            // left pin at value 3, index 2, matching selectedItemIndex below.
                            rangeAyetler.setRangePinsByValue(ayetSira + 1, sonSiraDeger);
                            rangeAyetler.setTag(sureNo);

                            slidinpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                            //ses
                            selectedItemIndex = ayetSira;
                            // Zeroed so the next play captures this new range as sesBas and
                            // sesBitis.
                            sesBas = sesBitis = 0;

                            PlayAyetler(selectedItemIndex);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, arrAyetBasBit.get(j).baslangic, arrAyetBasBit.get(j).bitis, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (arrAyetBasBit.get(j).isSecde == 1) {
                    // The icon index is the ayet number minus one, e.g. ayet 5 uses entry 4; the
                    // drawable is sized to ayahSize.
                    Drawable image1 = getResources().getDrawable(arrAyetIcon.getResourceId(arrAyetBasBit.get(j).ayetNo - 1, 0));
                    image1.setBounds(0, 0, ayahSize, ayahSize);

                    ImageSpan imageSpan = new ImageSpan(image1, ImageSpan.ALIGN_BASELINE);
                    ayetSpannable.setSpan(imageSpan, arrAyetBasBit.get(j).bitis + 9, arrAyetBasBit.get(j).bitis + 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    Drawable image = getResources().getDrawable(arrAyetIcon.getResourceId(arrAyetBasBit.get(j).ayetNo - 1, 0));
                    image.setBounds(0, 0, ayahSize, ayahSize);
                    ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
                    ayetSpannable.setSpan(imageSpan, arrAyetBasBit.get(j).bitis + 1, arrAyetBasBit.get(j).bitis + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            arrAyetler.add(ayetSpannable);


            // Later sures on the page leave the range bar as the first sure set it.
            _isfirst = false;
        } while (cursorSayfaSureler.moveToNext());

        if (!cursorSayfaSureler.isClosed()) {
            cursorSayfaSureler.close();
        }


        txtSure.setText(_sureAdi + " Sûresi");
        txtCuz.setText(_cuzNo + ". Cüz");
        // Page 0 shows the first sure's name instead of a number.
        txtSayfa.setText("Sayfa No: " + (strSayfaNo.equals("0") ? "Fâtiha Sûresi" : strSayfaNo));

        try {
            if (txt != null) {
                txt.setText(arrAyetler.get(0), TextView.BufferType.SPANNABLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A new adapter is built for each page from the parallel per-sure lists.
            mAdapter = new ArapcaSayfaAyetleriAdapter(getActivity(), sayfaNo, arrSureIsimleri, arrAyetler, arrBirinciAyetVar);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Highlights one ayet, given as its 0-based position within the range bar's sure, inside that
     * sure's string, then asks the list to redraw.
     */
    public void itemSpann(int ayetIndex) {

        try {

            aktifArrAyetBasBit = new ArrayList<AyetBaslangicBitis>();
            // The sure is read from the range bar's tag, so the highlight follows whichever sure
            // was last tapped or loaded.
            int selectedSureNo = ((int) rangeAyetler.getTag());


            // arrAyetSure is in page order, so the filtered list's positions match the range bar's
            // indices for that sure.
            for (int i = 0; i < arrAyetSure.size(); i++) {
                AyetBaslangicBitis ayetBas = arrAyetSure.get(i);

                if (ayetBas.sureNo == selectedSureNo) {
                    aktifArrAyetBasBit.add(new AyetBaslangicBitis(ayetBas.baslangic, ayetBas.bitis, ayetBas.sureNo, ayetBas.sayfaSureSirasi));
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        int ayetBaslangic = 0;
        int ayetBitis = 0;
        int sayfaSureSirasi = 0;
        try {
            // If the index is out of range, the offsets stay 0 and the sure position stays 0.
            ayetBaslangic = aktifArrAyetBasBit.get(ayetIndex).baslangic;
            ayetBitis = aktifArrAyetBasBit.get(ayetIndex).bitis;

            sayfaSureSirasi = aktifArrAyetBasBit.get(ayetIndex).sayfaSureSirasi;

        } catch (Exception e) {
            e.printStackTrace();
        }


        SpannableString seciliSure = null;
        try {

            // Converts the 1-based sure position to a list index: e.g. the second sure on the
            // page, stored as 2, is arrAyetler entry 1.
            if (sayfaSureSirasi > 0) {
                sayfaSureSirasi = sayfaSureSirasi - 1;
            }
            seciliSure = arrAyetler.get(sayfaSureSirasi);


            // Old highlights are removed from this sure's string first, so one ayet at a time
            // stays highlighted in it.
            BackgroundColorSpan[] backgroundSpans = seciliSure.getSpans(0, seciliSure.length(), BackgroundColorSpan.class);

            for (BackgroundColorSpan span : backgroundSpans) {
                seciliSure.removeSpan(span);
            }

            ForegroundColorSpan[] foregroundSpans = seciliSure.getSpans(0, seciliSure.length(), ForegroundColorSpan.class);

            for (ForegroundColorSpan span : foregroundSpans) {
                seciliSure.removeSpan(span);
            }

            // The span is added to the same string object held by the adapter, so a redraw is
            // enough to show it.
            seciliSure.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.arapca_highlight)), ayetBaslangic, ayetBitis, 0);

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }

        // The redraw is posted to the list's message queue rather than run at once.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Highlights the ayet at index, then plays the audio of the ayet at the range bar's left pin;
     * the audio follows the left pin, not index.
     */
    private void PlayAyetler(int index) {

        itemSpann(index);

        // Captured on the first play after an ayet tap or a page load, which set both back to 0.
        // sesBitis is what restores the right pin once playback reaches the end of the range.
        if (sesBas == 0 && sesBitis == 0) {
            sesBas = rangeAyetler.getLeftIndex();
            sesBitis = rangeAyetler.getRightIndex();
        }

        try {

            // The reciter comes from preferences, falling back to MainActivity.AUDIO_RECITER_NAME.
            String reciter = pref.getString("kuran_reciter_name", MainActivity.AUDIO_RECITER_NAME);

            String sureNo = String.valueOf(rangeAyetler.getTag());
            // Maps the sure, current page and left-pin index to the ayet number used in the file
            // name.
            String ayetNo = String.valueOf(furkanDB.GetAyetNoSure(Integer.parseInt(sureNo), ((MainActivity) getActivity()).currentSayfaNo, rangeAyetler.getLeftIndex()));

            // Zero-pads to three digits: "2" becomes "0002".substring(1) = "002"; with ayet 5 the
            // file is "002005.mp3".
            sureNo = ("000" + sureNo).substring(sureNo.length());
            ayetNo = ("000" + ayetNo).substring(ayetNo.length());
            String sesDosyasi = null;
            String songName = sureNo + ayetNo + ".mp3";

            String sesKalite = pref.getString("ses_kalite", "low");

            // A quality of "low" picks the reciter's "_low" folder; any other value picks "_high".
            if (sesKalite.equals("low")) {
                sesDosyasi = reciter + "_low/" + songName;
            } else {
                sesDosyasi = reciter + "_high/" + songName;

            }


            boolean isFileDownloaded = FragmentSesListe.isFileDownloaded(sesDosyasi, context);

            if (isFileDownloaded) {
                mp.reset();

                File sdCard = Environment.getExternalStorageDirectory();

                // Files are read from the "FeyzulFurkan" folder under the app's external files
                // directory.
                File dir = context.getExternalFilesDir("FeyzulFurkan");


                mp.setDataSource(dir.getAbsolutePath() + "/" + sesDosyasi);

                // prepare() is synchronous and blocks the calling thread until the file is ready;
                // start() follows at once.
                mp.prepare();
                mp.start();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp2) {
                        btnPlay.setFontAwesomeIcon("fa_pause");
                    }
                });

                // Set again on every play; it decides what plays next from the pins, currentDongu,
                // ayetTekrari and seciliTekrar.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        btnPlay.setFontAwesomeIcon("fa_pause");

                        int aktif = rangeAyetler.getLeftIndex();
                        int eskiSag = rangeAyetler.getRightIndex();


                        // Branch taken while ayets remain to the right of the left pin.
                        if (aktif < eskiSag) {


                            int leftIndx = aktif;
                            int rightIndx = eskiSag;
                            // While repeats remain, the pins stay put and the same ayet plays
                            // again; after the last repeat the left pin moves right by one and the
                            // count resets.
                            if (currentDongu < (ayetTekrari - 1)) {

                                leftIndx = rangeAyetler.getLeftIndex();
                                rightIndx = rangeAyetler.getRightIndex();
                                rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                selectedItemIndex = rangeAyetler.getLeftIndex();
                                currentDongu++;
                            } else {
                                leftIndx = rangeAyetler.getLeftIndex() + 1;
                                rightIndx = rangeAyetler.getRightIndex();
                                rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                selectedItemIndex = rangeAyetler.getLeftIndex();
                                currentDongu = 0;
                            }


                            if (selectedItemIndex < rangeAyetler.getRightIndex()) {
                                // i advances twice per pass, so with right index 5 the body runs
                                // at i = 0, 2 and 4; each run resets and restarts the ayet at
                                // leftIndx.
                                for (int i = 0; i < rangeAyetler.getRightIndex(); i++) {
                                    if (leftIndx != rightIndx) {

                                        try {
                                            rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                            selectedItemIndex = rangeAyetler.getLeftIndex();

                                            PlayAyetler(selectedItemIndex);

                                            i++;

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {
                                // The left pin has just reached the right pin, so the last ayet of
                                // the range plays.
                                if (leftIndx == rightIndx) {
                                    try {
                                        rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                        selectedItemIndex = rangeAyetler.getLeftIndex();
                                        tekrarSayisi = 1;

                                        PlayAyetler(selectedItemIndex);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                            }
                        } else {
                            // The range's last ayet has finished.
                            btnPlay.setFontAwesomeIcon("fa_play");

                            // Repeats of the whole range restore the right pin from sesBitis and
                            // play again from the current left pin.
                            if (currentDongu < (ayetTekrari - 1)) {
                                rangeAyetler.setRangePinsByIndices(rangeAyetler.getLeftIndex(), sesBitis);
                                selectedItemIndex = rangeAyetler.getLeftIndex();
                                tekrarSayisi = 1;
                                PlayAyetler(selectedItemIndex);
                                currentDongu++;
                            } else {

                                // Continuous play restarts from index 0, not sesBas, up to the
                                // captured right end.
                                if (seciliTekrar) {
                                    if (rangeAyetler.getLeftIndex() == rangeAyetler.getRightIndex()) {
                                        try {
                                            rangeAyetler.setRangePinsByIndices(0, sesBitis);

                                            selectedItemIndex = rangeAyetler.getLeftIndex();
                                            tekrarSayisi = 1;

                                            PlayAyetler(selectedItemIndex);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }

                                // Cleared after the call above returns, so when looping the repeat
                                // count only applies to the first pass and later passes play each
                                // ayet once.
                                currentDongu = 0;
                                ayetTekrari = 0;
                            }
                        }


                    }
                });


            } else {
                // When the file is not reported as downloaded, nothing plays and the user is
                // pointed to the settings.
                Toast.makeText(getActivity(), "Ses dosyası bulunamadı Ayarlar menüsünden yükleyebilirsiniz..", Toast.LENGTH_SHORT).show();
            }

        } catch (
                Exception e
                )

        {
            // Any failure while building the path or playing is only logged under "FF", and
            // playback does not start.
            Log.e("FF", e.toString());
        }

    }


}
