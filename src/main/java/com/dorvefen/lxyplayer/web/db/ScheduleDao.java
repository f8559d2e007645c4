/*
 * Reads and writes schedule rows through SQLiteHelper, mapping each ScheduleData field to a column
 * named in DBConfig. Each call opens the database, does its work and closes the database before
 * returning. After an insert, the new id is found by reading the table again. Deletes and updates
 * report whether any row changed. The lookups return either the first row under a given order or
 * all rows for one screen.
 */
package com.dorvefen.lxyplayer.web.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDao {

    /**
     * Each DAO owns its own helper; no helper is shared between instances.
     */
    private SQLiteHelper mHelper = null;

    private ScheduleDao(Context context) {
        mHelper = new SQLiteHelper(context);
    }

    /**
     * Builds a new DAO, with a new helper, on every call; nothing is cached.
     */
    public static ScheduleDao getInstance(Context context) {
        return new ScheduleDao(context);
    }

    /**
     * Returns the new row's id, or 0 when insert reports failure with -1.
     */
    public int addSchedule(ScheduleData data) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBConfig.SCHEDULE_SCREEN_ID, data.getScreenId());
        values.put(DBConfig.SCHEDULE_START_TIME, data.getStartTime());
        values.put(DBConfig.SCHEDULE_END_TIME, data.getEndTime());
        values.put(DBConfig.SCHEDULE_WEEKDAY, data.getWeekDay());
        values.put(DBConfig.SCHEDULE_TYPE, data.getType());
        values.put(DBConfig.SCHEDULE_TIME, data.getTime());
        values.put(DBConfig.SCHEDULE_PLAY_TIME, data.getPlaytime());
        values.put(DBConfig.SCHEDULE_DURATION, data.getDuration());
        values.put(DBConfig.SCHEDULE_OBJECT, data.getData());
        long rowid = db.insert(DBConfig.SCHEDULE_TABLE_NAME, null, values);
        // The database is closed here and then opened again inside getLastScheduleId to look up
        // the id.
        db.close();
        return rowid > 0 ? getLastScheduleId() : 0;
    }

    /**
     * Reads every row and returns the id of the last one the cursor yields; with no order given,
     * that is whichever row SQLite returns last, and an empty table gives 0.
     */
    private int getLastScheduleId() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // The eighth argument is the row limit; null reads the whole table.
        Cursor cursor = db.query(DBConfig.SCHEDULE_TABLE_NAME, null, null, null, null, null, null, null);
        int res = 0;
        if (cursor.moveToLast()) {
            res = cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_ID));
        } else res = 0;
        cursor.close();
        db.close();
        mHelper.close();
        return res;
    }

    public boolean removeAllSchedule() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // With a null where clause, the statement applies to every row of every screen; the method
        // returns true only when delete reports a non-zero count.
        int res = db.delete(DBConfig.SCHEDULE_TABLE_NAME, null, null);
        db.close();
        mHelper.close();
        return res != 0;
    }

    public boolean removeAllSchedule(String screenId) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // screenId is passed as a bound argument, so only rows whose screen_id equals it are
        // removed; false when none matched.
        int res = db.delete(DBConfig.SCHEDULE_TABLE_NAME, String.format("%s=?", DBConfig.SCHEDULE_SCREEN_ID), new String[]{screenId});
        db.close();
        mHelper.close();
        return res != 0;
    }

    public boolean updateSchedule(ScheduleData data) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBConfig.SCHEDULE_ID, data.getId());
        values.put(DBConfig.SCHEDULE_SCREEN_ID, data.getScreenId());
        values.put(DBConfig.SCHEDULE_START_TIME, data.getStartTime());
        values.put(DBConfig.SCHEDULE_END_TIME, data.getEndTime());
        values.put(DBConfig.SCHEDULE_WEEKDAY, data.getWeekDay());
        values.put(DBConfig.SCHEDULE_TYPE, data.getType());
        values.put(DBConfig.SCHEDULE_TIME, data.getTime());
        values.put(DBConfig.SCHEDULE_PLAY_TIME, data.getPlaytime());
        values.put(DBConfig.SCHEDULE_DURATION, data.getDuration());
        values.put(DBConfig.SCHEDULE_OBJECT, data.getData());
        // The row must match both id and screen id, and the id column is written back with its own
        // value; a null screenId is bound as the text "null" and matches only a row that stores
        // that text.
        int res = db.update(DBConfig.SCHEDULE_TABLE_NAME, values, String.format("%s=? and %s=?", DBConfig.SCHEDULE_ID, DBConfig.SCHEDULE_SCREEN_ID), new String[]{String.valueOf(data.getId()), String.valueOf(data.getScreenId())});
        db.close();
        mHelper.close();
        return res > 0;
    }

    /**
     * id is bound as text and compared by SQLite; returns null when no row has it, and only the
     * first match is mapped.
     */
    public ScheduleData getScheduleById(String id) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConfig.SCHEDULE_TABLE_NAME, null, String.format("%s=?", DBConfig.SCHEDULE_ID), new String[]{id}, null, null, null);
        ScheduleData data = null;
        if (cursor.moveToNext()) {
            data = new ScheduleData();
            // Each index is looked up by column name, so the column order in the create statement
            // does not matter here.
            data.setId(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_ID)));
            data.setScreenId(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_SCREEN_ID)));
            data.setStartTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_START_TIME)));
            data.setEndTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_END_TIME)));
            data.setWeekDay(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_WEEKDAY)));
            data.setType(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_TYPE)));
            data.setTime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_TIME)));
            data.setPlaytime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_PLAY_TIME)));
            data.setDuration(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_DURATION)));
            data.setData(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_OBJECT)));

        }
        cursor.close();
        db.close();
        mHelper.close();
        return data;
    }

    /**
     * Returns the screen's row with the smallest time value, which is the earliest computed start,
     * or null when the screen has no rows.
     */
    public ScheduleData getScheduleByTime(String screenId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConfig.SCHEDULE_TABLE_NAME, null, String.format("%s = ?", DBConfig.SCHEDULE_SCREEN_ID), new String[]{screenId}, null, null, DBConfig.SCHEDULE_TIME + " ASC", null);
        ScheduleData data = null;
        if (cursor.moveToNext()) {
            data = new ScheduleData();
            data.setId(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_ID)));
            data.setScreenId(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_SCREEN_ID)));
            data.setStartTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_START_TIME)));
            data.setEndTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_END_TIME)));
            data.setWeekDay(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_WEEKDAY)));
            data.setType(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_TYPE)));
            data.setTime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_TIME)));
            data.setPlaytime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_PLAY_TIME)));
            data.setDuration(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_DURATION)));
            data.setData(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_OBJECT)));

        }
        cursor.close();
        db.close();
        mHelper.close();
        return data;
    }

    /**
     * Same as getScheduleByTime but ordered by play_time, which ScheduleData sets to two seconds
     * after conversion whenever the computed start has already passed.
     */
    public ScheduleData getScheduleByPlayTime(String screenId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConfig.SCHEDULE_TABLE_NAME, null, String.format("%s = ?", DBConfig.SCHEDULE_SCREEN_ID), new String[]{screenId}, null, null, DBConfig.SCHEDULE_PLAY_TIME + " ASC", null);
        ScheduleData data = null;
        if (cursor.moveToNext()) {
            data = new ScheduleData();
            data.setId(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_ID)));
            data.setScreenId(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_SCREEN_ID)));
            data.setStartTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_START_TIME)));
            data.setEndTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_END_TIME)));
            data.setWeekDay(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_WEEKDAY)));
            data.setType(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_TYPE)));
            data.setTime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_TIME)));
            data.setPlaytime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_PLAY_TIME)));
            data.setDuration(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_DURATION)));
            data.setData(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_OBJECT)));

        }
        cursor.close();
        db.close();
        mHelper.close();
        return data;
    }

    /**
     * Returns the rows of screenId, ordered by time ascending. The result is empty, never null,
     * when nothing matches.
     */
    public List<ScheduleData> getSchedule(int screenId) {
        List<ScheduleData> res = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // screenId is bound as its decimal text, so it matches only screen_id strings that are
        // exactly that number; e.g. 7 matches "7" but not "07".
        Cursor cursor = db.query(DBConfig.SCHEDULE_TABLE_NAME, null, String.format("%s=? ", DBConfig.SCHEDULE_SCREEN_ID), new String[]{String.valueOf(screenId)}, null, null, DBConfig.SCHEDULE_TIME + " ASC");
        while (cursor.moveToNext()) {
            ScheduleData data = new ScheduleData();
            data.setId(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_ID)));
            data.setScreenId(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_SCREEN_ID)));
            data.setStartTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_START_TIME)));
            data.setEndTime(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_END_TIME)));
            data.setWeekDay(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_WEEKDAY)));
            data.setType(cursor.getInt(cursor.getColumnIndex(DBConfig.SCHEDULE_TYPE)));
            data.setTime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_TIME)));
            data.setPlaytime(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_PLAY_TIME)));
            data.setDuration(cursor.getLong(cursor.getColumnIndex(DBConfig.SCHEDULE_DURATION)));
            data.setData(cursor.getString(cursor.getColumnIndex(DBConfig.SCHEDULE_OBJECT)));
            res.add(data);
        }
        cursor.close();
        db.close();
        // The helper is closed after the database, so the next call on this DAO opens a new
        // connection.
        mHelper.close();
        return res;
    }
}
