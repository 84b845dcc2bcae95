/*
 * Caches JSON text in one SQLite table, one row per cache id, through a DBOpenHelper built from
 * the given Context. Each method fetches a database from the helper into the shared db field, runs
 * one statement and closes the database before returning, so no handle stays open between calls.
 */
package cn.sellavik.bean.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据 缓存JSON
 */
public class CacheJsonDao {

    // 数据库名
    private static final String DATABASE_NAME = "daning.db";
 // 表名
    private static final String TABLENAME = "JSONCACHE_TB";

    /**
     * Reassigned by each method; it holds only the handle of the most recent call.
     */
    private SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    // 线程锁
    public static  String Lock = "dblock"; 
    public static  String file_Lock = "fileLock"; 

    public CacheJsonDao(Context context) {
        dbHelper = new DBOpenHelper(context);
    }

    /**
     * 插入缓存数据
     */
    public void insertCacheData(String cacheId, String json_content) {
       
        db = dbHelper.getWritableDatabase();
        // INSERT OR REPLACE overwrites an existing row only when CACHE_ID is covered by a unique
        // or primary-key constraint; otherwise it adds another row.
        String sql = "INSERT OR REPLACE INTO " + TABLENAME
                + " (CACHE_ID,JSON_CONTENT) values (?,?)";
        Object args[] = new Object[] { cacheId, json_content };
        db.execSQL(sql, args);
        db.close();
    }
    
    /**
     * 读取缓存
     */
    public String getCacheData(String cacheId){
        db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLENAME +" where CACHE_ID = ?", new String[] { cacheId });
        // Stays null when no row matches the id.
        String jsonStr= null;
        if (c != null && c.getCount() > 0) {
            // If several rows match, the loop keeps the last one read.
            while (c.moveToNext()) {
                jsonStr = c.getString(c.getColumnIndex("JSON_CONTENT"));
            }
        }
        c.close();
        db.close();
        
        return jsonStr;
    }
    
    
    /**
     * 清空缓存
     */
    public void clearCacheData(){
        db = dbHelper.getWritableDatabase();
        String sql = "delete from  " + TABLENAME;
        db.execSQL(sql);
        db.close();
    }
}
