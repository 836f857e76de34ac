/*
 * A fragment that scans barcodes from a live camera preview and reports each non-empty raw value
 * to a `ScannerListener`. When its view is created, it builds the detector and camera source if
 * the camera permission is held, and requests the permission otherwise. The preview starts on
 * resume, stops on pause and is released on destroy. The listener is looked up on attach from the
 * target fragment, then the parent fragment, then the host context, and cleared on detach. The
 * title string resource comes from `newInstance` and is kept across recreation. Tapping the root
 * view pops the back stack.
 */
package com.brinerex.sellforge.camera.scanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.camera.BarcodeDetection;
import com.brinerex.sellforge.camera.BarcodeGraphic;
import com.brinerex.sellforge.camera.BarcodeTrackerFactory;
import com.brinerex.sellforge.camera.CameraSource;
import com.brinerex.sellforge.camera.CameraSourcePreview;
import com.brinerex.sellforge.camera.GraphicOverlay;
import com.brinerex.sellforge.utils.AppUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScannerFragment extends Fragment implements BarcodeDetection.Listener {
  /**
   * The same key serves both the creation arguments and the saved state.
   */
  private static final String KEY_TITLE = "titleText";
  private int titleRes;
  private CameraSourcePreview preview;
  private GraphicOverlay<BarcodeGraphic> overlay;
  private CameraSource cameraSource;
  private ScannerListener listener;
  
  /**
   * `title` must be a string resource id; it is shown as the description text.
   */
  public static ScannerFragment newInstance(int title) {
    ScannerFragment fragment = new ScannerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_TITLE, title);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes priority over arguments. If the key is absent, `getInt` falls back to the
    // current value, which starts at 0.
    if (savedInstanceState != null) {
      titleRes = savedInstanceState.getInt(KEY_TITLE, titleRes);
    } else if (getArguments() != null && !getArguments().isEmpty()) {
      titleRes = getArguments().getInt(KEY_TITLE, titleRes);
    }
  }
  
  @SuppressWarnings("ConstantConditions")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scanner, container, false);
  }
  
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    preview = view.findViewById(R.id.preview);
    overlay = view.findViewById(R.id.graphicOverlay);

    // Check for the camera permission before accessing the camera.  If the
    // permission is not granted yet, request permission.
    int rc = ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA);
    // On a grant the camera source is built now, so the `onResume` that follows can start the
    // preview with it.
    if (rc == PackageManager.PERMISSION_GRANTED) {
      createCameraSource();
    } else {
      requestCameraPermission();
    }
    View scannerRoot = view.findViewById(R.id.scannerRoot);
    // The root view is null-checked, so a layout without it still works, just without
    // tap-to-close.
    if (scannerRoot != null) {
      scannerRoot.setOnClickListener(this::closeScanner);
    }
    MaterialTextView materialTextView = view.findViewById(R.id.description);
    materialTextView.setText(titleRes);
    ImageView headerImage = view.findViewById(R.id.headerImage);
    AppUtils.setTintedImage(requireActivity(), headerImage, R.drawable.ic_qrcode_scan_black_24dp, android.R.color.white);
  }
  
  /**
   * The `View` parameter only matches the click-listener signature. Popping the activity's back
   * stack removes this fragment when it was added with `addToBackStack`.
   */
  private void closeScanner(View v) {
    requireActivity().getSupportFragmentManager().popBackStack();
  }
  
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_TITLE, titleRes);
  }
  
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The target fragment is checked first, then the parent fragment. The host context is used
    // only if neither of them implements `ScannerListener`.
    Fragment target = getTargetFragment();
    if (target == null) {
      target = getParentFragment();
    }
    if (target != null &&
        target instanceof ScannerListener) {
      listener = (ScannerListener) target;
    }
    if (this.listener == null && context instanceof ScannerListener) {
      this.listener = ((ScannerListener) context);
    }
  }
  
  @Override
  public void onDetach() {
    // Once cleared, any barcode detected after detach is dropped by the null check in
    // `onBarcodeDetected`.
    this.listener = null;
    super.onDetach();
  }
  
  /**
   * Restarts the camera.
   */
  @Override
  public void onResume() {
    super.onResume();
    startCameraSource();
  }
  
  /**
   * Stops the camera.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (preview != null) {
      preview.stop();
    }
  }
  
  /**
   * Releases the camera preview.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (preview != null) {
      preview.release();
    }
  }
  
  @Override
  public void onBarcodeDetected(Barcode barcode) {
    // Null barcodes and empty raw values are never passed on.
    if (listener != null && barcode != null && !TextUtils.isEmpty(barcode.rawValue)) {
      listener.onCodeScanned(barcode.rawValue);
    }
  }
  
  /**
   * Starts the camera preview if a camera source has been created.
   */
  private void startCameraSource() throws SecurityException {
    Context context = AppGlobal.getAppContext();
    // check that the device has play services available.
    int rse = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    // A non-zero result means Play services are not ready; an error dialog is shown, but the
    // preview start is still attempted.
    if (rse != 0) {
      GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), rse, 9001).show();
    }
    
    // While `cameraSource` is null, for example before the permission is granted, no preview is
    // started.
    if (cameraSource != null) {
      try {
        preview.start(cameraSource, overlay);
      } catch (IOException e) {
        Log.e("ScannerFragment", "Unable to start camera source.", e);
        // After a failed start the source is released and set to null, so later resumes skip the
        // start until a new source is created.
        cameraSource.release();
        cameraSource = null;
      }
    }
  }
  
  /**
   * Requests the camera permission unless a rationale should be shown first.
   */
  private void requestCameraPermission() {
    Log.w("ScannerFragment", "Camera permission is not granted. Requesting permission");
    
    final String[] permissions = new String[]{Manifest.permission.CAMERA};
    
    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
        Manifest.permission.CAMERA)) {
      requestPermissions(permissions, 2);
    }
  }
  
  /**
   * Handles the result of the camera permission request.
   *
   * @param requestCode  The request code passed when requesting the permission.
   * @param permissions  The requested permissions.
   * @param grantResults The grant results for the corresponding permissions.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // 2 is the code passed to `requestPermissions` above; the two must match for the grant to be
    // handled here.
    if (requestCode != 2) {
      Log.d("ScannerFragment", "Got unexpected permission result: " + requestCode);
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    
    // Only the first result is read, since a single permission is requested.
    if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Log.d("ScannerFragment", "Camera permission granted - initialize the camera source");
      // we have permission, so create the camerasource
      createCameraSource();
      return;
    }
    
    Log.e("ScannerFragment", "Permission not granted: results len = " + grantResults.length +
        " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
  }
  
  // ==============================================================================================
  // Camera Source Preparation
  // ==============================================================================================
  
  /**
   * Creates the barcode detector and the camera source.
   *
   */
  @SuppressWarnings("ConstantConditions")
  private void createCameraSource() {
    Context context = AppGlobal.getAppContext();
    
    // The detector passes its results to a multi-processor, which uses the factory
    // to create a tracker for each barcode.
    BarcodeDetector detector = new BarcodeDetector.Builder(context).build();
    // The factory is given the overlay and this fragment, which is how detections reach
    // `onBarcodeDetected`.
    BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(overlay, this);
    detector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());
    
    // A warning is all that happens here; the camera source is still built with the detector.
    if (!detector.isOperational()) {
      // The detector is not operational until its dependencies are available.
      Log.w("ScannerFragment", "Detector dependencies are not yet available.");
    }
    
    
    // The preview size and frame rate are requests to the camera source. Focus is set to
    // continuous-picture mode and the flash mode is left null.
    cameraSource = new CameraSource.Builder(context, detector)
        .setFacing(0)
        .setRequestedPreviewSize(1280, 720)
        .setRequestedFps(15.0f)
        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
        .setFlashMode(null)
        .build();
  }
  
  /**
   * Implemented by whichever object `onAttach` finds; `onCodeScanned` receives the raw value of
   * each barcode that has one.
   */
  public interface ScannerListener {
    void onCodeScanned(String value);
  }
}
