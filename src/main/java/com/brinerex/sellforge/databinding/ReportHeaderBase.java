/*
 * Abstract binding base that holds one bindable report header model and no view references; its
 * constructor only forwards the root and the local-field count.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

//CHECKSTYLE:OFF
public abstract class ReportHeaderBase extends ViewDataBinding {
    @Bindable
    protected com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry header;

    protected ReportHeaderBase(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
//CHECKSTYLE:ON
