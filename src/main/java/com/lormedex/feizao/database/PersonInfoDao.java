/*
 * Keeps one row per seen user in the local SQLite table person_info, opening the database lazily
 * through a single shared helper. savePersonInfo inserts the row or replaces it by id.
 */
package com.lormedex.feizao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormedex.feizao.database.model.PersonInfo;

/**
 * 看过的用户资料，保存在本地数据库（会话列表显示昵称和头像时使用）
 */
public class PersonInfoDao {

    private static final String TABLE = "person_info";

    private static SQLiteOpenHelper helper;

    private static synchronized SQLiteDatabase database(Context context) {
        if (helper == null) {
            // The application context keeps the static helper from holding on to an activity.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "feizao.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // id is the primary key, and that is what lets the replace in savePersonInfo
                    // find the existing row.
                    db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, nickname TEXT, head_pic TEXT, signature TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** 保存或更新 */
    public static void savePersonInfo(Context context, PersonInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("nickname", info.nickname);
        values.put("head_pic", info.headPic);
        values.put("signature", info.signature);
        // CONFLICT_REPLACE removes the old row with the same id and inserts this one. Null fields
        // therefore overwrite stored values instead of keeping them.
        database(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
