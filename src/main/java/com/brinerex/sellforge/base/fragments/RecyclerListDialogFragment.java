/*
 * Shows a searchable or multi-select list in a dialog, where the list adapter's class name arrives
 * in the arguments and is instantiated by reflection. onCreateDialog reads the arguments or saved
 * state, builds the adapter around a FlexibleSelector, inflates one of two layouts and starts
 * loader 1001, whose results the adapter shows. Row clicks come back through the adapter listener
 * callbacks, and the choice goes to an OnDialogListener found in onAttach. isLoading and
 * reloadPending are shared by the search watcher, paging requests and onLoadFinished, so that a
 * request arriving mid-load becomes one extra reload once the current load finishes.
 */
package com.brinerex.sellforge.base.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class RecyclerListDialogFragment extends DialogFragment
        implements RecyclerListHelper.OnAdapterListener,
                   LoaderManager.LoaderCallbacks<AdapterList> {
    public static final String TAG = "RecyclerListDialogFragment";
    /**
     * True from the start of a load until onLoadFinished or onLoaderReset; while it is true, new
     * load requests only set reloadPending.
     */
    private boolean isLoading = false;
    /**
     * Set when a reload is asked for during a load; onLoadFinished clears it and signals the
     * loader once, so several requests in a row collapse into one reload.
     */
    private boolean reloadPending = false;
    /**
     * Count of leading rows already auto-selected in multi-select mode; rows below this index are
     * not selected again automatically.
     */
    private int selectedUpTo = 0;
    private FlexibleSelector selector;
    private RecyclerListAdapter adapter;
    private RecyclerListHelper.OnDialogListener dialogListener;
    private String adapterClassName;
    private int imageResId;
    private int searchType;
    private Bundle params;
    private boolean multiSelect;
    private View dialogView;
    private AppBarLayout searchAppBar;
    private CardView searchCard;
    private MaterialEditText searchEditText;

    /**
     * This factory writes no isCancellable argument, so onCreateDialog defaults that key to true
     * and the dialog can be cancelled and closes on an outside touch.
     */
    public static RecyclerListDialogFragment newInstance(Class adapClass,
                                                         @DrawableRes int imageResId,
                                                         Bundle params,
                                                         boolean multiSelect,
                                                         int searchType) {
        RecyclerListDialogFragment fragment = new RecyclerListDialogFragment();
        Bundle args = new Bundle();
        args.putString("class", adapClass.getName());
        args.putInt("imageId", imageResId);
        args.putBundle("params", params);
        args.putBoolean("isMultiselect", multiSelect);
        args.putInt("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the keys written by newInstance or onSaveInstanceState. A missing searchType becomes
     * 32, which removes the search bar in setupViews. The selector is created anew and empty on
     * every call.
     */
    private void setupVars(@NonNull Bundle savedState) {
        adapterClassName = savedState.getString("class", "");
        imageResId = savedState.getInt("imageId");
        params = savedState.getBundle("params");
        multiSelect = savedState.getBoolean("isMultiselect");
        searchType = savedState.getInt("searchType", 32);
        selector = new FlexibleSelector(false);
        selector.setMultiSelect(multiSelect);
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        RecyclerView list;
        if (multiSelect) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_multiselect, null);
            list = dialogView.findViewById(R.id.list);
            Button selectButton = dialogView.findViewById(R.id.select_button);
            // The tag records the button's state: true while the rows are all selected, as they
            // are after a load in multi-select mode, so the first tap clears them.
            selectButton.setTag(true);
            selectButton.setOnClickListener(v -> {
                // A true tag clears every selection and offers select all; a false tag selects
                // each loaded row by its position and id and offers select none.
                boolean selectAll = (boolean) v.getTag();
                if (selectAll) {
                    selector.clearSelections();
                    ((Button) v).setText(R.string.select_all);
                    v.setTag(false);
                } else {
                    for (int i = 0, count = adapter.getItemCount(); i < count; i++)
                        selector.setSelected(i, adapter.getItemId(i), true);
                    ((Button) v).setText(R.string.select_none);
                    v.setTag(true);
                }
            });
            Button okButton = dialogView.findViewById(R.id.ok_button);
            okButton.setOnClickListener(v -> {
                // Ids are collected in the order getSelectedPositions returns the positions; an
                // empty array means OK with nothing selected, while a cancel reports null instead
                // (see onCancel).
                long[] selected = new long[selector.getSelectedPositions().size()];
                int i = 0;
                for (int index : selector.getSelectedPositions())
                    selected[i++] = adapter.getItemId(index);
                if (dialogListener != null) dialogListener.onMultiselect(adapter, selected);
                dismiss();
            });
        } else {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_search, null);
            list = dialogView.findViewById(R.id.list);
            searchAppBar = dialogView.findViewById(R.id.searchAppBarLayout);
            searchCard = dialogView.findViewById(R.id.searchCardView);
            searchEditText = dialogView.findViewById(R.id.searchEditText);
            // Taken before the switch so each search mode can set the card's scroll flags to 0,
            // which keeps the search card from scrolling away with the list.
            AppBarLayout.LayoutParams cardViewParams = (AppBarLayout.LayoutParams) searchCard.getLayoutParams();
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // params is the loader's argument bundle, so the search text reaches the next
                    // load. If none was passed, an empty bundle is created here.
                    if (params == null) params = new Bundle();
                    params.putString("searchText", s.toString());
                    // A search loads a new list, whose rows are all selected again.
                    selectedUpTo = 0;
                    if (isResumed() && !isLoading) {
                        LoaderManager.getInstance(RecyclerListDialogFragment.this).restartLoader(1001, params, RecyclerListDialogFragment.this);
                    } else
                        reloadPending = true;
                }
            });

            // Traced cases: 1 keeps the search bar shown, 32 removes it from the layout, and 64
            // hides it but keeps its space; any other value leaves the bar shown with the layout's
            // own scroll flags.
            switch (searchType) {
                case 1:
                    cardViewParams.setScrollFlags(0);
                    break;
                case 32:
                    cardViewParams.setScrollFlags(0);
                    searchAppBar.setVisibility(View.GONE);
                    break;
                case 64:
                    cardViewParams.setScrollFlags(0);
                    searchAppBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // The adapter already exists here because setupAdapter runs before setupViews.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        list.setAdapter(adapter);
    }

    private void setupAdapter() {
        // The hosting activity must be an ImageLoaderActivity, or this cast throws.
        ImageResizer imageResizer = ((ImageLoaderActivity) requireActivity()).getImageLoader();
        try {
            // The named class needs a constructor taking exactly a FlexibleSelector, an
            // ImageResizer, an OnAdapterListener and an int; the int is 2 in multi-select mode and
            // 0 otherwise. If lookup or construction throws, the trace is printed and adapter is
            // not assigned.
            adapter = (RecyclerListAdapter) Class.forName(adapterClassName)
                    .getDeclaredConstructor(FlexibleSelector.class, ImageResizer.class,
                            RecyclerListHelper.OnAdapterListener.class, int.class)
                    .newInstance(selector, imageResizer, this, multiSelect ? 2 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoader() {
        isLoading = true;
        // initLoader reuses an existing loader with id 1001 and redelivers its last result instead
        // of starting over; restartLoader and getLoader use the same id, so all three address one
        // loader.
        LoaderManager.getInstance(this).initLoader(1001, params, this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A target fragment takes priority over a parent fragment. When either exists the activity
        // is not checked, and the listener stays null if that fragment does not implement
        // OnDialogListener.
        Fragment f = getTargetFragment();
        if (f == null) f = getParentFragment();    // when using nested fragments
        if (f != null) {
            if (f instanceof RecyclerListHelper.OnDialogListener)
                dialogListener = (RecyclerListHelper.OnDialogListener) f;
        } else
            if (context instanceof RecyclerListHelper.OnDialogListener)
                dialogListener = (RecyclerListHelper.OnDialogListener) context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A null selection tells the listener that the multi-select dialog was cancelled, unlike
        // OK, which always passes an array.
        if (multiSelect && dialogListener != null)
            dialogListener.onMultiselect(adapter, null);
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(getActivity());
        // The steps run in order: vars, then the adapter that needs the selector, then views that
        // need the adapter, then the loader whose onCreateLoader uses the adapter. "isCancellable"
        // is saved with the state, and falls back to true when absent.
        Bundle state = savedInstanceState != null ? savedInstanceState : (getArguments() != null ? getArguments() : new Bundle());
        setupVars(state);
        setupAdapter();
        setupViews();
        startLoader();

        builder.setCancelable(state.getBoolean("isCancellable", true));
        builder.setView(dialogView)
               .setImageId(imageResId);
        Dialog dialog = builder.create();
        // Both the back-key cancel and the outside-touch cancel follow the same saved flag.
        dialog.setCanceledOnTouchOutside(state.getBoolean("isCancellable", true));

        return dialog;
    }

    @NonNull
    @Override
    public Loader<AdapterList> onCreateLoader(int id, Bundle args) {
        // The adapter builds each load; args is params, which carries searchText once the user has
        // typed.
        return adapter.getLoader(requireActivity(), id, args);
    }

    @Override
    public void onDetach() {
        // Cleared so that no result is delivered to a host that is no longer attached.
        dialogListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int pos, RecyclerListBaseObservable item) {
        // Every tap updates the selector; only in single-select mode does the tap also end the
        // dialog with the tapped item.
        selector.tapSelection(pos, item.getId());
        if (!multiSelect && dialogListener != null) {
            dialogListener.onItemClick(this.adapter, item);
            dismiss();
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int pos, RecyclerListBaseObservable item) {
        // A long press switches the selector to multi-select with just the pressed row chosen; in
        // single-select mode the listener is told, but the dialog stays open.
        selector.clearSelections();
        selector.setMultiSelect(true);
        selector.tapSelection(pos, item.getId());
        if (!multiSelect && dialogListener != null)
            dialogListener.onItemLongClick(this.adapter, item);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
        // Skipped while the activity finishes, so nothing is swapped into a list that is about to
        // be destroyed.
        if (!requireActivity().isFinishing()) {
            adapter.swapList(null);
            isLoading = false;
        }
    }

    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
        // Start loading or notify the loader that more data may be pending.
        if (!isLoading) {
            // onContentChanged makes the loader load again, and that load ends in onLoadFinished,
            // which clears isLoading.
            Loader ldr = LoaderManager.getInstance(this).getLoader(1001);
            isLoading = true;
            if (ldr != null) ldr.onContentChanged();
        } else
            reloadPending = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("class", adapterClassName);
        outState.putInt("imageId", imageResId);
        outState.putBundle("params", params);
        outState.putBoolean("isMultiselect", multiSelect);
        outState.putInt("searchType", searchType);
        // isCancellable comes from the arguments rather than a field; it must be written here
        // because after recreation onCreateDialog reads the saved state in place of the arguments.
        outState.putBoolean("isCancellable", getArguments() == null || getArguments().getBoolean("isCancellable", true));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList items) {
        // Example: a first load of 20 rows selects rows 0 to 19 and leaves selectedUpTo at 20; a
        // paging load that grows the list to 30 selects only rows 20 to 29.
        if (!requireActivity().isFinishing()) {
            adapter.swapList(items);
            // Each row is selected when it first loads, so a paging reload or a redelivery keeps
            // manual deselections.
            if (multiSelect)
                for (int count = adapter.getItemCount(); selectedUpTo < count; selectedUpTo++)
                    selector.setSelected(selectedUpTo, adapter.getItemId(selectedUpTo), true);
            isLoading = false;
            if (reloadPending) {
                reloadPending = false;
                // The finished load is followed by exactly one more load, which covers every
                // request that came in while the first one ran.
                loader.onContentChanged();
            }
        }
    }

    /**
     * Same as the five-argument factory, but cancelability is given explicitly; false makes the
     * dialog ignore both back-key and outside-touch cancels.
     */
    public static RecyclerListDialogFragment newInstance(Class adapClass,
                                                         @DrawableRes int imageResId,
                                                         Bundle params,
                                                         boolean multiSelect,
                                                         int searchType,
                                                         boolean isCancellable) {
        RecyclerListDialogFragment fragment = new RecyclerListDialogFragment();
        Bundle args = new Bundle();
        args.putString("class", adapClass.getName());
        args.putInt("imageId", imageResId);
        args.putBundle("params", params);
        args.putBoolean("isMultiselect", multiSelect);
        args.putInt("searchType", searchType);
        args.putBoolean("isCancellable", isCancellable);
        fragment.setArguments(args);
        return fragment;
    }
}
