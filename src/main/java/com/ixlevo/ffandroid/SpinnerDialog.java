/*
 * Shows a list of strings in a Spinner inside a dialog and reports the outcome through
 * DialogListener. OK passes the selected position to ready, Cancel calls cancelled, and both then
 * dismiss the dialog.
 */
package com.ixlevo.ffandroid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

public class SpinnerDialog extends Dialog
{
    private Spinner mSpinner;
    private Context mContext;
    private DialogListener mReadyListener;
    private ArrayList<String> mList;
    private int selectionRow_;

    /**
     * mList ends up referring to the caller's list itself. A selectionRow of 0 leaves
     * selectionRow_ at its default of 0, so the result is the same either way.
     */
    public SpinnerDialog(Context context, ArrayList<String> list, DialogListener readyListener, int selectionRow) {
        super(context);

        mReadyListener = readyListener;
        mContext = context;
        mList = new ArrayList<String>();
        mList = list;

        if(selectionRow != 0)
            selectionRow_ = selectionRow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner_dialog);
        mSpinner = (Spinner) findViewById(R.id.dialog_spinner);

        SureDialogAdapters adapter = new SureDialogAdapters(this.getContext(),android.R.layout.simple_spinner_item, mList);

        mSpinner.setAdapter(adapter);
        // The preselected row is applied once the spinner has its adapter.
        mSpinner.setSelection(selectionRow_);
        Button updateButton = (Button) findViewById(R.id.dialogOK);
        Button cancelButton = (Button) findViewById(R.id.dialogCancel);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos= mSpinner.getSelectedItemPosition();
                // The listener is called before dismiss, and both buttons call it, so a listener
                // must always be supplied.
                mReadyListener.ready(pos);
                SpinnerDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mReadyListener.cancelled();
                SpinnerDialog.this.dismiss();
            }
        });
    }

    public interface DialogListener {
        void ready(int n);
        void cancelled();
    }
}
