/*
 * Stores courses, SCOs, course records and SCO records in four tables of one SQLite database, each
 * with the same columns. Rows are keyed by the signed-in user and an id, so one device keeps
 * separate copies for each user. The bean itself is stored as Gson JSON and read back into
 * whichever class the caller names. The constructor is private, so other classes reach the
 * database only through get().
 */
package com.galmetra.android.defaults.els.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmetra.android.defaults.MainApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The course database on the device: courses, their SCOs and the study records of each user. Each
 * row keeps the bean as JSON beside the columns it is looked up by.
 */
class ElsDbHelper extends SQLiteOpenHelper {

    static final String TABLE_COURSE = "els_course_info";
    static final String TABLE_SCO = "els_sco_info";
    static final String TABLE_COURSE_RECORD = "els_course_study_record";
    static final String TABLE_SCO_RECORD = "els_sco_study_record";

    private static final String DB_NAME = "els.db";
    private static final int DB_VERSION = 1;
    /**
     * One Gson instance is shared by all reads and writes.
     */
    private static final Gson GSON = new Gson();

    /**
     * The shared helper, which get() replaces when the application context changes.
     */
    private static ElsDbHelper instance;

    private final Context context;

    private ElsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The helper of the running application (a new application gets a new helper). */
    static synchronized ElsDbHelper get() {
        Context context = MainApplication.getContext();
        // The context is compared by identity, so a different context object gets a new helper.
        if (instance == null || instance.context != context) {
            instance = new ElsDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key (user_id, id) lets save replace a user's row that has the same id
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_COURSE + " (user_id TEXT NOT NULL, id TEXT NOT NULL, "
                + "course_id TEXT, json TEXT, PRIMARY KEY (user_id, id))");
        db.execSQL("CREATE TABLE " + TABLE_SCO + " (user_id TEXT NOT NULL, id TEXT NOT NULL, "
                + "course_id TEXT, json TEXT, PRIMARY KEY (user_id, id))");
        db.execSQL("CREATE TABLE " + TABLE_COURSE_RECORD + " (user_id TEXT NOT NULL, id TEXT NOT NULL, "
                + "course_id TEXT, json TEXT, PRIMARY KEY (user_id, id))");
        db.execSQL("CREATE TABLE " + TABLE_SCO_RECORD + " (user_id TEXT NOT NULL, id TEXT NOT NULL, "
                + "course_id TEXT, json TEXT, PRIMARY KEY (user_id, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String userId() {
        String userId = MainApplication.getUserId_2();
        // A null user id is replaced by an empty string, so the NOT NULL column and the query
        // arguments always receive a value.
        return userId == null ? "" : userId;
    }

    /** Inserts or replaces the row of the signed-in user with this id. */
    void save(String table, String id, String courseId, Object bean) {
        // Without an id or a bean, nothing is written and no error is raised.
        if (id == null || bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId());
        values.put("id", id);
        values.put("course_id", courseId);
        values.put("json", GSON.toJson(bean));
        // With CONFLICT_REPLACE, a second save for the same user and id overwrites the row, so the
        // latest JSON wins.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    <T> T findById(String table, String id, Class<T> type) {
        if (id == null) {
            return null;
        }
        List<T> list = query(table, "user_id = ? AND id = ?", new String[]{userId(), id}, type);
        // The primary key makes ids unique per user, so at most one row can match.
        return list.isEmpty() ? null : list.get(0);
    }

    <T> List<T> findByCourseId(String table, String courseId, Class<T> type) {
        // A null course id is queried as an empty string. Rows saved with a null course_id never
        // match, because SQL NULL equals no value.
        return query(table, "user_id = ? AND course_id = ?", new String[]{userId(), courseId == null ? "" : courseId}, type);
    }

    void deleteById(String table, String id) {
        getWritableDatabase().delete(table, "user_id = ? AND id = ?", new String[]{userId(), id == null ? "" : id});
    }

    void deleteByCourseId(String table, String courseId) {
        getWritableDatabase().delete(table, "user_id = ? AND course_id = ?", new String[]{userId(), courseId == null ? "" : courseId});
    }

    private <T> List<T> query(String table, String where, String[] args, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Rows come back in rowid order.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), type));
            }
        } finally {
            // The cursor is closed in finally even if Gson fails on a row.
            cursor.close();
        }
        return list;
    }
}
