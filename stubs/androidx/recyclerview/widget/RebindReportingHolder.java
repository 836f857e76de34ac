// Stands in for RebindReportingHolder of the recyclerview-multiselect library (not served by any
// registry): a ViewHolder told each time RecyclerView binds it again or moves its position. It
// sits in RecyclerView's package because the hooks it overrides are package-private there.
package androidx.recyclerview.widget;

import android.view.View;

public abstract class RebindReportingHolder extends RecyclerView.ViewHolder {

    public RebindReportingHolder(View itemView) {
        super(itemView);
    }

    /** Called when the holder has been bound again or its adapter position has moved. */
    protected abstract void onRebind();

    /**
     * RecyclerView clears a holder's payload at the end of each bind, once the holder is linked to
     * its adapter and knows its adapter position (on recycling too, but then it is no longer bound).
     */
    @Override
    void clearPayload() {
        super.clearPayload();
        if (isBound()) {
            onRebind();
        }
    }

    @Override
    void offsetPosition(int offset, boolean applyToPreLayout) {
        super.offsetPosition(offset, applyToPreLayout);
        onRebind();
    }
}
