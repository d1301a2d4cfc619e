// Stand-in for ActiveAndroid's Model (the library is not served here), a working replacement: save()
// inserts or updates the row of the model's @Column fields in its @Table's SQLite table.
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    // Every other value, a referenced Model included, is stored as its toString()
                    // in this stub; ActiveAndroid itself stores a referenced model's id.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.tableName(type);
        if (mId == null) {
            mId = ActiveAndroid.database(type).insert(table, null, values);
        } else {
            ActiveAndroid.database(type).update(table, values, ActiveAndroid.ID + " = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
