package com.ixlevo.ffandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevo.ffandroid.Database.BookmarksDB;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.AyetBaslangicBitis;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealAyet;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.Identities.SearchItem;
import com.ixlevo.ffandroid.Identities.SureGorunumArapcaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the user's database and of the sample ff.db3 that the reading, Yer İmleri and Ara jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private Context context;
    private FurkanDB furkanDB;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        furkanDB = FurkanDB.getDatabase(context);
    }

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

        DBHelper yeni = new DBHelper(context);
        assertTrue(yeni.isAddFav(2, "5", 1));
        assertFalse(yeni.isAddFav(2, "5", 2));
        assertFalse(yeni.isAddFav(2, "6", 2));
        assertFalse(yeni.isAddFav(1, "5", 1));
        assertTrue(yeni.isAddFav(2, "6-7", 2));

        assertNull(yeni.getNot(2, "5"));
        yeni.addFav(kayit(2, "5", 3, "ilk not"));
        yeni.addFav(kayit(2, "5", 3, "ikinci not"));
        assertTrue(yeni.isAddFav(2, "5", 3));
        assertEquals(2, yeni.getAllFavori(3).size());
        FavoriItem son = yeni.getNot(2, "5");
        assertEquals("ikinci not", son.getNot());
        assertNull(yeni.getNot(2, "6-7"));

        son.setNot("düzeltilmiş");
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

        yeni.deleteFavoriItem(favori);
        assertEquals(0, yeni.getAllFavori(1).size());
        assertFalse(yeni.isAddFav(2, "5", 1));
        assertEquals(1, yeni.getAllFavori(2).size());
        assertEquals(2, yeni.getAllFavori(3).size());
    }

    @Test
    public void oldBookmarksAbsentGiveNothingAndAreNotCreated() {
        assertEquals(0, new BookmarksDB(context).GetOldBookmarks().size());
        assertFalse(context.getDatabasePath(BookmarksDB.DATABASE_NAME).exists());

        SQLiteDatabase eski = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(BookmarksDB.DATABASE_NAME), null);
        eski.execSQL("create table Baska(x INTEGER)");
        eski.close();
        assertEquals(0, new BookmarksDB(context).GetOldBookmarks().size());
    }

    @Test
    public void sampleMealEntriesHeadingsAciklamaSecdeAndFootnotes() {
        assertArrayEquals(new int[]{5}, MealAyet.Str2intArr("5"));
        assertArrayEquals(new int[]{6, 7}, MealAyet.Str2intArr("6-7"));

        ArrayList<MealItem> sayfa0 = furkanDB.getMealListSayfa(context, 0, 1, "Fâtiha", new ArrayList<MealItem>(), false, 1);
        assertEquals(8, sayfa0.size());
        assertTrue(sayfa0.get(0).isSureBasligiGoster());
        assertEquals("7", sayfa0.get(7).getAyetNo());
        assertTrue(sayfa0.get(1).getAyetItem().toString().startsWith("\n1. "));

        FragmentGorunumMeal.dipnotSayisi = 1;
        assertEquals("2.Dipnot : Din günü: herkesin yaptığının karşılığını göreceği hesap günü.\n",
                furkanDB.getMealItemDipNot(0, "4", 1));

        MealItem baslik = furkanDB.getMealItemTekrar(1, 2, "0", "Bakara", true, 1);
        assertTrue(baslik.isSureBasligiGoster());
        assertNull(baslik.getArrArapca());

        MealItem aciklamali = furkanDB.getMealItemTekrar(1, 2, "1", "Bakara", true, 1);
        assertEquals(2, aciklamali.getAyetSubItem().size());
        assertFalse(aciklamali.getAyetSubItem().get(0).isAciklama());
        assertTrue(aciklamali.getAyetSubItem().get(1).getIsAciklama());
        assertEquals(aciklamali.getAyetSubItem().get(0).getId(), aciklamali.getId());
        assertTrue(aciklamali.getArrArapca().strArapca.startsWith("\ufdfd\n"));

        MealItem secde = furkanDB.getMealItemTekrar(597, 96, "19", "Alak", true, 1);
        assertEquals(1, secde.getIsSecde());
        assertTrue(secde.getAyetItem().toString().contains("**Secde**"));
        assertTrue(secde.getArrArapca().strArapca.contains("(\u0627\u0644\u0633\u062c\u062f\u0629)"));

        // "6-7" is one meal entry that renders both Arabic ayets, each span over its own text.
        ArrayList<MealItem> sayfa2 = furkanDB.getMealListSayfa(context, 2, 2, "Bakara", new ArrayList<MealItem>(), true, 1);
        assertEquals("6-7", sayfa2.get(0).getAyetNo());
        assertEquals(10, sayfa2.size());
        SureGorunumArapcaItem arapca = sayfa2.get(0).getArrArapca();
        assertEquals(2, arapca.arrAyetBasBit.size());
        Cursor ayetler = furkanDB.getArapcaSayfadakiSureAyetler(2, 2);
        for (AyetBaslangicBitis ab : arapca.arrAyetBasBit) {
            assertEquals(ayetler.getInt(0), ab.ayetNo);
            assertEquals(ayetler.getString(1), arapca.strArapca.substring(ab.baslangic, ab.bitis));
            ayetler.moveToNext();
        }
        ayetler.close();
    }

    @Test
    public void samplePagesPlacesAndCuzAgreeWithTheCodesRule() {
        int[] sayfalar = {0, 1, 2, 597, 604};
        for (int sayfa : sayfalar) {
            Cursor sureler = furkanDB.getArapcaSayfadakiSureler(sayfa);
            assertTrue(sureler.getCount() > 0);
            do {
                Cursor ayetler = furkanDB.getArapcaSayfadakiSureAyetler(sayfa, sureler.getInt(0));
                assertEquals("page " + sayfa, Math.min(((sayfa - 1) / 20) + 1, 30), ayetler.getInt(2));
                ayetler.close();
            } while (sureler.moveToNext());
            sureler.close();
        }
        Cursor son = furkanDB.getArapcaSayfadakiSureler(604);
        assertEquals(3, son.getCount());
        assertEquals(112, son.getInt(0));
        assertEquals("İhlâs", son.getString(2));
        son.close();

        assertEquals(112, furkanDB.GetSureNo(604));
        assertEquals(597, furkanDB.GetPageNo(96, 19));
        assertEquals(16, furkanDB.GetAyetNoSure(2, 2, 10));
        assertEquals(10, furkanDB.GetAyetSiraSure(2, 2, 16));
        assertEquals("Nâs", furkanDB.GetSureAdi(114));
    }

    @Test
    public void searchRanksWholeWordsFirstAndSkipsHeadingsAndAciklama() {
        // "yol" is also in the Fâtiha heading and in Bakara 1's açıklama: neither is a result.
        List<SearchItem> sonuc = furkanDB.Search("yol", false);
        int[][] beklenen = {{2, 2}, {2, 5}, {2, 16}, {96, 11}, {1, 6}, {1, 7}};
        assertEquals(beklenen.length, sonuc.size());
        for (int i = 0; i < beklenen.length; i++) {
            assertEquals(beklenen[i][0], sonuc.get(i).sureno);
            assertEquals(beklenen[i][1], sonuc.get(i).ayetno[0]);
        }

        List<SearchItem> uyar = furkanDB.Search("uyarsan", false);
        assertEquals(1, uyar.size());
        assertArrayEquals(new int[]{6, 7}, uyar.get(0).ayetno);
        assertEquals(2, uyar.get(0).sayfano);
        assertEquals(0, furkanDB.Search("bulunmayankelime", false).size());
    }
}
