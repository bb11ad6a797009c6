/*
 * Opens an SQLite file named typing.db at schema version 1 and fills it by running the asset
 * script when the file is first created. getTableData then reads the text column of a named table
 * into Word objects, either in rowid order or shuffled. The stored context is what lets onCreate
 * reach the assets.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**************************************************
 * Title: DataAdapter
 * Description: Reads the practice data. The database is made on first use
 * from assets/typing.sql, one statement a line.
 **************************************************/
public class DataAdapter extends SQLiteOpenHelper {

    private Context context;

    public DataAdapter(Context context) {
        super(context, "typing.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A read failure is rethrown as SQLException, so creating the database fails instead of
        // continuing with a half-run script.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("typing.sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank or whitespace-only lines are skipped because they hold no statement for
                // execSQL.
                if (!line.trim().isEmpty())
                    db.execSQL(line);
            }
        } catch (IOException e) {
            throw new SQLException("typing.sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //table의 모든 글자를 저장 순서대로(inOrder) 또는 섞어서 반환, 읽을 수 없으면 null
    public List<Word> getTableData(String tableName, boolean inOrder) {
        List<Word> list = new ArrayList<>();
        // ORDER BY rowid gives the order in which the script inserted the rows.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT text FROM " + tableName + " ORDER BY rowid", null)) {
            while (cursor.moveToNext())
                list.add(new Word(cursor.getString(0)));
        } catch (SQLException e) {
            // A missing table ends up here, so callers get null rather than an empty list.
            return null;
        }
        if (!inOrder)
            Collections.shuffle(list);
        return list;
    }
}
