package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomSheetBuilder library (com.github.rubensousa:bottomsheetbuilder, not served;
 * the decompiled code names it com.github.a.a.a_2): the builder calls the app makes (list mode, an
 * icon tint, a title, items with an id, a title and an icon, expand on start, an item click
 * listener) and createDialog(), which lays the items out in a material BottomSheetDialog.
 */
public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    private final Context context;
    private final int theme;
    private int mode = MODE_LIST;
    private int iconTintColor = 0;
    private boolean expandOnStart;
    private BottomSheetItemClickListener itemClickListener;
    private final List<Object> entries = new ArrayList<>();

    private static final class Item {
        final int id;
        final String title;
        final Drawable icon;

        Item(int id, String title, Drawable icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * mode is kept but never read, so rows always form a vertical list, unlike the library, which
     * lays items out in a grid under MODE_GRID.
     */
    public BottomSheetBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomSheetBuilder setIconTintColorResource(int colorRes) {
        this.iconTintColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public BottomSheetBuilder addTitleItem(int titleRes) {
        entries.add(context.getString(titleRes));
        return this;
    }

    public BottomSheetBuilder addItem(int id, int titleRes, Drawable icon) {
        entries.add(new Item(id, context.getString(titleRes), icon));
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        this.expandOnStart = expand;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * A dialog with one row per title and item; an item click dismisses the sheet and hands the
     * item, as a MenuItem with its id and title, to the click listener.
     */
    public BottomSheetMenuDialog createDialog() {
        final BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, padding / 2, 0, padding / 2);
        // A throwaway menu only builds the MenuItems handed to the listener.
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(context);
        for (Object entry : entries) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            if (entry instanceof String) {
                row.setText((String) entry);
                TextViewCompat.setTextAppearance(row, androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead);
            } else {
                final Item item = (Item) entry;
                final MenuItem menuItem = menu.add(Menu.NONE, item.id, Menu.NONE, item.title);
                menuItem.setIcon(item.icon);
                row.setText(item.title);
                TextViewCompat.setTextAppearance(row, androidx.appcompat.R.style.TextAppearance_AppCompat_Body1);
                if (item.icon != null) {
                    Drawable icon = item.icon.mutate();
                    if (iconTintColor != 0) {
                        icon.setTintList(ColorStateList.valueOf(iconTintColor));
                    }
                    row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                    row.setCompoundDrawablePadding(padding * 2);
                }
                row.setBackgroundResource(android.R.drawable.list_selector_background);
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onBottomSheetItemClick(menuItem);
                    }
                });
            }
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        NestedScrollView scroll = new NestedScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setExpandOnStart(expandOnStart);
        return dialog;
    }
}
