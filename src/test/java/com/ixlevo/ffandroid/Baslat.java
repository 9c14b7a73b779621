package com.ixlevo.ffandroid;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, where Robolectric is its host: `mvn test -Dtest=Baslat`. Starts the stand-in
 * servers, launches MainActivity, prints its title and the texts its first screen shows, and saves
 * a screenshot as target/baslangic.png. Not part of the test run (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        StandInSunucu sunucu = new StandInSunucu();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View ekran = activity.getWindow().getDecorView();

            System.out.println("Sunucular: " + sunucu.adres);
            System.out.println("Başlık: " + activity.getTitle());
            yaz(ekran);

            Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
            ekran.draw(new Canvas(resim));
            try (FileOutputStream dosya = new FileOutputStream("target/baslangic.png")) {
                resim.compress(Bitmap.CompressFormat.PNG, 100, dosya);
            }
            System.out.println("Ekran görüntüsü: target/baslangic.png");
        } finally {
            sunucu.durdur();
        }
    }

    private static void yaz(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                yaz(((ViewGroup) view).getChildAt(i));
    }
}
