/*
 * Stores love letters in the LETTERS table through DbHelper, opening the database for each call
 * and closing it before returning. Insert writes the generated row ID back into the Letter, and
 * update and delete match rows by that ID. A Letter must therefore have been inserted or read back
 * before it can be changed or removed.
 */
package vn.garrador.hailt.beenlove.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.utils.Constant;

public class LetterDAO implements Constant {
    /**
     * Holds only the connection of the latest call; each method reassigns it.
     */
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public LetterDAO(Context context) {
        dbHelper = new DbHelper(context);
    }

    public long insertLetter(Letter letter) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CONTENT", letter.getContent());
        long id = database.insert("LETTERS", null, values);
        // SQLiteDatabase.insert returns -1 on failure, and then the letter gets -1 as its ID;
        // callers treat a positive value as success.
        letter.setId(id);
        database.close();
        return id;
    }

    public long deleteLetter(Letter letter) {
        database = dbHelper.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has this ID.
        long result = database.delete("LETTERS",
                "ID = ?",
                new String[]{String.valueOf(letter.getId())});
        dbHelper.close();
        return result;
    }

    public long updateLetter(Letter letter) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CONTENT", letter.getContent());
        long result = database.update("LETTERS", values,
                "ID = ?",
                new String[]{String.valueOf(letter.getId())});
        database.close();
        return result;
    }

    public List<Letter> getAllLetters() {
        database = dbHelper.getReadableDatabase();
        List<Letter> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM LETTERS", null);
        if (cursor.moveToFirst()) {
            do {
                Letter letter = new Letter();
                letter.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                letter.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                list.add(letter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // The query has no ORDER BY; reversing the list puts the rows SQLite returned last at the
        // front.
        Collections.reverse(list);
        return list;
    }
}
