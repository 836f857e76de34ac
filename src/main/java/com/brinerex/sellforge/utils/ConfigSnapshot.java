/*
 * Holds one shared copy of a Datasource's fields, keyed by its record id. getInstance creates the
 * copy on first use or when the id changes. Otherwise it overwrites the existing object in place,
 * so every holder of the returned reference sees the latest values.
 */
package com.brinerex.sellforge.utils;

import com.brinerex.sellforge.model.Datasource;

public class ConfigSnapshot {
	
	//instance management
	private static ConfigSnapshot instance;
	private static long instanceKey;
	
	//datasource params
	public long recordId;
	public String name;
	public String street;
	public String city;
	public String postalCode;
	public String country;
	public String phone;
	public String email;
	public int numDecimals;
	public int sortOrder;
	public boolean active;
    public boolean locked;
    public boolean deleted;
	public String notes;

	
	/**
	 * After a call with record 3, another call with record 3 refreshes the same object. A call
	 * with record 4 replaces it, and older holders keep the record-3 values.
	 */
	public static synchronized ConfigSnapshot getInstance(Datasource datasource) {
		if (instance == null || (instanceKey != datasource.recordId)) {
			instanceKey = datasource.recordId;
			instance = new ConfigSnapshot(datasource); 
		} else {
			copyFrom(instance, datasource);
		}
		
		return instance;
	}
	
	/**
	 * The empty and false starting values are all replaced by the datasource's values below, nulls
	 * included.
	 */
	private ConfigSnapshot(Datasource datasource) {
		this.name = "";
		this.street = "";
		this.city = "";
		this.postalCode = "";
		this.country = "";
		this.phone = "";
		this.email = "";
		this.active = false;
		this.locked = false;
		this.deleted = false;
		this.notes = "";
		
		this.recordId = datasource.recordId;
		this.name = datasource.name;
		this.street = datasource.street;
		this.city = datasource.city;
		this.postalCode = datasource.postalCode;
		this.country = datasource.country;
		this.phone = datasource.phone;
		this.email = datasource.email;
		this.numDecimals = datasource.numDecimals;
		this.sortOrder = datasource.sortOrder;
		this.active = datasource.active;
		this.locked = datasource.locked;
		this.deleted = datasource.deleted;
		this.notes = datasource.notes;
	}
	
	/**
	 * Must copy the same fields as the constructor; a field added to one and not the other would
	 * go stale on refresh.
	 */
	private static void copyFrom(ConfigSnapshot destination, Datasource source) {
		destination.recordId = source.recordId;
		destination.name = source.name;
		destination.street = source.street;
		destination.city = source.city;
		destination.postalCode = source.postalCode;
		destination.country = source.country;
		destination.phone = source.phone;
		destination.email = source.email;
		destination.numDecimals = source.numDecimals;
		destination.sortOrder = source.sortOrder;
		destination.active = source.active;
		destination.locked = source.locked;
		destination.deleted = source.deleted;
		destination.notes = source.notes;
	}
	
}
