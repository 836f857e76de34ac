/*
 * Writes prepared HTML to a dated file on a loader's background thread and delivers that file
 * through the same caching steps as the Excel loader. setResult caches the file and delivers it
 * while the loader is started, onStartLoading reuses the cached file, and onReset clears it.
 */
package com.brinerex.sellforge.reports_ok.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ReportHtmlLoader extends AsyncTaskLoader<File>{

    private File resultFile = null;
    private StringBuilder htmlContent;

    @Override
    public void deliverResult(File data) {
        setResult(data);
    }

    @Override
    public File loadInBackground() {
        return writeHtmlFile ();
    }

    /**
     * The builder is kept by reference and read only when the load runs, so text appended before
     * then is included.
     */
    public ReportHtmlLoader(Context context, StringBuilder html) {
        super(context);
        htmlContent = html;
    }

    public File writeHtmlFile (){

        Calendar calendar = Calendar.getInstance ();

        // Uses the same dated name as the Excel report but ends in .html, so one path serves each
        // day; FileOutputStream truncates any earlier content.
        File reportFile = new File( AppUtils.getCurrentDatasourcePath ( ) + "/" +
                "temp" + "/" +
                AppGlobal.getAppContext ( ).getString ( R.string.reports ) + "_" +
                calendar.get ( Calendar.YEAR ) + "_" +
                AppUtils.padLeft ( String.valueOf ( calendar.get ( Calendar.MONTH ) + 1 ), 2 ) + "_" +
                AppUtils.padLeft ( String.valueOf ( calendar.get ( Calendar.DAY_OF_MONTH ) ), 2 ) + ".html" );

        try {
            FileOutputStream stream = new FileOutputStream ( reportFile );
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            stream.write ( htmlContent.toString ().getBytes () );
            stream.close ();
        } catch (IOException e) {
            e.printStackTrace ();
        }

        return reportFile;
    }

    public void setResult(File data) {
        if (isReset ()) {
            // An async query came in while the loader is reset
            if (data != null) {
                return;
            }
        }
        resultFile = data;
        if (isStarted()) {
            super.deliverResult(resultFile);
        }
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged() || resultFile == null) {
            forceLoad ();
        } else {
            setResult (resultFile);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad ();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading ();

        if (resultFile != null) {
            resultFile = null;
        }
    }
}
