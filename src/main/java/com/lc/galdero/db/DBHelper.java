/*
 * Opens the app's SQLite file through one shared helper, creating three search-history tables of
 * identical shape on first open and re-running the same create statements on upgrade. getInstance
 * builds the helper on its first call and returns that same object afterwards; the framework calls
 * onCreate or onUpgrade when a caller first requests a readable or writable database.
 */
package com.lc.galdero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "galdero.db";
    /**
     * Raising this number makes the framework call onUpgrade on devices holding an older file;
     * newVersion there equals this value, so at 3 the branch in onUpgrade runs.
     */
    private static final int VERSION = 3;
    private static DBHelper dbHelper;
    private static Context mContext;


    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }


    public static DBHelper getInstance(Context context) {
        // Only the first call's context builds the helper; later calls with another context get
        // the helper made from the first one.
        if (dbHelper == null){
            dbHelper = new DBHelper(context);
            mContext = context;
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("DBHelper","onCreate=======");
        sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE_CREATE);
        sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE_CREATE);
        sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.i("DBHelper","onUpgrade===oldVersion="+oldVersion+"  newVersion="+newVersion);
        // Every create statement uses IF NOT EXISTS, so existing tables keep their rows and only
        // missing ones are added, e.g. an upgrade from 2 creates whichever of the three tables
        // that file lacked.
        if(newVersion >= 3){
            sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE_CREATE);
            sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE_CREATE);
            sqLiteDatabase.execSQL(DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE_CREATE);
        }
    }
}
