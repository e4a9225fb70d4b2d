/*
 * Keeps two tables of user names, contacts and robots, in a local SQLite database and reads each
 * back as a map keyed by name. getContactList and getRobotUserList both go through usernames,
 * which queries the one username column of a table. Each row becomes a new empty domain object, so
 * the maps carry only the names.
 */
package com.fentavex.net.forum.easemob.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentavex.net.forum.easemob.domain.EaseUser;
import com.fentavex.net.forum.easemob.domain.RobotUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat's contacts and robot accounts kept on the device, by user name.
 */
public class UserDao extends SQLiteOpenHelper {

    private static final String CONTACTS = "contacts";
    private static final String ROBOTS = "robots";

    public UserDao(Context context) {
        // Database version 1. SQLiteOpenHelper compares this number with the stored version to
        // choose between onCreate and onUpgrade.
        super(context, "chat_users.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, so a table never holds a name twice and each map key
        // matches one row.
        db.execSQL("CREATE TABLE " + CONTACTS + " (username TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + ROBOTS + " (username TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor usernames(String table) {
        return getReadableDatabase().query(table, new String[]{"username"}, null, null, null, null, null);
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<>();
        Cursor cursor = usernames(CONTACTS);
        while (cursor.moveToNext()) {
            // Column 0 is the only column that usernames asks for.
            contacts.put(cursor.getString(0), new EaseUser());
        }
        cursor.close();
        return contacts;
    }

    public Map<String, RobotUser> getRobotUserList() {
        Map<String, RobotUser> robots = new HashMap<>();
        Cursor cursor = usernames(ROBOTS);
        while (cursor.moveToNext()) {
            robots.put(cursor.getString(0), new RobotUser());
        }
        cursor.close();
        return robots;
    }
}
