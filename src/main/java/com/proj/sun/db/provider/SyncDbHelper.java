/*
 * Keeps a small SQLite store with one row per account plus a one-row version table. checkVersion
 * reads the stored version. When that version differs from schemaVersion or cannot be read, it
 * calls createTables, which drops and recreates both tables, losing every stored row, and then
 * records the current version. removeStaleAccounts walks every stored row and deletes each one
 * whose name/type pair matches no entry of the given account array, using contains for the lookup.
 */
package com.proj.sun.db.provider;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class SyncDbHelper {

    /**
     * createTables writes this value into t_sync_meta and checkVersion compares against it, so
     * changing it makes the next checkVersion wipe and rebuild both tables.
     */
    private static long         schemaVersion   = 10;
    /**
     * The order matters: removeStaleAccounts reads column 0 as the account name and column 1 as
     * the type.
     */
    private static final String[]   accountColumns = new String[] {
            "account_name", "account_type"
    };

    static void createTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS t_sync");
        // The UNIQUE pair constraint allows at most one row per name/type combination.
        database.execSQL(
                "CREATE TABLE t_sync (_id INTEGER PRIMARY KEY,"
                + "account_name TEXT NOT NULL,"
                + "account_type TEXT NOT NULL,"
                + "data TEXT,"
                + "UNIQUE(account_name, account_type));");
        database.execSQL("DROP TABLE IF EXISTS t_sync_meta");
        database.execSQL("CREATE TABLE t_sync_meta (version INTEGER);");
        ContentValues values = new ContentValues();
        values.put("version", Long.valueOf(schemaVersion));
        database.insert("t_sync_meta", "version", values);

    }

    final void checkVersion(SQLiteDatabase database) {
        long currentVersion = 0;
        try {
            // A missing or empty t_sync_meta makes this query throw; the exception is caught,
            // currentVersion stays 0, and 0 differs from 10, so the tables are rebuilt.
            currentVersion = DatabaseUtils.longForQuery(
                    database, "SELECT version FROM t_sync_meta", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentVersion != schemaVersion) {
            createTables(database);
        }
    }

    public static void removeStaleAccounts(
            SQLiteDatabase db, Account[] accounts) {
        Cursor c = db.query("t_sync", accountColumns,
                null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String accountName = c.getString(0);
                String accountType = c.getString(1);
                // Account equality compares both name and type, so a row survives only when an
                // account with the same pair is passed in; an empty array deletes every row.
                if (!contains(
                        accounts, new Account(accountName, accountType))) {
                    db.delete("t_sync",
                            "account_name=? AND account_type=?",
                            new String[] {accountName, accountType});
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * A linear scan that skips null elements and returns false for an empty array.
     */
    private static <T> boolean contains(T[] array, T obj) {
        for (T element : array) {
            if (element != null && element.equals(obj)) {
                return true;
            }
        }
        return false;
    }
}
