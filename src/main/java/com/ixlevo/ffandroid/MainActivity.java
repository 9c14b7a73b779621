/*
 * Hosts the reading screens in one container behind a navigation drawer and keeps app-wide
 * settings in public static fields. onCreate loads those settings from default shared preferences
 * and migrates old bookmarks into DBHelper favourites. It then adds the fragment for the saved
 * "gorunum" view (0–3) and checks drawer item view+1. Drawer clicks replace the container: items
 * 1–4 switch the reading view and save it without a back-stack entry, while items 6–10 open
 * screens on the back stack. onBackPressed closes the drawer, pops the back stack or asks to exit,
 * after stopping the static players of the Arabic and Hatim fragments.
 */
package com.ixlevo.ffandroid;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.ixlevo.ffandroid.Adapters.MenuAdapter;
import com.ixlevo.ffandroid.Appearance.DividerItemDecoration;
import com.ixlevo.ffandroid.Database.BookmarksDB;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Utilities.Helper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.lucasr.twowayview.ItemSelectionSupport;
import org.lucasr.twowayview.widget.TwoWayView;

public class MainActivity extends ActionBarActivity {


    /**
     * Defaults match those passed to the preference reads in onCreate, which overwrites these
     * fields; being public static, they can be read without an activity instance.
     */
    public static int AUDIO_RECITER = 0;
    public static String AUDIO_RECITER_NAME = "afasy_low";
    public static String AUDİO_QUALİTY = "low";
    public static boolean YERLESIM_KILITLI = false;
    public static int YERLESIM_TERCIH = 1;

    /**
     * Drawer position of the current screen; a click on the same position is ignored. It starts at
     * 1, the first reading view.
     */
    private static int lastMenu = 1;
    /**
     * Set in onCreate after the adapter is attached; SetMenuChoiceItem does nothing while this is
     * still null.
     */
    public static ItemSelectionSupport menuSelect;

    public static BookmarksDB bookmarksDB;
    public static DrawerLayout Drawer;
    public static int currentSayfaNo;
    public static String strSonArama = "";

    public static boolean EKRAN_ISIGI_ACIK = true;
    public static int FONT_SIZE = 14;
    public static int FONT_SIZE_AR = 28;

    public static String[] sureadlari;
    public static String[] sureadlari2;
    ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;
    TwoWayView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    Intent intent;


    // to email
    String TO = "feedback@mail.example";
    String SUBJECT = "Mobil geri bildirim";
    String MESSAGE;

    /**
     * Advances one page but never past 604, and stores the result under "lastpage", which onCreate
     * reads back. For example, 603 becomes 604, and 604 stays 604.
     */
    public void SonrakiSayfa() {
        int tmpSayfa = MainActivity.currentSayfaNo;
        if(tmpSayfa < 604) tmpSayfa = tmpSayfa + 1;

        MainActivity.currentSayfaNo = tmpSayfa;
        SetPref("lastpage",MainActivity.currentSayfaNo);

    }

    /**
     * Steps back one page, stopping at 0, and saves under "lastpage" like SonrakiSayfa.
     */
    public void OncekiSayfa() {
        int tmpSayfa = MainActivity.currentSayfaNo;

        if(tmpSayfa > 0) tmpSayfa = tmpSayfa - 1;
        MainActivity.currentSayfaNo = tmpSayfa;
        SetPref("lastpage",MainActivity.currentSayfaNo);
    }

    /**
     * Assigned in onCreate; every SetPref overload writes through it, so they cannot run before
     * that assignment.
     */
    SharedPreferences pref;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Relaxes the main-thread StrictMode policy to permit everything, so disk and network
            // calls on the UI thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Eski sure sureyi kaydetmeyi bir defa deneyelim
        ArrayList<FavoriItem> yerimleris = new BookmarksDB(this).GetOldBookmarks();
        DBHelper db = new DBHelper(this);

        // Runs on every start. Only entries for which isAddFav returns false for that sure, ayet
        // and type 1 are added. A failure on one entry, such as a sure number that does not parse
        // as an integer, is printed and the loop moves on.
        for(FavoriItem yerimi : yerimleris)
        {
            try {
                if (!db.isAddFav(Integer.parseInt(yerimi.getSureNo()), yerimi.getAyetNo(), 1)) {
                    db.addFav(yerimi);
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mRecyclerView = (TwoWayView) findViewById(R.id.RecyclerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);

        ItemClickSupport mItemClickSupport = ItemClickSupport.addTo(mRecyclerView);
        mItemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Re-selecting the current item does nothing, not even closing the drawer.
                if(lastMenu == position)
                    return;

                // Ses Listesi
                if(position == 0 || position == 5)
                {
                    // Positions 0 and 5 only clear FragmentSesListe.isOpen and leave lastMenu, the
                    // container and the drawer unchanged.
                    if(FragmentSesListe.isOpen)
                        FragmentSesListe.isOpen = false;
                    return;
                }

                // Audio playing in either reading fragment is reset before the container changes,
                // so it does not continue behind the new screen.
                if (FragmentGorunumArapca.mp.isPlaying()) {
                    FragmentGorunumArapca.mp.reset();
                }
                if (FragmentGorunumHatim.mp.isPlaying()) {
                    FragmentGorunumHatim.mp.reset();
                }

                // The top back-stack entry is popped first, so drawer screens opened with a
                // back-stack entry replace one another rather than pile up.
                if(getFragmentManager().getBackStackEntryCount() >= 1)
                {
                    getFragmentManager().popBackStack();
                }

                lastMenu = position;
                switch (position) {


                    // Reading views 1–4 add no back-stack entry and save their index minus one
                    // under "gorunum", the value onCreate uses to reopen the same view.
                    case 1: //Görünüm 1
                        setTitle("Feyzü'l Furkân");
                        openFragment(new FragmentGorunumArapca(), false);
                        SetPref("gorunum",0);
                    break;

                    case 2: //Görünüm 2
                        setTitle("Tefsirli Meal");
                        openFragment(new FragmentGorunumMeal(0), false);
                        SetPref("gorunum",1);
                        break;

                    case 3: //Görünüm 3
                        setTitle("Sûre Görünümü");
                        openFragment(new FragmentSureGorunum(0, FragmentSureGorunum.aktifSureNo), false);
                        SetPref("gorunum",2);
                    break;

                    case 4: //Görünüm 4
                        setTitle("Hatim Modu");
                        openFragment(new FragmentGorunumHatim(), false);
                        SetPref("gorunum",3);
                        break;

                    // Items 6–9 go on the back stack, so Back returns to the view beneath them.
                    case 6: // Yer İmleri
                        openFragment(new FragmentYerImleri(), true);
                        break;


                    case 7: // Git
                        openFragment(new FragmentGit(), true);
                    break;

                    case 8: // Ara
                        openFragment(new FragmentArama(), true);
                    break;

                    case 9: // Ayarlar
                        openFragment(new FragmentAyarlar(), true);
                        break;

                    // Item 10 opens the Arabic view like item 1, but on the back stack; it also
                    // saves "gorunum" 0.
                    case 10:
                        setTitle("Feyzü'l Furkân");
                        openFragment(new FragmentGorunumArapca(), true);
                        SetPref("gorunum",0);
                        Log.e("123", "qwe");
                        break;

                    // Any other position returns without closing the drawer.
                    default:
                        return;
                }
                Drawer.closeDrawers();
            }
        });

           mAdapter = new MenuAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);



        Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);

        // Hides the soft keyboard whenever the drawer opens; a failure there is printed, and the
        // drawer still finishes opening.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    Helper.hideKeyboard(MainActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                super.onDrawerOpened(drawerView);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);


            }
        };

        Drawer.setDrawerListener(mDrawerToggle);
        // Aligns the toolbar's drawer indicator with the drawer's current state.
        mDrawerToggle.syncState();

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Settings are loaded after the click listeners are registered but before the first
        // fragment is added.
        currentSayfaNo =  pref.getInt("lastpage", 0);
        FONT_SIZE = pref.getInt("fontsize", 14);
        FONT_SIZE_AR = pref.getInt("fontsize_ar", 28);
        EKRAN_ISIGI_ACIK = pref.getBoolean("ekran_isigi", true);
        YERLESIM_KILITLI = pref.getBoolean("yerlesim_kilit", false);
        YERLESIM_TERCIH = pref.getInt("yerlesim_tercih", 1);
        AUDIO_RECITER = pref.getInt("kuran_reciter", 0);
        AUDIO_RECITER_NAME = pref.getString("kuran_reciter_name", "afasy_low");
        // The saved reading view, 0 to 3 as listed below, picks both the first fragment and the
        // checked drawer item.
        int kuranGorunum = pref.getInt("gorunum", 0);


        Fragment newFragment = null;
        // Kur'an görünümünü sabitlemek için gorunum seçeneğini kullanıyoruz.
        // 0 : Arapça ve harekeli
        // 1 : Meal
        // 2 : Sure bazlı
        // 3 : Hatim

        if (kuranGorunum == 0) {
            this.setTitle("Feyzü'l Furkân");
            newFragment = new FragmentGorunumArapca();
        } else if (kuranGorunum == 1) {
            this.setTitle("Tefsirli Meal");
            newFragment = new FragmentGorunumMeal(0);
        } else if (kuranGorunum == 2) {
            this.setTitle("Sûre Görünümü");
            newFragment = new FragmentSureGorunum(0, FragmentSureGorunum.aktifSureNo);
        }
        else if (kuranGorunum == 3) {
            this.setTitle("Hatim Modu");
            newFragment = new FragmentGorunumHatim();
        }

        // Uses add with no back-stack entry, so this first view sits at the bottom, and Back from
        // it leads to the exit prompt.
        getFragmentManager().beginTransaction().add(R.id.container, newFragment).commit();

        menuSelect = ItemSelectionSupport.addTo(mRecyclerView);
        menuSelect.setChoiceMode(ItemSelectionSupport.ChoiceMode.SINGLE);

        // Drawer items are offset by one from the view index, so a saved view of 2 checks item 3.
        // lastMenu is set to match, so clicking that item again is ignored.
        SetMenuChoiceItem( kuranGorunum + 1 );
        lastMenu = kuranGorunum + 1;




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_geribildirim, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if(item.getItemId() == R.id.action_geribildirimGonder)
        {
            // The feedback item starts GeriBildirimGonder; the call still falls through to the
            // superclass.
            Intent ikinciEkran = new Intent(this, GeriBildirimGonder.class);
            startActivity(ikinciEkran);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it can be called without an activity instance. Errors from setItemChecked are
     * swallowed, and lastMenu changes only when that call succeeds.
     */
    public static void SetMenuChoiceItem(int menuIndex) {


        if (menuSelect == null)
            return;

        try {
            menuSelect.setItemChecked(menuIndex, true);
            lastMenu = menuIndex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each overload writes one value and uses apply, which returns before the write reaches disk.
     */
    public void SetPref(String key, int value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    public void SetPref(String key, String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void SetPref(String key, boolean value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON according to EKRAN_ISIGI_ACIK; only the add path sits
     * inside a try.
     */
    public void setEkranIsigiAyarla() {
        if (MainActivity.EKRAN_ISIGI_ACIK) {
            try {
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * With the layout locked, YERLESIM_TERCIH 1 gives portrait and any other value gives
     * landscape; unlocked, the sensor picks among all four orientations. FragmentYerImleri calls
     * this when it creates its view.
     */
    public void setOrientation() {
        if (YERLESIM_KILITLI) {
            if (YERLESIM_TERCIH == 1)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    public DrawerLayout GetMenuDrawer() {
        return Drawer;
    }

    /**
     * replace removes whatever is in the container; with addBackStack true, Back reverses the
     * replace and restores the previous fragment.
     */
    private void openFragment(Fragment fragment,boolean addBackStack) {
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if(addBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the Back press and is only closed.
        if (Drawer.isDrawerOpen(Gravity.LEFT)) {
            Drawer.closeDrawers();
        }
        else {
            if (FragmentGorunumArapca.mp.isPlaying()) {
                FragmentGorunumArapca.mp.reset();
            }
            if (FragmentGorunumHatim.mp.isPlaying()) {
                FragmentGorunumHatim.mp.reset();
            }
            // With an empty back stack the reading view is the root, so Back asks for
            // confirmation: "Evet" finishes the activity and "Hayır" only dismisses the dialog.
            if(this.getFragmentManager().getBackStackEntryCount() < 1) {

                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Uygulamadan Çık")
                        .setMessage("Uygulamadan çıkmak istediğinize emin misiniz?")
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }

                        }).setNegativeButton("Hayır", null).show();

            }
            else
            {
                this.getFragmentManager().popBackStack();

                // When FragmentSesListe.isOpen is set, the flag is cleared and the drawer
                // selection is left alone.
                if(FragmentSesListe.isOpen || this.getFragmentManager().getBackStackEntryCount() < 1)
                {
                    FragmentSesListe.isOpen = false;
                    return;
                }

                // Re-checks the drawer item for the saved view with the same gorunum-plus-one
                // mapping as onCreate; values outside 0–3 match no case and leave the selection as
                // is.
                int kuranGorunum = pref.getInt("gorunum", 0);

                // Re-checks the menu item of the saved view.
                switch (kuranGorunum)
                {
                    case 0:
                        SetMenuChoiceItem(1);
                        break;

                    case 1:
                        SetMenuChoiceItem(2);
                        break;

                    case 2:
                        SetMenuChoiceItem(3);
                        break;

                    case 3:
                        SetMenuChoiceItem(4);
                        break;
                }
            }
        }

    }

}
