-- The database of one datasource, <datasource folder>/data/sellforge.db.
-- Read by Database.onCreate when the file is new: statements end with ";",
-- lines starting with "--" are comments. Each table holds the columns the code reads
-- and writes; a local row has "id", rows from the server are matched on "code"
-- (and "dealers_id").

CREATE TABLE IF NOT EXISTS [_garbage] (
	[_tables_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[date_deleted] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[oldid] INTEGER DEFAULT 0,
	[server_deleted] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_garbage_orders_footer] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_deleted] INTEGER DEFAULT 0,
	[_date_sent] INTEGER DEFAULT 0,
	[_garbage_orders_header_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[lines_subtotal] FLOAT DEFAULT 0,
	[lines_total] FLOAT DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[tax1] FLOAT DEFAULT 0,
	[tax2] FLOAT DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[taxes_name] TEXT DEFAULT '',
	[total] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_garbage_orders_header] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_deleted] INTEGER DEFAULT 0,
	[_date_sent] INTEGER DEFAULT 0,
	[boxes_id] INTEGER DEFAULT 0,
	[boxes_name] TEXT DEFAULT '',
	[bulk] FLOAT DEFAULT 0,
	[code] TEXT DEFAULT '',
	[cost] FLOAT DEFAULT 0,
	[customers_banks_iban] TEXT DEFAULT '',
	[customers_banks_id] INTEGER DEFAULT 0,
	[customers_banks_name] TEXT DEFAULT '',
	[customers_contacts_id] INTEGER DEFAULT 0,
	[customers_contacts_name] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[customers_name] TEXT DEFAULT '',
	[customers_order_code] TEXT DEFAULT '',
	[customers_order_date] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_order] INTEGER DEFAULT 0,
	[date_sent_customer] INTEGER DEFAULT 0,
	[date_sent_dealer] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[date_status] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[dealers_name] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[discounts_header_id] INTEGER DEFAULT 0,
	[discounts_header_name] TEXT DEFAULT '',
	[grandtotal] FLOAT DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[new_customer_info] TEXT DEFAULT '',
	[notes] TEXT DEFAULT '',
	[paymentmodes_id] INTEGER DEFAULT 0,
	[paymentmodes_name] TEXT DEFAULT '',
	[rates_id] INTEGER DEFAULT 0,
	[rates_name] TEXT DEFAULT '',
	[series_deposit] FLOAT DEFAULT 0,
	[series_id] INTEGER DEFAULT 0,
	[series_name] TEXT DEFAULT '',
	[shippings_cost] FLOAT DEFAULT 0,
	[shippings_freeamount] FLOAT DEFAULT 0,
	[shippings_id] INTEGER DEFAULT 0,
	[shippings_name] TEXT DEFAULT '',
	[shippings_type] INTEGER DEFAULT 0,
	[status] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[subtotal_discount] FLOAT DEFAULT 0,
	[taxestype] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_garbage_orders_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_deleted] INTEGER DEFAULT 0,
	[_date_sent] INTEGER DEFAULT 0,
	[_garbage_orders_header_id] INTEGER DEFAULT 0,
	[boxes_units_id] INTEGER DEFAULT 0,
	[bulk] FLOAT DEFAULT 0,
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[cost] FLOAT DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[description] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[line] INTEGER DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[price] FLOAT DEFAULT 0,
	[pricemod] FLOAT DEFAULT 0,
	[product_code] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0,
	[rates_prices_id] INTEGER DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[units] FLOAT DEFAULT 0,
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_products_images_alt] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[dealers_id] INTEGER DEFAULT 0,
	[filename] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_rows_to_maintain] (
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [_tables] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[has_dealer] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [barcodes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[barcode] TEXT DEFAULT '',
	[boxes_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[isdefault] INTEGER DEFAULT 0,
	[products_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [boxes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [boxes_units] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[auxtext1] TEXT DEFAULT '',
	[boxes_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[minboxes] FLOAT DEFAULT 0,
	[products_id] INTEGER DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0,
	[units] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [brands] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [catalogue_items] (
	[background] TEXT DEFAULT '',
	[datatype] INTEGER DEFAULT 0,
	[dealer_code] TEXT DEFAULT '',
	[field] TEXT DEFAULT '',
	[groupnum] INTEGER DEFAULT 0,
	[hide_value] INTEGER DEFAULT 0,
	[location] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[postfix] TEXT DEFAULT '',
	[prefix] TEXT DEFAULT '',
	[text_color] TEXT DEFAULT '',
	[text_size] INTEGER DEFAULT 0,
	[type] INTEGER DEFAULT 0,
	[user_code] TEXT DEFAULT '',
	[vieworder] INTEGER DEFAULT 0,
	[visibility] INTEGER DEFAULT 0,
	[visible_when] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [catalogue_parameters] (
	[dealer_code] TEXT DEFAULT '',
	[filter] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[user_code] TEXT DEFAULT '',
	[value1] TEXT DEFAULT '',
	[value2] TEXT DEFAULT '',
	[value3] FLOAT DEFAULT 0,
	[value4] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [catalogues] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[filters] TEXT DEFAULT '',
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [categories] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[categories_groups_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [categories_groups] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [collections] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [colours] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [compositions] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[brands_id] INTEGER DEFAULT 0,
	[categories_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[collections_id] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[image_height] INTEGER DEFAULT 0,
	[image_width] INTEGER DEFAULT 0,
	[status] INTEGER DEFAULT 0,
	[subcategories_id] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [compositions_products] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[compositions_id] INTEGER DEFAULT 0,
	[coordinates] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[products_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [contacttypes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [countries] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [customers] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[auxtext1] TEXT DEFAULT '',
	[auxtext2] TEXT DEFAULT '',
	[auxtext3] TEXT DEFAULT '',
	[auxtext4] TEXT DEFAULT '',
	[auxtext5] TEXT DEFAULT '',
	[auxtext6] TEXT DEFAULT '',
	[auxtext7] TEXT DEFAULT '',
	[auxtext8] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[countries_id] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[details] TEXT DEFAULT '',
	[is_new_customer] INTEGER DEFAULT 0,
	[is_webcustomer] INTEGER DEFAULT 0,
	[last_email] TEXT DEFAULT '',
	[last_email2] TEXT DEFAULT '',
	[locked] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[nif] TEXT DEFAULT '',
	[notes] TEXT DEFAULT '',
	[ordernotes] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[taxestype] INTEGER DEFAULT 0,
	[tradename] TEXT DEFAULT '',
	[web_pass] TEXT DEFAULT '',
	[web_user] TEXT DEFAULT '',
	[zones_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [customers_banks] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[iban] TEXT DEFAULT '',
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [customers_boxes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[boxes_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [customers_contacts] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[city] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[contacttype] INTEGER DEFAULT 0,
	[customers_id] INTEGER DEFAULT 0,
	[email1] TEXT DEFAULT '',
	[email2] TEXT DEFAULT '',
	[fax1] TEXT DEFAULT '',
	[fax2] TEXT DEFAULT '',
	[isdefault] INTEGER DEFAULT 0,
	[latitude] FLOAT DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[longitude] FLOAT DEFAULT 0,
	[name] TEXT DEFAULT '',
	[phone1] TEXT DEFAULT '',
	[phone2] TEXT DEFAULT '',
	[pobox] TEXT DEFAULT '',
	[postalcode] TEXT DEFAULT '',
	[state] TEXT DEFAULT '',
	[street] TEXT DEFAULT '',
	[web] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [customers_dealers] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[auxtext1] TEXT DEFAULT '',
	[auxtext2] TEXT DEFAULT '',
	[auxtext3] TEXT DEFAULT '',
	[auxtext4] TEXT DEFAULT '',
	[boxes_id] INTEGER DEFAULT 0,
	[catalogue_view_user] INTEGER DEFAULT 0,
	[catalogues_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[discount1] FLOAT DEFAULT 0,
	[discount1_dep] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount2_dep] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[discount_early_payment_dep] FLOAT DEFAULT 0,
	[discounts_header_id] INTEGER DEFAULT 0,
	[notes] TEXT DEFAULT '',
	[ordernotes] TEXT DEFAULT '',
	[paymentmodes_id] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0,
	[relation_code] TEXT DEFAULT '',
	[risk] FLOAT DEFAULT 0,
	[shippings_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [customers_discounts] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[date_end] INTEGER DEFAULT 0,
	[date_start] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[fieldid] INTEGER DEFAULT 0,
	[fieldtype] INTEGER DEFAULT 0,
	[minunits] FLOAT DEFAULT 0,
	[price] FLOAT DEFAULT 0,
	[rate] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [customers_paymentmodes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[paymentmodes_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [customers_products] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[info] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0,
	[smallinfo] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [customers_rates] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [dealers] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[allow_all_customers] INTEGER DEFAULT 0,
	[allow_partialboxes] INTEGER DEFAULT 0,
	[auxtext1] TEXT DEFAULT '',
	[auxtext2] TEXT DEFAULT '',
	[auxtext3] TEXT DEFAULT '',
	[auxtext4] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[composition_filters] TEXT DEFAULT '',
	[composition_view] INTEGER DEFAULT 0,
	[countries_id] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[discounts_config] INTEGER DEFAULT 0,
	[last_email] TEXT DEFAULT '',
	[last_email2] TEXT DEFAULT '',
	[locked] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[new_customer_info] TEXT DEFAULT '',
	[nif] TEXT DEFAULT '',
	[notes] TEXT DEFAULT '',
	[numdecimals] INTEGER DEFAULT 0,
	[ordernotes] TEXT DEFAULT '',
	[save_usestats] INTEGER DEFAULT 0,
	[series_id] INTEGER DEFAULT 0,
	[signature] INTEGER DEFAULT 0,
	[status] INTEGER DEFAULT 0,
	[stock_down] INTEGER DEFAULT 0,
	[use_sizescolours] INTEGER DEFAULT 0,
	[use_stocks] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0,
	[zones_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [dealers_banks] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[iban] TEXT DEFAULT '',
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [dealers_contacts] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[city] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[contacttype] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[email1] TEXT DEFAULT '',
	[email2] TEXT DEFAULT '',
	[fax1] TEXT DEFAULT '',
	[fax2] TEXT DEFAULT '',
	[latitude] FLOAT DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[longitude] FLOAT DEFAULT 0,
	[name] TEXT DEFAULT '',
	[phone1] TEXT DEFAULT '',
	[phone2] TEXT DEFAULT '',
	[pobox] TEXT DEFAULT '',
	[postalcode] TEXT DEFAULT '',
	[state] TEXT DEFAULT '',
	[street] TEXT DEFAULT '',
	[web] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [dealers_discounts_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[date_end] INTEGER DEFAULT 0,
	[date_start] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[fieldid] INTEGER DEFAULT 0,
	[fieldtype] INTEGER DEFAULT 0,
	[minunits] FLOAT DEFAULT 0,
	[price] FLOAT DEFAULT 0,
	[rate] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [dealers_discounts_total] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[minsubtotal] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [discounts_header] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [discounts_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[date_end] INTEGER DEFAULT 0,
	[date_start] INTEGER DEFAULT 0,
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discounts_header_id] INTEGER DEFAULT 0,
	[fieldid] INTEGER DEFAULT 0,
	[fieldtype] INTEGER DEFAULT 0,
	[minunits] FLOAT DEFAULT 0,
	[price] FLOAT DEFAULT 0,
	[rate] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [discounts_total] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[discounts_header_id] INTEGER DEFAULT 0,
	[minsubtotal] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [invoices_charge] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[date_charge] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_document] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[invoices_header_id] INTEGER DEFAULT 0,
	[line] INTEGER DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[notes] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[type_charge] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [invoices_footer] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[invoices_header_id] INTEGER DEFAULT 0,
	[lines_total] FLOAT DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[tax1] FLOAT DEFAULT 0,
	[tax2] FLOAT DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[taxes_name] TEXT DEFAULT '',
	[total] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [invoices_header] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[charged] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[code_aux] TEXT DEFAULT '',
	[customers_banks_name] TEXT DEFAULT '',
	[customers_code] TEXT DEFAULT '',
	[customers_contacts_id] INTEGER DEFAULT 0,
	[customers_contacts_name] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[customers_name] TEXT DEFAULT '',
	[date_charged] INTEGER DEFAULT 0,
	[date_invoice] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[dealers_name] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[grandtotal] FLOAT DEFAULT 0,
	[label] INTEGER DEFAULT 0,
	[labels_id] INTEGER DEFAULT 0,
	[notes] TEXT DEFAULT '',
	[paymentmodes_id] INTEGER DEFAULT 0,
	[paymentmodes_name] TEXT DEFAULT '',
	[series_id] INTEGER DEFAULT 0,
	[series_name] TEXT DEFAULT '',
	[shippings_amount] FLOAT DEFAULT 0,
	[shippings_name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[subtotal_discount] FLOAT DEFAULT 0,
	[taxestype] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [invoices_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[description] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[invoices_header_id] INTEGER DEFAULT 0,
	[line] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[price] FLOAT DEFAULT 0,
	[product_code] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[total] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [labels] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[color] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[tablename] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [multiorders_header] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[orders_header_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [multiorders_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[multiorders_header_id] INTEGER DEFAULT 0,
	[products_id] INTEGER DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[units] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [orders_footer] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[lines_subtotal] FLOAT DEFAULT 0,
	[lines_total] FLOAT DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[orders_header_id] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[tax1] FLOAT DEFAULT 0,
	[tax2] FLOAT DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[taxes_name] TEXT DEFAULT '',
	[total] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [orders_header] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[boxes_id] INTEGER DEFAULT 0,
	[boxes_name] TEXT DEFAULT '',
	[bulk] FLOAT DEFAULT 0,
	[code] TEXT DEFAULT '',
	[cost] FLOAT DEFAULT 0,
	[customers_banks_iban] TEXT DEFAULT '',
	[customers_banks_id] INTEGER DEFAULT 0,
	[customers_banks_name] TEXT DEFAULT '',
	[customers_contacts_id] INTEGER DEFAULT 0,
	[customers_contacts_name] TEXT DEFAULT '',
	[customers_id] INTEGER DEFAULT 0,
	[customers_name] TEXT DEFAULT '',
	[customers_order_code] TEXT DEFAULT '',
	[customers_order_date] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_order] INTEGER DEFAULT 0,
	[date_sent_customer] INTEGER DEFAULT 0,
	[date_sent_dealer] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[date_status] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[dealers_name] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[discounts_header_id] INTEGER DEFAULT 0,
	[discounts_header_name] TEXT DEFAULT '',
	[grandtotal] FLOAT DEFAULT 0,
	[label] INTEGER DEFAULT 0,
	[labels_id] INTEGER DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[multiorder] INTEGER DEFAULT 0,
	[new_customer_info] TEXT DEFAULT '',
	[notes] TEXT DEFAULT '',
	[paymentmodes_id] INTEGER DEFAULT 0,
	[paymentmodes_name] TEXT DEFAULT '',
	[price_margin] FLOAT DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0,
	[rates_name] TEXT DEFAULT '',
	[series_deposit] FLOAT DEFAULT 0,
	[series_id] INTEGER DEFAULT 0,
	[series_name] TEXT DEFAULT '',
	[shippings_cost] FLOAT DEFAULT 0,
	[shippings_freeamount] FLOAT DEFAULT 0,
	[shippings_id] INTEGER DEFAULT 0,
	[shippings_name] TEXT DEFAULT '',
	[shippings_type] INTEGER DEFAULT 0,
	[status] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[subtotal_discount] FLOAT DEFAULT 0,
	[taxestype] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[total_invoiced] FLOAT DEFAULT 0,
	[usestats] TEXT DEFAULT '',
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [orders_line] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[_date_sent] INTEGER DEFAULT 0,
	[boxes_units_id] INTEGER DEFAULT 0,
	[bulk] FLOAT DEFAULT 0,
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[cost] FLOAT DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_exported] INTEGER DEFAULT 0,
	[date_localupdated] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[description] TEXT DEFAULT '',
	[discount1] FLOAT DEFAULT 0,
	[discount2] FLOAT DEFAULT 0,
	[line] INTEGER DEFAULT 0,
	[locked] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[orders_header_id] INTEGER DEFAULT 0,
	[price] FLOAT DEFAULT 0,
	[pricemod] FLOAT DEFAULT 0,
	[product_code] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0,
	[rates_prices_id] INTEGER DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0,
	[subtotal] FLOAT DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[total] FLOAT DEFAULT 0,
	[units] FLOAT DEFAULT 0,
	[units_invoiced] FLOAT DEFAULT 0,
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [parameters] (
	[parameter] TEXT DEFAULT '',
	[value] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [paymentmodes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[daystopay1] INTEGER DEFAULT 0,
	[daystopay2] INTEGER DEFAULT 0,
	[daystopay3] INTEGER DEFAULT 0,
	[daystopay4] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[discount_early_payment] FLOAT DEFAULT 0,
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[number] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [products] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[auxtext1] TEXT DEFAULT '',
	[auxtext2] TEXT DEFAULT '',
	[auxtext3] TEXT DEFAULT '',
	[auxtext4] TEXT DEFAULT '',
	[auxtext5] TEXT DEFAULT '',
	[auxtext6] TEXT DEFAULT '',
	[auxtext7] TEXT DEFAULT '',
	[auxtext8] TEXT DEFAULT '',
	[brands_id] INTEGER DEFAULT 0,
	[bulk] FLOAT DEFAULT 0,
	[categories_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[collections_id] INTEGER DEFAULT 0,
	[composition_id] INTEGER DEFAULT 0,
	[cost_price] FLOAT DEFAULT 0,
	[date_available] INTEGER DEFAULT 0,
	[date_created] INTEGER DEFAULT 0,
	[date_serverupdated] INTEGER DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[details] TEXT DEFAULT '',
	[is_favorite] INTEGER DEFAULT 0,
	[location] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[notes] TEXT DEFAULT '',
	[retail_price] FLOAT DEFAULT 0,
	[source_name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[stock] FLOAT DEFAULT 0,
	[stockmin] FLOAT DEFAULT 0,
	[subcategories_id] INTEGER DEFAULT 0,
	[taxes_id] INTEGER DEFAULT 0,
	[text_available] TEXT DEFAULT '',
	[units_purchased] FLOAT DEFAULT 0,
	[units_reserved] FLOAT DEFAULT 0,
	[valuation] FLOAT DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0,
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [products_sizes_colours] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[auxtext1] TEXT DEFAULT '',
	[auxtext2] TEXT DEFAULT '',
	[auxtext3] TEXT DEFAULT '',
	[auxtext4] TEXT DEFAULT '',
	[bulk] FLOAT DEFAULT 0,
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[cost_price] FLOAT DEFAULT 0,
	[date_available] INTEGER DEFAULT 0,
	[location] TEXT DEFAULT '',
	[products_id] INTEGER DEFAULT 0,
	[retail_price] FLOAT DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0,
	[status] INTEGER DEFAULT 0,
	[stk] FLOAT DEFAULT 0,
	[stock] FLOAT DEFAULT 0,
	[stockmin] FLOAT DEFAULT 0,
	[text_available] TEXT DEFAULT '',
	[units_purchased] FLOAT DEFAULT 0,
	[units_reserved] FLOAT DEFAULT 0,
	[weight] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [rates] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[boxes_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[is_taxincluded] INTEGER DEFAULT 0,
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[price] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [rates_prices] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[auxtext1] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[colours_id] INTEGER DEFAULT 0,
	[lastprice] FLOAT DEFAULT 0,
	[minunits] FLOAT DEFAULT 0,
	[price] FLOAT DEFAULT 0,
	[products_id] INTEGER DEFAULT 0,
	[rates_id] INTEGER DEFAULT 0,
	[sizes_id] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [reports] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[category] TEXT DEFAULT '',
	[code] TEXT DEFAULT '',
	[description] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[print_count] INTEGER DEFAULT 0,
	[report] TEXT DEFAULT '',
	[type] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [reports_styles] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[name] TEXT DEFAULT '',
	[print_count] INTEGER DEFAULT 0,
	[style] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [series] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[deposit] FLOAT DEFAULT 0,
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [shippings] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[cost] FLOAT DEFAULT 0,
	[dealers_id] INTEGER DEFAULT 0,
	[freeamount] FLOAT DEFAULT 0,
	[isdefault] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[type] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [sizes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [subcategories] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[categories_id] INTEGER DEFAULT 0,
	[code] TEXT DEFAULT '',
	[color_code] TEXT DEFAULT '',
	[dealers_id] INTEGER DEFAULT 0,
	[name] TEXT DEFAULT '',
	[status] INTEGER DEFAULT 0,
	[vieworder] INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [taxes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT '',
	[tax1] FLOAT DEFAULT 0,
	[tax2] FLOAT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS [taxestypes] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

CREATE TABLE IF NOT EXISTS [zones] (
	[id] INTEGER PRIMARY KEY AUTOINCREMENT,
	[code] TEXT DEFAULT '',
	[name] TEXT DEFAULT ''
);

-- The datasource's tables, and whether their rows belong to a dealer (has_dealer): the download
-- resolves a "<table>_id" code within the dealer only for those
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('barcodes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('boxes', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('boxes_units', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('brands', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('catalogue_items', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('catalogue_parameters', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('catalogues', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('categories', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('categories_groups', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('collections', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('colours', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('compositions', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('compositions_products', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('contacttypes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('countries', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_banks', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_boxes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_contacts', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_dealers', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_discounts', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_paymentmodes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_products', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('customers_rates', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('dealers', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('dealers_banks', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('dealers_contacts', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('dealers_discounts_line', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('dealers_discounts_total', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('discounts_header', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('discounts_line', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('discounts_total', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('invoices_charge', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('invoices_footer', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('invoices_header', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('invoices_line', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('labels', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('multiorders_header', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('multiorders_line', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('orders_footer', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('orders_header', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('orders_line', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('parameters', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('paymentmodes', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('products', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('products_sizes_colours', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('rates', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('rates_prices', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('reports', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('reports_styles', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('series', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('shippings', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('sizes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('subcategories', 1);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('taxes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('taxestypes', 0);
INSERT INTO [_tables] ([name], [has_dealer]) VALUES ('zones', 0);
