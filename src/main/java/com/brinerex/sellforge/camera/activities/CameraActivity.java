/*
 * Shows a live camera preview, saves each captured photo as a JPEG in the folder `mainPath`, and
 * lists that folder's photos for entry `entryId` in a horizontal strip below the preview. A
 * capture goes `capturePhoto` → `takePicture` → `onPictureTaken` → `savePhoto`, which writes the
 * file and restarts the file-list loader. The loader result fills the adapter. Tapping an item
 * opens an `ImageFragment` over the screen. The `loading` and `reloadPending` flags let only one
 * load run at a time: a refresh that arrives during a load is replayed once that load ends.
 */
package com.brinerex.sellforge.camera.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.nshmura.snappysmoothscroller.SnapType;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.size.Size;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SelectionDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

public class CameraActivity extends BaseActivity
    implements View.OnClickListener, RecyclerListListeners.PositionListener {
  /**
   * Value 0, used here as the default entry id, the first adapter position, the byte-array offset
   * and the reset value for `captureTime`.
   */
  private static final int ACTION_NONE = 0;
  /**
   * Identifies the file-list loader, so `initLoader`, `restartLoader` and `getLoader` all reach
   * the same instance.
   */
  private static final int LOADER_ID = 1001;
  private CameraView cameraView;
  private String mainPath;
  private long entryId;
  /**
   * Set by `capturePhoto` and cleared at the start of `savePhoto`; while set, new captures and
   * camera switches are ignored.
   */
  private boolean capturing;
  private long captureTime;
  private Size pictureSize;
  private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
  /**
   * True while a load is running; a refresh requested in that time only sets `reloadPending`.
   */
  private boolean loading = false;
  private boolean reloadPending = false;
  private FilesListAdapter adapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    setContentView(R.layout.activity_camera);
    CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
    
    // Saved state wins over the intent, so a recreated activity keeps its entry and folder. A
    // missing intent path gives null and a missing saved path gives "". `savePhoto` treats both as
    // empty and writes nothing.
    if (savedInstanceState != null) {
      entryId = savedInstanceState.getLong("entryId", ACTION_NONE);
      mainPath = savedInstanceState.getString("mainPath", "");
    } else {
      entryId = getIntent().getLongExtra("entryId", ACTION_NONE);
      mainPath = getIntent().getStringExtra("mainPath");
    }
    
    cameraView = findViewById(R.id.camera);
    cameraView.addCameraListener(new CameraListener() {
      @Override
      public void onCameraOpened(@NonNull CameraOptions result) {
      
      }
      
      @Override
      public void onPictureTaken(@NonNull PictureResult result) {
        // The JPEG bytes from the camera go straight to `savePhoto`, which also ends the capture.
        savePhoto(result.getData());
      }
    });
    
    VectorDrawableCompat captureDrw = AppUtils.getTintedVectorDrawable(this, R.drawable.ic_photo_camera_black_24dp, android.R.color.white);
    ImageButton captureButton = findViewById(R.id.capturePhoto);
    captureButton.setOnClickListener(this);
    captureButton.setImageDrawable(captureDrw);
    
    VectorDrawableCompat switchDrw = AppUtils.getTintedVectorDrawable(this, R.drawable.ic_switch_black_24dp, android.R.color.white);
    ImageButton switchButton = findViewById(R.id.toggleCamera);
    switchButton.setOnClickListener(this);
    switchButton.setImageDrawable(switchDrw);
    
    loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
      @Override
      public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList files) {
        handleLoadFinished(loader, files);
      }
      
      @Override
      public Loader<EntryList> onCreateLoader(int id, Bundle args) {
        // Each new loader reads the current `entryId` and `mainPath`. Because `restartLoader`
        // calls this again, every restart uses fresh values.
        Bundle bundle = new Bundle();
        bundle.putLong("entryId", entryId);
        bundle.putString("filePath", mainPath);
        return new FileListLoader(CameraActivity.this, bundle);
      }
      
      public void handleLoadFinished(@NonNull Loader<EntryList> loader, EntryList files) {
        // Results that arrive after the activity starts finishing are dropped, and the flags are
        // left as they were.
        if (!isFinishing()) {
          adapter.swapList(files);
          if (adapter.getItemCount() > 0) {
            // After each load that yields items, the item at position 0 is marked selected.
            adapter.getSelector().setSelected(ACTION_NONE, adapter.getItemId(ACTION_NONE), true);
          }
          loading = false;
          // A refresh deferred during the load is replayed once here by marking the loader's
          // content changed.
          if (reloadPending) {
            reloadPending = false;
            loader.onContentChanged();
          }
        }
      }
      
      @Override
      public void onLoaderReset(@NonNull Loader<EntryList> loader) {
        if (!isFinishing()) {
          adapter.swapList(null);
          loading = false;
          if (reloadPending) {
            reloadPending = false;
            loader.onContentChanged();
          }
        }
      }
    };
    
    // The activity itself is passed as the `PositionListener`, so item clicks and list refreshes
    // come back to `onItemClick` and `onListRefresh`.
    adapter = new FilesListAdapter(new FlexibleSelector(true),
        getImageCache(),
        this,
        ACTION_NONE, R.layout.list_files_compact);
    
    // A horizontal list that snaps the nearest item to the centre and slows down as it settles.
    SnappyLinearLayoutManager lyManager = new SnappyLinearLayoutManager(this);
    lyManager.setOrientation(RecyclerView.HORIZONTAL);
    lyManager.setSnapType(SnapType.CENTER);
    lyManager.setSnapInterpolator(new DecelerateInterpolator());
    
    RecyclerView recyclerView = findViewById(R.id.imagesList);
    recyclerView.setLayoutManager(lyManager);
    recyclerView.addItemDecoration(new SelectionDecoration(this,
        DisplayUtils.dpToPx(this, 4F),
        1,
        true, false, ACTION_NONE));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    
    // Set before the first load starts, so a refresh requested before its result is deferred.
    loading = true;
    LoaderManager.getInstance(this).initLoader(LOADER_ID, null, loaderCallbacks);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The camera is opened on resume and closed on pause, so it is held only while the activity is
    // in the foreground; `onDestroy` then releases the view.
    cameraView.open();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    cameraView.close();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    cameraView.destroy();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Every result must be a grant. With an empty result array `allGranted` stays true, so the
    // camera is still opened if it is closed.
    boolean allGranted = true;
    for (int grantResult : grantResults) {
      allGranted = allGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
    }
    if (allGranted && !cameraView.isOpened()) {
      cameraView.open();
    }
  }
  
  private void showToast(String message, boolean isLong) {
    Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
  }
  
  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("entryId", entryId);
    outState.putString("mainPath", mainPath);
  }
  
  /**
   * `capturing` is cleared first, so a new capture is allowed even if writing fails. The bytes are
   * decoded to a bitmap and re-encoded as JPEG at quality 60. When no folder is set, nothing is
   * written and no reload starts.
   */
  private void savePhoto(byte[] jpeg) {
    capturing = false;
    long dateTaken = System.currentTimeMillis();
    if (!TextUtils.isEmpty(mainPath)) {
      // Counts the files in the folder whose names start with `entryId + "_photo"`.
      FilenameFilter filter = (file, name) -> isPhotoFile(file, name);
      File[] files = new File(mainPath).listFiles(filter);
      // The name uses the count of existing photos plus one. For example, with 3 files for entry
      // 42 the next is "42_photo_4.jpg". If a lower-numbered file was deleted, this count can
      // match an existing name, so the number is raised until the name is free.
      int photoNumber = (files == null ? 0 : files.length) + 1;
      String fileName = mainPath + "/" + entryId + "_photo_" + photoNumber + ".jpg";
      while (new File(fileName).exists()) {
        photoNumber++;
        fileName = mainPath + "/" + entryId + "_photo_" + photoNumber + ".jpg";
      }
      try {
        FileOutputStream fos = new FileOutputStream(fileName);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(jpeg, ACTION_NONE, jpeg.length);
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        fos.flush();
        fos.close();
        // `restartLoader` builds a new loader through `onCreateLoader`, so the strip reloads and
        // then shows the new file.
        loading = true;
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (captureTime == 0) {
      captureTime = dateTaken - 300L;
    }
    if (pictureSize == null) {
      pictureSize = cameraView.getPictureSize();
    }
    // Both capture fields end at 0 and null, whatever they held before, ready for the next
    // `capturePhoto`.
    captureTime = ACTION_NONE;
    pictureSize = null;
  }
  
  /**
   * Only the name is tested, and only by prefix. With `entryId` 42, "42_photo_1.jpg" matches but
   * "4_photo_1.jpg" does not.
   */
  private boolean isPhotoFile(File file, String name) {
    return name.startsWith(entryId + "_photo");
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.capturePhoto:
        capturePhoto();
        break;
      
      case R.id.toggleCamera:
        switchCamera();
        break;
    }
  }
  
  /**
   * Ignored while a capture is pending. It records the start time and picture size, shows a toast
   * and asks for a picture; the result arrives later in `onPictureTaken`.
   */
  private void capturePhoto() {
    if (capturing) return;
    capturing = true;
    captureTime = System.currentTimeMillis();
    pictureSize = cameraView.getPictureSize();
    showToast("Capturing picture...", false);
    cameraView.takePicture();
  }
  
  /**
   * Ignored during a capture. A toast names the facing that `toggleFacing` reports.
   */
  private void switchCamera() {
    if (capturing) return;
    switch (cameraView.toggleFacing()) {
      case BACK:
        showToast("Switched to back camera!", false);
        break;
      case FRONT:
        showToast("Switched to front camera!", false);
        break;
    }
  }
  
  @Override
  public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable object) {
    if (object instanceof FileEntry) {
      Bundle params = new Bundle();
      params.putLong("entryId", entryId);
      params.putString("filePath", mainPath);
      params.putBoolean("showDeleteFAB", true);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.root, ImageFragment.newInstance(params), "GalleryFragment");
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }
  
  @Override
  public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable object) {
  
  }
  
  @Override
  public void onListRefresh(RecyclerListAdapter adapter) {
    // With no load running, this marks a load as started and asks the existing loader to reload.
    // Otherwise it only sets `reloadPending`, and the callbacks above replay the request.
    if (!loading) {
      Loader<EntryList> loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
      loading = true;
      if (loader != null) {
        loader.onContentChanged();
      }
    } else {
      reloadPending = true;
    }
  }
}
