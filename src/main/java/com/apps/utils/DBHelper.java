/*
 * Keeps favourites in a local SQLite table. Each add method maps its item kind to a type string
 * and stores the id and image; isFav checks membership and removeFav deletes. The composite key
 * lets equal ids of different kinds coexist.
 */
package com.apps.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apps.items.ItemGIF;
import com.apps.items.ItemVideos;
import com.apps.items.ItemWallpaper;

/**
 * The favourites: one row per item, keyed by id and type ("wall", "video" or "gif").
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fav.db";
    private static final String TABLE_FAV = "tbl_fav";

    public DBHelper(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number alone leaves the
        // existing table unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PRIMARY KEY (id, type) makes "26"/"gif" and "26"/"wall" separate rows, and HomeTest
        // relies on this.
        db.execSQL("CREATE TABLE " + TABLE_FAV + " (id TEXT, type TEXT, image TEXT, PRIMARY KEY (id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Boolean isFav(String id, String type) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, new String[]{"id"}, "id=? AND type=?", new String[]{id, type}, null, null, null);
        // Because the key is (id, type), at most one row can match.
        boolean isFav = cursor.getCount() > 0;
        cursor.close();
        return isFav;
    }

    public void addFavWall(ItemWallpaper itemWallpaper) {
        addFav(itemWallpaper.getId(), "wall", itemWallpaper.getImage());
    }

    public void addFavVideo(ItemVideos itemVideos) {
        addFav(itemVideos.getId(), "video", itemVideos.getImage());
    }

    public void addFavGIF(ItemGIF itemGIF) {
        addFav(itemGIF.getId(), "gif", itemGIF.getImage());
    }

    public void removeFav(String id, String type) {
        // Deleting a pair that is not stored changes nothing.
        getWritableDatabase().delete(TABLE_FAV, "id=? AND type=?", new String[]{id, type});
    }

    private void addFav(String id, String type, String image) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("type", type);
        contentValues.put("image", image);
        // CONFLICT_REPLACE turns a second add of the same id and type into an overwrite of the
        // image, rather than a duplicate row or an error.
        getWritableDatabase().insertWithOnConflict(TABLE_FAV, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
