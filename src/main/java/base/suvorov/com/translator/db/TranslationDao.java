/*
 * Stores and queries saved translations in the history and favorite tables through one writable
 * database held by a lazily created singleton. Each row maps to a Translation of two Phrase
 * values, text1/lang1 as the source and text2/lang2 as the target. search filters by substring on
 * either text and appends a SortOrder clause. The add methods rely on replace-on-conflict, so a
 * repeated pair gets a new id, and the remove methods delete by each Translation's id.
 */
package base.suvorov.com.translator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import base.suvorov.com.translator.model.Phrase;
import base.suvorov.com.translator.model.SearchQuery;
import base.suvorov.com.translator.model.Translation;

import java.util.ArrayList;
import java.util.List;

public class TranslationDao {
    private static TranslationDao instance;
    private SQLiteDatabase database;

    private TranslationDao(Context context) {
        // getWritableDatabase opens or creates the file, running DatabaseHelper.onCreate the first
        // time, and the connection stays open for the life of the instance.
        this.database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * There is no synchronization, and once the instance exists the context argument is ignored.
     */
    public static TranslationDao getInstance(Context context) {
        if (instance == null) {
            instance = new TranslationDao(context);
        }
        return instance;
    }

    public List<Translation> search(SearchQuery.SortOrder order, String query, boolean history) {
        List<Translation> result = new ArrayList<>();

        String table;
        if (history) {
            table = "history";
        } else {
            table = "favorite";
        }


        // The table name comes from the boolean and the order clause from the enum, so neither is
        // built from user text; the columns are listed in the order id, text1, lang1, text2,
        // lang2, which the cursor indexes below follow.
        String sql = "SELECT id, text1, lang1, text2, lang2 FROM " + table + "  " +
                "WHERE text1 like ? OR text2 like ?  " +
                order.getOrderClause();

        // The search text is bound as an argument so quotes in it cannot break the query
        String pattern = "%" + query + "%";
        // For example, the query "cat" becomes "%cat%" and matches any row where either text
        // contains "cat"; SQLite LIKE ignores ASCII case, and an empty query matches every row.
        Cursor cursor = database.rawQuery(sql, new String[]{pattern, pattern});
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(new Translation(
                    cursor.getInt(0),
                    new Phrase(cursor.getString(1), cursor.getString(2)),
                    new Phrase(cursor.getString(3), cursor.getString(4))
            ));
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    public void clearHistory() {
        // Autoincrement ids start at 1, so the condition matches every row and the table is
        // emptied.
        database.execSQL("DELETE FROM history where id >-1");
    }

    public void addFavorite(Translation translation) {
        ContentValues values = new ContentValues();
        values.put("text1", translation.getFrom().getText());
        values.put("lang1", translation.getFrom().getLang());
        values.put("text2", translation.getTo().getText());
        values.put("lang2", translation.getTo().getLang());
        // An existing (text1, text2) pair is replaced with a new row and id, and its language
        // values are overwritten.
        database.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorites(List<Translation> favorites) {
        for (Translation translation : favorites) {
            // Runs one delete per item; a Translation built without an id carries 0, which matches
            // no autoincrement row.
            database.delete("favorite", "id = " + translation.getId(), null);
        }
    }

    public void clearFavorites() {
        database.execSQL("DELETE FROM favorite where id >-1");
    }

    public void addHistory(Translation translation) {
        ContentValues values = new ContentValues();
        values.put("text1", translation.getFrom().getText());
        values.put("lang1", translation.getFrom().getLang());
        values.put("text2", translation.getTo().getText());
        values.put("lang2", translation.getTo().getLang());
        database.insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeHistory(List<Translation> translations) {
        for (Translation translation : translations) {
            database.delete("history", "id = " + translation.getId(), null);
        }
    }

}
