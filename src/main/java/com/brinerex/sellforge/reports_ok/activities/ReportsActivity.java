/*
 * Hosts the reports screen: a drawer of report groups, a ReportsFragment list, filter pickers, and
 * the details and export steps. Two Bundles carry the state. headersFilters holds the chosen group
 * under "arrayId" and is posted on the Otto bus inside a BundleFlagPair. detailsFilters collects
 * filter values keyed by parameter name and is handed to ReportDetailsFragment. Filter taps arrive
 * as ReportEvent; picked values come back as ReportEntry2, IntPair, list item clicks or sort
 * results, and each accepted value is echoed on the bus as a StringPair of parameter name and
 * display text. An ExportTarget opens a bottom sheet to save or share the file, and the sheet's
 * state is saved so it reopens after recreation.
 */
package com.brinerex.sellforge.reports_ok.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.dialogs.DateRangeDialog;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.IntPair;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.maintenance.adapters.BoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CountriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.RatesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ZonesListAdapter;
import com.brinerex.sellforge.adapter.NavigateAdapter.HeaderItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.NavigateItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.StatusItem;
import com.brinerex.sellforge.model.BundleFlagPair;
import com.brinerex.sellforge.model.ExportTarget;
import com.brinerex.sellforge.model.StringPair;
import com.brinerex.sellforge.reports_ok.dialogs.ReportDetailsFragment;
import com.brinerex.sellforge.reports_ok.dialogs.ReportSortDialogFragment;
import com.brinerex.sellforge.reports_ok.dialogs.ReportsFragment;
import com.brinerex.sellforge.reports_ok.events.ReportEvent;
import com.brinerex.sellforge.reports_ok.models.ReportDetailsEntry;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.AppUtils;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the listener for the drawer, the filter list screens, ReportsFragment and task dialogs
 * such as the sort dialog.
 */
public class ReportsActivity extends NavigationActivity implements NavigationActivity.NavigationHost,
        RecyclerListListeners.ItemEventListener, ReportsFragment.ReportsFragmentListener, TaskStatusListener {

    /**
     * Selected report id; -1 means no report is chosen, which onLineChanged rejects with a
     * snackbar.
     */
    private int reportId = -1;
    private String reportTitle;
    /**
     * headersFilters keeps the drawer position under "arrayId". detailsFilters maps each filter
     * parameter to its value: ids as longs, dates as ints from AppUtils.toEpochSeconds, and the
     * sort order as a string array.
     */
    private Bundle headersFilters, detailsFilters;
    /**
     * showingDialog, filePath and exportTitleId together describe an open export sheet, so it can
     * be rebuilt after the activity is recreated.
     */
    private boolean showingDialog;
    private String filePath;
    private int exportTitleId;
    private ReportsFragment reportsFragment;
    private BottomSheetMenuDialog bottomSheet;

    /**
     * Drawer items are a header followed by four groups with ids 0 to 3.
     */
    @Override
    protected NavigationBuilder createPresenterBuilder() {
        NavigationBuilder builder = new NavigationBuilder(this);
        ArrayList<NavigateItem> items = new ArrayList<>();
        items.add(new HeaderItem(0, getString(R.string.reports)));
        items.add(new StatusItem(0, R.drawable.ic_menu_customers_black_24dp, R.color.material_colorPrimary,
                getString(R.string.customers)));
        items.add(new StatusItem(1, R.drawable.ic_business_center_black_24dp, R.color.material_green,
                getString(R.string.dealers)));
        items.add(new StatusItem(2, R.drawable.ic_cube_black_24dp, R.color.material_blue,
                getString(R.string.products)));
        items.add(new StatusItem(3, R.drawable.ic_assignment_black_24dp, R.color.material_yellow,
                getString(R.string.orders)));
        return builder.setItems(items).setNavigationIcon(0);
    }

    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        // Matches the tag setupContent uses to find or add ReportsFragment.
        setDefaultTag("ReportsFragment");
        reportId = savedInstanceState.getInt("reportId", -1);
        reportTitle = savedInstanceState.getString("reportTitle", "");
        headersFilters = savedInstanceState.getBundle("headersFilters");
        detailsFilters = savedInstanceState.getBundle("detailsFilters");
        showingDialog = savedInstanceState.getBoolean("showingDialog", false);
        filePath = savedInstanceState.getString("filePath", "");
        // Stored under "stringId" by onSaveInstanceState; reads 0 when the key is absent.
        exportTitleId = savedInstanceState.getInt("stringId");

        // Without saved filters the drawer position starts at 0, the first group.
        if (headersFilters == null) {
            headersFilters = new Bundle();
            headersFilters.putLong("arrayId", 0);
        }
        if (detailsFilters == null) {
            detailsFilters = new Bundle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("reportId", reportId);
        outState.putString("reportTitle", reportTitle);
        outState.putBundle("headersFilters", headersFilters);
        outState.putBundle("detailsFilters", detailsFilters);
        outState.putBoolean("showingDialog", showingDialog);
        outState.putString("filePath", filePath);
        outState.putInt("stringId", exportTitleId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reopens the export sheet that was showing before recreation, using the restored path and
        // title.
        if (showingDialog) {
            showExportSheet(filePath);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setupMenu(Bundle savedInstanceState) {

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of a second copy being added.
        reportsFragment = (ReportsFragment) getSupportFragmentManager()
                .findFragmentByTag("ReportsFragment");
        if (reportsFragment == null) {
            reportsFragment = ReportsFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, reportsFragment, "ReportsFragment");
            // commitNow attaches the fragment synchronously, before setupContent returns.
            fragmentTransaction.commitNow();
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Pushing or popping a screen resets the title and subtitle through onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        onNavigationReset();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the sheet's dialog from outliving the activity's window.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNavigationReset() {
        setTitleText(getString(R.string.reports_title));
        setSubtitleText(getPresenterTag(), -1, -1);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        onNavigationReset();
    }

    @Override
    public void onNavigationLevelChanged(int position) {
        // Picking a drawer group resets everything tied to the previous group: the report choice
        // and every detail filter.
        headersFilters.putLong("arrayId", position);
        reportId = -1;
        reportTitle = "";
        closeNavigation(false);
        onNavigationReset();
        detailsFilters.clear();
        // Posts the updated headersFilters with the flag false; produceHeadersQueryEvent supplies
        // the same Bundle with the flag true.
        BusProvider.getInstance().post(new BundleFlagPair(headersFilters, false));
    }

    @Override
    public void onNavigationTagChanged(String position, boolean setTag) {

    }

    @Subscribe
    public void onEvent(ReportEvent event) {
        // REPORT_CLICK only records the choice; the details screen opens later through
        // onLineChanged.
        switch (event.getAction()) {
            case REPORT_CLICK:
                reportId = (int) event.getObservable().getId();
                reportTitle = event.getObservable().getName();
                break;
            case FILTER_CLICK: {
                // Each filter row names its parameter and that parameter selects which picker
                // opens. Results come back through onEvent(ReportEntry2), onEvent(IntPair),
                // onItemClick or onTaskWarning.
                String param = ((ReportDetailsEntry) event.getObservable()).getParam();
                switch (param) {
                    case "date":
                        // The picker gets "date" as its parameter. onEvent(ReportEntry2) handles
                        // an entry titled "date" by a preset index from 0 to 5.
                        ItemPickerDialog.newInstance(param, R.drawable.ic_menu_date_black_24dp,
                                R.array.filter_date_drawables, R.array.filter_date_texts)
                                .show(getSupportFragmentManager(), "ArrayListDialogFragment");
                        break;
                    case "customerId":
                        openListScreen(CustomersListAdapter.class);
                        break;
                    case "zoneId":
                        openListScreen(ZonesListAdapter.class);
                        break;
                    case "countryId":
                        openListScreen(CountriesListAdapter.class);
                        break;
                    case "dealerId":
                        openListScreen(DealersListAdapter.class);
                        break;
                    case "productId":
                        // Products, categories, rates and boxes are listed per dealer, so these
                        // screens open only once a dealer id is stored.
                        if (requireDealerFor(param))
                            openListScreen(ProductsListAdapter.class);
                        break;
                    case "categoryId":
                        if (requireDealerFor(param))
                            openListScreen(CategoriesListAdapter.class);
                        break;
                    case "rateId":
                        if (requireDealerFor(param))
                            openListScreen(RatesListAdapter.class);
                        break;
                    case "boxId":
                        if (requireDealerFor(param))
                            openListScreen(BoxesListAdapter.class);
                        break;
                    case "orderBy":
                        // onTaskWarning accepts results only from caller
                        // "SortReportDialogFragment", the same tag this dialog is shown with.
                        ReportSortDialogFragment.newInstance(reportId)
                                .show(getSupportFragmentManager(), "SortReportDialogFragment");
                        break;
                }
                break;
            }
            case FILTER_CLEAR: {
                String param = ((ReportDetailsEntry) event.getObservable()).getParam();
                switch (param) {
                    // Clearing the date drops both bounds as well as the "date" key.
                    case "date":
                        detailsFilters.remove("dateFrom");
                        detailsFilters.remove("dateTo");
                        detailsFilters.remove(param);
                        break;
                    // Clearing the dealer also drops every filter that depends on it, plus the
                    // dealer's useSizesColours flag.
                    case "dealerId":
                        detailsFilters.remove("dealerId");
                        detailsFilters.remove("useSizesColours");
                        detailsFilters.remove("productId");
                        detailsFilters.remove("categoryId");
                        detailsFilters.remove("rateId");
                        detailsFilters.remove("boxId");
                        break;
                    default:
                        detailsFilters.remove(param);
                        break;
                }
                // An empty value in the StringPair marks the parameter as cleared.
                BusProvider.getInstance().post(new StringPair(param, ""));
                break;
            }

        }
    }

    /**
     * Pushes a list screen for the given adapter; the tapped item is handled by onItemClick. The
     * stored dealer id is passed in args, and it is 0 when none is set because Bundle.getLong
     * defaults to 0.
     */
    private void openListScreen(Class adapterClass) {
        Bundle args = new Bundle();
        args.putLong("dealerId", detailsFilters.getLong("dealerId"));
        args.putInt("status", 1);
        navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args,
                128, 1, adapterClass), "", "");
    }

    @Subscribe
    public void onEvent(ReportEntry2 report) {
        if ("date".equals(report.getTitle())) {
            Calendar calendar = Calendar.getInstance();
            // Each preset computes dateFrom and dateTo from the current time, and 0 stands for an
            // open bound.
            switch (report.getTimestamp().intValue()) {
                case 0://clear range
                    // Zero on both bounds leaves the range open, and the label built below becomes
                    // empty.
                    detailsFilters.putInt("dateFrom", 0);
                    detailsFilters.putInt("dateTo", 0);
                    break;
                case 1://last year
                    // During any year Y this yields 1 January of Y-1 at 00:00:00 through 31
                    // December of Y-1 at 23:59:59.
                    calendar.add(Calendar.YEAR, -1);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    detailsFilters.putInt("dateFrom", AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                    calendar.set(Calendar.DAY_OF_MONTH, 31);
                    calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    detailsFilters.putInt("dateTo", AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                    break;
                case 2://this year
                    // Starts at midnight on 1 January of the current year and leaves the end open.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    detailsFilters.putInt("dateFrom", AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                    detailsFilters.putInt("dateTo", 0);
                    break;
                case 3://last three months
                    // Starts at 00:00:00 on the same day of the month three months ago and leaves
                    // the end open.
                    calendar.add(Calendar.MONTH, -3);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    detailsFilters.putInt("dateFrom", AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                    detailsFilters.putInt("dateTo", 0);
                    break;
                case 4://last 30 days
                    // Starts at midnight 30 days before today and leaves the end open.
                    calendar.add(Calendar.DAY_OF_MONTH, -30);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    detailsFilters.putInt("dateFrom", AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                    detailsFilters.putInt("dateTo", 0);
                    break;
                case 5:
                    // The custom range dialog is pre-filled with the current bounds.
                    // onEvent(IntPair) is where an explicit dateFrom/dateTo pair is stored.
                    DateRangeDialog.newInstance(R.drawable.ic_menu_date_black_24dp,
                            detailsFilters.getInt("dateFrom"), detailsFilters.getInt("dateTo"))
                            .show(getSupportFragmentManager(), "FilterDateCustomDialogFragment");
                    break;
            }
            // Label rule: with both bounds set the label is "from-date - to-date"; with only a
            // start it is the "from" string plus the date; with no start it is empty. Index 5
            // posts the entry's own path instead, since the bounds have not been chosen yet.
            if (report.getTimestamp() != 5) {
                String value = "";
                if (detailsFilters.getInt("dateFrom") != 0) {
                    value = AppUtils.formatDate(detailsFilters.getInt("dateFrom"), 2);
                    if (detailsFilters.getInt("dateTo") == 0) {
                        value = getString(R.string.from) + " " + value;
                    } else {
                        value += " - " + AppUtils.formatDate(detailsFilters.getInt("dateTo"), 2);
                    }
                }
                BusProvider.getInstance().post(new StringPair(report.getTitle(), value));
            } else
                BusProvider.getInstance().post(new StringPair(report.getTitle(), report.getPath()));
        } else {
            // Any other title is a parameter name, and its timestamp is the id stored as a long.
            detailsFilters.putLong(report.getTitle(), report.getTimestamp());
            BusProvider.getInstance().post(new StringPair(report.getTitle(), report.getPath()));
        }
    }

    @Subscribe
    public void onEvent(IntPair intPair) {
        detailsFilters.putInt("dateFrom", intPair.getFirst());
        detailsFilters.putInt("dateTo", intPair.getSecond());
        String value = "";
        if (detailsFilters.getInt("dateFrom") != 0) {
            value = AppUtils.formatDate(detailsFilters.getInt("dateFrom"), 2);
            if (detailsFilters.getInt("dateTo") == 0) {
                value = getString(R.string.from) + " " + value;
            } else {
                value += " - " + AppUtils.formatDate(detailsFilters.getInt("dateTo"), 2);
            }
        }
        BusProvider.getInstance().post(new StringPair("date", value));
    }

    @Subscribe
    public void onEvent(ExportTarget target) {
        // The format only selects the sheet title; the file path is passed through unchanged.
        switch (target.getFormat()) {
            case PDF:
                exportTitleId = R.string.report_pdf;
                break;
            case HTML:
                exportTitleId = R.string.report_html;
                break;
            case EXCEL:
                exportTitleId = R.string.report_excel;
                break;
        }
        showExportSheet(target.getPath());
    }

    private void showExportSheet(String path) {
        // These are set before the sheet is built, so a recreation while it shows can restore it.
        filePath = path;
        showingDialog = true;
        // Replaces any sheet that is still open, for example when onRestoreInstanceState reopens
        // it.
        if (bottomSheet != null) bottomSheet.dismiss();
        VectorDrawableCompat saveDrawable = AppUtils.getTintedVectorDrawable(this, R.drawable.ic_sd_card_black_24dp, getIconTint());
        VectorDrawableCompat sendDrawable = AppUtils.getTintedVectorDrawable(this, R.drawable.ic_send_black_24dp, getIconTint());
        // Item ids 0 (save) and 1 (send) are the cases handleExportChoice switches on.
        bottomSheet = new BottomSheetBuilder(this, R.style.AppTheme_BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST).setIconTintColorResource(R.color.material_colorControlNormal).addTitleItem(exportTitleId)
                .addItem(0, R.string.save_report, saveDrawable)
                .addItem(1, R.string.send_report, sendDrawable)
                .expandOnStart(true).setItemClickListener(this::handleExportChoice).createDialog();
        bottomSheet.setOnCancelListener(this::onExportCancelled);
        bottomSheet.show();
    }

    private void handleExportChoice(MenuItem menuItem) {
        File file = new File(filePath);
        switch (menuItem.getItemId()) {
            case 0:
                try {
                    // Copies the file under the same name into the public Downloads folder. The
                    // snackbar with the target path shows only if copyFile does not throw; a
                    // failure is only printed.
                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    String text = getString(R.string.report_created_in) + ": " +
                            downloadDir.getAbsolutePath() + "/" + file.getName();
                    AppUtils.copyFile(file.getAbsolutePath(), downloadDir.getAbsolutePath() + "/" + file.getName());
                    Snacky.builder().setActivity(this).setText(text).info().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                ArrayList<Uri> uris = new ArrayList<>();
                // The old-attach setting shares a raw file Uri. Otherwise a FileProvider content Uri
                // is shared, and its authority must match the manifest's "<package>.provider".
                if (AppUtils.settings.useOldAttach)
                    uris.add(Uri.fromFile(file));
                else
                    uris.add(FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", file));
                if (uris.size() > 0) {
                    // The one-element list still goes through ACTION_SEND_MULTIPLE with
                    // EXTRA_STREAM as an ArrayList, and the subject is the presenter tag.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getPresenterTag());
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_in_attach));
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_report)));
                }
                break;
        }
        // Either choice counts as closing the sheet, so it is not reopened after recreation.
        showingDialog = false;
    }

    private void onExportCancelled(DialogInterface dialogInterface) {
        // Back or an outside tap cancels the sheet; clearing the flag keeps recreation from
        // bringing it back.
        showingDialog = false;
    }

    /**
     * Returns false, after showing a snackbar, only for the four dealer-scoped parameters while no
     * dealer id is stored. Every other parameter passes.
     */
    private boolean requireDealerFor(String requiredParam) {
        switch (requiredParam) {
            case "productId":
            case "categoryId":
            case "rateId":
            case "boxId":
                if (detailsFilters.getLong("dealerId") == 0) {
                    Snacky.builder().setActivity(this).setText(R.string.select_dealer).info().show();
                    return false;
                } else
                    return true;
        }
        return true;
    }

    @Override
    public void onLineChanged() {
        // A report must be picked first (-1 means none). Then validateSelection runs before the
        // details screen opens with the report id, title and current detailsFilters.
        if (reportId == -1)
            Snacky.builder().setActivity(this).setText(R.string.select_report).info().show();
        else if (validateSelection())
            navigateTo(R.id.rootView, ReportDetailsFragment.newInstance(reportId, reportTitle, detailsFilters), "", "");
    }

    @Produce
    public BundleFlagPair produceHeadersQueryEvent() {
        return new BundleFlagPair(headersFilters, true);
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {

    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {

    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        // Pops the list screen pushed by openListScreen before the pick is applied.
        getSupportFragmentManager().popBackStack();
        // With dealer 3 stored, picking dealer 5 clears product, category, rate and box, while
        // picking 3 again keeps them. With no dealer stored yet getLong returns 0, so the first
        // pick also clears them.
        if (adapter.getParam().equals("dealerId")
                && detailsFilters.getLong("dealerId") != observable.getId()) {
            // Filters that are listed per dealer no longer apply once another dealer is chosen.
            for (String dependent : new String[]{"productId", "categoryId", "rateId", "boxId"}) {
                detailsFilters.remove(dependent);
                BusProvider.getInstance().post(new StringPair(dependent, ""));
            }
        }
        detailsFilters.putLong(adapter.getParam(), observable.getId());
        // The flag is true only when the dealers row for the picked id reads 1 in
        // use_sizescolours.
        if (adapter.getParam().equals("dealerId"))
            detailsFilters.putBoolean("useSizesColours",
                    AppUtils.database.selectInteger("dealers", "use_sizescolours", "id",
                            observable.getId(), 0) == 1);
        // The picked item's name becomes the display text for its parameter.
        BusProvider.getInstance().post(new StringPair(adapter.getParam(), observable.getName()));
    }

    @Override
    public void onTaskMessage(String message) {

    }

    @Override
    public void onTaskWarning(String caller, String[] options) {
        // Options hold field names in the first half and matching values in the second, and a null
        // name skips its pair. Example: {"name", null, "ASC", "DESC"} gives size 2, the label
        // "name " and the array {"ASC", null}, stored under "orderBy".
        if ("SortReportDialogFragment".equals(caller)) {
            int size = options.length / 2;
            String field = "";
            String[] array = new String[size];
            for (int i = 0; i < size; i++) {
                if (options[i] != null) {
                    field = field.concat(options[i]).concat(" ");
                    array[i] = options[i + size];
                }
            }
            detailsFilters.putStringArray("orderBy", array);
            BusProvider.getInstance().post(new StringPair("orderBy", field));
        }
    }

    @Override
    public void onTaskStatus(String message) {

    }

    // Reports 10 and 11 need a dealer, a rate and a box to be selected
    private boolean validateSelection() {
        // Checks stop at the first missing id, so only one message shows. A cleared or never-set
        // id reads as 0.
        if (reportId == 10 || reportId == 11) {
            if (detailsFilters.getLong("dealerId") == 0) {
                Snacky.builder().setActivity(this).setText(R.string.select_dealer).info().show();
                return false;
            } else if (detailsFilters.getLong("rateId") == 0) {
                Snacky.builder().setActivity(this).setText(R.string.select_rate).info().show();
                return false;
            } else if (detailsFilters.getLong("boxId") == 0) {
                Snacky.builder().setActivity(this).setText(R.string.select_box).info().show();
                return false;
            }
        }
        return true;
    }
}
