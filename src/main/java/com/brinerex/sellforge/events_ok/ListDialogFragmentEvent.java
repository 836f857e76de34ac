/*
 * Immutable selection result tagged with a caller-supplied param. It holds either one item, as an
 * id and a name, or an array of ids, with the fields of the other form left null.
 */
package com.brinerex.sellforge.events_ok;

public class ListDialogFragmentEvent {
  private final Long itemId;
  private final String itemName;
  private final String param;
  private final long[] ids;

  public ListDialogFragmentEvent(String prm, long ide, String name) {
    param = prm;
    itemId = ide;
    itemName = name;
    ids = null;
  }

  public ListDialogFragmentEvent(String prm, long[] idads) {
    param = prm;
    itemId = null;
    itemName = null;
    ids = idads;
  }

  public long[] getIds() {
    return ids;
  }

  public Long getItemId() {
    return itemId;
  }

  public String getItemName() {
    return itemName;
  }

  public String getParam() {
    return param;
  }
}
