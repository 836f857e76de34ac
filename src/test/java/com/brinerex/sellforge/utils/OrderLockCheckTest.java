package com.brinerex.sellforge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinerex.sellforge.base.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order check before finalizing or exporting: a locked order is 3, a line over the stock of a
 * refusing stock mode is 2, of a warning mode 1, and an order within stock 0.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLockCheckTest {

    @Test
    public void lockThenStockModesDecideTheOrderCheck() {
        DatabaseHelper db = DatabaseHelper.getInstance(11);
        // checkOrderLock reads through AppUtils.database, so the helper is set there first.
        AppUtils.database = db;
        db.execute("INSERT INTO dealers (id, code, name, use_stocks, stock_down) VALUES (?, ?, ?, ?, ?)", 1, "D1", "Dealer", 2, 0);
        db.execute("INSERT INTO products (id, dealers_id, code, name, stock, stockmin) VALUES (?, ?, ?, ?, ?, ?)", 1, 1, "P1", "Shirt", 3, 1);
        db.execute("INSERT INTO orders_header (id, dealers_id, customers_id, status, locked) VALUES (?, ?, ?, ?, ?)", 1, 1, 1, 0, 0);
        db.execute("INSERT INTO orders_line (orders_header_id, dealers_id, line, products_id, product_code, units) VALUES (?, ?, ?, ?, ?, ?)", 1, 1, 1, 1, "P1", 2);

        // 3 in stock less 2 ordered leaves 1, the minimum: within stock
        StringBuilder message = new StringBuilder();
        // An order within stock gives 0 and leaves the message empty.
        assertEquals(0, AppUtils.checkOrderLock(1, message));
        assertEquals("", message.toString());

        // 3 ordered leaves 0, under the minimum of 1: mode 2 refuses
        db.execute("UPDATE orders_line SET units = ? WHERE orders_header_id = ?", 3, 1);
        message = new StringBuilder();
        assertEquals(2, AppUtils.checkOrderLock(1, message));
        // The refusal message names the product code.
        assertTrue(message.toString().contains("P1"));

        // mode 3 keeps zero only, so 0 left passes; 4 ordered leaves -1 and only warns
        db.execute("UPDATE dealers SET use_stocks = ? WHERE id = ?", 3, 1);
        // 3 in stock less 3 ordered is 0, which is not below zero.
        assertEquals(0, AppUtils.checkOrderLock(1, new StringBuilder()));
        db.execute("UPDATE orders_line SET units = ? WHERE orders_header_id = ?", 4, 1);
        assertEquals(1, AppUtils.checkOrderLock(1, new StringBuilder()));

        // a locked order (or status 2) comes first
        db.execute("UPDATE orders_header SET status = ? WHERE id = ?", 2, 1);
        // Status 2 gives 3 even though the stock check alone would give 1, because the lock is
        // checked before stock.
        assertEquals(3, AppUtils.checkOrderLock(1, new StringBuilder()));
    }
}
