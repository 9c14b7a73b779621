/*
 * Covers the three tool screens reached from MainActivity's drawer: the saved-ayet lists (Yer
 * İmleri), the go-to screen (Git) with its sûre, ayet and page/cüz tabs, and search (Ara). Each
 * test stores a reading view in the default preferences, builds MainActivity and taps a drawer row
 * with the helpers shared with MainActivityTest. It then works the tool's own views and checks
 * which reading fragment sits in the container, the page held in MainActivity.currentSayfaNo and
 * which drawer row is marked. AsyncTasks run at once on the calling thread, and idle() delivers
 * what they post to the main looper.
 */
package com.ixlevo.ffandroid;

import static com.ixlevo.ffandroid.MainActivityTest.acik;
import static com.ixlevo.ffandroid.MainActivityTest.dokun;
import static com.ixlevo.ffandroid.MainActivityTest.kareCiz;
import static com.ixlevo.ffandroid.MainActivityTest.menu;
import static com.ixlevo.ffandroid.MainActivityTest.secili;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.Identities.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Yer İmleri, Git and Ara. */
@RunWith(RobolectricTestRunner.class)
public class GitAraYerImleriTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Menu and search state live in static fields, so they are cleared here; otherwise a query
        // from an earlier test would show again.
        MainActivity.menuSelect = null;
        MainActivity.strSonArama = "";
        FragmentArama.searchStr = "";
        FragmentSesListe.isOpen = false;
        // AsyncTasks (search, Sûre view) run at once; their results arrive with idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * gorunum picks the reading view opened at start (0 Arapça, 1 Meal, 2 Sûre, 3 Hatim, as
     * MainActivityTest's rows show); row is the drawer row tapped next, where 6, 7 and 8 are Yer
     * İmleri, Git and Ara.
     */
    private MainActivity ac(int gorunum, int row) {
        pref.edit().putInt("gorunum", gorunum).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dokun(menu(activity), row);
        return activity;
    }

    /** Taps tab i of the screen's tab strip and returns the page it shows. */
    private static View sekme(MainActivity activity, int i) {
        // The tab strip's first child holds one view per tab; pages are found by the tag the
        // support fragment pager adapter gives them, "android:switcher:" plus the pager id plus
        // the position.
        View v = acik(activity).getView();
        ((ViewGroup) ((ViewGroup) v.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i).performClick();
        idle();
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        assertEquals(i, pager.getCurrentItem());
        return acik(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    private static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tikla(ListView list, int position) {
        // performItemClick needs the row's child view, whose index is the list position minus the
        // first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    private static void favori(DBHelper db, int tip, String sure, String ayet, String sayfa, String not) {
        FavoriItem f = new FavoriItem();
        f.setSureNo(sure);
        f.setAyetNo(ayet);
        f.setSayfaNo(sayfa);
        f.setTarih("01.02.2020");
        f.setTip(tip);
        f.setNot(not);
        db.addFav(f);
    }

    @Test
    public void yerImleriListsEachTipOpensAndDeletes() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // One record per tip on the same or other ayetler: tip 1 shows in tab 0, tip 2 in tab 1,
        // and tip 3 with its note in tab 2.
        favori(db, 1, "2", "3", "1", null);
        favori(db, 2, "2", "3", "1", null);
        favori(db, 3, "96", "19", "597", "secde ayeti");
        MainActivity activity = ac(1, 6);

        ListView favoriler = (ListView) sekme(activity, 0);
        assertEquals(1, favoriler.getCount());
        View row = favoriler.getChildAt(0);
        assertEquals("Bakara Sûresi 3.ayet ", metin(row, R.id.txtSureNo));
        assertEquals("1.Sayfa", metin(row, R.id.txtSayfa));
        assertEquals("Eklenme Tarihi : 01.02.2020", metin(row, R.id.txtTarih));
        // A record without a note hides its note line.
        assertEquals(View.GONE, row.findViewById(R.id.txtNot).getVisibility());

        ListView yerImleri = (ListView) sekme(activity, 1);
        // A long press asks for confirmation; the positive button deletes the tip 2 record from
        // the list and the database and keeps the tip 1 record on the same ayet.
        yerImleri.getChildAt(0).performLongClick();
        AlertDialog uyari = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uyarı", shadowOf(uyari).getTitle().toString());
        uyari.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, yerImleri.getCount());
        assertEquals(0, db.getAllFavori(2).size());
        assertEquals(1, db.getAllFavori(1).size());

        ListView notlar = (ListView) sekme(activity, 2);
        assertEquals("Notunuz : secde ayeti", metin(notlar.getChildAt(0), R.id.txtNot));
        assertEquals("Alak Sûresi 19.ayet ", metin(notlar.getChildAt(0), R.id.txtSureNo));
        // Tapping a note opens its page in the saved Meal view and marks drawer row 2, and the
        // tool is not left on the back stack.
        tikla(notlar, 0);
        assertTrue(acik(activity) instanceof FragmentGorunumMeal);
        assertEquals(597, MainActivity.currentSayfaNo);
        assertTrue(secili(activity, 2));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void yerImiRangeOpensAtFirstAyetAndHayirKeepsIt() {
        favori(new DBHelper(RuntimeEnvironment.getApplication()), 2, "2", "6-7", "2", null);
        // Saved view 2 is the Sûre view; the record's ayet text "6-7" is shown as stored.
        MainActivity activity = ac(2, 6);
        ListView yerImleri = (ListView) sekme(activity, 1);
        assertEquals("Bakara Sûresi 6-7.ayet ", metin(yerImleri.getChildAt(0), R.id.txtSureNo));
        yerImleri.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, yerImleri.getCount());

        // Opening the range shows the Sûre view with the "6-7" group first and drawer row 3
        // marked.
        tikla(yerImleri, 0);
        assertTrue(acik(activity) instanceof FragmentSureGorunum);
        ExpandableListView sure = (ExpandableListView) acik(activity).getView().findViewById(R.id.listMeal);
        assertEquals("6-7", ((MealItem) sure.getItemAtPosition(0)).getAyetNo());
        assertTrue(secili(activity, 3));
    }

    /** Expands group row `row` of the Sûreye Git list with a real tap. */
    private static void genislet(RecyclerView list, int row) {
        View v = list.findViewHolderForAdapterPosition(row).itemView;
        // A down and an up at the row's centre, 10 ms apart, make a tap as the list's own touch
        // handling sees it.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void gitSureOpensAyetInSavedView() {
        MainActivity activity = ac(1, 7);
        RecyclerView sureler = (RecyclerView) sekme(activity, 0);
        // Position 1 is Bakara's group row; once it expands, position 2 holds its nested ayet list
        // with 286 rows, and index 7 is ayet 8.
        assertEquals("Bakara", metin(sureler.findViewHolderForAdapterPosition(1).itemView, R.id.txtIcerik));
        genislet(sureler, 1);
        RecyclerView ayetler = (RecyclerView) sureler.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.listGitAyet);
        assertEquals(286, ayetler.getAdapter().getItemCount());
        ayetler.findViewHolderForAdapterPosition(7).itemView.performClick(); // ayet 8
        idle();

        // The saved Meal view opens on ayet 8's page, with the ayet's index on that page in
        // ayetSira, and drawer row 2 marked.
        assertTrue(acik(activity) instanceof FragmentGorunumMeal);
        assertEquals(2, MainActivity.currentSayfaNo);
        // page 2 begins with "6-7", so ayet 8 is the page's second entry
        assertEquals(1, ((FragmentGorunumMeal) acik(activity)).ayetSira);
        assertTrue(secili(activity, 2));
    }

    @Test
    public void aramaRanksMarksOpensAndComesBack() {
        MainActivity activity = ac(0, 8);
        EditText kutu = (EditText) activity.findViewById(R.id.searchEditText);
        ListView sonuclar = (ListView) activity.findViewById(R.id.listView1);
        // Setting the text starts a search as typing would; idle() delivers the results.
        kutu.setText("yol");
        idle();
        assertTrue(sonuclar.getCount() > 3);
        View ilk = sonuclar.getChildAt(0);
        SearchItem item = (SearchItem) sonuclar.getItemAtPosition(0);
        assertTrue(item.mealayet.contains(" yol "));
        // A result's heading is the sûre name from FurkanDB, the first ayet number and the page.
        assertEquals(FurkanDB.getDatabase(activity).GetSureAdi(item.sureno) + " Sûresi " + item.ayetno[0]
                + ".ayet, " + item.sayfano + ".Sayfa", metin(ilk, R.id.txtSureAyet));
        Spanned meal = (Spanned) ((TextView) ilk.findViewById(R.id.txtMealAyet)).getText();
        // The first background-colour span in the meal covers exactly the matched word.
        BackgroundColorSpan isaret = meal.getSpans(0, meal.length(), BackgroundColorSpan.class)[0];
        assertEquals("yol", meal.subSequence(meal.getSpanStart(isaret), meal.getSpanEnd(isaret)).toString());

        // A result opens in saved view 0, the Arapça view, at the result's page, and drawer row 1
        // is marked.
        tikla(sonuclar, 0);
        assertTrue(acik(activity) instanceof FragmentGorunumArapca);
        assertEquals(item.sayfano, MainActivity.currentSayfaNo);
        assertTrue(secili(activity, 1));

        // Opening Ara again restores the last query and the same number of results.
        dokun(menu(activity), 8);
        assertEquals("yol", ((EditText) activity.findViewById(R.id.searchEditText)).getText().toString());
        assertEquals(sonuclar.getCount(), ((ListView) activity.findViewById(R.id.listView1)).getCount());
    }

    @Test
    public void searchRanksWholeWordsFirstAndSkipsHeadingsAndAciklama() {
        List<SearchItem> sonuc = FurkanDB.getDatabase(RuntimeEnvironment.getApplication()).Search("yol", true);
        int onceki = 0;
        Set<Integer> siralar = new HashSet<Integer>();
        for (SearchItem s : sonuc) {
            String m = s.mealayet;
            // Rank 0 is the word with a space on both sides, 1 a space before only, 2 a space
            // after only, and 3 the rest; ranks must never fall along the list, so 0,0,1,3 passes
            // and 1,0 fails.
            int sira = m.contains(" yol ") ? 0 : m.contains(" yol") ? 1 : m.contains("yol ") ? 2 : 3;
            assertTrue(m, sira >= onceki);
            onceki = sira;
            siralar.add(sira);
        }
        // Ranks 0 and 1 must both occur, so a list holding a single rank would not pass.
        assertTrue(siralar.contains(0) && siralar.contains(1));
        // "Allah" is in the headings (AyetNo "0") and in the açıklama of Bakara 1, neither listed
        sonuc = FurkanDB.getDatabase(RuntimeEnvironment.getApplication()).Search("Allah", true);
        assertTrue(sonuc.size() > 3);
        for (SearchItem s : sonuc) {
            assertTrue(s.ayetno[0] > 0);
            assertFalse(s.mealayet.contains("anlamlarını"));
        }
    }

    @Test
    public void shortTextSearchesNothingAndEarlierQueriesAreOfferedByPrefix() {
        MainActivity activity = ac(0, 8);
        EditText kutu = (EditText) activity.findViewById(R.id.searchEditText);
        ListView oneriler = (ListView) activity.findViewById(R.id.listView2);
        // Two letters are too few: the results list gets no adapter at all.
        kutu.setText("yo");
        idle();
        assertNull(((ListView) activity.findViewById(R.id.listView1)).getAdapter());
        // a query that finds nothing ends with an empty list, not the progress row
        kutu.setText("yoq");
        idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getCount());
        // Searching "Rabbin" stores it; "rA" then offers it because suggestions match the start of
        // a query without regard to case, while "ya" matches no earlier query.
        kutu.setText("Rabbin");
        idle();
        kutu.setText("rA");
        idle();
        assertEquals(1, oneriler.getCount());
        assertEquals("Rabbin", oneriler.getItemAtPosition(0));
        kutu.setText("ya");
        idle();
        assertEquals(0, oneriler.getCount());
    }

    @Test
    public void aLetterTypedAfterAChosenSuggestionSearchesAgain() {
        MainActivity activity = ac(0, 8);
        EditText kutu = (EditText) activity.findViewById(R.id.searchEditText);
        ListView oneriler = (ListView) activity.findViewById(R.id.listView2);
        ListView sonuclar = (ListView) activity.findViewById(R.id.listView1);
        // "Rab" is searched so it becomes a suggestion, "Ra" lists it, and choosing it puts "Rab"
        // in the box.
        kutu.setText("Rab");
        idle();
        kutu.setText("Ra");
        idle();
        tikla(oneriler, 0);
        assertEquals("Rab", kutu.getText().toString());
        // Appending a letter after a chosen suggestion must search again, and every result then
        // contains "rabl" in lower case.
        kutu.append("l");
        idle();
        assertTrue(sonuclar.getCount() > 0);
        for (int i = 0; i < sonuclar.getCount(); i++)
            assertTrue(((SearchItem) sonuclar.getItemAtPosition(i)).mealayet.toLowerCase().contains("rabl"));
    }

    /**
     * Opening from Yer İmleri, and Back after Git, leave two reading views in the container: the
     * screen shows only the top one, and a tap lands in it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTopReadingViewHidesTheOneBelow() {
        favori(new DBHelper(RuntimeEnvironment.getApplication()), 1, "9", "5", "187", null);
        MainActivity activity = ac(1, 6);
        tikla((ListView) sekme(activity, 0), 0);
        yalnizUstteki(activity);

        // Resetting lastpage makes the second start open page 0 rather than the page left by the
        // first part.
        pref.edit().putInt("lastpage", 0).commit();
        activity = ac(1, 7);
        RecyclerView sureler = (RecyclerView) sekme(activity, 0);
        genislet(sureler, 1);
        ((RecyclerView) sureler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.listGitAyet))
                .findViewHolderForAdapterPosition(7).itemView.performClick();
        // Frames run so the drawer's slide ends before Back pops Git, which leaves the two reading
        // views.
        kareCiz(activity);
        activity.onBackPressed();
        idle();
        yalnizUstteki(activity);
    }

    private static Bitmap ciz(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A white fill makes pixels that a view leaves unpainted equal in both bitmaps.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /** The screen shows the top reading view alone, and a tap on its list opens its own dialog. */
    private static void yalnizUstteki(MainActivity activity) {
        kareCiz(activity);
        ViewGroup kap = (ViewGroup) activity.findViewById(R.id.container);
        assertEquals(2, kap.getChildCount());
        View ust = kap.getChildAt(1);
        // The whole container draws the same pixels as the top view alone only if nothing of the
        // lower view shows through.
        assertTrue(ciz(kap).sameAs(ciz(ust)));

        // The tap lands at the top view's horizontal centre, 20 px below the top of its ayet list.
        float x = ust.getWidth() / 2f, y = ust.findViewById(R.id.listMeal).getTop() + 20;
        long t = SystemClock.uptimeMillis();
        kap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        kap.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time lets the tap and any delayed click handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every fragment is cast to FragmentGorunumMeal, so both views must be Meal views; only
        // the one whose view is on top may show its ayet dialog.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            AlertDialog ayet = ((FragmentGorunumMeal) f).ayetDialog;
            assertEquals(f.getView() == ust, ayet != null && ayet.isShowing());
        }
    }

    @Test
    public void gitAyetAndSayfaTabsOpenTheirPlaceAgainAndAgain() {
        MainActivity activity = ac(2, 7);
        ExpandableListView sureler = (ExpandableListView) sekme(activity, 1);
        // Group 0 takes flat position 0 and group 1 position 1, and its children start at 2, so
        // position 7 is the sixth child.
        sureler.expandGroup(1);
        idle();
        tikla(sureler, 7); // group 1's 6th child: "6. ayete git"
        assertTrue(acik(activity) instanceof FragmentSureGorunum);
        // Ayet 6 opens sûre 2 in the Sûre view, beginning at the "6-7" group that holds it.
        assertEquals(2, FragmentSureGorunum.aktifSureNo);
        ExpandableListView sure = (ExpandableListView) acik(activity).getView().findViewById(R.id.listMeal);
        assertEquals("6-7", ((MealItem) sure.getItemAtPosition(0)).getAyetNo());
        assertTrue(secili(activity, 3));

        // From here on the page and cüz tabs open the Arapça view.
        pref.edit().putInt("gorunum", 0).commit();
        // {field, input, page opened or -1 refused}; the sample has no page 21, so cüz 2 comes last
        // and its view is not loaded
        int[][] girdiler = {{R.id.txtSayfaNo, 605, -1}, {R.id.txtSayfaNo, 604, 604},
                {R.id.txtCuzNo, 31, -1}, {R.id.txtCuzNo, 1, 0}, {R.id.txtCuzNo, 2, 21}};
        for (int[] g : girdiler) {
            // currentSayfaNo is set to -1 before each input, so a refused input shows as -1
            // afterwards.
            MainActivity.currentSayfaNo = -1;
            dokun(menu(activity), 7);
            View sayfa = sekme(activity, 2);
            ((EditText) sayfa.findViewById(g[0])).setText(String.valueOf(g[1]));
            sayfa.findViewById(g[0] == R.id.txtSayfaNo ? R.id.btnSayfayaGit : R.id.btnCuzeGit).performClick();
            // Page 605 and cüz 31 are refused with a toast starting "Lütfen"; page 604 opens as
            // given, cüz 1 opens page 0 and cüz 2 page 21.
            assertEquals(g[2], MainActivity.currentSayfaNo);
            if (g[2] < 0) {
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lütfen"));
            } else if (g[2] != 21) {
                idle();
                assertTrue(acik(activity) instanceof FragmentGorunumArapca);
                assertTrue(secili(activity, 1));
            }
        }
    }
}
