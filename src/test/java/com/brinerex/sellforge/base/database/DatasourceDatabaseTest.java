package com.brinerex.sellforge.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatasourceDatabaseTest {

    @Test
    public void newDatasourceDatabaseIsMadeFromTheSchemaAndTakesRows() {
        // Nothing is set up for datasource 7 beforehand; its database is created from the schema
        // on first use.
        long datasourceId = 7;
        DatabaseHelper helper = DatabaseHelper.getInstance(datasourceId);
        Database database = Database.getInstance(datasourceId);

        // Both accessors hand out the one helper of <datasource>/data/sellforge.db
        assertSame(helper, database);

        ContentValues cv = new ContentValues();
        cv.put("dealers_id", 1);
        cv.put("code", "P1");
        cv.put("name", "Shirt");
        cv.put("retail_price", 12.5);
        long id = helper.insert("products", cv);
        assertTrue(id > 0);
        // The file is checked after the insert, once a write has surely opened the database.
        assertTrue(new File(AppUtils.getDatasourcePath(datasourceId), "data/sellforge.db").isFile());

        assertEquals("Shirt", helper.selectString("products", "name", "code", "P1"));
        assertTrue(database.execSQL("UPDATE products SET name = ? WHERE dealers_id = ? AND code = ?", "Shirt XL", 1, "P1"));
        assertEquals("Shirt XL", database.getSingleStringValue("products", "name", "id", id));
        // A delta of 0 works because 12.5 is exact in a double.
        assertEquals(12.5, helper.selectDouble("products", "retail_price", "id", id, 0), 0);

        // The value is stored and compared as the text "1700000000". parameters starts empty, so
        // the count is 1.
        assertTrue(helper.execute("INSERT INTO parameters (parameter, value) VALUES (?, ?)", "mindatedoc", "1700000000"));
        assertEquals("1700000000", database.getSingleStringValue("parameters", "value", "parameter", "mindatedoc", ""));
        assertEquals(1, helper.countRows("parameters"));
    }
}
