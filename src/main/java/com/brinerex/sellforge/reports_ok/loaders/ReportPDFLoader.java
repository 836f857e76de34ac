/*
 * Renders an HTML report into a file in the data source's temp folder, stamped with today's date,
 * on a background thread. It passes that file's path to DataUpdater.getReportFromServer and
 * returns a File for the path it gets back. The loader keeps the last result and hands it back on
 * restart instead of running again.
 */
package com.brinerex.sellforge.reports_ok.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.DataUpdater;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ReportPDFLoader extends AsyncTaskLoader<File> {

    /**
     * Last delivered result; null means the next start must run a new load.
     */
    private File file = null;
    private StringBuilder htmlContent = null;

    // CLASS CONSTRUCTOR

    public ReportPDFLoader(Context context, StringBuilder htmlContent) {
        super(context);
        this.htmlContent = htmlContent;
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (file != null) { file = null; }
    }

    @Override
    protected void onStartLoading() {
        // Runs a new load if there is no cached file or the content was marked changed; otherwise
        // it redelivers the cached file.
        if (takeContentChanged() || file == null) {
            forceLoad();
        } else {
            deliverResult(file);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(File result) {
        // A result that arrives after reset is dropped so it does not refill the cache onReset
        // just cleared.
        if (isReset() && result != null) { return; }
        file = result;
        if (isStarted()) { super.deliverResult(file); }
    }

    @Override
    public File loadInBackground() {
        Calendar cal = Calendar.getInstance();
        String appFolder = AppUtils.getCurrentDatasourcePath();
        String fileName = AppGlobal.getAppContext().getString(R.string.reports);
        // Calendar.MONTH is zero-based, hence the +1, and padding gives two digits, so month index
        // 2 becomes "03".
        String fileDate = String.valueOf(cal.get(Calendar.YEAR)) + "_"
                + AppUtils.padLeft(String.valueOf(cal.get(Calendar.MONTH)+1), 2) + "_"
                + AppUtils.padLeft(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), 2);

        java.io.File pageFile = new java.io.File(appFolder + "/temp/" + fileName + "_" + fileDate + ".html");

        try {
            FileOutputStream pageStream = new FileOutputStream(pageFile);
            pageStream.write(htmlContent.toString().getBytes());
            pageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The arguments 1 and 0 are passed as they stand.
        String filePath = DataUpdater.getReportFromServer(pageFile.getAbsolutePath(), 1, 0);

        // An empty returned path yields null instead of a File.
        return filePath.length() > 0 ? new java.io.File(filePath) : null;
    }

}
