/*
 * Stores templates in one SQLite table, t_template, in temp.db. Each row has a device label, which
 * is unique, plus model, NFC version and NFC data as text. The helper creates the table when the
 * database is first created. It offers insert, lookup by id, a list of all rows by id, a count,
 * update and delete, and each of these opens the database itself. Rows come back as Template
 * objects filled from columns read by name. Update and delete find their row by the template's id.
 */
package com.caltevia.gsfixturenfc.dbhelpler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevia.gsfixturenfc.model.Template;

import java.util.ArrayList;
import java.util.List;

public class NFCDBOpenHelper extends SQLiteOpenHelper {

    /**
     * File name and schema version passed to SQLiteOpenHelper; onCreate runs only when the
     * database is first created.
     */
    private final static String dbName="temp.db";
    private final static int version=1;

    public NFCDBOpenHelper(Context context) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because devicelabel is UNIQUE, a second template with the same label is refused. insert
        // then returns -1, while update throws SQLiteConstraintException, which is caught below.
        String sql="CREATE TABLE IF NOT EXISTS t_template (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "devicelabel TEXT UNIQUE,"+
                "model TEXT," +
                "nfcversion TEXT,"+
                "nfcdata TEXT"+");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * 新增模板
     */
    public long insertTemplate(String devicelabel,String model,String nfcVersion,String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("devicelabel", devicelabel);
        values.put("model", model);
        values.put("nfcversion", nfcVersion);
        values.put("nfcdata", data);

        // 提交插入
        long result = db.insert("t_template", null, values);
        db.close(); // 关闭数据库
        // This is the new row id, or -1 when the insert failed, for example on a duplicate label.
        return result;
    }

    public Template getTemplate(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a string for the placeholder, so 7 becomes the argument "7" for id=?.
        Cursor cursor = db.query("t_template", new String[] { "id",
                        "devicelabel", "model","nfcversion","nfcdata" }, "id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // An id with no row gives null.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        // Columns are read by name through getColumnIndex, so the order of the projection above
        // does not matter.
        Template t=new Template(
                cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("devicelabel")),
                cursor.getString(cursor.getColumnIndex("model")),cursor.getString(cursor.getColumnIndex("nfcversion")),cursor.getString(cursor.getColumnIndex("nfcdata")));
        cursor.close();
        return t;

    }

    public List<Template> getAllRecords() {

        List<Template> listRecords = new ArrayList<Template>();

        // Select All Query
        String selectQuery = "SELECT  * FROM t_template ORDER BY id";

        // Ids autoincrement, so ORDER BY id returns templates in the order they were inserted.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Template t=new Template();
                t.setId(cursor.getInt(cursor.getColumnIndex("id")));
                t.setDeviceLabel(cursor.getString(cursor.getColumnIndex("devicelabel")));
                t.setModel(cursor.getString(cursor.getColumnIndex("model")));
                t.setNfcVersion(cursor.getString(cursor.getColumnIndex("nfcversion")));
                t.setNfcData(cursor.getString(cursor.getColumnIndex("nfcdata")));


                listRecords.add(t);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return records list
        return listRecords;
    }

    public int getRecordsCount() {

        String selectQuery = "SELECT  * FROM t_template";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Counts by loading every row and taking the cursor's size; three stored templates give 3.
        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Returns the number of rows changed: 1 when the id exists and 0 when it does not. It returns
     * -1 when the new label already belongs to another row.
     */
    public int updateRecord(Template t) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("devicelabel", t.getDeviceLabel());
        values.put("model", t.getModel());
        values.put("nfcversion",t.getNfcVersion());
        values.put("nfcdata", t.getNfcData());

        // updating row
        try {
            return db.update("t_template", values, "id = ?",
                    new String[] { String.valueOf(t.getId())});
        } catch (SQLiteConstraintException e) {
            return -1;
        }
    }

    public int deleteRecord(Template t) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has the template's id.
        return db.delete("t_template", "id = ?",
                new String[] { String.valueOf(t.getId()) });
    }
}
