/*
 * Holds the table names and create statements for three search-history tables sharing one column
 * layout: id, words and phone as text, time as integer.
 */
package com.lc.galdero.db;

public class DBSqlUtil {

    public static final String SEARCH_LOG_MATERIAL_TABLE = "search_log_material_table";
    /**
     * IF NOT EXISTS lets DBHelper run this in both onCreate and onUpgrade without failing when the
     * table already exists.
     */
    public static final String SEARCH_LOG_MATERIAL_TABLE_CREATE = "create table IF NOT EXISTS "+SEARCH_LOG_MATERIAL_TABLE+" (id text,words text,phone text,time integer)";

    public static final String SEARCH_LOG_COOKBOOK_TABLE = "search_log_cookbook_table";
    public static final String SEARCH_LOG_COOKBOOK_TABLE_CREATE = "create table IF NOT EXISTS "+SEARCH_LOG_COOKBOOK_TABLE+" (id text,words text,phone text,time integer)";

    public static final String SEARCH_LOG_MEAL_MATERIAL_TABLE = "search_log_meal_material_table";
    public static final String SEARCH_LOG_MEAL_MATERIAL_TABLE_CREATE = "create table IF NOT EXISTS "+SEARCH_LOG_MEAL_MATERIAL_TABLE+" (id text,words text,phone text,time integer)";

}
