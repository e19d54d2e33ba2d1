/*
 * Keeps bookmarks and the page list in one SQLite database at schema version 1, which creates both
 * tables on first open. Each getter reads its whole table sorted by the autoincrement id, so rows
 * return in insertion order, and wraps each text value in BookMark or Model. For the page list,
 * list position is what MemoryData turns into page numbers. Each query method opens the database
 * itself through getReadableDatabase or getWritableDatabase, so callers need no open step first.
 */
package com.LanmeRio.WordbyWordQuran.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.LanmeRio.WordbyWordQuran.Model.BookMark;
import com.LanmeRio.WordbyWordQuran.Model.Model;

import java.util.ArrayList;

/**
 * Holds the bookmarks, one row per page keyed by the 1-based page number as text, and the pages of
 * the book, one row per page with its file name in page order, as a download leaves them.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "WordbyWordQuran.db";
    public static final String TABLE_BOOKMARK = "bookmark";
    public static final String COLUMN_PAGENO = "pageno";
    public static final String TABLE_BYTESDATA = "bytesdata";
    public static final String COLUMN_FILENAME = "filename";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column gives each row a rising number that the getters sort by. pageno is text,
        // so page 3 is stored and matched as "3".
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PAGENO + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BYTESDATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_FILENAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Bookmarks in the order they were added.
     */
    public ArrayList<BookMark> getBookmarklist() {
        ArrayList<BookMark> bookmarks = new ArrayList<>();
        // Sorting by id rather than by pageno means text order, which would put "10" before "3",
        // never applies.
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARK, new String[]{COLUMN_PAGENO}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            bookmarks.add(new BookMark(cursor.getString(0)));
        }
        cursor.close();
        return bookmarks;
    }

    /**
     * Inserts without checking for an existing row, so adding the same page twice gives two rows.
     * deleteTitle would then remove both, since it matches every row with that text.
     */
    public void addBookmarkdata(String pageno) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PAGENO, pageno);
        getWritableDatabase().insert(TABLE_BOOKMARK, null, values);
    }

    /**
     * Removes every row whose pageno equals the text exactly. A page with no bookmark deletes
     * nothing and raises no error.
     */
    public void deleteTitle(String pageno) {
        getWritableDatabase().delete(TABLE_BOOKMARK, COLUMN_PAGENO + "=?", new String[]{pageno});
    }

    /**
     * True when at least one row has this exact text, so "3" and "03" count as different pages.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String pageno) {
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARK, null, COLUMN_PAGENO + "=?", new String[]{pageno}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * The pages of the book in page order.
     */
    public ArrayList<Model> GetBytesData() {
        ArrayList<Model> models = new ArrayList<>();
        // Ordered by id, so index 0 is the first row inserted (page 1), index 1 is page 2, and so
        // on.
        Cursor cursor = getReadableDatabase().query(TABLE_BYTESDATA, new String[]{COLUMN_FILENAME}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            models.add(new Model(cursor.getString(0)));
        }
        cursor.close();
        return models;
    }
}
