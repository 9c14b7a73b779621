/*
 * Robolectric tests that start MainActivity in the Meal page or the Sûre view and check what each
 * shows: text, spans, list sizes, dialogs, toasts, the clipboard, intents, preferences and
 * database rows. Each test opens the activity through ac, or builds it itself, then acts through
 * helpers that click, touch or scroll. Every helper calls bekle afterwards, so the main looper and
 * the background loads settle before the asserts run. hazirla runs before each test and puts the
 * static fields back, so one test cannot leave state behind for the next.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.Identities.MealSubItem;
import com.ixlevo.ffandroid.Utilities.Helper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Meal page, the ayet dialog and the Sûre view, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MealSureTest {

    /**
     * The activity's default preferences: tests write gorunum and lastpage here before a start and
     * read lastpage and the two switch keys back afterwards.
     */
    private SharedPreferences pref;
    /**
     * The activity from the latest ac call; every helper looks up views in it, so calling ac again
     * moves them all to the new activity.
     */
    private MainActivity a;

    @Before
    public void hazirla() {
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Static fields keep their values across tests in one run, so each is reset to a fixed
        // start: no menu selection, font size 14, FragmentSesListe.isOpen false, the Sûre view at
        // sure 1, no ayet icons.
        MainActivity.menuSelect = null;
        MainActivity.FONT_SIZE = 14;
        FragmentSesListe.isOpen = false;
        FragmentSureGorunum.aktifSureNo = 1;
        FragmentSureGorunum.arrAyetIcon = null;
    }

    private void ac(int gorunum, int sayfa) {
        // commit writes at once rather than later, so the activity already sees these values while
        // setup runs; as the tests expect, gorunum 1 gives the Meal page and 2 the Sûre view.
        pref.edit().putInt("gorunum", gorunum).putInt("lastpage", sayfa).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle();
    }

    /** Lets the loads of the Sûre view (AsyncTask and threads, "Yükleniyor.." meanwhile) finish and the list lay out. */
    private void bekle() {
        // Each round moves the main looper's clock 16 ms and sleeps 5 ms of real time so
        // background threads can post their results; at most 500 rounds, about 8 s of looper time
        // and 2.5 s of sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Wrapping the interrupt in an unchecked exception spares every caller a throws
                // clause.
                throw new RuntimeException(e);
            }
            Dialog d = ShadowDialog.getLatestDialog();
            // At least 20 rounds (320 ms of looper time) always run, then the loop stops once no
            // ProgressDialog is showing; a null latest dialog fails instanceof, so it also counts
            // as none.
            if (i >= 20 && !(d instanceof ProgressDialog && d.isShowing()))
                return;
        }
    }

    private void menu(int satir) {
        RecyclerView liste = (RecyclerView) a.findViewById(R.id.RecyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
        // works for a menu row already on screen.
        liste.findViewHolderForAdapterPosition(satir).itemView.performClick();
        bekle();
    }

    private void tikla(int id) {
        a.findViewById(id).performClick();
        bekle();
    }

    private ExpandableListView liste() {
        // Both the Meal page and the Sûre view show their entries in this same list id, so all
        // list helpers work in either view.
        return (ExpandableListView) a.findViewById(R.id.listMeal);
    }

    private String metin(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of flat list position p. */
    private View satir(int p) {
        // getChildAt counts only the rows on screen, so the flat position is shifted by the first
        // one shown: with position 4 first, satir(5) is child 1, and a row off screen gives null.
        return liste().getChildAt(p - liste().getFirstVisiblePosition());
    }

    private TextView ayet(int p) {
        return (TextView) satir(p).findViewById(R.id.txtAyet);
    }

    private static boolean stil(Spanned s, int i, int stil) {
        // getSpans for i..i+1 can also return spans that only touch that range, so the start and
        // end check keeps just the spans that cover character i.
        for (StyleSpan span : s.getSpans(i, i + 1, StyleSpan.class))
            if (span.getStyle() == stil && s.getSpanStart(span) <= i && s.getSpanEnd(span) > i)
                return true;
        return false;
    }

    private static boolean kalin(CharSequence metin, String parca) {
        // Only the first character of the first match is tested; if parca is absent, indexOf gives
        // -1, no span starts at or before -1, and the result is false.
        return stil((Spanned) metin, metin.toString().indexOf(parca), Typeface.BOLD);
    }

    private void enSonaKaydir() {
        // Selecting the last position brings the list's end on screen, which the Sûre view tests
        // use to get the next batch of entries loaded.
        liste().setSelection(liste().getCount() - 1);
        bekle();
    }

    private View dialog(int id) {
        // Looks in the newest alert dialog only, so once the Not dialog opens, its views are found
        // here, not the ayet dialog's.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    private void dokun(int id) {
        dialog(id).performClick();
        bekle();
    }

    @Test
    public void mealSayfasi() {
        // lastpage 1 on the Meal page shows 6 groups: the Bakara heading followed by its first
        // entries.
        ac(1, 1);
        assertEquals("Bakara Sûresi", metin(R.id.txtSure));
        assertEquals("1. Cüz", metin(R.id.txtCuz));
        assertEquals("Sayfa No: 1", metin(R.id.txtSayfa));
        assertEquals(6, liste().getExpandableListAdapter().getGroupCount());

        // heading row: centred and italic, with the sure's number and name
        assertEquals("2. Bakara", ((TextView) satir(0).findViewById(R.id.txtSureAdi)).getText().toString());
        // The mask drops the vertical bits, so only the horizontal centring is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, ayet(0).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue(stil((Spanned) ayet(0).getText(), 3, Typeface.ITALIC));

        // "N. " before the verse, açıklama smaller
        CharSequence bir = ayet(1).getText();
        assertTrue(bir.toString().startsWith("\n1. Elif, Lâm, Mîm."));
        int aciklama = bir.toString().indexOf("Bazı sûreler");
        AbsoluteSizeSpan[] boy = ((Spanned) bir).getSpans(aciklama, aciklama + 1, AbsoluteSizeSpan.class);
        assertEquals(12, boy[0].getSize());
        assertTrue(kalin(bir, "Elif"));
        assertFalse(kalin(bir, "Bazı sûreler"));

        // bold outside parentheses only
        CharSequence iki = ayet(2).getText();
        assertTrue(kalin(iki, "Bu Kitap"));
        assertFalse(kalin(iki, "bir kitaptır"));
        assertTrue(kalin(iki, "Allah'a saygı"));

        // the Dipnot button opens the footnote row
        assertEquals(View.GONE, satir(1).findViewById(R.id.btnDipnot).getVisibility());
        satir(2).findViewById(R.id.btnDipnot).performClick();
        bekle();
        assertTrue(liste().isGroupExpanded(2));
        assertEquals("1.Dipnot : Kitap: Kur'an.\n",
                ((TextView) satir(3).findViewById(R.id.txtDipnot)).getText().toString());

        // page buttons
        tikla(R.id.btnSonrakiSayfa);
        assertEquals("Sayfa No: 2", metin(R.id.txtSayfa));
        // Page 2 starts at the entry "6-7": one group can hold several ayet.
        assertEquals("6-7", ((MealItem) liste().getExpandableListAdapter().getGroup(0)).getAyetNo());
        assertEquals(2, pref.getInt("lastpage", -1));
        // Three backward clicks from page 2 go to 1, then 0, and the third stays at 0, the Fâtiha
        // page, so there is no page below 0.
        tikla(R.id.btnOncekiSayfa);
        tikla(R.id.btnOncekiSayfa);
        tikla(R.id.btnOncekiSayfa);
        assertEquals("Sayfa No: Fâtiha Sûresi", metin(R.id.txtSayfa));
        assertEquals("Fâtiha Sûresi", metin(R.id.txtSure));
        assertEquals(0, MainActivity.currentSayfaNo);
    }

    @Test
    public void ayetDialogu() {
        ac(1, 1);
        // Clicking the heading group opens the dialog titled "Açıklama" instead of an ayet number.
        liste().performItemClick(satir(0), 0, 0);
        assertEquals("Bakara Sûresi / Açıklama", ((TextView) dialog(R.id.txtSureAdi)).getText().toString());
        dokun(R.id.imgCikis);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        liste().performItemClick(satir(2), 2, 2);
        AlertDialog ayetDialog = ShadowAlertDialog.getLatestAlertDialog();
        String baslik = ((TextView) dialog(R.id.txtSureAdi)).getText().toString();
        assertEquals("Bakara Sûresi / 2.Ayet", baslik);

        dokun(R.id.imgKopyala);
        ClipboardManager pano = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(pano.getText().toString().startsWith(baslik + "\n\n2. Bu Kitap"));

        // A second tap on favourite or bookmark gives the "already added" toast, so a duplicate is
        // refused.
        dokun(R.id.imgFavori);
        assertEquals("Ayet favorilerinize eklendi.", ShadowToast.getTextOfLatestToast());
        dokun(R.id.imgFavori);
        assertEquals("Favori bilgisi daha önce eklenmiş.", ShadowToast.getTextOfLatestToast());
        dokun(R.id.imgYerImi);
        assertEquals("Ayet yer imlerinize eklendi.", ShadowToast.getTextOfLatestToast());
        dokun(R.id.imgYerImi);
        assertEquals("Yer imi bilgisi daha önce eklenmiş.", ShadowToast.getTextOfLatestToast());

        // Not: saved, then prefilled; the entry's Not button shows and edits it
        assertEquals(View.GONE, satir(2).findViewById(R.id.btnNot).getVisibility());
        dokun(R.id.imgNot);
        assertEquals("Bakara Suresi 2. Ayet", ((TextView) dialog(R.id.txtBaslik)).getText().toString());
        ((EditText) dialog(R.id.editNot)).setText(" Önemli ");
        dokun(R.id.btnNotEkle);
        assertEquals("Not eklendi.", ShadowToast.getTextOfLatestToast());
        DBHelper db = new DBHelper(a);
        assertEquals("Önemli", db.getNot(2, "2").getNot());
        // dialog() now points at the closed Not dialog, so the kept ayet dialog reference is
        // needed to reach its buttons again.
        ayetDialog.findViewById(R.id.imgNot).performClick();
        bekle();
        assertEquals("Önemli", ((EditText) dialog(R.id.editNot)).getText().toString());
        dokun(R.id.imgCikis);

        // Once a note exists, the entry's Not button shows and opens the same note; saving it
        // again replaces the text.
        View btnNot = satir(2).findViewById(R.id.btnNot);
        assertEquals(View.VISIBLE, btnNot.getVisibility());
        btnNot.performClick();
        bekle();
        assertEquals("Önemli", ((EditText) dialog(R.id.editNot)).getText().toString());
        ((EditText) dialog(R.id.editNot)).setText("Düzeltildi");
        dokun(R.id.btnNotEkle);
        assertEquals("Düzeltildi", db.getNot(2, "2").getNot());
        assertEquals(1, db.getAllFavori(3).size());

        ayetDialog.findViewById(R.id.imgPaylasim).performClick();
        Intent secici = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Intent gonder = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, gonder.getAction());
        // Sharing wraps an ACTION_SEND in a chooser, and its text ends with the title, whereas the
        // clipboard text starts with it.
        assertTrue(gonder.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + baslik));

        ayetDialog.findViewById(R.id.imgCikis).performClick();
        assertFalse(ayetDialog.isShowing());
    }

    @Test
    public void sureGorunumu() {
        ac(1, 0);
        // Menu row 3 switches the open Meal page to the Sûre view.
        menu(3);
        assertEquals("Sûre Görünümü", a.getTitle().toString());
        assertEquals("Sure No: 1", metin(R.id.txtSayfa));
        assertEquals(8, liste().getExpandableListAdapter().getGroupCount());
        TextView arapca = (TextView) satir(1).findViewById(R.id.txtAyetArapca);
        assertEquals(View.VISIBLE, arapca.getVisibility());
        assertTrue(arapca.getText().length() > 10);
        assertTrue(ayet(1).getText().toString().contains("1. Merhameti bol"));

        // long press: the ayet dialog
        liste().getOnItemLongClickListener().onItemLongClick(liste(), satir(1), 1, 1);
        assertEquals("Fâtiha Sûresi / 1.Ayet", ((TextView) dialog(R.id.txtSureAdi)).getText().toString());
        dokun(R.id.imgCikis);

        // next sure: 10 entries, the rest when the list reaches its end
        tikla(R.id.btnSonrakiSayfa);
        assertEquals("Sure No: 2", metin(R.id.txtSayfa));
        // Sure 2 first shows 10 groups and grows to 16 once the list reaches its end.
        assertEquals(10, liste().getExpandableListAdapter().getGroupCount());
        enSonaKaydir();
        assertEquals(16, liste().getExpandableListAdapter().getGroupCount());
        assertEquals(1, pref.getInt("lastpage", -1));

        // switches: never both off
        Switch kuran = (Switch) a.findViewById(R.id.switchKuran);
        Switch tefsir = (Switch) a.findViewById(R.id.switchTefsir);
        // Turning Kuran off and then Tefsir off turns Kuran back on, while Tefsir stays off and is
        // saved as off.
        kuran.performClick();
        tefsir.performClick();
        bekle();
        assertTrue(kuran.isChecked());
        assertFalse(tefsir.isChecked());
        assertFalse(pref.getBoolean("switchTefsir", true));

        // Two backward clicks from sure 2: the first reaches sure 1 and the second leaves it
        // there.
        tikla(R.id.btnOncekiSayfa);
        tikla(R.id.btnOncekiSayfa);
        assertEquals("Sure No: 1", metin(R.id.txtSayfa));
    }

    /** The system recreates the activity (a rotation, or a start after the process died). */
    @Test
    public void mealVeSureGorunumuYenidenKurulur() {
        for (int gorunum = 1; gorunum <= 2; gorunum++) {
            pref.edit().putInt("gorunum", gorunum).putInt("lastpage", 0).commit();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // recreate destroys the activity and builds it anew, as a rotation does; the container
            // must then hold the fragment of the stored view, showing the first page or sure.
            c.recreate();
            a = c.get();
            bekle();
            Fragment f = a.getFragmentManager().findFragmentById(R.id.container);
            assertEquals(gorunum == 1 ? FragmentGorunumMeal.class : FragmentSureGorunum.class, f.getClass());
            assertEquals(gorunum == 1 ? "Sayfa No: Fâtiha Sûresi" : "Sure No: 1", metin(R.id.txtSayfa));
        }
    }

    @Test
    public void dipnotlarHerSayfadaBirdenBaslar() {
        ac(1, 0);
        // Selecting group 4 brings it on screen, since satir only reaches rows that are shown.
        liste().setSelection(4);
        bekle();
        satir(4).findViewById(R.id.btnDipnot).performClick();
        bekle();
        // Footnote numbers start again at 1 on every Meal page, and in the Sûre view at 1 in every
        // sure.
        assertEquals("1.Dipnot : Din günü: herkesin yaptığının karşılığını göreceği hesap günü.\n",
                ((TextView) satir(5).findViewById(R.id.txtDipnot)).getText().toString());
        tikla(R.id.btnSonrakiSayfa);
        assertEquals("1.Dipnot : Kitap: Kur'an.\n",
                ((MealItem) liste().getExpandableListAdapter().getGroup(2)).getAyetDipnot());

        // the Sûre view counts per sure
        menu(3);
        assertEquals("1.Dipnot : Din günü: herkesin yaptığının karşılığını göreceği hesap günü.\n",
                ((MealItem) liste().getExpandableListAdapter().getGroup(4)).getAyetDipnot());
        tikla(R.id.btnSonrakiSayfa);
        assertEquals("1.Dipnot : Kitap: Kur'an.\n",
                ((MealItem) liste().getExpandableListAdapter().getGroup(2)).getAyetDipnot());
    }

    @Test
    public void dipnotYalnizKendiSuresininAyetinde() {
        ac(1, 597);
        // On page 597, group 2 has an empty footnote and a hidden Dipnot button, while group 11
        // carries footnote 1.
        assertEquals("", ((MealItem) liste().getExpandableListAdapter().getGroup(2)).getAyetDipnot());
        assertEquals(View.GONE, satir(2).findViewById(R.id.btnDipnot).getVisibility());
        assertEquals("1.Dipnot : Alak: rahim duvarına tutunan, kan pıhtısına benzer ilk hâl.\n",
                ((MealItem) liste().getExpandableListAdapter().getGroup(11)).getAyetDipnot());
    }

    @Test
    public void onarOnarYuklenirVeAraliktanAcilir() {
        // Set before ac, so the Sûre view opens at sure 96 instead of the reset value 1.
        FragmentSureGorunum.aktifSureNo = 96;
        ac(2, 0);
        assertEquals("Sure No: 96", metin(R.id.txtSayfa));
        assertEquals(10, liste().getExpandableListAdapter().getGroupCount());
        enSonaKaydir();
        // Entries load ten at a time: 10, then 20, and a further scroll leaves 20, the last group
        // being ayet "19".
        assertEquals(20, liste().getExpandableListAdapter().getGroupCount());
        enSonaKaydir();
        assertEquals(20, liste().getExpandableListAdapter().getGroupCount());
        assertEquals("19", ((MealItem) liste().getExpandableListAdapter().getGroup(19)).getAyetNo());

        // opening at ayet 7 of sure 2 (as Git, Ara and Yer İmleri do) starts at the entry "6-7"
        int sira = FurkanDB.getDatabase(a).GetAyetSira(2, 7);
        a.getFragmentManager().beginTransaction().replace(R.id.container, new FragmentSureGorunum(sira, 2)).commit();
        bekle();
        MealItem ilk = (MealItem) liste().getExpandableListAdapter().getGroup(0);
        assertEquals("6-7", ilk.getAyetNo());
        assertTrue(ilk.getAyetItem().toString().startsWith("\n6-7. İnkâr edenleri"));
        assertEquals(2, ilk.getArrArapca().arrAyetBasBit.size());
        assertEquals(10, liste().getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void sureSinirlariVeFlingler() {
        FragmentSureGorunum.aktifSureNo = 114;
        ac(2, 0);
        // At sure 114 the next button changes nothing, and neither does a left-to-right fling.
        tikla(R.id.btnSonrakiSayfa);
        assertEquals("Sure No: 114", metin(R.id.txtSayfa));
        kaydir(100, 300);   // left to right: next, none after 114
        assertEquals(114, FragmentSureGorunum.aktifSureNo);
        kaydir(300, 100);   // right to left: previous
        assertEquals("Sure No: 113", metin(R.id.txtSayfa));
        kaydir(100, 300);
        assertEquals("Sure No: 114", metin(R.id.txtSayfa));

        FragmentSureGorunum.aktifSureNo = 1;
        ac(2, 0);
        // At sure 1 both the previous button and a right-to-left fling leave the view at sure 1.
        tikla(R.id.btnOncekiSayfa);
        kaydir(300, 100);
        assertEquals("Sure No: 1", metin(R.id.txtSayfa));
        assertEquals(1, FragmentSureGorunum.aktifSureNo);
    }

    private void kaydir(float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        ExpandableListView l = liste();
        // All three events share the down time t, so they form one gesture: 200 px in 20 ms, about
        // 10000 px/s, with the move halfway between.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 200, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 200, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 200, 0));
        bekle();
    }

    @Test
    public void anahtarlarIkisiBirdenKapanmaz() {
        ac(2, 0);
        Switch kuran = (Switch) a.findViewById(R.id.switchKuran);
        Switch tefsir = (Switch) a.findViewById(R.id.switchTefsir);
        // Kuran off hides the Arabic and keeps the meal; Tefsir off then turns Kuran back on and
        // hides the meal, and Kuran off again turns Tefsir back on.
        kuran.performClick();
        bekle();
        assertEquals(View.GONE, satir(1).findViewById(R.id.txtAyetArapca).getVisibility());
        assertEquals(View.VISIBLE, ayet(1).getVisibility());
        tefsir.performClick();
        bekle();
        assertTrue(kuran.isChecked());
        assertFalse(tefsir.isChecked());
        assertEquals(View.GONE, ayet(1).getVisibility());
        assertEquals(View.VISIBLE, satir(1).findViewById(R.id.txtAyetArapca).getVisibility());
        kuran.performClick();
        bekle();
        assertTrue(tefsir.isChecked());
        assertFalse(kuran.isChecked());
        assertFalse(pref.getBoolean("switchKuran", true));
        assertTrue(pref.getBoolean("switchTefsir", false));

        // kept for the next opening
        ac(2, 0);
        assertFalse(((Switch) a.findViewById(R.id.switchKuran)).isChecked());
        assertTrue(((Switch) a.findViewById(R.id.switchTefsir)).isChecked());
    }

    @Test
    public void parantezIciKalinOlmaz() {
        MealItem item = new MealItem();
        item.setAyetNo("5");
        MealSubItem sub = new MealSubItem();
        // "sahibi" follows the inner closing parenthesis yet stays plain, so only text at nesting
        // depth 0 is bold.
        sub.setAyetMeal("Rab (yani (her şeyin) sahibi) övülür, (daima) anılır.");
        ArrayList<MealSubItem> subs = new ArrayList<MealSubItem>();
        subs.add(sub);
        item.setAyetSubItem(subs);
        CharSequence s = Helper.setMealItemSpann(item);
        assertTrue(s.toString().startsWith("\n5. Rab"));
        assertTrue(kalin(s, "5. Rab"));
        assertFalse(kalin(s, "yani"));
        assertFalse(kalin(s, "her şeyin"));
        assertFalse(kalin(s, "sahibi"));
        assertTrue(kalin(s, "övülür"));
        assertFalse(kalin(s, "daima"));
        assertTrue(kalin(s, "anılır"));
    }
}
