/*
 * Abstract base for fragments that runs a fixed chain of setup hooks once the host activity
 * exists, always passing a non-null bundle taken from saved state, else arguments, else a new
 * empty bundle. On attach it takes the host's image cache when the host is a BaseActivity and
 * drops it on detach, so getNavigator returns null outside that window or for other hosts. From
 * resume to pause it stays registered with the shared client, and resume, pause and destroy each
 * push a lifecycle line into AppGlobal. Subclasses supply title, layout and six required setup
 * steps; the other three steps default to no-ops.
 */
package com.brinerex.sellforge.base.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public abstract class BaseFragment2 extends Fragment {
    /**
     * Read once in onCreate from a resource boolean, so it follows the resource qualifiers of the
     * current configuration and is read again after a recreate.
     */
    private boolean multiPane;
    private ImageResizer navigator;

    public abstract String getTitle();
    public abstract int getLayoutId();

    protected abstract void onSetupViews(Bundle savedInstanceState);
    protected abstract void onBindViews(Bundle savedInstanceState);
    protected abstract void onSetupListeners(Bundle savedInstanceState);
    protected abstract void onSetupAdapter(Bundle savedInstanceState);
    protected abstract void onSetupToolbar(Bundle savedInstanceState);
    protected abstract void onFinishSetup(Bundle savedInstanceState);

    protected void onPrepare(Bundle savedInstanceState) {}
    protected void onReadArguments(Bundle savedInstanceState) {}
    protected void onLoadData(Bundle savedInstanceState) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        multiPane = getResources().getBoolean(R.bool.has_multipane);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to the arguments, then to an empty bundle, so the steps never get null
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
        }

        // Hooks run in this fixed order, so a later step may rely on state an earlier one set, for
        // example onBindViews using what onSetupViews created.
        onPrepare(savedInstanceState);
        onReadArguments(savedInstanceState);
        onLoadData(savedInstanceState);
        onSetupViews(savedInstanceState);
        onBindViews(savedInstanceState);
        onSetupListeners(savedInstanceState);
        onSetupAdapter(savedInstanceState);
        onSetupToolbar(savedInstanceState);
        onFinishSetup(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            navigator = ((BaseActivity) context).getImageCache();
        }
    }

    @Override
    public void onDetach() {
        navigator = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is done after super.onResume and undone in onPause before super.onPause, so
        // it lasts exactly while the fragment is resumed.
        SharedClientHolder.getClient().register(this);
        // Strips the app package prefix before logging, e.g.
        // com.brinerex.sellforge.ui.HomeFragment is logged as ui.HomeFragment: onResume().
        String name = getClass().getName().replace("com.brinerex.sellforge.", "");
        AppGlobal.pushActivity(name + ": onResume()");
    }

    @Override
    public void onPause() {
        SharedClientHolder.getClient().unregister(this);
        String name = getClass().getName().replace("com.brinerex.sellforge.", "");
        AppGlobal.pushActivity(name + ": onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        String name = getClass().getName().replace("com.brinerex.sellforge.", "");
        AppGlobal.pushActivity(name + ": onDestroy()");
        super.onDestroy();
    }

    public ImageResizer getNavigator() {
        return navigator;
    }

    public boolean isMultiPane() {
        return multiPane;
    }
}
