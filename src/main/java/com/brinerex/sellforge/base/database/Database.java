/*
 * Gives access to one datasource's SQLite database and wraps the Android SQLite API with helpers
 * for raw queries, table queries, inserts, replaces, updates, deletes and single-value lookups.
 * Every raw query ends in getData or getDataExtended with String arguments, which return a cursor
 * already on its first row when it has rows, or null when the query throws. The getSingle*
 * overloads turn their ids into text, build a "SELECT column FROM table WHERE a = ? AND b = ?"
 * query, and let the first row's first column replace a caller-supplied default. onCreate builds
 * the schema from an SQL asset, and a version change leaves it untouched.
 */
package com.brinerex.sellforge.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinerex.sellforge.AppGlobal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * This class is used to create Database, and contains all methods thats uses or interact with Database.
 */

public class Database extends DatabaseHelper {

    /**
     * Path inside the app assets that onCreate reads the schema from.
     */
    static final String SCHEMA_ASSET = "sql/sellforge.sql";

    /**
     * The database of one datasource, <datasource folder>/data/sellforge.db: the same single open
     * helper that DatabaseHelper.getInstance(long) hands out for that file.
     */
    public static Database getInstance(long datasourceId) {
        // The cast holds only when the helper registered for that datasource was created as a
        // Database.
        return (Database) DatabaseHelper.getInstance(datasourceId);
    }

    Database(String name, int version) {
        super(name, version);
    }

    /**
     * Shared pattern of the single-value lookups. Column "price", table "items" and columnsNull
     * {"id", "shop"} give "SELECT price FROM items WHERE id = ? AND shop = ? " once the trailing
     * "AND " is cut. idsNull supplies the bound values in the same order. Only the first row is
     * read. The default is returned when no row matches or the query failed.
     */
    private Double querySingleDouble(String table, String column, String[] columnsNull, String[] idsNull, Double valueOfNull) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(column);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(" WHERE ");

        for (String columnNull : columnsNull) {
            sql.append(columnNull);
            sql.append(" = ? AND ");
        }

        //minus "AND "
        sql.delete(sql.length() - 4, sql.length());

        // getData has already moved a non-empty cursor to its first row, so column 0 below reads
        // that row.
        Cursor curs = getData(sql.toString(), idsNull);

        if (curs != null) {
            // An empty result keeps the default. The cursor is closed in both cases.
            if (curs.getCount() != 0) {
                valueOfNull = curs.getDouble(0);
            }

            curs.close();
        }

        return valueOfNull;
    }

    /**
     * Passing null makes the varargs overload run the statement without bind arguments.
     */
    public boolean execSQL(String sql) {
        return execSQL(sql, null);
    }

    /**
     * A null where clause removes every row of the table.
     */
    public int delete(String table) {
        logValues("DELETE[ALL]: " + table, null);
        return getWritableDatabase().delete(table, null, null);
    }

    /**
     * Runs every non-blank statement in one transaction. If any statement throws, the SQLException
     * propagates and endTransaction rolls back all of them, because setTransactionSuccessful was
     * never reached.
     */
    public void execMultipleSQL(String[] sqls) throws SQLException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (String sql : sqls) {
                if (sql.trim().length() > 0) {
                    logValues(sql, null);
                    db.execSQL(sql);
                }
            }

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }

    /**
     * Reads an integer column as a boolean through querySingleBoolean: only a stored 1 is true,
     * and a missing row gives valueOfNull.
     */
    public boolean getBooleanValue(String table, String column, String columnNull, String idNull, boolean valueOfNull) {
        return querySingleBoolean(table, column, new String[]{columnNull}, new String[]{idNull}, valueOfNull);
    }

    /**
     * The single null element tells getData(String, String...) to run the query without bind
     * arguments.
     */
    public Cursor getData(String query) {
        return getData(query, new String[] {null});
    }

    /**
     * Uses the same single-null convention as getData(String) to run without bind arguments.
     */
    public ExtendedCursor getDataExtended(String query) {
        return getDataExtended(query, new String[] {null});
    }

    /**
     * Returns 0 unless the query yields exactly one row. The row id is read as an int.
     */
    public int getLastInsertId() {
        Cursor c = getData("SELECT last_insert_rowid() AS id");
        int entId = 0;

        if (c.getCount() == 1)
            entId = c.getInt(0);

        c.close();

        return entId;
    }

    /**
     * Returns null when no row matches, because null is passed as the default.
     */
    public Double getSingleDoubleValue(String table, String column, String columnNull, String idNull) {
        return querySingleDouble(table, column, new String[]{columnNull}, new String[]{idNull}, null);
    }

    /**
     * The int id is bound as text. The result is null when no row matches.
     */
    public Integer getSingleIntValue(String table, String column, String columnNull, int idNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, null);
    }

    public long getSingleLongValue(String table, String column, String columnNull, String idNull, long valueOfNull) {
        return getSingleLongValue(table, column, new String[]{columnNull}, new String[]{idNull}, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String columnNull, String idNull) {
        return getSingleStringValue(table, column, new String[]{columnNull}, new String[]{idNull}, null);
    }

    /**
     * Counts every row of the table through DatabaseUtils.queryNumEntries.
     */
    public long getTableCount(String tableName) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), tableName);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(String table, ContentValues values) {
        logValues("INSERT: " + table, values);
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Matches on the "id" column, with no order or limit.
     */
    public Cursor query(String tableName, String[] columns, long idValue) {
        return query(tableName, columns, "id = ?", new String[]{String.valueOf(idValue)}, null, null);
    }

    /**
     * Passes null columns, so every column of the row with that id is returned.
     */
    public ExtendedCursor queryExtended(String tableName, long idValue) {
        return queryExtended(tableName, null, idValue);
    }

    /**
     * A row that clashes on a unique key is removed and the new one inserted. Returns the row id,
     * or -1 on failure.
     */
    public long replace(String table, ContentValues values) {
        logValues("REPLACE: " + table, values);
        return getWritableDatabase().replace(table, null, values);
    }

    /**
     * Returns the number of rows changed, matched on the "id" column.
     */
    public int update(String table, ContentValues values, long id) {
        logValues("UPDATE[" + id + "]: " + table, values);
        return getWritableDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * SQLiteDatabase.execSQL with bind arguments rejects a null array, so null args go to the
     * one-argument form. A failing statement prints its stack trace and returns false instead of
     * throwing.
     */
    public boolean execSQL(String sql, Object... args) {
        logArguments(sql, args);

        try {
            if (args == null)
                getWritableDatabase().execSQL(sql);
            else
                getWritableDatabase().execSQL(sql, args);

            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Each Integer becomes text through String.valueOf, so a null element is bound as the text
     * "null" rather than selecting the no-argument path.
     */
    public Cursor getData(String query, Integer... args) {
        logArguments(query, args);

        String[] newArgs = new String[args.length];
        int i = 0;

        for (Integer arg : args) {
            newArgs[i++] = String.valueOf(arg);
        }

        return getData(query, newArgs);
    }

    /**
     * Applies the same Integer-to-text conversion, then delegates to the String overload that
     * wraps the cursor.
     */
    public ExtendedCursor getDataExtended(String query, Integer... args) {
        logArguments(query, args);

        String[] newArgs = new String[args.length];
        int i = 0;

        for (Integer arg : args) {
            newArgs[i++] = String.valueOf(arg);
        }

        return getDataExtended(query, newArgs);
    }

    /**
     * Uses a primitive default, so a missing row yields valueOfNull rather than null.
     */
    public double getSingleDoubleValue(String table, String column, String columnNull, long idNull, double valueOfNull) {
        return querySingleDouble(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    public Integer getSingleIntValue(String table, String column, String columnNull, long idNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, null);
    }

    public long getSingleLongValue(String table, String column, String columnNull, long idNull, long valueOfNull) {
        return getSingleLongValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String columnNull, long idNull) {
        return getSingleStringValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, null);
    }

    /**
     * columnIdNull is a complete selection such as "shop_id = ?", filled by the single id.
     */
    public Cursor query(String tableName, String[] columns, String columnIdNull, long idValue) {
        return query(tableName, columns, columnIdNull, new String[]{String.valueOf(idValue)}, null, null);
    }

    /**
     * Selects by the "id" column. The returned cursor is already on its first row when one exists.
     */
    public ExtendedCursor queryExtended(String tableName, String[] columns, long idValue) {
        return queryExtended(tableName, columns, "id = ?", new String[]{(String.valueOf(idValue))});
    }

    public int delete(String table, long id) {
        logValues("DELETE[" + id + "]: " + table, null);
        return getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The ids are converted in order and must line up with columnsNull, one value per placeholder.
     */
    public double getSingleDoubleValue(String table, String column, String[] columnsNull, long[] idsNull, double valueOfNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return querySingleDouble(table, column, columnsNull, strIds, valueOfNull);
    }

    public Integer getSingleIntValue(String table, String column, String columnNull, String idNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{idNull}, null);
    }

    /**
     * The long ids become text in order and are bound against columnsNull one to one.
     */
    public long getSingleLongValue(String table, String column, String[] columnsNull, long[] idsNull, long valueOfNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleLongValue(table, column, columnsNull, strIds, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String[] columnsNull, int[] idsNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleStringValue(table, column, columnsNull, strIds, null);
    }

    public Cursor query(String tableName, String[] columns, String columnIdNull, String[] idValue) {
        return query(tableName, columns, columnIdNull, idValue, null, null);
    }

    /**
     * Returns a cursor on its first row when it has rows, all matching rows in no set order, or
     * null when the query throws.
     */
    public ExtendedCursor queryExtended(String tableName, String[] columns, String selection, String[] selectionArgs) {
        try {
            ExtendedCursor curs = new ExtendedCursor(getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, null, null));

            if (curs.getCount() > 0)
                curs.moveToFirst();

            return curs;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the number of rows the where clause and its arguments matched and changed.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        logValues("UPDATE[" + where + "][" + Arrays.toString(whereArgs) + "]: " + table, values);
        return getWritableDatabase().update(table, values, where, whereArgs);
    }

    /**
     * A boxed default lets a caller choose between null and a value for a missing row.
     */
    public Integer getSingleIntValue(String table, String column, String columnNull, int idNull, Integer valueOfNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    public Cursor query(String tableName, String[] columns, String columnIdNull, String[] idValue, String orderBy) {
        return query(tableName, columns, columnIdNull, idValue, orderBy, null);
    }

    /**
     * Returns the number of rows the where clause removed.
     */
    public int delete(String table, String where, String[] whereArgs) {
        logValues("DELETE[" + where + "][" + Arrays.toString(whereArgs) + "]: " + table, null);
        return getWritableDatabase().delete(table, where, whereArgs);
    }

    public Integer getSingleIntValue(String table, String column, String columnNull, long idNull, Integer valueOfNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    /**
     * Base of the query overloads, with no grouping or having. Unlike getData, the returned cursor
     * is not moved and sits before its first row.
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * The long ids are converted to text in order before the shared Integer lookup.
     */
    public Integer getSingleIntValue(String table, String column, String[] columnsNull, long[] idsNull, Integer valueOfNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleIntValue(table, column, columnsNull, strIds, valueOfNull);
    }

    /**
     * A null Long becomes the text "null" and is bound as that value.
     */
    public Cursor getData(String query, Long... args) {
        logArguments(query, args);

        String[] newArgs = new String[args.length];
        int i = 0;

        for (Long arg : args) {
            newArgs[i++] = String.valueOf(arg);
        }

        return getData(query, newArgs);
    }

    public ExtendedCursor getDataExtended(String query, Long... args) {
        logArguments(query, args);

        String[] newArgs = new String[args.length];
        int i = 0;

        for (Long arg : args) {
            newArgs[i++] = String.valueOf(arg);
        }

        return getDataExtended(query, newArgs);
    }

    /**
     * Uses the same query-building pattern as querySingleDouble, but reads the first row's column
     * as a long.
     */
    public long getSingleLongValue(String table, String column, String[] columnsNull, String[] idsNull, long valueOfNull) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(column);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(" WHERE ");

        for (String columnNull : columnsNull) {
            sql.append(columnNull);
            sql.append(" = ? AND ");
        }

        //minus "AND "
        sql.delete(sql.length() - 4, sql.length());

        Cursor curs = getData(sql.toString(), idsNull);

        if (curs != null) {
            if (curs.getCount() != 0) {
                valueOfNull = curs.getLong(0);
            }

            curs.close();
        }

        return valueOfNull;
    }

    public String getSingleStringValue(String table, String column, String[] columnsNull, long[] idsNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleStringValue(table, column, columnsNull, strIds, null);
    }

    /**
     * The boolean default maps to 1 or 0 before the lookup. With default true and no row, the
     * lookup returns 1, so the result is true. A stored 2 gives false.
     */
    private boolean querySingleBoolean(String table, String column, String[] columnsNull, String[] idsNull, boolean valueOfNull) {
        return getSingleIntValue(table, column, columnsNull, idsNull, (valueOfNull ? 1 : 0)) == 1;
    }

    /**
     * A LIMIT 0 query returns no rows but still reports the table's column names. The name
     * comparison is exact and case-sensitive.
     */
    boolean isColumnAbsent(SQLiteDatabase db, String tableName, String columnToCheck) {
        boolean isAbsent = true;
        Cursor c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

        for (String col : c.getColumnNames()) {
            if (col.compareTo(columnToCheck) == 0) {
                isAbsent = false;
                break;
            }
        }

        c.close();
        return isAbsent;
    }

    public Integer getSingleIntValue(String table, String column, String columnNull, String idNull, Integer valueOfNull) {
        return getSingleIntValue(table, column, new String[]{columnNull}, new String[]{idNull}, valueOfNull);
    }

    /**
     * Integer lookup that all int overloads reach. With a null default and no row, the result is
     * null.
     */
    public Integer getSingleIntValue(String table, String column, String[] columnsNull, String[] idsNull, Integer valueOfNull) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(column);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(" WHERE ");

        for (String columnNull : columnsNull) {
            sql.append(columnNull);
            sql.append(" = ? AND ");
        }

        //minus "AND "
        sql.delete(sql.length() - 4, sql.length());

        Cursor curs = getData(sql.toString(), idsNull);

        if (curs != null) {
            if (curs.getCount() != 0) {
                valueOfNull = curs.getInt(0);
            }

            curs.close();
        }

        return valueOfNull;
    }

    public String getSingleStringValue(String table, String column, String[] columnsNull, String[] idsNull) {
        return getSingleStringValue(table, column, columnsNull, idsNull, null);
    }

    /**
     * Each argument is turned into text through String.valueOf before binding.
     */
    public Cursor getData(String query, Object... args) {
        logArguments(query, args);

        String[] newArgs = new String[args.length];
        int i = 0;

        for (Object arg : args) {
            newArgs[i++] = String.valueOf(arg);
        }

        return getData(query, newArgs);
    }

    /**
     * Only args[0] is checked, so an array whose first element is null runs the query without any
     * bind arguments. Returns null when the query throws.
     */
    public ExtendedCursor getDataExtended(String query, String... args) {
        logArguments(query, args);

        try {
            ExtendedCursor extendedCursor = (args == null || args.length == 0 || args[0] == null)
                    ? new ExtendedCursor(getReadableDatabase().rawQuery(query, null))
                    : new ExtendedCursor(getReadableDatabase().rawQuery(query, args));

            if (extendedCursor.getCount() > 0)
                extendedCursor.moveToFirst();

            return extendedCursor;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String getSingleStringValue(String table, String column, String columnNull, int idNull, String valueOfNull) {
        return getSingleStringValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String columnNull, long idNull, String valueOfNull) {
        return getSingleStringValue(table, column, new String[]{columnNull}, new String[]{String.valueOf(idNull)}, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String columnNull, String idNull, String valueOfNull) {
        return getSingleStringValue(table, column, new String[]{columnNull}, new String[]{idNull}, valueOfNull);
    }

    public String getSingleStringValue(String table, String column, String[] columnsNull, int[] idsNull, String valueOfNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleStringValue(table, column, columnsNull, strIds, valueOfNull);
    }

    /**
     * Uses the same no-argument rule as getDataExtended. A non-empty cursor is moved to its first
     * row before it is returned.
     */
    public Cursor getData(String query, String... args) {
        logArguments(query, args);

        try {
            Cursor c = (args == null || args.length == 0 || args[0] == null) ? getReadableDatabase().rawQuery(query, null) : getReadableDatabase().rawQuery(query, args);

            if (c.getCount() > 0)
                c.moveToFirst();

            return c;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String getSingleStringValue(String table, String column, String[] columnsNull, long[] idsNull, String valueOfNull) {
        String[] strIds = new String[idsNull.length];
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = String.valueOf(idsNull[i]);
        }
        return getSingleStringValue(table, column, columnsNull, strIds, valueOfNull);
    }

    /**
     * A matching row replaces the default even when its column holds NULL, so the result can be
     * null with a non-null default.
     */
    public String getSingleStringValue(String table, String column, String[] columnsNull, String[] idsNull, String valueOfNull) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(column);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(" WHERE ");

        for (String columnNull : columnsNull) {
            sql.append(columnNull);
            sql.append(" = ? AND ");
        }

        //minus "AND "
        sql.delete(sql.length() - 4, sql.length());

        Cursor curs = getData(sql.toString(), idsNull);

        if (curs != null) {
            if (curs.getCount() != 0) {
                valueOfNull = curs.getString(0);
            }

            curs.close();
        }

        return valueOfNull;
    }

    // Logging is disabled.
    private void logArguments(String query, Object[] args) {
    }

    // Logging is disabled.
    void logValues(String operation, ContentValues values) {
    }

    /**
     * A new datasource database gets its schema from the SQL file shipped in the assets,
     * sql/sellforge.sql: statements end with ";", lines starting with "--" are comments.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Collects the asset text, keeping line breaks, before splitting it into statements.
        StringBuilder script = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(AppGlobal.getAppContext().getAssets().open(SCHEMA_ASSET), "UTF-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                // Only lines that start with "--" are dropped. A "--" comment after code on the
                // same line is kept and passed to SQLite.
                if (!line.trim().startsWith("--"))
                    script.append(line).append('\n');
            }

            reader.close();
        } catch (IOException ex) {
            // Wrapping the error in the unchecked SQLException lets it leave onCreate, so creating
            // the database fails.
            throw new SQLException("Cannot read " + SCHEMA_ASSET, ex);
        }

        db.beginTransaction();

        try {
            // The text is split on every ";", so a statement may not contain a semicolon of its
            // own. Blank pieces, such as the text after the last ";", are skipped.
            for (String sql : script.toString().split(";"))
                if (sql.trim().length() > 0)
                    db.execSQL(sql);

            // The schema is created all or nothing, because any failing statement skips this call
            // and endTransaction rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An upgrade keeps the existing schema and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so a
     * file with a higher version opens as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
