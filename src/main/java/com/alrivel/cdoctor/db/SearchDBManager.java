/*
 * Keeps a search history in "search_table", where each row's "search_data" column holds one
 * SearchItemModels serialized to a string by SerializeUtils. getinstance() returns one shared
 * manager, and initDBManager must have run on it, because every operation locks on and uses
 * mReadDb or mWriteDb. queryAmount reports whether fewer than DEF_NUMS rows exist, and
 * delQueryData deletes the row with the lowest _id. isExistEqual looks for a stored item with the
 * same id or keyword, and queryData returns all items ordered by descending _id.
 */
package com.alrivel.cdoctor.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrivel.cdoctor.models.SearchItemModels;
import com.alrivel.cdoctor.utils.SerializeUtils;

import java.util.ArrayList;

public class SearchDBManager extends AbstractDBManager<SearchItemModels> {

	/**
	 * queryAmount returns SAVE_YES below DEF_NUMS (15) rows, SAVE_NO at 15 or more, and
	 * SAVE_UNKNOWN when the query gives no cursor.
	 */
	public static final int SAVE_YES = 0;
	public static final int SAVE_NO = 1;
	public static final int SAVE_UNKNOWN = -1;
	public static final int DEF_NUMS = 15;
	private static SearchDBManager mSearchDBManager = null;

	private String[] cColumns = new String[] { "_id",
			"search_data" };

	private SearchDBManager() {
	}

	/**
	 * Creates the instance on first call; its database fields stay null until initDBManager is
	 * called on it.
	 */
	public static SearchDBManager getinstance() {
		if (mSearchDBManager == null) {
			mSearchDBManager = new SearchDBManager();
		}
		return mSearchDBManager;
	}

	@Override
	public long saveData(SearchItemModels t) {
		synchronized (mWriteDb) {
			ContentValues values = new ContentValues();
			// Stored as a string; queryData and isExistEqual turn it back with getObjectFromBytes.
			String searchString = SerializeUtils.getSeriString(t);
			values.put("search_data", searchString);
			// Returns the new row id, or -1 if the insert fails.
			return mWriteDb.insert("search_table", null,
					values);

		}
	}

	public int queryAmount() {
		int saveState = SAVE_UNKNOWN;
		// Only the row count matters here: 14 rows give SAVE_YES, 15 give SAVE_NO.
		synchronized (mReadDb) {
			Cursor cursor = mReadDb.query("search_table",
					cColumns, null, null, null, null, "_id"
							+ " desc");
			if (cursor != null && cursor.getCount() < DEF_NUMS) {
				saveState = SAVE_YES;
			} else if(cursor != null && cursor.getCount() >= DEF_NUMS) {
				saveState = SAVE_NO;
			}
			if (cursor != null)
				cursor.close();
			return saveState;
		}
	}

	/**
	 * Sorting ascending puts the lowest _id first; that row is deleted, and the result is the
	 * delete count, or -1 when the table is empty.
	 */
	public int delQueryData() {
		int value = -1;
		synchronized (mReadDb) {
			Cursor cursor = mReadDb.query("search_table",
					cColumns, null, null, null, null, "_id"
							+ " asc");
			if (cursor != null && cursor.getCount() > 0) {
				int size = cursor.getCount();
				cursor.moveToFirst();
				
				// The loop breaks at i == 0, so only the first row is ever handled.
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						int id = getIdItem(cursor);
						value = delSearchData(id);
						break;
					}
				}
			}

			if (cursor != null)
				cursor.close();
			return value;
		}
	}

	/**
	 * Returns how many rows were deleted, 0 when no row has this id.
	 */
	public int delSearchData(int id) {
		synchronized (mWriteDb) {
			return mWriteDb.delete("search_table",
					"_id" + "=?", new String[] { String
							.valueOf(id) });
		}
	}

	@Override
	public ArrayList<SearchItemModels> queryData() {
		synchronized (mReadDb) {
			Cursor cursor = mReadDb.query("search_table",
					cColumns, null, null, null, null, "_id"
							+ " desc");
			// Stays null when the table is empty, so callers get null rather than an empty list.
			ArrayList<SearchItemModels> searchList = null;

			if (cursor != null && cursor.getCount() > 0) {
				searchList = new ArrayList<SearchItemModels>();
				while (cursor.moveToNext()) {
					String value = getSearchItem(cursor);
					// A row that fails to deserialize is logged and skipped, so the list can be
					// shorter than the row count.
					try {
						SearchItemModels searchItem = (SearchItemModels) SerializeUtils
								.getObjectFromBytes(value);
						searchList.add(searchItem);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (cursor != null)
				cursor.close();
			return searchList;
		}
	}

	private String getSearchItem(Cursor cursor) {
		return cursor.getString(cursor
				.getColumnIndex("search_data"));
	}

	private int getIdItem(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("_id"));
	}

	@Override
	public int delOneData(SearchItemModels t) {
		return 0;
	}

	@Override
	public int delAllData() {
		synchronized (mWriteDb) {
			// A null where clause deletes every row; the result is the number removed.
			return mWriteDb.delete("search_table", null, null);
		}
	}

	@Override
	public int updateData(SearchItemModels t) {
		return 0;
	}
	
	/**
	 * 判断是否存在某条搜索信息
	 */
	public boolean isExistEqual(SearchItemModels searchItem) {
		synchronized (mReadDb) {
			Cursor cursor = mReadDb.query("search_table",
					cColumns, null, null, null, null, "_id"
							+ " desc");
			boolean isExist = false;
			
			if (cursor != null && cursor.getCount() > 0) {
				String searchKey = searchItem.getKeyword();
				long searchId = searchItem.getId();
				while (cursor.moveToNext()) {
					String value = getSearchItem(cursor);
					try {
						SearchItemModels currSearch = (SearchItemModels) SerializeUtils
								.getObjectFromBytes(value);
						String currKey = currSearch.getKeyword();
						long currId = currSearch.getId();
						// Either an equal id or an equal keyword counts as a match; the scan stops
						// at the first match, and rows that fail to deserialize are skipped.
						if(currId == searchId  ||  searchKey.equals(currKey)){
							isExist = true;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (cursor != null)
				cursor.close();
			return isExist;
		}
	}

	@Override
	public boolean isExistData(String key) {
		return false;
	}

	@Override
	public SearchItemModels queryOneData(String key) {
		return null;
	}

}
