/*
 * Checks the rules DBHelper keeps for saved ayet records, and how BookmarksDB reads the older
 * bookmark database, using Robolectric's application context. The first test writes through one
 * DBHelper and reads through a second one, so each result has to come from storage rather than
 * from the instance. The second test checks that an old database that is missing, or that holds an
 * unrelated table, gives an empty list.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevo.ffandroid.Database.BookmarksDB;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Identities.FavoriItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules of the user's database that the ayet dialog, Yer İmleri and the start's bookmark copy rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a record with a fixed page "1" and a fixed date, so only sûre, ayet, tip and note
     * vary; the getAllFavori(1) checks below read both back unchanged.
     */
    private static FavoriItem kayit(int sure, String ayet, int tip, String not) {
        FavoriItem item = new FavoriItem();
        item.setSureNo(String.valueOf(sure));
        item.setAyetNo(ayet);
        item.setSayfaNo("1");
        item.setTarih("01.02.2024 10:00");
        item.setTip(tip);
        item.setNot(not);
        return item;
    }

    @Test
    public void favoriAndYerImiOncePerTipNotesEachTimeDeleteWithinTip() {
        DBHelper db = new DBHelper(context);
        assertFalse(db.isAddFav(2, "5", 1));
        db.addFav(kayit(2, "5", 1, ""));
        db.addFav(kayit(2, "6-7", 2, ""));

        // A fresh helper shows the two adds were stored; isAddFav matches sûre, ayet text and tip
        // exactly, so "6" does not match the stored "6-7" and ayet 5 has no tip 2 record.
        DBHelper yeni = new DBHelper(context);
        assertTrue(yeni.isAddFav(2, "5", 1));
        assertFalse(yeni.isAddFav(2, "5", 2));
        assertFalse(yeni.isAddFav(2, "6", 2));
        assertFalse(yeni.isAddFav(1, "5", 1));
        assertTrue(yeni.isAddFav(2, "6-7", 2));

        // getNot ignores the tip 1 record already on this ayet and returns null until a tip 3
        // record exists.
        assertNull(yeni.getNot(2, "5"));
        // Tip 3 allows repeats: two notes on one ayet give two rows, and getNot returns the later
        // one; "6-7" has only a tip 2 record, so getNot finds nothing.
        yeni.addFav(kayit(2, "5", 3, "ilk not"));
        yeni.addFav(kayit(2, "5", 3, "ikinci not"));
        assertTrue(yeni.isAddFav(2, "5", 3));
        assertEquals(2, yeni.getAllFavori(3).size());
        FavoriItem son = yeni.getNot(2, "5");
        assertEquals("ikinci not", son.getNot());
        assertNull(yeni.getNot(2, "6-7"));

        son.setNot("düzeltilmiş");
        // updateNot changes only the row it is given: the earlier note keeps its text, and since
        // the list order is not fixed, either position may hold it.
        yeni.updateNot(son);
        assertEquals("düzeltilmiş", yeni.getNot(2, "5").getNot());
        List<FavoriItem> notlar = yeni.getAllFavori(3);
        assertEquals(2, notlar.size());
        assertTrue(notlar.get(0).getNot().equals("ilk not") || notlar.get(1).getNot().equals("ilk not"));

        FavoriItem favori = yeni.getAllFavori(1).get(0);
        assertEquals("2", favori.getSureNo());
        assertEquals("5", favori.getAyetNo());
        assertEquals("1", favori.getSayfaNo());
        assertEquals("01.02.2024 10:00", favori.getTarih());

        // An item of another tip with the same id is not removed.
        FavoriItem yanlisTip = yeni.getAllFavori(2).get(0);
        yanlisTip.setTip(1);
        yeni.deleteFavoriItem(yanlisTip);
        assertEquals(1, yeni.getAllFavori(2).size());

        // Deleting the favori removes only that row: isAddFav reports it absent again, and the tip
        // 2 row and both tip 3 rows stay.
        yeni.deleteFavoriItem(favori);
        assertEquals(0, yeni.getAllFavori(1).size());
        assertFalse(yeni.isAddFav(2, "5", 1));
        assertEquals(1, yeni.getAllFavori(2).size());
        assertEquals(2, yeni.getAllFavori(3).size());
    }

    @Test
    public void oldBookmarksAbsentGiveNothingAndAreNotCreated() {
        // Asking for old bookmarks when no such database exists returns an empty list and must not
        // create the file.
        assertEquals(0, new BookmarksDB(context).GetOldBookmarks().size());
        assertFalse(context.getDatabasePath(BookmarksDB.DATABASE_NAME).exists());

        // A database holding only an unrelated table also gives an empty list, so the reader copes
        // with a missing Bookmarks table.
        SQLiteDatabase eski = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(BookmarksDB.DATABASE_NAME), null);
        eski.execSQL("create table Baska(x INTEGER)");
        eski.close();
        assertEquals(0, new BookmarksDB(context).GetOldBookmarks().size());
    }
}
