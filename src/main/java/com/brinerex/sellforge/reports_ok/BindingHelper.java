/*
 * Data binding adapters for the app's views. They cover two-way binding of a SwitchCompat's
 * checked state and a ReadOnlySpinner's selected id, HTML into a WebView, text with a prefix,
 * suffix and search highlight, and several image loaders. The image loaders pass an existing file
 * to an ImageResizer and show a placeholder or colour when the file is missing. The setters skip
 * values that equal the current one, and the listener adapters call the layout's listener before
 * notifying binding, so a two-way write doesn't start another round. A static map image is read
 * from a local file, or downloaded through one shared Volley queue and saved to that file.
 */
package com.brinerex.sellforge.reports_ok;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mypopsy.maps.StaticMap;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;
import com.brinerex.sellforge.view.CompositionImageView;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.io.File;
import java.io.FileOutputStream;

public class BindingHelper {

    /**
     * Created on the first map download from the application context and reused for every later
     * download.
     */
    private static RequestQueue sMapQueue;

    @InverseBindingAdapter(attribute = "android:checked", event = "android:checkedAttrChanged")
    public static boolean getChecked(SwitchCompat view) {
        // Binding reads this back whenever the listener set in setSwitchListeners reports
        // checkedAttrChanged.
        return view.isChecked();
    }

    @InverseBindingAdapter(attribute = "selectedId", event = "selectedIdAttrChanged")
    public static long getSelectedId(ReadOnlySpinner view) {
        // Binding reads this back after the wrapped item-click listener in setSpinnerListeners
        // calls selectedIdAttrChanged.
        return view.getSelectedItemId();
    }

    @BindingAdapter("loadHtml")
    public static void loadHtml(WebView view, String html) {
        // With a null base URL, WebView resolves relative references in the HTML against
        // about:blank.
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @BindingAdapter(value = {"imageLoader", "imageSize", "imageUrl", "cropCircle", "placeholder", "placeholderBack"}, requireAll = false)
    public static void loadImage(ImageView view, ImageResizer imageLoader, float imageSize, final String imageUrl, boolean mRound, Drawable placeholder, Drawable placeholderBack) {
        // Only paths ending in lowercase .jpg, .jpeg, .gif or .png are loaded, so "a.JPG" is
        // skipped. A null loader or URL also leaves the view unchanged.
        if ((imageLoader == null) || (imageUrl == null) || !(imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg") || imageUrl.endsWith(".gif") || imageUrl.endsWith(".png"))) {
            return;
        }

        final String oldTag = (String) view.getTag();
        final File imageFile = new File(imageUrl);
        // Round images get colour 0. Square ones get a colour derived from the path, which is also
        // used as their background when the file is missing.
        final int randomColor = (mRound ? 0 : AppUtils.getColorForName(imageUrl));
        // For example, "/p/a.png#120.0#false": the float size is written with its decimal part.
        final String newTag = imageUrl + "#" + imageSize + "#" + mRound;

        if (oldTag != null) {
            oldTag.compareTo(newTag);
        }

        if (imageFile.exists()) {
            // A size of 0 means the image should match the view's own measured width and height.
            if (imageSize == 0) {
                // wait for layout when the view has no size yet
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    // The listener removes itself on the first layout pass, so the load runs once,
                    // with the measured size.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            imageLoader.loadImage(imageFile, view.getWidth(), view.getHeight(), mRound, view, (!mRound), randomColor);

                            view.setTag(newTag);
                        }
                    });
                } else {
                    imageLoader.loadImage(imageFile, view.getWidth(), view.getHeight(), mRound, view, (!mRound), randomColor);

                    view.setTag(newTag);
                }
            } else {
                imageLoader.loadImage(imageFile, (int) imageSize, (int) imageSize, mRound, view, (!mRound), randomColor);

                view.setTag(newTag);
            }
        } else {
            ImageWorker.cancelWork(view);

            // When the file is missing, placeholderBack wins. Otherwise, square images get the
            // path colour and round ones keep their current background.
            if (placeholderBack != null) {
                view.setBackgroundDrawable(placeholderBack);
            } else {
                if (!mRound) {
                    view.setBackgroundColor(randomColor);
                }
            }

            view.setImageDrawable(placeholder);
            view.setTag(null);
        }
    }

    @BindingAdapter("android:checked")
    public static void setChecked(SwitchCompat view, boolean newValue) {
        // The value is only set when it differs, because setChecked fires the change listener,
        // which would report checkedAttrChanged back to binding.
        if (view.isChecked() != newValue) {
            view.setChecked(newValue);
        }
    }

    @BindingAdapter("tint")
    public static void setImageTint(ImageView view, @ColorInt int tintColor) {
        // Uses the single-colour setColorFilter, which tints in SRC_ATOP mode.
        view.setColorFilter(tintColor);
    }

    @BindingAdapter("selectedId")
    public static void setSelectedId(ReadOnlySpinner view, long selectedId) {
        // Same guard as setChecked, so an unchanged id isn't written back to the spinner.
        if (view.getSelectedItemId() != selectedId) {
            view.setSelectedId(selectedId);
        }
    }

    @BindingAdapter(value = {"onItemClickListener", "selectedIdAttrChanged"}, requireAll = false)
    public static void setSpinnerListeners(ReadOnlySpinner view, AdapterView.OnItemClickListener listener, InverseBindingListener selectedIdAttrChanged) {
        AdapterView.OnItemClickListener newListener;

        // Without an inverse listener, the layout's listener (possibly null) is set unchanged.
        // With one, both run, and the layout's listener runs first.
        if (selectedIdAttrChanged == null) {
            newListener = listener;
        } else {
            newListener = (parent, view1, position, id) -> {
                if (listener != null) {
                    listener.onItemClick(parent, view1, position, id);
                }

                selectedIdAttrChanged.onChange();
            };
        }

        view.setOnItemClickListener(newListener);
    }

    @BindingAdapter(value = {"imageLoader", "staticMap", "imageMapUrl"}, requireAll = false)
    public static void setStaticMap(ImageView view, ImageResizer imageLoader, StaticMap staticMap, String imageMapUrl) {
        // Nothing happens unless at least one of the two is given.
        if ((staticMap == null) && (imageMapUrl == null)) {
            return;
        }

        // The map size is taken from the view, so loading waits until the view has been laid out.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    loadStaticMap(view, imageLoader, staticMap, imageMapUrl);
                }
            });
        } else {
            loadStaticMap(view, imageLoader, staticMap, imageMapUrl);
        }
    }

    @BindingAdapter(value = {"android:onCheckedChanged", "android:checkedAttrChanged"}, requireAll = false)
    public static void setSwitchListeners(SwitchCompat view, CompoundButton.OnCheckedChangeListener listener, InverseBindingListener checkedAttrChanged) {
        CompoundButton.OnCheckedChangeListener newListener;

        // Same chaining as setSpinnerListeners: the layout's listener runs first, then
        // checkedAttrChanged.
        if (checkedAttrChanged == null) {
            newListener = listener;
        } else {
            newListener = (compoundButton, b) -> {
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, b);
                }
                checkedAttrChanged.onChange();
            };
        }

        view.setOnCheckedChangeListener(newListener);
    }

    @BindingAdapter({"prefix", "suffix", "searchText", "android:text"})
    public static void setText(TextView view, String prefix, String suffix, String searchText, String text) {
        // With requireAll left at true, this adapter applies only when all four attributes are
        // set. For example, prefix "Qty", text "5" and suffix "pcs" give "Qty 5 pcs". Empty text
        // stays empty, with no prefix or suffix.
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(text)) {
            text = prefix + " " + text;
        }

        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(text)) {
            text = text + " " + suffix;
        }

        if (TextUtils.isEmpty(searchText)) {
            view.setText(text);
        } else {
            // A non-empty searchText shows the text with its matches highlighted by AppUtils.
            view.setText(AppUtils.highlightSearchText(view.getContext(), searchText, text));
        }
    }

    @BindingAdapter({"imageLoader", "imageUrl", "config"})
    public static void loadImage(ImageView view, ImageResizer imageLoader, final String imageUrl, CatalogueModel catalogueConfig) {
        if ((imageLoader == null) || (imageUrl == null)) {
            return;
        }

        final File imageFile = new File(imageUrl);
        final String oldTag = (String) view.getTag();
        // For example, "/img/p.jpg#200#300", from the catalogue item width and height.
        final String newTag = imageUrl + "#" + catalogueConfig.getItemWidth() + "#" + catalogueConfig.getItemHeight();

        if (oldTag != null) {
            oldTag.compareTo(newTag);
        }

        view.setTag(newTag);

        if (imageFile.exists()) {
            // The image is decoded at the catalogue item size, not the view's size, with the path
            // colour as background.
            imageLoader.loadImage(imageFile, catalogueConfig.getItemWidth(), catalogueConfig.getItemHeight(), false, view, true, AppUtils.getColorForName(imageUrl));
        } else {
            ImageWorker.cancelWork(view);
            view.setBackgroundColor(AppUtils.getColorForName(imageUrl));
            view.setImageDrawable(null);
            // When the file is missing, the tag set above is cleared again.
            view.setTag(null);
        }
    }

    /**
     * Swatch variant: a non-empty colour code (six hex digits, made opaque with "ff") is the
     * background behind the image instead of the colour derived from the path.
     */
    @BindingAdapter({"imageLoader", "imageUrl", "config", "colorCode"})
    public static void loadImage(ImageView view, ImageResizer imageLoader, final String imageUrl, CatalogueModel catalogueConfig, String colorCode) {
        // An empty colour code falls back to the three-attribute variant, which uses the path
        // colour.
        if (TextUtils.isEmpty(colorCode)) {
            loadImage(view, imageLoader, imageUrl, catalogueConfig);
            return;
        }

        if ((imageLoader == null) || (imageUrl == null)) {
            return;
        }

        final File imageFile = new File(imageUrl);
        // For example, "00ff00" becomes "#ff00ff00", which is opaque green.
        final int backColor = Color.parseColor("#ff" + colorCode);

        view.setTag(imageUrl + "#" + catalogueConfig.getItemWidth() + "#" + catalogueConfig.getItemHeight());

        if (imageFile.exists()) {
            imageLoader.loadImage(imageFile, catalogueConfig.getItemWidth(), catalogueConfig.getItemHeight(), false, view, true, backColor);
        } else {
            ImageWorker.cancelWork(view);
            view.setBackgroundColor(backColor);
            view.setImageDrawable(null);
            view.setTag(null);
        }
    }

    @BindingAdapter(value = {"imageLoader", "imageUrl", "placeholder", "placeholderBack", "config", "product", "composition"}, requireAll = false)
    public static void loadImage(CompositionImageView view, ImageResizer imageLoader, final String imageUrl, Drawable placeholder, Drawable placeholderBack,
                                 CatalogueModel catalogueConfig, OrderLineViewModel product, CompositionPage composition) {
        // Config, product and composition are passed to the view on every bind, even when no image
        // is then loaded.
        view.setConfig(catalogueConfig);
        view.setProduct(product);
        view.setComposition(composition);

        if ((imageLoader == null) || (imageUrl == null)) {
            return;
        }

        final File imageFile = new File(imageUrl);

        if (imageFile.exists()) {
            // When the file exists, the background is the material background colour and the image
            // is loaded at the catalogue item size.
            view.setBackgroundColor(ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_background));
            imageLoader.loadImage(imageFile, catalogueConfig.getItemWidth(), catalogueConfig.getItemHeight(), false, view, false, -1);
        } else {
            ImageWorker.cancelWork(view);

            if (placeholderBack != null) {
                view.setBackgroundDrawable(placeholderBack);
            } else {
                // White is used when no placeholderBack is given.
                view.setBackgroundColor(Color.WHITE);
            }

            view.setImageDrawable(placeholder);
        }
    }

    // Loads the map from the cached file, or downloads it and saves it to that file
    private static void loadStaticMap(final ImageView view, final ImageResizer imageLoader, @Nullable final StaticMap staticMap, final String imageMapUrl) {
        // Without a StaticMap nothing loads, even when imageMapUrl is set.
        if (staticMap != null) {
            // The map request is sized to the view, which setStaticMap guarantees has been laid
            // out.
            staticMap.size(view.getWidth(), view.getHeight());

            final File file = new File(imageMapUrl);
            if (file.exists()) {
                imageLoader.loadImage(file, staticMap.width(), staticMap.height(), false, view, false, 0);
            } else {
                // One request queue is shared by all downloads.
                if (sMapQueue == null) {
                    sMapQueue = Volley.newRequestQueue(view.getContext().getApplicationContext());
                }
                RequestQueue queue = sMapQueue;
                ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                    // Holds up to 20 bitmaps, but a new cache is built for each call, so it only
                    // serves requests from this loader.
                    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);

                        try {
                            FileOutputStream out = new FileOutputStream(imageMapUrl);
                            // This saves the downloaded map so the next bind finds the file and
                            // skips the network. The quality value 90 is ignored for PNG, which is
                            // lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The StaticMap's string form is the request URL. Resource ids of 0 mean no
                // default or error image is set while the request is pending or after it fails.
                new ImageLoader(queue, imageCache).get(staticMap.toString(), ImageLoader.getImageListener(view, 0, 0));
            }
        }
    }
}
