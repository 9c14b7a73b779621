/*
 * Drives MainActivity under Robolectric against a local StandInSunucu (base URL in its adres
 * field) to check the Ayarlar screen, the reciter list download and its cache, the per-sure audio
 * list, and ayet playback in the Arapça and Hatim views. Tests share static helpers that build on
 * one another: ayarlariAc opens Ayarlar, fatihaIndir starts a download, and don waits for it and
 * returns to the reading view. Player state lives in the static players FragmentGorunumArapca.mp
 * and FragmentGorunumHatim.mp, so sifirla must run before each app start. Playback is advanced
 * with the main looper, one second per file.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.appyvet.rangebar.RangeBar;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixlevo.ffandroid.Identities.Reciter;
import com.ixlevo.ffandroid.Identities.ReciterFile;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Ayarlar, Ses listesi and the ayet audio, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AyarlarSesTest {

    /**
     * Default preferences of the Robolectric application; tests seed it before building the
     * activity and read back what the app stores.
     */
    private SharedPreferences pref;
    /**
     * A new server per test, stopped in tearDown; tests that stop it early rely on durdur being
     * callable twice.
     */
    private StandInSunucu sunucu;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so every test starts from the same static values, whatever an earlier
        // test left in them.
        sifirla();
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        sunucu = new StandInSunucu();
    }

    /** The static state a fresh process would have. */
    static void sifirla() throws Exception {
        MainActivity.menuSelect = null;
        MainActivity.AUDİO_QUALİTY = "low";
        FragmentSesListe.isOpen = false;
        // reset returns the static players to the idle state and drops their data source, so
        // isPlaying and getDataSource start clean.
        FragmentGorunumArapca.mp.reset();
        FragmentGorunumHatim.mp.reset();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server never outlives its test.
        sunucu.durdur();
    }

    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // The deadline is wall-clock time, because downloads run on real threads that the virtual
        // looper clock cannot hurry.
        long son = System.currentTimeMillis() + 15000;
        while (!kosul.getAsBoolean()) {
            // Checked before each sleep, so a condition that is already true never fails, even
            // after the deadline.
            assertTrue("zaman aşımı", System.currentTimeMillis() < son);
            // The real sleep lets network threads make progress, and idleFor then runs the
            // main-thread callbacks they posted, advancing the virtual clock by 20 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Starts the app and opens Ayarlar from the drawer; waits until the reciter list is in. */
    static FragmentAyarlar ayarlariAc(MainActivity activity) throws InterruptedException {
        // Drawer item 9 leads to Ayarlar, and kareCiz follows so the fragment's view exists before
        // it is looked up.
        MainActivityTest.dokun(MainActivityTest.menu(activity), 9);
        MainActivityTest.kareCiz(activity);
        final FragmentAyarlar ayarlar = (FragmentAyarlar) MainActivityTest.acik(activity);
        final Spinner spin = (Spinner) ayarlar.getView().findViewById(R.id.spin_reciter);
        // The reciter list arrives asynchronously; waiting for both the adapter and the selection
        // listener makes sure that setSelection calls in tests reach a wired spinner.
        bekle(() -> spin.getAdapter() != null && spin.getOnItemSelectedListener() != null);
        return ayarlar;
    }

    @Test
    public void ayarlarSavesSettingsAndChoosesReciter() throws Exception {
        pref.edit().putInt("fontsize", 20).putInt("fontsize_ar", 30).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = ayarlariAc(activity).getView();
        float olcek = activity.getResources().getDisplayMetrics().scaledDensity;

        SeekBar seekTr = (SeekBar) v.findViewById(R.id.seek_tr), seekAr = (SeekBar) v.findViewById(R.id.seek_ar);
        // The bars start at the stored size minus 8: fontsize 20 gives 12 and fontsize_ar 30 gives
        // 22. The saved value is progress plus 8, so 5 becomes 13 and 15 becomes 23.
        assertEquals(12, seekTr.getProgress());
        assertEquals(22, seekAr.getProgress());
        seekTr.setProgress(5);
        seekAr.setProgress(15);
        assertEquals(13, pref.getInt("fontsize", 0));
        assertEquals(23, pref.getInt("fontsize_ar", 0));
        // getTextSize is in pixels, so the expected value is the saved sp size times
        // scaledDensity.
        assertEquals(13 * olcek, ((TextView) v.findViewById(R.id.tv_ornek_tr)).getTextSize(), 0.01);
        assertEquals(23 * olcek, ((TextView) v.findViewById(R.id.tv_ornek_ar)).getTextSize(), 0.01);

        v.findViewById(R.id.tb_kilit).performClick();
        assertTrue(pref.getBoolean("yerlesim_kilit", false));
        // In the default portrait configuration the lock records preference 1 and requests
        // portrait; the landscape test expects 2 and landscape.
        assertEquals(1, pref.getInt("yerlesim_tercih", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        ToggleButton ekran = (ToggleButton) v.findViewById(R.id.tb_ekran);
        // Keep-screen-on starts enabled with no stored preference, so the first click turns it
        // off.
        assertTrue(ekran.isChecked());
        ekran.performClick();
        assertFalse(pref.getBoolean("ekran_isigi", true));
        // Zero after masking means FLAG_KEEP_SCREEN_ON was cleared on the window.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ekran.performClick();
        assertTrue(pref.getBoolean("ekran_isigi", false));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CheckBox yuksek = (CheckBox) v.findViewById(R.id.checkYuksek);
        yuksek.performClick();
        // ses_kalite toggles between "high" and "low" with each click, starting from low.
        assertEquals("high", pref.getString("ses_kalite", ""));
        yuksek.performClick();
        assertEquals("low", pref.getString("ses_kalite", ""));

        Spinner spin = (Spinner) v.findViewById(R.id.spin_reciter);
        assertEquals(2, spin.getCount());
        assertEquals("Afasy", ((Reciter) spin.getItemAtPosition(0)).getReciterDisplayName());
        // Before any selection the first reciter is already stored by name.
        assertEquals("afasy", pref.getString("kuran_reciter_name", ""));
        spin.setSelection(1);
        // The selection listener fires only after the main looper runs, so the test waits for the
        // stored index rather than reading it at once.
        bekle(() -> pref.getInt("kuran_reciter", 0) == 1);
        assertEquals("ornek", pref.getString("kuran_reciter_name", ""));

        v.findViewById(R.id.btnDownload).performClick();
        // Runs the fragment transaction that the button queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivityTest.acik(activity) instanceof FragmentSesListe);
        assertTrue(FragmentSesListe.isOpen);
        View liste = MainActivityTest.acik(activity).getView();
        // The header shows the chosen reciter with the quality in parentheses; the "ornek" reciter
        // lists one file.
        assertEquals("Örnek Okuyan (normal kalite)", ((TextView) liste.findViewById(R.id.txtOkuyanAdi)).getText().toString());
        assertEquals(1, ((ListView) liste.findViewById(R.id.listSesDosyalari)).getCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void lockKeepsTheCurrentOrientation() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToggleButton kilit = (ToggleButton) ayarlariAc(activity).getView().findViewById(R.id.tb_kilit);
        kilit.performClick();
        // Under the "land" qualifier the lock stores preference 2 and requests landscape; a second
        // click unlocks and returns to full-sensor rotation.
        assertEquals(2, pref.getInt("yerlesim_tercih", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        kilit.performClick();
        assertFalse(pref.getBoolean("yerlesim_kilit", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void reciterListKeepsEmptyPathsAndFallsBackToTheCache() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spin = (Spinner) ayarlariAc(activity).getView().findViewById(R.id.spin_reciter);
        Reciter afasy = (Reciter) spin.getItemAtPosition(0);
        // Afasy lists four sures; index 3 is sure 114, which has a low path but an empty high
        // path, and that empty string is kept rather than the entry being dropped.
        assertEquals(4, afasy.getArrayListReciterFile().size());
        ReciterFile sure114 = afasy.getArrayListReciterFile().get(3);
        assertEquals("114", sure114.getSureNo());
        assertEquals("", sure114.getHighFilePath());
        assertEquals(sunucu.adres + "/ses/afasy/low/114.zip", sure114.getLowfilePath());
        assertEquals(sunucu.adres + "/ses/afasy/high/001.zip", afasy.getArrayListReciterFile().get(0).getHighFilePath());
        // The downloaded list body is cached raw under json_string.
        assertTrue(pref.getString("json_string", "").contains("\"ornek\""));

        // an error status keeps the cached list
        pref.edit().putString("ses_liste_url", sunucu.adres + "/yok.txt").commit();
        // A fresh activity fetches the list again from ses_liste_url; a missing file still leaves
        // two reciters, from the cache.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((Spinner) ayarlariAc(activity).getView().findViewById(R.id.spin_reciter)).getCount());

        // server down, fresh process: the cached list fills the spinner
        sunucu.durdur();
        // sifirla makes this launch behave as a fresh process, so only the cached json_string can
        // fill the spinner.
        sifirla();
        pref.edit().putString("ses_liste_url", "http://127.0.0.1:9/ffaudio.txt").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        spin = (Spinner) ayarlariAc(activity).getView().findViewById(R.id.spin_reciter);
        assertEquals(2, spin.getCount());
        assertEquals("Örnek Okuyan", ((Reciter) spin.getItemAtPosition(1)).getReciterDisplayName());

        // no server and no cache: an empty list
        sifirla();
        // With the cache removed and no server, the spinner ends up with no rows instead of
        // failing.
        pref.edit().remove("json_string").putString("ses_liste_url", "http://127.0.0.1:9/ffaudio.txt").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((Spinner) ayarlariAc(activity).getView().findViewById(R.id.spin_reciter)).getCount());
    }

    @Test
    public void aListArrivingAfterAyarlarIsLeftIsStillCached() throws Exception {
        // Port 0 takes any free loopback port, and a backlog of 1 is enough for the single
        // request; the 15 s timeout keeps accept from blocking forever.
        ServerSocket yavas = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        yavas.setSoTimeout(15000);
        pref.edit().putString("ses_liste_url", "http://127.0.0.1:" + yavas.getLocalPort() + "/ffaudio.txt").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.dokun(MainActivityTest.menu(activity), 9);
        // Blocks until opening Ayarlar makes the app request the list; the response is held back
        // so Ayarlar can be left first.
        Socket istek = yavas.accept();
        MainActivityTest.kareCiz(activity);
        // Back is pressed while the request is still open, so the response arrives with
        // FragmentGorunumArapca on screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivityTest.acik(activity) instanceof FragmentGorunumArapca);

        final String liste = "{\"domain\": \"http://127.0.0.1/ses/\", \"liste\": []}";
        // The body is all ASCII, so its char length equals its UTF-8 byte length and
        // Content-Length is exact.
        istek.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + liste.length()
                + "\r\nConnection: close\r\n\r\n" + liste).getBytes("UTF-8"));
        istek.close();
        yavas.close();
        // Passes only if the response is written to the cache even though the fragment that
        // requested it is gone.
        bekle(() -> liste.equals(pref.getString("json_string", null)));
    }

    /** From Ayarlar (reciter afasy, high quality if asked), opens the audio list and downloads row 0 (sure 1). */
    static ListView fatihaIndir(MainActivity activity, boolean yuksek) throws Exception {
        View ayarlar = ayarlariAc(activity).getView();
        // One click switches quality from low to high, since sifirla reset it to low.
        if (yuksek)
            ayarlar.findViewById(R.id.checkYuksek).performClick();
        ayarlar.findViewById(R.id.btnDownload).performClick();
        // Lets the list fragment's transaction commit before its ListView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView liste = (ListView) MainActivityTest.acik(activity).getView().findViewById(R.id.listSesDosyalari);
        satir(liste, 0).findViewById(R.id.btnIndir).performClick();
        return liste;
    }

    static View satir(ListView liste, int position) {
        // A ListView creates its child rows only during layout, so a fixed 480x800 pass makes rows
        // exist before getChildAt.
        liste.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        liste.layout(0, 0, 480, 800);
        // Children are numbered from the first visible row, so position must be on screen or
        // getChildAt returns null.
        return liste.getChildAt(position - liste.getFirstVisiblePosition());
    }

    static String durum(ListView liste, int position) {
        return ((TextView) satir(liste, position).findViewById(R.id.txtDurum)).getText().toString();
    }

    @Test
    public void sesListesiDownloadsAndUnpacksASure() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView liste = fatihaIndir(activity, false);
        assertEquals(4, liste.getCount());
        assertEquals("1. Fâtiha", ((TextView) satir(liste, 0).findViewById(R.id.txtSureAdi)).getText().toString());
        // The status text starts with İndiriliyor while the download runs and the progress bar is
        // shown; untouched rows read İndirilmedi.
        assertTrue(durum(liste, 0).startsWith("İndiriliyor"));
        assertEquals(View.VISIBLE, satir(liste, 0).findViewById(R.id.progressIndir).getVisibility());
        assertEquals("İndirilmedi", durum(liste, 1));

        // A finished row disables its button and hides its progress bar.
        bekle(() -> durum(liste, 0).equals("İndirildi"));
        assertFalse(satir(liste, 0).findViewById(R.id.btnIndir).isEnabled());
        assertEquals(View.GONE, satir(liste, 0).findViewById(R.id.progressIndir).getVisibility());
        File klasor = new File(activity.getExternalFilesDir("FeyzulFurkan"), "afasy_low");
        // The zip for sure 1 unpacks into afasy_low, named reciter_quality, as seven files.
        assertEquals(7, klasor.list().length);
        for (int ayet = 1; ayet <= 7; ayet++) {
            // "00100" + ayet gives 001001 to 001007, which holds only for one-digit ayet numbers.
            assertTrue(FragmentSesListe.isFileDownloaded("afasy_low/00100" + ayet + ".mp3", activity));
        }
        byte[] mp3 = Files.readAllBytes(new File(klasor, "001003.mp3").toPath());
        assertEquals((byte) 0xFF, mp3[0]);
        // ISO-8859-1 maps each byte to one char, so any file decodes and the check finds its own
        // name inside the bytes.
        assertTrue(new String(mp3, "ISO-8859-1").contains("001003.mp3"));

        // Back returns to Ayarlar and clears the list's flag
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivityTest.acik(activity) instanceof FragmentAyarlar);
        assertFalse(FragmentSesListe.isOpen);
    }

    /** Downloads sure 1 (normal quality) through Ayarlar and comes back to the Arapça page with Back. */
    static FragmentGorunumArapca indirVeDon(MainActivity activity) throws Exception {
        // Row 0 is sure 1, the only one fatihaIndir downloads.
        return don(activity, fatihaIndir(activity, false), 0);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T don(MainActivity activity, final ListView liste, final int satir) throws Exception {
        // Waits for the row, then one Back returns to Ayarlar and a second to the reading view.
        bekle(() -> durum(liste, satir).equals("İndirildi"));
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // every file plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The cast is unchecked; the caller's T must match whichever fragment the two Backs leave
        // on screen.
        return (T) MainActivityTest.acik(activity);
    }

    /** From Ayarlar, downloads İhlâs and Felak (rows 1 and 2) and comes back to the reading view. */
    static Fragment ihlasFelakIndir(MainActivity activity) throws Exception {
        ayarlariAc(activity).getView().findViewById(R.id.btnDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView liste = (ListView) MainActivityTest.acik(activity).getView().findViewById(R.id.listSesDosyalari);
        // Rows are downloaded one after another: row 2 is tapped only once row 1 has finished, and
        // don waits for row 2.
        satir(liste, 1).findViewById(R.id.btnIndir).performClick();
        bekle(() -> durum(liste, 1).equals("İndirildi"));
        satir(liste, 2).findViewById(R.id.btnIndir).performClick();
        return don(activity, liste, 2);
    }

    /** Taps the n-th ayet (0-based) of the page's first sure. */
    static void ayeteDokun(FragmentGorunumArapca arapca, int n) {
        ayeteDokun(arapca, 0, n);
    }

    /** Taps the n-th ayet (0-based) of the page's sure in row `sure`, in the Arapça or Hatim view. */
    static void ayeteDokun(Fragment gorunum, int sure, int n) {
        RecyclerView rv = (RecyclerView) gorunum.getView().findViewById(R.id.recyclerArapca);
        // Scrolling to row sure and running a measure and layout at the current size makes the
        // RecyclerView bind that row's view holder.
        rv.scrollToPosition(sure);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        TextView ayetler = (TextView) rv.findViewHolderForAdapterPosition(sure).itemView.findViewById(R.id.txtAyetler);
        final Spanned metin = (Spanned) ayetler.getText();
        ClickableSpan[] spans = metin.getSpans(0, metin.length(), ClickableSpan.class);
        // Sorting by start offset makes spans[n] the n-th ayet in text order, whatever order
        // getSpans returns.
        Arrays.sort(spans, (a, b) -> metin.getSpanStart(a) - metin.getSpanStart(b));
        spans[n].onClick(ayetler);
        // Runs the work the tap posts, such as preparing and starting the player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name of the downloaded file the player holds, or null. */
    static String calan(MainActivity activity) {
        return calan(activity, "afasy_low");
    }

    static String calan(MainActivity activity, String klasorAdi) {
        return calan(activity, klasorAdi, FragmentGorunumArapca.mp);
    }

    static String calan(MainActivity activity, String klasorAdi, MediaPlayer mp) {
        File klasor = new File(activity.getExternalFilesDir("FeyzulFurkan"), klasorAdi);
        // The player's current data source is compared with a data source built from each file's
        // absolute path; the first match gives the name.
        DataSource ds = shadowOf(mp).getDataSource();
        // The folder must exist, since list() on a missing directory returns null.
        for (String ad : klasor.list())
            if (DataSource.toDataSource(new File(klasor, ad).getAbsolutePath()).equals(ds))
                return ad;
        return null;
    }

    static void birSaniye() {
        // Advances only virtual main-looper time; with 1 s files this ends the current ayet and
        // starts the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static String ikon(MainActivity activity, String ad) {
        // A throwaway button turns an icon name into the text it displays, so the play button is
        // compared without hard-coding the glyph.
        BootstrapButton b = new BootstrapButton(activity);
        b.setFontAwesomeIcon(ad);
        return b.getText().toString();
    }

    @Test
    public void ayetTapPlaysItsDownloadedFile() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentGorunumArapca arapca = (FragmentGorunumArapca) MainActivityTest.acik(activity);
        ayeteDokun(arapca, 2);
        // Before any download a tap only shows this toast and plays nothing.
        assertEquals("Ses dosyası bulunamadı Ayarlar menüsünden yükleyebilirsiniz..", ShadowToast.getTextOfLatestToast());
        assertFalse(FragmentGorunumArapca.mp.isPlaying());

        arapca = indirVeDon(activity);
        View v = arapca.getView();
        ayeteDokun(arapca, 2);
        MainActivityTest.kareCiz(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) v.findViewById(R.id.slidinpPanel)).getPanelState());
        RangeBar aralik = (RangeBar) v.findViewById(R.id.rangeAyet);
        // Tapping the third ayet (index 2) sets the range to the rest of the sure: indexes 2 to 6
        // of Fâtiha's seven ayets.
        assertEquals(2, aralik.getLeftIndex());
        assertEquals(6, aralik.getRightIndex());
        assertEquals("001003.mp3", calan(activity));
        assertTrue(FragmentGorunumArapca.mp.isPlaying());

        birSaniye();
        assertEquals("001004.mp3", calan(activity));
        BootstrapButton play = (BootstrapButton) v.findViewById(R.id.btnPlay);
        assertEquals(ikon(activity, "fa_pause"), play.getText().toString());
        // Next and Prev jump between files at once without waiting for a file to end.
        v.findViewById(R.id.btnNext).performClick();
        assertEquals("001005.mp3", calan(activity));
        v.findViewById(R.id.btnPrev).performClick();
        assertEquals("001004.mp3", calan(activity));

        play.performClick();
        assertFalse(FragmentGorunumArapca.mp.isPlaying());
        assertEquals(ikon(activity, "fa_play"), play.getText().toString());
        // Resuming continues from the paused file, 001004, and does not restart the range.
        play.performClick();
        assertTrue(FragmentGorunumArapca.mp.isPlaying());
        assertEquals("001004.mp3", calan(activity));
    }

    @Test
    public void closingTheActivityStopsTheAyetAudio() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ayeteDokun(indirVeDon(c.get()), 2);
        assertTrue(FragmentGorunumArapca.mp.isPlaying());
        // Tearing the activity down stops the static player, which would otherwise keep playing.
        c.pause().stop().destroy();
        assertFalse(FragmentGorunumArapca.mp.isPlaying());
    }

    @Test
    public void continuousReadingAndRepeatCount() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentGorunumArapca arapca = indirVeDon(activity);
        View v = arapca.getView();

        // sürekli: after the last ayet the page's sure starts again from its first
        v.findViewById(R.id.btnAyetTekrar).performClick();
        AlertDialog secim = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ayetler sürekli okutulsun mu?", shadowOf(secim).getTitle().toString());
        // txtSecim1 turns continuous play on; txtSecim2 turns it off.
        secim.findViewById(R.id.txtSecim1).performClick();
        ayeteDokun(arapca, 6);
        assertEquals("001007.mp3", calan(activity));
        birSaniye();
        // With continuous play, 001007 is followed by 001001, wrapping within the page's sure.
        assertEquals("001001.mp3", calan(activity));
        birSaniye();
        assertEquals("001002.mp3", calan(activity));

        // not sürekli, each ayet twice
        v.findViewById(R.id.btnAyetTekrar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtSecim2).performClick();
        ayeteDokun(arapca, 5);
        v.findViewById(R.id.btnSeciliTekrar).performClick();
        AlertDialog tekrar = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker sayi = bul(tekrar.getWindow().getDecorView(), NumberPicker.class);
        // The repeat picker allows 1 to 10 plays of each ayet.
        assertEquals(1, sayi.getMinValue());
        assertEquals(10, sayi.getMaxValue());
        sayi.setValue(2);
        tekrar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("001006.mp3", calan(activity));
        birSaniye();
        // With 2 repeats each file plays twice: 001006, 001006, 001007, 001007, and the player
        // stops within the next five seconds.
        assertEquals("001006.mp3", calan(activity));
        birSaniye();
        assertEquals("001007.mp3", calan(activity));
        for (int i = 0; i < 5; i++)
            birSaniye();
        assertFalse(FragmentGorunumArapca.mp.isPlaying());
    }

    /** The files the player plays from now on, one a second: at most n, or until it stops. */
    static List<String> calinanlar(MainActivity activity, MediaPlayer mp, int n) {
        List<String> adlar = new ArrayList<String>();
        // One sample per second, taken before the second passes, so each list entry is one played
        // file; it ends after n entries or once the player stops.
        while (adlar.size() < n && mp.isPlaying()) {
            adlar.add(calan(activity, "afasy_low", mp));
            birSaniye();
        }
        return adlar;
    }

    /** Chooses kez in the Tekrar picker of the view's audio panel. */
    static void tekrarSec(Fragment gorunum, int kez) {
        gorunum.getView().findViewById(R.id.btnSeciliTekrar).performClick();
        AlertDialog tekrar = ShadowAlertDialog.getLatestAlertDialog();
        bul(tekrar.getWindow().getDecorView(), NumberPicker.class).setValue(kez);
        tekrar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts in view gorunum, on page 604 (İhlâs, Felak, Nâs) in both the Arapça and the Hatim view. */
    private MainActivity sayfa604(int gorunum) {
        // firsLogin 1 and lastpage 604 let the app open on the last page directly; gorunum picks
        // the starting view, 3 being the one whose taps drive FragmentGorunumHatim.mp.
        pref.edit().putInt("gorunum", gorunum).putInt("lastpage", 604).putInt("lastpagehatim", 604)
                .putInt("firsLogin", 1).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment hatimAc(MainActivity activity) {
        // Drawer item 4 shows the Hatim view.
        MainActivityTest.dokun(MainActivityTest.menu(activity), 4);
        MainActivityTest.kareCiz(activity);
        return MainActivityTest.acik(activity);
    }

    @Test
    public void eachAyetTapStartsItsOwnRange() throws Exception {
        MainActivity activity = sayfa604(0);
        Fragment arapca = ihlasFelakIndir(activity);
        ayeteDokun(arapca, 1, 2); // Felak 3
        // Tapping Felak 3 plays 113003 at once.
        assertEquals("113003.mp3", calan(activity));
        ayeteDokun(arapca, 0, 3); // İhlâs 4
        tekrarSec(arapca, 2);
        // The new tap on İhlâs 4 replaces Felak's range: the list holds only 112004 twice, then
        // the player stops.
        assertEquals(Arrays.asList("112004.mp3", "112004.mp3"), calinanlar(activity, FragmentGorunumArapca.mp, 10));

        // Hatim, sürekli: after İhlâs, Felak loops over its own five ayets
        Fragment hatim = hatimAc(activity);
        // Tapping İhlâs 1 first gives Hatim a sound source before the repeat mode dialog is
        // opened.
        ayeteDokun(hatim, 0, 0);
        hatim.getView().findViewById(R.id.btnAyetTekrar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtSecim1).performClick();
        ayeteDokun(hatim, 1, 3); // Felak 4
        // Continuous play from Felak 4 wraps within Felak's own five ayets: 4, 5, 1, 2, 3, 4, 5,
        // 1.
        assertEquals(Arrays.asList("113004.mp3", "113005.mp3", "113001.mp3", "113002.mp3", "113003.mp3",
                "113004.mp3", "113005.mp3", "113001.mp3"), calinanlar(activity, FragmentGorunumHatim.mp, 8));
    }

    @Test
    public void tekrarPlaysTheLastAyetAsOftenAsTheOthers() throws Exception {
        MainActivity activity = sayfa604(0);
        Fragment arapca = ihlasFelakIndir(activity);
        ayeteDokun(arapca, 0, 1); // İhlâs 2
        tekrarSec(arapca, 3);
        // From İhlâs 2 with 3 repeats, each of ayets 2, 3 and 4 plays three times, nine files,
        // then playback stops below the cap of 20.
        assertEquals(Arrays.asList("112002.mp3", "112002.mp3", "112002.mp3", "112003.mp3", "112003.mp3",
                "112003.mp3", "112004.mp3", "112004.mp3", "112004.mp3"), calinanlar(activity, FragmentGorunumArapca.mp, 20));

        Fragment hatim = hatimAc(activity);
        ayeteDokun(hatim, 1, 3); // Felak 4
        tekrarSec(hatim, 2);
        // In Hatim, Felak 4 with 2 repeats gives 4, 4, 5, 5, so the last ayet repeats as often as
        // the others.
        assertEquals(Arrays.asList("113004.mp3", "113004.mp3", "113005.mp3", "113005.mp3"),
                calinanlar(activity, FragmentGorunumHatim.mp, 20));
    }

    /** Plays on page 1 (Bakara, not downloaded) and goes back to page 0: sürekli loops over all of Fâtiha. */
    @Test
    public void aNewPageGivesPlaybackItsOwnRange() throws Exception {
        pref.edit().putInt("lastpage", 1).putInt("lastpagehatim", 1).putInt("firsLogin", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment gorunum = indirVeDon(activity);
        List<String> fatiha = new ArrayList<String>();
        for (int k = 0; k < 14; k++)
            fatiha.add("00100" + (k % 7 + 1) + ".mp3");
        for (MediaPlayer mp : Arrays.asList(FragmentGorunumArapca.mp, FragmentGorunumHatim.mp)) {
            View v = gorunum.getView();
            v.findViewById(R.id.btnPlay).performClick();
            // Play on the first page does nothing, since its sure was not downloaded.
            assertFalse(mp.isPlaying());
            // Each view has its own previous-page button; the Arapça view is checked first, then
            // Hatim after hatimAc.
            v.findViewById(mp == FragmentGorunumArapca.mp ? R.id.btnOncekiSayfa : R.id.btnOncekiSayfaHatim).performClick();
            v.findViewById(R.id.btnAyetTekrar).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtSecim1).performClick();
            v.findViewById(R.id.btnPlay).performClick();
            assertEquals(fatiha, calinanlar(activity, mp, 14));
            // After the second pass this opens Hatim once more; the loop ends there.
            gorunum = hatimAc(activity);
        }
    }

    @Test
    public void leavingHatimStopsItsPlayer() throws Exception {
        MainActivity activity = sayfa604(3);
        // Started in the Hatim view, the tap plays through FragmentGorunumHatim.mp.
        ayeteDokun(ihlasFelakIndir(activity), 0, 0);
        assertTrue(FragmentGorunumHatim.mp.isPlaying());
        MainActivityTest.dokun(MainActivityTest.menu(activity), 9);
        // Opening another drawer item stops the Hatim player.
        assertFalse(FragmentGorunumHatim.mp.isPlaying());

        MainActivityTest.kareCiz(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ayeteDokun(MainActivityTest.acik(activity), 0, 0);
        assertTrue(FragmentGorunumHatim.mp.isPlaying());
        activity.onBackPressed();
        // Back from the Hatim view also stops its player.
        assertFalse(FragmentGorunumHatim.mp.isPlaying());
    }

    static <T> T bul(View v, Class<T> tip) {
        // A depth-first search, checking each view before its children, returns the first view of
        // type tip, or null if none matches.
        if (tip.isInstance(v))
            return tip.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = bul(((ViewGroup) v).getChildAt(i), tip);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void highQualityUsesTheHighPathsAndFolder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView liste = fatihaIndir(activity, true);
        // Checking the box first makes the list header show high quality.
        assertEquals("Afasy (yüksek kalite)", ((TextView) MainActivityTest.acik(activity).getView()
                .findViewById(R.id.txtOkuyanAdi)).getText().toString());
        // Sure 114 has an empty high path, so its row says no file exists in this quality and its
        // button is disabled.
        assertEquals("Bu kalitede dosya yok", durum(liste, 3));
        assertFalse(satir(liste, 3).findViewById(R.id.btnIndir).isEnabled());
        FragmentGorunumArapca arapca = don(activity, liste, 0);
        // High-quality files go to afasy_high; the low folder has no Fâtiha files.
        assertEquals(7, new File(activity.getExternalFilesDir("FeyzulFurkan"), "afasy_high").list().length);
        assertFalse(FragmentSesListe.isFileDownloaded("afasy_low/001001.mp3", activity));
        ayeteDokun(arapca, 0);
        // Playback then uses the afasy_high copy, found by passing that folder to calan.
        assertEquals("001001.mp3", calan(activity, "afasy_high"));
    }
}
