package com.brinerex.sellforge.reports_ok.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.reports_ok.events.ReportEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;

/**
 * A filter or sort row of a report's details list. The param is the key the row fills in the
 * activity's details filters ("dealerId", "date", "orderBy" ...). The value shows the chosen item's
 * label, or the default text while nothing is chosen; the clear icon clears the choice through a
 * FILTER_CLEAR event, which the activity answers with an empty label for the param.
 */
public abstract class ReportDetailsEntry extends RecyclerListBaseObservable {
    private final String param;
    private final String title;
    private final String defaultValue;
    private final Drawable drawable;
    private final Drawable clearDrawable;
    /**
     * Never null, because setValue turns null into "". An empty value means nothing is chosen.
     */
    private String value = "";

    protected ReportDetailsEntry(String param, int drawableRes, int titleRes, int defaultValueRes) {
        this.param = param;
        this.title = AppGlobal.getAppContext().getString(titleRes);
        // 0 means no default text, so the row then shows "" while empty.
        this.defaultValue = defaultValueRes != 0 ? AppGlobal.getAppContext().getString(defaultValueRes) : "";
        // drawableRes must be a vector resource. Otherwise getTintedVectorDrawable gives null.
        this.drawable = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(), drawableRes,
                R.color.material_secondary_text_default_dark);
        this.clearDrawable = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(),
                R.drawable.ic_clear_black__24dp, R.color.material_secondary_text_default_dark);
        setName(title);
    }

    public String getParam() {
        return param;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    /**
     * The chosen item's label, or the default text ("all dealers" ...) while the row is empty.
     */
    @Bindable
    public String getValue() {
        return hasValue() ? value : defaultValue;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
        // One change notice covers the value and the hasValue-based flags of the subclasses
        // together.
        notifyChange();
    }

    protected boolean hasValue() {
        return !value.isEmpty();
    }

    @Bindable
    public Drawable getDrawable() {
        return drawable;
    }

    @Bindable
    public Drawable getClearDrawable() {
        return clearDrawable;
    }

    public void onClearClick() {
        // The row is not cleared here. It empties when the activity answers with an empty label
        // for the param.
        BusProvider.getInstance().post(new ReportEvent(ReportEvent.ReportAction.FILTER_CLEAR, this));
    }
}
