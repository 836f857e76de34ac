// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime AAR, not served here):
// maps a layout id and its inflated root view to the generated binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id named by a root tag such as "layout/list_zones_0", or 0 if not mapped here. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null if not known here. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the libraries this one's layouts rely on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
