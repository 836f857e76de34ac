package com.brinerex.sellforge.orders.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class OrdersFinalizeTOSFragment extends AbstractStep {

    private long dealerId;

    private CheckBox tosCheckBox;

    private void setupWebView(View rootView) {
        WebView webView = rootView.findViewById(R.id.tosWeb);

        tosCheckBox = rootView.findViewById(R.id.tosCheck);

        String tosFile = AppUtils.getCurrentDatasourcePath() + "/dealers/files/" + dealerId + "_tos.html";
        String tosFileWeb = "file://" + tosFile;
        webView.setWebViewClient(new WebViewClient() {
            // Runs when loading the page fails; the fallbacks are tried in order, and exceptions
            // from each are only logged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // try to load the file directly
                String fileName = AppUtils.getCurrentDatasourcePath() + "/dealers/files/" + dealerId + "_tos.html";
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(fileName));
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    // Starts with an empty line, then appends each line read, without separators,
                    // until readLine returns null at end of file.
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    reader.close();

                    // With a null base URL, relative links or images in the HTML are not resolved
                    // against the file's folder.
                    view.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
                }
                catch (Exception eFile) {
                    eFile.printStackTrace();

                    // try to load using another app
                    try {
                        Uri tosUri = Uri.parse(failingUrl);
                        Intent tosIntent = new Intent(Intent.ACTION_VIEW);
                        tosIntent.setDataAndType(tosUri, "text/html");
                        startActivity(tosIntent);
                        // Blanks the WebView once another app has been asked to show the page.
                        view.loadData("<html></html>", "text/html", "utf-8");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.loadUrl(tosFileWeb);

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    public static OrdersFinalizeTOSFragment newInstance(long dealerId) {
        OrdersFinalizeTOSFragment f = new OrdersFinalizeTOSFragment();

        Bundle args = new Bundle();

        args.putLong("dealerId", dealerId);

        f.setArguments(args);

        return f;
    }

    private void setupVars(@NonNull Bundle savedInstanceState) {
        dealerId = savedInstanceState.getLong("dealerId");
    }

    @Override
    public String error() {
        return AppGlobal.getAppContext().getString(R.string.orders_finalize_error_tos);
    }

    @Override
    public String name() {
        return AppGlobal.getAppContext().getString(R.string.tos);
    }

    @Override
    public boolean nextIf() {
        // The checkbox state is the only condition for advancing.
        return tosCheckBox.isChecked();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_finalize_tos, container, false);

        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        setupVars(savedInstanceState);
        setupWebView(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the dealer id is saved; onCreateView rebuilds the WebView and reloads the file from
        // it.
        outState.putLong("dealerId", dealerId);
    }
}
