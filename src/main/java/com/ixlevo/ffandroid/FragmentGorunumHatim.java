/*
 * Shows one page of Arabic ayet text from FurkanDB, lets the user move between pages with buttons,
 * swipes or a go-to dialog, and plays one mp3 per ayet over a RangeBar selection. LoadData builds
 * one SpannableString per surah row on the page and records each ayet's character offsets in
 * arrAyetBasBit and arrAyetSure. It attaches a click span and an end-marker image to every ayet
 * and hands the lists to ArapcaSayfaAyetleriAdapter. A tap or the play button sets the range pins
 * and calls PlayAyetler, which highlights the ayet through itemSpann and starts the shared static
 * MediaPlayer; its completion listener moves the left pin on and plays again. The page number
 * lives in the static currentSayfaNo and is saved under "lastpagehatim" after each move; stepping
 * past the last page swaps the page layout for the dua list.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.rangebar.RangeBar;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ixlevo.ffandroid.Adapters.ArapcaSayfaAyetleriAdapter;
import com.ixlevo.ffandroid.Adapters.DuaListAdapter;
import com.ixlevo.ffandroid.Appearance.FFClickableSpan;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;

public class FragmentGorunumHatim extends Fragment {

    /**
     * Highest page number. Pages run from 0 to 604, and SonrakiSayfa uses 605 to mean the dua list
     * is shown after the last page.
     */
    private int MAX = 604;
    private int MIN = 0;
    private Context context;
    /**
     * Static, so the page survives view recreation; onCreateView overwrites it from the saved
     * preference and clamps it to MAX.
     */
    public static int currentSayfaNo = 0;
    SharedPreferences pref;

    /**
     * Fling limits for MyGestureDetector: a swipe needs more than 120 px of horizontal travel,
     * less than 250 px of vertical drift and a horizontal speed above 200 px per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    TextView txtSure, txtCuz, txtSayfa;
    TextView txt;
    ArrayList<SpannableString> arrAyetler;
    SpannableString ayetSpannable;
    RangeBar rangeAyetler;
    /**
     * One player shared by every instance; page changes, swipes and dialogs reset it before
     * anything else plays.
     */
    public static MediaPlayer mp = new MediaPlayer();
    SlidingUpPanelLayout slidinpPanel;
    /**
     * Index of the range bar's left pin, which is the 0-based position of an ayet among the ayets
     * of the selected surah on this page.
     */
    public static int selectedItemIndex = 0;


    /**
     * Indexed by ayet number minus one when the end-of-ayet image is placed; being static, it is
     * read from resources only once.
     */
    public static TypedArray arrAyetIcon; // EndAyah icons
    int ayahSize;

    /**
     * Offsets for the surah row being built only; LoadData clears it at the start of each surah
     * row, so the click spans copy what they need out of it.
     */
    ArrayList<AyetBaslangicBitis> arrAyetBasBit; // ayat info
    /**
     * Offsets for every ayet on the page, each tagged with its surah number and the 1-based order
     * of that surah on the page; itemSpann filters it.
     */
    ArrayList<AyetBaslangicBitis> arrAyetSure; // ayat info

    private FurkanDB furkanDB; // Database
    private RelativeLayout container_home;

    RecyclerView mRecyclerView;
    RecyclerView mDuaList;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Rebuilt by itemSpann to hold only the entries of the surah stored in the range bar's tag, so
     * a left pin index selects its ayet.
     */
    ArrayList<AyetBaslangicBitis> aktifArrAyetBasBit;

    BootstrapButton btnPrev, btnPlay, btnNext, btnSeciliTekrar, btnAyetTekrar;

    LinearLayout layAna, layoutBaslangic;
    RelativeLayout relAna;

    // previous page button
    FloatingActionButton btnOncekiSayfa;
    // next page button
    FloatingActionButton btnSonrakiSayfa;
    DuaListAdapter cadpter;
    View vv;
    ArrayList<String> arrDuaList = new ArrayList<>();
    /**
     * currentDongu counts how many times the current ayet has already been repeated; ayetTekrari
     * is the repeat count from the number picker (1 to 10), and 0 means each ayet plays once.
     */
    int currentDongu = 0;
    boolean isAyetTekrar = false;
    int ayetTekrari = 0;
    int tekrarSayisi = 1;
    /**
     * Set by the yes/no dialog; when true, finishing the last ayet of the range restarts playback
     * from the first pin.
     */
    boolean seciliTekrar = false;
    /**
     * Pin indices captured on the first play after an ayet tap or a page load, which set both
     * back to 0. sesBitis is later used to restore the right pin when a range is replayed.
     */
    int sesBas = 0;
    int sesBitis = 0;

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

    /**
     * apply() writes asynchronously; without it or commit() the edit would be discarded and the
     * value never stored.
     */
    public void SetPref(String key, int value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply(); // This line is IMPORTANT !!!
    }
    public void SetPref(String key, String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply(); // This line is IMPORTANT !!!
    }
    public void SetPref(String key, boolean value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply(); // This line is IMPORTANT !!!
    }
    // this event is used to switch to the next page
    public void SonrakiSayfa (){
        // Works on a copy and only stores it back when a branch moves the page. Example: 603
        // becomes 604 and stays on the page layout; 604 becomes 605, which hides the page and
        // shows the dua list. At 605 no branch matches, so the value and layouts stay as they are.
        int pageNo = currentSayfaNo;
        Log.e("asdad","qd");
        if (pageNo < MAX){
            ++pageNo;
            currentSayfaNo = pageNo;
            layAna.setVisibility(View.VISIBLE);
            layoutBaslangic.setVisibility(View.GONE);
        }else if(pageNo == 0){
            layAna.setVisibility(View.VISIBLE);
            layoutBaslangic.setVisibility(View.GONE);
        }else if (pageNo == MAX){
            // 605 is the marker the callers test with currentSayfaNo <= MAX to skip LoadData while
            // the dua list is shown.
            currentSayfaNo = 605;
            Log.e("asd","gizlenecek");
            layAna.setVisibility(View.GONE);
            layoutBaslangic.setVisibility(View.VISIBLE);

            loadRecyclerViewLast();
        }
        // Saved after every move, 605 included; onCreateView later turns a saved 605 back into
        // 604.
        SetPref("lastpagehatim",currentSayfaNo);
    }

    // this event is used to switch to the previous page
    public void OncekiSayfa (){
        // Example: 605 becomes 604 and brings the page layout back; at 0 nothing changes, so the
        // caller reloads page 0.
        int pageNo = currentSayfaNo;
        if (pageNo > 0){
            --pageNo;
            currentSayfaNo = pageNo;
            layAna.setVisibility(View.VISIBLE);
            layoutBaslangic.setVisibility(View.GONE);
        }else if (pageNo == 0){

        } else if(pageNo<0){
            layAna.setVisibility(View.GONE);
            layoutBaslangic.setVisibility(View.VISIBLE);
            loadRecyclerView();
        }
        SetPref("lastpagehatim",currentSayfaNo);
    }

    /**
     * Refills the dua list with three fixed keys and binds a new adapter; mDuaList is looked up
     * again from the stored root view if it was not set. loadRecyclerViewLast does the same steps.
     */
    private void loadRecyclerView() {

        arrDuaList.clear();
        arrDuaList.add("dua1");
        arrDuaList.add("dua2");
        arrDuaList.add("dua3");
        if(mDuaList==null){
            mDuaList=(RecyclerView)vv.findViewById(R.id.listDua);
        }
        cadpter= new DuaListAdapter(getContext(),arrDuaList);



        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext());
        mDuaList.setLayoutManager(mLayoutManager);
        mDuaList.setItemAnimator(new DefaultItemAnimator());
        mDuaList.setAdapter(cadpter);
    }

    private void loadRecyclerViewLast() {

        arrDuaList.clear();
        arrDuaList.add("dua1");
        arrDuaList.add("dua2");
        arrDuaList.add("dua3");
        if(mDuaList==null){
            mDuaList=(RecyclerView)vv.findViewById(R.id.listDua);
        }
        cadpter= new DuaListAdapter(getContext(),arrDuaList);



        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext());
        mDuaList.setLayoutManager(mLayoutManager);
        mDuaList.setItemAnimator(new DefaultItemAnimator());
        mDuaList.setAdapter(cadpter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_hatim, menu);

    }
    /**
     * The title parameter is not used; the dialog text is set here. The entered value must parse
     * as an int: empty input and values above MAX only show a toast and keep the current page.
     */
    private void showDialog(String title) {

        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.show_input_item, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .create();
        alertDialog.setTitle("Hızlıca Git");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("0 ile 604 arasında bir sayı giriniz");

        final EditText etComments= (EditText)view.findViewById(R.id.etComments);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(etComments.getText().length()==0){
                            Toast.makeText(getContext(),"Lütfen en az bir rakam giriniz",Toast.LENGTH_LONG).show();
                        } else if(Integer.parseInt(etComments.getText().toString())>MAX){
                            Toast.makeText(getContext(),"Girdiniz rakam maksimum kapasiteyi aşıyor",Toast.LENGTH_LONG).show();
                        } else {
                            // Each of the branches below shows the page layout and calls LoadData,
                            // so page 0, MAX and any other page end up loading the same way.
                            currentSayfaNo = Integer.parseInt(etComments.getText().toString());
                            layAna.setVisibility(View.VISIBLE);
                            layoutBaslangic.setVisibility(View.GONE);
                            if(currentSayfaNo==0){
                                LoadData();
                            } else if(currentSayfaNo==MAX){
                                currentSayfaNo=MAX;
                                layAna.setVisibility(View.VISIBLE);
                                layoutBaslangic.setVisibility(View.GONE);
                                LoadData();
                            } else{
                                LoadData();
                            }

                            SetPref("lastpagehatim",currentSayfaNo);
                        }

                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "İptal",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setView(view);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_hizliGit:
                showDialog("");
                break;
            case R.id.action_baslamaduasi:
                showDialogBaslamaDuasiimg();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the show_baslama_duasi layout in a dialog whose only button closes it; the menu
     * handler opens the image version below instead.
     */
    private void showDialogBaslamaDuasi() {

        // Get the layout inflater

        View view = getActivity().getLayoutInflater().inflate(R.layout.show_baslama_duasi, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .create();
        alertDialog.setTitle("Başlama Duası");


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Kapat",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                });


        alertDialog.setView(view);
        alertDialog.show();
    }
    /**
     * Same close-only dialog as above, built from the show_baslama_duasi_img layout and without a
     * title.
     */
    private void showDialogBaslamaDuasiimg() {

        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.show_baslama_duasi_img, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .create();



        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Kapat",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                });


        alertDialog.setView(view);
        alertDialog.show();
    }

    // Fragment oluşturuluyor.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Layout olarak fragment_gorunum_hatim seçiliyor
        View rootView = inflater.inflate(R.layout.fragment_gorunum_hatim, container, false);

        // Kept so the dua list helpers can find listDua after onCreateView has returned.
        vv = rootView;

        setHasOptionsMenu(true);

        // TextViewleri tanımlıyoruz
        txtSure = (TextView)rootView.findViewById(R.id.txtSure); // Surenin ismi
        txtCuz = (TextView)rootView.findViewById(R.id.txtCuz); // Cuz numarası
        txtSayfa = (TextView)rootView.findViewById(R.id.txtSayfa); // Sayfa numarası

        rangeAyetler = (RangeBar)rootView.findViewById(R.id.rangeAyet);
        slidinpPanel = (SlidingUpPanelLayout)rootView.findViewById(R.id.slidinpPanel);

        container_home = (RelativeLayout)rootView.findViewById(R.id.container_home);

        layAna = (LinearLayout)rootView.findViewById(R.id.layoutAna);
        layoutBaslangic = (LinearLayout)rootView.findViewById(R.id.layoutBaslangic);

        relAna = (RelativeLayout)rootView.findViewById(R.id.relAna);
        mDuaList=(RecyclerView)rootView.findViewById(R.id.listDua);

        // Fills the dua list up front so it is ready if the saved page leaves the start layout
        // visible.
        arrDuaList.clear();
        arrDuaList.add("dua1");
        arrDuaList.add("dua2");
        arrDuaList.add("dua3");
        if(mDuaList==null){
            mDuaList=(RecyclerView)rootView.findViewById(R.id.listDua);
        }
        mDuaList.setHasFixedSize(true);
        mDuaList.setLayoutManager(new LinearLayoutManager(getContext()));
        cadpter= new DuaListAdapter(getContext(),arrDuaList);
        mDuaList.setAdapter(cadpter);

        btnPrev = (BootstrapButton)rootView.findViewById(R.id.btnPrev);
        btnPlay = (BootstrapButton)rootView.findViewById(R.id.btnPlay);
        btnNext = (BootstrapButton)rootView.findViewById(R.id.btnNext);
        btnAyetTekrar = (BootstrapButton)rootView.findViewById(R.id.btnAyetTekrar);
        btnSeciliTekrar = (BootstrapButton)rootView.findViewById(R.id.btnSeciliTekrar);
        // Must be set before the SetPref calls below, which all write through this field.
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            // On the first run lastpagehatim is written as 0 and firsLogin set to 1, so every
            // later start reads the saved page. If reading throws, for example because a key holds
            // another type, the read is retried and firsLogin set; if that also fails the saved
            // page is reset to 0.
            if(pref.getInt("firsLogin",0)==0){
                SetPref("lastpagehatim",0);
                currentSayfaNo = pref.getInt("lastpagehatim",0);
                SetPref("firsLogin",1);
            } else{
                currentSayfaNo = pref.getInt("lastpagehatim",0);
            }
        }catch (Exception e){
            try{
                currentSayfaNo = pref.getInt("lastpagehatim",0);
                SetPref("firsLogin",1);
                e.printStackTrace();
            }catch (Exception ex){
                SetPref("lastpagehatim",0);
                ex.printStackTrace();
            }

        }

        // context nesnemiz
        context = ((MainActivity)getActivity()).getApplicationContext();

        // Gesture Detector
        gestureDetector = new GestureDetector(context, new MyGestureDetector());

        // Gesture Listener
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The same listener sits on each container and on the RecyclerView, so a fling anywhere on
        // the page turns it.
        relAna.setOnTouchListener(gestureListener);
        layAna.setOnTouchListener(gestureListener);
        container_home.setOnTouchListener(gestureListener);
        slidinpPanel.setOnTouchListener(gestureListener);

        // MainActivity class'dan ekrana rotation yapma işlemini gerçekleştiriyoruz
        ((MainActivity)getActivity()).setOrientation();

        // MainActivity class'dan ekran ışığı ayarını uyguluyoruz
        ((MainActivity)getActivity()).setEkranIsigiAyarla();

        // Ana thread üzerindeki StrictMode kısıtlamalarını kaldırıyoruz
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
            // permitAll lifts the thread policy for the main thread, where PlayAyetler prepares
            // the player synchronously and LoadData runs its database reads.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Ayet bitiş işaretini alıyoruz (XX karakteri yerine geçecek)
        if(arrAyetIcon==null)
            arrAyetIcon = getActivity().getResources().obtainTypedArray(R.array.ayet_bitis);

        // btnPlay'i tıklanabilir yapıyoruz.
        btnPlay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {

                // Eğer ses oynatma işlemi gerçekleşiyorsa pause etmek için fa_play değiştiriyoruz
                if (mp.isPlaying())
                {
                    // reset stops and clears the player instead of pausing it, so pressing play
                    // again starts from the left pin rather than resuming.
                    btnPlay.setFontAwesomeIcon("fa_play");
                    mp.reset();
                }
                else {
                    // değilse ayetleri oynatmak için
                    selectedItemIndex = rangeAyetler.getLeftIndex();
                    PlayAyetler(selectedItemIndex);
                }
            }
        });

        // btnPrev'i tıklanabilir yapıyoruz.
        btnPrev.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Moves the left pin one ayet back and keeps the right one. Example: pins 3..7
                // become 2..7 and ayet index 2 plays; at index 0 nothing happens.
                int leftIndx = rangeAyetler.getLeftIndex();
                int rightIndx = rangeAyetler.getRightIndex();
                if(leftIndx>0){
                    rangeAyetler.setRangePinsByIndices(--leftIndx, rightIndx);
                    selectedItemIndex = rangeAyetler.getLeftIndex();
                    PlayAyetler(selectedItemIndex);
                }
            }
        });

        // btnNext'i tıklanabilir yapıyoruz.
        btnNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Moves the left pin one ayet forward until it meets the right pin. Example: pins
                // 6..7 become 7..7 and index 7 plays; at 7..7 nothing happens.
                int leftIndx = rangeAyetler.getLeftIndex();
                int rightIndx = rangeAyetler.getRightIndex();
                if(leftIndx!=rightIndx) {
                    rangeAyetler.setRangePinsByIndices(++leftIndx, rightIndx);
                    selectedItemIndex = rangeAyetler.getLeftIndex();
                    PlayAyetler(selectedItemIndex);
                }
            }
        });

        btnSeciliTekrar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Opens the 1 to 10 picker whose OK button sets ayetTekrari and restarts playback.
                showNumberPicker("Ayetler tekrar sayısı");
            }
        });

        btnAyetTekrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Ayetleri sürekli okumak istiyor musun ? ne seçersen
                showAddSelect(view,"Ayetler sürekli okutulsun mu?");
            }
        });

        // btnOncekiSayfa tıklanabilir yapılıyor.
        btnOncekiSayfa = (FloatingActionButton)rootView.findViewById(R.id.btnOncekiSayfaHatim);

        // Tıklandığında mp3 oynatmayı durduruyoruz ve önceki sayfaya gidiyoruz.
        // Sonrasında LoadData() ile mushafın ayetlerini yüklüyoruz.
        btnOncekiSayfa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The page is moved before the player is reset; LoadData then stops playback again
                // only if it restarted. At page 0 OncekiSayfa keeps the number, so page 0 is
                // reloaded.
                OncekiSayfa();
                mp.reset();
                if (currentSayfaNo>=0)
                    LoadData();
            }
        });

        // btnSonrakiSayfa tıklanabilir yapıyoruz.
        btnSonrakiSayfa = (FloatingActionButton)rootView.findViewById(R.id.btnSonrakiSayfaHatim);

        // Tıklandığında
        btnSonrakiSayfa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // At 604 SonrakiSayfa moves to 605 and shows the dua list, so LoadData is skipped
                // for that value.
                mp.reset();
                SonrakiSayfa();
                if (currentSayfaNo<=MAX){
                    LoadData();
                }
            }
        });

        // RecyclerView tanımlıyoruz
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerArapca);
        // Rows hold whole surah texts whose heights vary, so the list size is not fixed.
        mRecyclerView.setHasFixedSize(false);

        // yeni bir LinearLayoutManager olusturuyoruz ve recyclerview'e atıyoruz
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnTouchListener(gestureListener);
        // FurkanDB sınıfını furkanDB nesnesine atıyoruz.
        furkanDB = furkanDB.getDatabase(getActivity());


        // Example: a saved 605 from stepping past the end reopens on page 604 instead of an empty
        // page.
        if (currentSayfaNo>MAX){
            currentSayfaNo = MAX;
        }
        if(currentSayfaNo>=0)
        LoadData(); // Sayfaya yüklenen ayet bilgileri
        return rootView;
    }

    /***
     * Bu kısımdan sonra fragment tüm işlemleri kodluyoruz.
     */
    /***
     *
     * btn_play için ayetleri belli aralıktan ya da ayet aralıklarından oynatmak gerekir
     * bu method ayeti belli bir aralıktan değil sadece seçilen ayeti oynatmak için.
     ***/
    private void PlayAyetler(int index) {
        // Ayet Spanını methoda yolluyoruz.
        // Yani bu ayeti tıkladığımız zamanmış, ayetin de index bilgisini
        // yukarıda itemSpann methodunu tetikleyerek bu method index bilgisini bize sağlıyor.
        // Tetiklendiği yerde index bilgisi alınıyor index değişkenine atanarak bize veriliyor.
        itemSpann(index);

        // Eğer oynatma yoksa veya başlangıç zamanında
        // İlk sesBasını ve sesBitiş değerini alıyoruz
        if (sesBas==0 && sesBitis==0){
            // Only read while both are 0, so later calls keep the range captured on the first
            // play after the ayet tap or the page load.
            sesBas = rangeAyetler.getLeftIndex();
            sesBitis = rangeAyetler.getRightIndex();
        }
        // beklenen hatalardan kaçınmak için
        try {
            // hazır kari
            String kari = pref.getString("kuran_reciter_name", MainActivity.AUDIO_RECITER_NAME);

            // İlk rangeAyetler içine ekrandakiayetin suresininno verisini alıyoruz ayetler.getTahg() ile
            String sureNo=String.valueOf(rangeAyetler.getTag());

            // bu sureno göre bu değerlerden ayetno değerleri alınıyor
            // ilk başta ayetno değeri seçili olan seçimin onun için ayetler.getLeftIndex(); olayı var
            String ayetNo=String.valueOf(furkanDB.GetAyetNoSure(Integer.parseInt(sureNo),currentSayfaNo,rangeAyetler.getLeftIndex()));

            // dosya adı: 3 haneli sure no + 3 haneli ayet no + ".mp3"
            String sesDosyasi;
            // Example: reciter folder k, surah 2, ayet 255 and quality "low" give
            // k_low/002255.mp3; ("000" + "2").substring(1) yields "002".
            if(pref.getString("ses_kalite", "low").equals("low")){
                sesDosyasi = kari + "_low/" + (("000" + sureNo).substring(sureNo.length())+("000" + ayetNo).substring(ayetNo.length())+".mp3");
            }else{
                sesDosyasi = kari + "_high/" + (("000" + sureNo).substring(sureNo.length())+("000" + ayetNo).substring(ayetNo.length())+".mp3");
            }

            // Only files already downloaded are played, from the FeyzulFurkan folder in the app's
            // external files directory; otherwise a toast is shown and the player is left as it
            // is.
            if(FragmentSesListe.isFileDownloaded(sesDosyasi, context)){
                mp.reset();
                File path = Environment.getExternalStorageDirectory();
                File dir = context.getExternalFilesDir("FeyzulFurkan");
                mp.setDataSource(dir.getAbsolutePath()+"/"+sesDosyasi);

            }else{
                // Ses dosyası indirilmemişse kullanıcıyı uyarıyoruz
                Toast.makeText(getActivity(), "Ses dosyası bulunamadı Ayarlar menüsünden yükleyebilirsiniz..", Toast.LENGTH_SHORT).show();
                return;
            }


            // MediaPlayer ses dosyasını hazırlıyoruz
            mp.prepare();
            mp.start();


            // Ses hazırlandığında pause ikonunu gösteriyoruz.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    btnPlay.setFontAwesomeIcon("fa_pause");
                }
            });


            // Ses bittiğinde tekrar veya sıradaki ayete geçiş işlemini yapıyoruz.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // The pins are read fresh on each completion, so moves made by the buttons
                    // during playback are respected.
                    btnPlay.setFontAwesomeIcon("fa_pause");

                    int leftIndx = rangeAyetler.getLeftIndex();
                    int rightIndx = rangeAyetler.getRightIndex();
                    // Eğer seçili ayetlerin son ayetine ulaşmadıysa
                    if(leftIndx<rightIndx){

                        if (currentDongu<ayetTekrari-1){
                            leftIndx = rangeAyetler.getLeftIndex();
                            rightIndx = rangeAyetler.getRightIndex();
                            rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                            selectedItemIndex = rangeAyetler.getLeftIndex();
                            currentDongu+=1;
                        } else {
                            // Tekrar sayısına ulaşıldıysa sıradaki ayete geçiyoruz
                            leftIndx = rangeAyetler.getLeftIndex()+1;
                            rightIndx = rangeAyetler.getRightIndex();
                            rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                            selectedItemIndex = rangeAyetler.getLeftIndex();
                            currentDongu = 0;
                        }

                        if(selectedItemIndex < rangeAyetler.getRightIndex()){

                            // While the pins differ, the new left pin is played; i is advanced
                            // twice per pass, and each PlayAyetler call resets the player and
                            // starts the same file again.
                            for (int i = 0; i < rangeAyetler.getRightIndex(); i++) {
                                if(leftIndx!=rightIndx){ // Aradaki ayetlerin tamamını çalması için
                                    try {
                                        rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                        selectedItemIndex = rangeAyetler.getLeftIndex();
                                        PlayAyetler(selectedItemIndex);
                                        i++;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else{
                            /**
                             * Seçmiş olduğu ayetler içinde son ayette olduğumuz zaman çalışıyor.
                             */
                            if(leftIndx != rightIndx){

                            } else {
                                // Reached when advancing brought the left pin onto the right one,
                                // as in 6..7 becoming 7..7, so the last ayet of the range plays.
                                try {
                                    rangeAyetler.setRangePinsByIndices(leftIndx, rightIndx);
                                    selectedItemIndex = rangeAyetler.getLeftIndex();
                                    tekrarSayisi = 1;
                                    PlayAyetler(selectedItemIndex);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else{
                        /**
                         * sesBas = başlangıç index bilgisi
                         * sesBitis = son ayetin bilgisi index
                         */
                        btnPlay.setFontAwesomeIcon("fa_play");

                        if (currentDongu<ayetTekrari-1){

                            // The right pin goes back to the sesBitis captured on the first play;
                            // the counter is raised after the call because PlayAyetler only starts
                            // the file and returns.
                            rangeAyetler.setRangePinsByIndices(rangeAyetler.getLeftIndex(), sesBitis);
                            selectedItemIndex = rangeAyetler.getLeftIndex();
                            tekrarSayisi = 1;
                            PlayAyetler(selectedItemIndex);

                            currentDongu+=1;
                        } else{
                            if (seciliTekrar){

                                if (rangeAyetler.getLeftIndex()==rangeAyetler.getRightIndex()) {
                                    try {
                                        // Loop mode: the range restarts from the first pin to
                                        // sesBitis, so the selection plays over and over.
                                        rangeAyetler.setRangePinsByIndices(0, sesBitis);
                                        selectedItemIndex = rangeAyetler.getLeftIndex();
                                        tekrarSayisi = 1;
                                        PlayAyetler(selectedItemIndex);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Both counters are cleared, so a later play does not repeat ayets
                            // unless the picker is used again.
                            currentDongu = 0;
                            ayetTekrari = 0;
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Any failure, including a missing tag, an unparsable number or a player error, is
            // only logged.
            Log.e("FF", e.toString());
        }
    }



    /**
     * @param title : AlertDialog Title'i başka sayfadan başka bir başlığa çevirip başka bir açıklama için kullanılır
     *
     */
    public void showAddSelect(View view, String title) {

        // ses çalıyorsa çalmayı durdurmalıyız
        if (mp.isPlaying()) {
            btnPlay.setFontAwesomeIcon("fa_play");
            mp.reset();
        }

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_islemler, (ViewGroup)view.findViewById(R.id.dialog_root_layout));

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setNeutralButton("İptal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        final AlertDialog dialog = alertDialogBuilder.show();


        final TextView txtSecim1 = (TextView)promptsView.findViewById(R.id.txtSecim1);
        final TextView txtSecim2 = (TextView)promptsView.findViewById(R.id.txtSecim2);


        txtSecim1.setText("Evet");
        txtSecim2.setText("Hayır");

        // Colours the current choice before either is tapped, so the dialog shows the value
        // already in force.
        seciliRenkAyar(txtSecim1,txtSecim2);

        txtSecim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seciliTekrar = true;
                seciliRenkAyar(txtSecim1,txtSecim2);

                dialog.dismiss();
            }
        });

        txtSecim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seciliTekrar = false;
                seciliRenkAyar(txtSecim1,txtSecim2);
                dialog.dismiss();
            }
        });
    }

    /**
     * The chosen option gets the rgb(0, 221, 255) background and the other white, following
     * seciliTekrar.
     */
    public void seciliRenkAyar(TextView txt1, TextView txt2){
        if (seciliTekrar){

            txt1.setBackgroundColor(Color.rgb(0, 221, 255));
            txt2.setBackgroundColor(Color.WHITE);
        } else{
            txt1.setBackgroundColor(Color.WHITE);
            txt2.setBackgroundColor(Color.rgb(0, 221, 255));
        }
    }

    /**
     * Offers a repeat count from 1 to 10 in a centred picker. The count takes effect inside the OK
     * handler; show() does not wait for it, so the value returned here is the 0 it starts with.
     */
    public int showNumberPicker(String title) {

        //Hold a reference to the current displayed value.
        final int[] value = {0};
        final NumberPicker aNumberPicker = new NumberPicker(getActivity());
        aNumberPicker.setMaxValue(10);
        aNumberPicker.setMinValue(1);
        final RelativeLayout aRelativeLayout = new RelativeLayout(getActivity());
        final RelativeLayout.LayoutParams numPickerParams = new RelativeLayout.LayoutParams(50, 50);
        final RelativeLayout.LayoutParams aNumPicParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aNumPicParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        aRelativeLayout.setLayoutParams(numPickerParams);
        aRelativeLayout.addView(aNumberPicker,aNumPicParams1);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setView(aRelativeLayout);

        dialog.setCancelable(false).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("", "New Quantity Value : " + aNumberPicker.getValue());


                value[0] = aNumberPicker.getValue();

                // Playback is stopped first so the replay below starts from a reset player.
                if (mp.isPlaying()) {
                    btnPlay.setFontAwesomeIcon("fa_play");
                    mp.reset();
                }

                tekrarSayisi = 1;
                isAyetTekrar = true;
                // Example: choosing 3 makes each ayet of the range play three times through the
                // currentDongu test in the completion listener.
                ayetTekrari = value[0];
                PlayAyetler(selectedItemIndex);
            }
        }).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves ayetTekrari and playback unchanged.
                value[0] = 0;
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        return value[0];
    }


    /**
     * Fragment üzerinde bulunan TextViewlerin bilgisini dolduruyoruz
     * Dikkat etmemiz gereken bir şeyler varsa her cuzdeki sure içerisindeki
     * sayfaları iteratif bir şekilde hesaplamak gerekiyor.
     */
    private void LoadData() {
        // Veri geldiğinde sesi durduruyoruz
        if(mp.isPlaying()){
            mp.reset();
        }
        slidinpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // The page gets a new range, so the next play captures it again.
        sesBas = sesBitis = 0;
        arrAyetBasBit = new ArrayList<>();

        int pageNo = currentSayfaNo;

        /***
         * Bu kısımdan kaynaklanan hataları ayıklamak çok zor.
         */
        Cursor arapcaSayfadakiSureler = furkanDB.getArapcaSayfadakiSureler(pageNo);

        ArrayList<String> surahNameArrayList = new ArrayList<>();
        arrAyetler = new ArrayList<>();
        ArrayList<Boolean> surahBismillahArrayList = new ArrayList<>();
        arrAyetSure = new ArrayList<>();

        String sayfaNo = String.valueOf(pageNo); // string olarak sayfa no

        // ayet bitiş işaretlerinin boyutunu ayarlıyoruz
        ayahSize = (int) (MainActivity.FONT_SIZE_AR * getResources().getDisplayMetrics().density);

        String cuz = "";
        String sureIsmi = "";


        // 1-based order of the current surah row on the page; itemSpann subtracts one from it to
        // pick the matching entry of arrAyetler.
        int ayetSurenoGoreSira = 0;

        boolean first = true;
        // The do-while reads a row before moveToNext, so the cursor must already be on its first
        // row and hold at least one.
        do {
            ++ayetSurenoGoreSira;

            arrAyetBasBit.clear();

            // SureNo
            int SureNo = arapcaSayfadakiSureler.getInt(0);
            Cursor arapcaSayfadakiSureAyetler = null;

            arapcaSayfadakiSureAyetler = furkanDB.getArapcaSayfadakiSureAyetler(pageNo, SureNo);

            int ilkAyetNo = arapcaSayfadakiSureler.getInt(3);

            int sonAyetNo = arapcaSayfadakiSureler.getInt(4);

            if(first){
                try
                {
                    // arapcaSayfadakiSureler içindeki Index 2 sure ismini tutuyor. (Örnek "Bakara Suresi")
                    sureIsmi = arapcaSayfadakiSureler.getString(2);

                    // sayfadaSureninAyetleri çalıştırıldıktan sonra
                    // ayet No ya karşılık gelen selectte ilgili surenin kaçıncı sıradaki ayeti olduğunu arıyoruz.
                    // (ex 3. ayette olabilir vb.)
                    int ayetSira = furkanDB.GetAyetSiraSayfa(SureNo,sonAyetNo,currentSayfaNo)+1;
                    // Keeps the end tick above the start. Example: a lookup of 0 gives 1, raised
                    // to 2, so the bar runs from tick 1 to 2.
                    if(ayetSira == 1){
                        ayetSira = ayetSira+1;
                    }
                    // Only the first surah row sets the bar and its tag; tapping an ayet of
                    // another surah later moves the bar to that surah.
                    rangeAyetler.setTickStart(1);
                    rangeAyetler.setTickEnd(ayetSira);
                    rangeAyetler.setRangePinsByValue(1, ayetSira);
                    rangeAyetler.setTag(SureNo);

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

            }




            // suredeki ayetlere gidiyoruz.
            String arapcaAyet = "";
            int ayetSira = 0;
            boolean birinciAyetVar = false;


            do {
                AyetBaslangicBitis ayetBasBit = new AyetBaslangicBitis();
                // The cuz number is taken from the first ayet row of the page and kept for the
                // rest.
                if (cuz.equals("")) {

                    cuz = String.valueOf(arapcaSayfadakiSureAyetler.getInt(2));
                }

                String arapcaAyeti = arapcaSayfadakiSureAyetler.getString(1);
                int ayetNumarasi = arapcaSayfadakiSureAyetler.getInt(0);

                if (ayetNumarasi == 1)
                    birinciAyetVar = true;

                // For ayet 1 of any surah other than 1 and 9 the bismillah line is added before
                // the offsets are taken, so it is never part of an ayet's highlight or click area.
                if (ayetNumarasi == 1 && (SureNo != 1 && SureNo != 9))
                    arapcaAyet += "﷽" + "\n";

                // baslangic and bitis bound the ayet text alone inside arapcaAyet; the separator
                // appended below starts at bitis.
                ayetBasBit.baslangic = arapcaAyet.length();
                ayetBasBit.bitis = arapcaAyet.length() + arapcaAyeti.length();
                ayetBasBit.ayetNo = ayetNumarasi;
                ayetBasBit.ayetSira = ayetSira;
                ayetBasBit.isSecde = arapcaSayfadakiSureAyetler.getInt(3);  // Secde olup olmama bilgisi render islemi icin gerekliydi.
                arrAyetBasBit.add(ayetBasBit);

                // Each ayet is followed by " XX " or, for a secde ayet, by " (السجدة) "; the image
                // spans below are placed by offset from bitis into these separators.
                if (ayetBasBit.isSecde == 1)
                    arapcaAyet += arapcaAyeti + " " + "(السجدة)" + " ";
                else
                    arapcaAyet += arapcaAyeti + " " + "XX" + " ";


                ++ayetSira;

                // Stores the same offsets with the surah number and page order, so itemSpann can
                // find an ayet after arrAyetBasBit has been cleared.
                arrAyetSure.add(new AyetBaslangicBitis(ayetBasBit.baslangic, ayetBasBit.bitis, SureNo, ayetSurenoGoreSira));

            } while (arapcaSayfadakiSureAyetler.moveToNext());

            if (!arapcaSayfadakiSureAyetler.isClosed())
                arapcaSayfadakiSureAyetler.close();

            try
            {
                surahNameArrayList.add(arapcaSayfadakiSureler.getString(1));
                // birinciAyetVar tells the adapter whether the page holds ayet 1 of this surah.
                surahBismillahArrayList.add(birinciAyetVar);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            final int sureNo = SureNo;
            ayetSpannable = new SpannableString(arapcaAyet);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (int j = 0; j < arrAyetBasBit.size(); j++) {

                // arrAyetBasBit sonraki surede temizlendiği için tıklanan ayetin sırası burada saklanıyor
                final int tiklananAyetSira = arrAyetBasBit.get(j).ayetSira;

                // The click span covers the ayet text from baslangic to bitis;
                // SPAN_INCLUSIVE_EXCLUSIVE excludes the separator.
                ayetSpannable.setSpan(new FFClickableSpan() {
                            @Override
                            public void onClick(View view) {

                                TextView tv = (TextView) view;
                                tv.setOnTouchListener(gestureListener);


                                // Works on a copy of the shown text: old highlights are removed,
                                // only the tapped span is coloured, and the copy replaces the
                                // TextView's text.
                                SpannableString spancpy = new SpannableString(tv.getText());


                                int start = spancpy.getSpanStart(this);
                                int end = spancpy.getSpanEnd(this);

                                // bağımsız çalıştırmak için

                                BackgroundColorSpan backgroundspans[] = spancpy.getSpans(0,
                                        spancpy.length(), BackgroundColorSpan.class);
                                for (BackgroundColorSpan obj : backgroundspans) {
                                    spancpy.removeSpan(obj);
                                }

                                ForegroundColorSpan foregroundspans[] = spancpy.getSpans(0,
                                        spancpy.length(), ForegroundColorSpan.class);
                                for (ForegroundColorSpan obj : foregroundspans) {
                                    spancpy.removeSpan(obj);
                                }

                                spancpy.setSpan(new BackgroundColorSpan(

                                        getResources().getColor(R.color.arapca_highlight)), start, end,

                                        0);


                                tv.setText(spancpy, TextView.BufferType.SPANNABLE);


                                try {
                                    // sonAyetNo here is the value read for this surah row when the
                                    // span was built, not for the tapped ayah.
                                    int ayetSira = furkanDB.GetAyetSiraSure(sureNo,currentSayfaNo,sonAyetNo)+1;
                                    if(ayetSira == 1){
                                        ayetSira = ayetSira+1;
                                    }

                                    rangeAyetler.setTickStart(1);
                                    rangeAyetler.setTickEnd(ayetSira);
                                    // Value-based pins are 1-based while tiklananAyetSira is
                                    // 0-based. Example: tapping the third ayet (sira 2) puts the
                                    // left pin on value 3, which is index 2 for PlayAyetler.
                                    rangeAyetler.setRangePinsByValue(tiklananAyetSira+1, ayetSira);
                                    rangeAyetler.setTag(sureNo);

                                    slidinpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                    selectedItemIndex = tiklananAyetSira;
                                    // Clearing both makes PlayAyetler capture the newly set pins
                                    // as the range to restore on repeats.
                                    sesBas = sesBitis = 0;
                                    PlayAyetler(selectedItemIndex);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }, arrAyetBasBit.get(j).baslangic, arrAyetBasBit.get(j).bitis,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                if (arrAyetBasBit.get(j).isSecde == 1) {
                    Drawable image = getResources().getDrawable(arrAyetIcon.getResourceId(arrAyetBasBit.get(j).ayetNo - 1, 0));
                    image.setBounds(0, 0, ayahSize, ayahSize);
                    // The 8-character secde text ends at bitis+8, so the icon replaces the single
                    // space at bitis+9 and the text stays visible.
                    ayetSpannable.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), arrAyetBasBit.get(j).bitis+9, arrAyetBasBit.get(j).bitis+10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                else {
                    Drawable image = getResources().getDrawable(arrAyetIcon.getResourceId(arrAyetBasBit.get(j).ayetNo - 1, 0));
                    image.setBounds(0, 0, ayahSize, ayahSize);
                    // The character at bitis is the space; bitis+1 and bitis+2 are the two X
                    // characters, which the icon replaces.
                    ayetSpannable.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), arrAyetBasBit.get(j).bitis+1, arrAyetBasBit.get(j).bitis+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }

            arrAyetler.add(ayetSpannable);
            first = false;
        } while (arapcaSayfadakiSureler.moveToNext());

        if (!arapcaSayfadakiSureler.isClosed())
            arapcaSayfadakiSureler.close();


        // The labels use the first surah row's name and the first ayet row's cuz; page 0 shows the
        // "Fâtiha Sûresi" label instead of a number.
        txtSure.setText(sureIsmi + " " + "Sûresi");
        txtCuz.setText(cuz + ". Cüz");
        txtSayfa.setText("Sayfa No: " + (sayfaNo.equals("0") ? "Fâtiha Sûresi" : sayfaNo));


        try
        {
            // Adapter ozelliklerini ekliyoruz.
            // ve bu adapteri de recyclerview ile ilişkilendiriyoruz
            // böylece ekrana yazdırmış oluyoruz
            mAdapter = new ArapcaSayfaAyetleriAdapter(getActivity(), pageNo, surahNameArrayList, arrAyetler, surahBismillahArrayList);
            mRecyclerView.setAdapter(mAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




    }

    // Seçili ayeti sayfadaki metin üzerinde vurguluyoruz.
    public void itemSpann(int index) {

        try {
            aktifArrAyetBasBit = new ArrayList<AyetBaslangicBitis>();

            int sureNo = Integer.parseInt(String.valueOf(rangeAyetler.getTag()));
            for (int i = 0; i < arrAyetSure.size(); i++) {
                AyetBaslangicBitis ayet_bas_bit = arrAyetSure.get(i);
                if (ayet_bas_bit.sureNo == sureNo) {

                    aktifArrAyetBasBit.add(new AyetBaslangicBitis(ayet_bas_bit.baslangic, ayet_bas_bit.bitis, ayet_bas_bit.sureNo, ayet_bas_bit.sayfaSureSirasi));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // If the index has no entry, all three stay 0 and the zero-length range 0..0 of the first
        // surah text is used.
        int start=0, end =0,indx=0;
        try {

            start = aktifArrAyetBasBit.get(index).baslangic;
            end = aktifArrAyetBasBit.get(index).bitis;
            indx = aktifArrAyetBasBit.get(index).sayfaSureSirasi;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            if(indx>0){
                indx = indx-1;
            }
            // Old highlights are removed from the whole surah text first, so one ayet at most is
            // coloured within it.
            SpannableString seciliSure = arrAyetler.get(indx);
            BackgroundColorSpan backgroundspans[] = seciliSure.getSpans(0,
                    seciliSure.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan obj : backgroundspans) {
                seciliSure.removeSpan(obj);
            }

            ForegroundColorSpan foregroundspans[] = seciliSure.getSpans(0,
                    seciliSure.length(), ForegroundColorSpan.class);
            for (ForegroundColorSpan obj : foregroundspans) {
                seciliSure.removeSpan(obj);
            }

            seciliSure.setSpan(new BackgroundColorSpan(

                            getResources().getColor(R.color.arapca_highlight)), start, end,

                    0);


        } catch(Resources.NotFoundException e){
            e.printStackTrace();
        }

        // The adapter holds these same spannables, so notifying it is enough to redraw; posting it
        // defers the redraw until the RecyclerView handles its message queue.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns horizontal flings into page changes; it is attached to every page container through
     * gestureListener.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX, float velocityY) {
            try {

                // Mostly vertical flings are ignored. Example: a fling from x 400 to x 250 with 40
                // px of vertical drift and speed 300 travels 150 px to the left and opens the
                // previous page.
                if (Math.abs(arg0.getY() - arg1.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // right to left swipe
                if (arg0.getX() - arg1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    mp.reset();
                    OncekiSayfa();
                    // Unlike the next-page branch, this reloads whatever page OncekiSayfa leaves,
                    // including page 0 again.
                    LoadData();

                } else if (arg1.getX() - arg0.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    mp.reset();
                    SonrakiSayfa();
                    // As with the button: from 604 only the dua list is shown.
                    if (currentSayfaNo<=MAX)
                        LoadData();
                }
            } catch (Exception e) {
                // nothing
            }
            // The fling is not reported as consumed in any case.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes the detector's onTouchEvent return true, so the view
            // keeps receiving the move and up events a fling needs.
            return true;
        }

    }


}
