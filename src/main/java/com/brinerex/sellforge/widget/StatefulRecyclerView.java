/*
 * A RecyclerView that switches between itself, a loading view and an empty view, based on a
 * loading flag and the adapter's item count. An observer on the current adapter re-runs
 * updateEmptyState on change, insert and remove events. The setters for the flag and the views
 * also re-run it. Nothing changes while there is no adapter.
 */
package com.brinerex.sellforge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StatefulRecyclerView extends RecyclerView {

    private View emptyView;
    private View loadingView;

    /**
     * The view starts in the loading state until setLoading(false) is called.
     */
    private boolean loading = true;

    public StatefulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();

        // The observer is taken off the old adapter, so its later changes no longer drive the
        // views for the new one.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);

        super.setAdapter(adapter);

        if (adapter != null)
            adapter.registerAdapterDataObserver(adapterObserver);

        updateEmptyState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the list also hides the empty view. Showing the list re-checks which view should
        // appear.
        if (emptyView != null && (visibility == View.GONE || visibility == View.INVISIBLE)) {
            emptyView.setVisibility(View.GONE);
        }
        else
            updateEmptyState();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        updateEmptyState();
    }

    private void updateEmptyState() {
        final Adapter adapter = getAdapter();
        if (adapter != null) {
            if (loading) {
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    // updateEmptyState and setVisibility call each other. The check on
                    // loadingView's current visibility ends the recursion: the call made here
                    // hides the list without coming back, and the call below returns with
                    // loadingView already GONE.
                    setVisibility(View.GONE);
                }
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
            } else {
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
                // Check if the RecyclerView is empty
                // If no emptyView set, calling this method does nothing special
                if (emptyView != null)
                    emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
}
