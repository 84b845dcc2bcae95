/*
 * Opens daning.db and creates its one cache table on first use.
 */
package cn.sellavik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The local database: the kept server replies. */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "daning.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CACHE_ID is the primary key, so each id holds at most one row of JSON text.
		db.execSQL("CREATE TABLE IF NOT EXISTS JSONCACHE_TB (CACHE_ID TEXT PRIMARY KEY, JSON_CONTENT TEXT)");
	}

	/**
	 * Raising VERSION calls this method, which leaves the table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
