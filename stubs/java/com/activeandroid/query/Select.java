// Stand-in for ActiveAndroid's query.Select (the library is not served here), a working replacement:
// starts a SELECT over a model's SQLite table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private boolean mDistinct;

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mDistinct ? "SELECT DISTINCT *" : "SELECT *");
    }
}
