package com.brinerex.sellforge.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final HashMap<Long, DatabaseHelper> datasourceInstances = new HashMap<>();

    /**
     * The database of one datasource, <datasource folder>/data/sellforge.db: one helper per file,
     * kept for the process. It is a Database, which creates a new file's schema from the shipped
     * SQL.
     */
    public static synchronized DatabaseHelper getInstance(long datasourceId)
    {
        DatabaseHelper instance = datasourceInstances.get(datasourceId);
        if (instance == null)
        {
            File dataDir = new File(AppUtils.getDatasourcePath(datasourceId), "data");
            if (!dataDir.isDirectory())
            {
                // Create the directory before opening the database in it
                dataDir.mkdirs();
            }
            instance = new Database(AppUtils.getDatasourcePath(datasourceId) + "/data/sellforge.db", 1);
            datasourceInstances.put(datasourceId, instance);
        }
        return instance;
    }

    /**
     * Default constructor
     *
     * @param databasePath Full database filename (with path)
     * @param version      Integer describing version
     */
    DatabaseHelper(String databasePath, int version)
    {
        // The helper always uses the application context, so it can be created from anywhere
        // without holding a reference to an Activity. The null factory selects the default cursor
        // factory.
        super(AppGlobal.getAppContext(), databasePath, null, version);
    }

    /**
     * This method is called when database is created for the first time and must create all needed objects.
     *
     * @param sqLiteDatabase SQLiteDatabase object
     */
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase)
    {
        // Empty by default; subclasses create their schema here
    }

    /**
     * This method is called when your versionNumber is higher than old DB version.
     * You should perform ALTER querys
     *
     * @param sqLiteDatabase SQLiteDatabase object
     * @param oldVersion     Old database version
     * @param newVersion     New database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Empty by default; subclasses apply schema migrations here
    }

    /**
     * This method is called when your versionNumber is lower than old DB version.
     *
     * @param db         SQLiteDatabase object
     * @param oldVersion Old database version
     * @param newVersion New database version
     */
    @Override
    public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Empty by default
    }

    /**
     * Executes no results querys
     *
     * @param sql Query
     * @return Returns true if was successful or false otherwise
     */
    public boolean execute(String sql)
    {
        // The cast makes this an explicit null array, not an array holding one null. The varargs
        // overload then runs execSQL without bind arguments.
        return execute(sql, (Object[]) null);
    }


    /**
     * Executes no results querys.
     *
     * @param sql  SQL Query
     * @param args Bind arguments, or null for none
     * @return Return true if was successful or false otherwise
     */
    public boolean execute(String sql, Object... args)
    {
        logQuery(sql, args);
        try
        {
            // Only SQLException is caught and turned into false. Other runtime exceptions still
            // reach the caller.
            if (args == null) getWritableDatabase().execSQL(sql);
            else getWritableDatabase().execSQL(sql, args);
            return true;
        }
        catch (android.database.SQLException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Execute multiple querys in the same data transaction
     *
     * @param sqls Array of querys to Execute
     * @throws SQLException When one of the querys fails
     */
    public void executeBatch(String sqls[]) throws SQLException
    {
        // Every statement runs on one writable connection inside one transaction. If any statement
        // throws, setTransactionSuccessful is never reached and endTransaction rolls back all
        // earlier statements in the array.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            // Execute single querys in the same transaction
            for (String s : sqls)
            {
                // Blank or whitespace-only entries are skipped. A null entry throws here and rolls
                // back the whole batch.
                if (s.trim().length() > 0)
                {
                    logWrite(s, null);
                    db.execSQL(s);
                }
            }
            // Marks the transaction as successfully completed
            db.setTransactionSuccessful();
        }
        finally
        {
            // Ends the transaction
            // All data is committed or rolled back
            db.endTransaction();
        }
    }

    /**
     * Executes the specified query
     *
     * @param SQL Sql query
     * @return Resulting cursor
     */
    public Cursor query(String SQL)
    {
        // The cast passes an array holding one null. rawQuery treats a null first element as "no
        // arguments".
        return rawQuery(SQL, (String) null);
    }

    /**
     * This overload is chosen over the Object version when every argument is a Long. Each value
     * becomes its decimal text, so 42L binds as "42". A null element becomes the text "null", not
     * an SQL NULL.
     */
    public Cursor query(String SQL, Long... args)
    {
        logQuery(SQL, args);
        String[] sargs = new String[args.length];
        int n = 0;
        for (Long i : args)
        {
            sargs[n++] = String.valueOf(i);
        }
        return rawQuery(SQL, sargs);
    }

    /**
     * Execute the specified query with the given arguments
     *
     * @param SQL  SQL Query
     * @param args Arguments, converted to strings
     * @return Resulting Cursor
     */
    public Cursor query(String SQL, Object... args)
    {
        // Every argument is bound as text through String.valueOf. A null element becomes "null"
        // rather than being dropped, so rawQuery's null-first check does not apply here.
        logQuery(SQL, args);
        String[] sargs = new String[args.length];
        int n = 0;
        for (Object i : args)
        {
            sargs[n++] = String.valueOf(i);
        }
        return rawQuery(SQL, sargs);
    }

    /**
     * Executes the request query with the specified arguments
     *
     * @param sql          Sql query
     * @param selectionArg Arguments
     * @return Resulting Cursor
     */
    public Cursor rawQuery(String sql, String... selectionArg)
    {
        logQuery(sql, selectionArg);
        try
        {
            Cursor r;
            // If the first argument is null, all arguments are ignored and the query runs unbound.
            // This is how the no-argument overloads reach this method.
            if (selectionArg == null || selectionArg.length == 0 || selectionArg[0] == null)
            {
                r = getReadableDatabase().rawQuery(sql, null);
            }
            else
            {
                r = getReadableDatabase().rawQuery(sql, selectionArg);
            }
            // A non-empty result is already on its first row, so callers may read columns at once.
            // An empty cursor is left before the first row.
            if (r.getCount() > 0)
            {
                r.moveToFirst();
            }
            return r;
        }
        catch (Exception e)
        {
            // Any failure, including bad SQL, returns null instead of throwing. Callers must check
            // for null before use.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Executes the sql query
     *
     * @param SQL Sql query
     * @return Resulting NamedCursor
     */
    public NamedCursor queryRow(String SQL)
    {
        return rawQueryRow(SQL, (String) null);
    }

    public NamedCursor queryRow(String SQL, Long... args)
    {
        logQuery(SQL, args);
        String[] sargs = new String[args.length];
        int n = 0;
        for (Long i : args)
        {
            sargs[n++] = String.valueOf(i);
        }
        return rawQueryRow(SQL, sargs);
    }

    /**
     * Executes the request query with the specified arguments
     *
     * @param SQL   Sql query
     * @param args  Arguments
     * @return Resulting Cursor
     */
    public NamedCursor rawQueryRow(String SQL, String... args)
    {
        logQuery(SQL, args);
        try
        {
            NamedCursor r;
            // The same null-first rule as rawQuery applies: a null first argument drops every
            // argument.
            if (args == null || args.length == 0 || args[0] == null)
            {
                r = new NamedCursor(getReadableDatabase().rawQuery(SQL, null));
            }
            else
            {
                r = new NamedCursor(getReadableDatabase().rawQuery(SQL, args));
            }
            // A non-empty result is positioned on its first row. Readers such as readInt can be
            // called straight away.
            if (r.getCount() > 0)
            {
                r.moveToFirst();
            }
            return r;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Query a table for a row with ID = Params.ID
     *
     * @param table   Table name
     * @param columns Colums names
     * @param id      ID
     * @return Resulting Cursor
     */
    public Cursor queryById(String table, String columns[], long id)
    {
        // This assumes the table's key column is literally named "id". The selection and ordering
        // arguments are left to the table query.
        return queryTable(table, columns, "id = ?", new String[] { String.valueOf(id) }, null, null);
    }

    /**
     * Query the specified table from the specified colums and selection
     *
     * @param table     Table name
     * @param columns   Array of comuns to retrieve
     * @param selection String selection in SQL format
     * @param id        ID to search
     * @return Resulting Cursor
     */
    public Cursor queryById(String table, String columns[], String selection, long id)
    {
        return queryTable(table, columns, selection, new String[] { String.valueOf(id) }, null, null);
    }

    /**
     * Query the specified table from the specified columns and selection
     *
     * @param table     Table name
     * @param columns   Array of colums to retrieve
     * @param selection String selection in SQL format
     * @return Resulting Cursor
     */
    public Cursor queryTable(String table, String columns[], String selection, String selectionArgs[])
    {
        return queryTable(table, columns, selection, selectionArgs, null, null);
    }

    /**
     * Query the specified table using the specified columns, selections and others
     *
     * @param table     Table name
     * @param columns   Columns names
     * @param selection String selection in SQL format
     * @param orderBy   Order by
     * @param limit     Limit
     * @return Resulting Cursor
     */
    public Cursor queryTable(String table, String columns[], String selection, String selectionArgs[], String orderBy, String limit)
    {
        // Unlike rawQuery, this method does not catch errors and does not move the cursor. Callers
        // must call moveToFirst or moveToNext before reading.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * Query a table for a row with ID = Params.ID
     *
     * @param table Table name
     * @param id    ID
     * @return Resulting Cursor
     */
    public NamedCursor queryRowById(String table, long id)
    {
        return queryRowById(table, null, id);
    }

    /**
     * Query a table for a row with ID = Params.ID
     *
     * @param table   Table name
     * @param columns Colums names
     * @param id      ID
     * @return Resulting Cursor
     */
    public NamedCursor queryRowById(String table, String columns[], long id)
    {
        // A null column list selects every column. The NamedCursor then maps each column name to
        // its index.
        return queryRow(table, columns, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Query the specified table using the specified columns and selection.
     *
     * @param table         Table name
     * @param columns       Columns names
     * @param selection     String selection in SQL format
     * @param selectionArgs Array of arguments to query
     * @return Resulting NamedCursor
     */
    public NamedCursor queryRow(String table, String columns[], String selection, String selectionArgs[])
    {
        try
        {
            // The result is positioned on its first row when not empty. Any exception returns null
            // rather than a cursor.
            NamedCursor r = new NamedCursor(getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null, null));
            if (r.getCount() > 0)
                r.moveToFirst();
            return r;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a row in the specified table from the specified content values
     *
     * @param table Table name
     * @param cv    Content values
     * @return ID
     */
    public long insert(String table, ContentValues cv)
    {
        logWrite("INSERT: " + table, cv);
        // The null second argument means SQLite gets no nullColumnHack. The platform returns -1
        // when the insert fails.
        return getWritableDatabase().insert(table, null, cv);
    }

    /**
     * Update a row in the specified table with new content values and ID = Params.ID
     *
     * @param table Table name
     * @param cv    Content values
     * @param id    ID
     * @return Int
     */
    public int updateById(String table, ContentValues cv, long id)
    {
        logWrite("UPDATE[" + id + "]: " + table, cv);
        // The return value is the number of rows changed. It is 0 when no row has that id.
        return getWritableDatabase().update(table, cv, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Executes the update query from the specified content values with the specified where clause and arguments
     *
     * @param mTable           Table name
     * @param mValues          Content values
     * @param mWhereClause     Where clause in SQL format
     * @param mWhereClauseArgs Arguments
     * @return int
     */
    public int update(String mTable, ContentValues mValues, String mWhereClause, String[] mWhereClauseArgs)
    {
        logWrite("UPDATE[" + mWhereClause + "][" + Arrays.toString(mWhereClauseArgs) + "]: " + mTable, mValues);
        return getWritableDatabase().update(mTable, mValues, mWhereClause, mWhereClauseArgs);
    }

    /**
     * Delete all from a table
     *
     * @param table Table name
     * @return int
     */
    public int deleteAll(String table)
    {
        logWrite("DELETE[ALL]: " + table, null);
        // With a null where clause every row is deleted, and the platform reports the number of
        // rows removed.
        return getWritableDatabase().delete(table, null, null);
    }

    /**
     * Delete a row from the specified table with ID = Params.ID
     *
     * @param table Table name
     * @param id    ID
     * @return int
     */
    public int deleteById(String table, long id)
    {
        logWrite("DELETE[" + id + "]: " + table, null);
        return getWritableDatabase().delete(table, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Delete from a table using the specified clause and arguments
     *
     * @param table         Table Name
     * @param clause        Clause in SQL format
     * @param selectionArgs Array of arguments
     * @return int
     */
    public int delete(String table, String clause, String selectionArgs[])
    {
        logWrite("DELETE[" + clause + "][" + Arrays.toString(selectionArgs) + "]: " + table, null);
        return getWritableDatabase().delete(table, clause, selectionArgs);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return String
     */
    public String selectString(String table, String field, String whereColumn, String whereValue)
    {
        return selectString(table, field, new String[] { whereColumn }, new String[] { whereValue }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return String
     */
    public String selectString(String table, String field, String whereColumn, long whereValue)
    {
        return selectString(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field
     * @param whereColumns Where columns
     * @param whereValues  Where values
     * @return String
     */
    public String selectString(String table, String field, String[] whereColumns, long[] whereValues)
    {
        String[] sargs = new String[whereValues.length];
        int n = 0;
        for (long l : whereValues)
        {
            sargs[n++] = String.valueOf(l);
        }
        return selectString(table, field, whereColumns, sargs, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field name
     * @param whereColumn  Where column
     * @param whereValue   Where value
     * @param defaultValue Default value returned when no data matches
     * @return String value
     */
    public String selectString(String table, String field, String whereColumn, long whereValue, String defaultValue)
    {
        return selectString(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field name
     * @param whereColumn  Where column
     * @param whereValue   Where value
     * @param defaultValue Default value returned when no data matches
     * @return String value
     */
    public String selectString(String table, String field, String whereColumn, int whereValue, String defaultValue)
    {
        return selectString(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field name
     * @param whereColumn  Where column
     * @param whereValue   Where value
     * @param defaultValue Default value returned when no data matches
     * @return String value
     */
    public String selectString(String table, String field, String whereColumn, String whereValue, String defaultValue)
    {
        return selectString(table, field, new String[] { whereColumn }, new String[] { whereValue }, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field name
     * @param whereColumns Where columns
     * @param whereValues  Where values
     * @param defaultValue Default value returned when no data matches
     * @return String value
     */
    public String selectString(String table, String field, String[] whereColumns, long[] whereValues, String defaultValue)
    {
        String[] sargs = new String[whereValues.length];
        int n = 0;
        for (long l : whereValues)
        {
            sargs[n++] = String.valueOf(l);
        }
        return selectString(table, field, whereColumns, sargs, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field name
     * @param whereColumns Where columns
     * @param whereValues  Where values
     * @param defaultValue Default value returned when no data matches
     * @return String Value
     */
    public String selectString(String table, String field, String[] whereColumns, String[] whereValues, String defaultValue)
    {
        // whereColumns and whereValues are paired by position and must have the same length. At
        // least one column is required, because the last four characters are always cut off.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(field).append(" FROM ").append(table).append(" WHERE ");
        for (String whereColumn : whereColumns)
        {
            sb.append(whereColumn).append(" = ? AND ");
        }
        // Cutting four characters drops the trailing "AND ". For columns {a, b} the SQL is "SELECT
        // f FROM t WHERE a = ? AND b = ? ".
        Cursor c = rawQuery(sb.substring(0, sb.length() - 4), whereValues);
        if (c != null)
        {
            if (c.getCount() != 0)
            {
                // Only the first row's first column is read. A query failure (null cursor) or an
                // empty result both return defaultValue.
                defaultValue = c.getString(0);
            }
            c.close();
        }
        return defaultValue;
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String whereColumn, int whereValue)
    {
        return selectInteger(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String whereColumn, long whereValue)
    {
        return selectInteger(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String whereColumn, String whereValue)
    {
        return selectInteger(table, field, new String[] { whereColumn }, new String[] { whereValue }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field
     * @param whereColumn  Where column
     * @param whereValue   Where value
     * @param defaultValue Default Value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String whereColumn, long whereValue, Integer defaultValue)
    {
        return selectInteger(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field
     * @param whereColumns Where columns
     * @param whereValues  Where values
     * @param defaultValue Default value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String[] whereColumns, long[] whereValues, Integer defaultValue)
    {
        String[] sargs = new String[whereValues.length];
        int n = 0;
        for (long l : whereValues)
        {
            sargs[n++] = String.valueOf(l);
        }
        return selectInteger(table, field, whereColumns, sargs, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field
     * @param whereColumn  Where column
     * @param whereValue   Where value
     * @param defaultValue Default value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String whereColumn, String whereValue, Integer defaultValue)
    {
        return selectInteger(table, field, new String[] { whereColumn }, new String[] { whereValue }, defaultValue);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table        Table name
     * @param field        Field
     * @param whereColumns Where columns
     * @param whereValues  Where values
     * @param defaultValue Default value
     * @return Integer
     */
    public Integer selectInteger(String table, String field, String[] whereColumns, String[] whereValues, Integer defaultValue)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(field).append(" FROM ").append(table).append(" WHERE ");
        for (String whereColumn : whereColumns)
        {
            sb.append(whereColumn).append(" = ? AND ");
        }
        Cursor c = rawQuery(sb.substring(0, sb.length() - 4), whereValues);
        if (c != null)
        {
            if (c.getCount() != 0)
            {
                // getInt turns an SQL NULL into 0 rather than keeping the default. The default is
                // used only when no row matches.
                defaultValue = c.getInt(0);
            }
            c.close();
        }
        return defaultValue;
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumn      Where column
     * @param whereValue       Where value
     * @param defaultIfNotData Default value if no data was found
     * @return long
     */
    public long selectLong(String table, String field, String whereColumn, String whereValue, long defaultIfNotData)
    {
        return selectLong(table, field, new String[] { whereColumn }, new String[] { whereValue }, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumn      Where column
     * @param whereValue       Where value
     * @param defaultIfNotData Default value if no data was found
     * @return long
     */
    public long selectLong(String table, String field, String whereColumn, long whereValue, long defaultIfNotData)
    {
        return selectLong(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumns     Where columns
     * @param whereValues      Where values
     * @param defaultIfNotData Default value
     * @return long
     */
    public long selectLong(String table, String field, String[] whereColumns, long[] whereValues, long defaultIfNotData)
    {
        String[] sargs = new String[whereValues.length];
        int n = 0;
        for (long l : whereValues)
        {
            sargs[n++] = String.valueOf(l);
        }
        return selectLong(table, field, whereColumns, sargs, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumns     Where columns
     * @param whereValues      Where values
     * @param defaultIfNotData Default value
     * @return long
     */
    public long selectLong(String table, String field, String[] whereColumns, String[] whereValues, long defaultIfNotData)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(field).append(" FROM ").append(table).append(" WHERE ");
        for (String whereColumn : whereColumns)
        {
            sb.append(whereColumn).append(" = ? AND ");
        }
        Cursor c = rawQuery(sb.substring(0, sb.length() - 4), whereValues);
        if (c != null)
        {
            if (c.getCount() != 0)
            {
                // A NULL value in the matching row yields 0, not defaultIfNotData.
                defaultIfNotData = c.getLong(0);
            }
            c.close();
        }
        return defaultIfNotData;
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table       Table name
     * @param field       Field
     * @param whereColumn Where column
     * @param whereValue  Where value
     * @return Double
     */
    public Double selectDouble(String table, String field, String whereColumn, String whereValue)
    {
        // The default passed here is null, so the boxed result is null when no row matches.
        return selectDouble(table, field, new String[] { whereColumn }, new String[] { whereValue }, null);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumn      Where column
     * @param whereValue       Where value
     * @param defaultIfNotData Default value
     * @return Double
     */
    public double selectDouble(String table, String field, String whereColumn, long whereValue, double defaultIfNotData)
    {
        // The Double result is unboxed into the primitive return type.
        return selectDouble(table, field, new String[] { whereColumn }, new String[] { String.valueOf(whereValue) }, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumns     Columns
     * @param whereValues      Values
     * @param defaultIfNotData Default value
     * @return Double
     */
    public double selectDouble(String table, String field, String[] whereColumns, long[] whereValues, double defaultIfNotData)
    {
        String[] sargs = new String[whereValues.length];
        int n = 0;
        for (long l : whereValues)
        {
            sargs[n++] = String.valueOf(l);
        }
        return selectDouble(table, field, whereColumns, sargs, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumns     Columns
     * @param whereValues      Values
     * @param defaultIfNotData Default value
     * @return Double
     */
    private Double selectDouble(String table, String field, String[] whereColumns, String[] whereValues, Double defaultIfNotData)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(field).append(" FROM ").append(table).append(" WHERE ");
        for (String whereColumn : whereColumns)
        {
            sb.append(whereColumn).append(" = ? AND ");
        }
        Cursor c = rawQuery(sb.substring(0, sb.length() - 4), whereValues);
        if (c != null)
        {
            if (c.getCount() != 0)
            {
                defaultIfNotData = c.getDouble(0);
            }
            c.close();
        }
        return defaultIfNotData;
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumn      Where column
     * @param whereValue       Where value
     * @param defaultIfNotData Default value
     * @return boolean
     */
    public boolean selectBoolean(String table, String field, String whereColumn, String whereValue, boolean defaultIfNotData)
    {
        return selectBoolean(table, field, new String[] { whereColumn }, new String[] { whereValue }, defaultIfNotData);
    }

    /**
     * Gets the first column value from the first row matching the specified where query
     *
     * @param table            Table name
     * @param field            Field
     * @param whereColumns     Column
     * @param whereValues      Values
     * @param defaultIfNotData Default value
     * @return boolean
     */
    private boolean selectBoolean(String table, String field, String[] whereColumns, String[] whereValues, boolean defaultIfNotData)
    {
        // The result is true only when the stored value is exactly 1. Values such as 2 or -1 read
        // as false. The boolean default is mapped to 1 or 0 so that the no-row case comes back
        // unchanged.
        return selectInteger(table, field, whereColumns, whereValues, defaultIfNotData ? 1 : 0) == 1;
    }


    public long countRows(String table)
    {
        SQLiteDatabase db = getReadableDatabase();
        // This counts every row in the table. It does not run through rawQuery, so no cursor is
        // left open.
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Return id from last insert
     *
     * @return last inserted id
     */
    public int lastInsertId()
    {
        // last_insert_rowid reports the most recent insert on this connection, not on a given
        // table. The value is narrowed to int.
        Cursor c = query("SELECT last_insert_rowid() AS id");
        int id = 0;
        if (c.getCount() == 1)
            id = c.getInt(0);
        c.close();
        return id;
    }

    // Returns true when the column does not exist in the table
    boolean hasColumn(SQLiteDatabase db, String tableName, String columnToCheck)
    {
        // LIMIT 0 reads only the result's column names and fetches no rows.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        String[] tblCols = cursor.getColumnNames();
        cursor.close();

        // Check if our column does not exist
        for (String tblCol : tblCols)
        {
            // Names are compared with exact case. SQLite itself matches column names without
            // regard to case.
            if (tblCol.compareTo(columnToCheck) == 0)
            {
                return false;
            }
        }
        return true;
    }

    // Logging hook for writes; does nothing
    void logWrite(String text, ContentValues cv)
    {
    }

    // Logging hook for queries; does nothing
    private void logQuery(String sql, Object args[])
    {
    }
}
