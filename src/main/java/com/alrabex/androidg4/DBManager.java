/*
 * Opens the local store of saved logins through SQLiteOpenHelper. onCreate builds the logininfo
 * table once, when the database file is first made, and onUpgrade leaves existing rows as they
 * are.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of saved logins (Android_G): table logininfo(num, id, pass).
 */
public class DBManager extends SQLiteOpenHelper {

	public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE logininfo(num INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, pass TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
