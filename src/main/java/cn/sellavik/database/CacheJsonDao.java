/*
 * Saves, reads and clears JSON strings in a SQLite table keyed by cache id, through DBOpenHelper.
 * Each method opens the database, runs one statement and closes it again, keeping the handle in
 * the shared db field, so no connection stays open between calls.
 */
package cn.sellavik.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CacheJsonDao {

	private static final String DATABASE_NAME = "daning.db";//数据库名称
	private static final String TABLENAME = "JSONCACHE_TB";
	private DBOpenHelper dbHelper;
	private SQLiteDatabase db;
	
	public static String Lock="dblock";             //操作数据库的锁控制
	public static String file_Lock = "fileLock";    //操作文件的锁控制
	
	public CacheJsonDao(Context context) {
		dbHelper = new DBOpenHelper(context);
		
	}

	/**
	 * 
	 * TODO插入数据
	 *
	 * @param cache_id 缓存id
	 * @param json_content    json数据
	 */
	public void insertCacheData(String cache_id,String json_content){
		db = dbHelper.getWritableDatabase();
		// INSERT OR REPLACE makes a second insert with the same CACHE_ID overwrite the first row
		// when that column carries a unique constraint.
		String sql =  "INSERT OR REPLACE INTO JSONCACHE_TB (CACHE_ID,JSON_CONTENT) values (?,?)";
		Object[] bindArgs = new Object[]{cache_id,json_content};
		db.execSQL(sql, bindArgs);
		db.close();
	}
	
	
	/**
	 * 
	 * TODO获得缓存数据
	 *
	 * @param cache_id 缓存id
	 * @return
	 */
	public String  getCacheData(String cache_id){
		db   = dbHelper.getReadableDatabase();
		String json = null;
		String sql  = "select * from JSONCACHE_TB where CACHE_ID = ?";
		//这个cursor的查询建议封装成一个方法 
		Cursor c    = db.rawQuery(sql, new String[]{String.valueOf(cache_id)});
		if (null != c && c.getCount() > 0) {
			// If several rows match, the last row's JSON is returned; with no rows the result
			// stays null.
			while (c.moveToNext()) {
				String column_name = "JSON_CONTENT";
				json = c.getString(c.getColumnIndex(column_name));
			}
		
		}
		c.close();
		db.close();
		return json;
		
	}
	
	/**
	 * 
	 * TODO 清除所有的缓存数据
	 *
	 */
	public void  clearCacheData(){
		// Deletes every row but keeps the table itself.
		db = dbHelper.getWritableDatabase();
		String sql = "delete from  JSONCACHE_TB";
		db.execSQL(sql); 
		db.close();
	}
	
	
	
}
