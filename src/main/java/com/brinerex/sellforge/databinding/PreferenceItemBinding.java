/*
 * Abstract base for a preference row binding, holding the icon, badge and name views plus the
 * PreferenceEntry variable. In ListPreferencesBinding the icon field receives the view with id
 * check and no value is bound to it.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.main.models.PreferenceEntry;

public abstract class PreferenceItemBinding extends ViewDataBinding {

    public final ImageView icon;

    public final ImageView badge;

    public final MaterialTextView name;
    @Bindable
    protected PreferenceEntry mPreference;

    protected PreferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, ImageView badge, MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.badge = badge;
        this.name = name;
    }

}
