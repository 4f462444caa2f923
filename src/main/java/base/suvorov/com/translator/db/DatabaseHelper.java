/*
 * Opens the "user_data" SQLite database and builds its schema when the database is first created:
 * two tables of identical shape, one for history and one for favorites, plus indexes on their id
 * and text columns. SQLiteOpenHelper compares the static version value with the stored schema
 * version and calls onCreate or onUpgrade as needed. onUpgrade is empty, so an existing database
 * keeps whatever tables it already had.
 */
package base.suvorov.com.translator.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read once, when the constructor passes it to SQLiteOpenHelper, so it must be set before the
     * first helper is built.
     */
    public static int version = 1;

    public DatabaseHelper(Context context) {
        super(context, "user_data", null, version);
    }


    /**
     * Each table is unique on (text1, text2) with ON CONFLICT REPLACE, so storing a pair that
     * already exists deletes the old row and inserts a new one with a fresh autoincrement id; a
     * lookup repeated later therefore counts as the newest entry when sorted by id.
     */
    public static void createTables(SQLiteDatabase db) {
        // Tabel History
        db.execSQL("CREATE TABLE history (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "text1        TEXT    NOT NULL, " +
                "text2       TEXT    NOT NULL, " +
                "lang1       TEXT    NOT NULL, " +
                "lang2       TEXT    NOT NULL, " +
                "UNIQUE(text1, text2) ON CONFLICT REPLACE);");

        // Tabel Favorites
        db.execSQL("CREATE TABLE favorite (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "text1        TEXT    NOT NULL, " +
                "text2       TEXT    NOT NULL, " +
                "lang1       TEXT    NOT NULL, " +
                "lang2       TEXT    NOT NULL, " +
                "UNIQUE(text1, text2) ON CONFLICT REPLACE);");

        //Indexen (execSQL runs one statement per call)
        db.execSQL("CREATE INDEX IX_002 ON history (id);");
        db.execSQL("CREATE INDEX IX_003 ON favorite (id);");
        db.execSQL("CREATE INDEX IX_004 ON history (text1);");
        db.execSQL("CREATE INDEX IX_005 ON history (text2);");
        db.execSQL("CREATE INDEX IX_006 ON favorite (text1);");
        db.execSQL("CREATE INDEX IX_007 ON favorite (text2);");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file has no schema yet, so the tables
        // are created exactly once per installation.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
