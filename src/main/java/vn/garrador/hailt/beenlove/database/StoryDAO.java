/*
 * Stores stories in the STORIES table through DbHelper, opening the database for each call and
 * closing it before returning, as the letter DAO does. Each story carries a date string, content
 * and an IMAGE text that the story editor fills with pipe-separated image URIs. Insert sets the
 * new row ID on the Story, and update and delete match on that ID. The two readers build Story
 * objects from rows sorted by highest ID first: one returns every row and the other only the top
 * two.
 */
package vn.garrador.hailt.beenlove.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.utils.Constant;

public class StoryDAO implements Constant {
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public StoryDAO(Context context) {
        dbHelper = new DbHelper(context);
    }

    public long insertStory(Story story) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DATE", story.getDate());
        values.put("CONTENT", story.getContent());
        values.put("IMAGE", story.getImage());
        // Returns the new row ID, or -1 if the insert fails, and that value is also stored as the
        // story's ID.
        long id = database.insert("STORIES", null, values);
        story.setId(id);
        database.close();
        return id;
    }

    public long deleteStory(Story story) {
        database = dbHelper.getWritableDatabase();
        long result = database.delete("STORIES",
                "ID = ?",
                new String[]{String.valueOf(story.getId())});
        dbHelper.close();
        return result;
    }

    public long updateStory(Story story) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DATE", story.getDate());
        values.put("CONTENT", story.getContent());
        values.put("IMAGE", story.getImage());
        // All three columns are overwritten, so the Story passed in must carry every field, not
        // just the changed ones.
        long result = database.update("STORIES", values,
                "ID = ?",
                new String[]{String.valueOf(story.getId())});
        database.close();
        return result;
    }

    public List<Story> getAllStories(){
        database = dbHelper.getReadableDatabase();
        List<Story> list = new ArrayList<>();
        // Sorting by ID descending puts the most recently inserted stories first, since
        // AUTOINCREMENT IDs only grow.
        String query = "SELECT * FROM STORIES ORDER BY ID DESC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()){
            do{
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                story.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
                story.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                story.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
                list.add(story);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }

    public List<Story> getLimit2Stories(){
        database = dbHelper.getReadableDatabase();
        List<Story> list = new ArrayList<>();
        // Uses the same row mapping as getAllStories, cut to the two highest IDs; an empty table
        // gives an empty list, and a single row gives a list of one.
        String query = "SELECT * FROM STORIES ORDER BY ID DESC LIMIT 2";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()){
            do{
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                story.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
                story.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                story.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
                list.add(story);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }
}
