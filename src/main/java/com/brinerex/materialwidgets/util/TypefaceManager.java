package com.brinerex.materialwidgets.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Turns the typeface index of the widgets' mw_typeface attribute (and of the callers that pass one
 * in code) into a Typeface. Each typeface is built once and kept for the life of the process.
 *
 * Index layout (same as the mw_typeface enum in res/values/attrs_materialwidgets.xml): 0-11 the
 * sans-serif weights thin, light, regular, medium, bold, black, each followed by its italic;
 * 12-17 condensed light, regular and bold with their italics, from the fonts the app ships in
 * assets/fonts; 18-21 the serif (slab) thin, light, regular, bold; 22 monospace. Any other index
 * gives the default typeface.
 */
public class TypefaceManager {

    /**
     * Each value must equal its entry in the mw_typeface enum, and is also the key of the cache.
     */
    public static final int THIN = 0;
    public static final int THIN_ITALIC = 1;
    public static final int LIGHT = 2;
    public static final int LIGHT_ITALIC = 3;
    public static final int REGULAR = 4;
    public static final int ITALIC = 5;
    public static final int MEDIUM = 6;
    public static final int MEDIUM_ITALIC = 7;
    public static final int BOLD = 8;
    public static final int BOLD_ITALIC = 9;
    public static final int BLACK = 10;
    public static final int BLACK_ITALIC = 11;
    public static final int CONDENSED_LIGHT = 12;
    public static final int CONDENSED_LIGHT_ITALIC = 13;
    public static final int CONDENSED_REGULAR = 14;
    public static final int CONDENSED_ITALIC = 15;
    public static final int CONDENSED_BOLD = 16;
    public static final int CONDENSED_BOLD_ITALIC = 17;
    public static final int SLAB_THIN = 18;
    public static final int SLAB_LIGHT = 19;
    public static final int SLAB_REGULAR = 20;
    public static final int SLAB_BOLD = 21;
    public static final int MONOSPACE = 22;

    private static final String CONDENSED_LIGHT_ASSET = "fonts/RobotoCondensed-Light.ttf";
    private static final String CONDENSED_REGULAR_ASSET = "fonts/RobotoCondensed-Regular.ttf";

    /**
     * Read and written only while holding its own lock in obtaintTypeface.
     */
    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    private TypefaceManager() {
    }

    public static Typeface obtaintTypeface(Context context, int typefaceIndex) {
        // The lookup and the insert happen under one lock, so two threads cannot both build and
        // store a typeface for the same index.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(typefaceIndex);
            if (typeface == null) {
                typeface = createTypeface(context, typefaceIndex);
                // Unknown indices are cached too, each under its own key, all holding
                // Typeface.DEFAULT.
                typefaces.put(typefaceIndex, typeface);
            }
            return typeface;
        }
    }

    private static Typeface createTypeface(Context context, int typefaceIndex) {
        switch (typefaceIndex) {
            case THIN:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case THIN_ITALIC:
                return Typeface.create("sans-serif-thin", Typeface.ITALIC);
            case LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case LIGHT_ITALIC:
                return Typeface.create("sans-serif-light", Typeface.ITALIC);
            case REGULAR:
                return Typeface.create("sans-serif", Typeface.NORMAL);
            case ITALIC:
                return Typeface.create("sans-serif", Typeface.ITALIC);
            case MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case MEDIUM_ITALIC:
                return Typeface.create("sans-serif-medium", Typeface.ITALIC);
            case BOLD:
                // Bold comes from the style flag on the plain sans-serif family, not from a
                // separate family name.
                return Typeface.create("sans-serif", Typeface.BOLD);
            case BOLD_ITALIC:
                return Typeface.create("sans-serif", Typeface.BOLD_ITALIC);
            case BLACK:
                return Typeface.create("sans-serif-black", Typeface.NORMAL);
            case BLACK_ITALIC:
                return Typeface.create("sans-serif-black", Typeface.ITALIC);
            case CONDENSED_LIGHT:
                // The same file is loaded separately for each index that uses it, since the cache
                // is keyed by index.
                return fromAsset(context, CONDENSED_LIGHT_ASSET, Typeface.NORMAL);
            case CONDENSED_LIGHT_ITALIC:
                return fromAsset(context, CONDENSED_LIGHT_ASSET, Typeface.ITALIC);
            case CONDENSED_REGULAR:
                return fromAsset(context, CONDENSED_REGULAR_ASSET, Typeface.NORMAL);
            case CONDENSED_ITALIC:
                return fromAsset(context, CONDENSED_REGULAR_ASSET, Typeface.ITALIC);
            // No bold file is read; the bold and bold italic condensed faces start from the
            // regular file.
            case CONDENSED_BOLD:
                return fromAsset(context, CONDENSED_REGULAR_ASSET, Typeface.BOLD);
            case CONDENSED_BOLD_ITALIC:
                return fromAsset(context, CONDENSED_REGULAR_ASSET, Typeface.BOLD_ITALIC);
            // The three lighter slab indices give the same plain serif face; their weights are not
            // told apart.
            case SLAB_THIN:
            case SLAB_LIGHT:
            case SLAB_REGULAR:
                return Typeface.create(Typeface.SERIF, Typeface.NORMAL);
            case SLAB_BOLD:
                return Typeface.create(Typeface.SERIF, Typeface.BOLD);
            case MONOSPACE:
                // The shared platform constant, returned as is.
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * Styles other than NORMAL are derived from the asset font (synthetic bold or slant).
     */
    private static Typeface fromAsset(Context context, String assetPath, int style) {
        // Throws if the asset is missing; nothing is cached then, and the next call tries again.
        Typeface base = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
        return style == Typeface.NORMAL ? base : Typeface.create(base, style);
    }
}
