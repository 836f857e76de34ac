/*
 * Shows a dialog for sending one order's documents by email: the user picks up to two dealer and
 * two customer addresses and one or more reports, and the chosen files are generated, possibly
 * converted and zipped, then handed to an email app through a share chooser. onCreate reads the
 * order, dealer and customer ids and names, builds the adapters and loader callbacks, and starts
 * three loaders. These fill the report list and the two pairs of address spinners, preselecting
 * default or last-used addresses. Either dialog button runs sendReport, which checks the choices,
 * saves the addresses as last used and starts SendReportTask on a background thread. When the task
 * ends, the dialog opens the chooser, stamps the order's send dates and dismisses itself, or shows
 * the error; the fragment is retained, and the sending flag lets a rebuilt view show progress
 * again while the task runs.
 */
package com.brinerex.sellforge.orders.details;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.CustomTreeMap;
import com.brinerex.materialwidgets.widget.MaterialSpinner;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.materialwidgets.widget.SpinnerMapAdapter;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.InputDialogFragment;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.base.queries.StyledDialogs;
import com.brinerex.sellforge.communication.DocumentTransfer;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.reports.ReportsAdapter;
import com.brinerex.sellforge.reports.ReportsAdapter.ReportEntry2;
import com.brinerex.sellforge.reports.ReportListLoader;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.utils.ReportGenerator;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.utils.FlexibleSelector;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskStatusListener; the task tags handled in its methods are the spinner tags that
 * are also passed to the add-email InputDialogFragment.
 */
public class SendOrderDialog extends DialogFragment implements TaskStatusListener {
	/**
	 * The dealer and customer ids pick the rows whose addresses the email loaders read and
	 * sendReport updates; orderId is the single order rendered and stamped as sent.
	 */
	private long dealerId, customerId, orderId;
	private String dealerName, customerName;
	private View rootView, loadingView, contentView;
	private ReportsAdapter reportAdapter;
	private FlexibleSelector reportSelection;
	private SpinnerMapAdapter dealerAdapter1, dealerAdapter2, customerAdapter1, customerAdapter2;
	private MaterialTextView loadingText;
	private AdapterView.OnItemSelectedListener emailSelectListener;
	private LoaderManager.LoaderCallbacks<ArrayList<ReportEntry2>> reportLoaderCallbacks;
	private LoaderManager.LoaderCallbacks<ResultCursor> emailLoaderCallbacks;
	private MaterialSpinner dealerSpinner1 = null, dealerSpinner2 = null, customerSpinner1 = null, customerSpinner2 = null;
	/**
	 * listenersSet keeps the button listeners from being attached twice to one dialog; sending is
	 * true while SendReportTask runs, so a view rebuilt in that time starts on the progress
	 * layout.
	 */
	private boolean listenersSet = false, sending = false;
	
	public SendOrderDialog() {}
	
	/**
	 * Stores every value under the keys readArguments reads back.
	 */
	public static SendOrderDialog newInstance(long orderId, long dealerId, String dealerName, long customerId, String customerName) {
		SendOrderDialog dialog = new SendOrderDialog();
		Bundle args = new Bundle();
		args.putLong("orderId", orderId);
		args.putLong("dealerId", dealerId);
		args.putLong("customerId", customerId);
		args.putString("dealerName", dealerName);
		args.putString("customerName", customerName);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the adapters, the report selection and the running task
		// with its references to this fragment across configuration changes; onDestroyView relies
		// on this.
		setRetainInstance(true);
		// Order matters: readArguments sets the ids and also creates the adapters, initAdapters
		// creates the loader callbacks, and startLoaders needs both the ids and the callbacks.
		readArguments(savedInstanceState);
		initAdapters();
		startLoaders();
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The content view must exist before the builder, which takes rootView; it is inflated
		// anew for each dialog and rebinds the adapters kept by the retained fragment.
		buildContentView();
		// The buttons get no handler here; real listeners are set on the buttons once the dialog
		// is shown, because the buttons exist only then, and a listener set straight on the button
		// keeps a click from closing the dialog, so errors from sendReport appear inside it.
		final StyledDialogs.StyledDialogBuilder builder = new StyledDialogs.StyledDialogBuilder(getActivity())
				.setCustomView(rootView)
				.setHeaderImageRes(R.drawable.ic_send_black_24dp)
				.addNegativeButton(R.string.sendzip, null)
				.addPositiveButton(R.string.send, null);
		// Reset for each new dialog so its buttons get listeners on the first show.
		listenersSet = false;
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(dialogInterface -> setButtonListeners(alertDialog, dialogInterface));
		return alertDialog;
	}
	
	private void setButtonListeners(AlertDialog alertDialog, DialogInterface dialogInterface) {
		// Attaches the listeners once per dialog, even if it is shown again.
		if (!listenersSet) {
			alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this::onSendZipClicked);
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onSendClicked);
			listenersSet = true;
		}
	}
	
	/**
	 * The negative button sends all files packed in one zip archive.
	 */
	private void onSendZipClicked(View view) {
		sendReport(true);
	}
	
	/**
	 * The positive button attaches each file on its own.
	 */
	private void onSendClicked(View view) {
		sendReport(false);
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained fragment's dialog from being dismissed
		// when its view is torn down on a configuration change; onCreateDialog then builds a new
		// dialog.
		if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	/**
	 * Besides reading the ids and names, also creates the selection and the adapters, so they
	 * exist before the loaders deliver data and before any view binds them.
	 */
	private void readArguments(Bundle savedInstanceState) {
		Bundle args = null;
		// Saved state holding the ids takes priority over the original arguments; with neither, the
		// ids stay 0 and the names stay null.
		if (savedInstanceState == null || !savedInstanceState.containsKey("orderId")) args = getArguments();
		else args = savedInstanceState;
		
		if (args != null) {
			orderId = args.getLong("orderId");
			dealerId = args.getLong("dealerId");
			customerId = args.getLong("customerId");
			dealerName = args.getString("dealerName");
			customerName = args.getString("customerName");
		}
		
		//Inizializza gli adapter
		reportSelection = new FlexibleSelector(true);
		// Several reports can be checked at once; sendReport walks every selected position.
		reportSelection.setMultiSelect(true);
		reportAdapter = new ReportsAdapter(getContext(), reportSelection, true);
		// Two adapters per party, one per spinner, both filled with the same address list by
		// bindEmails, so each spinner keeps its own added entries and selection.
		dealerAdapter1 = new SpinnerMapAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
		dealerAdapter2 = new SpinnerMapAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
		customerAdapter1 = new SpinnerMapAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
		customerAdapter2 = new SpinnerMapAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
	}
	
	/**
	 * Creates the spinner listener and both sets of loader callbacks; the loaders themselves start
	 * in startLoaders.
	 */
	private void initAdapters() {
		//Listener per gli item degli spinner delle email
		emailSelectListener = new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions run one ahead of the keys built in bindEmails, as its +1
				// offsets show, so position 1 is key 0, the add-email entry. The tag check keeps a
				// second input dialog from opening while one is shown. The spinner's tag, such as
				// dealer1, is passed as the first argument and matches the tags switched on in
				// onTaskWarning and onTaskStatus.
				if (position == 1 && getChildFragmentManager().findFragmentByTag("InputDialogFragment2") == null) { //Ha selezionato "Aggiungi Email"
					InputDialogFragment dialog = InputDialogFragment.newInstance(String.valueOf(parent.getTag()), R.drawable.ic_contact_mail_black_24dp, R.string.add_email, R.string.email, R.string.error_email, 32, "", true);
					dialog.show(getChildFragmentManager(), "InputDialogFragment2");
				}
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		};
		
		//Loader per recuperare le email
		emailLoaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {
			@Override
			public void onLoadFinished(@NonNull Loader<ResultCursor> loader, ResultCursor resultCursor) {
				bindEmails(loader, resultCursor);
			}
			@Override
			public void onLoaderReset(@NonNull Loader<ResultCursor> loader) {
				// Skipped while the activity is going away; otherwise both adapters of the
				// loader's party are emptied, chosen by the same ids as in bindEmails.
				if (getActivity() != null && !getActivity().isFinishing()) {
					switch (loader.getId()) {
						case 102:
							dealerAdapter1.setItems((CustomTreeMap<Long, String>) null);
							dealerAdapter2.setItems((CustomTreeMap<Long, String>) null);
							break;
						case 103:
							customerAdapter1.setItems((CustomTreeMap<Long, String>) null);
							customerAdapter2.setItems((CustomTreeMap<Long, String>) null);
							break;
					}
				}
			}
			
			@NonNull
			@Override
			public Loader<ResultCursor> onCreateLoader(int id, Bundle args) {
				// args come from startLoaders: baseTable names the dealers or customers table and
				// id the row.
				return new ObservableQueryLoader(getActivity(), ListQueries.buildEmailsQuery(args));
			}
			
			// Builds one address map per load: key 0 is the add-email entry, then for each cursor
			// row email1 and email2 when not empty, then last_email and last_email2 when not
			// already in the map. lastRowPos1 and lastRowPos2 are the spinner positions to
			// preselect, always key + 1. Example: a default row with email1 a and email2 b gives
			// keys 1=a and 2=b, so spinner 1 starts on position 2 and spinner 2 on position 3.
			public void bindEmails(@NonNull Loader<ResultCursor> loader, ResultCursor cursor) {
				if (!requireActivity().isFinishing()) {
					CustomTreeMap<Long, String> emailList = new CustomTreeMap<>();
					// -1 means no position chosen yet; once set, a slot is never overwritten by
					// later addresses or rows.
					int lastRowPos1 = -1, lastRowPos2 = -1;
					long key = 0;
					String lastEmail, lastEmail2, email1, email2;
					//Mette la stringa Aggiungi Email per prima
					emailList.put(key, getString(R.string.add_email));
					key++;
					if (cursor.moveToFirst()) {
						while (!cursor.isAfterLast()) {
							email1 = cursor.getStringValue("email1");
							if (!TextUtils.isEmpty(email1)) {
								emailList.put(key, email1);
								key++;
							}
							// The else belongs to the inner if: the first address of a default row
							// goes to spinner 1 and the next one to spinner 2. key has already
							// been incremented, so it equals the new entry's key + 1, its spinner
							// position.
							if (!TextUtils.isEmpty(email1) && cursor.getIntValue("isdefault") == 1)
								if (lastRowPos1 == -1) lastRowPos1 = (int)key;
								else if (lastRowPos2 == -1) lastRowPos2 = (int)key;
							email2 = cursor.getStringValue("email2");
							if (!TextUtils.isEmpty(email2)) {
								emailList.put(key, email2);
								key++;
							}
							if (!TextUtils.isEmpty(email2) && cursor.getIntValue("isdefault") == 1)
								if (lastRowPos1 == -1) lastRowPos1 = (int)key;
								else if (lastRowPos2 == -1) lastRowPos2 = (int)key;
							lastEmail = cursor.getStringValue("last_email");
							//Se ha inviato precedentemente l'email ad una email diversa dall'email di default
							if (!TextUtils.isEmpty(lastEmail)) //Se ha inviato precedentemente l'email
								if (!emailList.containsValue(lastEmail)) { //Se non è nella lista delle email
									// Adding only unseen values keeps an address from appearing
									// twice in the spinner.
									emailList.put(key, lastEmail); //Inserisce nella lista
									// Taken before key++, key + 1 is the position of the entry
									// just added; a default address found earlier keeps priority.
									if (lastRowPos1 == -1) lastRowPos1 = (int)(key + 1);
									key++;
								} else 
									if (lastRowPos1 == -1) //Se non ha impostato un indice a partire dalle email di default 
										//recupera l'indice dell'ultima email utilizzata
										for (Map.Entry<Long, String> entry : emailList.entrySet()) {
											// The last-used address is already listed, so its
											// existing key is looked up; e.g. a non-default email1
											// a at key 1 with last_email a selects position 2.
											if (entry.getValue().compareTo(lastEmail) == 0) {
												lastRowPos1 = entry.getKey().intValue() + 1;
												break;
											}
										}
							lastEmail2 = cursor.getStringValue("last_email2");
							//Se ha inviato precedentemente l'email ad una email diversa dall'email di default
							if (!TextUtils.isEmpty(lastEmail2)) //Se ha inviato precedentemente l'email
								if (!emailList.containsValue(lastEmail2)) { //Se non è nella lista delle email
									// Same rules as for last_email, filling the second spinner's
									// slot instead.
									emailList.put(key, lastEmail2); //Inserisce nella lista
									if (lastRowPos2 == -1) lastRowPos2 = (int)(key + 1);
									key++;
								} else 
									if (lastRowPos2 == -1) //Se non ha impostato un indice a partire dalle email di default 
										//recupera l'indice dell'ultima email utilizzata
										for (Map.Entry<Long, String> entry : emailList.entrySet()) 
											if (entry.getValue().compareTo(lastEmail2) == 0) {
												lastRowPos2 = entry.getKey().intValue() + 1;
												break;
											}
							cursor.moveToNext();
						}
					}
					// One set of callbacks serves both address loaders: id 102 feeds the dealer
					// spinners and 103 the customer ones. Both spinners of a party get the same
					// map in separate adapters; a spinner is moved only when a position was found,
					// otherwise it keeps its current selection.
					switch (loader.getId()) {
						case 102:
							dealerAdapter1.setItems(emailList);
							dealerAdapter2.setItems(emailList);
							if (lastRowPos1 > -1) dealerSpinner1.setSelection(lastRowPos1);
							if (lastRowPos2 > -1) dealerSpinner2.setSelection(lastRowPos2);
							break;
						case 103:
							customerAdapter1.setItems(emailList);
							customerAdapter2.setItems(emailList);
							if (lastRowPos1 > -1) customerSpinner1.setSelection(lastRowPos1);
							if (lastRowPos2 > -1) customerSpinner2.setSelection(lastRowPos2);
							break;
					}
				}
			}
		};
		
		//Loader per recuperare i report
		reportLoaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<ReportEntry2>>() {
			@Override
			public void onLoadFinished(@NonNull Loader<ArrayList<ReportEntry2>> loader, ArrayList<ReportEntry2> items) {
				bindReports(loader, items);
			}
			@Override
			public void onLoaderReset(@NonNull Loader<ArrayList<ReportEntry2>> loader) {
				reportAdapter.setItems(null);
			}
			@NonNull
			@Override
			public Loader<ArrayList<ReportEntry2>> onCreateLoader(int id, Bundle args) {
				// Adds a virtual entry for the order's product photos, passed to ReportListLoader
				// with the stored reports. reportId -1 makes createReport build a zip of photos
				// instead of rendering a report, and with formatIndex and selectedIndex at -1 the
				// entry never matches the conversion test (format 1 or type 2).
				ArrayList<ReportEntry2> virtualReports = new ArrayList<>();
				ReportEntry2 entry2;
				//Fotografie
				entry2 = new ReportEntry2();
				entry2.reportId = -1;
				entry2.title = getString(R.string.send_order_photos);
				entry2.description = getString(R.string.send_order_photos_info);
				entry2.formatIndex = -1;
				entry2.selectedIndex = -1;
				virtualReports.add(entry2);
				
				return new ReportListLoader(getContext(), args, virtualReports);
			}
			
			public void bindReports(@NonNull Loader<ArrayList<ReportEntry2>> loader, ArrayList<ReportEntry2> items) {
				reportAdapter.setItems(items);
			}
		};
	}
	
	/**
	 * Starts the report loader (101) and the two address loaders (102 dealer, 103 customer); one
	 * Bundle is cleared and refilled between the calls.
	 */
	private void startLoaders() {
		final Bundle loaderArgs = new Bundle();
		LoaderManager loaderManager = LoaderManager.getInstance(this);
		loaderArgs.putString("category", "_orders_detail");
		loaderArgs.putIntArray("types", new int[]{1, 2});
		
		//Inizializzo il loader per il recupero dei report
		loaderManager.initLoader(101, loaderArgs, reportLoaderCallbacks);
		
		loaderArgs.clear();
		loaderArgs.putString("baseTable", "dealers");
		loaderArgs.putLong("id", dealerId);
		loaderManager.initLoader(102, loaderArgs, emailLoaderCallbacks);
		
		loaderArgs.clear();
		loaderArgs.putString("baseTable", "customers");
		loaderArgs.putLong("id", customerId);
		loaderManager.initLoader(103, loaderArgs, emailLoaderCallbacks);
	}
	
	/**
	 * Called from every onCreateDialog; the adapters, listener and sending flag come from the
	 * retained fragment, so a rebuilt dialog shows the same lists and, while sending, the progress
	 * layout.
	 */
	private void buildContentView() {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sendorder, null);
		loadingView = rootView.findViewById(R.id.loadingLayout);
		loadingText = loadingView.findViewById(R.id.loadingLayout_text);
		loadingText.setText(R.string.preparing_data);
		contentView = rootView.findViewById(R.id.contentLayout);
		if (sending) {
			loadingView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
		} else {
			loadingView.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
		}
		((MaterialTextView)rootView.findViewById(R.id.dealerName)).setText(dealerName);
		dealerSpinner1 = rootView.findViewById(R.id.dealerMail1);
		// The tag names the spinner to the add-email dialog and to the task callbacks, which
		// switch on exactly these four values.
		dealerSpinner1.setTag("dealer1");
		dealerSpinner1.setAdapter(dealerAdapter1);
		dealerSpinner1.setOnItemSelectedListener(emailSelectListener);
		dealerSpinner2 = rootView.findViewById(R.id.dealerMail2);
		dealerSpinner2.setTag("dealer2");
		dealerSpinner2.setAdapter(dealerAdapter2);
		dealerSpinner2.setOnItemSelectedListener(emailSelectListener);
		((MaterialTextView)rootView.findViewById(R.id.customerName)).setText(customerName);
		customerSpinner1 = rootView.findViewById(R.id.customerMail1);
		customerSpinner1.setTag("customer1");
		customerSpinner1.setAdapter(customerAdapter1);
		customerSpinner1.setOnItemSelectedListener(emailSelectListener);
		customerSpinner2 = rootView.findViewById(R.id.customerMail2);
		customerSpinner2.setTag("customer2");
		customerSpinner2.setAdapter(customerAdapter2);
		customerSpinner2.setOnItemSelectedListener(emailSelectListener);
		RecyclerView listRecycler = rootView.findViewById(R.id.reportsList);
		listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		listRecycler.addItemDecoration(new DividerItemDecoration(getContext()));
		// Item removals in the report list are not animated.
		if (listRecycler.getItemAnimator() != null) listRecycler.getItemAnimator().setRemoveDuration(0);
		listRecycler.setAdapter(reportAdapter);
	}
	
	@Override public void onTaskMessage(String taskTag) {}
	
	/**
	 * Takes the new address from taskArgs[0] for the spinner named by taskTag, adds it to that
	 * spinner's adapter only and selects the adapter's last position. Null args or an empty first
	 * string are ignored, as is any other tag.
	 */
	@Override public void onTaskWarning(String taskTag, String[] taskArgs) {
		if (taskArgs != null && taskArgs[0].length() > 0) {
			final ContentValues values = new ContentValues();
			switch (taskTag) {
				case "customer1":
					customerAdapter1.add(taskArgs[0]);
					customerSpinner1.setSelection(customerAdapter1.getCount() - 1);
					values.put("last_email", taskArgs[0]);
					break;
				case "customer2":
					customerAdapter2.add(taskArgs[0]);
					customerSpinner2.setSelection(customerAdapter2.getCount() - 1);
					values.put("last_email2", taskArgs[0]);
					break;
				case "dealer1":
					dealerAdapter1.add(taskArgs[0]);
					dealerSpinner1.setSelection(dealerAdapter1.getCount() - 1);
					values.put("last_email", taskArgs[0]);
					break;
				case "dealer2":
					dealerAdapter2.add(taskArgs[0]);
					dealerSpinner2.setSelection(dealerAdapter2.getCount() - 1);
					values.put("last_email2", taskArgs[0]);
					break;
			}
		}
	}
	
	/**
	 * Puts the spinner named by taskTag back on position 0, moving it off the add-email entry at
	 * position 1; other tags are ignored.
	 */
	@Override
	public void onTaskStatus(String taskTag) {
		switch (taskTag) {
			case "customer1":
				customerSpinner1.setSelection(0);
				break;
			case "customer2":
				customerSpinner2.setSelection(0);
				break;
			case "dealer1":
				dealerSpinner1.setSelection(0);
				break;
			case "dealer2":
				dealerSpinner2.setSelection(0);
				break;
		}
	}
	
	/**
	 * Runs for either button. Reads the four spinners, rejects a send with no address or no
	 * report, saves the addresses as the parties' last used, encodes the selection as JSON text,
	 * parses it into a ReportRequest and starts SendReportTask. Each error shows a snackbar on the
	 * dialog and returns before the task starts, leaving the dialog open.
	 */
	private void sendReport(boolean zipped) {
		String customerEmail1 = (String)customerSpinner1.getSelectedItem();
		String dealerEmail1 = (String)dealerSpinner1.getSelectedItem();
		String customerEmail2 = (String)customerSpinner2.getSelectedItem();
		String dealerEmail2 = (String)dealerSpinner2.getSelectedItem();
		StringBuilder sendValues = new StringBuilder();
		ContentValues values = new ContentValues();
		
		// An item id of 0 means no real address is chosen, so that spinner contributes an empty
		// string to the checks below.
		if (customerSpinner1.getSelectedItemId() == 0) customerEmail1 = "";
		if (customerSpinner2.getSelectedItemId() == 0) customerEmail2 = "";
		if (dealerSpinner1.getSelectedItemId() == 0) dealerEmail1 = "";
		if (dealerSpinner2.getSelectedItemId() == 0) dealerEmail2 = "";
			
		//Se non ha inserito nessun indirizzo email
		if (customerEmail1.length() == 0 && dealerEmail1.length() == 0 &&
				customerEmail2.length() == 0 && dealerEmail2.length() == 0) {
			Snacky.builder().setView(rootView).setText(R.string.select_one_email).error().show();
			return;
		}
			
		//Aggiorna l'ultima email utilizzata dal cliente
		values.put("last_email", customerEmail1);
		values.put("last_email2", customerEmail2);
		// Saved before any file is generated, so even a send that fails later leaves these as the
		// addresses bindEmails preselects next time; an unused spinner stores an empty string,
		// which bindEmails skips.
		com.brinerex.sellforge.utils.AppUtils.database.updateById("customers", values, customerId);
		//Aggiorna l'ultima email utilizzata dal dealer
		values.put("last_email", dealerEmail1);
		values.put("last_email2", dealerEmail2);
		// The puts above reuse the same ContentValues and overwrite both keys, so the dealer row
		// gets only dealer addresses.
		com.brinerex.sellforge.utils.AppUtils.database.updateById("dealers", values, dealerId);
		
		//Recupera i report da inviare
		for (Integer i : reportSelection.getSelectedPositions()) {
			// Each selected position yields an object with id, type (formatIndex) and format
			// (selectedIndex) followed by a comma, such as {"id":-1,"type":-1,"format":-1}, for
			// the photo entry.
			final ReportEntry2 entry = reportAdapter.getItem(i);
			//Crea un JsonArray per contenere i file da inviare
			sendValues.append("{").append("\"id\":").append(entry.reportId);
			sendValues.append(",\"type\":").append(entry.formatIndex);
			sendValues.append(",\"format\":").append(entry.selectedIndex).append("},");
		}
		if (sendValues.length() == 0) {
			Snacky.builder().setView(rootView).setText(R.string.select_one_report).error().show();
			return;
		}
		// Turns the comma-separated objects into an array: a leading [ is inserted and the
		// trailing comma replaced by ], so A,B, becomes [A,B]. The empty check above ensures there
		// is a trailing comma to replace.
		sendValues.insert(0, "[").replace(sendValues.length() - 1, sendValues.length(), "]");
		final ReportRequest request = new ReportRequest(customerEmail1, customerEmail2, dealerEmail1, dealerEmail2, zipped, sendValues.toString());
		// reports stays null when the JSON text cannot be turned into an array in the constructor.
		if (request.reports == null) {
			Snacky.builder().setView(rootView).setText(getString(R.string.error_creating_report) + " [A01]").error().show();
			return;
		}
		//Mostra il layout di progresso
		loadingView.setVisibility(View.VISIBLE);
		// The progress layout replaces the content until onReportFinished restores it; sending
		// lets a rebuilt view show the same state.
		contentView.setVisibility(View.INVISIBLE);
		new SendReportTask().execute(request);
		sending = true;
	}
	
	/**
	 * One file to send, filled in by SendReportTask; filePath is replaced by the converted file
	 * when conversion runs. reportId above 0 is a stored report and -1 the photo archive;
	 * reportType and format come from the JSON type and format fields.
	 */
	private class ReportItem {
		public String filePath = "", fileName = "";
		public final int reportId, reportType, format;
		
		ReportItem(int reportId, int reportType, int format) {
			this.reportId = reportId;
			this.reportType = reportType;
			this.format = format;
		}
	}
	
	/**
	 * Holds the addresses and report list for one send. Empty addresses are dropped, so each array
	 * has zero to two entries and recipientCount is their total, the size of the recipient array
	 * createReport fills.
	 */
	private class ReportRequest { //Richiesta di invio di una serie di report
		final private String[] customerEmails, dealerEmails;
		final private boolean zipped;
		private int recipientCount = 0;
		private ReportItem[] reports = null;
		
		ReportRequest(String customerEmail1, String customerEmail2, String dealerEmail1, String dealerEmail2, boolean zipped, String reportsJSONArray) {
			final ArrayList<String> emails = new ArrayList<>();
			if (!customerEmail1.isEmpty()) emails.add(customerEmail1);
			if (!customerEmail2.isEmpty()) emails.add(customerEmail2);
			customerEmails = emails.toArray(new String[0]);
			emails.clear();
			if (!dealerEmail1.isEmpty()) emails.add(dealerEmail1);
			if (!dealerEmail2.isEmpty()) emails.add(dealerEmail2);
			dealerEmails = emails.toArray(new String[0]);
			this.zipped = zipped;
			this.recipientCount = 0;
			for (String customerEmail : customerEmails) if (customerEmail.length() > 0) recipientCount++;
			for (String dealerEmail : dealerEmails) if (dealerEmail.length() > 0) recipientCount++;
			//Crea un JsonArray per contenere i dati dei file da inviare
			try {
				final JSONArray idArray = new JSONArray(reportsJSONArray);
				reports = new ReportItem[idArray.length()];
				for (int i = 0; i < idArray.length(); i++) {
					final JSONObject reportInfo = idArray.getJSONObject(i);
					reports[i] = new ReportItem(reportInfo.getInt("id"), reportInfo.getInt("type"), reportInfo.getInt("format"));
				}
			} catch (Exception e) {
				// Text that is not a JSON array fails before the array is created, leaving reports
				// null for sendReport to detect.
				e.printStackTrace();
			}
		}
		
		@Nullable
		private String[] getDealerEmails() {
			// Returns null rather than an empty array; createReport uses a non-null result to mark
			// which party gets the mail.
			return (dealerEmails != null && dealerEmails.length > 0) ? dealerEmails : null;
		}
		
		@Nullable
		private String[] getCustomerEmails() {
			return (customerEmails != null && customerEmails.length > 0) ? customerEmails : null;
		}
		
		private int getRecipientCount() {
			return this.recipientCount;
		}
		
		private boolean isZipped() {
			return this.zipped;
		}
	}
	
	/**
	 * Runs createReport off the main thread and reports back through publishProgress and
	 * onPostExecute. The result is "OK" on success or an empty string on failure, with the reason
	 * in errorMessage. attachMode records who receives the mail: 0 none, 1 dealer, 2 customer, 3
	 * both; it picks the subject and which send dates are stamped.
	 */
	@SuppressWarnings("deprecation")
	private class SendReportTask extends AsyncTask<ReportRequest, String, String> {
		private String errorMessage = "";
		private Intent shareIntent = null;
		private int attachMode = 0;
		
		@Override protected String doInBackground(ReportRequest... args) {
			return createReport(args);
		}
		
		@Override protected void onPostExecute(String result) {
			onReportFinished(result);
		}
		
		protected void onProgressUpdate(String... progress) {
			showProgress(progress);
		}
		
		/**
		 * Works in stages: render each stored report and zip the order's photos, check the network
		 * if any file needs conversion, convert those files through DocumentTransfer, gather
		 * recipients and subject, optionally zip everything, and build the share intent. Each
		 * stage can end the task by setting errorMessage and returning an empty string; an
		 * exception thrown inside does the same with its message.
		 */
		protected String createReport(ReportRequest... args) {
			try {
				String filePath;
				String fileName;
				String uid;
				String destDir = com.brinerex.sellforge.utils.AppUtils.getCurrentDatasourcePath() + "/temp";
				// Counts every report, converted or not, so the progress text shows the position
				// in the whole list; with three reports where only the third is converted it reads
				// 3/3.
				int converting = 1;
				boolean needInet = false;
				
				publishProgress(getString(R.string.creating_doc));
				
				//Crea tutti i report richiesti
				for (ReportItem report : args[0].reports) {
					if (report.reportId > 0) { //E' un report inserito nel db
						// Only stored reports can require the network; the same test picks the
						// files converted below.
						if (report.format == 1 || report.reportType == 2) needInet = true;
						//Crea il reportGenerator
						final ReportGenerator reportGenerator = new ReportGenerator(report.reportId);
						fileName = reportGenerator.getName();
						report.fileName = fileName;
						publishProgress(getString(R.string.creating_doc) + " " + fileName);
						//Genera il file temporaneo
						filePath = reportGenerator.renderTo(new long[]{orderId}, destDir);
						if (filePath == null || filePath.length() == 0) {
							errorMessage = getString(R.string.error_creating_report) + " " + fileName;
							return "";
						}
						report.filePath = filePath;
					} else if (report.reportId == -1) {
						//Le fotografie
						publishProgress(getString(R.string.zipping_data));
						uid = "SELECT products_id, sizes_id, colours_id, product_code FROM orders_line where orders_header_id = ?";
						final Cursor data = com.brinerex.sellforge.utils.AppUtils.database.query(uid, new Long[]{orderId});
						if (data != null) {
							String productPath;
							String srcPath;
							final ArrayList<String> photoPaths = new ArrayList<>();
							// Photos are read from the dealer's images_main folder, one file per
							// products_id, the first query column.
							final String imagesDir = com.brinerex.sellforge.utils.AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealerId));
							while (!data.isAfterLast()) { //Crea la lista dei percorsi delle immagini
								// Lines with no size and no colour (both ids 0) are named by their
								// own product_code; others by the code of the matching size and
								// colour variant.
								if (data.getLong(1) == 0 && data.getLong(2) == 0) productPath = data.getString(3);
								else productPath = com.brinerex.sellforge.utils.AppUtils.database.selectString("products_sizes_colours", "code", new String[]{"products_id", "sizes_id", "colours_id"}, new long[]{data.getLong(0), data.getLong(1), data.getLong(2)});
								srcPath = imagesDir + "/" + data.getString(0) + ".jpg";
								if ((new File(srcPath)).exists()) {
									// The copy is named after the product code with / and \
									// replaced by _, so AB/12 becomes AB_12.jpg and a code cannot
									// point into a subfolder. A failed copy only skips that photo.
									filePath = com.brinerex.sellforge.utils.AppUtils.getCurrentDatasourcePath() + "/temp/" + productPath.replace("/", "_").replace("\\", "_") + ".jpg";
									try {
										com.brinerex.sellforge.utils.AppUtils.copyFile(srcPath, filePath);
										photoPaths.add(filePath);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								data.moveToNext();
							}
							data.close();
							// With no photo found, the entry's filePath stays empty.
							if (photoPaths.size() > 0) { //Se ha trovato almeno una immagine
								filePath = com.brinerex.sellforge.utils.AppUtils.getCurrentDatasourcePath() + "/temp/" + getString(R.string.images) + ".zip";
								final String[] photos = new String[photoPaths.size()];
								photoPaths.toArray(photos);
								try {
									com.brinerex.sellforge.utils.AppUtils.zipFiles(photos, filePath);
									report.filePath = filePath;
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The single copies are deleted after the zip attempt, whether or
								// not it succeeded; a failed delete is only shown as a progress
								// message.
								for (String photo : photos) //Cancella tutte le immagini temporanee singole
									if (!(new File(photo)).delete()) publishProgress(getString(R.string.error_deleting) + ": " + photo);
							}
						}
						publishProgress(getString(R.string.creating_doc));
					}
				}
				
				//Controlla la connessione internet
				if (needInet && !com.brinerex.sellforge.utils.AppUtils.hasNetworkAccess(requireActivity())) {
					// needInet is checked once, after every file is generated and before any
					// conversion starts.
					errorMessage = getString(R.string.need_inet_report);
					return "";
				}
				//Converte i report richiesti
				final int totLen = args[0].reports.length;
				for (ReportItem report : args[0].reports) {
					if (report.format == 1 || report.reportType == 2) {
						publishProgress(getString(R.string.converting_report) + " " + converting + "/" + totLen);
						// Conversion returns the path of the new file, an empty one meaning
						// failure; the source file is then deleted and filePath points at the
						// result.
						final String resultPath = DocumentTransfer.downloadDocument(report.filePath, report.reportType, report.format);
						if (resultPath.length() <= 0) {
							errorMessage = getString(R.string.error_converting_report) + " [" + report.fileName + "]";
							return "";
						}
						final File oldFile = new File(report.filePath);
						if (oldFile.exists() && !oldFile.delete()) publishProgress(getString(R.string.error_deleting) + ": " + oldFile.getPath());
						report.filePath = resultPath;
					}
					converting++;
				}
				
				//Crea le strutture dati per il send
				publishProgress(getString(R.string.preparing_mail));
				final ArrayList<Uri> uris = new ArrayList<>();
				final StringBuilder subject = new StringBuilder();
				
				//Recupera gli indirizzi a cui inviare l'email
				final String[] emails = new String[args[0].getRecipientCount()];
				int count = 0;
				String[] tempList;
				tempList = args[0].getDealerEmails();
				if (tempList != null) {
					for (String e : tempList) {
						emails[count] = e;
						count++;
					}
					attachMode = 1; //Attach to dealer
				}
				tempList = args[0].getCustomerEmails();
				if (tempList != null) {
					for (String e : tempList) {
						emails[count] = e;
						count++;
					}
					//Attach per cliente
					if (attachMode == 1) attachMode = 3; //Attach al dealer e al cliente
					else attachMode = 2; //Attach al cliente
				}
				
				//Crea l'oggetto dell'intent
				switch (attachMode) {
					// Dealer-only mail is titled with the customer's name, customer-only mail with
					// the dealer's, and mail to both with both names. sendReport guarantees at
					// least one address, so one of these cases applies.
					case 1: //Attach to dealer
						subject.append(getString(R.string.orders)).append(" ").append(customerName);
						break;
					case 3:
						subject.append(getString(R.string.orders)).append(" ").append(customerName).append(" - ").append(dealerName);
						break;
					case 2:
						subject.append(getString(R.string.orders)).append(" ").append(dealerName);
						break;
				}
				
				// Zip mode packs every report file into one archive in the temp folder and deletes
				// the single files, so only the archive is attached.
				if (args[0].isZipped()) { //Deve comprimere tutti i report in un unico file
					publishProgress(getString(R.string.zipping_data));
					filePath = com.brinerex.sellforge.utils.AppUtils.getCurrentDatasourcePath() + "/temp/" + getString(R.string.orders) + ".zip";
					final String[] files = new String[args[0].reports.length];
					for (int i = 0; i < args[0].reports.length; i++) files[i] = args[0].reports[i].filePath;
					try {
						com.brinerex.sellforge.utils.AppUtils.zipFiles(files, filePath);
					} catch (Exception e) {
						e.printStackTrace();
						errorMessage = e.getMessage();
						return "";
					}
					//Cancella i file singoli
					publishProgress(getString(R.string.deleting_tempfile));
					try {
						for (ReportItem file : args[0].reports)
							if (!(new File(file.filePath)).delete())
								publishProgress(getString(R.string.error_deleting) + ": " + file.filePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					//Attach al messaggio email
					if (getContext() != null) {
						// useOldAttach picks a plain file URI; otherwise a FileProvider content
						// URI is used, under the authority formed from the package name plus
						// ".provider".
						if (com.brinerex.sellforge.utils.AppUtils.settings.useOldAttach) uris.add(Uri.fromFile(new File(filePath)));
						else uris.add(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", new File(filePath)));
					}
				} else //Non comprime i report
					if (getContext() != null)
						for (ReportItem file : args[0].reports) //Invia i file singolarmente
							if (com.brinerex.sellforge.utils.AppUtils.settings.useOldAttach) uris.add(Uri.fromFile(new File(file.filePath)));
							else uris.add(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", new File(file.filePath)));
				
				//Crea e avvia l'intent
				if (uris.size() > 0) {
					// Without a context no URI is added, and an empty list ends the send with a
					// not-found message. ACTION_SEND_MULTIPLE carries the URIs in EXTRA_STREAM;
					// the intent is only built here and started on the main thread in
					// onReportFinished.
					shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_EMAIL, emails);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
					shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_in_attach));
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				} else {
					errorMessage = getString(R.string.files_send_not_found);
					return "";
				}
			} catch (Exception e) {
				errorMessage = e.getMessage();
				return "";
			}
			
			return "OK";
		}
		
		protected void showProgress(String... progress) {
			// Shows only the first message and skips it once the fragment has left its activity.
			if (getActivity() != null) loadingText.setText(progress[0]);
		}
		
		/**
		 * Runs on the main thread. It always clears sending; only while attached does it restore
		 * the content, open the chooser on success or show the error, and post the result event.
		 */
		protected void onReportFinished(String result) {
			sending = false;
			if (getActivity() != null) {
				loadingView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				if (result.length() > 0) { //Completato correttamente
					if (shareIntent != null) {
						getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.sending_report)));
						if (attachMode > 0) { //Registra la data di invio al dealer e/o al cliente
							StringBuilder sql = new StringBuilder();
							sql.append("UPDATE orders_header SET ");
							// Each party that received the mail gets its send date, plus the local
							// update time, all as SQLite Unix seconds; attachMode 3 sets
							// date_sent_dealer, date_sent_customer and date_localupdated. The
							// dates mark when the chooser was opened.
							if (attachMode == 1 || attachMode == 3) sql.append("date_sent_dealer = strftime('%s','now'), ");
							if (attachMode == 2 || attachMode == 3) sql.append("date_sent_customer = strftime('%s','now'), ");
							sql.append("date_localupdated = strftime('%s','now')").append(" WHERE id = ?");
							com.brinerex.sellforge.utils.AppUtils.database.execute(sql.toString(), new Object[]{orderId});
						}
						// State loss is allowed because the task can finish after the activity has
						// saved its state.
						dismissAllowingStateLoss();
					}
				} else { //Errore
					// errorMessage can come from an exception's getMessage(), which may be null.
					if (errorMessage == null) errorMessage = "";
					Snacky.builder().setActivity(requireActivity()).setText(getString(R.string.error_creating_report) + ": ".concat(errorMessage)).setDuration(0).error().show();
				}
				// The event is posted with status OK after success and after failure alike.
				SharedClientHolder.getClient().post(new ActionResult(ActionResult.Status.OK, "SendOrderDialog", null));
			}
		}
	}
	
}
