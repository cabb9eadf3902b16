/*
 * Keeps one database helper per manager, built from a Context, plus the readable and writable
 * handles taken from it, and leaves every data operation to subclasses, which work through mReadDb
 * and mWriteDb. initDBManager must run before any subclass operation so those handles exist.
 * closeDB closes the helper and both handles, then clears every field including the context, so
 * initDBManager must be called again before the manager is reused.
 */
package com.alrivel.cdoctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * db管理抽象类
 */
public abstract class AbstractDBManager<T> {
	protected SQLiteDataBase mSqlDB = null;
	protected Context mContext = null;
	protected SQLiteDatabase mReadDb = null;
	protected SQLiteDatabase mWriteDb = null;

	public void initDBManager(Context context) {
		mContext = context;
		initDataBase();
	}

	protected void initDataBase() {
		// Repeated initDBManager calls reuse the existing helper; after closeDB clears mSqlDB, the
		// next call builds a fresh one.
		if (mContext != null && mSqlDB == null) {
			mSqlDB = new SQLiteDataBase(mContext);
			createRWDB();
		}
	}

	/**
	 * Sets the context and helper only when neither is set yet, and does not open handles, so
	 * createRWDB must follow before any query.
	 */
	protected void initDataBase(Context context) {
		if (mContext == null && mSqlDB == null) {
			mContext = context;
			mSqlDB = new SQLiteDataBase(mContext);
		}
	}

	protected void createRWDB() {
		if (mSqlDB != null) {
			mReadDb = mSqlDB.getReadableDatabase();
			mWriteDb = mSqlDB.getWritableDatabase();
		}
	}

	public void closeDB() {
		if (mSqlDB != null) {
			mSqlDB.close();
		}
		// The isOpen checks skip handles that are already closed.
		if (mReadDb != null && mReadDb.isOpen())
			mReadDb.close();
		if (mWriteDb != null && mWriteDb.isOpen())
			mWriteDb.close();
		// Because mContext is cleared too, initDataBase() does nothing afterwards until
		// initDBManager supplies a new context.
		setNullObject();

	}

	private void setNullObject() {
		if (mSqlDB != null) {
			mSqlDB = null;
		}
		if (mReadDb != null) {
			mReadDb = null;
		}
		if (mWriteDb != null) {
			mWriteDb = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	public abstract long saveData(T t);

	public abstract ArrayList<T> queryData();

	public abstract T queryOneData(String key);

	public abstract int delOneData(T t);

	public abstract int delAllData();

	public abstract int updateData(T t);
	
	public abstract boolean isExistData(String key);
}
