/*
 * Lists the sures of one reciter and downloads a sure's audio on request. SesDosyasiAdapter builds
 * each row from the reciter's file list and the files already on disk; its İndir button calls
 * onValuesSelected, which marks the row busy and starts a SesIndir task. The task downloads the
 * zip on a worker thread, feeds progress into the adapter's per-row arrays and unpacks the files
 * into the reciter's folder. onPostExecute then clears the row's busy state, so the row again
 * shows what is on disk. The quality is read once per view creation and decides both the zip
 * address and the target folder.
 */
package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevo.ffandroid.Identities.Reciter;
import com.ixlevo.ffandroid.Identities.ReciterFile;
import com.ixlevo.ffandroid.Listeners.IDownloadListener;
import com.ixlevo.ffandroid.Listeners.OnProgressBarListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Audio files of the reciter given in the "reciter" argument, one row per sure. A row's İndir
 * fetches the sure's zip in the chosen quality ("low" the low path, anything else the high one),
 * shows the progress on the row and unpacks its SSSAAA.mp3 files into
 * FeyzulFurkan/<reciterName>_<low|high>/ of the app's external files, where the players look.
 */
public class FragmentSesListe extends Fragment implements IDownloadListener {

    /**
     * True while the list shows; MainActivity's Back reads it.
     */
    public static boolean isOpen = false;

    /**
     * Application context, which outlives the activity, so the download callbacks can still use it
     * for resources and the Toast.
     */
    private Context context;
    private Reciter reciter;
    /**
     * Read once in onCreateView, so changing the preference while this view exists changes neither
     * the folder nor the addresses until the view is recreated.
     */
    private String sesKalite;
    private ArrayList<ReciterFile> dosyalar = new ArrayList<>();
    private SesDosyasiAdapter adapter;

    public static FragmentSesListe newInstance() {
        return new FragmentSesListe();
    }

    /**
     * relative is a path under the app's external "FeyzulFurkan" folder, e.g. "afasy_low/001001.mp3".
     */
    public static boolean isFileDownloaded(String relative, Context context) {
        File dir = context.getExternalFilesDir("FeyzulFurkan");
        // getExternalFilesDir returns null when external storage is unavailable, and every file
        // then counts as missing.
        return dir != null && new File(dir, relative).isFile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ses_liste, container, false);
        context = getActivity().getApplicationContext();
        // The players read the stored quality, so the files go where they will look.
        sesKalite = PreferenceManager.getDefaultSharedPreferences(context).getString("ses_kalite", MainActivity.AUDİO_QUALİTY);

        TextView txtOkuyanAdi = (TextView) v.findViewById(R.id.txtOkuyanAdi);
        if (getArguments() != null)
            reciter = (Reciter) getArguments().getSerializable("reciter");
        if (reciter == null) {
            // The reciter list of Ayarlar has not arrived yet.
            txtOkuyanAdi.setText("Okuyan listesi alınamadı");
        } else {
            // Must happen before the adapter is built below, because the adapter sizes its per-row
            // arrays from this list once.
            dosyalar = reciter.getArrayListReciterFile();
            txtOkuyanAdi.setText(reciter.getReciterDisplayName() + (sesKalite.equals("low") ? " (normal kalite)" : " (yüksek kalite)"));
        }

        ListView listSesDosyalari = (ListView) v.findViewById(R.id.listSesDosyalari);
        // The adapter constructor reads context and dosyalar from this fragment, so both must be
        // set before this line.
        adapter = new SesDosyasiAdapter(this);
        listSesDosyalari.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOpen = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOpen = false;
    }

    /**
     * Folder of the chosen reciter and quality, relative to "FeyzulFurkan".
     */
    private String klasorAdi() {
        // Any quality other than "low" maps to "_high", matching zipAdresi; for example, reciter
        // name "x" at "high" gives "x_high".
        return reciter.getReciterName() + (sesKalite.equals("low") ? "_low" : "_high");
    }

    private String zipAdresi(ReciterFile dosya) {
        return sesKalite.equals("low") ? dosya.getLowfilePath() : dosya.getHighFilePath();
    }

    /**
     * A sure is there when every ayet file of it, SSS001.mp3 up to its last ayet, is in the folder.
     */
    boolean isSureDownloaded(int sureNo) {
        // Ayet counts per sure, where index 0 holds sure 1; sure numbers outside the array return
        // false rather than causing an index error.
        int[] ayetSayilari = context.getResources().getIntArray(R.array.Sure_Ayet_Sayisi);
        if (sureNo < 1 || sureNo > ayetSayilari.length)
            return false;
        // Three digits each, padded as the players pad them: sure 1, ayet 7 gives "001007.mp3".
        String sure = ("00" + sureNo).substring(String.valueOf(sureNo).length() - 1);
        // Each ayet costs one file-system check, and getView calls this for every bound row, so
        // the checks run on the UI thread. Padding keeps the last three digits: sure 12 gives
        // "0012".substring(1) = "012", and sure 114 gives "00114".substring(2) = "114".
        for (int ayet = 1; ayet <= ayetSayilari[sureNo - 1]; ayet++) {
            String ayetNo = ("00" + ayet).substring(String.valueOf(ayet).length() - 1);
            if (!isFileDownloaded(klasorAdi() + "/" + sure + ayetNo + ".mp3", context))
                return false;
        }
        return true;
    }

    /**
     * Called by a row's İndir button with the zip address of the row's sure.
     */
    @Override
    public void onValuesSelected(String pZipName, final int pPosition) {
        if (adapter.indiriliyor[pPosition])
            return;
        adapter.indiriliyor[pPosition] = true;
        // Redraws at once so the row shows its busy state before the first progress report
        // arrives.
        adapter.notifyDataSetChanged();
        File hedef = new File(context.getExternalFilesDir("FeyzulFurkan"), klasorAdi());
        // AsyncTask runs onProgressUpdate and onPostExecute on the main thread, so the adapter's
        // arrays are written only there. execute() uses the default serial executor, so downloads
        // started on several rows run one after another while each row shows as downloading.
        new SesIndir(pZipName, hedef, context.getCacheDir(), new OnProgressBarListener() {
            @Override
            public void onProgressChange(int current, int max) {
                adapter.mevcut[pPosition] = current;
                adapter.toplam[pPosition] = max;
                adapter.notifyDataSetChanged();
            }
        }) {
            @Override
            protected void onPostExecute(Boolean basarili) {
                // Clearing the state lets the next getView check the disk again, so a finished
                // sure then reads "İndirildi" with no separate success message.
                adapter.indiriliyor[pPosition] = false;
                adapter.mevcut[pPosition] = 0;
                adapter.toplam[pPosition] = 0;
                adapter.notifyDataSetChanged();
                // A false result covers a non-200 response, a target folder that cannot be
                // created, any IOException and a zip with no mp3 entry.
                if (!basarili)
                    Toast.makeText(context, "İndirme başarısız oldu", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Fetches one zip to the cache folder, reporting bytes read against the length the server
     * gives (0 when unknown), then unpacks its .mp3 entries into the target folder.
     */
    static class SesIndir extends AsyncTask<Void, Integer, Boolean> {
        private final String adres;
        private final File hedefKlasor;
        private final File geciciKlasor;
        private final OnProgressBarListener progressListener;

        SesIndir(String adres, File hedefKlasor, File geciciKlasor, OnProgressBarListener progressListener) {
            this.adres = adres;
            this.hedefKlasor = hedefKlasor;
            this.geciciKlasor = geciciKlasor;
            this.progressListener = progressListener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File zip = null;
            try {
                // The zip goes to a temporary file in the cache folder, which the finally block
                // deletes whether the task succeeds or fails.
                zip = File.createTempFile("ses", ".zip", geciciKlasor);
                HttpURLConnection conn = (HttpURLConnection) new URL(adres).openConnection();
                // Allows 15 seconds for connecting and 15 seconds between reads; a timeout
                // surfaces as an IOException, and the task returns false.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    return false;
                }
                // This is -1 when the server gives no length; Math.max below turns that into 0,
                // which the row shows as an indeterminate bar.
                int toplam = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(zip);
                byte[] buffer = new byte[8192];
                int okunan = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    okunan += n;
                    // One report per read of up to 8 KB, so a 2,048,000-byte zip gives at least
                    // 250 reports, each of which redraws the list.
                    publishProgress(okunan, Math.max(toplam, 0));
                }
                out.close();
                in.close();
                conn.disconnect();

                if (!hedefKlasor.isDirectory() && !hedefKlasor.mkdirs())
                    return false;
                int mp3Sayisi = 0;
                ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    // The files go flat into the target folder, where the players look.
                    String ad = new File(entry.getName()).getName();
                    // getName drops any directory part, so "x/001001.mp3" lands as "001001.mp3".
                    // The suffix test ignores case, so ".MP3" is accepted; anything else is
                    // skipped, and an existing file of the same name is overwritten.
                    if (entry.isDirectory() || !ad.toLowerCase().endsWith(".mp3"))
                        continue;
                    OutputStream dosya = new FileOutputStream(new File(hedefKlasor, ad));
                    while ((n = zin.read(buffer)) != -1) {
                        dosya.write(buffer, 0, n);
                    }
                    dosya.close();
                    mp3Sayisi++;
                }
                zin.close();
                // One mp3 is enough to count as success; whether the sure is complete is decided
                // later by isSureDownloaded.
                return mp3Sayisi > 0;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (zip != null)
                    zip.delete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the number of bytes read so far and values[1] the total length or 0;
            // both pass to the row's listener in the fragment.
            progressListener.onProgressChange(values[0], values[1]);
        }
    }

    /**
     * One row per sure: its name, its state (there, missing at this quality, or the progress of a
     * running download) and the İndir button, which reports to the IDownloadListener.
     */
    static class SesDosyasiAdapter extends BaseAdapter {
        private final FragmentSesListe fragment;
        private final IDownloadListener downloadListener;
        private final String[] sureAdlari;
        /**
         * Per-row download state, indexed by list position and sized once in the constructor: a
         * busy flag, bytes read and total bytes.
         */
        final boolean[] indiriliyor;
        final int[] mevcut;
        final int[] toplam;

        SesDosyasiAdapter(FragmentSesListe fragment) {
            this.fragment = fragment;
            this.downloadListener = fragment;
            this.sureAdlari = fragment.context.getResources().getStringArray(R.array.Sure_Dizilis);
            int adet = fragment.dosyalar.size();
            indiriliyor = new boolean[adet];
            mevcut = new int[adet];
            toplam = new int[adet];
        }

        @Override
        public int getCount() {
            return fragment.dosyalar.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.dosyalar.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ses_dosyasi, parent, false);
            TextView txtSureAdi = (TextView) row.findViewById(R.id.txtSureAdi);
            TextView txtDurum = (TextView) row.findViewById(R.id.txtDurum);
            ProgressBar progressIndir = (ProgressBar) row.findViewById(R.id.progressIndir);
            Button btnIndir = (Button) row.findViewById(R.id.btnIndir);

            ReciterFile dosya = fragment.dosyalar.get(position);
            // The entry's sure number must parse as an integer after trimming, so " 2 " gives 2; a
            // number outside the name array shows an empty name.
            int sureNo = Integer.parseInt(dosya.getSureNo().trim());
            String sureAdi = sureNo >= 1 && sureNo <= sureAdlari.length ? sureAdlari[sureNo - 1] : "";
            txtSureAdi.setText(sureNo + ". " + sureAdi);

            final String adres = fragment.zipAdresi(dosya);
            boolean bulunuyor = fragment.isSureDownloaded(sureNo);
            if (indiriliyor[position]) {
                progressIndir.setVisibility(View.VISIBLE);
                // An unknown total (0) shows an indeterminate bar, and the max is at least 1, so
                // the bar never gets a zero range.
                progressIndir.setIndeterminate(toplam[position] <= 0);
                progressIndir.setMax(Math.max(toplam[position], 1));
                progressIndir.setProgress(mevcut[position]);
                // The percentage uses long arithmetic so the product cannot overflow: 512,000 of
                // 2,048,000 bytes gives 100·512000/2048000 = 25.
                txtDurum.setText(toplam[position] > 0 ? "İndiriliyor %" + (100L * mevcut[position] / toplam[position]) : "İndiriliyor");
            } else {
                progressIndir.setVisibility(View.GONE);
                if (bulunuyor)
                    txtDurum.setText("İndirildi");
                else if (adres == null || adres.equals(""))
                    txtDurum.setText("Bu kalitede dosya yok");
                else
                    txtDurum.setText("İndirilmedi");
            }
            // The button is enabled only for a row that is not downloading, is not already
            // complete on disk and has a non-empty address at the chosen quality.
            btnIndir.setEnabled(!indiriliyor[position] && !bulunuyor && adres != null && !adres.equals(""));
            // Set on every bind because rows are recycled; it captures this row's address and
            // position.
            btnIndir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadListener.onValuesSelected(adres, position);
                }
            });
            return row;
        }
    }
}
