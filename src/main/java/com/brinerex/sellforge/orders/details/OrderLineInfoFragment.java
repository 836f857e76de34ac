/*
 * Shows product details as HTML in a WebView, filled by an Otto @Subscribe handler for EntryEvent;
 * the WebView is looked up in onViewCreated and given a transparent background in onSetupToolbar.
 */
package com.brinerex.sellforge.orders.details;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.orders.events.EntryEvent;
import com.brinerex.sellforge.orders.models.ProductDetailsHtml;
import com.squareup.otto.Subscribe;

public class OrderLineInfoFragment extends BaseFragment2 {
  public static OrderLineInfoFragment newInstance() {
    return new OrderLineInfoFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_order_line_info, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    webView = view.findViewById(R.id.webView);
  }

  @Subscribe
  public void onEvent(EntryEvent event) {
    // Events without an entry are ignored, so the page keeps its previous content.
    ProductDetailsHtml description = event.getEntry();

    if(description != null) {
      // From Lollipop on the HTML goes through loadDataWithBaseURL with an empty base URL; older
      // versions use loadData with the charset in the MIME type.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webView.loadDataWithBaseURL("", description.toHtml(), "text/html", "utf-8", "");
      } else {
        webView.loadData(description.toHtml(), "text/html; charset=utf-8", "UTF-8");
      }
    }
  }

  private WebView webView;

  @Override
  protected void onSetupToolbar(Bundle savedInstanceState) {
    // A transparent page background lets the fragment's own background show through.
    webView.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public int getLayoutId() {
    return 2;
  }

  @Override
  protected void onSetupViews(Bundle savedInstanceState) {

  }

  @Override
  protected void onSetupAdapter(Bundle savedState) {

  }

  @Override
  protected void onBindViews(Bundle savedInstanceState) {

  }

  @Override
  protected void onSetupListeners(Bundle savedInstanceState) {

  }

  @Override
  protected void onFinishSetup(Bundle savedInstanceState) {

  }

  @Override
  public String getTitle() {
    return "OrderLineInfoFragment";
  }
}
