/*
 * Reads and writes rows of the SQLite table "notice", using a database opened through
 * DatabaseHelper. select returns every row as a JSON array. insert, delete, delAll and update each
 * open a writable database and return SQLite's own result: the new row id, or the count of
 * affected rows. Only title, content and readstatus come from the caller; the time is taken from
 * the clock at insert.
 */
package com.priratia.css.storage.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priratia.css.storage.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeService {  
    private DatabaseHelper dbHelper;  
    
  
    public NoticeService(Context context) {  
        this.dbHelper = new DatabaseHelper(context);  
    }  
    /**
     * Columns are read by position, so the order of the column list must match the getInt and
     * getString indexes below.
     */
    public JSONArray select(){
       
       SQLiteDatabase db = dbHelper.getReadableDatabase();  
        Cursor cur = db.rawQuery("select id,title,content,readstatus,time from notice", null);  
       JSONArray  jsonAry=new JSONArray();
         JSONObject jsonObject=null;
           // If building a JSON object throws, the loop stops and the rows gathered so far are
           // returned. The cursor is closed in either case.
           try{
              while(cur.moveToNext()){
                
                 jsonObject=new JSONObject();
                 jsonObject.put("id", cur.getInt(0));
                 jsonObject.put("title", cur.getString(1));
                 jsonObject.put("content", cur.getString(2));
                 jsonObject.put("readstatus", cur.getString(3));
                 jsonObject.put("time", cur.getString(4));
                  jsonAry.put(jsonObject);       
              }
           }catch(Exception e){        
              e.printStackTrace();
           }finally{
              cur.close();
           }        
        return jsonAry;
    }
   /**
    * The id is not set here, so it is left to the table definition. The return value is the new
    * row id, or -1 if SQLite rejects the insert.
    */
   public long insert(NoticeBean nb) {  
        SQLiteDatabase db = dbHelper.getWritableDatabase();  
       ContentValues cv = new ContentValues();  
        cv.put("title", nb.getTitle());
        cv.put("content", nb.getContent());
        cv.put("readstatus", nb.getReadStatus());  
        // Time is stored as text in this pattern (24-hour clock), with two spaces between date and time.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");     
        cv.put("time", sdf.format(new Date())); 
        long row = db.insert("notice", null, cv);  
        
        return row;  
    }  
    /**
     * Returns the number of rows removed, which is 0 when no row has this id.
     */
    public int delete(int id) {  
        SQLiteDatabase db = dbHelper.getWritableDatabase();  
        String where = "id=?";  
        String[] whereValue = { Integer.toString(id) };  
        return db.delete("notice", where, whereValue);  
        
    }  
    /**
     * A null where clause matches every row in the table.
     */
    public int delAll() {  
       SQLiteDatabase db = dbHelper.getWritableDatabase();    
       return db.delete("notice", null, null);  
    }
    /**
     * Only readstatus changes. The return value is the number of rows updated, which is 0 for an
     * unknown id.
     */
    public int update(int id, String readstatus) {  
        SQLiteDatabase db = dbHelper.getWritableDatabase();  
        String where = "id=?";  
        String[] whereValue = { Integer.toString(id) };  
        ContentValues cv = new ContentValues();  
        cv.put("readstatus",readstatus);  
       
        return db.update("notice", cv, where, whereValue);  
    }
  
}
