package com.brinerex.sellforge.utils.recycler_selector;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A row holder that shows its selection through the row view: activation goes to the view's
 * activated state, and while selectable the row wears the selection-mode background instead of
 * its own.
 */
public class SwappingHolder extends MultiSelectorBindingHolder {
    private boolean selectable;
    private Drawable selectionModeBackgroundDrawable;
    private final Drawable defaultModeBackgroundDrawable;

    public SwappingHolder(View itemView, MultiSelector selector, boolean selectable) {
        super(itemView, selector);
        // Captured before any swap, so leaving selection mode restores the row's own background.
        this.defaultModeBackgroundDrawable = itemView.getBackground();
        this.selectable = selectable;
        // The selection-mode drawable is still null here, so a holder created selectable has no
        // background until setSelectionModeBackgroundDrawable is called.
        refreshBackground();
    }

    public void setSelectionModeBackgroundDrawable(Drawable drawable) {
        selectionModeBackgroundDrawable = drawable;
        refreshBackground();
    }

    @Override
    public void setActivated(boolean activated) {
        // Activation lives only in the view's activated state; isActivated reads it back from
        // there.
        itemView.setActivated(activated);
    }

    @Override
    public boolean isActivated() {
        return itemView.isActivated();
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refreshBackground();
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    private void refreshBackground() {
        itemView.setBackground(selectable ? selectionModeBackgroundDrawable : defaultModeBackgroundDrawable);
    }
}
