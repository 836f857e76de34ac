/*
 * Abstract base for a preference-option row binding: it keeps the label and switch views and the
 * PreferenceOptionEntry that ListPreferenceOptionsBinding binds to them, passing the
 * observed-field count up to ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.main.models.PreferenceOptionEntry;

public abstract class PreferenceOptionItemBinding extends ViewDataBinding {

    public final MaterialTextView label;

    public final SwitchCompat toggle;
    @Bindable
    protected PreferenceOptionEntry mPreferenceOption;

    protected PreferenceOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialTextView label, SwitchCompat toggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.toggle = toggle;
    }

}
