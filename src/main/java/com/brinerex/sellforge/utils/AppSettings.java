/*
 * Keeps every user setting of one data source in public fields, loaded from the parameters table
 * when the shared instance is built. getInstance caches one instance per data source id and
 * rebuilds it when the id changes or when forced. Each setting is a row keyed by a dotted name.
 * The loaders insert a row holding the default the first time a name is missing, and the setters
 * update that row and then the matching field. Flag settings are stored as integers, and only 1
 * counts as true.
 */
package com.brinerex.sellforge.utils;

import android.content.ContentValues;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;

import java.math.BigDecimal;

public class AppSettings {

	//instance management
	private static AppSettings instance;
	/**
	 * Data source id the cached instance was loaded for; getInstance compares it on each call.
	 */
	private static long instanceKey;
	
	//application params
	public boolean showInactiveProducts;
	public boolean showInactiveCustomers;
	public boolean searchSpecialChars;
	public boolean searchSpecialCharsCustomers;
	public boolean searchInDetails;
	public boolean searchInCategoryName;
	public boolean searchInSubcategoryName;
	public boolean searchInBarcode;
	public boolean searchAllBarcodes;
	public boolean useOldAttach;
	public String currency;
	public boolean showCustomersList;
	public boolean noZipBackup;
	/**
	 * Plain integer settings, stored and returned as they are, unlike the flags around them that
	 * map 1 to true.
	 */
	public int slowType;
	public int diskCacheSize;
	public int slowLast;
	public int vacuumLast;
	public boolean hideProducts;
	public boolean hideCustomers;
	public boolean sizesColoursOneDimension;
	
	//orders params
	public boolean orderEmptyLines;
	public boolean orderNegativeLines;
	public boolean okAndExit;
	public boolean showDeleteZeroOrder;
	public boolean deleteZeroOrder;
	public boolean showRatePrice;
	public int barcodeConfig;
	public int barcodeReadConfig;
	public boolean showFinalizeSend;
	public boolean showMultiorder;
	public boolean updateVirtualStock;
	/**
	 * Held at scale 2 by loadDecimalSetting. getIntSetting has no case for it and returns -1.
	 */
	public BigDecimal marginPercent;
	public boolean marginLocked;
	public int marginMarker;
	public boolean hidePrices;
	public boolean taxHidden;
	/**
	 * A double taken from the scale-2 decimal, so a stored 7.125 is read as 7.13.
	 */
	public double taxPercent;
	public boolean stockMinusUnits;
	public boolean allowBackorder;
	public boolean allowNegativeStock;
	
	//catalogue params
	public boolean summaryExpanded;
	public boolean tripleClick;
	public boolean showRootName;
	public boolean rootNameInBlack;
	public boolean showHistoricMarks;
	public int timeHistoric;
	public boolean zeroPrice;
	public int incrementPrice;
	public boolean compositionTop;
	public boolean semitransparentPopup;
	public boolean showInfoDetailsLayout;
	public boolean showChangeTerms;
	public boolean showTitle;
	public boolean showFavorites;
	
	
	/**
	 * Returns the cached instance unless there is none, the id differs or force is set; in those
	 * cases every setting is reread from the database. For example, with an instance built for id
	 * 5, a call with 5 and force false returns the same object, while a call with 7 builds a new
	 * one. A caller still holding the old object keeps its old values.
	 */
	public static synchronized AppSettings getInstance(DatabaseHelper database, long datasourceId, boolean force) {
		// force rebuilds even for the same id, which rereads values written to the table by code
		// other than the setters.
		if (instance == null || instanceKey != datasourceId || force) {
			instanceKey = datasourceId;
			instance = new AppSettings(database);
		}
		
		return instance;
	}
	
	/**
	 * Reads each setting in turn. Reading also writes the default row for any name not yet stored,
	 * so after construction every name known here has a row that the setters can update.
	 */
	private AppSettings(DatabaseHelper database) {
		// The flag rule: a stored 1 gives true, while 0, 2 or -1 give false.
		showInactiveProducts = (loadIntSetting(database, "app.showInactiveProducts", 1) == 1);
		showInactiveCustomers = (loadIntSetting(database, "app.showInactiveCustomers", 1) == 1);
		searchSpecialChars = (loadIntSetting(database, "app.searchSpecialChars", 0) == 1);
		searchSpecialCharsCustomers = (loadIntSetting(database, "app.searchSpecialCharsCustomers", 0) == 1);
		searchInDetails = (loadIntSetting(database, "app.searchInDetails", 1) == 1);
		searchInCategoryName = (loadIntSetting(database, "app.searchInCategoryName", 1) == 1);
		searchInSubcategoryName = (loadIntSetting(database, "app.searchInSubcategoryName", 1) == 1);
		searchInBarcode = (loadIntSetting(database, "app.searchInBarcode", 1) == 1);
		searchAllBarcodes = (loadIntSetting(database, "app.searchAllBarcodes", 0) == 1);
		useOldAttach = (loadIntSetting(database, "app.useOldAttach", 0) == 1);
		// The default currency comes from a string resource through the application context, which
		// must be set up before the first load.
		currency = loadStringSetting(database, "app.currency", AppGlobal.getAppContext().getString(R.string.euro_sign));
		showCustomersList = (loadIntSetting(database, "app.showCustomersList", 1) == 1);
		// The key is spelled in lower case here. getIntSetting and setIntSetting must use the same
		// spelling, since names are matched as exact strings.
		noZipBackup = (loadIntSetting(database, "app.nozipbackup", 0) == 1);
		slowType = loadIntSetting(database, "app.slowtype", 15);
		diskCacheSize = loadIntSetting(database, "app.diskCacheSize", 1);
		slowLast = loadIntSetting(database, "app.slowlast", 0);
		vacuumLast = loadIntSetting(database, "app.vacuumlast", 0);
		hideProducts = (loadIntSetting(database, "app.hideProducts", 0) == 1);
		hideCustomers = (loadIntSetting(database, "app.hideCustomers", 0) == 1);
		sizesColoursOneDimension = (loadIntSetting(database, "app.sizesColoursOneDimension", 0) == 1);
		orderEmptyLines = (loadIntSetting(database, "orders.emptylines", 0) == 1);
		orderNegativeLines = (loadIntSetting(database, "orders.neglines", 0) == 1);
		okAndExit = (loadIntSetting(database, "orders.okAndExit", 0) == 1);
		showDeleteZeroOrder = (loadIntSetting(database, "orders.showDeleteZeroOrder", 1) == 1);
		deleteZeroOrder = (loadIntSetting(database, "orders.deleteZeroOrder", 0) == 1);
		showRatePrice = (loadIntSetting(database, "orders.showRatePrice", 1) == 1);
		barcodeConfig = loadIntSetting(database, "orders.barcodeConfig", 0);	
		barcodeReadConfig = loadIntSetting(database, "orders.barcodeReadConfig", 0);	
		showFinalizeSend = (loadIntSetting(database, "orders.showFinalizeSend", 1) == 1);
		showMultiorder = (loadIntSetting(database, "orders.showMultiorder", 0) == 1);
		updateVirtualStock = (loadIntSetting(database, "orders.updateVirtualStock", 0) == 1);
		// Decimal settings go through loadDecimalSetting, which rounds them to two places.
		marginPercent = loadDecimalSetting(database, "orders.marginPercent", 0);
		marginLocked = (loadIntSetting(database, "orders.marginLocked", 0) == 1);
		marginMarker = loadIntSetting(database, "orders.marginMarker", 0);	
		// Read by the order line and header models: prices and tax hidden on the lines, the tax
		// percentage added when it is not, stock shown less the line's own units, and the stock
		// rules of a new order.
		hidePrices = (loadIntSetting(database, "orders.hidePrices", 0) == 1);
		taxHidden = (loadIntSetting(database, "orders.taxHidden", 0) == 1);
		taxPercent = loadDecimalSetting(database, "orders.taxPercent", 0).doubleValue();
		stockMinusUnits = (loadIntSetting(database, "orders.stockMinusUnits", 0) == 1);
		allowBackorder = (loadIntSetting(database, "orders.allowBackorder", 0) == 1);
		allowNegativeStock = (loadIntSetting(database, "orders.allowNegativeStock", 0) == 1);
		summaryExpanded = (loadIntSetting(database, "catalogue.summaryExpanded", 0) == 1);
		tripleClick = (loadIntSetting(database, "catalogue.tripleClick", 0) == 1);
		showRootName = (loadIntSetting(database, "catalogue.showRootName", 0) == 1);
		rootNameInBlack = (loadIntSetting(database, "catalogue.rootNameInBlack", 0) == 1);
		showHistoricMarks = (loadIntSetting(database, "catalogue.showHistoricMarks", 1) == 1);
		timeHistoric = loadIntSetting(database, "catalogue.timehist", 0);
		zeroPrice = (loadIntSetting(database, "catalogue.zeroPrice", 0) == 1);
		incrementPrice = loadIntSetting(database, "catalogue.incrementPrice", 0);
		compositionTop = (loadIntSetting(database, "catalogue.compositionTop", 0) == 1);
		semitransparentPopup = (loadIntSetting(database, "catalogue.semitransparentPopup", 0) == 1);
		showInfoDetailsLayout = (loadIntSetting(database, "catalogue.showInfoDetailsLayout", 0) == 1);
		showChangeTerms = (loadIntSetting(database, "catalogue.showChangeTerms", 0) == 1);
		showTitle = (loadIntSetting(database, "catalogue.showTitle", 1) == 1);
		showFavorites = (loadIntSetting(database, "catalogue.showFavorites", 0) == 1);
		// Runs last and fills the four catalogue view fields declared at the end of the class.
		loadCatalogueViewSettings(database);
	}
	
	/**
	 * Maps a setting name back to its integer form: flags as 1 or 0, and plain integers unchanged.
	 * Names with no case give -1, including app.currency, orders.marginPercent, orders.taxPercent
	 * and any unknown name. A stored -1 in a plain integer setting therefore cannot be told apart
	 * from a name with no case.
	 */
	public int getIntSetting(String paramName) {
		switch (paramName) {
			case "app.showInactiveProducts":
				return showInactiveProducts ? 1 : 0;

			case "app.showInactiveCustomers":
				return showInactiveCustomers ? 1 : 0;

			case "app.searchSpecialChars":
				return searchSpecialChars ? 1 : 0;

			case "app.searchSpecialCharsCustomers":
				return searchSpecialCharsCustomers ? 1 : 0;

			case "app.searchInDetails":
				return searchInDetails ? 1 : 0;

			case "app.searchInCategoryName":
				return searchInCategoryName ? 1 : 0;

			case "app.searchInSubcategoryName":
				return searchInSubcategoryName ? 1 : 0;

			case "app.searchInBarcode":
				return searchInBarcode ? 1 : 0;

			case "app.searchAllBarcodes":
				return searchAllBarcodes ? 1 : 0;

			case "app.useOldAttach":
				return useOldAttach ? 1 : 0;

			case "app.showCustomersList":
				return showCustomersList ? 1 : 0;

			case "app.nozipbackup":
				return noZipBackup ? 1 : 0;

			case "app.slowtype":
				return slowType;

			case "app.diskCacheSize":
				return diskCacheSize;
				
			case "app.slowlast":
				return slowLast;
				
			case "app.vacuumlast":
				return vacuumLast;

			case "app.hideProducts":
				return hideProducts ? 1 : 0;
				
			case "app.hideCustomers":
				return hideCustomers ? 1 : 0;
				
			case "app.sizesColoursOneDimension" :
				return sizesColoursOneDimension ? 1 : 0;

			case "orders.emptylines":
				return orderEmptyLines ? 1 : 0;

			case "orders.neglines":
				return orderNegativeLines ? 1 : 0;
				
			case "orders.okAndExit":
				return okAndExit ? 1 : 0;

			case "orders.showDeleteZeroOrder":
				return showDeleteZeroOrder ? 1 : 0;

			case "orders.deleteZeroOrder":
				return deleteZeroOrder ? 1 : 0;

			case "orders.showRatePrice":
				return showRatePrice ? 1 : 0;
				
			case "orders.barcodeConfig":
				return barcodeConfig;

			case "orders.barcodeReadConfig":
				return barcodeReadConfig;

			case "orders.showFinalizeSend":
				return showFinalizeSend ? 1 : 0;
				
			case "orders.showMultiorder":
				return showMultiorder ? 1 : 0;

			case "orders.updateVirtualStock":
				return updateVirtualStock ? 1 : 0;

			case "orders.marginLocked":
				return marginLocked ? 1 : 0;

			case "orders.marginMarker":
				return marginMarker;

			case "orders.hidePrices":
				return hidePrices ? 1 : 0;

			case "orders.taxHidden":
				return taxHidden ? 1 : 0;

			case "orders.stockMinusUnits":
				return stockMinusUnits ? 1 : 0;

			case "orders.allowBackorder":
				return allowBackorder ? 1 : 0;

			case "orders.allowNegativeStock":
				return allowNegativeStock ? 1 : 0;

			case "catalogue.summaryExpanded":
				return summaryExpanded ? 1 : 0;

			case "catalogue.tripleClick":
				return tripleClick ? 1 : 0;

			case "catalogue.showRootName":
				return showRootName ? 1 : 0;

			case "catalogue.rootNameInBlack":
				return rootNameInBlack ? 1 : 0;

			case "catalogue.showHistoricMarks":
				return showHistoricMarks ? 1 : 0;

			case "catalogue.timehist":
				return timeHistoric;

			case "catalogue.zeroPrice":
				return zeroPrice ? 1 : 0;

			case "catalogue.incrementPrice":
				return incrementPrice;

			case "catalogue.compositionTop":
				return compositionTop ? 1 : 0;

			case "catalogue.semitransparentPopup":
				return semitransparentPopup ? 1 : 0;

			case "catalogue.showInfoDetailsLayout":
				return showInfoDetailsLayout ? 1 : 0;

			case "catalogue.showChangeTerms":
				return showChangeTerms ? 1 : 0; 

			case "catalogue.showTitle":
				return showTitle ? 1 : 0;
				
			case "catalogue.showFavorites":
				return showFavorites ? 1 : 0;

			// These four names are served from the fields filled by loadCatalogueViewSettings.
			case "catalogue.compactView":
				return compactView ? 1 : 0;

			case "catalogue.showImages":
				return showImages ? 1 : 0;

			case "catalogue.menuHighlighted":
				return menuHighlighted ? 1 : 0;

			case "catalogue.menuHighlightCount":
				return menuHighlightCount;

			default: 
				return -1;
		}
	}

	/**
	 * Only app.currency is a string setting; any other name gives an empty string.
	 */
	public String getStringSetting(String paramName) {
		if ("app.currency".equals(paramName)) {
			return currency;
		} else {
			return "";
		}
	}
	
	/**
	 * Writes the value to the database first and then to the matching field. A flag given any
	 * value other than 1 is stored as that value and held as false, which matches what a reload
	 * would read. Assigning a public field directly changes only memory; this method is the path
	 * that also persists the value.
	 */
	public void setIntSetting(DatabaseHelper database, String paramName, int paramValue) {
		persistIntSetting(database, paramName, paramValue);
		
		// There is no default case. A name without a case, such as orders.marginPercent, is still
		// passed to the database update but leaves every field unchanged.
		switch (paramName) {
			case "app.showInactiveProducts":
				showInactiveProducts = (paramValue == 1);
				break;
			
			case "app.showInactiveCustomers":
				showInactiveCustomers = (paramValue == 1);
				break;

			case "app.searchSpecialChars":
				searchSpecialChars = (paramValue == 1);
				break;

			case "app.searchSpecialCharsCustomers":
				searchSpecialCharsCustomers = (paramValue == 1);
				break;

			case "app.searchInDetails":
				searchInDetails = (paramValue == 1);
				break;

			case "app.searchInCategoryName":
				searchInCategoryName = (paramValue == 1);
				break;

			case "app.searchInSubcategoryName":
				searchInSubcategoryName = (paramValue == 1);
				break;

			case "app.searchInBarcode":
				searchInBarcode = (paramValue == 1);
				break;

			case "app.searchAllBarcodes":
				searchAllBarcodes = (paramValue == 1);
				break;

			case "app.useOldAttach":
				useOldAttach = (paramValue == 1);
				break;

			case "app.showCustomersList":
				showCustomersList = (paramValue == 1);
				break;

			case "app.nozipbackup":
				noZipBackup = (paramValue == 1);
				break;

			case "app.slowtype":
				slowType = paramValue;
				break;

			case "app.diskCacheSize":
				diskCacheSize = paramValue;
				break;

			case "app.slowlast":
				slowLast = paramValue;
				break;
				
			case "app.vacuumlast":
				vacuumLast = paramValue;
				break;

			case "app.hideProducts":
				hideProducts = (paramValue == 1);
				break;
				
			case "app.hideCustomers":
				hideCustomers = (paramValue == 1);
				break;
				
			case "app.sizesColoursOneDimension" :
				sizesColoursOneDimension = (paramValue == 1);
				break;

			case "orders.emptylines":
				orderEmptyLines = (paramValue == 1);
				break;

			case "orders.neglines":
				orderNegativeLines = (paramValue == 1);
				break;
				
			case "orders.okAndExit":
				okAndExit = (paramValue == 1);
				break;

			case "orders.showDeleteZeroOrder":
				showDeleteZeroOrder = (paramValue == 1);
				break;

			case "orders.deleteZeroOrder":
				deleteZeroOrder = (paramValue == 1);
				break;

			case "orders.showRatePrice":
				showRatePrice = (paramValue == 1);
				break;

			case "orders.barcodeConfig":
				barcodeConfig = paramValue;
				break;
				
			case "orders.barcodeReadConfig":
				barcodeReadConfig = paramValue;
				break;
				
			case "orders.showFinalizeSend":
				showFinalizeSend = (paramValue == 1);
				break;
				
			case "orders.showMultiorder":
				showMultiorder = (paramValue == 1);
				break;
				
			case "orders.updateVirtualStock":
				updateVirtualStock = (paramValue == 1);
				break;

			case "orders.marginLocked":
				marginLocked = (paramValue == 1);
				break;

			case "orders.marginMarker":
				marginMarker = paramValue;
				break;

			case "orders.hidePrices":
				hidePrices = (paramValue == 1);
				break;

			case "orders.taxHidden":
				taxHidden = (paramValue == 1);
				break;

			case "orders.stockMinusUnits":
				stockMinusUnits = (paramValue == 1);
				break;

			case "orders.allowBackorder":
				allowBackorder = (paramValue == 1);
				break;

			case "orders.allowNegativeStock":
				allowNegativeStock = (paramValue == 1);
				break;
				
			case "catalogue.summaryExpanded":
				summaryExpanded = (paramValue == 1);
				break;

			case "catalogue.tripleClick":
				tripleClick = (paramValue == 1);
				break;

			case "catalogue.showRootName":
				showRootName = (paramValue == 1);
				break;

			case "catalogue.rootNameInBlack":
				rootNameInBlack = (paramValue == 1);
				break;

			case "catalogue.showHistoricMarks":
				showHistoricMarks = (paramValue == 1);
				break;

			case "catalogue.timehist":
				timeHistoric = paramValue;
				break;

			case "catalogue.zeroPrice":
				zeroPrice = (paramValue == 1);
				break;

			case "catalogue.incrementPrice":
				incrementPrice = paramValue;
				break;

			case "catalogue.compositionTop":
				compositionTop = (paramValue == 1);
				break;

			case "catalogue.semitransparentPopup":
				semitransparentPopup = (paramValue == 1);
				break;

			case "catalogue.showInfoDetailsLayout":
				showInfoDetailsLayout = (paramValue == 1);
				break; 

			case "catalogue.showChangeTerms":
				showChangeTerms = (paramValue == 1);
				break;

			case "catalogue.showTitle":
				showTitle = (paramValue == 1);
				break;
				
			case "catalogue.showFavorites":
				showFavorites = (paramValue == 1);
				break;

			// Must stay in step with the names read in loadCatalogueViewSettings.
			case "catalogue.compactView":
				compactView = (paramValue == 1);
				break;

			case "catalogue.showImages":
				showImages = (paramValue == 1);
				break;

			case "catalogue.menuHighlighted":
				menuHighlighted = (paramValue == 1);
				break;

			case "catalogue.menuHighlightCount":
				menuHighlightCount = paramValue;
				break;
		}		
	}
	
	/**
	 * Persists first, like setIntSetting. Only app.currency also updates a field, so any other
	 * name changes the database alone.
	 */
	public void setStringSetting(DatabaseHelper database, String paramName, String paramValue) {
		persistStringSetting(database, paramName, paramValue);
		
		if ("app.currency".equals(paramName)) {
			currency = paramValue;
		} 
	}

	/**
	 * Looks the name up in the parameters table. When there is no value, it inserts a row holding
	 * the default and returns that default, so each missing setting is written once on first load
	 * and read from the table after that.
	 */
	private int loadIntSetting(DatabaseHelper database, String paramName, int defaultValue) {
		Integer paramValue = database.selectInteger("parameters", "value", "parameter", paramName); 
		
		// A null from selectInteger is taken to mean the setting has no row yet.
		if (paramValue == null) {
			//insert default setting in database
			ContentValues settingValue = new ContentValues(2);
			settingValue.put("parameter", paramName);
			settingValue.put("value", defaultValue);			
			database.insert("parameters", settingValue);
			
			return defaultValue;
		}
		
		return paramValue;
	}
	
	/**
	 * Same lookup and default insertion as loadIntSetting, for text values.
	 */
	private String loadStringSetting(DatabaseHelper database, String paramName, String defaultValue) {
		String paramValue = database.selectString("parameters", "value", "parameter", paramName); 
		
		if (paramValue == null) {
			//insert default setting in database
			ContentValues settingValue = new ContentValues(2);
			settingValue.put("parameter", paramName);
			settingValue.put("value", defaultValue);			
			database.insert("parameters", settingValue);
			
			return defaultValue;
		}
		
		return paramValue;
	}
	
	/**
	 * Same lookup and default insertion as loadIntSetting, but the value is read as a double and
	 * returned as a BigDecimal.
	 */
	private BigDecimal loadDecimalSetting(DatabaseHelper database, String paramName, double defaultValue) {
		Double paramValue = database.selectDouble("parameters", "value", "parameter", paramName); 

		if (paramValue == null) {
			//insert default setting in database
			ContentValues settingValue = new ContentValues(2);
			settingValue.put("parameter", paramName);
			settingValue.put("value", defaultValue);			
			database.insert("parameters", settingValue);
			
			// The default then goes through the same rounding as a stored value.
			paramValue = defaultValue;
		}
		
		// Built from the exact binary value of the double and rounded half up to two places, so
		// 0.125 gives 0.13 and 21 gives 21.00.
		return new BigDecimal(paramValue).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Only issues an update matched on the parameter name, with no insert. A row must therefore
	 * already exist from the load step for the value to be kept.
	 */
	private void persistIntSetting(DatabaseHelper database, String paramName, int paramValue) {
		ContentValues settingValue = new ContentValues(2);
		settingValue.put("value", paramValue);
		database.update("parameters", settingValue, "parameter = ?", new String[] {paramName});
	}
	
	/**
	 * Text counterpart of persistIntSetting; it relies on an existing row in the same way.
	 */
	private void persistStringSetting(DatabaseHelper database, String paramName, String paramValue) {
		ContentValues settingValue = new ContentValues(2);
		settingValue.put("value", paramValue);
		database.update("parameters", settingValue, "parameter = ?", new String[] {paramName});
	}
	
	// Catalogue view and menu flags read by the catalogue model and its menu bar.
	public boolean compactView;
	public boolean showImages;
	public boolean menuHighlighted;
	public int menuHighlightCount;

	/**
	 * Called by the constructor after the other settings. showImages defaults to true, the other
	 * flags to false and the count to 0.
	 */
	private void loadCatalogueViewSettings(DatabaseHelper database) {
		compactView = (loadIntSetting(database, "catalogue.compactView", 0) == 1);
		showImages = (loadIntSetting(database, "catalogue.showImages", 1) == 1);
		menuHighlighted = (loadIntSetting(database, "catalogue.menuHighlighted", 0) == 1);
		menuHighlightCount = loadIntSetting(database, "catalogue.menuHighlightCount", 0);
	}
}
