/*
 * Runs python3 stubs/server/servers.py as a child process on a port it picks itself, echoes its
 * output until the line "HAZIR port=N", and stores URLs on that port in the ses_liste_url and
 * geribildirim_url preferences. durdur ends the process and deletes the temporary messages file.
 */
package com.ixlevo.ffandroid;

import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in servers of stubs/server on a free port of 127.0.0.1 and points the app's two
 * address settings at them.
 */
public class StandInSunucu {

    public final Process process;
    public final String adres;
    public final File mesajlar;

    public StandInSunucu() throws IOException {
        mesajlar = File.createTempFile("geribildirim", ".jsonl");
        // Port 0 lets the server choose a free port; its error output is discarded.
        process = new ProcessBuilder("python3", "stubs/server/servers.py", "--port", "0",
                "--mesajlar", mesajlar.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader satirlar = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String satir;
        while ((satir = satirlar.readLine()) != null && !satir.startsWith("HAZIR port=")) {
            System.out.println(satir);
        }
        // A null line means the output closed before the ready line came.
        if (satir == null)
            throw new IOException("stand-in servers did not start");
        adres = "http://127.0.0.1:" + satir.substring("HAZIR port=".length());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ses_liste_url", adres + "/ffaudio.txt")
                .putString("geribildirim_url", adres + "/Handler.ashx?op=mesajgonder")
                .commit();
    }

    public void durdur() {
        process.destroy();
        mesajlar.delete();
    }
}
