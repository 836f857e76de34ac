/*
 * Shows a list dialog whose adapter class is chosen at run time, loads the entries through a
 * loader with id 1001, and reports the user's choice to a host listener. onCreateDialog reads the
 * arguments, then creates the adapter, builds the views and starts loading, in that order:
 * setupViews binds the adapter, and onCreateLoader asks the adapter for its loader. Single-select
 * mode can show a search field whose text goes into the loader's params bundle. Multiselect mode
 * checks each row as it first loads and returns the checked ids through an OK button. The loading
 * and reloadPending flags hold back a reload that is asked for while a load is running until
 * onLoadFinished.
 */
package com.brinerex.sellforge.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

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
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners.ItemSelectionListener;
import com.brinerex.sellforge.base.models.RecyclerListListeners.PositionListener;
import com.brinerex.sellforge.base.queries.StyledDialogs;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import android.util.Log;

import java.lang.reflect.Constructor;

public class SelectionDialogFragment extends DialogFragment
        implements LoaderManager.LoaderCallbacks<EntryList>,
        PositionListener {

    private RecyclerListAdapter adapter;
    private FlexibleSelector selection;
    private View contentView;
    /**
     * True from the start of a load until onLoadFinished or onLoaderReset, so that refresh and
     * search requests made in between are deferred instead of overlapping.
     */
    private boolean loading = false;
    private boolean reloadPending = false;
    /**
     * Count of leading positions already auto-checked in multiselect mode; rows below it keep
     * whatever check state the user gave them.
     */
    private int selectedUpTo = 0;
    private String className;
    private int imageId;
    private Bundle params;
    private boolean multiselect;

    /**
     * Read from the arguments with 1, 32 and 64 handled by the layout switch; 32 is the default.
     * In multiselect mode the adapter gets 2 instead.
     */
    private int searchType;
    private AppBarLayout searchAppBar;
    private CardView searchCardView;
    private MaterialEditText searchEditText;

    /**
     * The class is stored by name so that it can be rebuilt after recreation; it needs a declared
     * constructor taking exactly (FlexibleSelector, ImageResizer, PositionListener, int).
     */
    public static SelectionDialogFragment newInstance(Class paramClass,
                                                      int imageId, Bundle params, boolean multiselect, int searchType) {
        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle args = new Bundle();
        args.putString("class", paramClass.getName());
        args.putInt("imageId", imageId);
        args.putBundle("params", params);
        args.putBoolean("isMultiselect", multiselect);
        args.putInt("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but also stores isCancellable; without that key the dialog is
     * cancellable.
     */
    public static SelectionDialogFragment newInstance(Class paramClass,
                                                      int imageId, Bundle params, boolean multiselect, int searchType, boolean isCancellable) {
        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle args = new Bundle();
        args.putString("class", paramClass.getName());
        args.putInt("imageId", imageId);
        args.putBundle("params", params);
        args.putBoolean("isMultiselect", multiselect);
        args.putInt("searchType", searchType);
        args.putBoolean("isCancellable", isCancellable);
        fragment.setArguments(args);
        return fragment;
    }

    // Listener in the parent fragment or activity that receives the selection
    private ItemSelectionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        StyledDialogs.StyledDialogBuilder builder = new StyledDialogs.StyledDialogBuilder(getActivity());

        // Saved state comes first because onSaveInstanceState writes the same keys, including
        // params with any search text typed so far.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                // we have no arguments
                savedInstanceState = new Bundle();
            }
        }
        readArguments(savedInstanceState);
        createAdapter();
        setupViews();
        startLoading();

        // The same flag controls both the back button and a tap outside the dialog.
        boolean cancellable = savedInstanceState.getBoolean("isCancellable", true);
        builder.setCancelable(cancellable);
        builder.setCustomView(contentView).setHeaderImageRes(imageId);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancellable);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The lookup order is target fragment, then parent fragment, then the host context. If a
        // fragment is found but does not implement the listener, the context is not tried and
        // listener stays null.
        Fragment parent = getTargetFragment();
        if (parent == null) {
            parent = getParentFragment();
        }
        if (parent != null) {
            if (parent instanceof ItemSelectionListener) {
                listener = (ItemSelectionListener) parent;
            }
        } else {
            if (context instanceof ItemSelectionListener) {
                listener = (ItemSelectionListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that no selection callback reaches a host after it has detached.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("class", className);
        outState.putInt("imageId", imageId);
        outState.putBundle("params", params);
        outState.putBoolean("isMultiselect", multiselect);
        outState.putInt("searchType", searchType);
        // No field keeps this flag, so it is read again from the arguments and defaults to true
        // when they are absent.
        outState.putBoolean("isCancellable", getArguments() == null || getArguments().getBoolean("isCancellable", true));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // In multiselect mode a cancel is passed to the listener as a null id array; single-select
        // mode reports nothing on cancel.
        if (multiselect && listener != null) {
            listener.onItemsChecked(adapter, (long[]) null);
        }
        super.onCancel(dialog);
    }

    private void readArguments(Bundle args) {
        className = args.getString("class", "");
        imageId = args.getInt("imageId");
        params = args.getBundle("params");
        multiselect = args.getBoolean("isMultiselect");

        searchType = args.getInt("searchType", 32);
        // A new selector is made each time the dialog is built, so checks are not kept in the
        // saved state.
        selection = new FlexibleSelector(false);
        selection.setMultiSelect(multiselect);
    }

    @SuppressWarnings("ConstantConditions")
    private void createAdapter() {

        // The host activity must be a BaseActivity. This cast sits outside the try, so a failure
        // here is not caught below.
        ImageResizer images = ((BaseActivity) requireActivity()).getImageCache();
        try {
            Class clazz;
            try {
                // Both lookups log the failure and rethrow it to the outer catch, which only
                // prints it, and adapter is then left unassigned.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.w("com.brinerex.sellforge.base.c.h", className, e);
                throw e;
            }

            // getDeclaredConstructor needs these exact types, so a constructor declared with
            // Integer or with a subtype will not be found.
            Class<?>[] parms = new Class<?>[]{FlexibleSelector.class, ImageResizer.class, PositionListener.class, int.class};
            Constructor constructor;
            try {
                constructor = clazz.getDeclaredConstructor(parms);
            } catch (NoSuchMethodException e) {
                Log.w("com.brinerex.sellforge.base.c.h", "No constructor in " + clazz.getName(), e);
                throw e;
            }

            // multiselect adapters are created with flag 2, others with the search type
            adapter = (RecyclerListAdapter) constructor.newInstance(selection, images, this, multiselect ?
                    2 : searchType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        // The view is inflated with no parent because the dialog builder hosts it as its custom
        // view.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RecyclerView list;
        if (multiselect) {
            // the layout comes with two buttons at the bottom
            contentView = inflater.inflate(R.layout.dialog_list_multiselect, null);
            list = contentView.findViewById(R.id.list);
            Button selectionButton = contentView.findViewById(R.id.select_button);
            selectionButton.setTag(true); // for toggling 'select all' or 'select none'
            selectionButton.setOnClickListener(this::toggleSelectAll);
            Button confirmButton = contentView.findViewById(R.id.ok_button);
            confirmButton.setOnClickListener(this::confirmSelection);
        } else {
            // the layout comes without any buttons at the bottom
            contentView = inflater.inflate(R.layout.dialog_list_search, null);
            list = contentView.findViewById(R.id.list);
            searchAppBar = contentView.findViewById(R.id.searchAppBarLayout);
            searchCardView = contentView.findViewById(R.id.searchCardView);
            searchEditText = contentView.findViewById(R.id.searchEditText);

            // This local params shadows the field, which is why the text watcher reaches the
            // bundle through SelectionDialogFragment.this.params.
            final AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) searchCardView.getLayoutParams();

            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable edit) {
                    // The search text travels in the same bundle that is given to the loader as
                    // its args, and it is saved with the instance state.
                    SelectionDialogFragment.this.params.putString("searchText", edit.toString());
                    // A search loads a new list, whose rows are all selected again.
                    selectedUpTo = 0;
                    // A restart with the new args runs only when the fragment is resumed and idle.
                    // Otherwise reloadPending is set and onLoadFinished asks the loader to reload.
                    if (isResumed() && !loading) {
                        LoaderManager.getInstance(SelectionDialogFragment.this).restartLoader(
                                1001, SelectionDialogFragment.this.params, SelectionDialogFragment.this);
                    } else {
                        reloadPending = true;
                    }
                }
            });

            // adjust the search bar
            switch (searchType) {
                case 1:
                    // remove the scroll flags from cardview and process the search bar
                    params.setScrollFlags(0);
                    break;
                case 32:
                    // remove the whole search bar
                    params.setScrollFlags(0);
                    searchAppBar.setVisibility(View.GONE);
                    break;
                // INVISIBLE keeps the bar's space in the layout, while GONE in case 32 removes
                // that space.
                case 64:
                    // hide the search bar
                    params.setScrollFlags(0);
                    searchAppBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // Must run after createAdapter, since the adapter field is bound here.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(getContext()));
        list.setAdapter(adapter);
    }

    private void toggleSelectAll(View view) {
        // The tag is true while all rows are checked, which matches the state after
        // onLoadFinished. With 3 rows, the first click clears the checks and shows "select all",
        // and the next click checks positions 0, 1 and 2 and shows "select none".
        boolean markAll = (boolean) view.getTag();
        if (markAll) {
            selection.clearSelections();
            ((Button) view).setText(R.string.select_all);
            view.setTag(false);
        } else {
            int n = adapter.getItemCount();
            for (int i = 0; i < n; i++) {
                selection.setSelected(i, adapter.getItemId(i), true);
            }
            ((Button) view).setText(R.string.select_none);
            view.setTag(true);
        }
    }

    private void confirmSelection(View view) {
        // create an array of selected items. this array must
        // have the same type as the id of adapter's data
        long[] items = new long[selection.getSelectedPositions().size()];
        int index = 0;
        // Positions are turned into ids at confirm time. For example, checked positions {0, 2}
        // give the ids of rows 0 and 2 in the current list.
        for (int pos : selection.getSelectedPositions()) {
            items[index++] = adapter.getItemId(pos);
        }
        // propagate the event to the owner
        if (listener != null) {
            listener.onItemsChecked(adapter, items);
        }
        // The dialog closes even when there is no listener to receive the ids.
        this.dismiss();
    }


    private void startLoading() {
        // initiate loading
        loading = true;
        LoaderManager.getInstance(this).initLoader(1001, params, this);
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable itemObservable) {
        // The selector is updated in both modes. In single-select mode the dialog closes only when
        // a listener exists to take the click.
        selection.tapSelection(position, itemObservable.getId());
        if (!multiselect) {
            if (listener != null) {
                listener.onItemClick(this.adapter, itemObservable);
                this.dismiss();
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable itemObservable) {
        // A long click clears earlier checks and puts the selector into multi-select, even in
        // single-select mode. Only single-select mode passes it on, and the dialog stays open.
        selection.clearSelections();
        selection.setMultiSelect(true);
        selection.tapSelection(position, itemObservable.getId());
        if (!multiselect) {
            if (listener != null) {
                listener.onItemLongClick(this.adapter, itemObservable);
            }
        }

    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        // force an immediate reload

        if (!loading) {
            // onContentChanged makes the existing loader load again, and the result comes back
            // through onLoadFinished, which clears loading.
            Loader<EntryList> l = LoaderManager.getInstance(this).getLoader(1001);
            loading = true;
            if (l != null) {
                l.onContentChanged();
            }
        } else {
            reloadPending = true;
        }
    }


    @NonNull
    @Override
    public Loader<EntryList> onCreateLoader(int id, Bundle args) {
        // The adapter subclass supplies the loader; the id and params, including any search text,
        // are passed on unchanged.
        return adapter.getLoader(requireActivity(), id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
        // When the activity is finishing, the result is dropped and the flags are left as they
        // were.
        if (!requireActivity().isFinishing()) {
            adapter.swapList(data);
            // mark selected entries
            if (multiselect) {
                // In multiselect mode each entry is marked selected when it first loads, so a
                // later page or a redelivery keeps the checks the user has changed.
                int itemCount = adapter.getItemCount();
                // For example, a first page of 20 rows checks positions 0 to 19 and leaves
                // selectedUpTo at 20. A later list of 35 rows checks only 20 to 34, so rows the
                // user unchecked stay unchecked, and a redelivery of the same 20 rows checks
                // nothing.
                for (; selectedUpTo < itemCount; selectedUpTo++) {
                    selection.setSelected(selectedUpTo, adapter.getItemId(selectedUpTo), true);
                }
            }
            loading = false;
            // A request deferred during this load runs now, once the list is in place.
            if (reloadPending) {
                reloadPending = false;
                // load the list again
                loader.onContentChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (!requireActivity().isFinishing()) {
            // A null list empties the adapter so it holds no rows from the reset loader.
            adapter.swapList(null);
            loading = false;
        }
    }
}
