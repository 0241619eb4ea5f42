/*
 * Creates the app's local SQLite schema and handles version changes. onCreate runs the five CREATE
 * TABLE statements on a fresh database. onUpgrade walks from the old version to the new one a step
 * at a time by calling itself with oldVersion plus one.
 */
package com.calrilin.shangcheng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens calrilin_v1.db at schema version 1.
 */
class DbOpenHelper extends SQLiteOpenHelper {

    private boolean firstOpen = true;

    public DbOpenHelper(Context context) {
        super(context, "calrilin_v1.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so a table that already exists keeps its definition
        // and its rows.
        createSearchTable(db);
        createPrivinceCodeTable(db);
        createCategoryTable(db);
        createBrandTable(db);
        createItemDescTable(db);
    }

    private void createSearchTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_INFO  (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME Text,CREATE_TIME  INTEGER ) ");
    }

    private void createBrandTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Brand_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,parentid Text,cartypedesc INTEGER, pubid TEXT,ico Text ) ");
    }

    private void createItemDescTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS itemdesc_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,catdec Text,nodetype INTEGER, parentid TEXT, icon TEXT, stdcatid TEXT,catid Text ) ");
    }

    private void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Category_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,catdec Text,nodetype INTEGER, parentid TEXT, icon TEXT,catid Text ) ");
    }

    private void createPrivinceCodeTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PrivinceCode_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,codeid Text,codetype INTEGER, codename TEXT,codevalue Text ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: going from 1 to 3 handles step 1 and recurses with (2, 3). It then handles step
        // 2, recurses with (3, 3), and stops because the versions are equal.
        if (newVersion > oldVersion) {
            try {
                if (firstOpen) {
                    firstOpen = false;
                }
                switch (oldVersion) {
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                Log.i("calrilin_v1.db", e.getMessage());
            } finally {
                // step through the versions one by one
                onUpgrade(db, oldVersion + 1, newVersion);
            }
        }
    }
}
