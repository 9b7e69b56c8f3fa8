// Stand-in for ActiveAndroid's query.From: where clauses with ? arguments, order, and loading rows
// into model objects.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append("(").append(clause).append(")");
        for (Object arg : args) {
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        Cursor cursor = ActiveAndroid.getDatabase().query(mType.getSimpleName(), null,
                mWhere.length() > 0 ? mWhere.toString() : null, mArgs.toArray(new String[0]),
                null, null, mOrderBy, limit);
        List<T> list = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                // This stub makes a new object for every row, whereas ActiveAndroid returns the
                // instance already held in its cache for that Id.
                T model = (T) constructor.newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
