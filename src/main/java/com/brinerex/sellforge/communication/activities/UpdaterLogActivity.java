package com.brinerex.sellforge.communication.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerex.sellforge.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The log of one download, opened from DataDownloadService's notification: the text of the file
 * in the "logfile" extra, then that of the "extlogfile" extra where that file exists.
 */
public class UpdaterLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView logView = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_content_padding);
        logView.setPadding(padding, padding, padding, padding);
        // getStringExtra returns null for a missing extra, and readLog turns that into an empty
        // string.
        logView.append(readLog(getIntent().getStringExtra("logfile")));
        // The second log follows the first directly, with only the first log's trailing newline
        // between them.
        logView.append(readLog(getIntent().getStringExtra("extlogfile")));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logView);
        setContentView(scrollView);
    }

    /**
     * A missing name or file gives no text.
     */
    private String readLog(String path) {
        StringBuilder text = new StringBuilder();
        // isFile is false for directories and missing paths, so only regular files are read.
        if (path != null && new File(path).isFile()) {
            try (BufferedReader br = new BufferedReader(new FileReader(path))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line endings, and each line is rebuilt with "\n". CRLF
                    // becomes LF, and a last line without a newline gains one.
                    text.append(line).append("\n");
                }
            } catch (Exception e) {
                // A read error keeps the lines read before it.
                e.printStackTrace();
            }
        }
        return text.toString();
    }
}
