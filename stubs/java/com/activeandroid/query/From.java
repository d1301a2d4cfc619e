// Stand-in for ActiveAndroid's query.From (the library is not served here), a working replacement:
// the FROM part of a Select or Delete; where-clause values are bound as SQL parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final String mSelect;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    /** select is "SELECT ..." for a query, null for a delete. */
    From(Class<? extends Model> type, String select) {
        mType = type;
        mSelect = select;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        for (Object arg : args) {
            mArguments.add(arg instanceof Boolean ? ((Boolean) arg ? 1 : 0) : arg);
        }
        return this;
    }

    public boolean exists() {
        try (Cursor cursor = query("SELECT EXISTS(SELECT 1" + tail() + ")")) {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }

    /** The matching rows for a Select; for a Delete, deletes them and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mSelect == null) {
            ActiveAndroid.database(mType).execSQL("DELETE" + tail(), mArguments.toArray());
            return null;
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = query(mSelect + tail())) {
            while (cursor.moveToNext()) {
                rows.add((T) ActiveAndroid.load(mType, cursor));
            }
        }
        return rows;
    }

    private String tail() {
        return " FROM " + ActiveAndroid.tableName(mType) + (mWhere == null ? "" : " WHERE " + mWhere);
    }

    private Cursor query(String sql) {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArguments.get(i));
        }
        return ActiveAndroid.database(mType).rawQuery(sql, args);
    }
}
