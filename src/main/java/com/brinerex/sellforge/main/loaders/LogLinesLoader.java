/*
 * Reads one log file in the background and returns the value part of each comma-separated line,
 * optionally only for one dealer. The result is cached between starts.
 */
package com.brinerex.sellforge.main.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class LogLinesLoader extends AsyncTaskLoader {
    private ArrayList<String> lines;

    private long dealerId;
    private String logUri;

    @Override
    public void deliverResult(Object data) {
        deliverLines((ArrayList<String>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadLines();
    }

    /**
     * Without args, dealerId stays 0, which loadLines treats as no dealer filter.
     */
    public LogLinesLoader(Context context, Bundle args) {
        super(context);
        if (args != null) {
            dealerId = args.getLong("dealerId", 0);
            logUri = args.getString("uri", "");
        }
    }

    public ArrayList<String> loadLines() {
        ArrayList<String> lines = new ArrayList<>();

        File file = new File(logUri);
        if (file.exists() && file.isFile()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));

                String line = br.readLine();
                while (line != null) {
                    // Each line is "<dealer id>,<value>"; only the value is collected
                    String[] parts = line.split(",");
                    // Example: with dealerId 7, "7,abc" adds abc and "3,xyz" is skipped; with 0,
                    // both are kept. A read or parse exception ends the scan, and the values
                    // gathered so far are returned.
                    if (dealerId != 0) {
                        long id = Long.valueOf(parts[0]);
                        if (dealerId == id) lines.add(parts[1]);
                    } else lines.add(parts[1]);

                    line = br.readLine();
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lines;
    }

    public void deliverLines(ArrayList<String> lines) {
        // A result arriving after reset is dropped. Otherwise it is cached and delivered only
        // while the loader is started.
        if (isReset() && lines != null) {
            return;
        }

        this.lines = lines;

        if (isStarted()) {
            super.deliverResult(this.lines);
        }
    }

    @Override
    protected void onStartLoading() {
        // The cached lines are redelivered unless content has changed.
        if (takeContentChanged() || lines == null) {
            forceLoad();
        } else {
            deliverLines(lines);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (lines != null) {
            lines = null;
        }
    }
}
