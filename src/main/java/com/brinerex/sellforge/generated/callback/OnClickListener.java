package com.brinerex.sellforge.generated.callback;

import android.view.View;

/**
 * Click listener of a layout's click expression: a click hands the binding its source id, so one
 * binding tells apart the views it listens to.
 */
public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The view is passed back so that one handler serving several source ids can still reach
        // the clicked view.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
