/*
 * Keeps liked songs in one SQLite table through SQLiteOpenHelper: like inserts a row, unlike
 * deletes rows by name, check tests whether a name is stored, and the remaining queries return
 * open cursors that the caller must read and close. Each method opens the writable database
 * itself, so no connection state is held between calls.
 */
package com.pririlix.qtame.free.btair;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MusicApp.db";
    public static final String TABLE_NAME = "LikeSong";
   public static  final String COL1="id";
    public static  final String COL2="Name";
    public static  final String COL3="Song";
    public static  final String COL4="time";
    public static  final String COL5="image";

    public DataBase(Context context){
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // There is no primary key or unique constraint, so calling like twice with the same name
        // stores two rows, and unlike then removes both because it deletes by name.
        db.execSQL("create table "+TABLE_NAME+" (id INTEGER ,Name TEXT,Song INTEGER,time TEXT,image INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version passed to the super constructor discards every liked row, since the
        // table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //check in data base

    public boolean check(String Name){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor res=db.rawQuery( "SELECT * from "+TABLE_NAME+" WHERE Name = ?", new String[]{String.valueOf(Name)} );
        // moveToFirst already fails on an empty result, so true means at least one row has exactly
        // this name; the cursor is closed on both paths.
        if (res.moveToFirst() && res.getCount() != 0) {
            res.close();
            return true;
        }else {
            res.close();
            return false;
        }

    }

    /**
     * Same query as check, but the cursor comes back open and positioned before the first row.
     */
    public Cursor checksong(String Name){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor res=db.rawQuery( "SELECT * from "+TABLE_NAME+" WHERE Name = ?", new String[]{String.valueOf(Name)} );
        return res;
    }

    //delete unliked song from data base
    public  void unlike(String Name){
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME +" WHERE Name=?", new Object[]{String.valueOf(Name)});

    }

    //get All data in Like
    public Cursor allDataLike() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery( "SELECT * from "+TABLE_NAME, null );
        return res;

    }

    //insert data to data base
    public  boolean like(int id, String Name,int Song,String time,int image)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(COL1,id);
        contentValues.put(COL2,Name);
        contentValues.put(COL3,Song);
        contentValues.put(COL4,time);
        contentValues.put(COL5,image);
        // insert returns -1 on failure and the new row id otherwise, so only -1 maps to false.
        long result= db.insert(TABLE_NAME,null,contentValues);
        if(result == -1)
            return false;
        else
            return true;

    }

    public Cursor getoneSongLike(String Name) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery( "SELECT * from "+TABLE_NAME+" WHERE Name=?", new String[]{String.valueOf(Name)} );
        return res;
    }
}
