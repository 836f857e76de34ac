/*
 * Shows a product's details as HTML inside a WebView dialog. The dialog waits while resumed for a
 * LOADED OrderEvent, keeps that order and restarts loader 1001 with the fragment's arguments.
 * onCreateLoader turns the product id from those arguments into a new bundle of values from the
 * order and its line, and OrderLineInfoLoader produces the page, which is rendered into the
 * WebView; a reset blanks it.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.loaders.OrderLineInfoLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.models.ProductDetailsHtml;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Subscribe;

public class ProductInfoDialogFragment extends DialogFragment
            implements LoaderManager.LoaderCallbacks<ProductDetailsHtml> {

        private OrderEntry order;
        private WebView webView = null;

        /**
         * Only the product id goes in the arguments; all other loader inputs come from the order
         * received later.
         */
        public static ProductInfoDialogFragment newInstance(long productId) {

            ProductInfoDialogFragment fragment = new ProductInfoDialogFragment();
            Bundle args = new Bundle();
            args.putLong("productId", productId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedClientHolder.getClient().register(this);
        }

        @Override
        public void onPause() {
            SharedClientHolder.getClient().unregister(this);
            super.onPause();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // OK has no listener and just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Sellforge_Material_Dialog);
            builder.setView(createContentView())
                    .setPositiveButton(android.R.string.ok, null);

            return builder.create();
        }

        private View createContentView() {

            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_productinfo, null);

            webView = view.findViewById(R.id.dialogWebView);
            // Built-in zoom is on with the on-screen controls hidden, so the page zooms by pinch
            // gestures only.
            webView.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white));
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            return view;
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void onEvent(OrderEvent event) {
            // The order is replaced only on LOADED events, and that is where the loader is
            // started, so onCreateLoader runs after order has been set.
            if(event.getKind() == OrderEvent.Kind.LOADED) {
                order = event.getOrder();
                LoaderManager.getInstance(this).restartLoader(1001,
                        getArguments(), this);
            }
        }

        @Override
        public Loader<ProductDetailsHtml> onCreateLoader(int id, Bundle args) {
            // The incoming bundle is the fragment's arguments and is used only for productId; a
            // new bundle is built for the loader.
            final long productId = args.getLong("productId");
            OrderLine2 line = order.findOrAddLine(productId, 0, 0, false);

            args = new Bundle();
            args.putLong("orderId", order.getHeaderId());
            args.putLong("dealerId", order.getDealerId());
            args.putLong("customerId", order.getCustomerId());
            args.putLong("productId", productId);
            args.putLong("discountId", order.getSeriesId());
            args.putBoolean("hasDealerDisc", order.isCancelled());
            args.putBoolean("hasCustomerDisc", order.isConfirmed());
            args.putBoolean("hasLineDisc", order.isShipped());

            // The line's own rate is used when findOrAddLine returns one; otherwise the order's
            // getUserId value is passed.
            if(line != null) {
                args.putLong("rateId", line.getRateId());
            } else {
                args.putLong("rateId", order.getUserId());
            }
            return new OrderLineInfoLoader(requireActivity(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<ProductDetailsHtml> loader, ProductDetailsHtml data) {
            renderProductInfo(loader, data);
        }

        public void renderProductInfo(@NonNull Loader<ProductDetailsHtml> loader,
                                      ProductDetailsHtml data) {
            // Null data and results that arrive while the activity is finishing are ignored,
            // leaving the current page as it is.
            if(!requireActivity().isFinishing() && data != null) {
                webView.loadDataWithBaseURL(null, data.toHtml(), "text/html", "utf-8", null);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<ProductDetailsHtml> loader) {
            // Loads a blank page so the old product's details are not left on screen once the
            // loader's data is gone.
            if(webView != null)
                webView.loadUrl("about:blank");
        }
    }
