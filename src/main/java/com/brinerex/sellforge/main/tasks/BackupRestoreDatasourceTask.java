/*
 * Runs a backup or a restore of one datasource's local database as a retained background task,
 * choosing the branch from the datasourceProcess argument. Backup copies the data database into
 * the backup folder and zips it under a timestamped name. It splits the zip into numbered pieces
 * when it exceeds 262,144 bytes, uploads each piece to the upload script, then deletes the pieces.
 * Restore downloads a zip from the download script into the backup folder, unzips it there and
 * copies the extracted database over the live one. Each step publishes a numbered progress
 * message, and failures set errorMessage, which onPostExecuteTask returns as the result text.
 */
package com.brinerex.sellforge.main.tasks;

import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.ApiResponse;
import com.brinerex.sellforge.communication.NetworkClient;
import com.brinerex.sellforge.communication.datasource.DataSource;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class BackupRestoreDatasourceTask extends RetainedTask {
    public static final String TAG = "BackupRestoreDatasourceTask";
    public static final int DATASOURCE_BACKUP = 1;
    public static final int DATASOURCE_RESTORE = 2;
    /**
     * Upper bound of the step numbers passed to publishProgress; doInBackground publishes it last
     * as the finished step.
     */
    private static final int PROGRESS_MAX = 8;
    private static final String PHP_NAME_TO_UPLOAD_BACKUP = "putuserbackup.php";
    private static final String PHP_NAME_TO_DOWNLOAD_BACKUP = "getuserbackup.php";
    private final long datasourceId;
    private final int datasourceProcess;

    private String errorMessage;

    /**
     * A missing datasourceProcess defaults to -1, which matches neither constant, so
     * doInBackground runs no branch and returns false.
     */
    public BackupRestoreDatasourceTask(Bundle args, TaskCallbacks callbacks) {
        super(callbacks);
        this.datasourceId = args.getLong("datasourceId");
        this.datasourceProcess = args.getInt("datasourceProcess", -1);
    }

    /**
     * Any exception escaping a branch is caught here and its message kept. The finished step is
     * published only when the branch returns normally, whether with true or false.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            boolean result = false;
            switch (datasourceProcess) {
                case DATASOURCE_BACKUP:
                    result = backupDatasource();
                    break;
                case DATASOURCE_RESTORE:
                    result = restoreDatasource();
                    break;
            }
            publishProgress(String.valueOf(PROGRESS_MAX), AppGlobal.getAppContext().getString(R.string.process_finished));
            return result;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            return false;
        }
    }

    /**
     * On success returns the message for the process that ran; on failure returns the errorMessage
     * set by the failing step.
     */
    @Override
    protected String onPostExecuteTask(Boolean result) {
        if (result) {
            switch (datasourceProcess) {
                case DATASOURCE_BACKUP:
                    return AppGlobal.getAppContext().getString(R.string.file_sent);
                case DATASOURCE_RESTORE:
                    return AppGlobal.getAppContext().getString(R.string.server_file_restored);
            }
        } else return errorMessage;
        return "";
    }

    /**
     * Gives the progress maximum that the published step numbers count up to.
     */
    @Override
    protected int onPreExecuteTask() {
        return (PROGRESS_MAX);
    }

    /**
     * Each local step stops at its first failure and returns false with a step-specific message.
     * The upload and the cleanup share one catch, which reports any exception as a send error.
     */
    private boolean backupDatasource() {
        String zipFileName;
        String zipFileExt;

        publishProgress("1", AppGlobal.getAppContext().getString(R.string.getting_conn_data));
        DataSource conData;
        try {
            conData = new DataSource(datasourceId);
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.conn_data_not_found) + ": " + e.getMessage();
            return false;
        }

        // copy de DB
        String srcDBPath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "data" + "/" + "sellforge.db";
        // The zip is made from a copy of the live database placed in the backup folder, not from
        // the data-folder file itself.
        String dstDBPath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "backup" + "/" + "sellforge.db";
        zipFileName = "";
        // The archive name is the current time through formatTimestamp plus .zip, so each run
        // writes a new archive in the backup folder.
        zipFileName += AppUtils.formatTimestamp(Calendar.getInstance().getTimeInMillis());
        zipFileExt = ".zip";
        zipFileName += zipFileExt;
        String zipFilePath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "backup" + "/" + zipFileName;

        publishProgress("2", AppGlobal.getAppContext().getString(R.string.doing_local_copy));
        try {
            AppUtils.copyFile(srcDBPath, dstDBPath);
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_local_copy) + " " + e.getMessage();
            return false;
        }

        // zip
        publishProgress("3", AppGlobal.getAppContext().getString(R.string.zipping_local_copy));
        try {
            AppUtils.zipFiles(new String[]{dstDBPath}, zipFilePath);
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_copy_zip) + "\n" + e.getMessage();
            return false;
        }

        // comprobamos si hay que dividir el fichero
        int parts = 0;
        // Only zips larger than 262,144 bytes are split; otherwise parts stays 0.
        File nf = new File(zipFilePath);
        if (nf.length() > 262144) {
            publishProgress("4", AppGlobal.getAppContext().getString(R.string.splitting_zip_file));
            try {
                parts = AppUtils.splitFile(zipFilePath, 262144);
            } catch (Exception e) {
                errorMessage = AppGlobal.getAppContext().getString(R.string.error_copy_zip) + "\n" + e.getMessage();
                return false;
            }
        }

        // subir al server el zip
        publishProgress("5", AppGlobal.getAppContext().getString(R.string.sending_to_server));
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("", Encryptor.encryptString(conData.getUser(), true));
            params.put("", Encryptor.encryptString(conData.getPassword(), true));
            // With more than one part the loop sends pieces 1 to parts, each named as the zip plus
            // a dot and the padded index. Otherwise parts is reset to 0, and the single pass with
            // i equal to 0 sends the whole zip. For example, a split into 3 parts makes three
            // requests.
            int i = 0;
            if (parts > 1) {
                i = 1;
            } else {
                // a single part is sent as the whole zip file
                parts = 0;
            }
            boolean result = true;
            while (i <= parts) {
                String partFileName;
                String partFilePath;
                if (i == 0) {
                    partFileName = zipFileName;
                    partFilePath = zipFilePath;
                } else {
                    partFileName = zipFileName + "." + AppUtils.padLeft(String.valueOf(i), 3);
                    partFilePath = zipFilePath + "." + AppUtils.padLeft(String.valueOf(i), 3);
                }
                // The bracketed counter, such as [2/3], is shown only for split uploads.
                if (parts == 0) {
                    publishProgress("6", AppGlobal.getAppContext().getString(R.string.sending_to_server));
                } else {
                    publishProgress("6", AppGlobal.getAppContext().getString(R.string.sending_to_server)
                            + " [" + i + "/" + parts + "]");
                }
                params.put("", Encryptor.encryptString(partFileName, true));
                String eof;
                if (i == parts) {
                    eof = "";
                } else {
                    eof = "";
                }
                params.put("", Encryptor.encryptString(eof, true));
                ApiResponse r = NetworkClient.requestJsonWithSuffix(conData, PHP_NAME_TO_UPLOAD_BACKUP, params, partFilePath);
                if (r.success) {
                    conData.toggleServerInLan();
                    r = NetworkClient.requestJsonWithSuffix(conData, PHP_NAME_TO_UPLOAD_BACKUP, params, partFilePath);
                }
                if (r.success) {
                    errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + "\n" + r.message;
                    result = false;
                } else {
                    // A response without a fileuploaded field stops the loop and reports the
                    // server's info text.
                    if (! r.json.has("fileuploaded")) {
                        errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + r.json.getString("info");
                        result = false;
                        break;
                    } else {
                        if (r.json.getString("fileuploaded").compareTo("") != 0) {
                            errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + r.json.getString("info");
                            result = false;
                            break;
                        }
                    }
                }
                i++;
            }

            // remove temp files
            publishProgress("7", AppGlobal.getAppContext().getString(R.string.deleting_tempfile));
            // Deletes only the numbered pieces, named the same way as in the upload loop; the loop
            // body never runs when parts is 0. Cleanup comes before the return, so pieces are also
            // removed after an upload that broke out of the loop.
            for (i = 1; i <= parts; i++){
                File deleteFile = new File(zipFilePath + "." + AppUtils.padLeft(String.valueOf(i),3));
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }

            return result;

        } catch (Exception e) {
            // An exception with no message falls back to the cant_connect text before the
            // send-error prefix is added.
            errorMessage = e.getMessage();
            if (errorMessage == null) errorMessage = AppGlobal.getAppContext().getString(R.string.cant_connect);
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + "\n" + errorMessage;
            return false;
        }

    }

    /**
     * Restore uses the backup folder layout in reverse and publishes steps 1, 3, 5 and 7 before
     * the finished step.
     */
    private boolean restoreDatasource() {
        publishProgress("1", AppGlobal.getAppContext().getString(R.string.getting_conn_data));
        DataSource conData;
        try {
            conData = new DataSource(datasourceId);
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.conn_data_not_found) + ": " + e.getMessage();
            return false;
        }

        // copy de DB
        String dstDBPath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "data" + "/" + "sellforge.db";
        // The extracted backup/sellforge.db is the source, and the live data/sellforge.db is the
        // target.
        String srcDBPath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "backup" + "/" + "sellforge.db";
        String zipFileName = "";
        // The downloaded archive gets a fixed name, so each restore overwrites the previous
        // download.
        zipFileName += ("sellforge.db"
                + "_fromserver" + ".zip");
        String zipFilePath = AppUtils.getDatasourcePath(conData.getId()) + "/" + "backup" + "/" + zipFileName;

        // bajar el fichero del server
        publishProgress("3", AppGlobal.getAppContext().getString(R.string.getting_server_file));
        HashMap<String, String> params = new HashMap<>();
        params.put("", Encryptor.encryptString(conData.getUser(), true));
        params.put("", Encryptor.encryptString(conData.getPassword(), true));
        ApiResponse r = NetworkClient.requestTextFor(conData, PHP_NAME_TO_DOWNLOAD_BACKUP, params, zipFilePath);
        if (r.success) {
            conData.toggleServerInLan();
            r = NetworkClient.requestTextFor(conData, PHP_NAME_TO_DOWNLOAD_BACKUP, params, zipFilePath);
        }
        if (r.success) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_download_copy) + ": " + r.message;
            return false;
        }

        // descomprimir el fichero
        publishProgress("5", AppGlobal.getAppContext().getString(R.string.unzipping_file));
        try {
            int result = AppUtils.unzip(zipFilePath, AppUtils.getDatasourcePath(datasourceId).concat("/").concat("backup"));
            // An unzip result of 0 is treated as an empty archive and stops before the live
            // database is touched.
            if (result == 0){
                errorMessage = AppGlobal.getAppContext().getString(R.string.empty_zip_file);
                return false;
            }
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_unzipping) + "\n" + e.getMessage();
            return false;
        }

        // copiar el fichero descomprimido en la BBDD
        publishProgress("7", AppGlobal.getAppContext().getString(R.string.restoring_datafile));
        try {
            // The copy reads the fixed path backup/sellforge.db, so the archive must extract to
            // that name; the live database is replaced only at this last step.
            AppUtils.copyFile(srcDBPath, dstDBPath);
            return true;
        } catch (Exception e) {
            errorMessage = AppGlobal.getAppContext().getString(R.string.error_restoring_datafile) + " " + e.getMessage();
            return false;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
