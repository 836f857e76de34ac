/*
 * Keeps one cached copy of the current datasource's values, keyed by its id, for other code to
 * read. Calling getInstance with fresh values refreshes or replaces that copy.
 */
package com.brinerex.sellforge.utils;

import com.brinerex.sellforge.entities.DatasourceValues;

public class DatasourceHelper {
	private static DatasourceHelper instance;
	private static long instanceKey;
	
	public long id;
	public String name = "", user = "", userName = "", info = "", web = "", email = "", phone = "";
	public int lastUpdate, lastLicenceCheck;
	public boolean isDemo = false, isAboutToExpire = false, forceCheck = false;
	public String errorMessage = "";
    
    private DatasourceHelper(DatasourceValues dsv){
    	id = dsv.id;
    	name = dsv.name;
    	user = dsv.user;
    	userName = dsv.userName;
    	info = dsv.info;
    	web = dsv.web;
    	email = dsv.email;
    	phone = dsv.phone;
    	lastUpdate = dsv.lastUpdate;
    	lastLicenceCheck = dsv.lastLicenceCheck;
    	isDemo = dsv.isDemo;
    	isAboutToExpire =  dsv.isAboutToExpire;
    	forceCheck = dsv.forceCheck;
    	errorMessage = dsv.errorMessage;
    }
    
    private static void copyValues(DatasourceHelper dsh, DatasourceValues dsv){
		dsh.id = dsv.id;
		dsh.name = dsv.name;
		dsh.user = dsv.user;
		dsh.userName = dsv.userName;
		dsh.info = dsv.info;
		dsh.web = dsv.web;
		dsh.email = dsv.email;
		dsh.phone = dsv.phone;
		dsh.lastUpdate = dsv.lastUpdate;
		dsh.lastLicenceCheck = dsv.lastLicenceCheck;
		dsh.isDemo = dsv.isDemo;
		dsh.isAboutToExpire =  dsv.isAboutToExpire;
		dsh.forceCheck = dsv.forceCheck;
		dsh.errorMessage = dsv.errorMessage;
    }
	
	/**
	 * With the same id, the values are copied into the existing object, so earlier references see
	 * the update. A different id replaces the object, and old references keep the previous values.
	 * For example, calls with ids 5, 5 and 7 return A, then the same A refreshed, then a new B.
	 * The null check stops a first call with id 0 from matching the default key.
	 */
	public static synchronized DatasourceHelper getInstance(DatasourceValues dsv){
		if ((instance!=null) && (instanceKey==dsv.id)){
			copyValues(instance, dsv);
		}
		else{
			//we've changed ds so update the key and create a new instance
			instanceKey = dsv.id;
			instance = new DatasourceHelper(dsv);
		}
		return instance;
	}
}
