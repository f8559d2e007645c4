/*
 * Holds the table name, column names, database file name, schema version and create and drop
 * statements for the one schedule table. SQLiteHelper and ScheduleDao build every statement from
 * these constants, so queries and the create statement use the same column names.
 */
package com.dorvefen.lxyplayer.web.db;

public interface DBConfig {
    String SCHEDULE_TABLE_NAME = "schedule_program";
    String SCHEDULE_ID = "id";
    String SCHEDULE_SCREEN_ID = "screen_id";
    String SCHEDULE_START_TIME = "start_time";
    String SCHEDULE_END_TIME = "end_time";
    String SCHEDULE_WEEKDAY = "week_day";
    String SCHEDULE_TYPE = "type";
    String SCHEDULE_TIME = "time";
    String SCHEDULE_PLAY_TIME = "play_time";
    String SCHEDULE_DURATION = "duration";
    String SCHEDULE_OBJECT = "object";
    String DATABASE_NAME = "jallafen_database";
    /**
     * Raising this number makes SQLiteHelper drop and recreate the table on the next open, which
     * discards every stored row.
     */
    int DATABASE_VERSION = 2;
    /**
     * LONG gets numeric affinity in SQLite, so whole-number values in these three columns are
     * stored as integers.
     */
    String CREATE_SCHEDULE_TABLE_SQL =
            "CREATE TABLE " + SCHEDULE_TABLE_NAME + "(" +
                    SCHEDULE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    SCHEDULE_SCREEN_ID + "  VARCHAR(30)," +
                    SCHEDULE_START_TIME + "  VARCHAR(30)," +
                    SCHEDULE_END_TIME + "  VARCHAR(30)," +
                    SCHEDULE_WEEKDAY + "  INTEGER," +
                    SCHEDULE_TYPE + " INTEGER, " +
                    SCHEDULE_TIME + " LONG, " +
                    SCHEDULE_PLAY_TIME + " LONG, " +
                    SCHEDULE_DURATION + " LONG, " +
                    SCHEDULE_OBJECT + " VARCHAR(255)" +
                    ")";
    String DROP_SCHEDULE_TABLE_SQL = "DROP TABLE " + SCHEDULE_TABLE_NAME;
}
