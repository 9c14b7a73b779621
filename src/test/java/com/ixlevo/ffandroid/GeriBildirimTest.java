/*
 * Drives the feedback screen end to end. Each test opens MainActivity, picks the feedback item
 * from its options menu, builds GeriBildirimGonder from the intent that was started, and fills the
 * form through its views. A StandInSunucu is created before every test and stopped after it; its
 * mesajlar file holds one JSON line per accepted message, and the tests read that file to see what
 * was posted. gonder waits for the answer by polling the main looper, so the code after it sees
 * the form either finished or still open.
 */
package com.ixlevo.ffandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback form, opened from MainActivity's options menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GeriBildirimTest {

    private StandInSunucu sunucu;

    @Before
    public void setUp() throws Exception {
        // menuSelect and isOpen are static, so they are reset here to keep one test's state out of
        // the next activity.
        MainActivity.menuSelect = null;
        FragmentSesListe.isOpen = false;
        sunucu = new StandInSunucu();
    }

    @After
    public void tearDown() {
        sunucu.durdur();
    }

    /** Opens the form through MainActivity's options menu. */
    static GeriBildirimGonder formuAc() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_geribildirimGonder);
        assertEquals("Geri bildirim gönder", item.getTitle().toString());
        main.onOptionsItemSelected(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GeriBildirimGonder.class.getName(), intent.getComponent().getClassName());
        // The form is built from the exact intent MainActivity started, so it begins as it would
        // from the menu.
        return Robolectric.buildActivity(GeriBildirimGonder.class, intent).setup().get();
    }

    /** Taps Konu, picks row n in the spinner dialog and presses Tamam (or İptal). */
    static void konuSec(GeriBildirimGonder form, int n, boolean tamam) {
        form.findViewById(R.id.edtKonu).performClick();
        SpinnerDialog dialog = (SpinnerDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.dialog_spinner);
        // The topic list has three entries; spinner row n is posted as konu n+1, so row 0 gives
        // "1" and row 2 gives "3".
        assertEquals(3, spinner.getCount());
        spinner.setSelection(n);
        // Whichever button is pressed the dialog must close; İptal leaves the topic chosen earlier
        // in the field.
        dialog.findViewById(tamam ? R.id.dialogOK : R.id.dialogCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    static void yaz(GeriBildirimGonder form, String email, String mesaj) {
        ((EditText) form.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.edtMesajiniz)).setText(mesaj);
    }

    static String text(GeriBildirimGonder form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /** Presses Gönder and lets the answer arrive (or time out after 3 s). */
    static void gonder(GeriBildirimGonder form) throws InterruptedException {
        form.findViewById(R.id.btnGonder).performClick();
        // Polls every 20 ms for up to 3 s and idles the main looper each time, so work posted back
        // to the main thread runs; the loop stops early once the form finishes.
        long son = System.currentTimeMillis() + 3000;
        while (!form.isFinishing() && System.currentTimeMillis() < son) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    List<String> mesajlar() throws Exception {
        return Files.readAllLines(sunucu.mesajlar.toPath());
    }

    @Test
    public void formPostsTheMessageAndClosesOnTheAnswer() throws Exception {
        GeriBildirimGonder form = formuAc();
        konuSec(form, 2, true);
        assertEquals("Hata Bildirimi", text(form, R.id.edtKonu));

        // With e-mail and message still empty, Gönder only shows the warning toast and posts
        // nothing.
        form.findViewById(R.id.btnGonder).performClick();
        assertEquals("Lütfen ilgili yerleri boş geçmeyiniz", ShadowToast.getTextOfLatestToast());
        assertTrue(mesajlar().isEmpty());

        yaz(form, "okur@posta.example", "Sayfa 604 açılmıyor.");
        gonder(form);
        assertTrue(form.isFinishing());
        assertEquals("Mesajınız alındı, teşekkür ederiz.", ShadowToast.getTextOfLatestToast());
        JSONObject mesaj = new JSONObject(mesajlar().get(0));
        assertEquals("okur@posta.example", mesaj.getString("email"));
        // Spinner row 2 is posted as konu "3", and versiyon carries the SDK level as text.
        assertEquals("3", mesaj.getString("konu"));
        assertEquals("Sayfa 604 açılmıyor.", mesaj.getString("mesaj"));
        assertEquals("", mesaj.getString("deviceid"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), mesaj.getString("versiyon"));

        form = formuAc();
        // A second form is opened to check that the back image closes it without posting.
        form.findViewById(R.id.imgBacck).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void topicCodesEmptyFieldsAndDeviceName() throws Exception {
        // Rows 0 and 1 are sent in turn, so the server's file holds their messages in that order
        // with konu "1" and "2".
        for (int n = 0; n < 2; n++) {
            GeriBildirimGonder form = formuAc();
            konuSec(form, n, true);
            yaz(form, "okur@posta.example", "Mesaj " + n);
            gonder(form);
            assertTrue(form.isFinishing());
        }
        assertEquals("1", new JSONObject(mesajlar().get(0)).getString("konu"));
        assertEquals("2", new JSONObject(mesajlar().get(1)).getString("konu"));

        GeriBildirimGonder form = formuAc();
        konuSec(form, 1, true);
        // Cancelling after choosing row 2 keeps the topic from the earlier OK, İstek / Öneri.
        konuSec(form, 2, false);
        assertEquals("İstek / Öneri", text(form, R.id.edtKonu));
        // Each pair leaves either the e-mail or the message blank; either gap alone blocks
        // sending.
        String[][] eksik = {{"", "m"}, {"a@b.example", ""}};
        for (String[] alanlar : eksik) {
            ShadowToast.reset();
            yaz(form, alanlar[0], alanlar[1]);
            form.findViewById(R.id.btnGonder).performClick();
            assertEquals("Lütfen ilgili yerleri boş geçmeyiniz", ShadowToast.getTextOfLatestToast());
        }
        // A fresh form with no topic chosen is refused as well, so the topic is required; the file
        // still holds only the two earlier messages.
        form = formuAc();
        yaz(form, "a@b.example", "m");
        ShadowToast.reset();
        form.findViewById(R.id.btnGonder).performClick();
        assertEquals("Lütfen ilgili yerleri boş geçmeyiniz", ShadowToast.getTextOfLatestToast());
        assertEquals(2, mesajlar().size());

        // When the model already begins with the manufacturer, as "ACME X1" does with "acme", the
        // model alone is the device name; otherwise the manufacturer with a capital first letter
        // is put before it, giving "Acme x1".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("ACME X1");
        assertEquals("ACME X1", form.getDeviceName());
        ShadowBuild.setModel("x1");
        assertEquals("Acme x1", form.getDeviceName());
    }

    @Test
    public void failedPostKeepsTheFormOpen() throws Exception {
        GeriBildirimGonder form = formuAc();
        konuSec(form, 0, true);
        // the server refuses an address without "@"
        yaz(form, "okur", "Merhaba");
        gonder(form);
        assertFalse(form.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The feedback URL is read from default preferences under "geribildirim_url"; pointing it
        // at another local port keeps the post from reaching the server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("geribildirim_url", "http://127.0.0.1:9/Handler.ashx?op=mesajgonder").commit();
        yaz(form, "okur@posta.example", "Merhaba");
        gonder(form);
        // After the failed post the form stays open with every field as typed (row 0 shows as
        // Görüş), and nothing reaches the server's file.
        assertFalse(form.isFinishing());
        assertEquals("okur@posta.example", text(form, R.id.edtEmail));
        assertEquals("Görüş", text(form, R.id.edtKonu));
        assertEquals("Merhaba", text(form, R.id.edtMesajiniz));
        assertTrue(mesajlar().isEmpty());
    }
}
