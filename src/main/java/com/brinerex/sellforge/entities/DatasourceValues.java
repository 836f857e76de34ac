/*
 * Mutable holder for one data source's id, contact texts and licence state, with string fields
 * defaulting to empty rather than null.
 */
package com.brinerex.sellforge.entities;

public class DatasourceValues {
  public long id;

  public String name = "";
  public String user = "";

  public String userName = "";
  public String info = "";
  public String web = "";
  public String email = "";
  public String phone = "";

  public int lastLicenceCheck;
  public int lastUpdate;
  public boolean isDemo = false;
  public boolean isAboutToExpire = false;
  public boolean forceCheck = false;
  public String errorMessage = "";

  /**
   * @return true, si es necesario hacer una verificación de licencia.
   */
  public boolean checkLicence() {
    // True when any of the three flags is set. For example, isDemo false and forceCheck false but
    // isAboutToExpire true still returns true.
    return isDemo || forceCheck || isAboutToExpire;
  }

  public DatasourceValues(long idNeg) {
    id = idNeg;
  }

  public DatasourceValues(long idNeg, String nombreNeg) {
    id = idNeg;
    name = nombreNeg;
  }
}
