/*
 * An abstract data-binding class for the report details header row, whose root text view shows the
 * bound ReportHeaderEntry. It declares no view fields, because the concrete class looks up the
 * root itself. The static inflate and bind methods create or attach a binding for that layout and
 * cast the result. Overloads without a component use the default binding component.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry;

public abstract class AdapterReportdetailsHeaderBinding extends ViewDataBinding {
    /**
     * Written through setObj and read by getObj and by the subclass when it binds.
     */
    @Bindable
    protected ReportHeaderEntry mObj;

    /**
     * The concrete class passes 1 here, for the single entry it observes.
     */
    protected AdapterReportdetailsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * A null entry makes the header show no text.
     */
    public abstract void setObj(@Nullable ReportHeaderEntry obj);

    @Nullable
    public ReportHeaderEntry getObj() {
        return mObj;
    }

    @NonNull
    public static AdapterReportdetailsHeaderBinding inflate
            (@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterReportdetailsHeaderBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AdapterReportdetailsHeaderBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.adapter_reportdetails_header, null, false, component);
    }

    @Deprecated
    @NonNull
    public static AdapterReportdetailsHeaderBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterReportdetailsHeaderBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.adapter_reportdetails_header, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterReportdetailsHeaderBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated header is added to root immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from the header layout rather than creating a new one.
     */
    public static AdapterReportdetailsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterReportdetailsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterReportdetailsHeaderBinding) ViewDataBinding.bind(component, view, R.layout.adapter_reportdetails_header);
    }
}
