/*
 * Describes each report the app can show. Given a REPORT_ id, it supplies the column layout,
 * grouping hints, summary settings, filter captions, an image folder and the SQLite query text; it
 * also builds two chart queries. Every method is static and keeps no state, so callers pass the
 * same report id and the same Bundle of filter values (dealerId, customerId, zoneId, dateFrom,
 * orderBy and others) to several methods to describe one report. Query builders treat an id of 0
 * as no filter, and since a missing Bundle key reads as 0, an absent key means the same thing.
 * Each builder joins its SELECT, join, WHERE and ORDER BY pieces by plain string concatenation,
 * with each piece ending in a space.
 */
package com.brinerex.sellforge.reports_ok;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

import jxl.format.Alignment;

public class ReportHelper {
	/**
	 * Report ids run without gaps from 0 to 13, grouped by subject. REPORT_NONE lies outside that
	 * range and reaches the default branch of every switch in this class: null columns, null
	 * summaries, an empty query and an empty file path.
	 */
	public static final int REPORT_NONE = -1;
	
	public static final int REPORT_CUSTOMERS_BASIC		= 0;
	public static final int REPORT_CUSTOMERS_CONTACTS	= 1;
	public static final int REPORT_CUSTOMERS_DEALERS	= 2;
	public static final int REPORT_CUSTOMERS_CONSUMPTION= 3;
	
	public static final int REPORT_DEALERS_BASIC		= 4;
	public static final int REPORT_DEALERS_CONTACTS		= 5;
	public static final int REPORT_DEALERS_CUSTOMERS	= 6;
	public static final int REPORT_DEALERS_CATEGORIES	= 7;
	public static final int REPORT_DEALERS_BRANDS		= 8;
	public static final int REPORT_DEALERS_COLLECTIONS	= 9;
	
	public static final int REPORT_PRODUCTS_BASIC		= 10;
	public static final int REPORT_PRODUCTS_IMAGE		= 11;
	public static final int REPORT_PRODUCTS_CONSUMPTION	= 12;
	
	public static final int REPORT_ORDERS_BASIC			= 13;
	
	public static final int ADAPTER_TYPE_HEADER = 0;
	public static final int ADAPTER_TYPE_FILTER = 1;
	public static final int ADAPTER_TYPE_SORT	= 2;
	
	public static final int CATEGORY_NONE 		= -1;
	public static final int CATEGORY_CUSTOMERS	= 0;
	public static final int CATEGORY_DEALERS 	= 1;
	public static final int CATEGORY_PRODUCTS	= 2;
	public static final int CATEGORY_ORDERS	 	= 3;
	
	/**
	 * Value kinds a ReportColumn can carry. As the constructor note says, decimals and suffix only
	 * matter for TYPE_DECIMAL columns.
	 */
	public static final int TYPE_STRING 	= 0;
	public static final int TYPE_DECIMAL 	= 1;
	public static final int TYPE_DATE 		= 2;
	public static final int TYPE_IMAGE		= 3;
	
	/**
	 * Describes one displayed column: its heading resource, value kind, decimal places, and
	 * alignment both as a jxl spreadsheet Alignment and as an HTML attribute, plus an HTML suffix.
	 * Both constructors are package-private, so columns are built in this package, mostly by
	 * getReportColumns below.
	 */
	public static class ReportColumn {
		/**
		 * String resource id used as the column heading, for example R.string.code; the same
		 * resource can head more than one column.
		 */
		public int stringId;
		public int type;
		public int decimals;
		/**
		 * Spreadsheet alignment. The HTML alignment below is derived from it once, in the
		 * constructor, so assigning this field later leaves the HTML attribute unchanged.
		 */
		public Alignment alignmentXLS;
		/**
		 * HTML attribute text such as align='right'. It stays null when alignmentXLS is none of
		 * LEFT, CENTRE or RIGHT, including when it is null.
		 */
		public String alignment;
		public String suffix;
		
		/**
		 * Plain column with no decimals, left alignment and an empty suffix, which results in the
		 * HTML attribute align='left'.
		 */
		ReportColumn(int stringId, int type) {
			this(stringId, type, 0, Alignment.LEFT, "");
		}
		
		/**
		 * decimals only matters for TYPE_DECIMAL columns. suffix is appended to the shown value
		 * and is HTML text, for example " &euro;".
		 */
		ReportColumn(int stringId, int type, int decimals, Alignment alignmentXLS, String suffix) {
			this.stringId = stringId;
			this.type = type;
			this.decimals = decimals;
			this.alignmentXLS = alignmentXLS;
			this.suffix = suffix;
			
			// Translates the three jxl alignments into HTML attribute text by reference
			// comparison; any other value leaves alignment unset.
			if (alignmentXLS == Alignment.LEFT)
				alignment = "align='left'";
			else if (alignmentXLS == Alignment.CENTRE)
				alignment = "align='center'";
			else if (alignmentXLS == Alignment.RIGHT)
				alignment = "align='right'";
		}
	}
	
	/**
	 * Caption/value pair for one active filter, produced by getReportFilters. The title is a
	 * localized label; the value is the looked-up name or the formatted date range.
	 */
	public static class ReportFilter {
		public String title;
		public String value;
		
		ReportFilter(String title, String value) {
			this.title = title;
			this.value = value;
		}
	}
	
	/**
	 * Retorna el grupo principal de cada informe
	 * @param reportType Tipo de informe
	 */
	public static int getReportGroup(int reportType) {
		// Each contact, link, consumption, category, brand and collection report returns
		// CATEGORY_CUSTOMERS (0), including the dealer and product ones. REPORT_PRODUCTS_BASIC and
		// REPORT_PRODUCTS_IMAGE return the literals 5 and 6. The basic customer, dealer and order
		// reports fall to the default branch and get CATEGORY_NONE.
		switch (reportType) {
			case REPORT_CUSTOMERS_CONTACTS:
			case REPORT_CUSTOMERS_DEALERS:
			case REPORT_CUSTOMERS_CONSUMPTION:
			case REPORT_DEALERS_CONTACTS:
			case REPORT_DEALERS_CUSTOMERS:
			case REPORT_DEALERS_CATEGORIES:
			case REPORT_DEALERS_BRANDS:
			case REPORT_DEALERS_COLLECTIONS:
			case REPORT_PRODUCTS_CONSUMPTION:
				return CATEGORY_CUSTOMERS;
				
			case REPORT_PRODUCTS_BASIC:
				return 5;
				
			case REPORT_PRODUCTS_IMAGE:
				return 6;
				
			default:
				return CATEGORY_NONE;
		}
	}
	
	/**
	 * Retorna el subgrupo para cada tipo de informe
	 */
	public static int getReportSubgroup(int reportType) {
		// Only the two consumption reports have a subgroup, with value 1. Every other id,
		// REPORT_NONE included, gets -1.
		switch (reportType) {
			case REPORT_CUSTOMERS_CONSUMPTION:
			case REPORT_PRODUCTS_CONSUMPTION:
				return 1;
		
			default:
				return -1;
		}		
	}
	
	/**
	 * Retorna las columnas a mostrar para el informe indicado
	 */
	public static ReportColumn[] getReportColumns(int reportType, long dealersId) {
		// Stays null when reportType matches no case, so callers receive null for REPORT_NONE or
		// for any id above 13 and must check before reading the array.
		ReportColumn[] columns = null;
		
		// Decimal places for price, unit and total columns, resolved once here so that all columns
		// of one kind in a report share the same precision.
		int DECIMAL_PRICE = 0;
		int DECIMAL_UNITS = 0;
		int DECIMAL_TOTAL = 0;
		
		// A dealer id of 0 means no single dealer, so the application-wide defaults apply;
		// otherwise the dealer's own settings are read. In both branches, selector 1 feeds
		// DECIMAL_PRICE, 2 feeds DECIMAL_UNITS and 0 feeds DECIMAL_TOTAL.
		if (dealersId == 0) {
			DECIMAL_PRICE = AppUtils.decimals.getDefaultDecimals(1);
			DECIMAL_UNITS = AppUtils.decimals.getDefaultDecimals(2);
			DECIMAL_TOTAL = AppUtils.decimals.getDefaultDecimals(0);
		} else {
			DECIMAL_PRICE = AppUtils.decimals.getDealerDecimals(dealersId, 1);
			DECIMAL_UNITS = AppUtils.decimals.getDealerDecimals(dealersId, 2);
			DECIMAL_TOTAL = AppUtils.decimals.getDealerDecimals(dealersId, 0);
		}
		
		switch (reportType) {
			// Customer and dealer basic reports share this nine-column layout. It matches, in the
			// same order, the nine fields each basic query selects: code, nif, name and six
			// contact fields.
			case REPORT_CUSTOMERS_BASIC:
			case REPORT_DEALERS_BASIC:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.code, 		TYPE_STRING),
					new ReportColumn(R.string.nif, 			TYPE_STRING),
					new ReportColumn(R.string.name, 		TYPE_STRING),
					new ReportColumn(R.string.phone1, 		TYPE_STRING),
					new ReportColumn(R.string.email1,		TYPE_STRING),
					new ReportColumn(R.string.postalcode,	TYPE_STRING),
					new ReportColumn(R.string.street, 		TYPE_STRING),
					new ReportColumn(R.string.city, 		TYPE_STRING),
					new ReportColumn(R.string.address_state,TYPE_STRING)
				};
				break;
				
			// Contact layouts list seven columns. The contacts queries select one more field, the
			// joined code-and-name label of the customer or dealer, ahead of these seven.
			case REPORT_CUSTOMERS_CONTACTS:
			case REPORT_DEALERS_CONTACTS:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.name, 		TYPE_STRING),
					new ReportColumn(R.string.phone1, 		TYPE_STRING),
					new ReportColumn(R.string.email1,		TYPE_STRING),
					new ReportColumn(R.string.postalcode,	TYPE_STRING),
					new ReportColumn(R.string.street, 		TYPE_STRING),
					new ReportColumn(R.string.city, 		TYPE_STRING),
					new ReportColumn(R.string.address_state,TYPE_STRING)
				};
				break;
				
			// Link layouts list eight columns. Both link queries put one extra code-and-name label
			// before them: the customer's in the customers report, the dealer's in the dealers
			// report.
			case REPORT_CUSTOMERS_DEALERS:
			case REPORT_DEALERS_CUSTOMERS:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.code, 		TYPE_STRING),
					new ReportColumn(R.string.name,			TYPE_STRING),
					new ReportColumn(R.string.phone1,		TYPE_STRING),
					new ReportColumn(R.string.email1,		TYPE_STRING),
					new ReportColumn(R.string.postalcode,	TYPE_STRING),
					new ReportColumn(R.string.street,		TYPE_STRING),
					new ReportColumn(R.string.city,			TYPE_STRING),
					new ReportColumn(R.string.address_state,TYPE_STRING)
				};
				break;
				
			// Units always show with 0 decimals whatever the dealer settings, while the three
			// price statistics use DECIMAL_PRICE and the HTML euro entity as suffix. Both
			// consumption queries select two label fields before the fields these seven columns
			// describe.
			case REPORT_CUSTOMERS_CONSUMPTION:
			case REPORT_PRODUCTS_CONSUMPTION:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.code, 	 TYPE_STRING),
					new ReportColumn(R.string.name, 	 TYPE_STRING),
					new ReportColumn(R.string.order_date,TYPE_DATE),
					new ReportColumn(R.string.units,	 TYPE_DECIMAL, 	0, Alignment.RIGHT, ""),
					new ReportColumn(R.string.price_avg, TYPE_DECIMAL, 	DECIMAL_PRICE, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.price_min, TYPE_DECIMAL,	DECIMAL_PRICE, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.price_max, TYPE_DECIMAL,	DECIMAL_PRICE, Alignment.RIGHT, " &euro;")
				};
				break;
				
			// Starts with a TYPE_IMAGE column. The image query selects p.id in that first
			// position, and getReportFilePath returns the folder path built for this same report
			// id.
			case REPORT_PRODUCTS_IMAGE:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.images,  TYPE_IMAGE),
					new ReportColumn(R.string.code,    TYPE_STRING),
					new ReportColumn(R.string.name,    TYPE_STRING),
					new ReportColumn(R.string.barcode, TYPE_STRING, 	0, Alignment.CENTRE, ""),
					new ReportColumn(R.string.price,   TYPE_DECIMAL,	DECIMAL_PRICE, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.units,   TYPE_DECIMAL,	DECIMAL_UNITS, Alignment.RIGHT, "")
				};
				break;
				
			// The image layout without its image column. The basic product query selects these
			// five fields and then a category_name field after them.
			case REPORT_PRODUCTS_BASIC:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.code, 	 TYPE_STRING),
					new ReportColumn(R.string.name, 	 TYPE_STRING),
					new ReportColumn(R.string.barcode,   TYPE_STRING, 	0, Alignment.CENTRE, ""),
					new ReportColumn(R.string.price, 	 TYPE_DECIMAL, 	DECIMAL_PRICE, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.units,	 TYPE_DECIMAL, 	DECIMAL_UNITS, Alignment.RIGHT, "")
				};
				break;

			// Categories, brands and collections share a two-column code/name layout; their
			// queries put the owning dealer's code-and-name label before these.
			case REPORT_DEALERS_CATEGORIES:
			case REPORT_DEALERS_BRANDS:
			case REPORT_DEALERS_COLLECTIONS:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.code, TYPE_STRING),
					new ReportColumn(R.string.name, TYPE_STRING)
				};
				break;
				
			// Ten columns in the same order as the ten fields of the orders query: date, dealer,
			// customer, subtotal, discounts, taxes, total, shippings, grandtotal and notes. The
			// total heading serves both h.total and h.grandtotal, and every amount uses
			// DECIMAL_TOTAL.
			case REPORT_ORDERS_BASIC:
				columns = new ReportColumn[] {
					new ReportColumn(R.string.order_date, TYPE_DATE),
					new ReportColumn(R.string.dealer,   TYPE_STRING),
					new ReportColumn(R.string.customer, TYPE_STRING),
					new ReportColumn(R.string.subtotal, 	TYPE_DECIMAL,    DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.discounts,	TYPE_DECIMAL, 	 DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.taxes, 		TYPE_DECIMAL,    DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.total,		TYPE_DECIMAL,	 DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.shippings,	TYPE_DECIMAL,	 DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.total,		TYPE_DECIMAL, 	 DECIMAL_TOTAL, Alignment.RIGHT, " &euro;"),
					new ReportColumn(R.string.notes,    	TYPE_STRING)
				};
				break;
		}
		
		return columns;
	}
	
	/**
	 * Builds one caption/value pair per active filter, always in this order: dealer, customer,
	 * product, category, rate, box, zone, country, then order date. A null Bundle leaves every id
	 * at 0 and yields an empty array.
	 */
	public static ReportFilter[] getReportFilters(Bundle args) {
		Context context = AppGlobal.getAppContext();
		ArrayList<ReportFilter> listFilters = new ArrayList<ReportFilter>();
		
		long dealersId = 0;
		long customersId = 0;
		long productsId = 0;
		long categoriesId = 0;
		long ratesId = 0;
		long boxesId = 0;
		long zonesId = 0;
		long countriesId = 0;
		int dateFrom = 0;
		int dateTo = 0;
		
		// Bundle.getLong and getInt return 0 for a missing key, so an absent filter and an
		// explicit 0 are treated alike.
		if (args != null) {
			dealersId = args.getLong("dealerId");
			customersId = args.getLong("customerId");
			productsId = args.getLong("productId");
			categoriesId = args.getLong("categoryId");
			ratesId = args.getLong("rateId");
			boxesId = args.getLong("boxId");
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			dateFrom = args.getInt("dateFrom");
			dateTo = args.getInt("dateTo");
		}
		
		// Each non-zero id becomes a display name through AppUtils.database.selectString on that
		// table's name column, one lookup per active filter, under a localized label.
		if (dealersId != 0) {
			String dealerName = AppUtils.database.selectString("dealers", "name", "id", dealersId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.dealer), dealerName));
		}
		if (customersId != 0) {
			String customerName = AppUtils.database.selectString("customers", "name", "id", customersId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.customer), customerName));
		}
		if (productsId != 0) {
			String productName = AppUtils.database.selectString("products", "name", "id", productsId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.product), productName));
		}
		if (categoriesId != 0) {
			String categoryName = AppUtils.database.selectString("categories", "name", "id", categoriesId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.category), categoryName));
		}
		if (ratesId != 0) {
			String rateName = AppUtils.database.selectString("rates", "name", "id", ratesId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.rate), rateName));
		}
		if (boxesId != 0) {
			String boxName = AppUtils.database.selectString("boxes", "name", "id", boxesId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.box), boxName));
		}
		if (zonesId != 0) {
			String zoneName = AppUtils.database.selectString("zones", "name", "id", zonesId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.zone), zoneName));
		}
		if (countriesId != 0) {
			String countryName = AppUtils.database.selectString("countries", "name", "id", countriesId, "");
			listFilters.add(new ReportFilter(context.getString(R.string.country), countryName));
		}
		// The date filter appears only when dateFrom is set, so a dateTo alone adds nothing. With
		// both bounds the value reads "from - to". With only dateFrom it is the localized from
		// word, a space, then the date. Both ends use the same formatDate argument.
		if (dateFrom != 0) {
			String dateText = "";
			dateText = AppUtils.formatDate(dateFrom, 2);
			if (dateTo == 0)
				dateText = AppGlobal.getAppContext().getString(R.string.from) + " " + dateText;
			else
				dateText += " - " + AppUtils.formatDate(dateTo, 2);
			
			listFilters.add(new ReportFilter(context.getString(R.string.order_date), dateText));
		}
		
		// Copies the list into an array of exactly its size. With no active filters the result is
		// an empty array, not null.
		ReportFilter[] filters = new ReportFilter[listFilters.size()];
		listFilters.toArray(filters);
		
		return filters;
	}
	
	/**
	 * Only REPORT_ORDERS_BASIC has summaries; every other report gets null, so callers must check
	 * before use. The three entries match, in count, the three titles getReportSummariesTitle
	 * returns for the same report.
	 */
	public static int[] getReportSummaries(int reportType) {			
		switch (reportType) {
			case REPORT_ORDERS_BASIC: return new int[] { -1, 3, 8 };
		}
		
		return null;
	}
	
	/**
	 * Localized summary captions, read from the application context on every call. Like
	 * getReportSummaries, it returns null for every report except REPORT_ORDERS_BASIC.
	 */
	public static String[] getReportSummariesTitle(int reportType) {			
		Context context = AppGlobal.getAppContext();
		
		switch (reportType) {
			case REPORT_ORDERS_BASIC: return new String[] { context.getString(R.string.orders_count),
															context.getString(R.string.subtotal),
															context.getString(R.string.total) };
		}
		
		return null;
	}
	
	/**
	 * Retorna la ruta del fichero a mostrar, en función del tipo de informe y del ID de dealer (Maestro)
	 */
	public static String getReportFilePath(int reportType, long dealersId) {
		// Only the image report has a folder; every other report returns the empty string. For
		// dealer 7 the result is the current datasource path followed by
		// /dealers/7/products/images_main. A dealersId of 0 gets no special case and produces
		// /dealers/0/ in the path.
		String path = "";
		
		switch (reportType) {
			case REPORT_PRODUCTS_IMAGE:
				path = AppUtils.getCurrentDatasourcePath() + "/" + 
					"dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealersId));
				break;
		}
		
		return path;
	}
	
	/**
	 * Retorna la consulta SQL necesaria para recuperar los datos del tipo de informe indicado
	 */
	public static String getReportSQL(int reportType, Bundle args) {
		// Dispatches to one private builder per report id and passes each the same Bundle. Every
		// builder accepts a null Bundle and then applies only its status condition and default
		// order. An unmatched id, such as REPORT_NONE, returns the empty string.
		String query = "";
		
		switch (reportType) {
		case REPORT_CUSTOMERS_BASIC:
			query = buildCustomersBasicQuery(args);
			break;
			
		case REPORT_CUSTOMERS_CONTACTS:
			query = buildCustomersContactsQuery(args);
			break;
			
		case REPORT_CUSTOMERS_DEALERS:
			query = buildCustomersDealersQuery(args);
			break;
			
		case REPORT_CUSTOMERS_CONSUMPTION:
			query = buildCustomersConsumptionQuery(args);
			break;
			
		case REPORT_DEALERS_BASIC:
			query = buildDealersBasicQuery(args);
			break;
			
		case REPORT_DEALERS_CONTACTS:
			query = buildDealersContactsQuery(args);
			break;
			
		case REPORT_DEALERS_CUSTOMERS:
			query = buildDealersCustomersQuery(args);
			break;
			
		case REPORT_DEALERS_COLLECTIONS:
			query = buildDealersCollectionsQuery(args);
			break;
			
		case REPORT_DEALERS_BRANDS:
			query = buildDealersBrandsQuery(args);
			break;
			
		case REPORT_DEALERS_CATEGORIES:
			query = buildDealersCategoriesQuery(args);
			break;
			
		case REPORT_PRODUCTS_BASIC:
			query = buildProductsBasicQuery(args);
			break;
			
		case REPORT_PRODUCTS_CONSUMPTION:
			query = buildProductsConsumptionQuery(args);
			break;
			
		case REPORT_PRODUCTS_IMAGE:
			query = buildProductsImageQuery(args);
			break;
			
		case REPORT_ORDERS_BASIC:
			query = buildOrdersBasicQuery(args);
			break;
		}
		
		return query;
	}
	
	/**
	 * Construye la SQL para el informe de clientes básico: código, nombre y contacto
	 */	
	private static String buildCustomersBasicQuery(Bundle args) {
		// Lists active customers joined to their contact of contacttype 1. The LEFT JOIN keeps
		// customers without such a contact, with null contact fields, and DISTINCT collapses rows
		// that come out identical.
		String query = "";
		String where = "";

		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 ";
		// The zone condition replaces the whole clause rather than appending to it, because it is
		// the first optional term; the country term is then appended. Example: zone 3 and country
		// 5 give WHERE c.status = 1 AND c.zones_id = 3 AND c.countries_id = 5.
		if (zonesId != 0) where = "WHERE c.status = 1 AND c.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND c.countries_id = " + countriesId + " ";
		
		String orderByText = "";
		// Caller columns are joined in the given order, null or empty entries are skipped, each is
		// followed by ", ", and the final two characters are cut. Example: {"", "c.name",
		// "cc.city"} gives ORDER BY c.name, cc.city. If every entry is empty, the default state,
		// city, name list is put in first, with its own trailing separator, so the cut still
		// removes only ", ".
		if (orderBy != null) {
			int size = orderBy.length;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column))
					orderByText = orderByText.concat(column).concat(", ");
			}
			if (orderByText.length() == 0) orderByText = "cc.state, cc.city, c.name, ";
			orderByText = orderByText.substring(0, (orderByText.length() - 2));
			orderByText = "ORDER BY " + orderByText;
			
		} else {		
			orderByText = "ORDER BY " +
					"cc.state, " +
					"cc.city, " +
					"c.name";
		}
		
		query = "SELECT DISTINCT " +
					// Cliente
					"c.code, " +
					"c.nif, " +
					"c.name, " +
					
					// Contacto
					"cc.phone1, " +
					"cc.email1, " +
					"cc.postalcode, " +
					"cc.street, " +
					"cc.city, " +
					"cc.state " +
				"FROM " + 
					"customers c " +
				
				"LEFT JOIN customers_contacts cc ON " +
					"cc.customers_id = c.id AND " +
					"cc.contacttype = 1 " +
					
				where +	
				orderByText;
		
		return query;
	}
	
	/**
	 * Construye la SQL para el informe de contactos de los clientes: código, nombre y datos de los contactos
	 */	
	private static String buildCustomersContactsQuery(Bundle args) {
		// Lists every contact of each active customer, not only contacttype 1, with the customer's
		// code and name joined into one label. A customer without contacts still appears once,
		// with null contact fields.
		String query = "";
		String where = "";
		
		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 ";
		if (zonesId != 0) where = "WHERE c.status = 1 AND c.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND c.countries_id = " + countriesId + " ";

		String orderByText = "";
		// Ordering is built in two passes. The first takes every non-empty caller column starting
		// with c. (customer fields) in caller order, or c.name if there is none. The second adds
		// every other non-empty caller column not already used. If the second pass adds nothing,
		// cc.city closes the list. Example: {"cc.city", "c.code"} gives ORDER BY c.code, cc.city,
		// and {"c.name"} gives ORDER BY c.name, cc.city.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("c.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "c.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				// orderColumns holds only the columns the first pass took, so a non-prefixed entry
				// that is repeated in the caller's array is appended once per occurrence.
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "cc.city";
			
		} else {
			orderByText = "ORDER BY " +
					"c.name, " +
					"cc.city";
		}
		
		query =
		    "SELECT DISTINCT " +
				// Cliente
		    	"c.code || ' - ' || c.name AS customer_name, " +
		    	
		    	// Contacto
		    	"cc.name, " +
		    	"cc.phone1, " +
		    	"cc.email1, " +
		    	"cc.postalcode, " +
		    	"cc.street, " +
		    	"cc.city, " +
		    	"cc.state " +
		    	
		    "FROM " +	
		    	"customers c " +
		    	
		    "LEFT JOIN customers_contacts cc ON " +
		    	"cc.customers_id = c.id " +
		    
		    where +
		    orderByText;
		
		return query;
	}	
	
	/**
	 * Construye la SQL para el informe de los Maestros asociados a cada cliente: código, nombre y contacto
	 */	
	private static String buildCustomersDealersQuery(Bundle args) {
		// Lists each customer-dealer link from customers_dealers, with the active customer's label
		// and the dealer's code, name and contacttype 1 contact. The inner joins drop links whose
		// customer or dealer row is absent, and only the customer's status is filtered here.
		String query = "";
		String where = "";

		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 ";
		if (zonesId != 0) where = "WHERE c.status = 1 AND c.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND c.countries_id = " + countriesId + " ";
		
		String orderByText = "";
		// Same two-pass ordering as the customer contacts report: customer columns come first, and
		// d.name is the closing key when the caller supplies no other column.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("c.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "c.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "d.name";
			
		} else {
			orderByText = "ORDER BY " +
					"c.name, " +
					"d.name";
		}
		
		query =
		    "SELECT DISTINCT " +
		    	// Cliente
		    	"c.code || ' - ' || c.name AS customer_name, " +
		    	
		    	// Maestro
		    	"d.code, " +
		    	"d.name, " +
		    	
		    	// Contacto
		    	"dc.phone1, " +
		    	"dc.email1, " +
		    	"dc.postalcode, " +
		    	"dc.street, " +
		    	"dc.city, " +
		    	"dc.state " +
		    	
		    "FROM " +
		    	"customers_dealers cd " +
		    	
		    "INNER JOIN customers c ON " +
		    	"c.id = cd.customers_id " +
		    
		    "INNER JOIN dealers d ON " +
		    	"d.id = cd.dealers_id " +
		    	
		    "LEFT JOIN dealers_contacts dc ON " +
		    	"dc.dealers_id = d.id AND " +
		    	"dc.contacttype = 1 " +
		    
		    where +
		    orderByText;
		
		return query;
	}
	
	/**
	 * Construye la SQL para el informe de consumo de clientes: lista de productos por cada cliente, la fecha del último pedido,
	 * cantidad de unidades y precio promedio y precio mínimo y máximo de los pedidos
	 */
	private static String buildCustomersConsumptionQuery(Bundle args) {
		// Aggregates order lines per customer code and product: the latest order date, the total
		// units, and the average, lowest and highest effective price. Only orders whose customer
		// and dealer are both active count.
		String query = "";
		String where = "";
		
		long customersId = 0;
		long dealersId = 0;
		long productsId = 0;
		int dateFrom = 0;
		int dateTo = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			customersId = args.getLong("customerId");
			dealersId = args.getLong("dealerId");
			productsId = args.getLong("productId");
			dateFrom = args.getInt("dateFrom", 0);
			dateTo = args.getInt("dateTo", 0);
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 AND d.status = 1 ";
		if (customersId != 0) where = "WHERE c.status = 1 AND d.status = 1 AND c.id = " + customersId + " ";
		if (dealersId != 0) where += "AND d.id = " + dealersId + " ";
		if (productsId != 0) where += "AND l.products_id = " + productsId + " ";
		if (dateFrom != 0) where += "AND h.date_order >= " + dateFrom + " ";
		if (dateTo != 0) where += "AND h.date_order <= " + dateTo + " ";
		
		String orderByText = "";
		// Three passes: customer columns (c.) or else c.name, then dealer columns (d.) or else
		// d.name, then any remaining caller column. With no remaining column the list ends with 5
		// DESC, the fifth selected field, order_date, so the newest consumption comes first within
		// the earlier keys. Example: {"d.code"} gives ORDER BY c.name, d.code, 5 DESC.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("c.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "c.name, ";
			
			size = orderBy.length;
			boolean dealerFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					dealerFound = true;
				}
			}
			if (!dealerFound) orderByText = orderByText + "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "5 DESC";
			
		} else {
			orderByText = "ORDER BY " +
					"c.name, " +
					"d.name, " +
					"5 DESC";
		}
		
		// The effective price of a line is pricemod when it is non-zero, otherwise price. Example:
		// two lines priced 10, one with pricemod 0 and one with pricemod 8, give price_avg 9,
		// price_min 8 and price_max 10. MAX(h.date_order) is the newest order in each group.
		query =
	    	"SELECT " +
	    		// Cliente
	    		"c.code || ' - ' || c.name AS customer_name, " +
	    		
	    		// Dealer
	    		"d.code || ' - ' || d.name AS dealer_name, " +
	    		
	    		// OrdersLine
	    		"l.product_code, " +
	    		"l.name, " +
	    		"MAX(h.date_order) AS order_date, " +
	    		"SUM(l.units) AS units, " +
	    		"AVG(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_avg, " +
	    		"MIN(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_min, " +
	    		"MAX(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_max " +
	    	
	    	"FROM " +
	    		"orders_header h " +
	    	"INNER JOIN " +
	    		"orders_line l ON " +
	    		"l.orders_header_id = h.id " +
	    	"INNER JOIN " +
	    		"customers c ON " +
	    		"c.id = h.customers_id " +
	    	"INNER JOIN " +
	    		"dealers d ON " +
	    		"d.id = h.dealers_id " +
	    		
	    	where +
	    	"GROUP BY c.code, l.products_id " +
	    	orderByText;
		
		return query;
	}
	
	private static String buildDealersBasicQuery(Bundle args) {
		// Dealer counterpart of the customers basic query: active dealers with their contacttype 1
		// contact, filtered by zone and country, and ordered by contact state, city and dealer
		// name unless the caller supplies columns.
		String query = "";
		String where = "";

		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE d.status = 1 ";
		if (zonesId != 0) where = "WHERE d.status = 1 AND d.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND d.countries_id = " + countriesId + " ";
		
		String orderByText = "";
		if (orderBy != null) {
			int size = orderBy.length;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column))
					orderByText = orderByText.concat(column).concat(", ");
			}
			// An all-empty caller list falls back to the default order, including its trailing
			// separator, so the two-character cut below still leaves valid SQL.
			if (orderByText.length() == 0) orderByText = "dc.state, dc.city, d.name, ";
			orderByText = orderByText.substring(0, (orderByText.length() - 2));
			orderByText = "ORDER BY " + orderByText;			
		} else {		
			orderByText = "ORDER BY " +
					"dc.state, " +
					"dc.city, " +
					"d.name";
		}
		
		query = "SELECT DISTINCT " +
					// Maestro
					"d.code, " +
					"d.nif, " +
					"d.name, " +
					
					// Contacto
					"dc.phone1, " +
					"dc.email1, " +
					"dc.postalcode, " +
					"dc.street, " +
					"dc.city, " +
					"dc.state " +
				"FROM " + 
					"dealers d " +
				
				"LEFT JOIN dealers_contacts dc ON " +
					"dc.dealers_id = d.id AND " +
					"dc.contacttype = 1 " +
					
				where +	
				orderByText;
		
		return query;
	}
	
	private static String buildDealersContactsQuery(Bundle args) {
		// Every contact of each active dealer, labelled with the dealer's code and name. A dealer
		// without contacts still appears once, with null contact fields.
		String query = "";
		String where = "";
		
		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE d.status = 1 ";
		if (zonesId != 0) where = "WHERE d.status = 1 AND d.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND d.countries_id = " + countriesId + " ";

		String orderByText = "";
		// Dealer columns (d.) come first, or d.name if there is none, then the other caller
		// columns; dc.city closes the list when the caller gives nothing else.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "dc.city";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"dc.city";
		}
		
		query =
		    "SELECT DISTINCT " +
				// Maestro
		    	"d.code || ' - ' || d.name AS dealer_name, " +
		    	
		    	// Contacto
		    	"dc.name, " +
		    	"dc.phone1, " +
		    	"dc.email1, " +
		    	"dc.postalcode, " +
		    	"dc.street, " +
		    	"dc.city, " +
		    	"dc.state " +
		    	
		    "FROM " +	
		    	"dealers d " +
		    	
		    "LEFT JOIN dealers_contacts dc ON " +
		    	"dc.dealers_id = d.id " +
		    
		    where +
		    orderByText;
		
		return query;
	}
	
	private static String buildDealersCustomersQuery(Bundle args) {
		// Each customer linked to an active dealer through customers_dealers, with that customer's
		// contacttype 1 contact. Here only the dealer's status is checked, not the customer's.
		String query = "";
		String where = "";
		
		long zonesId = 0;
		long countriesId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			zonesId = args.getLong("zoneId");
			countriesId = args.getLong("countryId");
			orderBy = args.getStringArray("orderBy");
		}

		where = "WHERE d.status = 1 ";
		if (zonesId != 0) where = "WHERE d.status = 1 AND d.zones_id = " + zonesId + " ";
		if (countriesId != 0) where += "AND d.countries_id = " + countriesId + " ";
		
		String orderByText = "";
		// Dealer columns first, or d.name, then the remaining caller columns; c.name is the
		// fallback, so customers list alphabetically under each dealer.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "c.name";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"c.name";
		}
		
		query =
		    "SELECT DISTINCT " +
		    	// Maestro
		    	"d.code || ' - ' || d.name AS dealer_name, " +
		    	
		    	// Cliente
		    	"c.code, " +
		    	"c.name, " +
		    	
		    	// Contacto Cliente
		    	"cc.phone1, " +
		    	"cc.email1, " +
		    	"cc.postalcode, " +
		    	"cc.street, " +
		    	"cc.city, " +
		    	"cc.state " +
		    	
		    "FROM " +
		    	"customers_dealers cd " +
		    	
		    "INNER JOIN customers c ON " +
		    	"c.id = cd.customers_id " +
		    	
		    "INNER JOIN dealers d ON " +
		    	"d.id = cd.dealers_id " +

		    "LEFT JOIN customers_contacts cc ON " +
		    	"cc.customers_id = c.id AND " +
		    	"cc.contacttype = 1 " +
		    	
		    where +
		    orderByText;
		
		return query;
	}
	
	private static String buildDealersCategoriesQuery(Bundle args) {
		// Active categories with their owning dealer's label. A dealerId keeps only that dealer's
		// categories through c.dealers_id, and the inner join drops categories whose dealer row is
		// absent.
		String query = "";
		String where = "";
		
		long dealersId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
				
		if (args != null) {
			dealersId = args.getLong("dealerId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 ";
		if (dealersId != 0) where = "WHERE c.status = 1 AND c.dealers_id = " + dealersId + " ";
		
		String orderByText = "";
		// Dealer columns first, or d.name, then the remaining caller columns; the c.code fallback
		// lists categories by code under each dealer.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "c.code";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"c.code";
		}
		
		query =
		    "SELECT DISTINCT " +
		    	// Dealer
		    	"d.code || ' - ' || d.name AS dealer_name, " +
		    	
		        // Categoría
				"c.code, " +
				"c.name " +
				
		    "FROM " +
		    	"categories c " +
		    	
		    "INNER JOIN dealers d ON " +
		    	"d.id = c.dealers_id " +
		    
		    where +
		    orderByText;
		
		return query;
	}
	
	private static String buildDealersCollectionsQuery(Bundle args) {
		// Active collections with their owning dealer's label. Here alias c is the collections
		// table, so a caller's c. column is handled by the second ordering pass and c.code is the
		// fallback key.
		String query = "";
		String where = "";

		long dealersId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 ";
		if (dealersId != 0) where = "WHERE c.status = 1 AND c.dealers_id = " + dealersId + " ";
		
		String orderByText = "";
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "c.code";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"c.code";
		}
		
		query =
	    	"SELECT DISTINCT " +
	    		// Maestro
	    		"d.code || ' - ' || d.name AS dealer_name, " +
	    		
	    		// Colección
	    		"c.code, " +
	    		"c.name " +
	    		
	    	"FROM " +
	    		"collections c " +
	    		
	    	"INNER JOIN dealers d ON " +
	    		"d.id = c.dealers_id " +
	    	
	    		where +
	    	orderByText;
		
		return query;
	}
	
	private static String buildDealersBrandsQuery(Bundle args) {
		// Active brands with their owning dealer's label, filtered by b.dealers_id when a dealerId
		// is given. The brand table is b, so b.code is the closing sort key.
		String query = "";
		String where = "";
		
		long dealersId = 0;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
				
		if (args != null) {
			dealersId = args.getLong("dealerId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE b.status = 1 ";
		if (dealersId != 0) where = "WHERE b.status = 1 AND b.dealers_id = " + dealersId + " ";
		
		String orderByText = "";
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "b.code";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"b.code";
		}
		
		query =
		    "SELECT DISTINCT " +
		    	// Dealer
		    	"d.code || ' - ' || d.name AS dealer_name, " +
		    	
		        // Marca
				"b.code, " +
				"b.name " +
				
		    "FROM " +
		    	"brands b " +
		    	
		    "INNER JOIN dealers d ON " +
		    	"d.id = b.dealers_id " +
		    
		    where +
		    orderByText;
		
		return query;
	}
	
	private static String buildProductsBasicQuery(Bundle args) {
		// Lists active products with their default barcode, a price, box units and a category
		// name. Filters on dealer and category apply to the product row; rate and box filters go
		// into their join conditions.
		String query = "";
		String where = "";
		
		long dealersId = 0;
		long categoriesId = 0;
		long ratesId = 0;
		long boxesId = 0;
		// useSizesColours switches to one row per size/colour combination from
		// products_sizes_colours. Code and name then come from its auxtext1 and auxtext2 fields,
		// and prices and box units are matched on size and colour as well as product.
		boolean useSizesColours = false;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			categoriesId = args.getLong("categoryId");
			ratesId = args.getLong("rateId");
			boxesId = args.getLong("boxId");
			useSizesColours = args.getBoolean("useSizesColours");
			orderBy = args.getStringArray("orderBy");
		}

		where = "WHERE p.status = 1 ";
		if (dealersId != 0) where = "WHERE p.status = 1 AND p.dealers_id = " + dealersId + " ";
		if (categoriesId != 0) where += "AND p.categories_id = " + categoriesId + " ";
		
		String from = "";		
		Context context = AppGlobal.getAppContext();
		
		// The optional rate condition is appended inside the ON clause, so it narrows which price
		// row joins rather than removing products: a product with no price for that rate still
		// appears, with a null price.
		String rates = "";	
		if (useSizesColours)
			rates = "LEFT JOIN rates_prices rp ON " +
						"rp.products_id = psc.products_id AND " +
						"rp.sizes_id = psc.sizes_id AND " +
						"rp.colours_id = psc.colours_id ";
		else
			rates = "LEFT JOIN rates_prices rp ON " +
					"rp.products_id = p.id ";
		
		if (ratesId != 0) rates += "AND rp.rates_id = " + ratesId + " ";
		
		// Box join built the same way: the optional boxes_id condition stays inside the ON clause,
		// so products without units in that box keep a null units value.
		String boxes = "";		
		if (useSizesColours)
			boxes = "LEFT JOIN boxes_units bu ON " +
						"bu.products_id = psc.products_id AND " +
						"bu.sizes_id = psc.sizes_id AND " +
						"bu.colours_id = psc.colours_id ";
		else
			boxes = "LEFT JOIN boxes_units bu ON " +
						"bu.products_id = p.id ";
		
		if (boxesId != 0) boxes += "AND bu.boxes_id = " + boxesId + " ";
		
		// This SELECT part carries the join to products_sizes_colours, which the price and box
		// joins reference through psc, so it must come first when the pieces are assembled. IFNULL
		// puts the localized without_categories text, inlined between single quotes, in place of a
		// missing category.
		if (useSizesColours) {
			from = "SELECT DISTINCT " +
						// Productos
						"psc.auxtext1 AS code, " +
						"psc.auxtext2 AS name, " +
						
						// Códigos de Barras
						"b.barcode, " +
						
						// Precios
						"rp.price, " +
						
						// Cajas
						"bu.units, " +
						
						// Categorías
						"IFNULL(c.name, '" + context.getString(R.string.without_categories) + "') AS category_name " +
					"FROM " +
						"products p " +
					"LEFT JOIN products_sizes_colours psc ON " +
						"psc.products_id = p.id " +
					
					"LEFT JOIN categories c ON " +
						"c.id = p.categories_id " +
					
					"LEFT JOIN barcodes b ON " +
						"b.products_id = p.id AND " +
						"b.isdefault = 1 ";	
		} else {
			from = "SELECT DISTINCT " +
						"p.code, " +
						"p.name, " +
						"b.barcode, " +
						
						// Precios
						"rp.price, " +
						
						// Cajas
						"bu.units, " +
						
						// Categorías
						"IFNULL(c.name, '" + context.getString(R.string.without_categories) + "') AS category_name " +
					"FROM " +
						"products p " +
					
					"LEFT JOIN categories c ON " +
						"c.id = p.categories_id " +
					
					"LEFT JOIN barcodes b ON " +
						"b.products_id = p.id AND " +
						"b.isdefault = 1 ";
		}
		
		
		String orderByText = "";
		// Category columns (c.) first, or c.name, then the remaining caller columns; p.name closes
		// the list when the caller gives nothing else. Example: no orderBy gives ORDER BY c.name,
		// p.name.
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("c.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "c.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "p.name";
			
		} else {
			orderByText = "ORDER BY " +
					"c.name, " +
					"p.name";
		}
		
		// Pieces join in this order: SELECT with its joins, price join, box join, WHERE, ORDER BY.
		// Each piece ends in a space so that the concatenation remains one valid statement.
		query = from + rates + boxes + where + orderByText;
		
		return query;
	}
	
	private static String buildProductsImageQuery(Bundle args) {
		// Same query as the basic product report, with p.id selected first, in the position of the
		// image column from getReportColumns. Filters, joins, the sizes/colours switch and the
		// ordering rules are identical.
		String query = "";
		String where = "";
		
		long dealersId = 0;
		long categoriesId = 0;
		long ratesId = 0;
		long boxesId = 0;
		boolean useSizesColours = false;
		String[] orderBy = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			categoriesId = args.getLong("categoryId");
			ratesId = args.getLong("rateId");
			boxesId = args.getLong("boxId");
			useSizesColours = args.getBoolean("useSizesColours");
			orderBy = args.getStringArray("orderBy");
		}

		where = "WHERE p.status = 1 ";
		if (dealersId != 0) where = "WHERE p.status = 1 AND p.dealers_id = " + dealersId + " ";
		if (categoriesId != 0) where += "AND p.categories_id = " + categoriesId + " ";
		
		String from = "";		
		Context context = AppGlobal.getAppContext();
		
		String rates = "";	
		if (useSizesColours)
			rates = "LEFT JOIN rates_prices rp ON " +
						"rp.products_id = psc.products_id AND " +
						"rp.sizes_id = psc.sizes_id AND " +
						"rp.colours_id = psc.colours_id ";
		else
			rates = "LEFT JOIN rates_prices rp ON " +
					"rp.products_id = p.id ";
		
		if (ratesId != 0) rates += "AND rp.rates_id = " + ratesId + " ";
		
		String boxes = "";		
		if (useSizesColours)
			boxes = "LEFT JOIN boxes_units bu ON " +
						"bu.products_id = psc.products_id AND " +
						"bu.sizes_id = psc.sizes_id AND " +
						"bu.colours_id = psc.colours_id ";
		else
			boxes = "LEFT JOIN boxes_units bu ON " +
						"bu.products_id = p.id ";
		
		if (boxesId != 0) boxes += "AND bu.boxes_id = " + boxesId + " ";
		
		if (useSizesColours) {
			from = "SELECT DISTINCT " +
						// Productos
						"p.id, " +
						"psc.auxtext1 AS code, " +
						"psc.auxtext2 AS name, " +
						
						// Códigos de Barras
						"b.barcode, " +
						
						// Precios
						"rp.price, " +
						
						// Cajas
						"bu.units, " +
						
						// Categorías
						"IFNULL(c.name, '" + context.getString(R.string.without_categories) + "') AS category_name " +
					"FROM " +
						"products p " +
					"LEFT JOIN products_sizes_colours psc ON " +
						"psc.products_id = p.id " +
					
					"LEFT JOIN categories c ON " +
						"c.id = p.categories_id " +
					
					"LEFT JOIN barcodes b ON " +
						"b.products_id = p.id AND " +
						"b.isdefault = 1 ";	
		} else {
			from = "SELECT DISTINCT " +
						"p.id, " +
						"p.code, " +
						"p.name, " +
						"b.barcode, " +
						
						// Precios
						"rp.price, " +
						
						// Cajas
						"bu.units, " +
						
						// Categorías
						"IFNULL(c.name, '" + context.getString(R.string.without_categories) + "') AS category_name " +
					"FROM " +
						"products p " +
					
					"LEFT JOIN categories c ON " +
						"c.id = p.categories_id " +
					
					"LEFT JOIN barcodes b ON " +
						"b.products_id = p.id AND " +
						"b.isdefault = 1 ";
		}
		
		
		String orderByText = "";
		if (orderBy != null) {
			int size = orderBy.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("c.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "c.name, ";
			
			size = orderBy.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "p.name";
			
		} else {
			orderByText = "ORDER BY " +
					"c.name, " +
					"p.name";
		}
		
		query = from + rates + boxes + where + orderByText;
		
		return query;
	}
	
	private static String buildProductsConsumptionQuery(Bundle args) {
		// Consumption seen from the product side: dealer and product labels first, then the
		// customer's code and name, with the same date, unit and effective-price statistics per
		// customer code and product.
		String query = "";
		String where = "";
		
		long dealersId = 0;
		long productsId = 0;
		long customersId = 0;
		int dateFrom = 0;
		int dateTo = 0;
		
		String orderBy = "";
		String[] orderByArray = null;
		
		ArrayList<String> orderColumns = new ArrayList<String>();
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			productsId = args.getLong("productId");
			customersId = args.getLong("customerId");
			dateFrom = args.getInt("dateFrom", 0);
			dateTo = args.getInt("dateTo", 0);
			orderBy = args.getString("orderBy", "");
			orderByArray = args.getStringArray("orderBy");
		}
		
		where = "WHERE c.status = 1 AND d.status = 1 ";
		// A dealerId replaces the clause as the first optional term; product, customer and the
		// inclusive date bounds are then appended.
		if (dealersId != 0) where = "WHERE c.status = 1 AND d.status = 1 AND d.id = " + dealersId + " ";
		if (productsId != 0) where += "AND l.products_id = " + productsId + " ";
		if (customersId != 0) where += "AND c.id = " + customersId + " ";
		if (dateFrom != 0) where += "AND h.date_order >= " + dateFrom + " ";
		if (dateTo != 0) where += "AND h.date_order <= " + dateTo + " ";
		
		String orderByText = orderBy;
		// Passes: d. columns or else d.name, then l. columns or else l.name, then the remaining
		// caller columns, ending with 5 DESC when none remain. Column 5 is order_date here as
		// well, so the newest orders come first. Without an array, the default is ORDER BY d.name,
		// l.name, 5 DESC.
		if (orderByArray != null) {
			int size = orderByArray.length;
			boolean nameFound = false;
			for (int i=0; i<size; i++) {
				String column = orderByArray[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("d.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					nameFound = true;
				}
			}
			if (!nameFound) orderByText = "d.name, ";
			
			size = orderByArray.length;
			boolean productFound = false;
			for (int i=0; i<size; i++) {
				String column = orderByArray[i];
				if (!TextUtils.isEmpty(column) && column.startsWith("l.")) {
					orderByText = orderByText.concat(column).concat(", ");
					orderColumns.add(column);
					productFound = true;
				}
			}
			if (!productFound) orderByText = orderByText + "l.name, ";
			
			size = orderByArray.length;
			boolean otherFound = false;
			for (int i=0; i<size; i++) {
				String column = orderByArray[i];
				if (!TextUtils.isEmpty(column) && !orderColumns.contains(column)) {
					orderByText = orderByText.concat(column).concat(", ");
					otherFound = true;
				}
			}
			
			if (otherFound) {
				orderByText = orderByText.substring(0, (orderByText.length() - 2));
				orderByText = "ORDER BY " + orderByText;
			} else
				orderByText = "ORDER BY " + orderByText + "5 DESC";
			
		} else {
			orderByText = "ORDER BY " +
					"d.name, " +
					"l.name, " +
					"5 DESC";
		}
		
		// GROUP BY c.code, l.products_id yields one row per customer and product. The price
		// statistics use pricemod when it is non-zero, otherwise price, as in the customers
		// consumption query.
		query =
	    	"SELECT " +
	    		// Dealer
	    		"d.code || ' - ' || d.name AS dealer_name, " +
	    		
	    		// Product
	    		"l.product_code || ' - ' || l.name AS product_name, " +
	    		
	    		// Customer
	    		"c.code, " +
	    		"c.name, " +
	    		
	    		// OrdersLine
	    		"MAX(h.date_order) AS order_date, " +
	    		"SUM(l.units) AS units, " +
	    		"AVG(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_avg, " +
	    		"MIN(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_min, " +
	    		"MAX(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_max " +
	    	
	    	"FROM " +
	    		"orders_header h " +
	    	"INNER JOIN " +
	    		"orders_line l ON " +
	    		"l.orders_header_id = h.id " +
	    	"INNER JOIN " +
	    		"customers c ON " +
	    		"c.id = h.customers_id " +
	    	"INNER JOIN " +
	    		"dealers d ON " +
	    		"d.id = h.dealers_id " +
	    		
	    	where +
	    	"GROUP BY c.code, l.products_id " +
	    	orderByText;
		
		return query;
	}
	
	
	private static String buildOrdersBasicQuery(Bundle args) {
		// Lists order headers whose dealer is active. A dealerId filters on the header's
		// dealers_id, and a customerId is then appended as a further condition.
		String query = "";
		String where = "";		
		
		long dealersId = 0;
		long customersId = 0;
		String[] orderBy = null;
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			customersId = args.getLong("customerId");
			orderBy = args.getStringArray("orderBy");
		}
		
		where = "WHERE d.status = 1 ";
		if (dealersId != 0) where = "WHERE d.status = 1 AND h.dealers_id = " + dealersId + " ";
		if (customersId != 0) where += "AND h.customers_id = " + customersId + " ";
		
		String orderByText = "";
		// Caller columns are used verbatim and in order, with empty entries skipped; an all-empty
		// list falls back to order date, then dealer name.
		if (orderBy != null) {
			int size = orderBy.length;
			for (int i=0; i<size; i++) {
				String column = orderBy[i];
				if (!TextUtils.isEmpty(column))
					orderByText = orderByText.concat(column).concat(", ");
			}
			if (orderByText.length() == 0) orderByText = "h.date_order, h.dealers_name, ";
			orderByText = orderByText.substring(0, (orderByText.length() - 2));
			orderByText = "ORDER BY " + orderByText;
		} else {		
			orderByText = "ORDER BY " +
				// OrdersHeader
				"h.date_order, " +
				"h.dealers_name";
		}
		
		// Amounts derived per order: discounts = subtotal - subtotal_discount, taxes = total -
		// subtotal_discount, shippings = grandtotal - total. Example: subtotal 100,
		// subtotal_discount 90, total 108.90 and grandtotal 115 give discounts 10, taxes 18.90 and
		// shippings 6.10.
		query = "SELECT " +
					// OrdersHeader
					"h.date_order, " +
					"h.dealers_name, " +
					"h.customers_name, " +
					"h.subtotal, " +
					"h.subtotal - h.subtotal_discount AS discounts, " +
					"h.total - h.subtotal_discount AS taxes, " +
					"h.total, " +
					"h.grandtotal - h.total AS shippings, " +
					"h.grandtotal, " +
					"h.notes " +				
				"FROM " + 
					"orders_header h " +
					
				"INNER JOIN dealers d ON " +
					"d.id = h.dealers_id " +					
					
				where +
				orderByText;
		
		return query;
	}

	
	/**
	 * Retorna la SQL con la suma de subtotal_discount por maestro e intervalo, para el gráfico de barras
	 */
	public static String getDealersBarChartSQL(Bundle args) {
		String query = "";
		
		long dealersId = 0;
		String intervalGroup = "";
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			intervalGroup = args.getString("intervalGroup");
		}
		
		// date_order is read as Unix seconds. intervalGroup is inserted after % as a strftime
		// format letter: m yields the two-digit month and Y the four-digit year, so groupNum is
		// text such as 03.
		query = 
			"SELECT " +
				// OrdersHeader
				"dealers_id, " +
				"dealers_name, " +
				"strftime('%" + intervalGroup + "', datetime(date_order, 'unixepoch')) AS groupNum, " +
				"SUM(subtotal_discount) AS value " +
			"FROM " +
				"orders_header ";
			
			// Only headers with status above 0 are summed; a non-zero dealerId narrows the sum to
			// that dealer.
			if (dealersId != 0) query += "WHERE status > 0 AND dealers_id = " + dealersId + " ";
			else				query += "WHERE status > 0 ";
			
			// Groups by dealer and by the third selected field, groupNum, then sorts by interval
			// first so each interval's dealers sit together. Example: dealers 1 and 2 with orders
			// in months 01 and 02 give four rows, in the order 01/1, 01/2, 02/1, 02/2.
			query += 
			"GROUP BY dealers_id, 3 " +
			"ORDER BY 3, dealers_id ";
					
		return query;
	}
	
	/**
	 * Retorna la SQL con la suma de subtotal_discount por intervalo, para el gráfico de líneas
	 */
	public static String getDealersLineChartSQL(Bundle args) {
		String query = "";
		
		long dealersId = 0;
		String intervalGroup = "";
		
		if (args != null) {
			dealersId = args.getLong("dealerId");
			intervalGroup = args.getString("intervalGroup");
		}
		
		// Same interval bucketing as the bar chart, but summed across all dealers, or only the one
		// given, with only headers of status above 0 counted.
		query = 
			"SELECT " +
				"strftime('%" + intervalGroup + "', datetime(date_order, 'unixepoch')) AS groupNum, " +
				"SUM(subtotal_discount) AS value " +
			"FROM " + 
				"orders_header ";
			
			if (dealersId != 0) query += "WHERE status > 0 AND dealers_id = " + dealersId + " ";
			else				query += "WHERE status > 0 ";
			
			// Column 1 is groupNum, so the result holds one row per interval, in ascending text
			// order of groupNum.
			query +=
			"GROUP BY 1 " +
			"ORDER BY 1";
		
		return query;
	}
	

}
