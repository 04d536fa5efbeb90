/*
 * Stand-in for the ActiveAndroid ORM's entry point (com.activeandroid.ActiveAndroid): initialize
 * opens (creating if needed) the app database "Application.db", ActiveAndroid's default name, and
 * dispose closes it. The project declares no models, so no tables are made.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of the given application; one opened by an earlier call is closed first.
     */
    public static synchronized void initialize(Context context) {
        // A repeat reopens here; the library ignores a repeated initialize.
        dispose();
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Closes the app database opened by initialize.
     */
    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }
}
