/*
 * Collects a feedback form and posts it as JSON to a server. The subject field is filled only
 * through a SpinnerDialog built from arrKonuTip. The send button checks that email, subject and
 * message are non-empty, then fills a MessageModel with the device name and SDK level. sendMessage
 * turns the model into a JSON body and posts it to the URL stored under the "geribildirim_url"
 * preference. The reply's "result" field is parsed as a second JSON document, and its "Message" is
 * shown in a toast before the activity closes.
 */
package com.ixlevo.ffandroid;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GeriBildirimGonder extends AppCompatActivity {
    Spinner dialog_spinner;
    EditText txtemail, txtmesaj, txtkonu, txtisim;
    Button btnGonder;
    /**
     * Subject labels in dialog order; positions 0, 1 and 2 correspond to the codes "1", "2" and
     * "3" sent by the send handler, so these strings and the comparisons there must stay
     * identical.
     */
    ArrayList<String> arrKonuTip = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geri_bildirim);


        arrKonuTip.add("Görüş");
        arrKonuTip.add("İstek / Öneri");
        arrKonuTip.add("Hata Bildirimi");

        txtemail = (EditText) findViewById(R.id.edtEmail);
        txtkonu = (EditText) findViewById(R.id.edtKonu);
        txtkonu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker with row 0 preselected, whatever subject was chosen before.
                showKonumDialog(0);
            }
        });
        txtmesaj = (EditText) findViewById(R.id.edtMesajiniz);
        btnGonder = (Button) findViewById(R.id.btnGonder);
        btnGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // An empty subject means the picker was never confirmed, and sending is blocked
                // here.
                if(txtemail.getText().length()==0 || txtkonu.getText().length() ==0 || txtmesaj.getText().length() ==0)
                {
                    Toast.makeText(GeriBildirimGonder.this, "Lütfen ilgili yerleri boş geçmeyiniz", Toast.LENGTH_LONG).show();
                }
                else
                {
                    int vers = android.os.Build.VERSION.SDK_INT;
                    MessageModel msg = new MessageModel();
                    msg.setEmail(txtemail.getText().toString());
                    msg.setAppid("YOUR_APP_ID");
                    msg.setMesaj(txtmesaj.getText().toString());
                    // Maps the chosen label to its code by exact string match; text matching none
                    // of the three leaves konu unset on the model.
                    if(txtkonu.getText().toString().equals("Görüş"))
                        msg.setKonu("1");
                    else if(txtkonu.getText().toString().equals("İstek / Öneri"))
                        msg.setKonu("2");
                    else if(txtkonu.getText().toString().equals("Hata Bildirimi"))
                        msg.setKonu("3");
                    msg.setDeviceid("");
                    msg.setModel(getDeviceName());
                    msg.setVersiyon( String.valueOf( vers ));
                    sendMessage(msg);
                }

            }
        });

        View view = findViewById(R.id.toolbarwith);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarwith);
        final ImageButton imgBack = (ImageButton) view.findViewById(R.id.imgBacck);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.txtToolbarTitle);
        dialog_spinner = (Spinner) findViewById(R.id.dialog_spinner);

    }


    /**
     * Drops the manufacturer when the model already starts with it, compared case-insensitively.
     * For manufacturer "maker" and model "M1" the result is "Maker M1"; for model "maker m1" it is
     * "Maker m1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character: null or empty input gives "", input already starting
     * upper case is returned as is, and "maker" becomes "Maker".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * start is the row preselected in the spinner. Confirming writes the label at the chosen
     * position into the subject field; cancelling leaves the field as it was.
     */
    public void showKonumDialog(int start) {
        SpinnerDialog dialog = new SpinnerDialog(this, arrKonuTip, new SpinnerDialog.DialogListener() {

            @Override
            public void ready(int n) {
                txtkonu.setText(arrKonuTip.get(n));
            }

            @Override
            public void cancelled() {

            }
        }, start);
        dialog.show();
    }


    private void sendMessage(MessageModel msg) {
        try {
            // A JSONException while filling the body is only printed, so the request still goes
            // out with whatever keys were added before the failure.
            final JSONObject jsonBody = new JSONObject();

            try {
                jsonBody.put("email", msg.getEmail());
                jsonBody.put("konu", msg.getKonu());
                // mesaj is read as a field rather than through a getter; deviceid is always sent
                // as an empty string, whatever the model holds.
                jsonBody.put("mesaj", msg.mesaj);
                jsonBody.put("deviceid",  "");
                jsonBody.put("appid", msg.getAppid());
                jsonBody.put("model", msg.getModel());
                jsonBody.put("versiyon",msg.getVersiyon());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When the "geribildirim_url" key is absent from default shared preferences, the
            // literal default URL is used.
            AndroidNetworking.post(PreferenceManager.getDefaultSharedPreferences(this).getString("geribildirim_url", "https://api.feedback.example/Handler.ashx?op=mesajgonder"))
                    .addJSONObjectBody(jsonBody) // posting json
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            try {
                                Log.e("asd", "asd");
                                // The toast and finish are run through runOnUiThread so they
                                // execute on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String json = null;
                                        try {
                                            // The reply is read as {"result": "<json text>"}:
                                            // "result" is taken as a string and parsed again for
                                            // "Message". Any parse failure is only printed, so no
                                            // toast appears and the form stays open.
                                            json = new JSONObject(response.toString()).getString("result");
                                            String mesaj;

                                            // "result" holds another JSON document as a string
                                            JSONObject body = null;
                                            try {
                                                body = new JSONObject(json);
                                                mesaj = body.getString("Message");

                                                Toast.makeText(GeriBildirimGonder.this, mesaj, Toast.LENGTH_LONG).show();
                                                finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                Log.e("asd", "asd");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            // Network or HTTP errors are only logged; the user sees nothing and
                            // the form keeps its contents for another try.
                            Log.e("asd", "asd");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
