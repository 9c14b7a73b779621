/*
 * Robolectric tests start MainActivity with a saved view and page, then drive it through button
 * clicks, simulated flings and the quick-go dialog. They check the header texts, the saved page
 * preferences and the spans of the rendered ayet rows. The @Before method resets static page
 * numbers, icon arrays, media players and the sound-list flag on the Arapça and Hatim fragments,
 * since those statics can carry state from one test into the next. Each helper that changes the UI
 * ends by idling the main looper, so posted work is done before any assertion.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevo.ffandroid.Adapters.DuaListAdapter;
import com.ixlevo.ffandroid.Appearance.FFClickableSpan;
import com.ixlevo.ffandroid.Database.FurkanDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Arapça page and Hatim, and the page rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ArapcaHatimTest {

    /**
     * The line that a row begins with when its sure opens with the bismillah; the tests only
     * compare it with startsWith.
     */
    private static final String BESMELE = "\uFDFD\n";
    private SharedPreferences pref;

    @Before
    public void sifirla() {
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MainActivity.currentSayfaNo = 0;
        FragmentGorunumHatim.currentSayfaNo = 0;
        FragmentGorunumArapca.arrAyetIcon = null;
        FragmentGorunumHatim.arrAyetIcon = null;
        FragmentGorunumArapca.mp = new MediaPlayer();
        FragmentGorunumHatim.mp = new MediaPlayer();
        FragmentSesListe.isOpen = false;
    }

    /**
     * The view and page are written first because the activity reads them while it starts; commit
     * is used so they are stored before setup runs.
     */
    private MainActivity baslat(int gorunum, int sayfa) {
        pref.edit().putInt("gorunum", gorunum).putInt("lastpage", sayfa).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle();
        return a;
    }

    private static void bekle() {
        // Runs everything queued on the main looper, so posted UI work is finished before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String yazi(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tikla(MainActivity a, int id) {
        a.findViewById(id).performClick();
        bekle();
    }

    /** The ayet text of row n of the page, as its row shows it. */
    private static Spanned satir(MainActivity a, int n) {
        // Binds row n into a new view holder instead of reading an on-screen child, so rows that
        // are not laid out can still be checked.
        RecyclerView liste = (RecyclerView) a.findViewById(R.id.recyclerArapca);
        RecyclerView.Adapter ad = liste.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(liste, ad.getItemViewType(n));
        ad.bindViewHolder(h, n);
        return (Spanned) ((TextView) h.itemView.findViewById(R.id.txtAyetler)).getText();
    }

    /** A horizontal fling over the page header, from x1 to x2. */
    private static void kaydir(MainActivity a, float x1, float x2) {
        View v = a.findViewById(R.id.relAna);
        // Events are sent at y = 5 with times 0 to 30 ms and two evenly spaced moves; from 50 to
        // 250 the moves fall at about 116.7 and 183.3.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x1 * 2 + x2) / 3, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (x1 + x2 * 2) / 3, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x2, 5, 0));
        bekle();
    }

    private static void hizliGit(MainActivity a, String sayfa) {
        // Opens the quick-go menu item, types the page into the dialog field and presses the
        // positive button.
        shadowOf(a).clickMenuItem(R.id.action_hizliGit);
        bekle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.etComments)).setText(sayfa);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
    }

    @Test
    public void arapcaSayfasiSayfalarArasindaGezer() {
        MainActivity a = baslat(0, 0);

        assertEquals("Fâtiha Sûresi", yazi(a, R.id.txtSure));
        assertEquals("Sayfa No: Fâtiha Sûresi", yazi(a, R.id.txtSayfa));
        assertEquals("1. Cüz", yazi(a, R.id.txtCuz));
        assertFalse(satir(a, 0).toString().startsWith(BESMELE));

        // Going back from page 0 hits the bound: the header and the saved page stay at 0.
        tikla(a, R.id.btnOncekiSayfa);
        assertEquals("Sayfa No: Fâtiha Sûresi", yazi(a, R.id.txtSayfa));
        assertEquals(0, pref.getInt("lastpage", -1));

        tikla(a, R.id.btnSonrakiSayfa);
        assertEquals("Bakara Sûresi", yazi(a, R.id.txtSure));
        assertEquals("Sayfa No: 1", yazi(a, R.id.txtSayfa));
        assertEquals(1, pref.getInt("lastpage", -1));
        assertTrue(satir(a, 0).toString().startsWith(BESMELE + "الٓمٓ"));

        // A left-to-right fling moves forward one page and the opposite fling moves back, and each
        // move is saved to lastpage.
        kaydir(a, 50, 250);
        assertEquals("Sayfa No: 2", yazi(a, R.id.txtSayfa));
        assertEquals(2, pref.getInt("lastpage", -1));
        assertFalse(satir(a, 0).toString().startsWith(BESMELE));
        kaydir(a, 250, 50);
        assertEquals("Sayfa No: 1", yazi(a, R.id.txtSayfa));
        assertEquals(1, pref.getInt("lastpage", -1));
    }

    @Test
    public void hatimKendiSayfasindaDualarlaBiter() {
        pref.edit().clear().commit();
        MainActivity a = baslat(0, 2);
        RecyclerView menu = (RecyclerView) a.findViewById(R.id.RecyclerView);
        // The menu row at position 4 opens Hatim, and the saved view becomes 3.
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        bekle();

        assertEquals("Hatim Modu", a.getTitle().toString());
        assertEquals(3, pref.getInt("gorunum", -1));
        assertEquals(0, pref.getInt("lastpagehatim", -1));
        assertEquals("Sayfa No: Fâtiha Sûresi", yazi(a, R.id.txtSayfa));

        // An empty entry and 605 are both refused with their toasts and leave the page as it was,
        // while 604 is accepted.
        hizliGit(a, "");
        assertEquals("Lütfen en az bir rakam giriniz", ShadowToast.getTextOfLatestToast());
        hizliGit(a, "605");
        assertEquals("Girdiniz rakam maksimum kapasiteyi aşıyor", ShadowToast.getTextOfLatestToast());
        assertEquals("Sayfa No: Fâtiha Sûresi", yazi(a, R.id.txtSayfa));
        hizliGit(a, "604");
        assertEquals("Sayfa No: 604", yazi(a, R.id.txtSayfa));
        assertEquals(604, pref.getInt("lastpagehatim", -1));

        // Going next from 604 hides the page layout and shows the end screen with its three dua
        // images.
        tikla(a, R.id.btnSonrakiSayfaHatim);
        assertEquals(View.GONE, a.findViewById(R.id.layoutAna).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutBaslangic).getVisibility());
        RecyclerView dualar = (RecyclerView) a.findViewById(R.id.listDua);
        DuaListAdapter ad = (DuaListAdapter) dualar.getAdapter();
        assertEquals(3, ad.getItemCount());
        assertEquals(R.mipmap.dua1, ad.getImage("dua1"));
        assertEquals(R.mipmap.dua2, ad.getImage("dua2"));
        assertEquals(R.mipmap.dua3, ad.getImage("dua3"));
        assertNotNull(((ImageView) dualar.getChildAt(0).findViewById(R.id.duaImage)).getDrawable());

        tikla(a, R.id.btnOncekiSayfaHatim);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutAna).getVisibility());
        assertEquals("Sayfa No: 604", yazi(a, R.id.txtSayfa));
        assertEquals(604, pref.getInt("lastpagehatim", -1));

        shadowOf(a).clickMenuItem(R.id.action_baslamaduasi);
        bekle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog's view tree is searched for its image, which is then matched by the resource
        // it was made from.
        ImageView resim = resimBul(d.getWindow().getDecorView());
        assertEquals(R.mipmap.baslama_duasi, shadowOf(resim.getDrawable()).getCreatedFromResId());
    }

    /**
     * A depth-first search that returns the first ImageView holding a drawable, or null when the
     * tree has none.
     */
    private static ImageView resimBul(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
            return (ImageView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView r = resimBul(((ViewGroup) v).getChildAt(i));
                if (r != null)
                    return r;
            }
        return null;
    }

    /** Sures 1 and 9 open without the bismillah line; the last page is a bound and in cüz 30. */
    @Test
    public void besmeleKuraliVeSayfaSinirlari() {
        // CuzIlkSayfa puts the start of cüz 10 at page 181 and cüz 11 at 201, so page 187 lies in
        // cüz 10.
        MainActivity a = baslat(0, 187);
        assertEquals("Tevbe Sûresi", yazi(a, R.id.txtSure));
        assertEquals("10. Cüz", yazi(a, R.id.txtCuz));
        assertTrue(satir(a, 0).toString().startsWith("بَرَآءَةٞ"));

        MainActivity b = baslat(0, 604);
        // At page 604 both the next button and a forward fling are ignored, so the page and the
        // saved value stay 604.
        tikla(b, R.id.btnSonrakiSayfa);
        kaydir(b, 50, 250);
        assertEquals("Sayfa No: 604", yazi(b, R.id.txtSayfa));
        assertEquals(604, pref.getInt("lastpage", -1));
        assertEquals("30. Cüz", yazi(b, R.id.txtCuz));
        assertEquals("İhlâs Sûresi", yazi(b, R.id.txtSure));
        for (int i = 0; i < 3; i++)
            assertTrue(satir(b, i).toString().startsWith(BESMELE));
    }

    /** Each ayet is clickable over its own text only, and its end marker covers "XX" or the space after the secde mark. */
    @Test
    public void ayetSonuVeSecdeIsaretleri() {
        // Page 597 holds sures 95 and 96 as rows 0 and 1, and only the second carries the secde
        // label.
        MainActivity a = baslat(0, 597);
        FurkanDB db = FurkanDB.getDatabase(a);
        isaretler(satir(a, 0), db.getArapcaSayfadakiSureAyetler(597, 95));
        isaretler(satir(a, 1), db.getArapcaSayfadakiSureAyetler(597, 96));
        assertFalse(satir(a, 0).toString().contains("(السجدة)"));
        assertTrue(satir(a, 1).toString().contains("۩ (السجدة) "));
    }

    private static void isaretler(Spanned s, Cursor ayetler) {
        FFClickableSpan[] tiklar = s.getSpans(0, s.length(), FFClickableSpan.class);
        ImageSpan[] resimler = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(ayetler.getCount(), tiklar.length);
        assertEquals(ayetler.getCount(), resimler.length);
        // Both arrays are sorted by start so that the i-th click span, the i-th image span and the
        // i-th cursor row describe the same ayet.
        java.util.Arrays.sort(tiklar, (x, y) -> s.getSpanStart(x) - s.getSpanStart(y));
        java.util.Arrays.sort(resimler, (x, y) -> s.getSpanStart(x) - s.getSpanStart(y));
        // Reading starts at the cursor's current row, so the cursor must already be on its first
        // row; column 1 is the ayet text and column 3 its secde flag.
        for (int i = 0; i < tiklar.length; i++, ayetler.moveToNext()) {
            int bitis = s.getSpanEnd(tiklar[i]);
            assertEquals(ayetler.getString(1), s.subSequence(s.getSpanStart(tiklar[i]), bitis).toString());
            String isaret = s.subSequence(s.getSpanStart(resimler[i]), s.getSpanEnd(resimler[i])).toString();
            // For a secde ayet whose text ends at 40, the label fills 40 to 50 and the image
            // covers the single space at 49; for any other ayet the image starts at 41 and covers
            // "XX".
            if (ayetler.getInt(3) == 1) {
                assertEquals(" (السجدة) ", s.subSequence(bitis, bitis + 10).toString());
                assertEquals(bitis + 9, s.getSpanStart(resimler[i]));
                assertEquals(" ", isaret);
            } else {
                assertEquals(bitis + 1, s.getSpanStart(resimler[i]));
                assertEquals("XX", isaret);
            }
        }
        ayetler.close();
    }

    /** Hatim: a saved 605 reopens on 604; flings on the header turn pages; Hızlıca Git leaves the duas. */
    @Test
    public void hatimSinirlariVeKaydirma() {
        // Going next from 604 saves 605 for the dua screen, and a new activity started from that
        // value opens on page 604.
        MainActivity a = baslat(3, 0);
        hizliGit(a, "604");
        tikla(a, R.id.btnSonrakiSayfaHatim);
        assertEquals(605, pref.getInt("lastpagehatim", -1));
        a = baslat(3, 0);
        assertEquals("Sayfa No: 604", yazi(a, R.id.txtSayfa));

        // A forward fling at 604 also opens the dua screen; there, next keeps 605 and back returns
        // to 604.
        kaydir(a, 50, 250);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutBaslangic).getVisibility());
        assertEquals(605, pref.getInt("lastpagehatim", -1));
        tikla(a, R.id.btnSonrakiSayfaHatim);
        assertEquals(605, pref.getInt("lastpagehatim", -1));
        tikla(a, R.id.btnOncekiSayfaHatim);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutAna).getVisibility());
        assertEquals(604, pref.getInt("lastpagehatim", -1));

        // Quick-go to 0 from the dua screen shows the page layout again, and going back from 0
        // stays at 0.
        tikla(a, R.id.btnSonrakiSayfaHatim);
        hizliGit(a, "0");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutAna).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutBaslangic).getVisibility());
        assertEquals("Sayfa No: Fâtiha Sûresi", yazi(a, R.id.txtSayfa));
        assertEquals(0, pref.getInt("lastpagehatim", -1));
        tikla(a, R.id.btnOncekiSayfaHatim);
        assertEquals(0, pref.getInt("lastpagehatim", -1));
    }
}
