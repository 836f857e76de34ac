/*
 * Immutable pair of int date bounds, boxed into Integer fields on construction and returned
 * unchanged by the getters.
 */
package com.brinerex.sellforge.events_ok;

public class FilterDateCustomDialogFragmentEvent {

  private final Integer dateFrom;
  private final Integer dateTo;

  public FilterDateCustomDialogFragmentEvent(int from, int to) {
    dateFrom = from;
    dateTo = to;
  }

  public Integer getDateFrom() {
    return dateFrom;
  }

  public Integer getDateTo() {
    return dateTo;
  }
}
