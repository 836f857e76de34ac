/*
 * Shows a floating action panel over catalogue cells, with buttons configured from the
 * catalogue_items table for the current user and dealer. setupPopupChild rebuilds the button rows
 * only when the dealer or the locked-record state changes. It binds each row's tag and measures
 * the content so positionPopup can place the window. The two showAtLocation overloads position the
 * popup, fill the summary texts from one order line or from a list of size/colour lines, tint the
 * card for transmitted lines and show it. Each click posts a CataloguePopupEvent carrying the
 * clicked view's tag. For multi-customer orders, a customer list lets boxes be changed per
 * customer, and setupCustomers must store the order, product and size ids before those changes
 * run.
 */
package com.brinerex.sellforge.catalogue.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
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
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.models.OrderCustomerEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.catalogue.events.CataloguePopupEvent;
import com.brinerex.sellforge.orders.adapters.OrderCustomersListAdapter;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The popup is its own adapter listener, so the +/- buttons on each customer row in customersList
 * come back to onItemAction.
 */
public class CataloguePopup extends PopupWindow implements RecyclerListHelper.OnRecyclerListAdapterListener {

    /**
     * Natural size of the content view, measured at the end of setupPopupChild; positionPopup uses
     * it to centre and flip the popup, so both stay 0 until a rebuild has run.
     */
    private int popupHeight;
    private int popupWidth;
    /**
     * Stays 0 when the platform status_bar_height dimen is not found; screenHeight stays 0 when no
     * WindowManager is available.
     */
    private int statusBarHeight;
    private int screenHeight;

    private CardView mainCard;
    private FloatingActionButton editLineButton;
    private ImageView changeTermsView;
    private ImageView productInfoView;
    private TextView infoATextView;
    private TextView infoBTextView;
    private View infoBackground;
    private View headerAllCustomers;
    private View headerCustomers;
    private RecyclerView customersList;
    /**
     * Sub-text views of box rows (button types 2 and 4), filled by bindActionRow and relabelled
     * with the current box name on every show.
     */
    private ArrayList<TextView> boxNameViews;
    private OrderCustomersListAdapter customersAdapter;
    /**
     * Decimal places for units and currency, read per dealer during a rebuild and used to format
     * the zero and summary values.
     */
    private int unitScale = 0;
    private int currencyScale = 0;
    /**
     * Ids passed to every customer update; set by setupCustomers.
     */
    private long orderId = 0;
    private long productId = 0;
    private long sizeId = 0;
    /**
     * Together with customerLocked, this caches the state the current button layout was built for;
     * setupPopupChild rebuilds only when either one differs.
     */
    private long dealerId;
    private boolean orderAll;
    private OrderEntry orderEntry;
    private boolean customerLocked;


    @SuppressLint("InflateParams")
    public CataloguePopup(Context context, ViewGroup root) {
        // Inflates catalogue_actions2 without attaching it to root, so root only supplies layout
        // params, and wraps it in a popup sized to its content.
        super(LayoutInflater.from(context).inflate(R.layout.catalogue_actions2, root, false), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Looks up the platform's own status bar height resource by name, because no public
        // constant exposes it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        View layout = getContentView();


        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            screenHeight = size.y;
        }

        // Outside touches are enabled and a background drawable is set; positionPopup later relies
        // on the views found below being present.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        dealerId = 0;

        mainCard = layout.findViewById(R.id.mainCard);
        editLineButton = layout.findViewById(R.id.editLine);
        changeTermsView = layout.findViewById(R.id.changeTerms);
        productInfoView = layout.findViewById(R.id.productInfo);
        infoATextView = layout.findViewById(R.id.infoA);
        infoBTextView = layout.findViewById(R.id.infoB);
        infoBackground = layout.findViewById(R.id.infoBackground);
        headerAllCustomers = layout.findViewById(R.id.headerAllCustomers);
        headerCustomers = layout.findViewById(R.id.headerCustomers);
        customersList = layout.findViewById(R.id.customersList);
        boxNameViews = new ArrayList<>();


        // Without a customers list the adapter is never created, so setupCustomers, updateLine and
        // the multi-order branch of setupPopupChild need a layout that has this view.
        if (customersList == null) {
            return;
        }

        // The context must be an ImageLoaderActivity, or the cast throws; the adapter shares that
        // activity's image loader.
        customersAdapter = new OrderCustomersListAdapter(new FlexibleSelector(true),((ImageLoaderActivity)context).getImageLoader(),this,0);
        customersList.setLayoutManager(new LinearLayoutManager(context));
        customersList.addItemDecoration(new SimpleDividerItemDecoration(context));
        customersList.setAdapter(customersAdapter);
    }

    /**
     * True when the last positionPopup call got gravity 1.
     */
    public boolean getOrderAll(){
        return orderAll;
    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item, int actionType) {

        switch (actionType) {
            case 1: // add one box to the customer
                ((OrderCustomerEntry) item).addBoxes(orderId, productId, sizeId, BigDecimal.ONE);
                break;

            case 2: // subtract one box from the customer
                ((OrderCustomerEntry) item).substractBoxes(orderId, productId, sizeId, BigDecimal.ONE);
                break;
        }
    }

    /**
     * Stores the ids that later customer box and unit changes use, then replaces the adapter's
     * list; the adapter must exist (see the constructor).
     */
    public void setupCustomers(AdapterList customers, long orderId, long productId, long sizeId) {
        this.orderId = orderId;
        this.productId = productId;
        this.sizeId = sizeId;
        customersAdapter.swapList(customers);
    }

    // Escapes single quotes so the value can be placed inside a quoted SQL literal
    private static String sqlEscape(String value) {
        return String.valueOf(value).replace("'", "''");
    }
    
    //Sets up the action rows of the popup. For multi orders it also shows the customers list
    public void setupPopupChild(OrderEntry mOrderEntry){
        // Index of the next child of mainLayout to bind; each added action claims one child, in
        // order.
        int i = 0;
        
        // orderEntry is replaced on every call, even when the layout is not rebuilt, so later
        // label updates use the latest entry's box name.
        orderEntry = mOrderEntry; 
        // Rebuilds only for a non-null entry whose dealer differs from the cached one, or when the
        // lock state (lastRecordId being non-zero) has flipped since the last build.
        if((mOrderEntry != null) && ((dealerId != mOrderEntry.getDealerId()) ||
            customerLocked != (AppGlobal.lastRecordId != 0))){
            String dealerCode;
            ExtendedCursor cat = null;
            int index;
            boolean editVisible = false;
            boolean changeTermsVisible = false;
            boolean productInfoVisible = false;
            ArrayList<CatalogueAction> catalogueActions = new ArrayList<CatalogueAction>();
            Context context = AppGlobal.getAppContext();
            View.OnClickListener clickListener;
            ViewGroup mainLayout = getContentView().findViewById(R.id.mainLayout);
            boxNameViews.clear();
            // Filled from the most specific to the most general filter; the first query that
            // returns rows decides the whole set of buttons.
            String[] orderedQueries = new String[4];
            // The first query corresponds to actions sets with user and dealer code set by the user
            // The second query corresponds to actions sets with just the user code set
            // The third query corresponds to actions sets with just the dealer code set
            // The fourth query corresponds to actions sets with neither user or dealer codes set
            //The first section of the query is the same for all options, it is the '10' that
            //defines the location in screen

            // Get catalogue actions from settings
            String query = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE ";
            String orderClause = " AND location = 10 ORDER BY vieworder";

            dealerId = mOrderEntry.getDealerId();
            // A non-zero lastRecordId locks the customer; this hides the edit button and hides
            // change-terms unless settings allow it.
            customerLocked = (AppGlobal.lastRecordId == 0) ? false : true;
            unitScale = AppUtils.decimals.getDealerDecimals(dealerId, 2);
            currencyScale = AppUtils.decimals.getDealerDecimals(dealerId, 0);
            // Each clickable view carries an Object[] tag of {action code, value}; the listener
            // posts both and dismisses the popup only for the floating edit button, so row taps
            // keep it open.
            clickListener = (v) -> {
                Object[] arr = (Object[]) v.getTag();

                BusProvider.getInstance().post(new CataloguePopupEvent((Integer) arr[0], arr[1]));

                if(v instanceof FloatingActionButton) {
                    dismiss();
                }
            };

            // Build the query for catalogue actions placement
            query = query.concat("user_code = '");
            query = query.concat(sqlEscape(AppUtils.session.user));
            query = query.concat("' AND dealer_code = '");
            // The dealer code is looked up once and shared by the first and third queries.
            dealerCode = AppUtils.db().getSingleStringValue("dealers", "code", "id", dealerId);
            query = query.concat(sqlEscape(dealerCode));
            query = query.concat("'");
            // For user u1 and dealer code D1, this gives user_code = 'u1' AND dealer_code = 'D1'
            // followed by the location filter and ordering.
            query = query.concat(orderClause);
            orderedQueries[0] = query;

            query = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE ";
            query = query.concat("user_code = '");
            query = query.concat(sqlEscape(AppUtils.session.user));
            // Matches settings saved for this user with an empty dealer code.
            query = query.concat("' AND dealer_code = ''");
            query = query.concat(orderClause);
            orderedQueries[1] = query;

            query = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE ";
            query = query.concat("user_code = '' AND dealer_code = '");
            query = query.concat(sqlEscape(dealerCode));
            query = query.concat("'");
            query = query.concat(orderClause);
            orderedQueries[2] = query;

            query = "SELECT type, datatype, prefix, vieworder FROM catalogue_items WHERE ";
            query = query.concat("user_code = '' AND dealer_code = ''");
            query = query.concat(orderClause);
            orderedQueries[3] = query;

            // Query the DB for catalogue actions placement
            for (index = 0; index < 4; index++) {
                cat = AppUtils.db().getDataExtended(orderedQueries[index]);
                if ((cat == null) || (cat.getCount() == 0)) {
                    if (cat != null) {
                        cat.close();
                        cat = null;
                    }
                }
                else {
                    //Query has elements
                    break;
                }
            }

            //Build the catalogue actions list and set their visibility
            if (cat != null) {
                i = 0;
                // Walks the rows in vieworder; only types that add a CatalogueAction advance i, so
                // the visibility-only types 20, 21 and 8 take no row view.
                while (!cat.isAfterLast()) {

                    switch (cat.getInt("type")) {
                        case 20:
                            editVisible = true && !(customerLocked);
                            break;

                        case 21:
                            // Change terms stays available to a locked customer only when
                            // settings.showChangeTerms is on.
                            changeTermsVisible = true && (!(customerLocked) || AppUtils.settings.showChangeTerms);
                            break;

                        case 10:
                        case 9:
                            // The prefix column names a box code; its id for this dealer becomes
                            // the action value, and a code with no box (id 0) adds no row.
                            index = AppUtils.db().getSingleIntValue("boxes", "id",
                                    new String[]{"dealers_id", "code"},
                                    new String[]{String.valueOf(dealerId), cat.getString("prefix")}, 0);
                            if (index > 0) {
                                // For example, rows of types 3, 9 (box found) and 8 in that order
                                // bind children 0 and 1 and turn on the product info button.
                                catalogueActions.add(new CatalogueAction(cat.getInt("type"), index, mainLayout.getChildAt(i).getId()));
                                i++;
                            }
                            break;

                        case 8:
                            productInfoVisible = true;
                            break;

                        default:
                            // Any other type keeps its datatype column as the value, for example
                            // the step size of a +/- button.
                            catalogueActions.add(new CatalogueAction(cat.getInt("type"), cat.getInt("datatype"), mainLayout.getChildAt(i).getId()));
                            i++;
                    }

                    cat.moveToNext();
                }
                cat.close();
            }

            // If no actions are selected, then show add 1 and substract 1 buttons by default
            if (catalogueActions.size() == 0) {
                catalogueActions.add(new CatalogueAction(1, 1, mainLayout.getChildAt(i).getId()));
                i++;
                catalogueActions.add(new CatalogueAction(2, 1, mainLayout.getChildAt(i).getId()));
                i++;

                editVisible = true && !(customerLocked);
                productInfoVisible = false;
            }

            // Show as many views as catalogue actions were added and hide the rest
            for (i = 0; i < 12; i++) {
                if (i < catalogueActions.size()) {
                    mainLayout.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    mainLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Set info for Change terms button
            if (changeTermsView != null) {
                if (changeTermsVisible) {
                    changeTermsView.setOnClickListener(clickListener);
                    // A tag is set only when visible; positionPopup later uses a non-null tag to
                    // decide whether to show these buttons again.
                    changeTermsView.setTag(new Object[]{8, 0});
                    changeTermsView.setVisibility(View.VISIBLE);
                } else {
                    changeTermsView.setTag(null);
                    changeTermsView.setVisibility(View.GONE);
                }
            }

            // Set info for Product info button
            if (productInfoView != null) {
                if (productInfoVisible) {
                    productInfoView.setOnClickListener(clickListener);
                    productInfoView.setTag(new Object[]{6, 0});
                    productInfoView.setVisibility(View.VISIBLE);
                } else {
                    productInfoView.setTag(null);
                    productInfoView.setVisibility(View.GONE);
                }
            }

            // Set info for Edit Line button
            if (editLineButton != null) {
                // The edit button needs both the setting and a single-customer order (multiOrder
                // 0).
                if (editVisible && (orderEntry != null) && (orderEntry.getMultiOrder() == 0)) {
                    editLineButton.setOnClickListener(clickListener);
                    editLineButton.setTag(new Object[]{7, 0});
                    editLineButton.show();
                } else {
                    editLineButton.setTag(null);
                    editLineButton.hide();
                }
            }

            //If there are customers (multiOrder), set the Customers Label and List views to be visible.
            //Otherwise, set them to be Gone

            if ((orderEntry != null) && (orderEntry.getMultiOrder() == 1)) {
                headerAllCustomers.setVisibility(View.VISIBLE);
                headerCustomers.setVisibility(View.VISIBLE);
                customersList.setVisibility(View.VISIBLE);
            } else {
                headerAllCustomers.setVisibility(View.GONE);
                headerCustomers.setVisibility(View.GONE);
                customersList.setVisibility(View.GONE);
                customersAdapter.swapList(null);
            }

            // Set info for each button in the new visualization
            for (CatalogueAction action : catalogueActions) {
                Object unitValue = null;
                String textA = "";
                String textB = "";
                VectorDrawableCompat vectorImage = null;
                int textColor = 0;
                int buttonType = -1;

                switch (action.type) {
                    case 1: //Box add
                        // The value is the signed quantity at the dealer's unit scale; for
                        // example, value 3 with unitScale 2 gives 3.00, and the subtract cases
                        // give -3.00.
                        unitValue = (new BigDecimal(action.value)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        textA = orderEntry.getBoxName();
                        textB = "+" + action.value;
                        vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_boxes_1_black_24dp, R.color.material_green);
                        textColor = R.color.material_green;
                        buttonType = 2;
                        break;

                    case 2: //Box substract
                        unitValue = (new BigDecimal(action.value * -1)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        textA = orderEntry.getBoxName();
                        textB = "-" + action.value;
                        vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_boxes_1_black_24dp, R.color.material_red);
                        textColor = R.color.material_red;
                        buttonType = 2;
                        break;

                    case 3: //Pieces add
                        unitValue = (new BigDecimal(action.value)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        textA = context.getString(R.string.abb_units);
                        textB = "+" + action.value;
                        textColor = R.color.material_green;
                        buttonType = 1;
                        break;

                    case 4: //Pieces substract
                        unitValue = (new BigDecimal(action.value * -1)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        textA = context.getString(R.string.abb_units);
                        textB = "-" + action.value;
                        textColor = R.color.material_red;
                        buttonType = 1;
                        break;

                    case 5: //Delete
                        unitValue = BigDecimal.ZERO.setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        textA = "";
                        textB = "";
                        textColor = R.color.material_red;
                        vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_menu_delete_black_24dp, R.color.material_red);
                        buttonType = 0;
                        break;

                    case 6: //Boxes apply
                        // The apply buttons carry the abbreviation text as their value instead of
                        // a number; their codes 4 and 3 match the updateLine cases for setting
                        // boxes and units.
                        unitValue = context.getString(R.string.abb_boxes);
                        textA = orderEntry.getBoxName();
                        textB = "";
                        textColor = R.color.material_colorPrimary;
                        vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_dropbox_keyb_black_24dp, textColor);
                        buttonType = 4;
                        break;

                    case 7: //Units apply
                        unitValue = context.getString(R.string.abb_units);
                        textA = context.getString(R.string.abb_units);
                        textB = "";
                        textColor = R.color.material_colorPrimary;
                        vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_catalogue_keyb_units_black_24dp, textColor);
                        buttonType = 3;
                        break;

                    case 9: //Box add
                        // The action value here is the box id found earlier; that id, not a
                        // quantity, is also used as unitValue, negated for subtract.
                        RecyclerListBaseObservable obs = orderEntry.getBoxes().getById(action.value);

                        // If the order's boxes lack this id, the row keeps the empty defaults: no
                        // value, blank labels and button type -1.
                        if (obs != null) {
                            unitValue = (new BigDecimal(action.value)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);

                            textA = obs.getName();
                            textB = "+1";
                            vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_boxes_1_black_24dp, R.color.material_green);
                            textColor = R.color.material_green;
                            buttonType = 5;
                        }

                        break;

                    case 10: //Box substract
                        obs = orderEntry.getBoxes().getById(action.value);

                        if (obs != null) {
                            unitValue = (new BigDecimal(action.value * -1)).setScale(unitScale, BigDecimal.ROUND_HALF_UP);

                            textA = obs.getName();
                            textB = "-1";
                            vectorImage = AppUtils.getTintedDrawable(context, R.drawable.ic_boxes_1_black_24dp, R.color.material_red);
                            textColor = R.color.material_red;
                            buttonType = 5;
                        }

                        break;
                }

                // If the button will have a label, bind it to prepared views,
                // If not, hide the complete view layout
                if (textA != null) {
                    // textB goes to the large centre text and textA to the sub-text below it.
                    bindActionRow(mainLayout.findViewById(action.viewId), buttonType, unitValue, clickListener, textColor, textB, textA, vectorImage);
                } else {
                    mainLayout.findViewById(action.viewId).setVisibility(View.GONE);
                }
            }

            //Measure changes on view after setup
            mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupHeight = getContentView().getMeasuredHeight();
            popupWidth = getContentView().getMeasuredWidth();
        }
    }

    /**
     * location is changed in place by positionPopup, so the caller's array ends up holding the
     * final top-left corner.
     */
    public void showAtLocation(View parent, int[] location, int gravity, boolean above, OrderLineEntry orderLine, boolean isTransmitted) {
        positionPopup(location, gravity, above);
        updateActionInfo(parent.getContext(), orderLine);

        if (mainCard != null) {
            if (isTransmitted) {
                // Transmitted lines get a different card background colour from the white used
                // otherwise.
                mainCard.setCardBackgroundColor(Color.parseColor("#92ffffff"));
            } else {
                mainCard.setCardBackgroundColor(Color.WHITE);
            }
        }

        // The gravity argument only steers positionPopup; the window itself is always placed from
        // its top-left corner at the adjusted coordinates.
        super.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * With a line, shows its units and its total field with the currency. Without one, it shows
     * zero at unitScale and currencyScale, for example 0.00 with unitScale 2 and currencyScale 2.
     */
    public void updateActionInfo(Context context, OrderLineEntry item) {
        String textA, textB;

        if (item != null) {
            textA = item.getUnits().toPlainString() + " " + context.getString(R.string.abb_units);
            textB = item.getFieldValue("total") + " " + AppUtils.settings.currency;
        }
        else {
            textA = BigDecimal.ZERO.setScale(unitScale, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + context.getString(R.string.abb_units);
            textB = BigDecimal.ZERO.setScale(currencyScale, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + AppUtils.settings.currency;
        }

        infoATextView.setText(textA);
        infoBTextView.setText(textB);

        if (item != null) {
            // Each box row's sub-text becomes the box name followed by its stored tag, for example
            // a name then [+1].
            for (TextView v: boxNameViews) {
                String tag = String.valueOf(v.getTag());

                v.setText(item.getBoxName().concat(" [" + tag + "]"));
            }
        }
        else {
            for (TextView v: boxNameViews) {
                String tag = String.valueOf(v.getTag());

                // With no line, the box name comes from the entry kept by setupPopupChild, so that
                // call must have stored a non-null entry whenever box rows exist.
                v.setText(orderEntry.getBoxName().concat(" [" + tag + "]"));
            }
        }
    }

    /**
     * Applies one change to every customer in the list. The codes match the button types stored by
     * bindActionRow: 1 and 2 add units or boxes, and 3 and 4 set them. Other codes do nothing.
     */
    public void updateLine(int actionType, BigDecimal value) {
        int i;

        switch (actionType) {
            case 1: // Unit add
                // Null items are skipped, so a sparse list does not stop the loop.
                for (i = 0; i < customersAdapter.getCount(); i++) {
                    OrderCustomerEntry item = (OrderCustomerEntry) customersAdapter.getItem(i);

                    if (item != null) {
                        item.addUnits(orderId, productId, sizeId, value);
                    }
                }
                break;

            case 2: // Box add
                for (i = 0; i < customersAdapter.getCount(); i++) {
                    OrderCustomerEntry item = (OrderCustomerEntry) customersAdapter.getItem(i);

                    if (item != null) {
                        item.addBoxes(orderId, productId, sizeId, value);
                    }
                }
                break;

            case 3: // Units apply
                for (i = 0; i < customersAdapter.getCount(); i++) {
                    OrderCustomerEntry item = (OrderCustomerEntry) customersAdapter.getItem(i);

                    if (item != null) {
                        item.setUnits(orderId, productId, sizeId, value);
                    }
                }
                break;

            case 4: // Boxes apply
                for (i = 0; i < customersAdapter.getCount(); i++) {
                    OrderCustomerEntry item = (OrderCustomerEntry) customersAdapter.getItem(i);

                    if (item != null) {
                        item.setBoxes(orderId, productId, sizeId, value);
                    }
                }
                break;
        }
    }

    private void updateSummaryTexts(Context context, ArrayList<OrderLineSizesColoursEntry> lines) {
        // After the loop this holds the last non-null line, whose box name labels the box rows.
        OrderLineEntry line = null;
        String textA, textB;
        BigDecimal totalUnits = BigDecimal.ZERO.setScale(unitScale, BigDecimal.ROUND_HALF_UP);
        // The running price total starts at unitScale. Its final scale follows whatever
        // AppUtils.add produces.
        BigDecimal totalPrice = BigDecimal.ZERO.setScale(unitScale, BigDecimal.ROUND_HALF_UP);

        if (lines != null) {
            // Sums units and line totals with AppUtils.add; for example, lines with 2 and 3 units
            // and totals 10.00 and 5.50 give 5 units and 15.50 before formatting.
            for (OrderLineSizesColoursEntry ln : lines) {
                line = ln.getLine();
                if (line != null) {
                    totalUnits = AppUtils.add(totalUnits, line.getUnits());
                    totalPrice = AppUtils.add(totalPrice, line.getTotal());
                }
            }

            textA = totalUnits.toPlainString();
            textB = totalPrice.toPlainString();
        }
        else {
            textA = BigDecimal.ZERO.setScale(unitScale, BigDecimal.ROUND_HALF_UP).toPlainString();
            textB = BigDecimal.ZERO.setScale(currencyScale, BigDecimal.ROUND_HALF_UP).toPlainString();
        }

        textA = textA + " " + context.getString(R.string.abb_units);
        textB = textB + " " + AppUtils.settings.currency;

        infoATextView.setText(textA);
        infoBTextView.setText(textB);

        if (line != null) {
            for (TextView v: boxNameViews) {
                String tag = String.valueOf(v.getTag());

                v.setText(line.getBoxName().concat(" [" + tag + "]"));
            }
        }
        else {
            for (TextView v: boxNameViews){
                String tag = String.valueOf(v.getTag());

                v.setText(orderEntry.getBoxName().concat(" [" + tag + "]"));
            }
        }
    }

    /**
     * Same steps as the single-line overload, but the summary is built from the totals of all
     * size/colour lines.
     */
    public void showAtLocation(View parent, int[] location, int gravity, boolean above, ArrayList<OrderLineSizesColoursEntry> orderLines, boolean isTransmitted) {
        positionPopup(location, gravity, above);

        updateSummaryTexts(parent.getContext(), orderLines);

        if (mainCard != null) {
            if (isTransmitted) {
                mainCard.setCardBackgroundColor(Color.parseColor("#92ffffff"));
            } else {
                mainCard.setCardBackgroundColor(Color.WHITE);
            }
        }

        super.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * Centres the popup on location[0], sets the info area and extra buttons for the placement,
     * and then moves location[1] so the popup stays on screen. It reads the measured size, so
     * setupPopupChild must have run first.
     */
    private void positionPopup(int[] location, int gravity, boolean isSingleView){
        location[0] -= popupWidth / 2;
        // Only gravity 1 marks the popup as acting on the whole order; getOrderAll reads this
        // flag.
        orderAll = (gravity == 1);

        // Set up the popup content according to its placement
        switch (gravity) {
            // Gravity 2 and 3 hide the info texts and extra buttons and skip the status bar
            // offset; gravity 1 hides the same views but adds the offset.
            case 2:
            case 3:
                infoBackground.setVisibility(View.GONE);
                infoATextView.setVisibility(View.GONE);
                infoBTextView.setVisibility(View.GONE);

                changeTermsView.setVisibility(View.GONE);
                productInfoView.setVisibility(View.GONE);
                editLineButton.hide();

                break;

            case 1:
                location[1] += statusBarHeight; // adjust for the status bar
                infoBackground.setVisibility(View.GONE);
                infoATextView.setVisibility(View.GONE);
                infoBTextView.setVisibility(View.GONE);

                changeTermsView.setVisibility(View.GONE);
                productInfoView.setVisibility(View.GONE);
                editLineButton.hide();

                break;

            default:
                location[1] += statusBarHeight; // adjust for the status bar
                infoBackground.setVisibility(View.VISIBLE);
                infoATextView.setVisibility(View.VISIBLE);
                infoBTextView.setVisibility(View.VISIBLE);
                infoATextView.setGravity(Gravity.LEFT);
                infoBTextView.setGravity(Gravity.LEFT);
                // Restores the extra buttons from their tags, because setupPopupChild leaves a tag
                // only on buttons that are enabled.
                changeTermsView.setVisibility((changeTermsView.getTag() != null) ? View.VISIBLE : View.GONE);
                productInfoView.setVisibility((productInfoView.getTag() != null) ? View.VISIBLE : View.GONE);
                if(editLineButton.getTag() != null){
                    editLineButton.show();
                }else{
                    editLineButton.hide();
                }
                break;
        }

        // Adjust popup location according to isSingleView
        if ((gravity == 0) && isSingleView) {
            location[1] -= popupHeight;

            if (location[1] < 0){//if there isn't room for a popup above the cell, change its location to lower
                location[1] += popupHeight;
            }
        } else {
            // For example, with y 1500, popupHeight 400 and screenHeight 1800, the bottom would
            // reach 1900, so y moves up to 1100.
            if ((location[1] + popupHeight) > screenHeight) {//If the popup is to be set bellow the screen
                location[1] -= popupHeight;
            }
        }
    }

    /**
     * Binds one action row: it sets the shared click listener and a {buttonType, value} tag, which
     * the listener posts as the event. The image, when present, replaces the centre text.
     */
    private void bindActionRow(View row, int buttonType, Object value, View.OnClickListener clickListener, int textColor, String text, String subText, VectorDrawableCompat img) {
        Context context = AppGlobal.getAppContext();
        TextView textView = (MaterialTextView) row.findViewById(R.id.center);
        TextView subTextView = (MaterialTextView) row.findViewById(R.id.bottom);

        row.setOnClickListener(clickListener);
        row.setTag(new Object[]{buttonType, value});
        // Box rows keep their sub-text view together with its sign text (such as +1) as tag, so
        // each show can relabel them as "box name [+1]".
        if (buttonType == 2 || buttonType == 4) {
            subTextView.setTag(text);
            boxNameViews.add(subTextView);
        }

        if (img != null) {
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.VISIBLE);
        }

        // A textColor of 0 leaves the view's current colours unchanged.
        if (textColor != 0) {
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            subTextView.setTextColor(ContextCompat.getColor(context, textColor));
        }

        textView.setText(text);
        subTextView.setText(subText);
        ((ImageView)row.findViewById(R.id.image)).setImageDrawable(img);
    }

    /**
     * One configured button: its action type, its value (datatype, step size or box id), and the
     * id of the mainLayout child it is bound to.
     */
    private static class CatalogueAction {
        int type;
        int value;
        int viewId;

        CatalogueAction(int t, int val, int vID) {
            this.type = t;
            this.value = val;
            this.viewId = vID;
        }
    }
}
