/*
 * Opens the schedule database through Android's SQLiteOpenHelper. The first open runs the create
 * statement from DBConfig, and a version change drops the table and builds it again empty. A
 * private helper can rebuild a table with extra columns: it renames the table, creates a wider
 * copy under the old name and copies the old rows across, putting a single space in each new
 * column.
 */
package com.dorvefen.lxyplayer.web.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * The name and version come from DBConfig; when the stored version is lower than this number,
     * the open calls onUpgrade.
     */
    public SQLiteHelper(Context context) {
        super(context, DBConfig.DATABASE_NAME, null, DBConfig.DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConfig.CREATE_SCHEDULE_TABLE_SQL);
    }

    /**
     * When the versions differ, all rows are lost, because the table is dropped and then recreated
     * with the current create statement.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        initTable();
        if (oldVersion != newVersion) {
            db.execSQL(DBConfig.DROP_SCHEDULE_TABLE_SQL);
            onCreate(db);
        }
    }

    private void addColumn(SQLiteDatabase db, String[] extraNames, String tabName) {
        if (db == null || extraNames == null || extraNames.length < 1 || TextUtils.isEmpty(tabName))
            return;
        // Only the cursor's column names are read, so this query serves to learn the table's
        // current columns.
        Cursor cursor = db.rawQuery("select * from " + tabName, null);
        if (cursor == null)
            return;
        String[] columNames = cursor.getColumnNames();
        // 表改名
        String newName = "_temp_" + tabName;
        // The rename frees the original name for the new table, and the old rows stay in the temp
        // table until they are copied back.
        db.execSQL("alter table " + tabName + " rename to " + newName);
        // 建新表
        if (columNames.length < 1)
            return;
        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append("create table if not exists " + tabName + "(");
        for (int i = 0; i < columNames.length; i++) {
            // The first existing column becomes the autoincrement key, so the table's first column
            // must be its id.
            if (i == 0)
                sqlSb.append(columNames[i] + " integer primary key autoincrement,");
            else
                sqlSb.append(columNames[i] + ",");
        }
        for (int i = 0; i < extraNames.length; i++) {
            if (i == extraNames.length - 1)
                sqlSb.append(extraNames[i] + ")");
            else
                sqlSb.append(extraNames[i] + ",");
        }
        db.execSQL(sqlSb.toString());
        // 还原数据
        sqlSb = new StringBuffer();
        // select * followed by one ' ' per extra name lines up because the new columns follow all
        // the old ones in the same order; e.g. old (id, a) plus extras [b, c] gives insert into t
        // select *, ' ', ' ' from _temp_t.
        sqlSb.append("insert into " + tabName + " select *,");
        for (int i = 0; i < extraNames.length; i++) {
            if (i == extraNames.length - 1)
                sqlSb.append("' ' from " + newName);
            else
                sqlSb.append("' ',");
        }
        db.execSQL(sqlSb.toString());
        // 删除临时表
        db.execSQL("drop table " + newName);
        cursor.close();
    }

    private void initTable() {

    }


    private void updata2(SQLiteDatabase db) {

    }

}
