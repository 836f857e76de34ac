/*
 * Entry screen that asks for the required permissions and, only once every one is granted and the
 * app reports ready, decides where the user goes next. When the launch intent carries an error log
 * filename, that log is uploaded and an error snackbar is shown before routing. Routing scans the
 * storage root for an "l_<date>_<id>.dat" file and reopens the catalogue if one is found.
 * Otherwise a "sellforgedatasource:" launch link raises an add or update dialog, and the dialog's
 * tag comes back through onTaskStatus or onTaskWarning. Without a link the activity goes straight
 * to the datasource hub.
 */
package com.brinerex.sellforge.main.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.activities.DatasourcesActivity;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.tasks.ErrorLogUploader;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;

import com.greysonparrelli.permiso.Permiso;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.Map;

public class SplashActivity extends BaseActivity implements TaskStatusListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is bound to this activity before the request is made; the result reaches the
        // listener below through the forward in onRequestPermissionsResult.
        Permiso.getInstance().setActivity(this);
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet result) {
                // The flag is cleared first so an earlier denial does not stick; the first
                // non-granted permission sets it and ends the loop, and the activity then stops
                // here without routing.
                AppUtils.setPermissionDenied(false);
                for (Map.Entry<String, Permiso.Result> stringPermissionEntry : result.toMap().entrySet()) {
                    if (stringPermissionEntry.getValue() != Permiso.Result.GRANTED) {
                        AppUtils.setPermissionDenied(true);
                        break;
                    }
                }
                if (AppUtils.isPermissionDenied()) {
                    return;
                }

                AppUtils.initialize(SplashActivity.this);
                AppUtils.prepareStorage();

                // Storage must be usable before routing, because the lock scan below lists the
                // storage root.
                if (!AppUtils.isAppReady()) {
                    return;
                }
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The "" defaults let the isEmpty check run on absent extras; an upload
                        // starts only for a non-empty filename, even when the message is empty.
                        String errorMessage = extras.getString("errorMessage", "");
                        String errorFilename = extras.getString("errorFilename", "");
                        if (!errorFilename.isEmpty()) {
                            new ErrorLogUploader(errorMessage, errorFilename
                                    , AppUtils.getVersionName()).start();
                            Snacky.builder()
                                    .setActivity(SplashActivity.this)
                                    .setText(R.string.exception_error)
                                    .error()
                                    .show();
                        }
                    }
                }
                checkDatasourceIntent();
            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided request, String... deniedRequestedPermissions) {
                // The rationale dialog hands the pending request back to the helper so it can
                // continue after the user confirms.
                Permiso.getInstance().showRationaleInDialog(getString(R.string.permissions),
                        getString(R.string.permission_message),
                        getString(R.string.do_continue), request);
            }
        }, AppGlobal.requiredPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer on to Permiso, which then calls the onPermissionResult
        // listener registered in onCreate.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private void checkDatasourceIntent() {
        // Both globals are reset before the scan so values from an earlier run cannot trigger the
        // lock route.
        AppGlobal.lastRecordId = 0;
        AppGlobal.lastTimestamp = 0;

        File[] fileList = (new File(AppUtils.getStorageRoot())).listFiles();
        for (File iofile : fileList) {
            String filename = iofile.getName();
            // Worked example: "l_5_42.dat" gives filter "l_5_42", which splits into three parts,
            // so date 5 and id 42. Names with another part count, or with a non-numeric part
            // caught below, leave id 0 and are skipped.
            if (filename.startsWith("l_") && filename.endsWith(".dat")) {
                String filter = filename.substring(0, filename.length() - 4);
                long date = 0;
                long id = 0;
                try {
                    String[] param = filter.split("_");
                    if (param.length == 3) {
                        date = Long.valueOf(param[1]);
                        id = Long.valueOf(param[2]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The first matching file with a positive id wins; File.listFiles gives no order
                // guarantee.
                if (id > 0) {
                    AppGlobal.lastRecordId = id;
                    AppGlobal.lastTimestamp = date;
                    break;
                }
            }
        }
        // The lock route needs both values positive: "l_0_42.dat" stops the scan with lastRecordId
        // 42 but still falls through to the link check.
        if (AppGlobal.lastRecordId > 0 && AppGlobal.lastTimestamp > 0) {
            // Locked: the app reopens on the locked order's catalogue, which takes the order from
            // lastRecordId and stays open until it is unlocked.
            startActivity(new Intent(this, CatalogueActivity.class));
            finish();
            return;
        }
        Intent intent = getIntent();
        Uri schemaData = intent.getData();
        if (schemaData != null) {
            String urlData = schemaData.toString();
            // "sellforgedatasource:" is 20 characters long, so length > 20 requires something
            // after the scheme.
            if (urlData.startsWith("sellforgedatasource:") && urlData.length() > 20) {
                // "dsid" anywhere in the link string selects the update dialog.
                if (urlData.contains("dsid")) {
                    showUpdateDatasourceDialog();
                } else {
                    showAddDatasourceDialog();
                }
                // The activity stays open behind the dialog; it finishes only when a dialog answer
                // reaches openDatasources.
                return;
            }
        }
        openDatasources(null);
    }

    /**
     * Hands on to the datasource hub, with the datasource link once the user accepted it: the hub
     * runs DatasourceUtilsTask for it.
     */
    private void openDatasources(Uri link) {
        Intent intent = new Intent(this, DatasourcesActivity.class);
        if (link != null) {
            intent.setData(link);
        }
        startActivity(intent);
        // Finishing removes the splash screen, so back from the hub does not return here.
        finish();
    }

    private void showAddDatasourceDialog() {
        // This tag is the string that onTaskStatus and onTaskWarning match on.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance("dialogAddDatasource"
                , R.drawable.ic_storage_black_24dp
                , getString(R.string.will_create_ds)
                , android.R.string.yes, android.R.string.no);
        dialog.show(getSupportFragmentManager(), "OutputDialogFragment");
    }

    private void showUpdateDatasourceDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance("dialogUpdateDatasource"
                , R.drawable.ic_sync_black_24dp
                , getString(R.string.will_update_ds_info)
                , android.R.string.yes, android.R.string.no);
        dialog.show(getSupportFragmentManager(), "OutputDialogFragment");
    }

    @Override
    public void onTaskStatus(String taskStatus) {
        // "no" on either datasource dialog: the hub opens without the link
        if ("dialogAddDatasource".equals(taskStatus) || "dialogUpdateDatasource".equals(taskStatus)) {
            openDatasources(null);
        }
    }

    @Override
    public void onTaskMessage(String message) {

    }

    /**
     * Tags are the dialog names passed to MessageDialogFragment.newInstance; "yes" on either hands
     * the link on to DatasourcesActivity, which runs DatasourceUtilsTask process 2 (create) or 4
     * (update, the JSON has "dsid"). Other tags are ignored.
     */
    @Override
    public void onTaskWarning(String tag, String[] params) {
        switch (tag) {
            case "dialogAddDatasource":
            case "dialogUpdateDatasource":
                // getIntent().getData() is the same link that checkDatasourceIntent inspected.
                openDatasources(getIntent().getData());
                break;
        }
    }
}
