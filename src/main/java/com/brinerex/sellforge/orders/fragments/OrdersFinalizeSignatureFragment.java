/*
 * Collects a customer signature as one stepper page. setupVars fixes the PNG path for the order
 * under the dealer's folder, setupSignatureView restores the drawing from saved-state bytes or
 * from that file, nextIf allows advancing only once something is drawn, and saveSignature writes
 * the drawing to the path. orderId, dealerId and the path are written back in onSaveInstanceState
 * so a recreated page targets the same file.
 */
package com.brinerex.sellforge.orders.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import de.mateware.snacky.Snacky;

import dev.seltadex.libs.asignature.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class OrdersFinalizeSignatureFragment extends AbstractStep {

    private long orderId;
    private long dealerId;

    private String signaturePath;

    private SignatureView signatureView;

    private void setupSignatureView(View rootView, Bundle savedInstanceState) {
        File sigFile = new File(signaturePath);
        // A drawing kept across recreation takes priority over the file on disk.
        byte[] sigPng = savedInstanceState.getByteArray("signature");
        // decodeByteArray returns null for undecodable bytes, which falls through to reading the
        // file.
        Bitmap sigBitmap = sigPng != null ? BitmapFactory.decodeByteArray(sigPng, 0, sigPng.length) : null;

        if (sigBitmap == null && sigFile.exists()) {
            sigBitmap = BitmapFactory.decodeFile(signaturePath);
        }

        signatureView = rootView.findViewById(R.id.signatureView);
        signatureView.drawBitmap(sigBitmap);

        // Clearing only affects the view; an existing file on disk stays until saveSignature
        // overwrites it.
        rootView.findViewById(R.id.signatureDelete).setOnClickListener(view -> {
            signatureView.clear();
        });
    }

    public static OrdersFinalizeSignatureFragment newInstance(long orderId, long dealerId) {
        OrdersFinalizeSignatureFragment f = new OrdersFinalizeSignatureFragment();

        Bundle args = new Bundle();

        args.putLong("orderId", orderId);
        args.putLong("dealerId", dealerId);

        f.setArguments(args);

        return f;
    }

    /**
     * A saved path is reused as is; otherwise it is built from the ids, so dealerId 7 and orderId
     * 42 give <datasource>/dealers/7/orders/files/42_signature.png.
     */
    private void setupVars(@NonNull Bundle savedInstanceState) {
        orderId = savedInstanceState.getLong("orderId");
        dealerId = savedInstanceState.getLong("dealerId");
        signaturePath = AppUtils.emptyIfNull(savedInstanceState.getString("path"));
        if (signaturePath.length() == 0) {
            signaturePath = AppUtils.getCurrentDatasourcePath() +
                    "/dealers/%ID%/orders/files/" + orderId + "_signature.png";
            signaturePath = signaturePath.replace("%ID%", String.valueOf(dealerId));
        }

        // Runs on every view creation, before saveSignature can write under the dealer's folders.
        AppUtils.createDealerFolders(AppUtils.session.id, (int)dealerId);
    }

    @Override
    public String error() {
        return AppGlobal.getAppContext().getString(R.string.orders_finalize_error_signature);
    }

    @Override
    public String name() {
        return AppGlobal.getAppContext().getString(R.string.customer_signature);
    }

    /**
     * Advancing needs a non-empty drawing; the text from error() goes with a refusal.
     */
    @Override
    public boolean nextIf() {
        return !signatureView.isEmpty();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_finalize_signature, container, false);

        // Priority is saved bundle, then creation arguments, then an empty bundle, in which
        // missing ids read as 0.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        setupVars(savedInstanceState);
        setupSignatureView(rootView, savedInstanceState);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("orderId", orderId);
        outState.putLong("dealerId", dealerId);
        outState.putString("path", signaturePath);
        // An unsaved drawing is kept in saved state as PNG, small enough for the binder, so it
        // survives rotation.
        if (!signatureView.isEmpty()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, png);
            outState.putByteArray("signature", png.toByteArray());
        }
    }

    /**
     * An empty drawing shows an info message and returns without touching the file. PNG is
     * lossless, so compress ignores the quality value of 90. A write failure shows an error
     * message, and since the method returns nothing, callers cannot tell whether the file was
     * written.
     */
    public void saveSignature() {
        if (signatureView.isEmpty()) {
            Snacky.builder()
                    .setActivity(requireActivity())
                    .setText(R.string.orders_finalize_error_signature)
                    .info()
                    .show();

            return;
        }

        // save signature to file
        Bitmap signatureBitmap = signatureView.getBitmap();

        try {
            FileOutputStream fos = new FileOutputStream(signaturePath);
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            Snacky.builder()
                    .setActivity(requireActivity())
                    .setText(R.string.error_saving)
                    .error()
                    .show();
        }
    }
}
