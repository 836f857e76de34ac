/*
 * Static helpers that bind values onto Android views. They cover affixed text, two-way switch and
 * spinner bindings that notify an InverseBindingListener, image tint, and image loading from files
 * through ImageResizer. Load sizes come from an explicit size, the catalogue configuration or the
 * view's measured size. When the view is not measured yet, the load waits for a one-shot global
 * layout listener. Where a load is tagged, the tag holds "path#dimensions", and a missing file
 * gets a placeholder or colour instead.
 */
package com.brinerex.sellforge.reports_ok;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.InverseBindingListener;

import com.mypopsy.maps.StaticMap;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.view.CompositionImageView;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.io.File;

public class ViewBindingHelper {

    /**
     * Prefix and suffix are each joined with a space only when value is non-empty. Example: prefix
     * "€", value "12" and suffix "net" give "€ 12 net", while an empty value stays empty. A
     * non-empty textStyle routes the result through highlightSearchText.
     */
    public static void setAffixedText(TextView view, String prefix, String suffix, String textStyle, String value) {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(value)) {
            value = prefix + " " + value;
        }

        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(value)) {
            value += " " + suffix;
        }

        if (TextUtils.isEmpty(textStyle)) {
            view.setText(value);
        } else {
            view.setText(AppUtils.highlightSearchText(view.getContext(), textStyle, value));
        }
    }

    public static void setSwitchChecked(SwitchCompat view, boolean switchedOn) {
        // Skips setChecked when the state already matches. A real change still reaches the
        // listener installed by setSwitchListener.
        if (view.isChecked() != switchedOn)
            view.setChecked(switchedOn);
    }

    public static boolean isSwitchChecked(SwitchCompat view) {
        return view.isChecked();
    }

    public static void setSwitchListener(SwitchCompat view, CompoundButton.OnCheckedChangeListener listener, final InverseBindingListener attrChange) {
        // Without attrChange the given listener is installed as is. Otherwise a wrapper runs the
        // listener, if any, and then attrChange, so two-way binding can read the value back
        // through isSwitchChecked.
        view.setOnCheckedChangeListener(attrChange == null ? listener :
                (v, isChecked) -> notifySwitchChanged(listener, attrChange, v, isChecked)
        );
    }

    /**
     * attrChange is non-null here because only the wrapper built in setSwitchListener calls this.
     */
    private static void notifySwitchChanged(CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChange, CompoundButton button, boolean isChecked) {
        if (listener != null) {
            listener.onCheckedChanged(button, isChecked);
        }

        attrChange.onChange();
    }

    public static void setSpinnerSelectedId(ReadOnlySpinner view, long selectedId) {
        // Compares with the current selected item id and calls setSelectedId only on a difference.
        if (view.getSelectedItemId() != selectedId) {
            view.setSelectedId(selectedId);
        }
    }

    public static long getSpinnerSelectedId(ReadOnlySpinner view) {
        return view.getSelectedItemId();
    }

    /**
     * Same wrapping as setSwitchListener, but for item clicks, so getSpinnerSelectedId is read
     * back after each click.
     */
    public static void setSpinnerItemClickListener(ReadOnlySpinner view, AdapterView.OnItemClickListener listener, final InverseBindingListener attrChange) {
        view.setOnItemClickListener(attrChange == null ? listener :
                (parent, v, position, id) -> notifySpinnerItemClick(listener, attrChange, parent, v, position, id)
        );
    }

    private static void notifySpinnerItemClick(AdapterView.OnItemClickListener listener, InverseBindingListener attrChange, AdapterView<?> parent, View v, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, v, position, id);
        }

        attrChange.onChange();
    }

    public static void setImageTint(ImageView v, int tint) {
        // The int overload of setColorFilter applies the colour with PorterDuff SRC_ATOP.
        v.setColorFilter(tint);
    }

    public static void loadImage(ImageView imageView, ImageResizer imageLoader, float imgSize, String imgPath, boolean matchParent, Drawable placeHolderImage, Drawable fallbackIcon) {
        if (imageLoader == null || imgPath == null)
            return;

        // Only these four extensions are accepted, and the check is case-sensitive. "a.JPG"
        // returns without touching the view.
        if (!imgPath.endsWith(".jpg") && !imgPath.endsWith(".jpeg") && !imgPath.endsWith(".gif") && !imgPath.endsWith(".png"))
            return;

        final String tag = (String) imageView.getTag();
        final File imageFile = new File(imgPath);
        // With matchParent the empty colour is 0, which is transparent. Otherwise it is a colour
        // derived from the path.
        final int emptyColor = matchParent ? 0 : AppUtils.getColorForName(imgPath);
        // Example tag: "/img/a.png#120.0#false". It is stored only after a load is started.
        final String fields = imgPath + "#" + imgSize + "#" + matchParent;

        if (tag != null) {
            tag.compareTo(fields);
        }

        if (imageFile.exists()) {
            // A size of 0 means the view's own width and height are used. An unmeasured view
            // defers the load until layout.
            if (imgSize == 0F) {
                if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
                    // Wait for layout so the view has a size to load into
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first, so the load and the tag
                                    // update run once, on the first layout pass.
                                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                    imageLoader.loadImage(imageFile, imageView.getWidth(), imageView.getHeight(), matchParent, imageView, !matchParent, emptyColor);
                                    imageView.setTag(fields);
                                }
                            }
                    );
                } else {
                    imageLoader.loadImage(imageFile, imageView.getWidth(), imageView.getHeight(), matchParent, imageView, !matchParent, emptyColor);
                    imageView.setTag(fields);
                }
            } else {
                // The float size is truncated to an int and used for both sides. Example: 120.7
                // gives 120 × 120.
                imageLoader.loadImage(imageFile, (int) imgSize, (int) imgSize, matchParent, imageView, !matchParent, emptyColor);
                imageView.setTag(fields);
            }
        } else {
            // Calls cancelWork for this view before the placeholder is shown.
            ImageWorker.cancelWork(imageView);

            if (fallbackIcon != null) {
                // A fallback icon takes precedence over the empty colour. With matchParent and no
                // icon, the background is left unchanged.
                imageView.setBackgroundDrawable(fallbackIcon);
            } else if (!matchParent) {
                imageView.setBackgroundColor(emptyColor);
            }
            imageView.setImageDrawable(placeHolderImage);
            // The null tag records that no image is loaded for this view.
            imageView.setTag(null);
        }
    }

    public static void loadCatalogueImage(ImageView imageView, ImageResizer imageLoader, String imgPath, CatalogueModel configuration, String rowColorCode) {
        if (imageLoader == null || imgPath == null)
            return;

        final File imageFile = new File(imgPath);
        final String tag = (String) imageView.getTag();
        // The tag is built from the catalogue item size and, unlike in loadImage, is set before
        // the file check.
        final String fields = imgPath + "#" + configuration.getItemWidth() + "#" + configuration.getItemHeight();

        if (tag != null) {
            tag.compareTo(fields);
        }

        imageView.setTag(fields);

        if (imageFile.exists()) {
            if (!TextUtils.isEmpty(rowColorCode)) {
                // rowColorCode must be six hex digits, because "#ff" supplies full alpha. Example:
                // "3366cc" becomes "#ff3366cc". Color.parseColor throws IllegalArgumentException
                // on any other form.
                imageLoader.loadImage(imageFile, configuration.getItemWidth(), configuration.getItemHeight(), false, imageView, true, Color.parseColor("#ff" + rowColorCode));
            } else {
                imageLoader.loadImage(imageFile, configuration.getItemWidth(), configuration.getItemHeight(), false, imageView, true, AppUtils.getColorForName(imgPath));
            }
        } else {
            ImageWorker.cancelWork(imageView);

            if (!TextUtils.isEmpty(rowColorCode)) {
                imageView.setBackgroundColor(Color.parseColor("#ff" + rowColorCode));
            } else {
                imageView.setBackgroundColor(AppUtils.getColorForName(imgPath));
            }

            imageView.setImageDrawable(null);
            imageView.setTag(null);
        }
    }

    public static void loadCompositionImage(CompositionImageView imageView, ImageResizer imageLoader, String svgPath, Drawable placeHolderImage, Drawable fallbackIcon, CatalogueModel configuration, OrderLineViewModel orderLineViewModel, CompositionPage compositionPage) {
        // Configuration, product and composition are applied before the null checks, so the view
        // receives them even when no image is loaded.
        imageView.setConfig(configuration);
        imageView.setProduct(orderLineViewModel);
        imageView.setComposition(compositionPage);

        if (imageLoader == null || svgPath == null)
            return;

        final File imageFile = new File(svgPath);

        // An existing file gets the material background colour before the load starts. A missing
        // one gets the fallback icon or white, plus the placeholder.
        if (imageFile.exists()) {
            imageView.setBackgroundColor(ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_background));
            imageLoader.loadImage(imageFile, configuration.getItemWidth(), configuration.getItemHeight(), false, imageView, false, Color.WHITE);
        } else {
            ImageWorker.cancelWork(imageView);

            if (fallbackIcon != null) {
                imageView.setBackgroundDrawable(fallbackIcon);
            } else {
                imageView.setBackgroundColor(Color.WHITE);
            }
            imageView.setImageDrawable(placeHolderImage);
        }
    }

    public static void loadImageWhenMeasured(ImageView view, ImageResizer imageSource, StaticMap imageSize, String imgPath) {
        // Returns early only when both are null. With just imgPath null, drawImage still sizes the
        // map.
        if (imageSize == null && imgPath == null) {
            return;
        }

        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            drawImage(view, imageSource, imageSize, imgPath);
                        }
                    }
            );
        } else {
            drawImage(view, imageSource, imageSize, imgPath);
        }
    }

    /**
     * Runs only once the view has a measured size, either directly or from the layout listener.
     */
    private static void drawImage(ImageView view, ImageResizer imageSource, StaticMap imageSize, String imgPath) {
        if (imageSize == null)
            return;

        // The static map is given the measured view size before its width and height are used
        // as load dimensions.
        imageSize.size(view.getWidth(), view.getHeight());

        if (imgPath == null)
            return;

        final File imageFile = new File(imgPath);

        // A missing file leaves the view unchanged, with no placeholder and no cancelWork call,
        // unlike the other loaders.
        if (imageFile.exists())
            imageSource.loadImage(imageFile, imageSize.width(), imageSize.height(), false, view, false, 0);
    }
}
