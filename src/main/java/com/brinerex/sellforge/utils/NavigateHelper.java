/*
 * Integer identifiers 0 to 3 for header parts and a dealer spinner.
 */
package com.brinerex.sellforge.utils;

public class NavigateHelper
{
    public static final int HEADER_DEALER = 0;
    public static final int HEADER_STATUS = 1;
    public static final int HEADER_OPTIONS = 2;
    public static final int DEALER_SPINNER = 3;
}
