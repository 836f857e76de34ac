/*
 * Abstract holder for a report sort row: it keeps an icon, an AvailableImageView thumbnail, a
 * title and a subtitle, plus one bindable ReportSortEntry for a subclass to bind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.AvailableImageView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.reports_ok.models.ReportSortEntry;

public abstract class ReportSortBinding extends ViewDataBinding {

    public final ImageView icon;
    public final AvailableImageView thumbnail;
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;
    @Bindable
    protected ReportSortEntry sort;

    /**
     * Views are taken in the order icon, thumbnail, title, subtitle and stored as final fields;
     * localFieldCount goes straight to ViewDataBinding.
     */
    protected ReportSortBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView icon, AvailableImageView thumbnail,
                                MaterialTextView titleText, MaterialTextView subtitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
