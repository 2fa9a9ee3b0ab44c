/*
 * Opens the app's SQLite database under the fixed name and version from the constants class. It
 * creates the single table the first time the database is made. A version change runs the empty
 * upgrade hook, so the schema stays as it is.
 */
package com.quavavex.bookhcool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelp extends SQLiteOpenHelper {
	/*
	 * 用于数据库管理工具进行数据库的创建
	 */
	public DBHelp(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	public DBHelp(Context context) {
		// Uses the default cursor factory.
		this(context,DBFinal.DATABASE_NAME,null,DBFinal.DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds "create table  Detail_Info(id Integer primary key autoincrement,path
		// nvarchar(40),topicid int)"; SQLite ignores the doubled space after "create table".
		String cresteTableSQL="create table "+" "+DBFinal.TABLE_NAME+"("+DBFinal.ID+" Integer "+"primary "+"key"+" "+"autoincrement"+","+
				DBFinal.PATH+" "+"nvarchar(40),"+DBFinal.TOPIC_ID+" int)";
		System.out.println(cresteTableSQL);
		db.execSQL(cresteTableSQL);
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
