// Stand-in for the ActiveAndroid ORM: one SQLite database with a table per registered model class.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static void initialize(Configuration configuration) {
        dispose();
        sHelper = new SQLiteOpenHelper(configuration.mContext, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = sHelper.getWritableDatabase();
        for (Class<? extends Model> model : configuration.mModels) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(model.getSimpleName()).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.fields(model)) {
                // Every field becomes a TEXT column under its Java name in this stub;
                // ActiveAndroid persists only @Column fields, with column types matched to the
                // field.
                sql.append(", \"").append(field.getName()).append("\" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }
}
