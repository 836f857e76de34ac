/*
 * Builds and positions a popup of quick quantity actions for one order line or for a group of size
 * and colour lines. bindOrder chooses the action rows from the first non-empty catalogue_items
 * query, fills the layout's fixed row slots and measures the result. The show methods then use
 * that measured size to place the popup and fill in the unit and value totals. Row and icon views
 * carry an Object[] tag of an action code and a value, which onActionClick posts through
 * SharedClientHolder's client. For orders that list customers, a customer list is loaded per line,
 * and applyToCustomers and onItemChanged change each customer's quantities using the ids stored by
 * setCustomers.
 */
package com.brinerex.sellforge.catalogue.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.OrderCustomerEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.catalogue.events.CataloguePopupEvent;
import com.brinerex.sellforge.orders.adapters.OrderCustomersListAdapter;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Popup of catalogue actions for an order line. Its rows and icons are configured per dealer from
 * catalogue_items, and clicks are posted as CataloguePopupEvent events.
 */
public class CatalogueActionsPopup extends PopupWindow implements RecyclerListListeners.SimpleItemListener {
  /**
   * Decimal scale for unit amounts of the bound dealer, used for row values and zero totals; stays
   * 0 until bindOrder rebuilds.
   */
  private int unitDecimals = 0;
  /**
   * Scale used only for the zero value total shown when there is no line.
   */
  private int boxDecimals = 0;
  /**
   * Stored by setCustomers and passed unchanged to every OrderCustomerEntry call in
   * applyToCustomers and onItemChanged; all three are zero until setCustomers runs.
   */
  private long sizeId = 0l;
  private long colourId = 0l;
  private long styleId = 0l;
  /**
   * Order from the last bindOrder call; it is replaced even when the layout is not rebuilt.
   */
  private OrderEntry order;
  /**
   * Dealer of the last rebuild, compared on each bind to decide whether rows must be rebuilt.
   */
  private long dealerId;
  private boolean unitsMode;

  /**
   * Snapshot of AppGlobal.lastRecordId != 0 taken at the last rebuild; a change in it forces the
   * next bind to rebuild.
   */
  private boolean multiDealer;

  /**
   * Status bar height in pixels, or 0 when the platform resource is not found; added to y in
   * positionPopup for every gravity except 2 and 3.
   */
  private int statusBarHeight;
  /**
   * Natural size measured at the end of a rebuild; both stay 0 before the first rebuild, so
   * positioning then neither centres nor flips the popup.
   */
  private int contentHeight;
  private int contentWidth;
  /**
   * Display height, used by positionPopup to move the popup above its point when it would run off
   * the bottom.
   */
  private int screenHeight;

  private CardView mainCard;
  private FloatingActionButton editButton;
  private ImageView changeTermsIcon;
  private ImageView productInfoIcon;

  private TextView totalUnitsText;
  private TextView totalValueText;
  private View infoBackground;

  private View allCustomersHeader;
  private View customersHeader;
  private RecyclerView customersList;
  private OrderCustomersListAdapter customersAdapter;
  /**
   * Bottom labels of rows bound with tag code 2 or 4; cleared on each rebuild and rewritten by the
   * totals methods.
   */
  private ArrayList<TextView> customerLabels;


  /**
   * The context is cast to BaseActivity to reach its image cache whenever the layout has a
   * customersList, so it must be one.
   */
  public CatalogueActionsPopup(Context context, ViewGroup mainLayout) {
    super(LayoutInflater.from(context).inflate(R.layout.catalogue_actions2, mainLayout, false), ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);

    int resourceId;

    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
    // does not exist.
    resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

    View popupView = getContentView();
    if (resourceId > 0) {
      this.statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    }

    if (wm != null) {
      wm.getDefaultDisplay().getSize(size);
      this.screenHeight = size.y;
    }

    // Outside touch together with a background drawable lets a tap outside the popup dismiss it.
    this.setOutsideTouchable(true);
    this.setBackgroundDrawable(new BitmapDrawable());
    this.dealerId = 0;

    this.mainCard = popupView.findViewById(R.id.mainCard);

    this.editButton = popupView.findViewById(R.id.editLine);
    this.changeTermsIcon = popupView.findViewById(R.id.changeTerms);
    this.productInfoIcon = popupView.findViewById(R.id.productInfo);

    this.totalUnitsText = popupView.findViewById(R.id.infoA);
    this.totalValueText = popupView.findViewById(R.id.infoB);
    this.infoBackground = popupView.findViewById(R.id.infoBackground);

    this.allCustomersHeader = popupView.findViewById(R.id.headerAllCustomers);
    this.customersHeader = popupView.findViewById(R.id.headerCustomers);
    this.customersList = popupView.findViewById(R.id.customersList);
    this.customerLabels = new ArrayList<>();

    // bindOrder, setCustomers and applyToCustomers all use the adapter, so the layout is expected
    // to include customersList.
    if (this.customersList != null) {
      // This popup is passed as the adapter's item listener, so taps inside customer rows arrive
      // in onItemChanged.
      this.customersAdapter = new OrderCustomersListAdapter(new FlexibleSelector(true),
        ((BaseActivity)context).getImageCache(), this, 0);

      this.customersList.setLayoutManager(new LinearLayoutManager(context));
      this.customersList.addItemDecoration(new DividerItemDecoration(context));
      this.customersList.setAdapter(this.customersAdapter);
    }
  }

  /**
   * Call after bindOrder, because placement uses the size measured there. The position array is
   * changed in place, so afterwards the caller's array holds the final top-left corner.
   */
  public void showForLine(View anchor, int[] position, int gravity, boolean bringToFront, OrderLine2 line, boolean tintBackground) {
    positionPopup(position, gravity, bringToFront);
    updateTotalsForLine(anchor.getContext(), line);

    if (this.mainCard != null) {
      if (tintBackground) {
        this.mainCard.setCardBackgroundColor(Color.parseColor("#92ffffff"));
      } else {
        this.mainCard.setCardBackgroundColor(Color.WHITE);
      }
    }

    // TOP|START makes the changed position the popup's top-left corner within the anchor's window.
    super.showAtLocation(anchor, Gravity.TOP|Gravity.START, position[0], position[1]);
  }

  /**
   * Same flow as showForLine, but the totals are summed over all the given lines.
   */
  public void showForSizesColours(View anchor, int[] position, int gravity, boolean bringToFront, ArrayList<OrderLineSizesColoursEntry> lines, boolean tintBackground) {
    positionPopup(position, gravity, bringToFront);
    updateTotalsForLines(anchor.getContext(), lines);

    if (this.mainCard != null) {
      if (tintBackground) {
        this.mainCard.setCardBackgroundColor(Color.parseColor("#92ffffff"));
      } else {
        this.mainCard.setCardBackgroundColor(Color.WHITE);
      }
    }

    super.showAtLocation(anchor, Gravity.TOP|Gravity.START, position[0], position[1]);
  }

  public void bindOrder(OrderEntry order) {
    String dealerCode;
    ViewGroup rootLayout;
    View button;
    NamedCursor cursor = null;
    boolean showTerms = false;
    boolean showEdit = false;
    boolean showInfo = false;
    int count = 0;
    ArrayList<ActionRow> newRows;
    View.OnClickListener listener;
    Object value;
    String label;
    int color;
    VectorDrawableCompat icon;
    Context context;
    String valueStr;
    int size;
    String[] query = new String[4];
    // Compared by reference, so an equal order held in a new object still triggers a rebuild.
    OrderEntry previousOrder = this.order;

    this.order = order;

    // Rows, icons and measurements are rebuilt only when a non-null order differs from the previous
    // one, its dealer changes or the multi-dealer state flips; otherwise the layout from the
    // previous bind is kept and only the order reference is replaced.
    if (order != null && (this.dealerId != order.getDealerId() || order != previousOrder || this.multiDealer != (AppGlobal.lastRecordId != 0))) {
      // Strings, colours and icons for the rows are resolved against the application context.
      context = AppGlobal.getAppContext();
      rootLayout = getContentView().findViewById(R.id.mainLayout);
      newRows = new ArrayList<>();
      // Cleared because bindRow adds the labels again for every bound row.
      this.customerLabels.clear();

      this.dealerId = order.getDealerId();
      this.multiDealer = AppGlobal.lastRecordId != 0;

      this.unitDecimals = AppUtils.decimals.getDealerDecimals(this.dealerId, 2);
      this.boxDecimals = AppUtils.decimals.getDealerDecimals(this.dealerId, 0);

      // One listener is shared by the rows and icons; the action is read from the clicked view's
      // tag.
      listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onActionClick(v);
        }
      };

      dealerCode = AppUtils.database.selectString("dealers", "code", "id", this.dealerId);

      // Four lookups, from most to least specific: this user and dealer, this user for any dealer,
      // any user for this dealer, and neither. The first query that returns rows is used.
      query[0] = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = '"+escapeSql(dealerCode)+"' AND location = 10 ORDER BY vieworder";
      query[1] = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = '' AND location = 10 ORDER BY vieworder";
      query[2] = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE user_code = '' AND dealer_code = '"+escapeSql(dealerCode)+"' AND location = 10 ORDER BY vieworder";
      query[3] = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE user_code = '' AND dealer_code = '' AND location = 10 ORDER BY vieworder";

      // A non-empty cursor is kept open for reading; an empty one is closed and cleared. If all
      // four are empty, cursor ends as null and the default rows are used.
      for (int i=0; i<4; i++) {
        cursor = AppUtils.database.queryRow(query[i]);
        if (cursor != null && cursor.getCount() != 0) {
          break;
        } else if (cursor != null) {
          cursor.close();
          cursor = null;
        }
      }

      // Generate rows
      if (cursor != null) {
        // Reads from the cursor's current position to its end, one catalogue item at a time in
        // vieworder.
        while (!cursor.isAfterLast()) {
          switch (cursor.readInt("type")) {
            case 21:
              // Type 21 asks for the change-terms icon; with the showChangeTerms setting off,
              // multi-dealer mode hides it.
              showTerms = true;

              if (AppUtils.settings.showChangeTerms) {
                showTerms = true;
              } else if (this.multiDealer) {
                // Hidden in multi dealer mode
                showTerms = false;
              }

              break;

            case 8:
              showInfo = true;
              break;

            case 20:
              // Show edit icon only if is single dealer mode.
              showEdit = !this.multiDealer;
              break;

            // The item's prefix is matched against this dealer's box codes. A row is added only
            // when a box id above 0 is found, and it carries that id as its value.
            case 9:
            case 10:
              // Is combo box
              int key = AppUtils.database.selectInteger("boxes", "id", new String[] {"dealers_id", "code"},
                new String[] { String.valueOf(this.dealerId), cursor.readString("prefix") }, 0);

              if (key > 0) {
                // The first twelve children of mainLayout serve as row slots, and each added row
                // takes the id of the next slot in order.
                newRows.add(new ActionRow(cursor.readInt("type"), key, rootLayout.getChildAt(count).getId()));
                count++;
              }
              break;

            default:
              // Other types keep their datatype as the row value; for example, type 1 with
              // datatype 5 becomes a "+5" box button.
              newRows.add(new ActionRow(cursor.readInt("type"), cursor.readInt("datatype"), rootLayout.getChildAt(count).getId()));
              count++;
              break;
          }

          cursor.moveToNext();
        }

        cursor.close();
      }

      // When nothing is configured, or no combo box matched, the popup falls back to +1 and -1 box
      // rows (types 1 and 2 with value 1).
      if (newRows.size() == 0) {
        // Add default rows
        newRows.add(new ActionRow(1, 1, rootLayout.getChildAt(count).getId()));
        count++;

        newRows.add(new ActionRow(2, 1, rootLayout.getChildAt(count).getId()));
        count++;

        // Override settings
        showInfo = false;
        showEdit = !this.multiDealer;
      }

      // Enable/Disable rows based on number of items
      for (int i=0; i<12; i++) {
        if (i < count) {
          rootLayout.getChildAt(i).setVisibility(View.VISIBLE);
        } else {
          rootLayout.getChildAt(i).setVisibility(View.GONE);
        }
      }

      if (this.changeTermsIcon != null) {
        if (showTerms) {
          this.changeTermsIcon.setOnClickListener(listener);
          // The tag supplies the action code posted on click. A null tag marks the icon as
          // unbound, which positionPopup reads to decide whether to show it again.
          this.changeTermsIcon.setTag(new Object[] { 8, 0 });
          this.changeTermsIcon.setVisibility(View.VISIBLE);
        } else {
          this.changeTermsIcon.setTag(null);
          this.changeTermsIcon.setVisibility(View.GONE);
        }
      }

      if (this.productInfoIcon != null) {
        if (showInfo) {
          this.productInfoIcon.setOnClickListener(listener);
          this.productInfoIcon.setTag(new Object[] { 6, 0 });
          this.productInfoIcon.setVisibility(View.VISIBLE);
        } else {
          this.productInfoIcon.setTag(null);
          this.productInfoIcon.setVisibility(View.GONE);
        }
      }

      if (this.editButton != null) {
        // The edit button needs both the edit item and a rounding of 0.
        if (showEdit && order != null && order.getRounding() == 0) {
          this.editButton.setOnClickListener(listener);
          this.editButton.setTag(new Object[] { 7, 0 });
          this.editButton.show();
        } else {
          this.editButton.setTag(null);
          this.editButton.hide();
        }
      }

      // A rounding of 1 shows the customer section; otherwise the section is hidden and the
      // adapter emptied, so customers of an earlier line do not stay listed.
      if (order != null && order.getRounding() == 1) {
        this.allCustomersHeader.setVisibility(View.VISIBLE);
        this.customersHeader.setVisibility(View.VISIBLE);
        this.customersList.setVisibility(View.VISIBLE);
      } else {
        this.allCustomersHeader.setVisibility(View.GONE);
        this.customersHeader.setVisibility(View.GONE);
        this.customersList.setVisibility(View.GONE);
        this.customersAdapter.swapList(null);
      }

      // Update buttons
      for (ActionRow item:newRows) {
        value = null;
        label = "";
        color = 0;
        icon = null;
        valueStr = "";
        // A size of -1 and a null value remain for a type with no case, and for a combo row whose
        // box is missing from the order's box list.
        size = -1;

        switch (item.type) {
          case 7:
            value = context.getString(R.string.abb_units);
            color = R.color.material_colorPrimary;
            label = context.getString(R.string.abb_units);
            icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_catalogue_keyb_units_black_24dp, color);
            size = 3;
            break;

          case 6:
            value = context.getString(R.string.abb_boxes);
            color = R.color.material_colorPrimary;
            label = order.getCustomerName();
            icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_dropbox_keyb_black_24dp, color);
            size = 4;
            break;

          case 5:
            size = 0;
            value = BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
            color = R.color.material_red;
            icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_menu_delete_black_24dp, color);
            break;

          case 1:
            size = 2;
            value = new BigDecimal(item.value).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
            color = R.color.material_green;
            icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_boxes_1_black_24dp, color);
            label = order.getCustomerName();
            valueStr = "+"+item.value;
            break;

          case 2:
            size = 2;
            // Negated, so value 1 becomes -1.00 at scale 2, shown as "-1".
            value = new BigDecimal(item.value * -1).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
            color = R.color.material_red;
            icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_boxes_1_black_24dp, color);
            label = order.getCustomerName();
            valueStr = "-"+item.value;
            break;

          case 3:
            size = 1;
            value = new BigDecimal(item.value).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
            color = R.color.material_green;
            label = context.getString(R.string.abb_units);
            valueStr = "+"+item.value;
            break;

          case 4:
            size = 1;
            value = new BigDecimal(item.value * -1).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
            label = context.getString(R.string.abb_units);
            valueStr = "-"+item.value;
            color = R.color.material_red;
            break;

          case 9:
            // The box id taken from the catalogue is looked up in the order's own box list. The
            // value carries the box id itself (id 42 gives 42.00 at scale 2), while the shown
            // amount is always +1.
            final RecyclerListBaseObservable key = order.getBoxList().getItemById(item.value);

            if (key != null) {
              size = 5;
              color = R.color.material_green;
              icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_boxes_1_black_24dp, color);
              value = new BigDecimal(item.value).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
              label = key.getName();
              valueStr = "+1";
            }
            break;

          case 10:
            final RecyclerListBaseObservable key2 = order.getBoxList().getItemById(item.value);

            if (key2 != null) {
              size = 5;
              color = R.color.material_red;
              icon = AppUtils.getTintedVectorDrawable(context, R.drawable.ic_boxes_1_black_24dp, color);
              value = new BigDecimal(item.value * -1).setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
              label = key2.getName();
              valueStr = "-1";
            }
            break;
        }

        // label starts as "", so only a null customer or box name hides the row.
        if (label != null) {
          button = rootLayout.findViewById(item.viewId);
          bindRow(button, size, value, listener, color, valueStr, label, icon);
        } else {
          button = rootLayout.findViewById(item.viewId);
          button.setVisibility(View.GONE);
        }
      }

      // Measures without constraints to get the popup's natural size, which positionPopup uses to
      // centre it horizontally and to flip it vertically.
      rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

      getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

      this.contentHeight = getContentView().getMeasuredHeight();
      this.contentWidth = getContentView().getMeasuredWidth();
    }
  }

  // Escapes single quotes for use inside an SQL string literal
  private static String escapeSql(String value) {
    // String.valueOf turns a null value into the text "null" before the quotes are doubled.
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * The tag is {code, value} and the code must be an Integer; for example, the delete row posts
   * (0, 0.00). Only the floating button dismisses the popup, so rows and icons can be tapped
   * repeatedly.
   */
  private void onActionClick(View v) {
    Object[] values = (Object[])v.getTag();

    SharedClientHolder.getClient().post(new CataloguePopupEvent((Integer)values[0], values[1]));

    if (v instanceof FloatingActionButton) {
      this.dismiss();
    }
  }

  /**
   * These ids are stored for later calls to applyToCustomers and onItemChanged, which hand them to
   * each customer's entry as its product, size and colour.
   */
  public void setCustomers(EntryList customers, long sizeId, long colourId, long styleId) {
    this.sizeId = sizeId;
    this.colourId = colourId;
    this.styleId = styleId;

    // Replaces the customers shown in the popup's list.
    this.customersAdapter.swapList(customers);
  }

  /**
   * True only when the last positionPopup call used gravity 1.
   */
  public boolean getUnitsMode() {
    return unitsMode;
  }

  /**
   * Operation 1 adds units, 2 adds boxes, 3 sets units and 4 sets boxes for every non-null
   * customer in the list; any other operation value does nothing. The ids come from the last
   * setCustomers call, so that call must match the current line.
   */
  public void applyToCustomers(int operation, BigDecimal value) {
    OrderCustomerEntry customer;

    switch (operation) {
      case 1:
        for (int i=0; i<this.customersAdapter.getCount(); i++) {
          customer = (OrderCustomerEntry)this.customersAdapter.getItem(i);

          if (customer != null) {
            customer.addUnits(sizeId, colourId, styleId, value);
          }
        }
        break;

      case 2:
        for (int i=0; i<this.customersAdapter.getCount(); i++) {
          customer = (OrderCustomerEntry)this.customersAdapter.getItem(i);

          if (customer != null) {
            customer.addBoxes(sizeId, colourId, styleId, value);
          }
        }
        break;

      case 3:
        for (int i=0; i<this.customersAdapter.getCount(); i++) {
          customer = (OrderCustomerEntry)this.customersAdapter.getItem(i);

          if (customer != null) {
            customer.setUnits(sizeId, colourId, styleId, value);
          }
        }
        break;

      case 4:
        for (int i=0; i<this.customersAdapter.getCount(); i++) {
          customer = (OrderCustomerEntry)this.customersAdapter.getItem(i);

          if (customer != null) {
            customer.setBoxes(sizeId, colourId, styleId, value);
          }
        }
        break;
    }
  }

  /**
   * The units text is the line's units in plain form plus the units abbreviation. The value text
   * is the line's formatted "total" plus the currency; with no line, both are zeros at the dealer
   * scales.
   */
  public void updateTotalsForLine(Context context, OrderLine2 model) {
    String unitsAmount;
    String boxesAmount;

    if (model != null) {
      unitsAmount = model.getUnits().toPlainString() + " " + context.getString(R.string.abb_units);
      boxesAmount = model.getFormattedField("total") + " " + AppUtils.settings.currency;
    } else {
      unitsAmount = BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + context.getString(R.string.abb_units);
      boxesAmount = BigDecimal.ZERO.setScale(this.boxDecimals, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + AppUtils.settings.currency;
    }

    this.totalUnitsText.setText(unitsAmount);
    this.totalValueText.setText(boxesAmount);

    // A multi-customer order lists its customers with their units of the line's product
    if (model != null && this.order != null && this.order.getRounding() == 1) {
      // Runs the adapter's loader query directly with the order, product, box and rate ids, then
      // shows the result; the loader returned must be an AdapterListLoader.
      Bundle args = new Bundle();
      args.putLong("orderId", this.order.getHeaderId());
      args.putLong("productId", model.getProductId());
      args.putLong("boxId", model.getBoxId3());
      args.putLong("rateId", model.getRateId());
      setCustomers(((AdapterListLoader) this.customersAdapter.getLoader(context, 0, args)).runQuery(),
        model.getProductId(), model.getSizeId(), model.getColourId());
    }

    // Each registered label is rewritten as name plus its stored amount, for example "Box A [+1]".
    if (model != null) {
      for (TextView item:this.customerLabels) {
        String key = String.valueOf(item.getTag());

        item.setText(model.getBoxName().concat(" ["+key+"]"));
      }
    } else {
      // Uses the bound order's customer name, so bindOrder must have set an order before this runs
      // with no line.
      for (TextView item:this.customerLabels) {
        String key = String.valueOf(item.getTag());

        item.setText(this.order.getCustomerName().concat(" ["+key+"]"));
      }
    }
  }

  /**
   * Sums units and totals over every entry whose line is non-null, starting from zero at the unit
   * scale; a null list shows zeros at the unit and box scales.
   */
  private void updateTotalsForLines(Context context, ArrayList<OrderLineSizesColoursEntry> items) {
    BigDecimal unitsAmount = BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
    BigDecimal boxesAmount = BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
    OrderLine2 model = null;

    if (items != null) {
      for (OrderLineSizesColoursEntry holder:items) {
        model = holder.getLine();

        if (model != null) {
          unitsAmount = AppUtils.add(unitsAmount, model.getUnits());
          boxesAmount = AppUtils.add(boxesAmount, model.getTotal());
        }
      }

      // Rebuilding from the plain string removes any exponent form; for example, 1E+3 becomes 1000
      // with scale 0.
      unitsAmount = new BigDecimal(unitsAmount.toPlainString());
      boxesAmount = new BigDecimal(boxesAmount.toPlainString());
    } else {
      unitsAmount = BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
      boxesAmount = BigDecimal.ZERO.setScale(this.boxDecimals, BigDecimal.ROUND_HALF_UP);
    }

    this.totalUnitsText.setText(unitsAmount.toPlainString()+" "+context.getString(R.string.abb_units));
    this.totalValueText.setText(boxesAmount.toPlainString()+" "+AppUtils.settings.currency);

    // model holds the last entry's line, so the labels use that line's box name. If the last line
    // is null, they fall back to the customer name even when earlier lines were summed.
    if (model != null) {
      for (TextView item:this.customerLabels) {
        String key = String.valueOf(item.getTag());

        item.setText(model.getBoxName().concat(" ["+key+"]"));
      }
    } else {
      for (TextView item:this.customerLabels) {
        String key = String.valueOf(item.getTag());

        item.setText(this.order.getCustomerName().concat(" ["+key+"]"));
      }
    }
  }

  /**
   * Adjusts the caller's position array in place and shows or hides the totals area and icons
   * according to gravity.
   */
  private void positionPopup(int[] position, int gravity, boolean bringToFront) {
    // Centres horizontally on the given x; for example, x 500 with width 300 gives 350.
    position[0] = position[0] - (this.contentWidth / 2);
    // Gravity 1 is units mode: totals and icons are hidden and the status bar offset is added.
    // Gravities 2 and 3 hide the same views but add no offset.
    this.unitsMode = (gravity == 1);

    switch (gravity) {
      case 1:
        position[1] = position[1] + this.statusBarHeight;

        this.infoBackground.setVisibility(View.GONE);
        this.totalUnitsText.setVisibility(View.GONE);
        this.totalValueText.setVisibility(View.GONE);
        this.changeTermsIcon.setVisibility(View.GONE);
        this.productInfoIcon.setVisibility(View.GONE);
        this.editButton.hide();
        break;

      case 2:
      case 3:
        this.infoBackground.setVisibility(View.GONE);
        this.totalUnitsText.setVisibility(View.GONE);
        this.totalValueText.setVisibility(View.GONE);
        this.changeTermsIcon.setVisibility(View.GONE);
        this.productInfoIcon.setVisibility(View.GONE);
        this.editButton.hide();
        break;

      default:
        position[1] = position[1] + this.statusBarHeight;

        this.infoBackground.setVisibility(View.VISIBLE);
        this.totalUnitsText.setVisibility(View.VISIBLE);
        this.totalValueText.setVisibility(View.VISIBLE);
        this.totalUnitsText.setGravity(Gravity.LEFT);
        this.totalValueText.setGravity(Gravity.LEFT);
        // Icons come back only if the last bindOrder left a tag on them.
        this.changeTermsIcon.setVisibility((this.changeTermsIcon.getTag() != null)? View.VISIBLE : View.GONE);
        this.productInfoIcon.setVisibility((this.productInfoIcon.getTag() != null)? View.VISIBLE : View.GONE);

        if (this.editButton.getTag() != null) {
          this.editButton.show();
        } else {
          this.editButton.hide();
        }
        break;
    }
    // Each button's word shows and hides with it: the cell holding both follows the button.
    ((View) this.changeTermsIcon.getParent()).setVisibility(this.changeTermsIcon.getVisibility());
    ((View) this.productInfoIcon.getParent()).setVisibility(this.productInfoIcon.getVisibility());
    ((View) this.editButton.getParent()).setVisibility(this.editButton.isOrWillBeShown() ? View.VISIBLE : View.GONE);

    // With gravity 0 and bringToFront, the popup moves above the point; for example, y 100 with
    // height 240 gives -140, which is below 0, so y returns to 100.
    if (gravity == 0 && bringToFront) {
      position[1] = position[1] - this.contentHeight;

      // Keep the popup below the top of the screen
      if (position[1] < 0) {
        position[1] = position[1] + this.contentHeight;
      }
    } else if (position[1] + this.contentHeight > this.screenHeight) {
      // Otherwise it moves up if it would pass the screen bottom; for example, y 1800, height 240
      // and screen 1920 give 2040, so y becomes 1560.
      position[1] = position[1] - this.contentHeight;
    }
  }

  /**
   * Wires one row slot: its click listener, its {size, value} tag, its texts and its icon.
   */
  private void bindRow(View root, int size, Object value, View.OnClickListener listener, int tintColor, String amount, String description, VectorDrawableCompat icon) {
    final Context context = AppGlobal.getAppContext();
    final MaterialTextView topText = root.findViewById(R.id.center);
    final MaterialTextView bottomText = root.findViewById(R.id.bottom);
    final ImageView image = root.findViewById(R.id.image);

    root.setOnClickListener(listener);
    root.setTag(new Object[] { size, value });

    // Rows with code 4 or 2 register their bottom label, storing the amount in its tag for the
    // totals methods; code 4 rows have an empty amount, so the label shows "name []".
    if (size == 4 || size == 2) {
      bottomText.setTag(amount);

      this.customerLabels.add(bottomText);
    }

    // An icon replaces the top amount text; rows without an icon show the amount as text.
    if (icon != null) {
      topText.setVisibility(View.GONE);
    } else {
      topText.setVisibility(View.VISIBLE);
    }

    // A tint of 0 leaves the existing text colours unchanged.
    if (tintColor != 0) {
      topText.setTextColor(ContextCompat.getColor(context, tintColor));
      bottomText.setTextColor(ContextCompat.getColor(context, tintColor));
    }

    topText.setText(amount);
    bottomText.setText(description);
    image.setImageDrawable(icon);
  }

  /**
   * Event 1 adds one box and event 2 subtracts one box for the tapped customer, using the ids from
   * setCustomers; other events are ignored.
   */
  @Override
  public void onItemChanged(RecyclerListAdapter adapter, int index, RecyclerListBaseObservable item, int eventType) {
    OrderCustomerEntry customer;

    switch (eventType) {
      case 1:
        customer = (OrderCustomerEntry)item;
        customer.addBoxes(sizeId, colourId, styleId, BigDecimal.ONE);
        break;

      case 2:
        customer = (OrderCustomerEntry)item;
        customer.substractBoxes(sizeId, colourId, styleId, BigDecimal.ONE);
        break;
    }
  }

  /**
   * One planned row: its catalogue type, its value (the datatype, or the box id for combo rows)
   * and the id of the slot view it fills.
   */
  private static class ActionRow {
    int type;
    int value;
    int viewId;

    ActionRow(int type, int value, int viewId) {
      this.type = type;
      this.value = value;
      this.viewId = viewId;
    }
  }
}
