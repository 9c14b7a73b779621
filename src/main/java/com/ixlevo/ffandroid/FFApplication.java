package com.ixlevo.ffandroid;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;

/**
 * Registers androidbootstrap's icon fonts once at start, as its setFontAwesomeIcon calls need.
 */
public class FFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceProvider.registerDefaultIconSets();
    }
}
