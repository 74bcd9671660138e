/*
 * Stores and reads recent search words for three separate lists in the tables named by DBSqlUtil,
 * all through the one shared DBHelper. Each data method opens a database from the helper, runs one
 * statement and closes the database before returning. Update and delete match rows by the words
 * text only, and reads return rows newest first as JSON objects keyed id, words, phone and time.
 */
package com.lc.galdero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBService {

    /**
     * Comes from DBHelper.getInstance, so every instance of this class reaches the same helper.
     */
    private DBHelper helper;
    /**
     * Holds the handle opened by the current call; each method reassigns it first and closes it
     * last.
     */
    private SQLiteDatabase db;

    public DBService(Context context) {
        helper = DBHelper.getInstance(context);
    }

    //食材搜索记录
    public void insertSearchLog_material(Object[] obj) {
        db = helper.getWritableDatabase();
        // obj must supply four values in the order id, words, phone, time; the table has no key or
        // unique constraint, so inserting words already present adds a second row instead of
        // replacing the first.
        db.execSQL("INSERT INTO " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE + " ( id,words,phone,time ) VALUES (?,?,?,?)", obj);
        db.close();
    }
    //食材搜索记录
    public void deleteSearchLog_material(String words) {
        db = helper.getWritableDatabase();
        // Removes every row whose words equals the argument, across all phone values, because the
        // WHERE clause does not filter by phone.
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE + " WHERE words = ? ",new String[]{words});
        db.close();
    }
    //食材搜索记录
    public void updateSearchLog_material(Long time,String words) throws JSONException {
        db = helper.getWritableDatabase();
        // Sets the new time on all rows with these words regardless of phone, which moves them
        // toward the front of the list getSearchLog_material returns; if no row matches, nothing
        // changes and no error is raised.
        db.execSQL("UPDATE " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE + " SET time=? WHERE words = ? ", new Object[]{time, words});
        db.close();
    }

    //食材搜索记录
    public JSONArray getSearchLog_material(String phone) throws JSONException {
        db = helper.getReadableDatabase();
        Cursor cursor;
        // An empty phone lists rows for all phones; any other value, e.g. "123", returns only rows
        // stored with that phone. Either way, larger time values come first.
        if("".equals(phone)){
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE + " order by time desc", new String[]{});
        }else{
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE + " WHERE phone = ?  order by time desc", new String[]{phone});
        }
        JSONArray array = new JSONArray();
        JSONObject jsonObject;
        while (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            // Columns are found by name, so the JSON keys follow the schema in DBSqlUtil rather
            // than column order; time is read as a long to match its integer column.
            jsonObject.put("id", cursor.getString(cursor.getColumnIndex("id")));
            jsonObject.put("words", cursor.getString(cursor.getColumnIndex("words")));
            jsonObject.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            jsonObject.put("time", cursor.getLong(cursor.getColumnIndex("time")));
            array.put(jsonObject);
        }
        // The cursor is closed before the database, after every row has been copied into the
        // array; an empty table gives an empty array.
        cursor.close();
        db.close();
        return array;
    }

    //食材搜索记录-清空
    public void clearSearchLog_material() {
        db = helper.getWritableDatabase();
        // Empties the whole table for every phone, not only the current one.
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_MATERIAL_TABLE);
        db.close();
    }

    public void insertSearchLog_cookbook(Object[] obj) {
        db = helper.getWritableDatabase();
        // Same four-value layout and duplicate behaviour as insertSearchLog_material, written to
        // the cookbook table.
        db.execSQL("INSERT INTO " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE + " ( id,words,phone,time ) VALUES (?,?,?,?)", obj);
        db.close();
    }
    //菜谱搜索记录
    public void deleteSearchLog_cookbook(String words) {
        db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE + " WHERE words = ? ",new String[]{words});
        db.close();
    }
    //菜谱搜索记录
    public void updateSearchLog_cookbook(Long time,String words) throws JSONException {
        db = helper.getWritableDatabase();
        // Matches on words alone, like the material version, so the same word's rows for every
        // phone get the new time.
        db.execSQL("UPDATE " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE + " SET time=? WHERE words = ? ", new Object[]{time, words});
        db.close();
    }

    //菜谱搜索记录
    public JSONArray getSearchLog_cookbook(String phone) throws JSONException {
        db = helper.getReadableDatabase();
        Cursor cursor;
        // Same phone rule as getSearchLog_material: an empty string lists every phone, newest time
        // first.
        if("".equals(phone)){
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE + " order by time desc", new String[]{});
        }else{
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE + " WHERE phone = ?  order by time desc", new String[]{phone});
        }
        JSONArray array = new JSONArray();
        JSONObject jsonObject;
        while (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            jsonObject.put("id", cursor.getString(cursor.getColumnIndex("id")));
            jsonObject.put("words", cursor.getString(cursor.getColumnIndex("words")));
            jsonObject.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            jsonObject.put("time", cursor.getLong(cursor.getColumnIndex("time")));
            array.put(jsonObject);
        }
        cursor.close();
        db.close();
        return array;
    }

    //菜谱搜索记录-清空
    public void clearSearchLog_cookbook() {
        db = helper.getWritableDatabase();
        // Removes all cookbook rows for every phone.
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_COOKBOOK_TABLE);
        db.close();
    }

    //餐食搜素记录
    public void insertSearchLog_mealMaterial(Object[] obj) {
        db = helper.getWritableDatabase();
        // obj must hold id, words, phone, time in that order; repeated words create extra rows.
        db.execSQL("INSERT INTO " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE + " ( id,words,phone,time ) VALUES (?,?,?,?)", obj);
        db.close();
    }
    //餐食搜素记录
    public void deleteSearchLog_mealMaterial(String words) {
        db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE + " WHERE words = ? ",new String[]{words});
        db.close();
    }
    //餐食搜素记录
    public void updateSearchLog_mealMaterial(Long time,String words) throws JSONException {
        db = helper.getWritableDatabase();
        db.execSQL("UPDATE " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE + " SET time=? WHERE words = ? ", new Object[]{time, words});
        db.close();
    }

    //餐食搜素记录
    public JSONArray getSearchLog_mealMaterial(String phone) throws JSONException {
        db = helper.getReadableDatabase();
        Cursor cursor;
        // An empty phone returns all meal-material rows, otherwise only that phone's, sorted by
        // time descending.
        if("".equals(phone)){
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE + " order by time desc", new String[]{});
        }else{
            cursor = db.rawQuery("SELECT * FROM " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE + " WHERE phone = ?  order by time desc", new String[]{phone});
        }
        JSONArray array = new JSONArray();
        JSONObject jsonObject;
        while (cursor.moveToNext()) {
            jsonObject = new JSONObject();
            jsonObject.put("id", cursor.getString(cursor.getColumnIndex("id")));
            jsonObject.put("words", cursor.getString(cursor.getColumnIndex("words")));
            jsonObject.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            jsonObject.put("time", cursor.getLong(cursor.getColumnIndex("time")));
            array.put(jsonObject);
        }
        cursor.close();
        db.close();
        return array;
    }

    //餐食搜素记录-清空
    public void clearSearchLog_mealMaterial() {
        db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + DBSqlUtil.SEARCH_LOG_MEAL_MATERIAL_TABLE);
        db.close();
    }
}
