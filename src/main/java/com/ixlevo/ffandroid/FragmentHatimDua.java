/*
 * Fragment that inflates the shared list layout and binds nothing to it. newInstance only returns
 * a new instance.
 */
package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentHatimDua extends Fragment {


    public static Fragment newInstance() {
        return new FragmentHatimDua();
    }

    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = ((MainActivity)getActivity()).getApplicationContext();

        // Inflated with no parent, so the layout attributes on the root element are not applied.
        View rootView = inflater.inflate(R.layout.fragment_list, null);


        return rootView;
    }


}
