/*
 * Opens a SQLite file named beenlove.db at schema version 1 with two tables: LETTERS, which holds
 * an autoincrement ID and text content, and STORIES, which holds an ID, a date, content and image
 * text. An upgrade drops both tables and rebuilds them, so all stored rows are lost whenever the
 * version number rises.
 */
package vn.garrador.hailt.beenlove.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vn.garrador.hailt.beenlove.utils.Constant;

public class DbHelper extends SQLiteOpenHelper implements Constant {
    /**
     * Package-private, so only classes in this package, such as the two DAOs, can build it.
     */
    DbHelper(Context context) {
        super(context, "beenlove.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlLetters = "CREATE TABLE LETTERS(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CONTENT TEXT)";
        db.execSQL(sqlLetters);

        String sqlStories = "CREATE TABLE STORIES(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "DATE TEXT, " +
                "CONTENT TEXT, " +
                "IMAGE TEXT)";
        db.execSQL(sqlStories);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sqlLetters = "DROP TABLE IF EXISTS LETTERS";
        db.execSQL(sqlLetters);

        String sqlStories = "DROP TABLE IF EXISTS STORIES";
        db.execSQL(sqlStories);

        onCreate(db);
    }
}
