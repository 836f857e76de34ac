/*
 * Shows one report's filter rows in a child list fragment and uses loaders to turn the report into
 * an HTML preview or into a PDF, HTML or Excel file. Preview, PDF and HTML all run the preview
 * loader first. Its page is kept in lastHtml, and when pendingFormat is set, the matching file
 * loader is started from it. Excel is built directly from the report id, title and filters. A
 * finished file's loader is destroyed and the file then goes out on the bus as an ExportTarget.
 * The filters bundle handed to newInstance is held by reference, so the loaders read whatever it
 * holds when they are created.
 */
package com.brinerex.sellforge.reports_ok.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.model.ExportTarget;
import com.brinerex.sellforge.model.StringPair;
import com.brinerex.sellforge.reports_ok.adapters.ReportFiltersListAdapter;
import com.brinerex.sellforge.reports_ok.events.ReportEvent;
import com.brinerex.sellforge.reports_ok.loaders.ReportExcelLoader;
import com.brinerex.sellforge.reports_ok.loaders.ReportHtmlLoader;
import com.brinerex.sellforge.reports_ok.loaders.ReportPDFLoader;
import com.brinerex.sellforge.reports_ok.loaders.ReportPreviewLoader;
import com.brinerex.sellforge.reports_ok.models.ReportDetailsEntry;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * The filters and sort of one report, opened by ReportsActivity with the report id, its title and
 * the activity's details filters. A row click posts FILTER_CLICK (the activity opens the picker for
 * the row's param), the activity answers each choice with a StringPair (param, label) that fills the
 * row. The menu previews the report as HTML, or builds it as PDF, HTML or Excel: the built file is
 * posted as an ExportTarget and the activity offers to save or send it.
 */
public class ReportDetailsFragment extends BaseFragment2 implements RecyclerListListeners.ItemEventListener {

    /**
     * Lets onSetupViews find the existing child list after recreation instead of adding a second
     * one.
     */
    private static final String LIST_TAG = "ReportFiltersListAdapter";
    /**
     * The preview id runs with previewCallbacks and the other three with fileCallbacks, which also
     * map the id back to an export format.
     */
    private static final int LOADER_PREVIEW = 1;
    private static final int LOADER_PDF = 2;
    private static final int LOADER_HTML = 3;
    private static final int LOADER_EXCEL = 4;

    private int reportId;
    private String reportTitle;
    private Bundle filters;
    private RecyclerListFragment listFragment;
    private WebView previewView;
    /**
     * PDF or HTML means "build this file from the next preview result"; null means "show the
     * preview".
     */
    private ExportTarget.ExportFormat pendingFormat;

    public static ReportDetailsFragment newInstance(int reportId, String title, Bundle filters) {
        ReportDetailsFragment fragment = new ReportDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("reportId", reportId);
        args.putString("reportTitle", title);
        // The activity's own bundle is passed on, so the filters it keeps filling are the ones
        // the report is built with.
        fragment.filters = filters;
        // This copy in the arguments is what onReadArguments falls back to when a recreated
        // instance no longer holds the field.
        args.putBundle("filters", filters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "ReportDetailsFragment";
    }

    /**
     * Navigation icon kind read by NavigationActivity: 2 shows the back arrow.
     */
    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the preview and export actions never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_details, container, false);
    }

    @Override
    protected void onReadArguments(Bundle savedInstanceState) {
        // The arguments set by newInstance are normally present; savedInstanceState is read only
        // when there are none. Both sources are read without a null check, so one of them must
        // exist.
        Bundle args = getArguments() != null ? getArguments() : savedInstanceState;
        reportId = args.getInt("reportId");
        reportTitle = args.getString("reportTitle", "");
        // An instance made by newInstance keeps the host's own bundle. Only a recreated one reads
        // the copy from the arguments, and an empty bundle stands in when both are missing.
        if (filters == null) {
            filters = args.getBundle("filters");
        }
        if (filters == null) {
            filters = new Bundle();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_report_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_preview) {
            // A second tap goes back from the preview to the filters.
            if (previewView.getVisibility() == View.VISIBLE) {
                showPreview(false);
            } else {
                // Clearing pendingFormat makes the next preview result show the page instead of
                // building a file.
                pendingFormat = null;
                restart(LOADER_PREVIEW);
            }
            return true;
        } else if (id == R.id.action_export_pdf) {
            // PDF and HTML both start with the preview loader; the file loader follows once the
            // page is ready.
            pendingFormat = ExportTarget.ExportFormat.PDF;
            restart(LOADER_PREVIEW);
            return true;
        } else if (id == R.id.action_export_html) {
            pendingFormat = ExportTarget.ExportFormat.HTML;
            restart(LOADER_PREVIEW);
            return true;
        } else if (id == R.id.action_export_excel) {
            // Excel does not need the page, so its loader starts directly and pendingFormat is
            // left unchanged.
            restart(LOADER_EXCEL);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * restartLoader drops any earlier result for that id, so each menu tap builds afresh from the
     * current filters.
     */
    private void restart(int loaderId) {
        if (loaderId == LOADER_PREVIEW) {
            LoaderManager.getInstance(this).restartLoader(loaderId, null, previewCallbacks);
        } else {
            LoaderManager.getInstance(this).restartLoader(loaderId, null, fileCallbacks);
        }
    }

    private void showPreview(boolean show) {
        previewView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The preview and the filter list share the same space, and exactly one of them is visible
        // at a time.
        getView().findViewById(R.id.reportDetailsList).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    // The report is built as HTML first; PDF and HTML files are written from that page.
    private StringBuilder lastHtml;

    private final LoaderManager.LoaderCallbacks<StringBuilder> previewCallbacks = new LoaderManager.LoaderCallbacks<StringBuilder>() {
        @NonNull
        @Override
        public Loader<StringBuilder> onCreateLoader(int id, Bundle args) {
            // Reads reportId, reportTitle and filters as they stand at creation; restart recreates
            // the loader, so filters changed since the last run take effect.
            return new ReportPreviewLoader(requireContext(), reportId, reportTitle, filters);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<StringBuilder> loader, StringBuilder html) {
            // On a failed build nothing is shown and no file is started.
            if (html == null) {
                return;
            }
            lastHtml = html;
            if (pendingFormat == null) {
                previewView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
                showPreview(true);
            } else {
                // Only PDF and HTML can reach this point, since Excel never sets pendingFormat.
                // The field is cleared so that a later delivery of the same result shows the
                // preview instead of building a second file.
                int next = pendingFormat == ExportTarget.ExportFormat.PDF ? LOADER_PDF : LOADER_HTML;
                pendingFormat = null;
                // Loader callbacks may not start loaders directly: the file loader is started
                // once this delivery is over.
                previewView.post(() -> restart(next));
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<StringBuilder> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<File> fileCallbacks = new LoaderManager.LoaderCallbacks<File>() {
        @NonNull
        @Override
        public Loader<File> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_PDF:
                    // Both file loaders take lastHtml as it is when they are created, which is the
                    // page the preview loader has just delivered.
                    return new ReportPDFLoader(requireContext(), lastHtml);
                case LOADER_HTML:
                    return new ReportHtmlLoader(requireContext(), lastHtml);
                default:
                    // Reached for LOADER_EXCEL. This path works from the report's data, not from
                    // lastHtml.
                    return new ReportExcelLoader(requireContext(), reportId, reportTitle, filters);
            }
        }

        @Override
        public void onLoadFinished(@NonNull Loader<File> loader, File file) {
            if (file == null) {
                return;
            }
            ExportTarget.ExportFormat format;
            // The loader id is the only record of which format was asked for.
            switch (loader.getId()) {
                case LOADER_PDF:
                    format = ExportTarget.ExportFormat.PDF;
                    break;
                case LOADER_HTML:
                    format = ExportTarget.ExportFormat.HTML;
                    break;
                default:
                    format = ExportTarget.ExportFormat.EXCEL;
            }
            final ExportTarget target = new ExportTarget(format, file);
            // Delivered once: the loader is dropped so a configuration change does not offer the
            // same file again.
            previewView.post(() -> {
                LoaderManager.getInstance(ReportDetailsFragment.this).destroyLoader(loader.getId());
                BusProvider.getInstance().post(target);
            });
        }

        @Override
        public void onLoaderReset(@NonNull Loader<File> loader) {
        }
    };

    /**
     * A label for a param, chosen (or cleared, with "") in the activity: it fills the matching row.
     */
    @Subscribe
    public void onEvent(StringPair pair) {
        // A pair that arrives before the child list or its adapter exists is dropped.
        RecyclerListAdapter adapter = listFragment != null ? listFragment.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Every row with the matching param is updated, not just the first. Rows of other
            // types are skipped.
            if (item instanceof ReportDetailsEntry && ((ReportDetailsEntry) item).getParam().equals(pair.getName())) {
                ((ReportDetailsEntry) item).setValue(pair.getValue());
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        if (item instanceof ReportDetailsEntry) {
            // The clicked row itself travels in the event; other item types post nothing.
            BusProvider.getInstance().post(new ReportEvent(ReportEvent.ReportAction.FILTER_CLICK, item));
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
        // Must be set before any menu action or loader result, because those use previewView
        // without a null check.
        previewView = getView().findViewById(R.id.reportPreview);
        listFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag(LIST_TAG);
        if (listFragment == null) {
            Bundle listFilters = new Bundle();
            // The report id goes to the filter list under the key arrayId.
            listFilters.putLong("arrayId", reportId);
            listFragment = RecyclerListFragment.newInstance(listFilters, 32, 1, ReportFiltersListAdapter.class);
            // commitNow attaches the child at once, so listFragment is ready before onEvent looks
            // for its adapter.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.reportDetailsList, listFragment, LIST_TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
    }
}
