package com.alrivel.cdoctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. It holds "search_table", where SearchDBManager keeps the search history:
 * an auto-increment "_id" (its order is the order of the searches) and "search_data", the
 * serialized search item.
 */
public class SQLiteDataBase extends SQLiteOpenHelper {

	private static final String DB_NAME = "alrivel.db";
	private static final int DB_VERSION = 1;

	private static final String CREATE_SEARCH_TABLE = "CREATE TABLE IF NOT EXISTS search_table"
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_data TEXT)";

	public SQLiteDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SEARCH_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
