/*
 * Switches between the list itself, an optional loading view and an optional empty view, depending
 * on a loading flag and the adapter's item count. Every setter, adapter change and adapter
 * notification funnels into updateViewState, which decides visibility. The overridden
 * setVisibility and updateViewState call each other, and the visibility checks on the loading view
 * stop that from looping.
 */
package com.brinerex.sellforge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView, which can show different states of data loading.
 */
public class StateRecyclerView extends RecyclerView {

    /**
     * Starts true, so after an adapter is set the loading view shows until setLoading(false) is
     * called.
     */
    private boolean loading = true;
    private View emptyView;
    private View loadingView;

    /**
     * Full changes, insertions and removals all re-check the item count so the empty view appears
     * or disappears as data arrives.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViewState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViewState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViewState();
        }
    };

    public StateRecyclerView(Context context) {
        super(context);
    }

    public StateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateViewState() {
        // Nothing changes until an adapter is attached, because the empty check needs
        // getItemCount.
        if (getAdapter() != null) {
            if (loading) {
                // Without a loading view the list's own visibility is left as it is while loading.
                if (loadingView != null && loadingView.getVisibility() != VISIBLE) {
                    loadingView.setVisibility(VISIBLE);
                    // This goes through the overridden setVisibility, which also hides the empty
                    // view.
                    setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
            } else {
                if (loadingView != null && loadingView.getVisibility() != GONE) {
                    loadingView.setVisibility(GONE);
                    // This re-enters updateViewState through setVisibility; the loading view is
                    // already GONE by then, so the nested call skips this block instead of
                    // recursing.
                    setVisibility(VISIBLE);
                }
                if (emptyView != null) {
                    // Example: not loading with 0 items shows the empty view; with 3 items it is
                    // hidden.
                    emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE: VISIBLE);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Unregistering first stops the replaced adapter from still driving this view's state.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Applies the state at once for the new adapter's current item count; a null adapter
        // changes nothing.
        updateViewState();
    }

    @SuppressWarnings("unused")
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateViewState();
    }

    @SuppressWarnings("unused")
    public void setLoading(boolean loading) {
        this.loading = loading;
        updateViewState();
    }

    @SuppressWarnings("unused")
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        updateViewState();
    }

    @Override
    public void setVisibility(int visibilityFlag) {
        super.setVisibility(visibilityFlag);

        final boolean isGoneOrInvisible = (visibilityFlag == GONE || visibilityFlag == INVISIBLE);
        // Hiding the list also hides the empty view, so neither shows.
        if (emptyView != null && isGoneOrInvisible) {
            emptyView.setVisibility(GONE);
        } else {
            // Becoming visible re-runs the state logic so the empty view matches the data again.
            updateViewState();
        }
    }

}
