/*
 * Concrete open helper that inherits DaoMaster.OpenHelper's table creation on first open and adds
 * no behaviour.
 */
package com.ky.smartmacna.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库帮助类：smart_macna.db
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
