/*
 * Shows the HTML of one order line in a WebView: onViewCreated looks up the WebView, setupViews
 * makes its background transparent, and each OrderLineInfoEvent delivered through the Otto bus
 * replaces the displayed page with the event's HTML. The WebView reference is the only state the
 * fragment keeps.
 */
package com.brinerex.sellforge.orders.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.orders.events.OrderLineInfoEvent;
import com.brinerex.sellforge.orders.models.OrderLineInfoEntry;
import com.squareup.otto.Subscribe;

import java.nio.charset.Charset;

public class OrderLineInfoFragment extends NavigateFragment  {

    public static final String TAG = "OrderLineInfoFragment";

    private WebView webView;

    @NonNull
    public static OrderLineInfoFragment newInstance()
    {
        return new OrderLineInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_order_line_info, container, false);
    }

    /**
     * Called for each OrderLineInfoEvent posted on the Otto bus while this fragment is registered
     * with it; an event with no info leaves the current page as it is.
     */
    @Subscribe
    public void onEvent(OrderLineInfoEvent event)
    {

        OrderLineInfoEntry info = event.getInfo();

        if (info == null)
            return;

        // Older WebViews treat loadData content as URL-encoded, so characters such as '%' or '#'
        // could corrupt the page; those versions get the HTML base64-encoded from its UTF-8 bytes
        // instead, while newer ones take the raw string with an empty base URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.loadDataWithBaseURL("", info.getHtml(), "text/html", "utf-8", "");
        } else {
            webView.loadData(Base64.encodeToString(info.getHtml().getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        }

    }

    @Override
    public  void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);

        webView = view.findViewById(R.id.webView);

    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {

        // A colour value of 0 is fully transparent ARGB, so the layout behind the page shows
        // through.
        webView.setBackgroundColor(0);

    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {


    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }
}
