package com.ixlevo.ffandroid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlevo.ffandroid.Identities.FavoriItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The earlier version's bookmark database, only read, never created or written here.
 * File: the app's database folder, "bookmarks.db" (Context.getDatabasePath("bookmarks.db")).
 * Table: Bookmarks(_id INTEGER PRIMARY KEY, SureNo INTEGER, AyetNo TEXT, SayfaNo INTEGER, Tarih TEXT).
 * Each row comes back as a favori (tip 1) with an empty note.
 */
public class BookmarksDB {

    public static final String DATABASE_NAME = "bookmarks.db";
    public static final String TABLE_BOOKMARKS = "Bookmarks";

    Context context;

    public BookmarksDB(Context c) {
        this.context = c;
    }

    /**
     * The earlier version's bookmarks as FavoriItems (tip 1); an empty list when the database,
     * its table or its rows are absent.
     */
    public ArrayList<FavoriItem> GetOldBookmarks() {
        ArrayList<FavoriItem> yerimleri = new ArrayList<FavoriItem>();

        File dosya = context.getDatabasePath(DATABASE_NAME);
        if (!dosya.exists()) {
            return yerimleri;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dosya.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("select _id, SureNo, AyetNo, SayfaNo, Tarih from " + TABLE_BOOKMARKS + " order by _id", null);

            if (cursor.moveToFirst()) {
                do {
                    FavoriItem item = new FavoriItem();
                    item.setId(cursor.getString(0));
                    item.setSureNo(cursor.getString(1));
                    item.setAyetNo(cursor.getString(2));
                    item.setSayfaNo(cursor.getString(3));
                    item.setTarih(cursor.getString(4));
                    item.setTip(1);
                    item.setNot("");
                    yerimleri.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A database without the Bookmarks table has nothing to copy.
            Log.e("BookmarksDB", "Eski yer imleri okunamadı", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return yerimleri;
    }
}
