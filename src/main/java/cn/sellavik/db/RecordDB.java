/*
 * Wraps a single-table SQLite database through SQLiteOpenHelper, offering a query for every row,
 * an insert of one index value and a delete by id. Each method obtains the database from the
 * helper on demand, so the file is opened only when one of them first runs.
 */
package cn.sellavik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// SQLiteOpenHelper表示一个数据库辅助使用类
public class RecordDB extends SQLiteOpenHelper{
	//数据库名称
	private static final String DATABASE_NAME = "RECORDS.db";
	//数据库版本号
	private static final int DATABASE_VERSION = 1;
	//数据库索引表名
	private static final String TABLE_NAME = "recor_table";
	
	//表中的ID列
	public static final String RECORD_ID = "record_id";
	//表中索引列
	public static final String RECORD_INDEX = "record_index";
	
	/**
	 * Name, factory and version come from the caller and go straight to the helper; nothing is
	 * opened until getReadableDatabase or getWritableDatabase is called.
	 */
	public RecordDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	/**
	 * 创建索引数据库时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * 数据库版本号更新时调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 查询数据库中所有数据
	 * @return		表中所有记录的游标
	 */
	public Cursor select(){
		SQLiteDatabase db = this.getReadableDatabase();
		// Passing null for columns, selection, grouping and ordering returns every column of every
		// row in the table's default order; the caller owns the returned cursor and must close it.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}
	
	/**
	 * 插入历史记录数据库中添加一条记录
	 * @param record_index
	 * @return		插入成功后返回插入数据的序列号
	 */
	public long insert(String record_index){
		SQLiteDatabase db = this.getWritableDatabase(); 
		ContentValues cv = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
		cv.put(RECORD_INDEX, record_index);
		//调用函数插入数据并返回插入行的ID
		long row = db.insert(TABLE_NAME, null, cv);
		// SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails instead of
		// throwing.
		return row;
	}
	
	/**
	 * Deletes the rows whose id column equals the given id; the id is turned into a string because
	 * selection arguments are bound as strings, and the count of deleted rows is discarded.
	 */
	public void delete(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		//定义where条件
		String where = RECORD_ID + " = ?";
		//定义where具体值
		String[] whereValue = {Integer.toString(id)};
		//执行删除操作
		db.delete(TABLE_NAME, where, whereValue);
	}
}
