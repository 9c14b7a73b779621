/*
 * Shows one page of verse translations in an expandable list and reloads it whenever the hosting
 * MainActivity changes its current page, either from the two floating buttons or from a horizontal
 * fling. LoadData reads the page number from the activity, refills arrayListAyetler in place from
 * FurkanDB and notifies the adapter that wraps that same list; the sure, cüz and page headers come
 * from the same pass. Tapping a row opens a verse dialog, and its copy, share, favourite, bookmark
 * and note actions work on the tapped item. Favourites, bookmarks and notes are stored through
 * DBHelper as records of type 1, 2 and 3. onCreateView must run first, because LoadData and the
 * handlers use the views, adapter and database it sets up.
 */
package com.ixlevo.ffandroid;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ixlevo.ffandroid.Adapters.MealAyetAdapter;
import com.ixlevo.ffandroid.Database.DBHelper;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.FavoriItem;
import com.ixlevo.ffandroid.Identities.MealItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentGorunumMeal extends Fragment {

    TextView txtSure,txtSayfa,txtCuz;
    ExpandableListView listMeal;
    View v;
    ArrayList<MealItem> arrayListAyetler=new ArrayList<MealItem>();
    /**
     * Reset to zero at the start of every LoadData. Because it is static, every instance of this
     * fragment shares one value.
     */
    public static int dipnotSayisi=0;
    public GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Swipe limits are compared with MotionEvent coordinates in pixels, and velocities in pixels
     * per second. A fling must move at least 120 px across, drift at most 250 px vertically and go
     * faster than 200 px/s.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    FloatingActionButton btnOncekiSayfa,btnSonrakiSayfa;
    private FurkanDB furkanDB;
    private RelativeLayout container_home;
    private Context context;
    AlertDialog ayetDialog;
    /**
     * Wraps arrayListAyetler itself. LoadData therefore clears and refills that list rather than
     * replacing it, so the adapter always sees the current page.
     */
    MealAyetAdapter adapter;
    String sayfaBilgiSure="";
    /**
     * List position selected after the first load only. Every later page change scrolls to
     * position 0 instead.
     */
    int ayetSira = 0;

    /**
     * Opens the fragment scrolled to the given group position of the current page.
     */
    public FragmentGorunumMeal(int ayetSira) {
        this.ayetSira = ayetSira;
    }

    public FragmentGorunumMeal() {
        // Required empty public constructor: the system recreates the fragment with it.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v =inflater.inflate(R.layout.fragment_gorunum_meal,container,false);

        ((MainActivity)getActivity()).setOrientation();
        ((MainActivity)getActivity()).setEkranIsigiAyarla();

        context = ((MainActivity)getActivity()).getApplicationContext();

        txtSure=(TextView) v.findViewById(R.id.txtSure);
        txtCuz=(TextView) v.findViewById(R.id.txtCuz);
        txtSayfa=(TextView) v.findViewById(R.id.txtSayfa);
        container_home = (RelativeLayout) v.findViewById(R.id.container_home);
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        // Shared by the container and the list. On touch-down it stops the parent from
        // intercepting, so a horizontal swipe is not taken over by an enclosing view, and on
        // touch-up it allows interception again. The event is still passed to the view's own
        // onTouchEvent, so scrolling and clicks keep working, and only then to the gesture
        // detector.
        gestureListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                v.onTouchEvent(event);
                return gestureDetector.onTouchEvent(event);
            }
        };
        container_home.setOnTouchListener(gestureListener);

        btnOncekiSayfa=(FloatingActionButton) v.findViewById(R.id.btnOncekiSayfa);
        btnSonrakiSayfa=(FloatingActionButton) v.findViewById(R.id.btnSonrakiSayfa);

        // The activity must change its page before LoadData runs, since LoadData reads
        // currentSayfaNo from the activity. The list is then scrolled back to the top.
        btnOncekiSayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).OncekiSayfa();
                LoadData();
                listMeal.setSelection(0);
            }
        });

        btnSonrakiSayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).SonrakiSayfa();
                LoadData();
                listMeal.setSelection(0);
            }
        });

        listMeal=(ExpandableListView) v.findViewById(R.id.listMeal);
        adapter=new MealAyetAdapter(getActivity(),arrayListAyetler);
        listMeal.setAdapter(adapter);
        listMeal.setGroupIndicator(null);
        // Returning true consumes the click, so groups never expand on tap; the click opens the
        // verse dialog instead. The group index equals the index in arrayListAyetler because the
        // adapter is built on that list.
        listMeal.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ShowAyetDetay(i);
                return true;
            }
        });

        listMeal.setOnTouchListener(gestureListener);

        // Must be assigned before the first LoadData call below, which queries it.
        furkanDB= FurkanDB.getDatabase(getActivity());

        LoadData();
        listMeal.setSelection(ayetSira);
        return v;
    }

    /**
     * Builds a new dialog on each call and keeps it in ayetDialog so that a page fling can close
     * it. ayetIndex must be a valid index into the list of the page currently loaded.
     */
    public void ShowAyetDetay(int ayetIndex){

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ayet, (ViewGroup) v.findViewById(R.id.dialog_root_layout));
        ayetDialog = new AlertDialog.Builder(getActivity()).create();
        ayetDialog.setView(view);

        final TextView txtSureAdi=(TextView)  view.findViewById(R.id.txtSureAdi);
        final TextView txtAyet=(TextView)  view.findViewById(R.id.txtAyet);
        final ImageView imgKopyala=(ImageView) view.findViewById(R.id.imgKopyala);
        final ImageView imgFavori=(ImageView) view.findViewById(R.id.imgFavori);
        final ImageView imgNot=(ImageView) view.findViewById(R.id.imgNot);
        final ImageView imgYerImi=(ImageView) view.findViewById(R.id.imgYerImi);
        final ImageView imgPaylasim=(ImageView) view.findViewById(R.id.imgPaylasim);
        final ImageView imgCikis=(ImageView) view.findViewById(R.id.imgCikis);

        txtAyet.setMovementMethod(new ScrollingMovementMethod());

        final MealItem ayet=arrayListAyetler.get(ayetIndex);
        ayet.getAyetSubItem().get(0).getAyetMeal();

        if(!ayet.isSureBasligiGoster()&&!ayet.getAyetSubItem().get(0).isAciklama()){
            ayet.getAyetNo();
        }

        String ayetNo;

        // A verse number of "0" marks an explanatory entry and is titled "Açıklama". Otherwise "5"
        // becomes "5.Ayet", giving a title such as "<sure> Sûresi / 5.Ayet".
        if(ayet.getAyetNo().equals("0")){
            ayetNo="Açıklama";
        }else{
            ayetNo=ayet.getAyetNo()+".Ayet";
        }

        txtSureAdi.setText(ayet.getSureAdi().toString() +" Sûresi / "+ ayetNo);
        txtAyet.setGravity(Gravity.LEFT);
        txtAyet.setText(ayet.getAyetItem());

        imgCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ayetDialog.dismiss();
            }
        });

        // Copies the title line and then the verse text, separated by a newline.
        imgKopyala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).setText(txtSureAdi.getText()+"\n"+txtAyet.getText());
                Toast.makeText(getActivity(),"Ayet panoya kopyalandı.",Toast.LENGTH_SHORT).show();
            }
        });

        // Saves a favourite (type 1) with the time in day.month.year hour:minute form. The
        // duplicate check keys on sure, verse and type, so the same verse can be both a favourite
        // and a bookmark. Any exception is logged and reported with a toast.
        imgFavori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FavoriItem favoriItem=new FavoriItem();
                favoriItem.setSureNo(String.valueOf(ayet.getSureNo()));
                favoriItem.setAyetNo(String.valueOf(ayet.getAyetNo()));
                favoriItem.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                favoriItem.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                favoriItem.setTip(1);
                favoriItem.setNot("");
                try {

                    DBHelper db=new DBHelper(getActivity());
                    if(!db.isAddFav(ayet.getSureNo(),ayet.getAyetNo(),1)){
                        db.addFav(favoriItem);
                        Toast.makeText(getActivity(),"Ayet favorilerinize eklendi.",Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getActivity(),"Favori bilgisi daha önce eklenmiş.",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialogNotEkle(ayet);
            }
        });

        // Same flow as the favourite button, but with type 2, so bookmarks are checked and counted
        // separately from favourites.
        imgYerImi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FavoriItem favoriItem=new FavoriItem();
                favoriItem.setSureNo(String.valueOf(ayet.getSureNo()));
                favoriItem.setAyetNo(String.valueOf(ayet.getAyetNo()));
                favoriItem.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                favoriItem.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                favoriItem.setTip(2);
                favoriItem.setNot("");
                try {

                    DBHelper db=new DBHelper(getActivity());
                    if(!db.isAddFav(ayet.getSureNo(),ayet.getAyetNo(),2)){
                        db.addFav(favoriItem);
                        Toast.makeText(getActivity(),"Ayet yer imlerinize eklendi.",Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getActivity(),"Yer imi bilgisi daha önce eklenmiş.",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares the verse text first and the title second, which is the reverse of the clipboard
        // order.
        imgPaylasim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,txtAyet.getText()+"\n"+txtSureAdi.getText());
                startActivity(Intent.createChooser(intent, "Paylaşım Seçenekleri"));
            }
        });


        ayetDialog.show();
    }

    /**
     * Opens the note editor for one verse. If a note already exists it is loaded into the editor,
     * and saving then updates that record instead of adding another.
     */
    public void showDialogNotEkle(final MealItem ayet){

        final DBHelper db=new DBHelper(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_not_ekle, (ViewGroup) v.findViewById(R.id.dialog_root_layout));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(view);

        final EditText editNot=(EditText)view.findViewById(R.id.editNot);
        BootstrapButton btnNotEkle=(BootstrapButton)view.findViewById(R.id.btnNotEkle);
        ImageView imgCikis=(ImageView)view.findViewById(R.id.imgCikis);
        TextView txtBaslik=(TextView)view.findViewById(R.id.txtBaslik);


        FavoriItem notItem =db.getNot(ayet.getSureNo(),ayet.getAyetNo());
        if(notItem!=null){
            editNot.setText(notItem.getNot());
        }
        // A final copy, so the save handler can tell whether to update the existing note or insert
        // a new one.
        final FavoriItem eskiNot = notItem;

        String ayetNo="";
        // Same title rule as the verse dialog, but "5" becomes "5. Ayet" with a space.
        if(ayet.getAyetNo().equals("0")){
            ayetNo="Açıklama";
        }else{
            ayetNo=ayet.getAyetNo()+". Ayet";
        }

        txtBaslik.setText(ayet.getSureAdi() +" Suresi "+ ayetNo);

        imgCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnNotEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FavoriItem notItem=new FavoriItem();
                notItem.setSureNo(String.valueOf(ayet.getSureNo()));
                notItem.setAyetNo(String.valueOf(ayet.getAyetNo()));
                notItem.setSayfaNo(String.valueOf(ayet.getSayfaNo()));
                notItem.setTarih(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
                notItem.setTip(3);
                // The text is trimmed; a blank editor stores an empty string. Saving skips the
                // duplicate check used for favourites and bookmarks: an earlier note of the verse
                // is updated, else a new one is added.
                notItem.setNot(""+editNot.getText().toString().trim());

                try {

                    DBHelper db=new DBHelper(getActivity());
                    if(eskiNot!=null){
                        eskiNot.setNot(notItem.getNot());
                        db.updateNot(eskiNot);
                    }else
                        db.addFav(notItem);
                    Toast.makeText(getActivity(),"Not eklendi.",Toast.LENGTH_SHORT).show();

                    try {
                        // Refreshes the list after a save. A failure here is only logged, so it
                        // does not trigger the save-error toast.
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Ekleme sırasında bir hata oluştu lütfen tekrar deneyiniz.",Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog after a failed save as well, so the typed text is not kept.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the current page: it clamps negative page numbers to 0, collects the verses of
     * every sure that appears on the page, and then updates the three headers and the list.
     */
    private void LoadData(){
        int sayfaNo=((MainActivity)getActivity()).currentSayfaNo;

        if(sayfaNo<0){
            sayfaNo=0;
        }
        arrayListAyetler.clear();
        String cüz="";
        Cursor cursor=furkanDB.getMealSayfadakiSureler(sayfaNo);
        String strSayfa=String.valueOf(sayfaNo);
        dipnotSayisi=0;
        // The first row is read before moveToNext, so the loop relies on the cursor already being
        // on its first row. Each row gives a sure number and name, and that sure's verses on this
        // page are appended in row order.
        do{
                int sureNo=cursor.getInt(0);
                String sureAdı=cursor.getString(1);

                // Twenty pages per cüz, using integer division. Page 1 and page 20 give 1, and
                // page 21 gives 2. Page 0 gives (-1/20)+1 = 1, because the division truncates
                // toward zero.
                cüz=String.valueOf(((sayfaNo-1)/20)+1);
                furkanDB.getMealListSayfa(getActivity(),sayfaNo,sureNo,sureAdı,arrayListAyetler,false,1);
        }while (cursor.moveToNext());

        if(!cursor.isClosed()){
            cursor.close();
        }

        // The header shows the sure of the first verse, so a page that spans two sures is labelled
        // with the first of them.
        sayfaBilgiSure=arrayListAyetler.get(0).getSureAdi();
        txtSure.setText(sayfaBilgiSure+" Sûresi");

        // Caps the cüz at 30. For example, page 605 gives 604/20+1 = 31, which is shown as 30.
        if(Integer.parseInt(cüz)>30){
            cüz="30";
        }

        txtCuz.setText(cüz+". Cüz");
        // Page 0 is labelled with the sure name "Fâtiha Sûresi" instead of a number.
        txtSayfa.setText("Sayfa No: "+(strSayfa.equals("0")?"Fâtiha Sûresi":strSayfa));

        try {
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onDown must return true; otherwise the detector drops the gesture and onFling is never
     * reported.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            try {
                // A fling that drifts too far vertically is treated as scrolling and ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Closes an open verse dialog so it does not remain over a different page. A
                    // finger moving leftward goes to OncekiSayfa. For example, x 500 to 300 is a
                    // 200 px move, which is over 120.
                    if(ayetDialog!=null && ayetDialog.isShowing()){
                        ayetDialog.dismiss();
                    }
                    ((MainActivity)getActivity()).OncekiSayfa();
                    LoadData();
                    listMeal.setSelection(0);

                }
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    if(ayetDialog!=null && ayetDialog.isShowing()){
                        ayetDialog.dismiss();
                    }
                    ((MainActivity)getActivity()).SonrakiSayfa();
                    LoadData();
                    listMeal.setSelection(0);
                }
            } catch(Exception e) {

            }
            // Always returns false, even after turning the page, and any exception during the page
            // change is dropped silently.
            return false;
        }
    }

}
