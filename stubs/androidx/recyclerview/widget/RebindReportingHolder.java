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

    @Override
    void setFlags(int flags, int mask) {
        boolean wasBound = isBound();
        super.setFlags(flags, mask);
        reportIfNewlyBound(wasBound);
    }

    @Override
    void addFlags(int flags) {
        boolean wasBound = isBound();
        super.addFlags(flags);
        reportIfNewlyBound(wasBound);
    }

    @Override
    void offsetPosition(int offset, boolean applyToPreLayout) {
        super.offsetPosition(offset, applyToPreLayout);
        onRebind();
    }

    private void reportIfNewlyBound(boolean wasBound) {
        if (!wasBound && isBound()) {
            onRebind();
        }
    }
}
