package com.brinerex.sellforge.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.DataDownloadService;
import com.brinerex.sellforge.main.activities.MainActivity;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.fragments.InputDialogFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.main.adapters.DatasourcesListAdapter;
import com.brinerex.sellforge.main.events.DatasourceEntryEvent;
import com.brinerex.sellforge.main.fragments.AddDatasourceDialogFragment;
import com.brinerex.sellforge.main.fragments.UpdateDatasourceDialogFragment;
import com.brinerex.sellforge.main.models.DatasourceEntry;
import com.brinerex.sellforge.main.tasks.BackupRestoreDatasourceTask;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.main.tasks.DeleteDatasourceTask;
import com.brinerex.sellforge.tasks.ErrorLogUploader;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import de.mateware.snacky.Snacky;

import org.json.JSONObject;

/**
 * The datasource hub: lists the rows of the main database's datasources table and runs what can
 * be done with them (add the demo, add by link, code or QR text, synchronize, update the info,
 * back up, restore, delete). Opening a row makes it the active datasource and starts MainActivity.
 * It also takes a "sellforgedatasource:" link (ExternalDataReceiver) and the crash report extras
 * errorMessage/errorFilename (CrashHandler, ExceptionHandler).
 */
public class DatasourcesActivity extends BaseActivity implements TaskStatusListener, TaskResultListener,
        IDialogFragmentCallbacks, RecyclerListListeners.PositionListener,
        LoaderManager.LoaderCallbacks<EntryList> {

    /**
     * Prefix of both the link data and the QR text. In a link, JSON follows it; in a QR, the
     * Base64 of the JSON.
     */
    private static final String LINK_SCHEME = "sellforgedatasource:";
    private static final int DATASOURCES_LOADER = 1;
    // Sync action for DataDownloadService: 4 updates the tables, as the auto update does
    private static final int SYNC_ACTION_UPDATE = 4;

    private static final String DIALOG_INPUT_CODE = "dialogInputDatasourceCode";
    private static final String DIALOG_INPUT_QR = "dialogInputDatasourceQR";
    private static final String DIALOG_DELETE = "dialogDeleteDatasource";
    private static final String DIALOG_RESTORE = "dialogRestoreDatasource";

    private DatasourcesListAdapter adapter;
    private RecyclerView list;
    private View emptyView;
    private boolean backFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's "finish" extra ends the task before any view is set.
        if (isFinishing()) {
            return;
        }
        // Started straight from a link or after a crash, the storage may not be set up yet.
        if (!AppUtils.isAppReady()) {
            AppUtils.initialize(this);
            AppUtils.prepareStorage();
        }
        setContentView(R.layout.activity_datasources);

        Intent intent = getIntent();
        // Set when MainActivity opened this hub; onBackPressed then returns to it.
        backFromMain = intent.getBooleanExtra("backFromMain", false);

        list = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::onAddClick);

        adapter = new DatasourcesListAdapter(new FlexibleSelector(false), getImageCache(), this, 0);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        Bundle args = new Bundle();
        // Same args as reload(), so a restart runs the same query.
        args.putBoolean("queryMain", true);
        LoaderManager.getInstance(this).initLoader(DATASOURCES_LOADER, args, this);

        // Only on first creation, so a rotation does not upload the report again or start the link
        // task again.
        if (savedInstanceState == null) {
            checkErrorReport(intent);
            checkDatasourceLink(intent);
        }
    }

    /**
     * A crash report handed over by CrashHandler/ExceptionHandler is uploaded and the error shown,
     * as SplashActivity does.
     */
    private void checkErrorReport(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String errorMessage = extras.getString("errorMessage", "");
            String errorFilename = extras.getString("errorFilename", "");
            // The report is uploaded and the error shown only when a file name came with it.
            if (!errorFilename.isEmpty()) {
                new ErrorLogUploader(errorMessage, errorFilename, AppUtils.getVersionName()).start();
                Snacky.builder()
                        .setActivity(this)
                        .setText(R.string.exception_error)
                        .error()
                        .show();
            }
        }
    }

    /**
     * "sellforgedatasource:<JSON>" adds the datasource, or updates it when the JSON has "dsid".
     */
    private void checkDatasourceLink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String urlData = data.toString();
            // A bare prefix with nothing after it is ignored.
            if (urlData.startsWith(LINK_SCHEME) && urlData.length() > LINK_SCHEME.length()) {
                startDatasourceInfoTask(urlData.substring(LINK_SCHEME.length()));
            }
        }
    }

    private void startDatasourceInfoTask(String datasourceInfo) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(datasourceInfo);
            // A JSON object with dsid updates that datasource. optLong gives 0 when dsid cannot be
            // read as a number.
            if (json.has("dsid")) {
                bundle.putInt("datasourceProcess", DatasourceUtilsTask.DATASOURCE_UPDATE);
                bundle.putLong("datasourceId", json.optLong("dsid"));
            } else {
                bundle.putInt("datasourceProcess", DatasourceUtilsTask.DATASOURCE_ADD);
            }
        } catch (Exception e) {
            // Text that is not a JSON object shows the QR error and starts no task.
            showMessage(R.drawable.ic_storage_black_24dp, getString(R.string.error_qr));
            return;
        }
        // The raw text, not the parsed object, goes to the task.
        bundle.putString("datasourceInfo", datasourceInfo);
        showTask(R.drawable.ic_storage_black_24dp, DatasourceUtilsTask.class, DatasourceUtilsTask.TAG, bundle);
    }

    private void showTask(int imageId, Class<?> taskClass, String tag, Bundle params) {
        ProgressTaskDialogFragment.newInstance(imageId, taskClass.getName(), tag, params)
                .show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
    }

    private void showMessage(int imageId, String message) {
        MessageDialogFragment.newInstance(imageId, message)
                .show(getSupportFragmentManager(), "MessageDialogFragment");
    }

    private void reload() {
        Bundle args = new Bundle();
        args.putBoolean("queryMain", true);
        // restartLoader, not initLoader, so the query runs again instead of handing back the list
        // already loaded.
        LoaderManager.getInstance(this).restartLoader(DATASOURCES_LOADER, args, this);
    }

    private void onAddClick(View v) {
        AddDatasourceDialogFragment.newInstance()
                .show(getSupportFragmentManager(), AddDatasourceDialogFragment.TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.datasources, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_demo) {
            Bundle bundle = new Bundle();
            bundle.putInt("datasourceProcess", DatasourceUtilsTask.DATASOURCE_ADD_DEMO);
            showTask(R.drawable.ic_storage_black_24dp, DatasourceUtilsTask.class, DatasourceUtilsTask.TAG, bundle);
            return true;
        } else if (id == R.id.action_add_datasource) {
            // onAddClick does not use its view.
            onAddClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from a hub opened by MainActivity (which finished itself) returns to the open
     * datasource.
     */
    @Override
    public void onBackPressed() {
        // Only when opened from MainActivity and a datasource is still active. Otherwise back
        // leaves as usual.
        if (backFromMain && AppUtils.hasActiveDatasource()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }

    private void openDatasource(long datasourceId) {
        // The active datasource is set before MainActivity starts, so it opens on this one.
        AppUtils.setActiveDatasource(datasourceId);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // ---------------------------------------------------------------------------------------------
    // Row events (the sync and options buttons of each row, posted by DatasourceEntry)
    // ---------------------------------------------------------------------------------------------

    @Subscribe
    public void onDatasourceEntryEvent(DatasourceEntryEvent event) {
        final DatasourceEntry datasource = event.getDatasource();
        switch (event.getType()) {
            case SYNCHRONIZE:
                UpdateDatasourceDialogFragment.newInstance(datasource.getId(), SYNC_ACTION_UPDATE)
                        .show(getSupportFragmentManager(), UpdateDatasourceDialogFragment.TAG);
                break;
            case OPTIONS:
                PopupMenu popup = new PopupMenu(this, event.getView());
                popup.inflate(R.menu.datasource_options);
                // The row's datasource is captured, so the option acts on the row whose menu was
                // opened.
                popup.setOnMenuItemClickListener(item -> onDatasourceOption(item.getItemId(), datasource));
                popup.show();
                break;
        }
    }

    private boolean onDatasourceOption(int itemId, DatasourceEntry datasource) {
        // The id travels as text in params and comes back to onTaskWarning when a confirm dialog
        // is accepted.
        String[] params = new String[]{String.valueOf(datasource.getId())};
        Bundle bundle = new Bundle();
        bundle.putLong("datasourceId", datasource.getId());
        if (itemId == R.id.action_ds_update_info) {
            bundle.putInt("datasourceProcess", DatasourceUtilsTask.DATASOURCE_UPDATE);
            showTask(R.drawable.ic_sync_black_24dp, DatasourceUtilsTask.class, DatasourceUtilsTask.TAG, bundle);
        } else if (itemId == R.id.action_ds_backup) {
            bundle.putInt("datasourceProcess", BackupRestoreDatasourceTask.DATASOURCE_BACKUP);
            showTask(R.drawable.ic_storage_black_24dp, BackupRestoreDatasourceTask.class, BackupRestoreDatasourceTask.TAG, bundle);
        } else if (itemId == R.id.action_ds_restore) {
            MessageDialogFragment.newInstance(DIALOG_RESTORE, R.drawable.ic_storage_black_24dp,
                    getString(R.string.will_restore_ds, datasource.getName()),
                    android.R.string.yes, android.R.string.no, 0, false, 0, params)
                    .show(getSupportFragmentManager(), "MessageDialogFragment");
        } else if (itemId == R.id.action_ds_delete) {
            MessageDialogFragment.newInstance(DIALOG_DELETE, R.drawable.ic_menu_delete_black_24dp,
                    getString(R.string.will_delete_ds, datasource.getName()),
                    android.R.string.yes, android.R.string.no, 0, false, 0, params)
                    .show(getSupportFragmentManager(), "MessageDialogFragment");
        } else {
            // Unknown items stay unhandled.
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // List
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        // A null item opens nothing.
        if (item != null) {
            openDatasource(item.getId());
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
    }

    @NonNull
    @Override
    public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
        return adapter.getLoader(this, id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
        adapter.swapList(data);
        // Read from the adapter after the swap, so the empty view follows the list just loaded.
        boolean empty = adapter.getListCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<EntryList> loader) {
        adapter.swapList(null);
    }

    // ---------------------------------------------------------------------------------------------
    // Dialog answers
    // ---------------------------------------------------------------------------------------------

    /**
     * AddDatasourceDialogFragment: positive is "by code", negative "by QR text"; the input dialogs
     * return the text typed; UpdateDatasourceDialogFragment returns {id, action, reset}.
     */
    @Override
    public void onPositiveClick(String tag, String[] userInput) {
        switch (tag) {
            case AddDatasourceDialogFragment.TAG:
                InputDialogFragment.newInstance(DIALOG_INPUT_CODE, R.drawable.ic_storage_black_24dp,
                        R.string.datasource_code, R.string.datasource_code, R.string.required,
                        InputType.TYPE_CLASS_TEXT, "", true)
                        .show(getSupportFragmentManager(), InputDialogFragment.TAG);
                break;
            case DIALOG_INPUT_CODE:
                // Blank or whitespace-only codes start no task. The code is sent trimmed.
                if (userInput != null && userInput.length > 0 && !userInput[0].trim().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("datasourceProcess", DatasourceUtilsTask.DATASOURCE_ADD_WITH_CODE);
                    bundle.putString("datasourceInfo", userInput[0].trim());
                    showTask(R.drawable.ic_storage_black_24dp, DatasourceUtilsTask.class, DatasourceUtilsTask.TAG, bundle);
                }
                break;
            case DIALOG_INPUT_QR:
                // Unlike the code, the trimmed QR text goes on even when blank.
                if (userInput != null && userInput.length > 0) {
                    addFromQrText(userInput[0].trim());
                }
                break;
            case UpdateDatasourceDialogFragment.TAG:
                // Exactly three strings, {id, action, reset}, parsed back to long, int and
                // boolean. "tables" is sent empty.
                if (userInput != null && userInput.length == 3) {
                    Intent service = new Intent(this, DataDownloadService.class);
                    service.putExtra("action", Integer.parseInt(userInput[1]));
                    service.putExtra("datasource", Long.parseLong(userInput[0]));
                    service.putExtra("tables", "");
                    service.putExtra("reset", Boolean.parseBoolean(userInput[2]));
                    // On API 26 and up this starts a foreground service, which must then call
                    // startForeground soon. Below 26 it is a plain startService.
                    ContextCompat.startForegroundService(this, service);
                }
                break;
        }
    }

    /**
     * The QR holds "sellforgedatasource:" and the Base64 of the JSON, as ExternalDataReceiver gets
     * it.
     */
    private void addFromQrText(String text) {
        // The prefix is optional; text without it is read as Base64 alone.
        String payload = text.startsWith(LINK_SCHEME) ? text.substring(LINK_SCHEME.length()) : text;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and the bytes are read
            // in the platform charset, UTF-8 on Android. JSON errors are handled in
            // startDatasourceInfoTask.
            startDatasourceInfoTask(new String(Base64.decode(payload, Base64.DEFAULT)));
        } catch (IllegalArgumentException e) {
            showMessage(R.drawable.ic_storage_black_24dp, getString(R.string.error_qr));
        }
    }

    @Override
    public void onNegativeClick(String tag) {
        if (AddDatasourceDialogFragment.TAG.equals(tag)) {
            InputDialogFragment.newInstance(DIALOG_INPUT_QR, R.drawable.ic_storage_black_24dp,
                    R.string.datasource_qr_text, R.string.datasource_qr_text, R.string.required,
                    InputType.TYPE_CLASS_TEXT, "", true)
                    .show(getSupportFragmentManager(), InputDialogFragment.TAG);
        }
    }

    @Override
    public void onNeutralClick(String tag) {
    }

    /**
     * MessageDialogFragment confirmations: params holds the datasource id.
     */
    @Override
    public void onTaskWarning(String tag, String[] params) {
        if (params == null || params.length == 0) {
            return;
        }
        // params[0] is the id put there by onDatasourceOption.
        long datasourceId = Long.parseLong(params[0]);
        Bundle bundle = new Bundle();
        bundle.putLong("datasourceId", datasourceId);
        switch (tag) {
            case DIALOG_DELETE:
                // Deleting the open datasource clears backFromMain, so back no longer returns to
                // MainActivity.
                if (datasourceId == AppUtils.getCurrentDatasourceId()) {
                    backFromMain = false;
                }
                showTask(R.drawable.ic_menu_delete_black_24dp, DeleteDatasourceTask.class, DeleteDatasourceTask.TAG, bundle);
                break;
            case DIALOG_RESTORE:
                bundle.putInt("datasourceProcess", BackupRestoreDatasourceTask.DATASOURCE_RESTORE);
                showTask(R.drawable.ic_storage_black_24dp, BackupRestoreDatasourceTask.class, BackupRestoreDatasourceTask.TAG, bundle);
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Task results (ProgressTaskDialogFragment): failure text or success text, then the list again
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onTaskInfo(String tag, String message) {
        showMessage(R.drawable.ic_storage_black_24dp, message);
        // Reloads after any result, since the task may have added, changed or removed rows.
        reload();
    }

    @Override
    public void onTaskData(String tag, String message) {
        showMessage(R.drawable.ic_storage_black_24dp, message);
        reload();
    }
}
