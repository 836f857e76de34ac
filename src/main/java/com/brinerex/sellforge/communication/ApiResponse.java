/*
 * Plain holder for one API call's outcome: parsed JSON, raw bytes, success flag and message.
 */
package com.brinerex.sellforge.communication;

import org.json.JSONObject;

public class ApiResponse
{
  public JSONObject json = null;
  public byte[] data = null;
  public boolean success = false;
  public String message = "";
}
