/*
 * Turns a layout int and the tag on a root view into a binding instance, and answers the reverse
 * lookups that the androidx DataBinderMapper contract asks for. getDataBinder first maps the
 * layout int to a dense index through layoutIds. It then passes that index and the view's tag to
 * one of two switch methods, split after index 50. Each case builds the binding class whose tag
 * string equals the view's tag, and throws when no tag matches. getLayoutId maps a tag back to its
 * layout int through InnerLayoutIdLookup, convertBrIdToString maps a small integer id to a
 * property name through InnerBrLookup, and collectDependencies supplies one more mapper. The
 * tables mirror each other: every index put in layoutIds has a case, and every tag tested in a
 * case is also a key in InnerLayoutIdLookup.
 */
package com.brinerex.sellforge;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.databinding.CustomerDetailBinding;
import com.brinerex.sellforge.databinding.FragmentCustomerContactBinding;
import com.brinerex.sellforge.databinding.FragmentCustomerContactSw500dpBinding;
import com.brinerex.sellforge.databinding.FragmentCustomerDealerBinding;
import com.brinerex.sellforge.databinding.FragmentCustomerDealerSw500dpBinding;
import com.brinerex.sellforge.databinding.FragmentDealerBinding;
import com.brinerex.sellforge.databinding.FragmentDealerSw500dpLandBinding;
import com.brinerex.sellforge.databinding.FragmentDealerContactBinding;
import com.brinerex.sellforge.databinding.FragmentDealerContactSw500dpBinding;
import com.brinerex.sellforge.databinding.InvoiceChargeBinding;
import com.brinerex.sellforge.databinding.InvoiceChargeTabletBinding;
import com.brinerex.sellforge.databinding.InvoiceChargesDetailedBinding;
import com.brinerex.sellforge.databinding.InvoiceChargesEmptyBinding;
import com.brinerex.sellforge.databinding.InvoiceChargesAppBarBinding;
import com.brinerex.sellforge.databinding.InvoiceHeaderBinding;
import com.brinerex.sellforge.databinding.InvoiceTotalsBinding;
import com.brinerex.sellforge.databinding.ToolbarPagerBinding;
import com.brinerex.sellforge.databinding.OrderLineDetailsBindingImpl;
import com.brinerex.sellforge.databinding.SplitLayoutBinding;
import com.brinerex.sellforge.databinding.TabbedLayoutBinding;
import com.brinerex.sellforge.databinding.ProductDetailBindingImpl;
import com.brinerex.sellforge.databinding.ProductDetailBinding;
import com.brinerex.sellforge.databinding.OrderFieldSortBindingImpl;
import com.brinerex.sellforge.databinding.BarcodeItemBindingImpl;
import com.brinerex.sellforge.databinding.BoxItemBindingImpl;
import com.brinerex.sellforge.databinding.BoxSummaryBindingImpl;
import com.brinerex.sellforge.databinding.ListBrandsBinding;
import com.brinerex.sellforge.databinding.ListCatalogueFavoritesBinding;
import com.brinerex.sellforge.databinding.ListCatalogueProductsBinding;
import com.brinerex.sellforge.databinding.CatalogueItemBinding;
import com.brinerex.sellforge.databinding.CategoryItemBinding;
import com.brinerex.sellforge.databinding.CategoryGroupItemBinding;
import com.brinerex.sellforge.databinding.ChargeTypeItemBinding;
import com.brinerex.sellforge.databinding.CollectionItemBindingImpl;
import com.brinerex.sellforge.databinding.CountryItemBindingImpl;
import com.brinerex.sellforge.databinding.CustomerContactItemBindingImpl;
import com.brinerex.sellforge.databinding.CustomerContactBindingImpl;
import com.brinerex.sellforge.databinding.CustomerDealerBindingImpl;
import com.brinerex.sellforge.databinding.CustomerBankBindingImpl;
import com.brinerex.sellforge.databinding.BankEntryItemBindingImpl;
import com.brinerex.sellforge.databinding.CustomerEntryItemBindingImpl;
import com.brinerex.sellforge.databinding.CustomerProductsItemBindingImpl;
import com.brinerex.sellforge.databinding.DatasourceItemBindingImpl;
import com.brinerex.sellforge.databinding.ReportHeaderItemBindingImpl;
import com.brinerex.sellforge.databinding.DealerBankItemBindingImpl;
import com.brinerex.sellforge.databinding.DealerContactItemBindingImpl;
import com.brinerex.sellforge.databinding.ListDealersBinding;
import com.brinerex.sellforge.databinding.ListDiscountsBinding;
import com.brinerex.sellforge.databinding.ListDiscountsCompactBinding;
import com.brinerex.sellforge.databinding.ListFilesBinding;
import com.brinerex.sellforge.databinding.FileItemBindingImpl;
import com.brinerex.sellforge.databinding.InvoiceChargeItemBindingImpl;
import com.brinerex.sellforge.databinding.ListInvoiceheadersBinding;
import com.brinerex.sellforge.databinding.ListMultiorderheadersBinding;
import com.brinerex.sellforge.databinding.OrderCustomerItemBinding;
import com.brinerex.sellforge.databinding.OrderDealerItemBinding;
import com.brinerex.sellforge.databinding.OrderHeaderItemBinding;
import com.brinerex.sellforge.databinding.OrderLabelItemBinding;
import com.brinerex.sellforge.databinding.ListOrderlinesCatalogue3Binding;
import com.brinerex.sellforge.databinding.ListOrderlinesCatalogueBinding;
import com.brinerex.sellforge.databinding.ListOrderlinesDefaultBinding;
import com.brinerex.sellforge.databinding.ListOrderlinesGrid3Binding;
import com.brinerex.sellforge.databinding.ListOrderlinesGrid4hBinding;
import com.brinerex.sellforge.databinding.ListOrderlinesGrid4vBinding;
import com.brinerex.sellforge.databinding.ListPaymentmodesBinding;
import com.brinerex.sellforge.databinding.ListPaymentmodesCompactBinding;
import com.brinerex.sellforge.databinding.ListPreferenceOptionsBinding;
import com.brinerex.sellforge.databinding.ListPreferencesBinding;
import com.brinerex.sellforge.databinding.ListProductsBinding;
import com.brinerex.sellforge.databinding.ProductBoxBinding;
import com.brinerex.sellforge.databinding.ProductRateBinding;
import com.brinerex.sellforge.databinding.RateBinding;
import com.brinerex.sellforge.databinding.RatePreviewBinding;
import com.brinerex.sellforge.databinding.ReportEntryBindingImpl;
import com.brinerex.sellforge.databinding.ReportFieldSortBindingImpl;
import com.brinerex.sellforge.databinding.SerieItemBindingImpl;
import com.brinerex.sellforge.databinding.SerieSummaryBindingImpl;
import com.brinerex.sellforge.databinding.ShippingItemBindingImpl;
import com.brinerex.sellforge.databinding.ShippingEntryItemBinding;
import com.brinerex.sellforge.databinding.CatalogueBinding;
import com.brinerex.sellforge.databinding.SubcategoryItemBinding;
import com.brinerex.sellforge.databinding.ZoneItemBinding;
import com.brinerex.sellforge.databinding.SizeColourItemBinding;
import com.brinerex.sellforge.databinding.OrderLineSummaryBindingImpl;
import com.brinerex.sellforge.databinding.CatalogueItemBindingImpl;
import com.brinerex.sellforge.databinding.ProductSummaryBindingImpl;
import com.brinerex.sellforge.databinding.ProductCardBindingImpl;
import com.brinerex.sellforge.databinding.BannerItemBindingImpl;
import com.brinerex.sellforge.databinding.ProductItemBindingImpl;
import com.brinerex.sellforge.databinding.OrderFormBindingImpl;
import com.brinerex.sellforge.databinding.ShipmentFormBindingImpl;
import com.brinerex.sellforge.databinding.CustomerDetailBinding2;
import com.brinerex.sellforge.databinding.ReportFilterItemBinding2;
import com.brinerex.sellforge.databinding.ReportSortBinding2;
import com.brinerex.sellforge.databinding.HeaderCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout ids and view tags to their generated binding classes.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  // Each layout gets a sequential index (1..84); bindings are created in groups of 50 indices.
  private static final SparseIntArray layoutIds = new SparseIntArray(84);

  static {
    // Keys are the ints under R.layout, and values are the indices 1 to 84 that pick a switch case
    // in the bind methods. SparseIntArray.get returns 0 for a key that was never put, and no
    // layout gets index 0. That is why getDataBinder reads 0 as a layout this mapper does not
    // handle. If the same layout key were put twice, only the later index would be kept.
    layoutIds.put(R.layout.adapter_reportdetails_filter, 1);
    layoutIds.put(R.layout.adapter_reportdetails_header, 2);
    layoutIds.put(R.layout.adapter_reportdetails_sort, 3);
    layoutIds.put(R.layout.adapter_sizescolours_colours, 4);
    layoutIds.put(R.layout.adapter_sizescolours_selected, 5);
    layoutIds.put(R.layout.adapter_sizescolours_sizes, 6);
    layoutIds.put(R.layout.catalogue_view_composition, 7);
    layoutIds.put(R.layout.catalogue_view_product, 8);
    layoutIds.put(R.layout.catalogue_view_root, 9);
    layoutIds.put(R.layout.catalogue_view_subroot, 10);
    layoutIds.put(R.layout.dialog_changeterms_header, 11);
    layoutIds.put(R.layout.dialog_changeterms_line, 12);
    // Indices 13 to 19, 22, 24 and 25 belong to layouts with more than one accepted tag. All
    // variants of such a layout share one index, so only the tag string decides which binding
    // class is built.
    layoutIds.put(R.layout.fragment_customer, 13);
    layoutIds.put(R.layout.fragment_customer_contact, 14);
    layoutIds.put(R.layout.fragment_customer_dealer, 15);
    layoutIds.put(R.layout.fragment_dealer, 16);
    layoutIds.put(R.layout.fragment_dealer_contact, 17);
    layoutIds.put(R.layout.fragment_invoice_charge, 18);
    layoutIds.put(R.layout.fragment_invoice_charges, 19);
    layoutIds.put(R.layout.fragment_invoice_header_info, 20);
    layoutIds.put(R.layout.fragment_invoice_header_totals, 21);
    layoutIds.put(R.layout.fragment_order_line, 22);
    layoutIds.put(R.layout.fragment_order_line_details, 23);
    layoutIds.put(R.layout.fragment_order_line_sc, 24);
    layoutIds.put(R.layout.fragment_product, 25);
    layoutIds.put(R.layout.line_orderline_field, 26);
    layoutIds.put(R.layout.list_barcodes, 27);
    layoutIds.put(R.layout.list_boxes, 28);
    layoutIds.put(R.layout.list_boxes_compact, 29);
    layoutIds.put(R.layout.list_brands, 30);
    layoutIds.put(R.layout.list_catalogue_favorites, 31);
    layoutIds.put(R.layout.list_catalogue_products, 32);
    layoutIds.put(R.layout.list_catalogues, 33);
    layoutIds.put(R.layout.list_categories, 34);
    layoutIds.put(R.layout.list_category_groups, 35);
    layoutIds.put(R.layout.list_charge_type, 36);
    layoutIds.put(R.layout.list_collections, 37);
    layoutIds.put(R.layout.list_countries, 38);
    layoutIds.put(R.layout.list_customer_contacts, 39);
    layoutIds.put(R.layout.list_customer_contacts_compact, 40);
    layoutIds.put(R.layout.list_customer_dealers, 41);
    layoutIds.put(R.layout.list_customers, 42);
    layoutIds.put(R.layout.list_customers_banks, 43);
    layoutIds.put(R.layout.list_customers_banks_compact, 44);
    layoutIds.put(R.layout.list_customers_products, 45);
    layoutIds.put(R.layout.list_datasources, 46);
    layoutIds.put(R.layout.list_dealer_banks, 47);
    layoutIds.put(R.layout.list_dealer_contacts, 48);
    layoutIds.put(R.layout.list_dealers, 49);
    // Index 50 is the last one routed to bindLayoutsGroupOne, because (50 - 1) / 50 = 0 in integer
    // division.
    layoutIds.put(R.layout.list_discounts, 50);
    // First index of the second block, since (51 - 1) / 50 = 1. Its case is in
    // bindLayoutsGroupTwo, and bindLayoutsGroupOne has no case for it.
    layoutIds.put(R.layout.list_discounts_compact, 51);
    layoutIds.put(R.layout.list_files, 52);
    layoutIds.put(R.layout.list_files_compact, 53);
    layoutIds.put(R.layout.list_invoicecharges, 54);
    layoutIds.put(R.layout.list_invoiceheaders, 55);
    layoutIds.put(R.layout.list_multiorderheaders, 56);
    layoutIds.put(R.layout.list_ordercustomers, 57);
    layoutIds.put(R.layout.list_orderdealers, 58);
    layoutIds.put(R.layout.list_orderheaders, 59);
    layoutIds.put(R.layout.list_orderlabels, 60);
    layoutIds.put(R.layout.list_orderlines_catalogue, 61);
    layoutIds.put(R.layout.list_orderlines_catalogue3, 62);
    layoutIds.put(R.layout.list_orderlines_default, 63);
    layoutIds.put(R.layout.list_orderlines_grid3, 64);
    layoutIds.put(R.layout.list_orderlines_grid4h, 65);
    layoutIds.put(R.layout.list_orderlines_grid4v, 66);
    layoutIds.put(R.layout.list_paymentmodes, 67);
    layoutIds.put(R.layout.list_paymentmodes_compact, 68);
    layoutIds.put(R.layout.list_preference_options, 69);
    layoutIds.put(R.layout.list_preferences, 70);
    layoutIds.put(R.layout.list_products, 71);
    layoutIds.put(R.layout.list_products_boxes, 72);
    layoutIds.put(R.layout.list_products_rates, 73);
    layoutIds.put(R.layout.list_rates, 74);
    layoutIds.put(R.layout.list_rates_compact, 75);
    layoutIds.put(R.layout.list_reportheaders, 76);
    layoutIds.put(R.layout.list_reportsort_field, 77);
    layoutIds.put(R.layout.list_series, 78);
    layoutIds.put(R.layout.list_series_compact, 79);
    layoutIds.put(R.layout.list_shippings, 80);
    layoutIds.put(R.layout.list_shippings_compact, 81);
    layoutIds.put(R.layout.list_sizescolours, 82);
    layoutIds.put(R.layout.list_subcategories, 83);
    // Highest index, and (84 - 1) / 50 = 1 still selects the second group. An index of 101 or more
    // would compute group 2, which getDataBinder has no case for, so it would get null back rather
    // than a binding.
    layoutIds.put(R.layout.list_zones, 84);
  }

  /**
   * Builds the binding for indices 1 through 50. mLocalFieldId is the index read from layoutIds,
   * not the layout int. mTag is the root view's tag, which getDataBinder has already checked is
   * non-null. Each test calls equals on a string literal with the tag as argument. So a tag that
   * is not a String, or that names another layout or folder, fails every test and reaches the
   * case's IllegalArgumentException, which reports the tag it received.
   */
  private final ViewDataBinding bindLayoutsGroupOne(DataBindingComponent bindingComponent, View view, int mLocalFieldId, Object mTag) {
    // Case labels must equal the values put in layoutIds. Renumbering one side without the other
    // sends a layout to a case whose tag strings do not match, and that case then throws.
    switch(mLocalFieldId) {
      case 1: {
        // The whole tag, including the folder prefix and the trailing _0, must match exactly and
        // case-sensitively; no part of it is trimmed or parsed.
        if ("layout/adapter_reportdetails_filter_0".equals(mTag)) {
          return new ReportFilterItemBinding2(bindingComponent, view);
        }
        // Throwing here keeps a known layout with an unexpected tag apart from a layout this
        // mapper does not know, for which getDataBinder returns null instead.
        throw new IllegalArgumentException("The tag for adapter_reportdetails_filter is invalid. Received: " + mTag);
      }
      case 2: {
        if ("layout/adapter_reportdetails_header_0".equals(mTag)) {
          return new ReportHeaderItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_reportdetails_header is invalid. Received: " + mTag);
      }
      case 3: {
        if ("layout/adapter_reportdetails_sort_0".equals(mTag)) {
          return new ReportSortBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_reportdetails_sort is invalid. Received: " + mTag);
      }
      case 4: {
        if ("layout/adapter_sizescolours_colours_0".equals(mTag)) {
          return new SizeColourItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_sizescolours_colours is invalid. Received: " + mTag);
      }
      case 5: {
        if ("layout/adapter_sizescolours_selected_0".equals(mTag)) {
          return new OrderLineSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_sizescolours_selected is invalid. Received: " + mTag);
      }
      case 6: {
        if ("layout/adapter_sizescolours_sizes_0".equals(mTag)) {
          return new CatalogueItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_sizescolours_sizes is invalid. Received: " + mTag);
      }
      case 7: {
        if ("layout/catalogue_view_composition_0".equals(mTag)) {
          return new ProductSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalogue_view_composition is invalid. Received: " + mTag);
      }
      case 8: {
        if ("layout/catalogue_view_product_0".equals(mTag)) {
          return new ProductCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalogue_view_product is invalid. Received: " + mTag);
      }
      case 9: {
        if ("layout/catalogue_view_root_0".equals(mTag)) {
          return new BannerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalogue_view_root is invalid. Received: " + mTag);
      }
      case 10: {
        if ("layout/catalogue_view_subroot_0".equals(mTag)) {
          return new ProductItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalogue_view_subroot is invalid. Received: " + mTag);
      }
      case 11: {
        if ("layout/dialog_changeterms_header_0".equals(mTag)) {
          return new OrderFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_changeterms_header is invalid. Received: " + mTag);
      }
      case 12: {
        if ("layout/dialog_changeterms_line_0".equals(mTag)) {
          return new ShipmentFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_changeterms_line is invalid. Received: " + mTag);
      }
      // Two tags share this layout, and each builds a different class. For example, a view tagged
      // "layout-sw500dp-land/fragment_customer_0" fails the first test and is caught by the
      // second.
      case 13: {
        if ("layout/fragment_customer_0".equals(mTag)) {
          return new CustomerDetailBinding2(bindingComponent, view);
        }
        // Reached only when the default tag did not match. A tag from any other folder, such as
        // plain sw500dp, falls through to the throw below.
        if ("layout-sw500dp-land/fragment_customer_0".equals(mTag)) {
          return new CustomerDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer is invalid. Received: " + mTag);
      }
      // Here the sw500dp tag is tested first, while case 15 tests the default tag first. The tags
      // are distinct exact strings, so the order of the tests never changes which class a given
      // tag produces.
      case 14: {
        if ("layout-sw500dp/fragment_customer_contact_0".equals(mTag)) {
          return new FragmentCustomerContactSw500dpBinding(bindingComponent, view);
        }
        if ("layout/fragment_customer_contact_0".equals(mTag)) {
          return new FragmentCustomerContactBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_contact is invalid. Received: " + mTag);
      }
      case 15: {
        if ("layout/fragment_customer_dealer_0".equals(mTag)) {
          return new FragmentCustomerDealerBinding(bindingComponent, view);
        }
        if ("layout-sw500dp/fragment_customer_dealer_0".equals(mTag)) {
          return new FragmentCustomerDealerSw500dpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_dealer is invalid. Received: " + mTag);
      }
      // Like case 13, this layout's wide variant is keyed by the sw500dp-land folder, not by
      // sw500dp. A view tagged from plain sw500dp matches neither test and throws.
      case 16: {
        if ("layout-sw500dp-land/fragment_dealer_0".equals(mTag)) {
          return new FragmentDealerSw500dpLandBinding(bindingComponent, view);
        }
        if ("layout/fragment_dealer_0".equals(mTag)) {
          return new FragmentDealerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dealer is invalid. Received: " + mTag);
      }
      case 17: {
        if ("layout-sw500dp/fragment_dealer_contact_0".equals(mTag)) {
          return new FragmentDealerContactSw500dpBinding(bindingComponent, view);
        }
        if ("layout/fragment_dealer_contact_0".equals(mTag)) {
          return new FragmentDealerContactBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dealer_contact is invalid. Received: " + mTag);
      }
      // An sw500dp tag builds InvoiceChargeTabletBinding, and the plain tag builds
      // InvoiceChargeBinding. A tag from any other folder, such as sw500dp-land, is not accepted
      // for this layout.
      case 18: {
        if ("layout/fragment_invoice_charge_0".equals(mTag)) {
          return new InvoiceChargeBinding(bindingComponent, view);
        }
        if ("layout-sw500dp/fragment_invoice_charge_0".equals(mTag)) {
          return new InvoiceChargeTabletBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_charge is invalid. Received: " + mTag);
      }
      // The only layout with three accepted tags: default, sw500dp and sw500dp-land, each with its
      // own class. A tag such as "layout-land/fragment_invoice_charges_0" matches none of them and
      // throws.
      case 19: {
        if ("layout/fragment_invoice_charges_0".equals(mTag)) {
          return new InvoiceChargesDetailedBinding(bindingComponent, view);
        }
        if ("layout-sw500dp/fragment_invoice_charges_0".equals(mTag)) {
          return new InvoiceChargesEmptyBinding(bindingComponent, view);
        }
        if ("layout-sw500dp-land/fragment_invoice_charges_0".equals(mTag)) {
          return new InvoiceChargesAppBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_charges is invalid. Received: " + mTag);
      }
      case 20: {
        if ("layout/fragment_invoice_header_info_0".equals(mTag)) {
          return new InvoiceHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_header_info is invalid. Received: " + mTag);
      }
      case 21: {
        if ("layout/fragment_invoice_header_totals_0".equals(mTag)) {
          return new InvoiceTotalsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_header_totals is invalid. Received: " + mTag);
      }
      // The sw500dp tag builds HeaderCardBinding and the default tag builds ToolbarPagerBinding.
      // The choice follows the tag string alone, whatever the class names suggest.
      case 22: {
        if ("layout-sw500dp/fragment_order_line_0".equals(mTag)) {
          return new HeaderCardBinding(bindingComponent, view);
        }
        if ("layout/fragment_order_line_0".equals(mTag)) {
          return new ToolbarPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_line is invalid. Received: " + mTag);
      }
      case 23: {
        if ("layout/fragment_order_line_details_0".equals(mTag)) {
          return new OrderLineDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_line_details is invalid. Received: " + mTag);
      }
      // This layout's variant is keyed by the layout-land folder rather than sw500dp, so the
      // accepted alternative tag starts with "layout-land/".
      case 24: {
        if ("layout-land/fragment_order_line_sc_0".equals(mTag)) {
          return new TabbedLayoutBinding(bindingComponent, view);
        }
        if ("layout/fragment_order_line_sc_0".equals(mTag)) {
          return new SplitLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_line_sc is invalid. Received: " + mTag);
      }
      // The default tag builds ProductDetailBindingImpl and the sw500dp-land tag builds
      // ProductDetailBinding. Two distinct classes serve the same index.
      case 25: {
        if ("layout/fragment_product_0".equals(mTag)) {
          return new ProductDetailBindingImpl(bindingComponent, view);
        }
        if ("layout-sw500dp-land/fragment_product_0".equals(mTag)) {
          return new ProductDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + mTag);
      }
      // From here to case 50, as in cases 1 to 12, each layout has a single accepted tag, so every
      // case is one test followed by its throw.
      case 26: {
        if ("layout/line_orderline_field_0".equals(mTag)) {
          return new OrderFieldSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for line_orderline_field is invalid. Received: " + mTag);
      }
      case 27: {
        if ("layout/list_barcodes_0".equals(mTag)) {
          return new BarcodeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_barcodes is invalid. Received: " + mTag);
      }
      case 28: {
        if ("layout/list_boxes_0".equals(mTag)) {
          return new BoxItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_boxes is invalid. Received: " + mTag);
      }
      case 29: {
        if ("layout/list_boxes_compact_0".equals(mTag)) {
          return new BoxSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_boxes_compact is invalid. Received: " + mTag);
      }
      case 30: {
        if ("layout/list_brands_0".equals(mTag)) {
          return new ListBrandsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_brands is invalid. Received: " + mTag);
      }
      case 31: {
        if ("layout/list_catalogue_favorites_0".equals(mTag)) {
          return new ListCatalogueFavoritesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_catalogue_favorites is invalid. Received: " + mTag);
      }
      case 32: {
        if ("layout/list_catalogue_products_0".equals(mTag)) {
          return new ListCatalogueProductsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_catalogue_products is invalid. Received: " + mTag);
      }
      case 33: {
        if ("layout/list_catalogues_0".equals(mTag)) {
          return new CatalogueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_catalogues is invalid. Received: " + mTag);
      }
      case 34: {
        if ("layout/list_categories_0".equals(mTag)) {
          return new CategoryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_categories is invalid. Received: " + mTag);
      }
      case 35: {
        if ("layout/list_category_groups_0".equals(mTag)) {
          return new CategoryGroupItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_category_groups is invalid. Received: " + mTag);
      }
      case 36: {
        if ("layout/list_charge_type_0".equals(mTag)) {
          return new ChargeTypeItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_charge_type is invalid. Received: " + mTag);
      }
      case 37: {
        if ("layout/list_collections_0".equals(mTag)) {
          return new CollectionItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_collections is invalid. Received: " + mTag);
      }
      case 38: {
        if ("layout/list_countries_0".equals(mTag)) {
          return new CountryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_countries is invalid. Received: " + mTag);
      }
      case 39: {
        if ("layout/list_customer_contacts_0".equals(mTag)) {
          return new CustomerContactItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customer_contacts is invalid. Received: " + mTag);
      }
      case 40: {
        if ("layout/list_customer_contacts_compact_0".equals(mTag)) {
          return new CustomerContactBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customer_contacts_compact is invalid. Received: " + mTag);
      }
      case 41: {
        if ("layout/list_customer_dealers_0".equals(mTag)) {
          return new CustomerDealerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customer_dealers is invalid. Received: " + mTag);
      }
      case 42: {
        if ("layout/list_customers_0".equals(mTag)) {
          return new CustomerEntryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customers is invalid. Received: " + mTag);
      }
      case 43: {
        if ("layout/list_customers_banks_0".equals(mTag)) {
          return new CustomerBankBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customers_banks is invalid. Received: " + mTag);
      }
      case 44: {
        if ("layout/list_customers_banks_compact_0".equals(mTag)) {
          return new BankEntryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customers_banks_compact is invalid. Received: " + mTag);
      }
      case 45: {
        if ("layout/list_customers_products_0".equals(mTag)) {
          return new CustomerProductsItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_customers_products is invalid. Received: " + mTag);
      }
      case 46: {
        if ("layout/list_datasources_0".equals(mTag)) {
          return new DatasourceItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_datasources is invalid. Received: " + mTag);
      }
      case 47: {
        if ("layout/list_dealer_banks_0".equals(mTag)) {
          return new DealerBankItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_dealer_banks is invalid. Received: " + mTag);
      }
      case 48: {
        if ("layout/list_dealer_contacts_0".equals(mTag)) {
          return new DealerContactItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_dealer_contacts is invalid. Received: " + mTag);
      }
      case 49: {
        if ("layout/list_dealers_0".equals(mTag)) {
          return new ListDealersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_dealers is invalid. Received: " + mTag);
      }
      case 50: {
        if ("layout/list_discounts_0".equals(mTag)) {
          return new ListDiscountsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_discounts is invalid. Received: " + mTag);
      }
    }
    // getDataBinder only passes indices 1 through 50 here, and each of them has a case. This null
    // is therefore reached only when the method is called with some other index.
    return null;
  }

  /**
   * Same contract as bindLayoutsGroupOne, for indices 51 through 84. Every case in this group
   * accepts exactly one tag, so each layout here has only the default folder variant.
   */
  private final ViewDataBinding bindLayoutsGroupTwo(DataBindingComponent bindingComponent, View view, int mLocalFieldId, Object mTag) {
    switch(mLocalFieldId) {
      case 51: {
        if ("layout/list_discounts_compact_0".equals(mTag)) {
          return new ListDiscountsCompactBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_discounts_compact is invalid. Received: " + mTag);
      }
      case 52: {
        if ("layout/list_files_0".equals(mTag)) {
          return new ListFilesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_files is invalid. Received: " + mTag);
      }
      case 53: {
        if ("layout/list_files_compact_0".equals(mTag)) {
          return new FileItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_files_compact is invalid. Received: " + mTag);
      }
      case 54: {
        if ("layout/list_invoicecharges_0".equals(mTag)) {
          return new InvoiceChargeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_invoicecharges is invalid. Received: " + mTag);
      }
      case 55: {
        if ("layout/list_invoiceheaders_0".equals(mTag)) {
          return new ListInvoiceheadersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_invoiceheaders is invalid. Received: " + mTag);
      }
      case 56: {
        if ("layout/list_multiorderheaders_0".equals(mTag)) {
          return new ListMultiorderheadersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_multiorderheaders is invalid. Received: " + mTag);
      }
      case 57: {
        if ("layout/list_ordercustomers_0".equals(mTag)) {
          return new OrderCustomerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_ordercustomers is invalid. Received: " + mTag);
      }
      case 58: {
        if ("layout/list_orderdealers_0".equals(mTag)) {
          return new OrderDealerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderdealers is invalid. Received: " + mTag);
      }
      case 59: {
        if ("layout/list_orderheaders_0".equals(mTag)) {
          return new OrderHeaderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderheaders is invalid. Received: " + mTag);
      }
      case 60: {
        if ("layout/list_orderlabels_0".equals(mTag)) {
          return new OrderLabelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlabels is invalid. Received: " + mTag);
      }
      case 61: {
        if ("layout/list_orderlines_catalogue_0".equals(mTag)) {
          return new ListOrderlinesCatalogueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_catalogue is invalid. Received: " + mTag);
      }
      // Tags that differ only by a trailing digit or letter, such as catalogue versus catalogue3
      // or grid4h versus grid4v, are told apart only because equals compares the full string.
      case 62: {
        if ("layout/list_orderlines_catalogue3_0".equals(mTag)) {
          return new ListOrderlinesCatalogue3Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_catalogue3 is invalid. Received: " + mTag);
      }
      case 63: {
        if ("layout/list_orderlines_default_0".equals(mTag)) {
          return new ListOrderlinesDefaultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_default is invalid. Received: " + mTag);
      }
      case 64: {
        if ("layout/list_orderlines_grid3_0".equals(mTag)) {
          return new ListOrderlinesGrid3Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_grid3 is invalid. Received: " + mTag);
      }
      case 65: {
        if ("layout/list_orderlines_grid4h_0".equals(mTag)) {
          return new ListOrderlinesGrid4hBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_grid4h is invalid. Received: " + mTag);
      }
      case 66: {
        if ("layout/list_orderlines_grid4v_0".equals(mTag)) {
          return new ListOrderlinesGrid4vBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_orderlines_grid4v is invalid. Received: " + mTag);
      }
      case 67: {
        if ("layout/list_paymentmodes_0".equals(mTag)) {
          return new ListPaymentmodesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_paymentmodes is invalid. Received: " + mTag);
      }
      case 68: {
        if ("layout/list_paymentmodes_compact_0".equals(mTag)) {
          return new ListPaymentmodesCompactBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_paymentmodes_compact is invalid. Received: " + mTag);
      }
      case 69: {
        if ("layout/list_preference_options_0".equals(mTag)) {
          return new ListPreferenceOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_preference_options is invalid. Received: " + mTag);
      }
      case 70: {
        if ("layout/list_preferences_0".equals(mTag)) {
          return new ListPreferencesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_preferences is invalid. Received: " + mTag);
      }
      case 71: {
        if ("layout/list_products_0".equals(mTag)) {
          return new ListProductsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_products is invalid. Received: " + mTag);
      }
      case 72: {
        if ("layout/list_products_boxes_0".equals(mTag)) {
          return new ProductBoxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_products_boxes is invalid. Received: " + mTag);
      }
      case 73: {
        if ("layout/list_products_rates_0".equals(mTag)) {
          return new ProductRateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_products_rates is invalid. Received: " + mTag);
      }
      case 74: {
        if ("layout/list_rates_0".equals(mTag)) {
          return new RateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_rates is invalid. Received: " + mTag);
      }
      case 75: {
        if ("layout/list_rates_compact_0".equals(mTag)) {
          return new RatePreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_rates_compact is invalid. Received: " + mTag);
      }
      case 76: {
        if ("layout/list_reportheaders_0".equals(mTag)) {
          return new ReportEntryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_reportheaders is invalid. Received: " + mTag);
      }
      case 77: {
        if ("layout/list_reportsort_field_0".equals(mTag)) {
          return new ReportFieldSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_reportsort_field is invalid. Received: " + mTag);
      }
      case 78: {
        if ("layout/list_series_0".equals(mTag)) {
          return new SerieItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_series is invalid. Received: " + mTag);
      }
      case 79: {
        if ("layout/list_series_compact_0".equals(mTag)) {
          return new SerieSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_series_compact is invalid. Received: " + mTag);
      }
      case 80: {
        if ("layout/list_shippings_0".equals(mTag)) {
          return new ShippingItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_shippings is invalid. Received: " + mTag);
      }
      case 81: {
        if ("layout/list_shippings_compact_0".equals(mTag)) {
          return new ShippingEntryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_shippings_compact is invalid. Received: " + mTag);
      }
      case 82: {
        if ("layout/list_sizescolours_0".equals(mTag)) {
          return new CatalogueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_sizescolours is invalid. Received: " + mTag);
      }
      case 83: {
        if ("layout/list_subcategories_0".equals(mTag)) {
          return new SubcategoryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_subcategories is invalid. Received: " + mTag);
      }
      case 84: {
        if ("layout/list_zones_0".equals(mTag)) {
          return new ZoneItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_zones is invalid. Received: " + mTag);
      }
    }
    // Indices 51 to 84 each have a case above. This null is reached only for an index outside that
    // range, which getDataBinder does not send here.
    return null;
  }

  /**
   * Returns the binding for a root view inflated from layoutId, or null when layoutId is not in
   * layoutIds. The view's tag, not layoutId, chooses among variants, so one layoutId can yield
   * different classes for views carrying different tags. For example, list_discounts_compact reads
   * back index 51, (51 - 1) / 50 = 1 selects bindLayoutsGroupTwo, and the tag must then equal
   * "layout/list_discounts_compact_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A missing key reads back as 0, which fails the check below and leads to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an unknown layout returns null even when its
      // view has no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag fails here, before any case is tried. This is
        // why the switch methods never receive a null tag.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups indices into blocks of 50 starting at 1, so 1 to 50 give 0 and 51
      // to 100 give 1. Subtracting 1 first keeps index 50 in the first block. Without it, 50 / 50
      // = 1 would send index 50 to bindLayoutsGroupTwo, which has no case 50, and the call would
      // return null.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          // The index, not layoutId, is passed on, because the case labels are the values stored
          // in layoutIds.
          return bindLayoutsGroupOne(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindLayoutsGroupTwo(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts not in layoutIds, and for any group number that has no case above.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. A null or empty array returns null
   * before any lookup. For a known layout only the first view's tag is examined, and if that tag
   * is null the same RuntimeException as in the single-view overload is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout int. A null tag and a tag that is not a key both
   * give 0. Several variant tags share one layout, so distinct tags can return the same value; the
   * three fragment_invoice_charges tags all return R.layout.fragment_invoice_charges.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null check before unboxing the Integer keeps a missing key from throwing
    // NullPointerException and turns it into 0 instead.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps an integer id to the property name stored in InnerBrLookup. SparseArray.get returns null
   * for any id outside 0 to 266, and that null is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding a new instance of the base adapters
   * mapper, so no list is shared between callers. The capacity of 1 matches the single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping this table in a nested class means its static initializer runs the first time sKeys is
   * read, not when the outer class is loaded. So the 267 puts are paid for only if
   * convertBrIdToString is actually called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 267 equals the number of keys, 0 through 266, so the table does not need to grow
     * while the initializer fills it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(267);

    static {
      // Id 0 maps to "_all". From here the ids run without gaps, and the names appear in ASCII
      // order, so uppercase sorts before lowercase. For example, grandTotal is 115 and grandtotal
      // is 116.
      sKeys.put(0, "_all");
      sKeys.put(1, "allowAllCustomers");
      sKeys.put(2, "allowPartialBoxes");
      sKeys.put(3, "auxtext1");
      sKeys.put(4, "auxtext2");
      sKeys.put(5, "auxtext3");
      sKeys.put(6, "auxtext4");
      sKeys.put(7, "auxtext5");
      sKeys.put(8, "auxtext6");
      sKeys.put(9, "auxtext7");
      sKeys.put(10, "auxtext8");
      sKeys.put(11, "available");
      sKeys.put(12, "backgroundColor");
      sKeys.put(13, "backgroundDrawable");
      sKeys.put(14, "badge");
      sKeys.put(15, "barcode");
      sKeys.put(16, "barcodes");
      sKeys.put(17, "bottom");
      sKeys.put(18, "boxId");
      sKeys.put(19, "boxName");
      sKeys.put(20, "boxOrUnassigned");
      sKeys.put(21, "boxUnitId");
      sKeys.put(22, "boxes");
      sKeys.put(23, "boxesSymbol");
      sKeys.put(24, "brandName");
      sKeys.put(25, "bulk");
      sKeys.put(26, "callbacks");
      sKeys.put(27, "categoryName");
      sKeys.put(28, "charge");
      sKeys.put(29, "charged");
      sKeys.put(30, "chargesPending");
      sKeys.put(31, "checked");
      sKeys.put(32, "city");
      sKeys.put(33, "clearDrawable");
      sKeys.put(34, "code");
      sKeys.put(35, "codeAux");
      sKeys.put(36, "collectionName");
      sKeys.put(37, "colorCode");
      sKeys.put(38, "colourId");
      sKeys.put(39, "colourName");
      sKeys.put(40, "compositionId");
      sKeys.put(41, "config");
      sKeys.put(42, "contact");
      sKeys.put(43, "cost");
      sKeys.put(44, "costPrice");
      sKeys.put(45, "countryName");
      sKeys.put(46, "currency");
      sKeys.put(47, "currencySymbol");
      sKeys.put(48, "currentPrice");
      sKeys.put(49, "customer");
      sKeys.put(50, "customerBankIban");
      sKeys.put(51, "customerBankId");
      sKeys.put(52, "customerBankName");
      sKeys.put(53, "customerCode");
      sKeys.put(54, "customerContactId");
      sKeys.put(55, "customerContactName");
      sKeys.put(56, "customerId");
      sKeys.put(57, "customerName");
      sKeys.put(58, "customerOrderCode");
      sKeys.put(59, "customerOrderDate");
      sKeys.put(60, "date");
      sKeys.put(61, "dateAvailable");
      sKeys.put(62, "dateCharge");
      sKeys.put(63, "dateChargeText");
      sKeys.put(64, "dateCreated");
      sKeys.put(65, "dateDocument");
      sKeys.put(66, "dateDocumentText");
      sKeys.put(67, "dateExported");
      sKeys.put(68, "dateInvoiceText");
      sKeys.put(69, "dateLocalUpdated");
      sKeys.put(70, "dateOrder");
      sKeys.put(71, "dateSentCustomer");
      sKeys.put(72, "dateSentDealer");
      sKeys.put(73, "dateStatus");
      sKeys.put(74, "dealer");
      sKeys.put(75, "dealerId");
      sKeys.put(76, "dealerName");
      sKeys.put(77, "defaultDrawable");
      sKeys.put(78, "deletedCount");
      sKeys.put(79, "deletedImport");
      sKeys.put(80, "demoDatasource");
      sKeys.put(81, "deposit");
      sKeys.put(82, "description");
      sKeys.put(83, "details");
      sKeys.put(84, "dimenName");
      sKeys.put(85, "dimenTextColor");
      sKeys.put(86, "discount1");
      sKeys.put(87, "discount1Dep");
      sKeys.put(88, "discount2");
      sKeys.put(89, "discount2Dep");
      sKeys.put(90, "discountAmount");
      sKeys.put(91, "discountEarly");
      sKeys.put(92, "discountEarlyDep");
      sKeys.put(93, "discountEarlyPayment");
      sKeys.put(94, "discountId");
      sKeys.put(95, "discountName");
      sKeys.put(96, "discounts");
      sKeys.put(97, "discountsAmount");
      sKeys.put(98, "discountsPrefix");
      sKeys.put(99, "drawable");
      sKeys.put(100, "email");
      sKeys.put(101, "email1");
      sKeys.put(102, "email2");
      sKeys.put(103, "expandIcon");
      sKeys.put(104, "expanded");
      sKeys.put(105, "exportedCount");
      sKeys.put(106, "exportedImport");
      sKeys.put(107, "favorite");
      sKeys.put(108, "favoriteColor");
      sKeys.put(109, "favoritesVisibility");
      sKeys.put(110, "fax1");
      sKeys.put(111, "fax2");
      sKeys.put(112, "fieldName");
      sKeys.put(113, "freeAmount");
      sKeys.put(114, "fullName");
      // grandTotal and grandtotal differ only by case. The lookup is by integer id, so they are
      // separate entries with separate ids.
      sKeys.put(115, "grandTotal");
      sKeys.put(116, "grandtotal");
      sKeys.put(117, "hasImage");
      sKeys.put(118, "hasImageDrawable");
      sKeys.put(119, "hasOrder");
      sKeys.put(120, "header");
      sKeys.put(121, "iban");
      sKeys.put(122, "id");
      sKeys.put(123, "image");
      sKeys.put(124, "imageLoader");
      sKeys.put(125, "imageMapUrl");
      sKeys.put(126, "imageUrl");
      sKeys.put(127, "imageVisibility");
      sKeys.put(128, "info");
      sKeys.put(129, "invoiceHeaderId");
      sKeys.put(130, "isDefault");
      sKeys.put(131, "isDefaultDrawable");
      sKeys.put(132, "isDeposit");
      sKeys.put(133, "isEditable");
      sKeys.put(134, "isFiltered");
      sKeys.put(135, "isSorted");
      sKeys.put(136, "isToggle");
      sKeys.put(137, "item");
      sKeys.put(138, "itemHeight");
      sKeys.put(139, "itemWidth");
      sKeys.put(140, "label");
      sKeys.put(141, "labelId");
      sKeys.put(142, "labelName");
      sKeys.put(143, "lastDownload");
      sKeys.put(144, "lastDownloadTextColor");
      sKeys.put(145, "latitude");
      sKeys.put(146, "line");
      sKeys.put(147, "location");
      sKeys.put(148, "longitude");
      sKeys.put(149, "map");
      // multiOrder (150) and multiorder (152) are likewise distinct names. multiOrderId (151) sits
      // between them because 'O' sorts before 'o'.
      sKeys.put(150, "multiOrder");
      sKeys.put(151, "multiOrderId");
      sKeys.put(152, "multiorder");
      sKeys.put(153, "name");
      sKeys.put(154, "nameOrTypeName");
      sKeys.put(155, "newCustomerInfo");
      sKeys.put(156, "nif");
      sKeys.put(157, "noExportedCount");
      sKeys.put(158, "noExportedImport");
      sKeys.put(159, "notes");
      sKeys.put(160, "numLines");
      sKeys.put(161, "obj");
      sKeys.put(162, "opened");
      sKeys.put(163, "openedCount");
      sKeys.put(164, "openedImport");
      sKeys.put(165, "orderAllVisibility");
      sKeys.put(166, "orderHeaderId");
      sKeys.put(167, "orderId");
      sKeys.put(168, "orderNotes");
      sKeys.put(169, "ordered");
      sKeys.put(170, "pOBox");
      sKeys.put(171, "paymentmodeId");
      sKeys.put(172, "paymentmodeName");
      sKeys.put(173, "paymentmodeOrUnassigned");
      sKeys.put(174, "paymentmodePrefix");
      sKeys.put(175, "pending");
      sKeys.put(176, "phone");
      sKeys.put(177, "phone1");
      sKeys.put(178, "phone2");
      sKeys.put(179, "placeholder");
      sKeys.put(180, "placeholderBack");
      sKeys.put(181, "placeholderBig");
      sKeys.put(182, "postalCode");
      sKeys.put(183, "price");
      sKeys.put(184, "priceMargin");
      sKeys.put(185, "pricemod");
      sKeys.put(186, "product");
      sKeys.put(187, "productCode");
      sKeys.put(188, "productId");
      sKeys.put(189, "productName");
      sKeys.put(190, "qRCode");
      sKeys.put(191, "qRCodeVisibility");
      sKeys.put(192, "rateId");
      sKeys.put(193, "rateName");
      sKeys.put(194, "rateOrUnassigned");
      sKeys.put(195, "ratePriceId");
      sKeys.put(196, "ratesSymbol");
      sKeys.put(197, "relation");
      sKeys.put(198, "relationCode");
      sKeys.put(199, "retailPrice");
      sKeys.put(200, "risk");
      sKeys.put(201, "rootId");
      sKeys.put(202, "searchText");
      sKeys.put(203, "selectedProduct");
      sKeys.put(204, "sendedCustomer");
      sKeys.put(205, "sendedDealer");
      sKeys.put(206, "sendedDrawable");
      sKeys.put(207, "serieId");
      sKeys.put(208, "serieName");
      sKeys.put(209, "shippingAmount");
      sKeys.put(210, "shippingCost");
      sKeys.put(211, "shippingFreeAmount");
      sKeys.put(212, "shippingId");
      sKeys.put(213, "shippingName");
      sKeys.put(214, "shippingType");
      sKeys.put(215, "size");
      sKeys.put(216, "sizeId");
      sKeys.put(217, "sizeName");
      sKeys.put(218, "smallInfo");
      sKeys.put(219, "state");
      sKeys.put(220, "status");
      sKeys.put(221, "statusBadge");
      sKeys.put(222, "stock");
      sKeys.put(223, "stockDown");
      sKeys.put(224, "stockMin");
      sKeys.put(225, "street");
      sKeys.put(226, "subcategoryName");
      sKeys.put(227, "subtotal");
      sKeys.put(228, "subtotalDiscount");
      sKeys.put(229, "taxId");
      sKeys.put(230, "taxName");
      sKeys.put(231, "taxesAmount");
      sKeys.put(232, "taxesType");
      sKeys.put(233, "textAvailable");
      sKeys.put(234, "textBackgroundColor");
      sKeys.put(235, "textColor");
      sKeys.put(236, "title");
      sKeys.put(237, "total");
      sKeys.put(238, "totalCount");
      sKeys.put(239, "totalImport");
      sKeys.put(240, "totalInvoiced");
      sKeys.put(241, "tradename");
      sKeys.put(242, "tradenameVisibility");
      sKeys.put(243, "type");
      sKeys.put(244, "typeCharge");
      sKeys.put(245, "typeName");
      sKeys.put(246, "units");
      sKeys.put(247, "unitsInvoiced");
      sKeys.put(248, "unitsOrZero");
      sKeys.put(249, "unitsPurchased");
      sKeys.put(250, "unitsReserved");
      sKeys.put(251, "unitsSymbol");
      sKeys.put(252, "upperLeft");
      sKeys.put(253, "upperRight");
      sKeys.put(254, "useSizesColours");
      sKeys.put(255, "useStats");
      sKeys.put(256, "useStock");
      sKeys.put(257, "user");
      sKeys.put(258, "utils");
      sKeys.put(259, "value");
      sKeys.put(260, "values");
      sKeys.put(261, "viewOrder");
      sKeys.put(262, "web");
      sKeys.put(263, "webPassword");
      sKeys.put(264, "webUser");
      sKeys.put(265, "weight");
      // 266 is the highest id. Any larger id, or a negative one, makes convertBrIdToString return
      // null.
      sKeys.put(266, "zoneName");
    }
  }

  /**
   * Backs getLayoutId with tag strings as keys. Unlike layoutIds it holds one key per variant tag:
   * 84 layouts plus 9 layouts with one extra tag and 1 layout with two extra tags give 95 keys.
   * Like InnerBrLookup, it is filled the first time sKeys is read.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds 95 up to 128 buckets, with a resize threshold of 96 at the default load
     * factor of 0.75. All 95 keys therefore fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(95);

    static {
      // Each key is the exact string that some case compares against, so any tag accepted by
      // getDataBinder also resolves here, to the layout int that selected that case.
      sKeys.put("layout/adapter_reportdetails_filter_0", R.layout.adapter_reportdetails_filter);
      sKeys.put("layout/adapter_reportdetails_header_0", R.layout.adapter_reportdetails_header);
      sKeys.put("layout/adapter_reportdetails_sort_0", R.layout.adapter_reportdetails_sort);
      sKeys.put("layout/adapter_sizescolours_colours_0", R.layout.adapter_sizescolours_colours);
      sKeys.put("layout/adapter_sizescolours_selected_0", R.layout.adapter_sizescolours_selected);
      sKeys.put("layout/adapter_sizescolours_sizes_0", R.layout.adapter_sizescolours_sizes);
      sKeys.put("layout/catalogue_view_composition_0", R.layout.catalogue_view_composition);
      sKeys.put("layout/catalogue_view_product_0", R.layout.catalogue_view_product);
      sKeys.put("layout/catalogue_view_root_0", R.layout.catalogue_view_root);
      sKeys.put("layout/catalogue_view_subroot_0", R.layout.catalogue_view_subroot);
      sKeys.put("layout/dialog_changeterms_header_0", R.layout.dialog_changeterms_header);
      sKeys.put("layout/dialog_changeterms_line_0", R.layout.dialog_changeterms_line);
      // Both fragment_customer tags map to the same layout int, so this direction does not keep
      // track of which variant a tag came from.
      sKeys.put("layout/fragment_customer_0", R.layout.fragment_customer);
      sKeys.put("layout-sw500dp-land/fragment_customer_0", R.layout.fragment_customer);
      sKeys.put("layout-sw500dp/fragment_customer_contact_0", R.layout.fragment_customer_contact);
      sKeys.put("layout/fragment_customer_contact_0", R.layout.fragment_customer_contact);
      sKeys.put("layout/fragment_customer_dealer_0", R.layout.fragment_customer_dealer);
      sKeys.put("layout-sw500dp/fragment_customer_dealer_0", R.layout.fragment_customer_dealer);
      sKeys.put("layout-sw500dp-land/fragment_dealer_0", R.layout.fragment_dealer);
      sKeys.put("layout/fragment_dealer_0", R.layout.fragment_dealer);
      sKeys.put("layout-sw500dp/fragment_dealer_contact_0", R.layout.fragment_dealer_contact);
      sKeys.put("layout/fragment_dealer_contact_0", R.layout.fragment_dealer_contact);
      sKeys.put("layout/fragment_invoice_charge_0", R.layout.fragment_invoice_charge);
      sKeys.put("layout-sw500dp/fragment_invoice_charge_0", R.layout.fragment_invoice_charge);
      // All three fragment_invoice_charges tags map to one layout int, matching the three tests in
      // case 19.
      sKeys.put("layout/fragment_invoice_charges_0", R.layout.fragment_invoice_charges);
      sKeys.put("layout-sw500dp/fragment_invoice_charges_0", R.layout.fragment_invoice_charges);
      sKeys.put("layout-sw500dp-land/fragment_invoice_charges_0", R.layout.fragment_invoice_charges);
      sKeys.put("layout/fragment_invoice_header_info_0", R.layout.fragment_invoice_header_info);
      sKeys.put("layout/fragment_invoice_header_totals_0", R.layout.fragment_invoice_header_totals);
      sKeys.put("layout-sw500dp/fragment_order_line_0", R.layout.fragment_order_line);
      sKeys.put("layout/fragment_order_line_0", R.layout.fragment_order_line);
      sKeys.put("layout/fragment_order_line_details_0", R.layout.fragment_order_line_details);
      // The layout-land key matches the tag tested first in case 24. Dropping it would make
      // getLayoutId return 0 for views tagged from that folder.
      sKeys.put("layout-land/fragment_order_line_sc_0", R.layout.fragment_order_line_sc);
      sKeys.put("layout/fragment_order_line_sc_0", R.layout.fragment_order_line_sc);
      sKeys.put("layout/fragment_product_0", R.layout.fragment_product);
      sKeys.put("layout-sw500dp-land/fragment_product_0", R.layout.fragment_product);
      sKeys.put("layout/line_orderline_field_0", R.layout.line_orderline_field);
      sKeys.put("layout/list_barcodes_0", R.layout.list_barcodes);
      sKeys.put("layout/list_boxes_0", R.layout.list_boxes);
      sKeys.put("layout/list_boxes_compact_0", R.layout.list_boxes_compact);
      sKeys.put("layout/list_brands_0", R.layout.list_brands);
      sKeys.put("layout/list_catalogue_favorites_0", R.layout.list_catalogue_favorites);
      sKeys.put("layout/list_catalogue_products_0", R.layout.list_catalogue_products);
      sKeys.put("layout/list_catalogues_0", R.layout.list_catalogues);
      sKeys.put("layout/list_categories_0", R.layout.list_categories);
      sKeys.put("layout/list_category_groups_0", R.layout.list_category_groups);
      sKeys.put("layout/list_charge_type_0", R.layout.list_charge_type);
      sKeys.put("layout/list_collections_0", R.layout.list_collections);
      sKeys.put("layout/list_countries_0", R.layout.list_countries);
      sKeys.put("layout/list_customer_contacts_0", R.layout.list_customer_contacts);
      sKeys.put("layout/list_customer_contacts_compact_0", R.layout.list_customer_contacts_compact);
      sKeys.put("layout/list_customer_dealers_0", R.layout.list_customer_dealers);
      sKeys.put("layout/list_customers_0", R.layout.list_customers);
      sKeys.put("layout/list_customers_banks_0", R.layout.list_customers_banks);
      sKeys.put("layout/list_customers_banks_compact_0", R.layout.list_customers_banks_compact);
      sKeys.put("layout/list_customers_products_0", R.layout.list_customers_products);
      sKeys.put("layout/list_datasources_0", R.layout.list_datasources);
      sKeys.put("layout/list_dealer_banks_0", R.layout.list_dealer_banks);
      sKeys.put("layout/list_dealer_contacts_0", R.layout.list_dealer_contacts);
      sKeys.put("layout/list_dealers_0", R.layout.list_dealers);
      sKeys.put("layout/list_discounts_0", R.layout.list_discounts);
      sKeys.put("layout/list_discounts_compact_0", R.layout.list_discounts_compact);
      sKeys.put("layout/list_files_0", R.layout.list_files);
      sKeys.put("layout/list_files_compact_0", R.layout.list_files_compact);
      sKeys.put("layout/list_invoicecharges_0", R.layout.list_invoicecharges);
      sKeys.put("layout/list_invoiceheaders_0", R.layout.list_invoiceheaders);
      sKeys.put("layout/list_multiorderheaders_0", R.layout.list_multiorderheaders);
      sKeys.put("layout/list_ordercustomers_0", R.layout.list_ordercustomers);
      sKeys.put("layout/list_orderdealers_0", R.layout.list_orderdealers);
      sKeys.put("layout/list_orderheaders_0", R.layout.list_orderheaders);
      sKeys.put("layout/list_orderlabels_0", R.layout.list_orderlabels);
      sKeys.put("layout/list_orderlines_catalogue_0", R.layout.list_orderlines_catalogue);
      sKeys.put("layout/list_orderlines_catalogue3_0", R.layout.list_orderlines_catalogue3);
      sKeys.put("layout/list_orderlines_default_0", R.layout.list_orderlines_default);
      sKeys.put("layout/list_orderlines_grid3_0", R.layout.list_orderlines_grid3);
      sKeys.put("layout/list_orderlines_grid4h_0", R.layout.list_orderlines_grid4h);
      sKeys.put("layout/list_orderlines_grid4v_0", R.layout.list_orderlines_grid4v);
      sKeys.put("layout/list_paymentmodes_0", R.layout.list_paymentmodes);
      sKeys.put("layout/list_paymentmodes_compact_0", R.layout.list_paymentmodes_compact);
      sKeys.put("layout/list_preference_options_0", R.layout.list_preference_options);
      sKeys.put("layout/list_preferences_0", R.layout.list_preferences);
      sKeys.put("layout/list_products_0", R.layout.list_products);
      sKeys.put("layout/list_products_boxes_0", R.layout.list_products_boxes);
      sKeys.put("layout/list_products_rates_0", R.layout.list_products_rates);
      sKeys.put("layout/list_rates_0", R.layout.list_rates);
      sKeys.put("layout/list_rates_compact_0", R.layout.list_rates_compact);
      sKeys.put("layout/list_reportheaders_0", R.layout.list_reportheaders);
      sKeys.put("layout/list_reportsort_field_0", R.layout.list_reportsort_field);
      sKeys.put("layout/list_series_0", R.layout.list_series);
      sKeys.put("layout/list_series_compact_0", R.layout.list_series_compact);
      sKeys.put("layout/list_shippings_0", R.layout.list_shippings);
      sKeys.put("layout/list_shippings_compact_0", R.layout.list_shippings_compact);
      sKeys.put("layout/list_sizescolours_0", R.layout.list_sizescolours);
      sKeys.put("layout/list_subcategories_0", R.layout.list_subcategories);
      // Last key. A layout added to layoutIds with its own case also needs its tag strings put
      // here, or getLayoutId returns 0 for them.
      sKeys.put("layout/list_zones_0", R.layout.list_zones);
    }
  }
}
