package com.brinerex.sellforge.maintenance.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.bitmap.ImageCache;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads a maintenance screen's list once its loader has delivered, and taps the drawer's rows. */
final class Lists {

    /**
     * Only static helpers; never instantiated.
     */
    private Lists() {
    }

    /** The names the screen's list shows, once it holds the expected count (the loaders run on threads). */
    static List<String> names(Activity activity, int expected) throws InterruptedException {
        RecyclerListAdapter adapter = null;
        // Polls up to 200 times, 50 ms apart (about 10 s). On timeout it still returns what the
        // list holds, so a wrong count fails in the caller's assertion rather than here.
        for (int wait = 0; wait < 200; wait++) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(R.id.list);
            adapter = list == null ? null : (RecyclerListAdapter) list.getAdapter();
            if (adapter != null && adapter.getListCount() == expected) {
                break;
            }
            Thread.sleep(50);
        }
        List<String> names = new ArrayList<>();
        // The loop iterates over getItemCount() but skips null items, so the result can be shorter
        // than the adapter's item count. A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                names.add(((RecyclerListBaseObservable) item).getName());
            }
        }
        return names;
    }

    /** A plain picture written where the app looks for it. */
    static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF26A69A);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Whether the image view shows a photo loaded from its file (the loader runs on threads), not a placeholder. */
    static boolean showsPhoto(ImageView image) throws InterruptedException {
        // Waits up to 100 × 50 ms (about 5 s) for the cached drawable; anything else is taken as a
        // placeholder.
        for (int wait = 0; wait < 100 && !(image.getDrawable() instanceof ImageCache.CacheDrawable); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return image.getDrawable() instanceof ImageCache.CacheDrawable;
    }

    /** Taps row `position` of the screen's list, as the user does. */
    static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // An exact 800×1600 measure and layout makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null and the tap throws. Only rows within those
        // 1600 px get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the click's posted work before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /** Taps row `position` of the navigation drawer, as the user does. */
    static void tapDrawer(Activity activity, int position) {
        RecyclerView drawer = activity.findViewById(R.id.navigateList);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 1600);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}
