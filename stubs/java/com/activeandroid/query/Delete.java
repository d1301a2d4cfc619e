// Stand-in for ActiveAndroid's query.Delete (the library is not served here), a working replacement:
// starts a DELETE over a model's SQLite table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, null);
    }
}
