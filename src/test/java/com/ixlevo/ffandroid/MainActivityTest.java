/*
 * Tests MainActivity's start, its navigation drawer and the Back key, and provides static helpers
 * that GitAraYerImleriTest reuses. dokun taps a drawer row by touch and kareCiz runs frames, while
 * menu, acik and secili return the drawer list, the fragment in the container and whether a row is
 * marked. Saved preferences choose the reading view and page at start. Drawer rows 1 to 4 switch
 * the reading view and store it, and rows 6 to 9 put a tool onto the back stack.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import com.ixlevo.ffandroid.Database.BookmarksDB;
import com.ixlevo.ffandroid.Database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start of MainActivity, its drawer and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // These are static, so they are reset between tests.
        MainActivity.menuSelect = null;
        FragmentSesListe.isOpen = false;
    }

    /** Taps a drawer row as a finger would: down and up on the row inside the list. */
    static void dokun(RecyclerView liste, int position) {
        // The drawer opens without animation, and the list is scrolled, then measured and laid out
        // at its own size, so the wanted row has a view holder and real coordinates.
        MainActivity.Drawer.openDrawer(Gravity.LEFT, false);
        shadowOf(Looper.getMainLooper()).idle();
        liste.scrollToPosition(position);
        liste.measure(View.MeasureSpec.makeMeasureSpec(liste.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(liste.getHeight(), View.MeasureSpec.EXACTLY));
        liste.layout(liste.getLeft(), liste.getTop(), liste.getRight(), liste.getBottom());
        View row = liste.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the row's centre make a tap for the list's touch handling; a second of
        // looper time then lets posted work and animations run.
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        liste.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws frames so that the drawer's slide runs to its end. */
    static void kareCiz(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames, 16 ms apart, cover 640 ms of drawing and looper time.
        for (int i = 0; i < 40; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static RecyclerView menu(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.RecyclerView);
    }

    static Fragment acik(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    static boolean secili(MainActivity activity, int position) {
        // A row counts as marked when its view is activated; the row must already have a view
        // holder.
        return menu(activity).findViewHolderForAdapterPosition(position).itemView.isActivated();
    }

    @Test
    public void startOpensSavedViewAndCopiesOldBookmarksOnce() {
        // An old bookmarks database with two rows is made before start, and the start copies both
        // into DBHelper as tip 1 records.
        SQLiteDatabase eski = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(BookmarksDB.DATABASE_NAME), null);
        eski.execSQL("create table Bookmarks(_id INTEGER PRIMARY KEY, SureNo INTEGER, AyetNo TEXT, SayfaNo INTEGER, Tarih TEXT)");
        eski.execSQL("insert into Bookmarks(SureNo, AyetNo, SayfaNo, Tarih) values (2, '5', 1, '01.01.2015'), (1, '3', 0, '02.01.2015')");
        eski.close();
        // gorunum 1 and lastpage 2 make the start open the Meal view on page 2 under the title
        // "Tefsirli Meal".
        pref.edit().putInt("gorunum", 1).putInt("lastpage", 2).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Tefsirli Meal", activity.getTitle().toString());
        assertTrue(acik(activity) instanceof FragmentGorunumMeal);
        assertEquals(2, MainActivity.currentSayfaNo);
        RecyclerView liste = menu(activity);
        // The drawer has 10 rows; row 2 reads Meal, is marked, and row 1 is not.
        assertEquals(10, liste.getAdapter().getItemCount());
        assertEquals("Meal", ((android.widget.TextView) liste.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.rowText)).getText().toString());
        assertTrue(secili(activity, 2));
        assertFalse(secili(activity, 1));
        assertEquals(2, new DBHelper(activity).getAllFavori(1).size());

        // A second start must not copy the old bookmarks again, so the count stays 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, new DBHelper(activity).getAllFavori(1).size());
    }

    @Test
    public void drawerRowsSwitchViewsAndOpenTools() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Feyzü'l Furkân", activity.getTitle().toString());
        // With no saved view, the start opens the Arapça view under the app title.
        assertTrue(acik(activity) instanceof FragmentGorunumArapca);

        Class<?>[] gorunumler = {FragmentGorunumArapca.class, FragmentGorunumMeal.class,
                FragmentSureGorunum.class, FragmentGorunumHatim.class};
        // Rows 4 down to 1 open Hatim, Sûre, Meal and Arapça; each stores row − 1 as gorunum,
        // which ends at 0.
        for (int row : new int[]{4, 3, 2, 1}) {
            dokun(menu(activity), row);
            assertTrue(gorunumler[row - 1].isInstance(acik(activity)));
            assertEquals(row - 1, pref.getInt("gorunum", -1));
            assertTrue(secili(activity, row));
        }

        Class<?>[] araclar = {FragmentYerImleri.class, FragmentGit.class, FragmentArama.class, FragmentAyarlar.class};
        // After each tool the back stack holds exactly one entry, so opening a tool over another
        // does not stack them, and gorunum stays 0.
        for (int row = 6; row <= 9; row++) {
            dokun(menu(activity), row);
            assertTrue(araclar[row - 6].isInstance(acik(activity)));
            assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
            assertEquals(0, pref.getInt("gorunum", -1));
        }
    }

    @Test
    public void backClosesDrawerThenPopsThenAsksToQuit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        dokun(menu(activity), 9);
        assertTrue(secili(activity, 9));

        // Back first closes an open drawer and leaves the tool in place.
        MainActivity.Drawer.openDrawer(Gravity.LEFT, false);
        activity.onBackPressed();
        kareCiz(activity);
        assertFalse(MainActivity.Drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(acik(activity) instanceof FragmentAyarlar);

        // Back then pops the tool, and the reading view's row is marked again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(acik(activity) instanceof FragmentGorunumArapca);
        assertTrue(secili(activity, 1));
        assertFalse(secili(activity, 9));

        // With nothing left to pop, Back asks to quit; the negative button keeps the activity, and
        // the positive one finishes it.
        activity.onBackPressed();
        AlertDialog cikis = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uygulamadan Çık", shadowOf(cikis).getTitle().toString());
        cikis.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAToolRechecksHatimSoTheToolOpensAgain() {
        // Saved view 3 is Hatim; after Back from Git, row 4 must be marked again and row 7
        // unmarked, and tapping row 7 must open Git once more.
        pref.edit().putInt("gorunum", 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dokun(menu(activity), 7);
        kareCiz(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(acik(activity) instanceof FragmentGorunumHatim);
        assertTrue(secili(activity, 4));
        assertFalse(secili(activity, 7));
        dokun(menu(activity), 7);
        assertTrue(acik(activity) instanceof FragmentGit);
    }
}
