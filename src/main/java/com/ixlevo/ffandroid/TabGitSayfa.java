/*
 * A fragment with two inputs, a page and a cüz number. Each button checks its text, turns a cüz
 * into its first page with CuzIlkSayfa, and calls Git, which TabGitSure also uses. Git stores the
 * page in MainActivity.currentSayfaNo, picks the fragment from the saved "gorunum" preference,
 * replaces the container and moves the menu selection.
 */
package com.ixlevo.ffandroid;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * "Sayfaya / Cüze" sekmesi: girilen sayfayı (0-604) ya da cüzün ilk sayfasını kayıtlı görünümde açar.
 */
public class TabGitSayfa extends Fragment {

    EditText txtSayfaNo, txtCuzNo;

    public TabGitSayfa() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_git_sayfa, container, false);
        txtSayfaNo = (EditText) rootView.findViewById(R.id.txtSayfaNo);
        txtCuzNo = (EditText) rootView.findViewById(R.id.txtCuzNo);

        ((Button) rootView.findViewById(R.id.btnSayfayaGit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sayfa = txtSayfaNo.getText().toString().trim();
                // The empty check comes first, so || stops before parseInt can see an empty
                // string.
                if (sayfa.equals("") || Integer.parseInt(sayfa) > 604) {
                    Toast.makeText(getActivity(), "Lütfen 0 ile 604 arasında bir sayfa giriniz", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both order values are 0, and sureNo -1 tells the Sûre view to use the page's own
                // sure.
                Git(getActivity(), Integer.parseInt(sayfa), 0, 0, -1);
            }
        });

        ((Button) rootView.findViewById(R.id.btnCuzeGit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cuz = txtCuzNo.getText().toString().trim();
                if (cuz.equals("") || Integer.parseInt(cuz) < 1 || Integer.parseInt(cuz) > 30) {
                    Toast.makeText(getActivity(), "Lütfen 1 ile 30 arasında bir cüz giriniz", Toast.LENGTH_SHORT).show();
                    return;
                }
                Git(getActivity(), CuzIlkSayfa(Integer.parseInt(cuz)), 0, 0, -1);
            }
        });
        return rootView;
    }

    /**
     * Görünümlerin cüz kuralının ((sayfa - 1) / 20) + 1 tersi: cüzün ilk sayfası. Sayfa 0 da
     * 1. cüzdür, 2. cüz 21. sayfada başlar.
     */
    static int CuzIlkSayfa(int cuz) {
        if (cuz == 1)
            return 0;
        // Cüz 2 gives 21 and cüz 30 gives 29 * 20 + 1 = 581; cüz 1 is handled apart because the
        // formula would give 1, while page 0 also belongs to cüz 1.
        return (cuz - 1) * 20 + 1;
    }

    /**
     * FragmentArama.OpenFragment gibi: sayfayı kayıtlı görünümde açar (1 Meal mealSira'da, 2 Sûre
     * sureSira'da, sureNo -1 ise sayfanın sûresi; diğerleri Arapça) ve görünümün menü satırını seçer.
     */
    public static void Git(Activity activity, int sayfaNo, int mealSira, int sureSira, int sureNo) {
        MainActivity.currentSayfaNo = sayfaNo;
        // Defaults to 0, the Arapça view, when no view has been saved.
        int gorunum = PreferenceManager.getDefaultSharedPreferences(activity).getInt("gorunum", 0);

        // The Arapça fragment stays for 0 and for every value other than 1 or 2.
        Fragment fragment = new FragmentGorunumArapca();
        if (gorunum == 1)
            fragment = new FragmentGorunumMeal(mealSira);
        else if (gorunum == 2)
            fragment = new FragmentSureGorunum(sureSira, sureNo);

        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // Menü satırları 1'den başlar.
        MainActivity.SetMenuChoiceItem(gorunum + 1);
    }
}
