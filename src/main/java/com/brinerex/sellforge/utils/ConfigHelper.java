/*
 * Keeps the app settings stored as rows of the "parameters" table (columns "parameter" and
 * "value") in one shared in-memory object for each data source. The constructor reads every known
 * key once and inserts a default row for any key that is absent. Integer flags become booleans
 * that are true only for a stored 1. getInstance hands out the cached object and rebuilds it
 * whenever the data-source key changes. Callers read the public fields or the key-based getters.
 * The setParamValue overloads write the row first and then refresh the matching field, so table
 * and object agree only while writes go through this class.
 */
package com.brinerex.sellforge.utils;

import android.content.ContentValues;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.Database;

import java.math.BigDecimal;

/**
 * One object holds every setting as a plain field, so reads never touch the database after
 * construction.
 */
public class ConfigHelper {
	/**
	 * Shared cached object; getInstance replaces it whenever it is asked for a different dsKey.
	 */
	private static ConfigHelper instance;
	/**
	 * The dsKey that instance was built for. Only the last key is remembered.
	 */
	private static long instanceKey;
	
	/**
	 * Each flag is stored as an integer and is true only when that integer is exactly 1, so a
	 * stored 2 or -1 reads as false.
	 */
	public boolean showInactiveProducts, showInactiveCustomers, searchSpecialChars, searchSpecialCharsCustomers, searchInDetails, searchInCategoryName, searchInSubcategoryName, searchInBarcode, searchAllBarcodes, useOldAttach;
	public String currencyToUse;
	public boolean showCustomerList, noZipBackup;
	/**
	 * Raw integers copied from the table with no range check. getParamValueInteger and
	 * setParamValue pass them through unchanged.
	 */
	public int slowType, diskCacheSize, slowLast, vacuumLast;
	public boolean hideProducts, hideCustomers;
	public boolean sizesColoursOneDimension;
	public boolean emptyLines, negativeLines, showOkAndExit, showDeleteZeroOrder, deleteZeroOrder, showRatePrice;
	public int barcodeConfig, barcodeReadConfig;
	public boolean showFinalizeSend, showMultiorder, updateVirtualStock;
	/**
	 * Held at scale 2, rounded half-up, as built by readOrInsertDecimalParam.
	 */
	public BigDecimal orderMarginPercent;
	public boolean orderMarginLocked;
	public int orderMarginMarker;
	
	public boolean summaryExpanded, tripleClick, showRootName, rootNameInBlack, showHistoricMarks;
	public int timeHistorial;
	public boolean zeroPrice;
	public int incrementPrice;
	public boolean compositionTop, semitransparentPopup, showInfoDetailsLayout, showChangeTerms, showTitle, showFavorites;

	/**
	 * Runs one lookup per key, plus an insert for each missing one. Building against a fresh
	 * database therefore also seeds the table with every default listed here. The database must be
	 * usable at this point because nothing here catches a failure.
	 */
	private ConfigHelper(Database sd){
		//read all the parameters from the parameters table
		this.showInactiveProducts = readOrInsertIntParam(sd, "app.showInactiveProducts", 1)==1;
		this.showInactiveCustomers = readOrInsertIntParam(sd, "app.showInactiveCustomers", 1)==1;
		this.searchSpecialChars = readOrInsertIntParam(sd, "app.searchSpecialChars", 0)==1;
		this.searchSpecialCharsCustomers = readOrInsertIntParam(sd, "app.searchSpecialCharsCustomers", 0)==1;
		this.searchInDetails = readOrInsertIntParam(sd, "app.searchInDetails", 1)==1;
		this.searchInCategoryName = readOrInsertIntParam(sd, "app.searchInCategoryName", 1)==1;
		this.searchInSubcategoryName = readOrInsertIntParam(sd, "app.searchInSubcategoryName", 1)==1;
		this.searchInBarcode = readOrInsertIntParam(sd, "app.searchInBarcode", 1)==1;
		this.searchAllBarcodes = readOrInsertIntParam(sd, "app.searchAllBarcodes", 0)==1;
		this.useOldAttach = readOrInsertIntParam(sd, "app.useOldAttach", 0)==1;
		// The default currency comes from a string resource through AppGlobal's context, so that
		// context must exist the first time an instance is built on a table without this row.
		this.currencyToUse = readOrInsertStringParam(sd, "app.currency", AppGlobal.getAppContext().getString(R.string.euro_sign));
		this.showCustomerList = readOrInsertIntParam(sd, "app.showCustomersList", 1)==1;
		this.noZipBackup = readOrInsertIntParam(sd, "app.nozipbackup", 0)==1;
		this.slowType = readOrInsertIntParam(sd, "app.slowtype", 15);
		this.diskCacheSize = readOrInsertIntParam(sd, "app.diskCacheSize", 1);
		this.slowLast = readOrInsertIntParam(sd, "app.slowlast", 0);
		this.vacuumLast = readOrInsertIntParam(sd, "app.vacuumlast", 0);
		this.hideProducts = readOrInsertIntParam(sd, "app.hideProducts", 0)==1;
		this.hideCustomers = readOrInsertIntParam(sd, "app.hideCustomers", 0)==1;
		this.sizesColoursOneDimension = readOrInsertIntParam(sd, "app.sizesColoursOneDimension", 0)==1;
		
		this.emptyLines = readOrInsertIntParam(sd, "orders.emptylines", 0)==1;
		this.negativeLines = readOrInsertIntParam(sd, "orders.neglines", 0)==1;
		this.showOkAndExit = readOrInsertIntParam(sd, "orders.okAndExit", 0)==1;
		this.showDeleteZeroOrder = readOrInsertIntParam(sd, "orders.showDeleteZeroOrder", 1)==1;
		this.deleteZeroOrder = readOrInsertIntParam(sd, "orders.deleteZeroOrder", 0)==1;
		this.showRatePrice = readOrInsertIntParam(sd, "orders.showRatePrice", 1)==1;
		this.barcodeConfig = readOrInsertIntParam(sd, "orders.barcodeConfig", 0);
		this.barcodeReadConfig = readOrInsertIntParam(sd, "orders.barcodeReadConfig", 0);
		this.showFinalizeSend = readOrInsertIntParam(sd, "orders.showFinalizeSend", 1)==1;
		this.showMultiorder = readOrInsertIntParam(sd, "orders.showMultiorder", 0)==1;
		this.updateVirtualStock = readOrInsertIntParam(sd, "orders.updateVirtualStock", 0)==1;
		// With the default of 0 and no stored row, this becomes the BigDecimal 0.00.
		this.orderMarginPercent = readOrInsertDecimalParam(sd, "orders.marginPercent", 0);
		this.orderMarginLocked = readOrInsertIntParam(sd, "orders.marginLocked", 0)==1;
		this.orderMarginMarker = readOrInsertIntParam(sd, "orders.marginMarker", 0);
		
		this.summaryExpanded = readOrInsertIntParam(sd, "catalogue.summaryExpanded", 0)==1;
		this.tripleClick = readOrInsertIntParam(sd, "catalogue.tripleClick", 0)==1;
		this.showRootName = readOrInsertIntParam(sd, "catalogue.showRootName", 0)==1;
		this.rootNameInBlack = readOrInsertIntParam(sd, "catalogue.rootNameInBlack", 0)==1;
		this.showHistoricMarks = readOrInsertIntParam(sd, "catalogue.showHistoricMarks", 1)==1;
		this.timeHistorial = readOrInsertIntParam(sd, "catalogue.timehist", 0);
		this.zeroPrice = readOrInsertIntParam(sd, "catalogue.zeroPrice", 0)==1;
		this.incrementPrice = readOrInsertIntParam(sd, "catalogue.incrementPrice", 0);
		this.compositionTop = readOrInsertIntParam(sd, "catalogue.compositionTop", 0)==1;
		this.semitransparentPopup = readOrInsertIntParam(sd, "catalogue.semitransparentPopup", 0)==1;
		this.showInfoDetailsLayout = readOrInsertIntParam(sd, "catalogue.showInfoDetailsLayout", 0)==1;
		this.showChangeTerms = readOrInsertIntParam(sd, "catalogue.showChangeTerms", 0)==1;
		this.showTitle = readOrInsertIntParam(sd, "catalogue.showTitle", 1)==1;
		this.showFavorites = readOrInsertIntParam(sd, "catalogue.showFavorites", 0)==1;
	}
	
	/**
	 * Returns the stored value, or the default when the lookup gives null. In that case it also
	 * inserts the default, so later constructions read the stored row. Example: on a first run
	 * "app.slowtype" is absent, so 15 is inserted and returned; the next construction reads 15
	 * from the table.
	 */
	private int readOrInsertIntParam(Database sd, String parameterName, int defaultValue){
		Integer auxValue = sd.getSingleIntValue("parameters", "value", "parameter", parameterName);
		if (auxValue==null){
			//use default and insert
			auxValue = defaultValue;
			ContentValues cv = new ContentValues(2);
			cv.put("parameter", parameterName);
			cv.put("value", auxValue);
			sd.insert("parameters", cv);
		}
		return auxValue;
	}
	
	/**
	 * Changes only rows whose parameter column equals name. If no such row exists, nothing is
	 * inserted and the call has no effect on the table.
	 */
	private void writeIntParam(Database sd, String name, int value){
		ContentValues cv = new ContentValues(2);
		cv.put("value", value);
		sd.update("parameters", cv, "parameter = ?", new String[]{name});
	}
	
	/**
	 * Synchronized, so two threads cannot build instances at the same moment or see instance and
	 * instanceKey half-updated. Callers that kept an older object still hold it after a rebuild,
	 * and it no longer receives updates.
	 */
	public static synchronized ConfigHelper getInstance(Database sd, long dsKey){
		// Example: getInstance(db, 7) twice returns the same object. getInstance(db2, 8) then
		// builds a new one, and a later getInstance(db, 7) builds yet another from db, because
		// only key 8 was remembered.
		if ((instance!=null) && (instanceKey==dsKey)){
			return instance;
		}
		else{
			//we've changed ds so update the key and create a new instance
			instanceKey = dsKey;
			instance = new ConfigHelper(sd);
			return instance;
		}
	}
	
	/**
	 * Boolean settings come back as 1 or 0 and integer settings as their raw value. Keys for
	 * "app.currency", "orders.marginPercent" and any unknown string fall to -1. A stored integer
	 * of -1 looks the same as an unknown key.
	 */
	public int getParamValueInteger(String key){
		switch(key) {
			case "app.showInactiveProducts": {
				return showInactiveProducts ? 1 : 0;
			}
			case "app.showInactiveCustomers": {
				return showInactiveCustomers ? 1 : 0;
			}
			case "app.searchSpecialChars": {
				return searchSpecialChars ? 1 : 0;
			}
			case "app.searchSpecialCharsCustomers": {
				return searchSpecialCharsCustomers ? 1 : 0;
			}
			case "app.searchInDetails": {
				return searchInDetails ? 1 : 0;
			}
			case "app.searchInCategoryName": {
				return searchInCategoryName ? 1 : 0;
			}
			case "app.searchInSubcategoryName": {
				return searchInSubcategoryName ? 1 : 0;
			}
			case "app.searchInBarcode": {
				return searchInBarcode ? 1 : 0;
			}
			case "app.searchAllBarcodes": {
				return searchAllBarcodes ? 1 : 0;
			}
			case "app.useOldAttach": {
				return useOldAttach ? 1 : 0;
			}
			case "app.showCustomersList": {
				return showCustomerList ? 1 : 0;
			}
			case "app.nozipbackup": {
				return noZipBackup ? 1 : 0;
			}
			case "app.slowtype": {
				return slowType;
			}
			case "app.diskCacheSize": {
				return diskCacheSize;
			}
			case "app.slowlast": {
				return slowLast;
			}
			case "app.vacuumlast": {
				return vacuumLast;
			}
			case "app.hideProducts": {
				return hideProducts ? 1 : 0;
			}
			case "app.hideCustomers": {
				return hideCustomers ? 1 : 0;
			}
			case "app.sizesColoursOneDimension": {
				return sizesColoursOneDimension ? 1 : 0;
			}
			case "orders.emptylines": {
				return emptyLines ? 1 : 0;
			}
			case "orders.neglines": {
				return negativeLines ? 1 : 0;
			}
			case "orders.okAndExit": {
				return showOkAndExit ? 1 : 0;
			}
			case "orders.showDeleteZeroOrder": {
				return showDeleteZeroOrder ? 1 : 0;
			}
			case "orders.deleteZeroOrder": {
				return deleteZeroOrder ? 1 : 0;
			}
			case "orders.showRatePrice": {
				return showRatePrice ? 1 : 0;
			}
			case "orders.barcodeConfig": {
				return barcodeConfig;
			}
			case "orders.barcodeReadConfig": {
				return barcodeReadConfig;
			}
			case "orders.showFinalizeSend": {
				return showFinalizeSend ? 1 : 0;
			}
			case "orders.showMultiorder": {
				return showMultiorder ? 1 : 0;
			}
			case "orders.updateVirtualStock": {
				return updateVirtualStock ? 1 : 0;
			}
			case "orders.marginLocked": {
				return orderMarginLocked ? 1 : 0;
			}
			case "orders.marginMarker": {
				return orderMarginMarker;
			}
			case "catalogue.summaryExpanded": {
				return summaryExpanded ? 1 : 0;
			}
			case "catalogue.tripleClick": {
				return tripleClick ? 1 : 0;
			}
			case "catalogue.showRootName": {
				return showRootName ? 1 : 0;
			}
			case "catalogue.rootNameInBlack": {
				return rootNameInBlack ? 1 : 0;
			}
			case "catalogue.showHistoricMarks": {
				return showHistoricMarks ? 1 : 0;
			}
			case "catalogue.timehist": {
				return timeHistorial;
			}
			case "catalogue.zeroPrice": {
				return zeroPrice ? 1 : 0;
			}
			case "catalogue.incrementPrice": {
				return incrementPrice;
			}
			case "catalogue.compositionTop": {
				return compositionTop ? 1 : 0;
			}
			case "catalogue.semitransparentPopup": {
				return semitransparentPopup ? 1 : 0;
			}
			case "catalogue.showInfoDetailsLayout": {
				return showInfoDetailsLayout ? 1 : 0;
			}
			case "catalogue.showChangeTerms": {
				return showChangeTerms ? 1 : 0;
			}
			case "catalogue.showTitle": {
				return showTitle ? 1 : 0;
			}
			case "catalogue.showFavorites": {
				return showFavorites ? 1 : 0;
			}
			// Reached for any key with no integer field, including text and decimal settings.
			default: {
				return -1;
			}
		}
	}

	/**
	 * Only the currency is served. Every other key, known or not, gives an empty string, and a
	 * null key also gives an empty string because equals is called on the literal.
	 */
	public String getParamValueString(String key){
		if ("app.currency".equals(key)) {
			return currencyToUse;
		}
		else {
			return "";
		}
	}

	/**
	 * The row is written before the field is set, so a failure in the write leaves the cached
	 * field unchanged. For boolean keys any value other than 1 is stored as given but cached as
	 * false. For example, 2 is written as 2, the field becomes false, and it stays false after a
	 * rebuild.
	 */
	public void setParamValue(Database sd, String key, int value){
		writeIntParam(sd, key, value);
		// A key with no case here, such as "orders.marginPercent", is still written to the table,
		// but no field changes until a new instance is built.
		switch(key) {
			case "app.showInactiveProducts": {
				showInactiveProducts = value == 1;
				break;
			}
			case "app.showInactiveCustomers": {
				showInactiveCustomers = value == 1;
				break;
			}
			case "app.searchSpecialChars": {
				searchSpecialChars = value == 1;
				break;
			}
			case "app.searchSpecialCharsCustomers": {
				searchSpecialCharsCustomers = value == 1;
				break;
			}
			case "app.searchInDetails": {
				searchInDetails = value == 1;
				break;
			}
			case "app.searchInCategoryName": {
				searchInCategoryName = value == 1;
				break;
			}
			case "app.searchInSubcategoryName": {
				searchInSubcategoryName = value == 1;
				break;
			}
			case "app.searchInBarcode": {
				searchInBarcode = value == 1;
				break;
			}
			case "app.searchAllBarcodes": {
				searchAllBarcodes = value == 1;
				break;
			}
			case "app.useOldAttach": {
				useOldAttach = value == 1;
				break;
			}
			case "app.showCustomersList": {
				showCustomerList = value == 1;
				break;
			}
			case "app.nozipbackup": {
				noZipBackup = value == 1;
				break;
			}
			case "app.slowtype": {
				slowType = value;
				break;
			}
			case "app.diskCacheSize": {
				diskCacheSize = value;
				break;
			}
			case "app.slowlast": {
				slowLast = value;
				break;
			}
			case "app.vacuumlast": {
				vacuumLast = value;
				break;
			}
			case "app.hideProducts": {
				hideProducts = value == 1;
				break;
			}
			case "app.hideCustomers": {
				hideCustomers = value == 1;
				break;
			}
			case "app.sizesColoursOneDimension": {
				sizesColoursOneDimension = value == 1;
				break;
			}
			case "orders.emptylines": {
				emptyLines = value == 1;
				break;
			}
			case "orders.neglines": {
				negativeLines = value == 1;
				break;
			}
			case "orders.okAndExit": {
				showOkAndExit = value == 1;
				break;
			}
			case "orders.showDeleteZeroOrder": {
				showDeleteZeroOrder = value == 1;
				break;
			}
			case "orders.deleteZeroOrder": {
				deleteZeroOrder = value == 1;
				break;
			}
			case "orders.showRatePrice": {
				showRatePrice = value == 1;
				break;
			}
			case "orders.barcodeConfig": {
				barcodeConfig = value;
				break;
			}
			case "orders.barcodeReadConfig": {
				barcodeReadConfig = value;
				break;
			}
			case "orders.showFinalizeSend": {
				showFinalizeSend = value == 1;
				break;
			}
			case "orders.showMultiorder": {
				showMultiorder = value == 1;
				break;
			}
			case "orders.updateVirtualStock": {
				updateVirtualStock = value == 1;
				break;
			}
			case "orders.marginLocked": {
				orderMarginLocked = value == 1;
				break;
			}
			case "orders.marginMarker": {
				orderMarginMarker = value;
				break;
			}
			case "catalogue.summaryExpanded": {
				summaryExpanded = value == 1;
				break;
			}
			case "catalogue.tripleClick": {
				tripleClick = value == 1;
				break;
			}
			case "catalogue.showRootName": {
				showRootName = value == 1;
				break;
			}
			case "catalogue.rootNameInBlack": {
				rootNameInBlack = value == 1;
				break;
			}
			case "catalogue.showHistoricMarks": {
				showHistoricMarks = value == 1;
				break;
			}
			case "catalogue.timehist": {
				timeHistorial = value;
				break;
			}
			case "catalogue.zeroPrice": {
				zeroPrice = value == 1;
				break;
			}
			case "catalogue.incrementPrice": {
				incrementPrice = value;
				break;
			}
			case "catalogue.compositionTop": {
				compositionTop = value == 1;
				break;
			}
			case "catalogue.semitransparentPopup": {
				semitransparentPopup = value == 1;
				break;
			}
			case "catalogue.showInfoDetailsLayout": {
				showInfoDetailsLayout = value == 1;
				break;
			}
			case "catalogue.showChangeTerms": {
				showChangeTerms = value == 1;
				break;
			}
			case "catalogue.showTitle": {
				showTitle = value == 1;
				break;
			}
			case "catalogue.showFavorites": {
				showFavorites = value == 1;
				break;
			}
		}
	}
	
	/**
	 * Text version of writeIntParam, with the same rule: only an existing row for name is changed.
	 */
	private void writeStringParam(Database sd, String name, String value){
		ContentValues cv = new ContentValues(2);
		cv.put("value", value);
		sd.update("parameters", cv, "parameter = ?", new String[]{name});
	}
	
	/**
	 * Text version of readOrInsertIntParam. A missing row, seen as null from the lookup, gets the
	 * default inserted and returned.
	 */
	private String readOrInsertStringParam(Database sd, String parameterName, String defaultValue){
		String auxValue = sd.getSingleStringValue("parameters", "value", "parameter", parameterName);
		if (auxValue==null){
			//use default and insert
			auxValue = defaultValue;
			ContentValues cv = new ContentValues(2);
			cv.put("parameter", parameterName);
			cv.put("value", auxValue);
			sd.insert("parameters", cv);
		}
		return auxValue;
	}
	
	/**
	 * Reads the value as a double, inserting the default when the lookup gives null, and returns
	 * it as a BigDecimal of scale 2. Example: a stored 7.5 becomes 7.50, and 12.3456 becomes
	 * 12.35.
	 */
	private BigDecimal readOrInsertDecimalParam(Database sd, String parameterName, double defaultValue){
		Double auxValue = sd.getSingleDoubleValue("parameters", "value", "parameter", parameterName);
		if (auxValue==null){
			//use default and insert
			auxValue = defaultValue;
			ContentValues cv = new ContentValues(2);
			cv.put("parameter", parameterName);
			cv.put("value", auxValue);
			sd.insert("parameters", cv);
		}
		// new BigDecimal(double) takes the exact binary value of the double before setScale rounds
		// half-up to two places.
		return new BigDecimal(auxValue).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Writes the row for any key, but only "app.currency" also refreshes a cached field. Other
	 * text keys stay stale in this object until a new instance is built.
	 */
	public void setParamValue(Database sd, String key, String value){
		writeStringParam(sd, key, value);
		if ("app.currency".equals(key)){
			currencyToUse = value;
		}
	}
}
