/*
 * Opens the user's SQLite database through SQLiteOpenHelper, which runs onCreate on first open. It
 * offers add, look-up, note update, listing and delete over the single Favori table. Rows map to
 * FavoriItem through okuFavori, whose column indices follow KOLONLAR, and every query that returns
 * items selects KOLONLAR. The Tip column separates the kinds of entry; every method except addFav
 * and updateNot filters by it.
 */
package com.ixlevo.ffandroid.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlevo.ffandroid.Identities.FavoriItem;

import java.util.ArrayList;

/**
 * The user's own database (ffkullanici.db). One table, Favori, holds all three tips: 1 favori,
 * 2 yer imi, 3 not. Every value goes into the SQL as a parameter.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ffkullanici.db";

    private static final String TABLE_FAVORI = "Favori";
    private static final String KEY_ID = "pkFavori";
    private static final String KEY_SURE_NO = "SureNo";
    private static final String KEY_AYET_NO = "AyetNo";
    private static final String KEY_SAYFA_NO = "SayfaNo";
    private static final String KEY_TARIH = "Tarih";
    private static final String KEY_TIP = "Tip";
    private static final String KEY_NOT = "NotIcerik";

    /**
     * Column order here is the index order okuFavori reads, from 0 (the id) through 6 (the note
     * text).
     */
    private static final String[] KOLONLAR = {KEY_ID, KEY_SURE_NO, KEY_AYET_NO, KEY_SAYFA_NO, KEY_TARIH, KEY_TIP, KEY_NOT};

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_FAVORI + " ("
                + KEY_ID + " integer primary key autoincrement, "
                + KEY_SURE_NO + " integer not null, "
                + KEY_AYET_NO + " text not null, "
                + KEY_SAYFA_NO + " integer, "
                + KEY_TARIH + " text, "
                + KEY_TIP + " integer not null, "
                + KEY_NOT + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far; a later version rebuilds the table.
        db.execSQL("drop table if exists " + TABLE_FAVORI);
        // Dropping the table and then calling onCreate keeps the schema in one place; any stored
        // rows are gone afterwards.
        onCreate(db);
    }

    /**
     * True when this sure's ayet is already stored under the given tip.
     */
    public boolean isAddFav(int sure, String ayet, int tip) {
        SQLiteDatabase db = this.getReadableDatabase();
        // AyetNo is a text column and the ayet is bound as a string, so the match is on exact
        // text: "7" and "07" count as different ayets.
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE_FAVORI + " where " + KEY_SURE_NO + " = ? and "
                        + KEY_AYET_NO + " = ? and " + KEY_TIP + " = ?",
                new String[]{String.valueOf(sure), ayet, String.valueOf(tip)});

        boolean varMi = false;
        if (cursor.moveToFirst()) {
            varMi = cursor.getInt(0) > 0;
        }
        cursor.close();
        return varMi;
    }

    public void addFav(FavoriItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SURE_NO, item.getSureNo());
        values.put(KEY_AYET_NO, item.getAyetNo());
        values.put(KEY_SAYFA_NO, item.getSayfaNo());
        values.put(KEY_TARIH, item.getTarih());
        values.put(KEY_TIP, item.getTip());
        values.put(KEY_NOT, item.getNot());

        // insertOrThrow raises SQLException instead of returning -1, for example when a not-null
        // column such as SureNo or Tip gets no value.
        db.insertOrThrow(TABLE_FAVORI, null, values);
    }

    /**
     * The latest note (tip 3) of this sure's ayet, or null when there is none.
     */
    public FavoriItem getNot(int sure, String ayet) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVORI, KOLONLAR,
                KEY_SURE_NO + " = ? and " + KEY_AYET_NO + " = ? and " + KEY_TIP + " = ?",
                new String[]{String.valueOf(sure), ayet, "3"}, null, null, KEY_ID + " desc", "1");

        FavoriItem not = null;
        if (cursor.moveToFirst()) {
            not = okuFavori(cursor);
        }
        cursor.close();
        return not;
    }

    /**
     * Saves the item's note text into its own row (found by id).
     */
    public void updateNot(FavoriItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOT, item.getNot());

        // Only NotIcerik changes. The row is found by id alone, without the tip, and an id that
        // matches no row updates nothing.
        db.update(TABLE_FAVORI, values, KEY_ID + " = ?", new String[]{item.getId()});
    }

    /**
     * Every row of the tip, newest first.
     */
    public ArrayList<FavoriItem> getAllFavori(int tip) {
        ArrayList<FavoriItem> liste = new ArrayList<FavoriItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVORI, KOLONLAR, KEY_TIP + " = ?",
                new String[]{String.valueOf(tip)}, null, null, KEY_ID + " desc");

        if (cursor.moveToFirst()) {
            do {
                liste.add(okuFavori(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return liste;
    }

    /**
     * Deletes the item's row, only within the item's own tip.
     */
    public void deleteFavoriItem(FavoriItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both id and tip must match, so an item whose tip differs from its stored row deletes
        // nothing.
        db.delete(TABLE_FAVORI, KEY_ID + " = ? and " + KEY_TIP + " = ?",
                new String[]{item.getId(), String.valueOf(item.getTip())});
    }

    /**
     * Reads the row at the cursor's current position; moving and closing the cursor are left to
     * the caller.
     */
    private FavoriItem okuFavori(Cursor cursor) {
        FavoriItem item = new FavoriItem();
        item.setId(cursor.getString(0));
        item.setSureNo(cursor.getString(1));
        item.setAyetNo(cursor.getString(2));
        item.setSayfaNo(cursor.getString(3));
        item.setTarih(cursor.getString(4));
        // Tip is the only field read as a number; the id and the other columns, numeric ones
        // included, stay strings.
        item.setTip(cursor.getInt(5));
        item.setNot(cursor.getString(6));
        return item;
    }
}
