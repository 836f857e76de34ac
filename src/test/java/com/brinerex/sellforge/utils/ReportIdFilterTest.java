package com.brinerex.sellforge.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The order report preview (sellforgereportcat:_orders_detail with idFilters) limits the report's
 * master SQL to the given rows with "alias.id IN (...)": the alias must be the one the SQL gives
 * the category's table.
 */
public class ReportIdFilterTest {

    @Test
    public void idFilterGoesToTheCategoryTableAlias() {
        String sql = "SELECT h.code, c.name FROM orders_header h "
                + "LEFT JOIN customers c ON c.id = h.customers_id WHERE h.status = 1";
        // The category "_orders_detail" resolves to orders_header, which the SQL aliases as h.
        assertEquals("h", AppUtils.getTableAlias(sql, "_orders_detail"));
        assertEquals("c", AppUtils.getTableAlias(sql, "customers"));
        // A table without an alias is named by itself; with no match the master table is used.
        assertEquals("dealers", AppUtils.getTableAlias("SELECT * FROM dealers WHERE id > 0", "zones"));
    }
}
