/*
 * Owns the app-wide SQLite file sellforge_main.db, which holds a datasources table and a
 * datasources_tables table whose rows point back to a datasource by datasources_id. getInstance
 * lazily builds one shared instance at schema version 6, after making sure the data directory
 * exists. For a new file, onCreate writes the current schema in a single transaction. For an older
 * file, onUpgrade runs a chain of version steps in ascending order, each adding columns or
 * rewriting rows, so a file at any version from 1 to 5 reaches version 6.
 */
package com.brinerex.sellforge.base.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

public class MainDatabase extends Database
{
    private static MainDatabase _me = null;

    /**
     * Synchronized so that concurrent first calls cannot create two helpers over the same file;
     * after the first call the same object is returned for the rest of the process.
     */
    public static synchronized MainDatabase getInstance()
    {
        if (_me == null)
        {
            if (!AppUtils.dataDirExists())
            {
            	// Create the directory before opening the database in it
                AppUtils.createDataDir();
            }
            _me = new MainDatabase(AppUtils.getDataDir() + "/sellforge_main.db");
        }
        return _me;
    }

    private MainDatabase(String path)
    {
        // SQLiteOpenHelper compares version 6 with the version stored in the file: a new file goes
        // to onCreate and a lower version goes to onUpgrade. Raising this number needs a matching
        // new step at the end of onUpgrade.
        super(path, 6);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        // This schema already has every column that onUpgrade adds (the numdec_* columns and
        // invisible), so a new file needs no upgrade steps. A column added by a future step must
        // also be added here.
        final String[] sqls = { "CREATE TABLE [datasources] ( " + " [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
                + " [name] TEXT DEFAULT (''),  " + " [server] TEXT DEFAULT (''),  "
                + " [server_in_lan] TEXT DEFAULT (''),  " + " [use_server_in_lan] INTEGER DEFAULT (0),  "
                + " [user] TEXT DEFAULT (''),  " + " [password] TEXT DEFAULT (''),  "
                + " [username] TEXT DEFAULT (''),  " + " [licence] TEXT DEFAULT (''),  "
                + " [position] INTEGER DEFAULT (0),  " + " [info] TEXT DEFAULT (''),  "
                + " [webpage] TEXT DEFAULT (''),  " + " [email] TEXT DEFAULT (''),  "
                + " [phone] TEXT DEFAULT (''),  " + " [invisible] INTEGER DEFAULT(0),  "
                + " [numdec_total] INTEGER DEFAULT(2),  " + " [numdec_line] INTEGER DEFAULT(2),  "
                + " [numdec_unit] INTEGER DEFAULT(2),  " + " [numdec_disc] INTEGER DEFAULT(2),  "
                + " [numdec_tax] INTEGER DEFAULT(2),  " + " [numdec_measure] INTEGER DEFAULT(2),  "
                + " [lalice] INTEGER DEFAULT (0),  " + " [auto_download] INTEGER DEFAULT (0),  "
                + " [auto_upload] INTEGER DEFAULT (0),  " + " [date_lastdownload] INTEGER DEFAULT (0),  "
                + " [date_lastupload] INTEGER DEFAULT (0),  " + " [date_created] INTEGER DEFAULT (0),  "
                + " [date_localupdated] INTEGER DEFAULT (0))",

                "CREATE TABLE [datasources_tables] ( " + " [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
                        + " [datasources_id] INTEGER NOT NULL,  " + " [name] TEXT DEFAULT (''),  "
                        + " [dealer] TEXT DEFAULT (''),  " + " [position] INTEGER DEFAULT (0),  "
                        + " [with_files] INTEGER DEFAULT (0),  " + " [can_download] INTEGER DEFAULT (0),  "
                        + " [date_datadownload] INTEGER DEFAULT (0),  "
                        + " [date_local_datadownload] INTEGER DEFAULT (0),  "
                        + " [date_filesdownload] INTEGER DEFAULT (0),  "
                        + " [date_local_filesdownload] INTEGER DEFAULT (0),  "
                        + " [can_upload] INTEGER DEFAULT (0),  " + " [date_dataupload] INTEGER DEFAULT (0),  "
                        + " [date_local_dataupload] INTEGER DEFAULT (0),  "
                        + " [date_filesupload] INTEGER DEFAULT (0),  "
                        + " [date_local_filesupload] INTEGER DEFAULT (0),  "
                        + " [lock_local_after_download] INTEGER DEFAULT (0),  "
                        + " [lock_server_after_upload] INTEGER DEFAULT (0), "
                        + " [upload_data_perm] INTEGER DEFAULT (0), " + " [upload_files_perm] INTEGER DEFAULT (0), "
                        + " [must_remove] INTEGER DEFAULT (0))",

                "CREATE INDEX [datasources_tables__datasources_id] ON [datasources_tables] (" + "[datasources_id], "
                        + "[name], " + "[dealer]" + ")" };

        // The statements share one transaction so a failure leaves no half-built schema;
        // endTransaction in the finally block rolls back unless setTransactionSuccessful was
        // reached.
        db.beginTransaction();
        try
        {
            for (String sql : sqls)
                if (sql.trim().length() > 0)
                    db.execSQL(sql);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            // Rethrowing makes the open fail instead of recording version 6 on an empty or partial
            // file.
            throw e;
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // The steps are separate ifs, not else-ifs, so they cascade: a file at version 3 skips
            // the first two blocks and runs the blocks for 3, 4 and 5 in that order. Each block
            // also bumps oldVersion to the version it produces.
            if (oldVersion <= 1)
            {
                // Add columns for data decimals
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_total INTEGER DEFAULT 2");
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_line INTEGER DEFAULT 2");
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_unit INTEGER DEFAULT 2");
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_disc INTEGER DEFAULT 2");
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_tax INTEGER DEFAULT 2");

                // Set defaults
                db.execSQL("UPDATE datasources SET numdec_total=2, numdec_line=2, "
                        + "numdec_unit=2, numdec_disc=2, numdec_tax=2");

                oldVersion = 2;
            }
            if (oldVersion <= 2)
            {
                db.execSQL("ALTER TABLE datasources ADD COLUMN numdec_measure INTEGER DEFAULT 2");
                db.execSQL("UPDATE datasources SET numdec_measure=2");
                oldVersion = 3;
            }
            if (oldVersion<=3)
            {
                // Turns auto_download off for every existing datasource; the column's default of 0
                // covers rows added later.
                db.execSQL("UPDATE datasources SET auto_download = 0");
                oldVersion = 4;
            }

            if (oldVersion<=4)
            {
            	// Add invisible column to datasources table
                db.execSQL("ALTER TABLE datasources ADD COLUMN invisible INTEGER DEFAULT 0");

                // Encode the stored datasources fields
                Cursor c = db.rawQuery("SELECT id, server, server_in_lan, user, password, username, licence " +
                        "FROM datasources", null);
                if(c!=null)
                {
                    // Each row's update sits in its own try, so a row that fails is logged and
                    // skipped, the loop still advances with moveToNext, and the rest of the
                    // upgrade continues.
                    while(!c.isAfterLast())
                    {
                        try
                        {
                            // Each of the six text columns is replaced by Encryptor.encryptString
                            // of its current value, matched on id, which c.getInt(0) reads because
                            // id is the first selected column.
                            db.execSQL("UPDATE datasources SET " +
                                    "server=?, server_in_lan=?, user=?, " +
                                    "password=?, username=?, licence=? WHERE id=?",
                                    new Object[]
                                    {
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("server")),true),
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("server_in_lan")),true),
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("user")),true),
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("password")),true),
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("username")),true),
                                            Encryptor.encryptString(c.getString(c.getColumnIndex("licence")),true),
                                            c.getInt(0)
                                    });
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        c.moveToNext();
                    }
                    c.close();
                }
            	oldVersion = 5;
            }

            if (oldVersion <= 5)
            {
            	// Sets both download date columns to the same fixed value for the three order
            	// tables only; all other datasources_tables rows are left unchanged.
            	db.execSQL("UPDATE datasources_tables SET date_datadownload = 1379980800, " +
                        "date_local_datadownload = 1379980800 " +
                        "WHERE name = 'orders_header' OR name = 'orders_footer' OR name = 'orders_line'");
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            // Only SQLException reaches this catch, since failures inside the per-row loop are
            // already caught above. Rethrowing aborts the upgrade so the stored version stays at
            // the old number.
            throw e;
        }
    }
}
