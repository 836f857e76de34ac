/*
 * Mutable bundle of display settings (texts, colors, sizes, a value limit, a symbol and an offset)
 * whose public fields callers read and overwrite directly. The constructor stores the id and the
 * three texts through applyDefaults. applyDefaults also fills every other field except icon with
 * fixed defaults taken from the color constants.
 */
package com.brinerex.materialwidgets.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class StyleConfig {

    /**
     * Each constant is parsed once from an ARGB hex string when the class loads.
     */
    public static final int SCRIM_COLOR = Color.parseColor("#61000000");
    public static final int WARNING_COLOR = Color.parseColor("#ffff9800");
    public static final int SUCCESS_COLOR = Color.parseColor("#ff4caf50");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.parseColor("#ffffff");

    	/** Instance id */
    public int id;
    /** Title */
    public String title;
    /** Description */
    public String subtitle;
    /** Footer label */
    public String footer;

    public Drawable icon;

    public int textColor;
    public float textSize;
    public int backgroundColor;
    public int primaryColor;
    public int secondaryColor;
    public boolean enabled;
    public int iconColor;
    public int labelColor;
    public float labelSize;
    public float maxValue;

    public String symbol;
    public float offset;

    /**
     * The background always starts as SCRIM_COLOR; use the public field to change it after
     * construction.
     */
    public StyleConfig(int id, String title, String subtitle, String footer) {
        applyDefaults(id, title, SCRIM_COLOR, subtitle, footer);
    }

    /**
     * Sets every field except icon, which stays null until assigned. It sets textSize and
     * labelSize to 14, maxValue to 100, offset to 0 and enabled to false.
     */
    private void applyDefaults(int id, String title, int backgroundColor,
                               String subtitle, String footer) {
        this.id = id;
        this.title = title;
        this.textColor = DEFAULT_TEXT_COLOR;
        this.textSize = 14f;
        this.backgroundColor = backgroundColor;
        // Primary and secondary default to WARNING_COLOR and SUCCESS_COLOR, and labelColor and
        // iconColor default to two white constants.
        this.primaryColor = WARNING_COLOR;
        this.secondaryColor = SUCCESS_COLOR;
        this.enabled = false;
        this.labelColor = DEFAULT_BUTTON_COLOR;
        this.labelSize = 14f;
        this.maxValue = 100;
        this.symbol = "\u00D7";
        this.offset = 0;
        this.iconColor = DEFAULT_HIGHLIGHT_COLOR;
        this.subtitle = subtitle;
        this.footer = footer;
    }

}
