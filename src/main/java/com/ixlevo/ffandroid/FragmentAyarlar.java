/*
 * Builds a settings screen whose controls read from and write to static fields on MainActivity,
 * persisting each change through MainActivity.SetPref. onCreateView inflates the layout, seeds
 * every control from those fields or from preferences, attaches listeners, and then starts an
 * AsyncTask. That task downloads a JSON reciter list, caches it in preferences (falling back to
 * the cache when the call returns null), parses it into Reciter objects with per-sura ReciterFile
 * paths, and fills the reciter spinner on the UI thread. The chosen reciter is kept in
 * reciterSelected and passed as a Serializable argument when FragmentSesListe replaces this
 * fragment. A dialog offers the same quality choice and the same navigation.
 */
package com.ixlevo.ffandroid;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixlevo.ffandroid.Adapters.SpinnerAdapter;
import com.ixlevo.ffandroid.Identities.Reciter;
import com.ixlevo.ffandroid.Identities.ReciterFile;
import com.ixlevo.ffandroid.Utilities.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAyarlar extends Fragment {
    View v;
    private SeekBar seek_tr, seek_ar;
    private ToggleButton tb_kilit, tb_ekran;
    private TextView tv_ornek_tr, tv_ornek_ar;
    private Spinner spin_reciter;
    BootstrapButton btnDownload;
    /**
     * Holds null until the spinner reports a selection, and it is put into the bundle as it
     * stands, even when null.
     */
    Reciter reciterSelected;
    CheckBox checkYuksek;
    SharedPreferences pref;
    /**
     * Filled by the background task; a spinner position is used directly as an index into this
     * list.
     */
    ArrayList<Reciter> arrayListReciter = new ArrayList<>();
    ArrayList<String> arrReciter = new ArrayList<>();
    int spinPosition = 0;


    public FragmentAyarlar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ayarlar, container, false);
        ((MainActivity) getActivity()).setOrientation();
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tv_ornek_ar = (TextView) v.findViewById(R.id.tv_ornek_ar);
        tv_ornek_tr = (TextView) v.findViewById(R.id.tv_ornek_tr);
        seek_tr = (SeekBar) v.findViewById(R.id.seek_tr);
        seek_ar = (SeekBar) v.findViewById(R.id.seek_ar);
        tb_kilit = (ToggleButton) v.findViewById(R.id.tb_kilit);
        tb_ekran = (ToggleButton) v.findViewById(R.id.tb_ekran);
         spin_reciter = (Spinner) v.findViewById(R.id.spin_reciter);
        checkYuksek = (CheckBox) v.findViewById(R.id.checkYuksek);

        btnDownload = (BootstrapButton) v.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Requires Reciter to be Serializable; addToBackStack below lets the back button
                // return to this settings screen.
                args.putSerializable("reciter", reciterSelected);
                Fragment newFragment = FragmentSesListe.newInstance();
                newFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        // Falls back to the current static quality when nothing is stored; any value other than
        // "high" leaves the box unchecked.
        String audioQuality = pref.getString("ses_kalite", MainActivity.AUDİO_QUALİTY);
        if (audioQuality.equals("high")) {
            checkYuksek.setChecked(true);
        } else
            checkYuksek.setChecked(false);

        // Uses a click listener, so it reacts only to taps; by then isChecked already holds the
        // new state.
        checkYuksek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    MainActivity.AUDİO_QUALİTY = "high";
                    ((MainActivity) getActivity()).SetPref("ses_kalite", MainActivity.AUDİO_QUALİTY);
                } else {
                    MainActivity.AUDİO_QUALİTY = "low";
                    ((MainActivity) getActivity()).SetPref("ses_kalite", MainActivity.AUDİO_QUALİTY);
                }


            }
        });

        // Initial states are set before any change listener is attached, so these calls do not
        // write back into preferences.
        tb_kilit.setChecked(MainActivity.YERLESIM_KILITLI);
        tb_ekran.setChecked(MainActivity.EKRAN_ISIGI_ACIK);
        tv_ornek_tr.setTextSize(MainActivity.FONT_SIZE);
        tv_ornek_ar.setTextSize(MainActivity.FONT_SIZE_AR);
        // Progress is the font size minus 8, the inverse of the listeners' progress + 8; for
        // example, a size of 18 gives progress 10.
        seek_ar.setProgress(MainActivity.FONT_SIZE_AR - 8);
        seek_tr.setProgress(MainActivity.FONT_SIZE - 8);


        tb_kilit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.YERLESIM_KILITLI = true;
                    // Stores the orientation the device has at the moment of locking, so the lock
                    // keeps the current orientation.
                    MainActivity.YERLESIM_TERCIH = getResources().getConfiguration().orientation;
                    ((MainActivity) getActivity()).SetPref("yerlesim_kilit", true);
                    ((MainActivity) getActivity()).SetPref("yerlesim_tercih", MainActivity.YERLESIM_TERCIH);
                } else {
                    // Only the flag is cleared; the stored preferred orientation is left
                    // untouched.
                    MainActivity.YERLESIM_KILITLI = false;
                    ((MainActivity) getActivity()).SetPref("yerlesim_kilit", false);
                }

                ((MainActivity) getActivity()).setOrientation();
            }
        });

        tb_ekran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.EKRAN_ISIGI_ACIK = isChecked;
                ((MainActivity) getActivity()).SetPref("ekran_isigi", isChecked);
                ((MainActivity) getActivity()).setEkranIsigiAyarla();
            }
        });

        seek_ar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to size 8; each step of a drag updates the sample text and
                // writes the preference.
                MainActivity.FONT_SIZE_AR = progress + 8;
                tv_ornek_ar.setTextSize(MainActivity.FONT_SIZE_AR);
                ((MainActivity) getActivity()).SetPref("fontsize_ar", MainActivity.FONT_SIZE_AR);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_tr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainActivity.FONT_SIZE = progress + 8;
                tv_ornek_tr.setTextSize(MainActivity.FONT_SIZE);
                ((MainActivity) getActivity()).SetPref("fontsize", MainActivity.FONT_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Started after all listeners are in place; its results reach the spinner only in
        // onPostExecute on the UI thread.
        new GetOkuyanList(getActivity().getApplicationContext()).execute();
        return v;
    }

    public class GetOkuyanList extends AsyncTask<Void, Void, Void> {
        Context context;

        public GetOkuyanList(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Cleared first, so each run rebuilds the list from scratch instead of appending to
            // it.
            arrayListReciter.clear();
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // The list address is taken from a preference, with a built-in default.
            String url = pref.getString("ses_liste_url", "https://files.example/ffaudio.txt");

            // A null response counts as a failed download and triggers the cached-copy fallback
            // below.
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null){
                // Through pref, not the activity: the user may have left this screen meanwhile.
                pref.edit().putString("json_string", jsonStr).apply();
            }else {
                // fall back to the last list that was downloaded
                jsonStr = pref.getString("json_string", null);
            }

            // Expects an object with a "domain" string and a "liste" array; each entry holds
            // reciterName, reciterDisplayName, and a "dosyalar" array of hqPath, lqPath and
            // sureNo.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String defdomain = jsonObj.getString("domain");
                    JSONArray getAllLists = jsonObj.getJSONArray("liste");

                    for (int i = 0; i < getAllLists.length(); i++) {
                        JSONObject listObject = getAllLists.getJSONObject(i);
                        arrReciter.add(listObject.getString("reciterName"));
                        Reciter itemReciter = new Reciter();
                        itemReciter.setReciterName(listObject.getString("reciterName"));
                        itemReciter.setReciterDisplayName(listObject.getString("reciterDisplayName"));
                        ReciterFile reciterFile = null;
                        ArrayList<ReciterFile> arrFiles = new ArrayList<>();

                        JSONArray dosyalarJArray = listObject.getJSONArray("dosyalar");
                        for (int j = 0; j < dosyalarJArray.length(); j++) {

                            JSONObject dosyalarObject = dosyalarJArray.getJSONObject(j);
                            reciterFile = new ReciterFile();
                            // An empty path stays empty; otherwise the path is domain + reciter
                            // name + "/" + file, e.g. "d/" with reciter "abc" and "001.mp3" gives
                            // "d/abc/001.mp3".
                            if (dosyalarObject.get("hqPath").toString().equals(""))
                                reciterFile.setHighFilePath("");
                            else
                                reciterFile.setHighFilePath(defdomain + itemReciter.getReciterName() + "/" + dosyalarObject.get("hqPath"));
                            if (dosyalarObject.get("lqPath").toString().equals(""))
                                reciterFile.setLowfilePath("");
                            else
                                reciterFile.setLowfilePath(defdomain + itemReciter.getReciterName() + "/" + dosyalarObject.get("lqPath"));
                            reciterFile.setSureNo(dosyalarObject.getString("sureNo"));

                            arrFiles.add(reciterFile);

                        }
                        itemReciter.setArrayListReciterFile(arrFiles);
                        arrayListReciter.add(itemReciter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Restores the saved spinner index; any exception from building the adapter or
                // selecting is only printed, and the listener below is attached regardless.
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                        android.R.layout.simple_spinner_item,
                        arrayListReciter);
                spin_reciter.setAdapter(adapter);
                spin_reciter.setSelection(pref.getInt("kuran_reciter", MainActivity.AUDIO_RECITER));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each selection stores the index and name both statically and in preferences; the
            // saved index points to the same reciter only while the list order does not change.
            spin_reciter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    reciterSelected = arrayListReciter.get(position);
                    MainActivity.AUDIO_RECITER = position;
                    MainActivity.AUDIO_RECITER_NAME = reciterSelected.getReciterName();
                    ((MainActivity) getActivity()).SetPref("kuran_reciter", MainActivity.AUDIO_RECITER);
                    ((MainActivity) getActivity()).SetPref("kuran_reciter_name", MainActivity.AUDIO_RECITER_NAME);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }

            });

        }
    }


    /**
     * Detaches the listener, selects without animation, then reattaches it, so this selection
     * change is not reported to the listener.
     */
    private void setSelectionWithoutDispatch(Spinner spinner, int position) {
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Both steps are posted to the spinner's message queue; the listener is reattached in a second
     * post, so it comes back only after the posted selection has been handled.
     */
    private void setSpinnerSelectionWithoutCallingListener(final Spinner spinner, final int selection) {

        final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();

        spinner.setOnItemSelectedListener(null);

        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(selection);
                spinner.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setOnItemSelectedListener(listener);
                    }
                });

            }
        });


    }

    /**
     * Dialog with two quality options that highlight the current choice, plus a link to the audio
     * file list.
     */
    public void showAddSelect(View v) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View addDialogView = inflater.inflate(R.layout.dialog_okuyan_islem, (ViewGroup) v.findViewById(R.id.dialog_root_layout));

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(addDialogView);
        dialog.setTitle("İşlem");

        dialog.setNeutralButton("Kapat", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = dialog.show();

        final TextView txtSecim1 = (TextView) addDialogView.findViewById(R.id.txtSecim1);
        final TextView txtSecim2 = (TextView) addDialogView.findViewById(R.id.txtSecim2);
        final TextView txtSesDosyasi = (TextView) addDialogView.findViewById(R.id.txtSesDosyasi);
        // Here the quality preference defaults to "low", whereas onCreateView defaults to the
        // static MainActivity value.
        seciliRenkAyar(txtSecim1,txtSecim2,pref.getString("ses_kalite", "low"));

        txtSecim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.AUDİO_QUALİTY = "low";
                ((MainActivity) getActivity()).SetPref("ses_kalite", MainActivity.AUDİO_QUALİTY);
                // The highlight is recomputed from the stored preference rather than from the
                // value just set.
                seciliRenkAyar(txtSecim1,txtSecim2,pref.getString("ses_kalite", "low"));
            }
        });
        txtSecim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.AUDİO_QUALİTY = "high";
                ((MainActivity) getActivity()).SetPref("ses_kalite", MainActivity.AUDİO_QUALİTY);
                seciliRenkAyar(txtSecim1,txtSecim2,pref.getString("ses_kalite", "low"));
            }
        });

        txtSesDosyasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the button in onCreateView, this transaction is not added to the back
                // stack, so back does not return here.
                alertDialog.dismiss();
                Bundle args = new Bundle();
                args.putSerializable("reciter", reciterSelected);
                Fragment newFragment = FragmentSesListe.newInstance();
                newFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        });
    }

    /**
     * "low" highlights the first view; any other value, including "high", highlights the second.
     */
    public void seciliRenkAyar(TextView tv1,TextView tv2,String sesKalite){
        if(sesKalite.equals("low")){
            tv1.setBackgroundColor(Color.rgb(0,221,255));
            tv2.setBackgroundColor(Color.WHITE);
        }else{
            tv1.setBackgroundColor(Color.WHITE);
            tv2.setBackgroundColor(Color.rgb(0,221,255));
        }
    }
}
