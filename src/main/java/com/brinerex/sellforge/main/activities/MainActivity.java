/*
 * Builds the home screen of a sales app and sends the user on to customers, dealers, products,
 * reports, orders, invoices, data sources, settings and update logs. It keeps an optional selected
 * customer, whose id and name go as extras to the order and invoice screens. It also shows live
 * order and charge counts, how long ago the data was updated, the Bluetooth state and a licence
 * banner. Results come back through onActivityResult, dialog answers through onTaskWarning and
 * task output through onTaskData. A positive AppGlobal.lastRecordId makes this activity close
 * itself at several lifecycle points.
 */
package com.brinerex.sellforge.main.activities;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.activities.DatasourcesActivity;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.communication.fragments.DataExportDialogFragment;
import com.brinerex.sellforge.invoices.activities.InvoicesActivity;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.main.tasks.DeleteThumbsTask;
import com.brinerex.sellforge.maintenance.activities.CustomersActivity;
import com.brinerex.sellforge.maintenance.activities.DealersActivity;
import com.brinerex.sellforge.maintenance.activities.ProductsActivity;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.orders.activities.OrderDetailsActivity;
import com.brinerex.sellforge.orders.activities.OrdersFinalizeActivity;
import com.brinerex.sellforge.orders.activities.OrdersListActivity;
import com.brinerex.sellforge.orders.tasks.DeleteOrdersTask;
import com.brinerex.sellforge.reports_ok.activities.ReportsActivity;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bluetooth.BluetoothDevicesDialog;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.Calendar;

/**
 * Serves as the listener for its own back stack, the customer search list, and the tasks and
 * message dialogs it opens, so their callbacks all arrive on this instance.
 */
public class MainActivity extends BaseActivity implements  FragmentManager.OnBackStackChangedListener,
																RecyclerListListeners.ItemEventListener,
                                                                TaskStatusListener,
																TaskResultListener {

	//region Properties

	private MaterialTextView	datasourceName;
	/**
	 * The text shown here is the customer name sent as an extra to the order and invoice screens
	 * and kept across re-creation in onSaveInstanceState.
	 */
	private MaterialTextView	customerName;
	/**
	 * Acts as the toggle for customer search: green background while a customer is selected,
	 * yellow while none is.
	 */
	private ImageView			customerImage;
	private ImageView           bluetoothImage;
	/**
	 * These three count views are assigned only when AppUtils.database is non-null, so the null
	 * checks in onPostResume also skip the refresh when there was no database during setup.
	 */
	private MaterialTextView	openedValue;
	private MaterialTextView	pendingValue;
	private MaterialTextView    invoicesPendingValue;
	private MaterialTextView	demoText;

	/**
	 * Id of the selected customer; 0 means none, and every customer check in this class tests for
	 * a value greater than 0.
	 */
	private long customerId;

	/**
	 * Set when Bluetooth has just been enabled so the device picker opens on the next onPostResume
	 * instead of inside onActivityResult.
	 */
	private boolean showBluetoothDialog = false;

	/**
	 * Holds the ids for a delete that waits on the user's yes or no, between showing the dialog
	 * and the "dialogDeleteOrderId" answer in onTaskWarning.
	 */
	private long[] pendingDeleteIds;

	//endregion

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    // Instruir que cerrar esta activity para volver a la anterior
	    Bundle createState = savedInstanceState;
	    // A positive lastRecordId adds a "finish" flag to the state handed to the base class, and
	    // a new bundle is made if there was none so the flag also goes through on a fresh start.
	    if( AppGlobal.lastRecordId > 0 ) {
	        if(createState == null) {
	            createState = new Bundle();
            }
	        createState.putBoolean("finish", true);
        }

        // Only the base class sees the modified bundle; initViews gets the original
        // savedInstanceState, so the added flag never causes a customer to be restored.
        super.onCreate(createState);

        setContentView(R.layout.activity_main);

        demoText = findViewById(R.id.demoText);

        // Views must be found and filled first because checkNewVersion and the thumb task below
        // open dialogs over this layout.
        initViews(savedInstanceState);
        checkNewVersion();

	    // Cerrar el scanservice y desactivar el selector de scan2key
	    Bundle aExtras = new Bundle();
	    aExtras.putBoolean("close", true);
	    // Sends two broadcasts to an external scanning service: one asks it to close, the next
	    // turns its scan2key setting off.
	    sendBroadcast(new Intent().setAction("unitech.scanservice.start").putExtras(aExtras));

	    aExtras = new Bundle();
	    aExtras.putBoolean("scan2key", false);
	    sendBroadcast(new Intent().setAction("unitech.scanservice.scan2key_setting").putExtras(aExtras));

	    // Se ejecutará el borrado de thumbs al arrancar si no se ha ejecutado una vez
	    SharedPreferences aPref = getSharedPreferences("deletethumbs", MODE_PRIVATE);
	    // The thumbnail cleanup runs only while this preference flag is still false, so at most
	    // once per install of the preferences.
	    boolean bRun = aPref.getBoolean("thumbs_deleted", false);
	    if(!bRun) {
	    	Bundle delBundle = new Bundle();

	    	// The flag is written before the task starts, so a cleanup that fails or is cut short
	    	// will not be retried on later launches.
	    	SharedPreferences.Editor aEditor = aPref.edit();
	    	aEditor.putBoolean("thumbs_deleted", true);
	    	aEditor.apply();

            delBundle.putLong("datasourceId", AppUtils.getCurrentDatasourceId());
            // The progress dialog runs the task named by class name, using the current data source
            // id as its only argument.
            ProgressTaskDialogFragment newFragment = ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp,
																							 DeleteThumbsTask.class.getName(),
                                                                                             "DeleteThumbsTask",
																							 delBundle);
			newFragment.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
        }
    }

	@Override
	protected void onPostResume() {
		super.onPostResume();

        // The flag is cleared before the dialog is shown, so the device picker opens once for each
        // time Bluetooth is enabled.
        if(showBluetoothDialog) {
			showBluetoothDialog = false;
			BluetoothDevicesDialog.newInstance().show(getSupportFragmentManager(), "BluetoothDevicesDialog");
        }

		// Counts are read again on every resume so orders and charges changed on other screens
		// show up here; status 0 and status 1 orders are counted under separate labels.
		if (openedValue != null)
			openedValue.setText(getString(R.string.open_s).concat(": ").concat(AppUtils.database.selectString("orders_header", "COUNT(*)", "status", 0, "")));
		if (pendingValue != null)
			pendingValue.setText(getString(R.string.pendings).concat(": ").concat(AppUtils.database.selectString("orders_header", "COUNT(*)", "status", 1, "")));
        if (invoicesPendingValue != null)
            invoicesPendingValue.setText(getString(R.string.charges).concat(" ").concat(getString(R.string.pendings)).concat(": ").concat(AppUtils.database.selectString("invoices_charge", "COUNT(*)", "status", 1,"")));

		// Si se ha cerrado o guardado dar orden de cerrar esta otra también
		if(AppGlobal.lastRecordId > 0) {
			// Closes this activity and every activity below it in the same task.
			ActivityCompat.finishAffinity(this);
		}
	}

	@Override
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		super.onActivityResult(aRequestCode, aResultCode, aData);

		// Instruir que cerrar esta activity para volver a la anterior
		if (AppGlobal.lastRecordId > 0) {
			// While lastRecordId is positive any returned result is ignored and this screen closes
			// with RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			ActivityCompat.finishAfterTransition(this);
			return;
		}

		switch (aRequestCode) {
			// Volver de la petición de activar Bluetooth
			case 1235: {
				if (aResultCode == RESULT_OK) {
					// On success the icon turns blue and the picker is deferred to onPostResume;
					// on refusal the icon is greyed and a toast is shown.
					AppUtils.setTintedImage(this, bluetoothImage, R.drawable.ic_bluetooth_connect_black_24dp, R.color.material_blue);
                    showBluetoothDialog = true;
				} else {
					AppUtils.setTintedImage(this, bluetoothImage, R.drawable.ic_bluetooth_off_black_24dp, R.color.material_colorControlNormal);
					Toast.makeText(this, R.string.bluetooth_not_enabled, Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 10003:
				if (aResultCode == RESULT_OK) {
					Bundle params = aData.getExtras();
					// Missing extras give order id 0, which is still passed on to exportOrder.
					exportOrder(params != null ? params.getLong("orderId", 0) : 0);
				}
				break;

			case 10001:
				if (aResultCode == RESULT_OK) {
					Bundle params = aData.getExtras();

					// Every value starts at 0 or false, so when there are no extras the chain
					// below falls through to the zero-line check with orderId 0.
					long orderId = 0, dealerId = 0, customerId = 0;
					int status = 0, linesNo = 0;
					boolean finalize = false, finalizeExport = false, exportFinished = false, hasNotes = false;
                    if(params != null) {
                        orderId = params.getLong("orderId");
                        dealerId = params.getLong("dealerId");
                        customerId = params.getLong("customerId");
                        status = params.getInt("status", 0);
                        linesNo = params.getInt("lineCount");
                        finalize = params.getBoolean("finalize", false);
                        finalizeExport = params.getBoolean("finalizeExport", false);
                        exportFinished = params.getBoolean("export", false);
                        hasNotes = !TextUtils.isEmpty(params.getString("notes", ""));
                    }

					// Only the first true flag applies: finalize, then finalize and export, then
					// export alone, then the empty-order check; the two finalize branches differ
					// only in the request code passed to openFinalize.
					if (finalize) {
						openFinalize(orderId, dealerId, customerId, 10002);
					} else if (finalizeExport) {
						openFinalize(orderId, dealerId, customerId, 10003);
					} else if (exportFinished) {
						exportOrder(orderId);
					} else if( linesNo == 0 && status != 2 && !hasNotes) {
						// When deleteZeroOrder is set the order is removed at once with no prompt;
						// if neither setting is on, the empty order is left as it is.
						if(AppUtils.settings.deleteZeroOrder) {
							Bundle delBundle = new Bundle();
							delBundle.putLongArray("idsToDelete", new long[]{orderId});
							ProgressTaskDialogFragment newFragment = ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp,
                                                                                                            DeleteOrdersTask.class.getName(),
                                                                                                            "DeleteOrdersTask",
                                                                                                            delBundle);
							newFragment.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
						} else if(AppUtils.settings.showDeleteZeroOrder) {
							// The id is parked in the field because the answer arrives later
							// through onTaskWarning under the "dialogDeleteOrderId" name.
							pendingDeleteIds = new long[]{orderId};
							MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("dialogDeleteOrderId",
                                                                                                            R.drawable.ic_menu_delete_black_24dp,
                                                                                                            getString(R.string.no_lines_order),
                                                                                                            android.R.string.yes,
                                                                                                            android.R.string.no);
							messageDialogFragment.show(getSupportFragmentManager(), "OutputDialogFragment");
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the selection so initViews can restore it after re-creation; the name is taken
		// from the view, not from a separate field.
		outState.putLong("customerId", customerId);
		outState.putString("customerName", customerName.getText().toString());
	}

	//region DialogFragment Interfaces

    @Override
    public void onTaskWarning(String aDialogName, String[] aCommands) {
        DataExportDialogFragment newDialog;
        Intent intent;

        // Each case is the dialog name given to MessageDialogFragment.newInstance where the dialog
        // was created, so the names must match exactly.
        switch (aDialogName) {
            case "dialogGoToPlayStore":
                intent = new Intent(Intent.ACTION_VIEW);
                // Opens this app's listing in the installed store app through the market URI
                // scheme.
                intent.setData(Uri.parse("market://details?id=com.brinerex.sellforge"));
                startActivity(intent);

                break;

            case "dialogAlert":
                // aCommands[0] is the order id that exportOrder stored as a string, parsed back to
                // a long to export that single order.
                newDialog = DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header", new long[]{Long.valueOf(aCommands[0])}, 1);
                newDialog.show(getSupportFragmentManager(), "DataExportDialogFragment");
                break;

            // Lock dialogs, used for lock codes 2 and 3 in exportOrder, only inform the user, so
            // answering them does nothing.
            case "dialogLock":
                // Sin codigo
                break;

            case "dialogDeleteOrderId":
                Bundle delBundle = new Bundle();
                // Sends whatever ids were parked in pendingDeleteIds when the empty-order dialog
                // was shown.
                delBundle.putLongArray("idsToDelete", pendingDeleteIds);
                ProgressTaskDialogFragment newFragment = ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp,
                                                                                                DeleteOrdersTask.class.getName(),
                                                                                                "DeleteOrdersTask",
                                                                                                delBundle);
                newFragment.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
                break;
        }
    }

    //endregion

    //region Background tasks interfaces

	@Override
	public void onTaskMessage(String aMessage) {

    }

    @Override
    public void onTaskStatus(String aMessage) {

    }

    @Override
    public void onTaskInfo(String aMessage, String aValue) {

    }

    @Override
    public void onTaskData(String aTaskName, String aData) {
        // Only the licence check started by startLicenceCheck is acted on: licence state is read
        // again and the banner redrawn from it.
        if ("DatasourceUtilsTask".equals(aTaskName)) {
            checkLicence();
            refreshBanner();
        }
    }

    //endregion

	//region Click events

	private void enableBluetooth(View aView) {
		// Asks the system to enable Bluetooth; the answer comes back in onActivityResult under
		// code 1235.
		Intent activity = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(activity, 1235);
	}

	private void toggleCustomerSearch(View aView) {
		// With a customer selected a tap clears it and turns the icon yellow straight away, since
		// no back stack change happens on this path to recolour it.
		if (customerId > 0) {
			customerId = 0;
			customerName.setText("");
			customerImage.setBackgroundColor(ContextCompat.getColor(this, R.color.material_yellow));
		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			// The list gets status -1 when inactive customers should be shown and 1 otherwise.
			args.putInt("status", AppUtils.settings.showInactiveCustomers ? -1 : 1);
			fragmentTransaction.add(R.id.searchFrame, RecyclerListFragment.newInstance(args, 128, 1, CustomersListAdapter.class), "RecyclerListFragment");
			// Adding to the back stack triggers onBackStackChanged, which makes searchFrame
			// visible; popping it hides the frame again.
			fragmentTransaction.addToBackStack("RecyclerListFragment");
			fragmentTransaction.commit();
		}
	}

	private void navigateBack(View aView) {
		getSupportFragmentManager().popBackStack();
	}

	private void openCustomers(View aV) {
		// Each section can be locked through a row of the parameters table; when the row is
		// missing the default false leaves the section open.
		boolean lock = AppUtils.database.selectBoolean("parameters", "value", "parameter", "lock_customers", false);

		if (lock) {
			Snacky.builder().setActivity(this).setText(R.string.customers_locked).error().show();
		} else {
			Intent i = new Intent(this, CustomersActivity.class);
			i.putExtra("customerId", customerId);
			startActivity(i);
		}
	}

	private void openDealers(View v) {
		boolean lock = AppUtils.database.selectBoolean("parameters", "value", "parameter", "lock_dealers", false);

		if (lock) {
			Snacky.builder().setActivity(this).setText(R.string.dealers_locked).error().show();
		} else {
			startActivity(new Intent(this, DealersActivity.class));
		}
	}

	private void openProducts(View v) {
		boolean lock = AppUtils.database.selectBoolean("parameters", "value", "parameter", "lock_products", false);

		if (lock) {
			Snacky.builder().setActivity(this).setText(R.string.products_locked).error().show();
		} else {
			startActivity(new Intent(this, ProductsActivity.class));
		}
	}

	private void openReports(View v) {
		boolean lock = AppUtils.database.selectBoolean("parameters", "value", "parameter", "lock_reports", false);

		if (lock) {
			Snacky.builder().setActivity(this).setText(R.string.reports_locked).error().show();
		} else {
			startActivity(new Intent(this, ReportsActivity.class));
		}
	}

	private void openNewOrder(View v) {
	    Intent i = new Intent(this, OrderDetailsActivity.class);

	    // Demo sessions may hold at most five order rows in total, of any status: with five rows
	    // already stored the new order screen is not opened.
	    if (AppUtils.session.isDemo) {
	        long nOrders = AppUtils.database.countRows("orders_header");
	        if (nOrders >= 5) {
	            Toast.makeText(this, R.string.demo_maxorders_reached, Toast.LENGTH_LONG).show();
	            return;
            }
        }

        // Passes the current selection, which may be id 0 and an empty name, and waits for the
        // result under code 10001.
        i.putExtra("customerId", customerId);
        i.putExtra("customerName", customerName.getText().toString());
        startActivityForResult(i, 10001);
    }

	private void openOrdersList(View v) {
		Intent i = new Intent(this, OrdersListActivity.class);
		i.putExtra("customerId", customerId);
		i.putExtra("customerName", customerName.getText().toString());
		startActivity(i);
	}

	private void openInvoices(View v) {
		Intent i = new Intent(this, InvoicesActivity.class);
		i.putExtra("customerId", customerId);
		i.putExtra("customerName", customerName.getText().toString());
		startActivity(i);
	}

	private void openDatasources(View v) {
		Intent i = new Intent(this, DatasourcesActivity.class);
		i.putExtra("backFromMain", true);
		startActivity(i);

		// This screen closes after starting the data source screen, and the extra tells that
		// screen it was opened from here.
		supportFinishAfterTransition();
	}

	private void openPreferences(View v) {
		startActivity(new Intent(this, PreferencesActivity.class));
	}

	private void openUpdateLogs(View v) {
		startActivity(new Intent(this, UpdateLogsActivity.class));
	}

	//endregion

	@Override
	public void onListChanged(RecyclerListAdapter aAdapter) {

	}

	@Override
	public void onItemClick(RecyclerListAdapter aAdapter, RecyclerListBaseObservable aItem) {
		// Choosing a customer stores its id and name; the pop that follows fires
		// onBackStackChanged, which hides the list and turns the icon green.
		customerId = aItem.getId();
		customerName.setText(aItem.getName());

		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onItemLongClick(RecyclerListAdapter aAdapter, RecyclerListBaseObservable aItem) {
		customerId = aItem.getId();
		customerName.setText(aItem.getName());

		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onBackStackChanged() {
		// Esconder el campo de búsqueda si no hay nada
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			findViewById(R.id.searchFrame).setVisibility(View.GONE);
		else
			findViewById(R.id.searchFrame).setVisibility(View.VISIBLE);

		// Runs after every push or pop, so the icon colour always follows the current customerId.
		if (customerId > 0) {
			customerImage.setBackgroundColor(ContextCompat.getColor(this, R.color.material_green));
		} else {
			customerImage.setBackgroundColor(ContextCompat.getColor(this, R.color.material_yellow));
		}
	}

	//region Funciones privadas

	private void exportOrder(long aOrderId) {
		StringBuilder canExport = new StringBuilder();
		// The lock check fills canExport with the message to show and returns a code: 0 exports
		// directly, 1 warns and offers to export anyway, 2 and 3 show a red lock notice with
		// different icons; any other value does nothing.
		switch(AppUtils.checkOrderLock(aOrderId, canExport)) {
			case 0: {
				DataExportDialogFragment newDialog = DataExportDialogFragment.newInstance(AppUtils.session.id,
																		  "orders_header",
																		  new long[]{aOrderId},
																		  1);
				newDialog.show(getSupportFragmentManager(), "DataExportDialogFragment");
				break;
			}

			case 1: {
				// The order id goes along as a dialog command so onTaskWarning can export it if
				// the user confirms.
				MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("dialogAlert",
																								R.drawable.ic_local_shipping_black_24dp,
																								canExport.toString(),
																								ContextCompat.getColor(this, R.color.material_yellow),
																								new String[]{String.valueOf(aOrderId)});
				messageDialogFragment.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
			}

			case 3: {
				// Code 3 uses the currency icon and code 2 the shipping icon, but both are named
				// "dialogLock", so confirming either is ignored.
				MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("dialogLock",
																								R.drawable.ic_euro_symbol_black_24dp,
																								canExport.toString(),
																								ContextCompat.getColor(this, R.color.material_red),
																								new String[]{String.valueOf(aOrderId)});
				messageDialogFragment.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
			}
			case 2: {
				MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("dialogLock",
																								R.drawable.ic_local_shipping_black_24dp,
																								canExport.toString(),
																								ContextCompat.getColor(this, R.color.material_red),
																								new String[]{String.valueOf(aOrderId)});
				messageDialogFragment.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
			}
		}
	}

	private void initViews(Bundle aSavedInstanceState) {
        try {
            String datasourceNameStr = getString(R.string.app_name);
            SpannableString sb1 = new SpannableString(datasourceNameStr);

            // The subtitle is "v", the version name and a bracketed Tablet or Phone tag chosen by
            // AppGlobal.multiPane.
            String phoneVersionStr = "v".concat(AppUtils.getVersionName()).concat(AppGlobal.multiPane ? " [Tablet]" : " [Phone]");
            SpannableString sb2 = new SpannableString(phoneVersionStr);

            // A custom logo is looked for as custom/logo.jpg inside the current data source's
            // folder.
            File datasourceImage = new File(AppUtils.getDatasourcePath(AppUtils.session.id) + "/custom", "logo.jpg");
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            demoText = findViewById(R.id.demoText);
            datasourceName = findViewById(R.id.datasourceName);
            customerImage = findViewById(R.id.datasourceCustomer);
            customerName = findViewById(R.id.customerName);
            bluetoothImage = findViewById(R.id.imageBluetooth);

            datasourceName.setText(AppUtils.session.name);

            // The first four characters of the app name are drawn in the accent colour and the
            // rest in white, which needs a name at least four characters long.
            sb1.setSpan(new TypefaceColorSpan(this, 16, getResources().getColor(R.color.material_colorAccent)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb1.setSpan(new TypefaceColorSpan(this, 16, Color.WHITE), 4, sb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb2.setSpan(new TypefaceColorSpan(this, 12, Color.WHITE), 0, sb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            MaterialTextView mainTitle = findViewById(R.id.mainTitle);
            mainTitle.setText(sb1);
            MaterialTextView mainSubtitle = findViewById(R.id.mainSubtitle);
            mainSubtitle.setText(sb2);
            MaterialTextView mainUser = findViewById(R.id.mainUser);
            mainUser.setText(AppUtils.session.userName.concat(" [").concat(String.valueOf(AppUtils.session.id)).concat("]"));
            final ImageView image = findViewById(R.id.datasourceImage);
            if (datasourceImage.exists()) {
                // An existing logo is loaded through the image cache at 160 by 90 dp, with a
                // colour derived from the file path; without one, the bundled logo is shown on
                // white with side padding.
                getImageCache().loadImage(datasourceImage, DisplayUtils.dpToPx(this, 160), DisplayUtils.dpToPx(this, 90), false, image, true, AppUtils.getColorForName(datasourceImage.getPath()));
            } else {
                image.setPadding(DisplayUtils.dpToPx(this, 4), 0, DisplayUtils.dpToPx(this, 4), 0);
                image.setBackgroundColor(Color.WHITE);
                image.setImageResource(R.drawable.logo_brinerex);
            }

            AppUtils.setTintedImage(this, customerImage, R.drawable.ic_menu_customers_black_24dp, android.R.color.white);

            AppUtils.setTintedImage(this, findViewById(R.id.searchBackButton), R.drawable.ic_arrow_back_black_24dp, android.R.color.white);

            AppUtils.setTintedImage(this, findViewById(R.id.imageCustomers), R.drawable.ic_menu_customers_black_24dp, android.R.color.white);
            AppUtils.setTintedImage(this, findViewById(R.id.imageDealers), R.drawable.ic_business_center_black_24dp, android.R.color.white);
            AppUtils.setTintedImage(this, findViewById(R.id.imageProducts), R.drawable.ic_cube_black_24dp, android.R.color.white);
            AppUtils.setTintedImage(this, findViewById(R.id.imageReports), R.drawable.ic_dvr_black_24dp, android.R.color.white);

            AppUtils.setTintedImage(this, findViewById(R.id.imageNewOrder), R.drawable.ic_menu_edit_black_24dp, R.color.material_colorAccent);
            AppUtils.setTintedImage(this, findViewById(R.id.imageOrdersList), R.drawable.ic_assignment_black_24dp, R.color.material_teal);
            AppUtils.setTintedImage(this, findViewById(R.id.imageInvoicesList), R.drawable.ic_library_books_black_24dp, R.color.material_brown);
            AppUtils.setTintedImage(this, findViewById(R.id.imageDatasources), R.drawable.ic_puzzle_black_24dp, R.color.material_green);

            AppUtils.setTintedImage(this, findViewById(R.id.imageConfig), R.drawable.ic_settings_black_24dp, R.color.material_colorPrimary);
            AppUtils.setTintedImage(this, findViewById(R.id.imageUpdateLog), R.drawable.ic_approval_black_24dp, R.color.material_colorAccent);

            // Counts and the update indicator need a database, so none of these views are assigned
            // or filled when AppUtils.database is null.
            if (AppUtils.database != null) {
                Calendar now = Calendar.getInstance();
                Calendar last = Calendar.getInstance();

                openedValue = findViewById(R.id.valueOpened);
                pendingValue = findViewById(R.id.valuePending);
                openedValue.setText(getString(R.string.open_s).concat(": ").concat(AppUtils.database.selectString("orders_header", "COUNT(*)", "status", 0, "")));
                pendingValue.setText(getString(R.string.pendings).concat(": ").concat(AppUtils.database.selectString("orders_header", "COUNT(*)", "status", 1, "")));

                invoicesPendingValue = findViewById(R.id.valueInvoicesPending);
                invoicesPendingValue.setText(getString(R.string.charges).concat(" ").concat(getString(R.string.pendings)).concat(": ").concat(AppUtils.database.selectString("invoices_charge", "COUNT(*)", "status", 1, "")));

                MaterialTextView updateTextView = findViewById(R.id.valueLastUpdate);
                if (AppGlobal.multiPane) {
                    updateTextView.setText(getString(R.string.last_update).concat(" ").concat(AppUtils.formatLastUpdate(AppUtils.session.lastUpdate, R.string.never_updated)));
                } else {
                    updateTextView.setText(AppUtils.formatLastUpdate(AppUtils.session.lastUpdate, R.string.never_updated));
                }
                last.setTimeInMillis(AppUtils.toMillis(AppUtils.session.lastUpdate));

                // Whole days since the last update, truncated: 3.9 days gives 3 and stays green, 4
                // to 7 days shows the accent colour, 8 or more shows red.
                int days = (int) ((now.getTimeInMillis() - last.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                // Color de aviso según los días desde la última actualización
                if (days > 7) {
                    AppUtils.setTintedImage(this, findViewById(R.id.imageDatasources), R.drawable.ic_puzzle_black_24dp, R.color.material_red);
                    updateTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.material_red));
                } else if (days > 3) {
                    AppUtils.setTintedImage(this, findViewById(R.id.imageDatasources), R.drawable.ic_puzzle_black_24dp, R.color.material_colorAccent);
                    updateTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.material_colorAccent));
                } else {
                    AppUtils.setTintedImage(this, findViewById(R.id.imageDatasources), R.drawable.ic_puzzle_black_24dp, R.color.material_green);
                    updateTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.material_green));
                }
            }

            // Devices without a Bluetooth adapter keep the default icon and get no click handler
            // for it.
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled())
                    AppUtils.setTintedImage(this, bluetoothImage, R.drawable.ic_bluetooth_connect_black_24dp, R.color.material_blue);
                else
                    AppUtils.setTintedImage(this, bluetoothImage, R.drawable.ic_bluetooth_off_black_24dp, R.color.material_colorControlNormal);
                findViewById(R.id.viewBluetooth).setOnClickListener(v -> enableBluetooth(v));
            }

            // After re-creation the saved customer is put back, and the icon is turned green here
            // because no back stack change will fire to do it.
            if (aSavedInstanceState != null) {
                customerId = aSavedInstanceState.getLong("customerId");
                customerName.setText(aSavedInstanceState.getString("customerName", ""));

                if (customerId > 0)
                    customerImage.setBackgroundColor(ContextCompat.getColor(this, R.color.material_green));
            }

            customerImage.setOnClickListener(v -> toggleCustomerSearch(v));
            findViewById(R.id.searchBackButton).setOnClickListener(v -> navigateBack(v));
            findViewById(R.id.viewCustomer).setOnClickListener(v -> openCustomers(v));
            findViewById(R.id.viewDealers).setOnClickListener(v -> openDealers(v));
            findViewById(R.id.viewProducts).setOnClickListener(v -> openProducts(v));
            findViewById(R.id.viewReports).setOnClickListener(v -> openReports(v));
            findViewById(R.id.viewNewOrder).setOnClickListener(v -> openNewOrder(v));
            findViewById(R.id.viewOrdersList).setOnClickListener(v -> openOrdersList(v));
            findViewById(R.id.viewInvoicesList).setOnClickListener(v -> openInvoices(v));
            findViewById(R.id.viewDatasources).setOnClickListener(v -> openDatasources(v));
            findViewById(R.id.viewConfig).setOnClickListener(v -> openPreferences(v));
            findViewById(R.id.viewUpdateLog).setOnClickListener(v -> openUpdateLogs(v));

            // A search list restored by the fragment manager must keep its frame visible, since no
            // back stack change is reported for it on re-creation.
            RecyclerListFragment delegateCustomersFragment = (RecyclerListFragment) getSupportFragmentManager().findFragmentByTag("RecyclerListFragment");
            if (delegateCustomersFragment == null) {
                findViewById(R.id.searchFrame).setVisibility(View.GONE);
            } else
                findViewById(R.id.searchFrame).setVisibility(View.VISIBLE);
            // The listener is added only after the initial visibility is set, so later pushes and
            // pops take over from here.
            getSupportFragmentManager().addOnBackStackChangedListener(this);

            // Licence state is checked and the banner drawn once on creation; both run again when
            // a licence check task reports back.
            checkLicence();
            refreshBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLicence() {
        // The licence row is read again only when the session is already flagged as demo or about
        // to expire; otherwise both flags keep their current values.
        if(AppUtils.session.isDemo || AppUtils.session.isAboutToExpire) {
            MainDatabase database = MainDatabase.getInstance();

            String selectSQL = "SELECT licence, lalice FROM datasources WHERE id = ?";
            Long[] idParam = new Long[] {AppUtils.session.id};

            Cursor cursor = database.query(selectSQL, idParam);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int lalice = cursor.getInt(cursor.getColumnIndex("lalice"));
                    // The session counts as demo when the stored licence is empty or the lalice
                    // timestamp is 0; lalice is compared below as epoch seconds.
                    AppUtils.session.isDemo = cursor.getString(cursor.getColumnIndex("licence")).length() == 0 || lalice == 0;

                    // Más de 30 días sin comprobar la licencia
                    if(!AppUtils.session.isDemo) {
                        // The gap is absolute, so a timestamp 31 days ahead counts the same as 31
                        // days behind: more than 2592000 seconds turns a licensed session into
                        // demo.
                        long diff = Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - lalice);
                        if (diff > 2592000)
                            AppUtils.session.isDemo = true;
                    }

                    // Más de 15 días sin comprobar la licencia
                    long diff = Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - lalice);
                    // Computed whatever the demo result: a check 20 days ago gives 1728000
                    // seconds, over 1296000, so it is about to expire but not demo; 10 days ago
                    // clears the flag.
                    AppUtils.session.isAboutToExpire = diff > 1296000;
                }
                cursor.close();
            }
        }
    }

    private void refreshBanner() {
        // Demo wins over about-to-expire for the message, and either one shows the banner.
        boolean showDemo = AppUtils.session.isDemo || AppUtils.session.isAboutToExpire;

        if(AppUtils.session.isDemo) {
            demoText.setText(R.string.is_demo);
        } else if (AppUtils.session.isAboutToExpire) {
            demoText.setText(R.string.is_about_to_expire);
        }

        if(showDemo) {
            // Fades the banner from transparent to opaque over one second and back, repeating with
            // no end.
            ObjectAnimator anim = ObjectAnimator.ofFloat(demoText, "alpha", 0f, 1f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(1000);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.start();

            // The banner takes the place of the data source and customer names, which are hidden
            // but keep their space.
            datasourceName.setVisibility(View.INVISIBLE);
            customerName.setVisibility(View.INVISIBLE);
            demoText.setVisibility(View.VISIBLE);
        } else {
            datasourceName.setVisibility(View.VISIBLE);
            customerName.setVisibility(View.VISIBLE);
            demoText.setVisibility(View.INVISIBLE);
        }

        // The banner itself is the button that starts a new licence check.
        demoText.setOnClickListener(this::startLicenceCheck);
    }

    private void startLicenceCheck(View aView) {
        // Shows the checking text at once; the result arrives later through onTaskData, which
        // rereads the licence and redraws the banner.
        demoText.setText(getText(R.string.checking_licence));
        demoText.setAnimation(null);

        Bundle checkLicenceBundle = new Bundle();
        checkLicenceBundle.putLong("datasourceId", AppUtils.getCurrentDatasourceId());
        // The task receives the current data source id and a process selector of 5.
        checkLicenceBundle.putInt("datasourceProcess", 5);
        ProgressTaskDialogFragment newFragment = ProgressTaskDialogFragment.newInstance(R.drawable.ic_storage_black_24dp,
                DatasourceUtilsTask.class.getName(),
                "DatasourceUtilsTask",
                checkLicenceBundle);
        newFragment.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
    }

    /**
     * The request code chosen by the caller decides how the finalize screen's result is handled in
     * onActivityResult.
     */
    private void openFinalize(long aOrderId, long aDealerId, long aCustomerId, int aRequestCode) {
		Intent i = new Intent(this, OrdersFinalizeActivity.class);
		i.putExtra("orderId", aOrderId);
		i.putExtra("dealerId", aDealerId);
		i.putExtra("customerId", aCustomerId);
		startActivityForResult(i, aRequestCode);
	}

	private void checkNewVersion() {
		SharedPreferences aPref = getSharedPreferences("sellforgePref", MODE_PRIVATE);
		// A newer version name is kept in preferences; an empty value means no update is pending.
		String newVersion = aPref.getString("apkNewVersion", "");

		if(!TextUtils.isEmpty(newVersion)) {
			SharedPreferences.Editor aEditor;

			// Versions are compared component by component as numbers; a stored
			// version not newer than the running one is cleared.
			if (AppUtils.compareVersions(AppUtils.getVersionName(), newVersion) >= 0) {
				aEditor = aPref.edit();
				aEditor.putString("apkNewVersion", "");
				aEditor.apply();
			} else {
				// The prompt is skipped only when both the device brand and the model match one
				// specific pair; any other device gets the dialog, whose answer is handled as
				// "dialogGoToPlayStore".
				if(!Build.BRAND.equals("Honeywell") || !Build.MODEL.equals("ScanPal EDA50")) {
					MessageDialogFragment dialog = MessageDialogFragment.newInstance("dialogGoToPlayStore", R.drawable.ic_update_black_24dp, getString(R.string.new_apk_version_info) + " " + newVersion);
					dialog.show(getSupportFragmentManager(), "OutputDialogFragment");
				}
			}
		}
	}

	//endregion
}
