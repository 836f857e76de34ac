/*
 * Full-screen gallery for a set of files: a FilesLoader fills a FilesListAdapter shown as a
 * horizontal snapping thumbnail strip, and a ViewPager builds one zoomable page per item of that
 * same adapter. Tapping a thumbnail scrolls the strip and either moves the pager to that image or
 * opens other files externally, while swiping the pager marks the new position selected. An
 * optional delete button asks for confirmation through a child dialog, deletes the first selected
 * file and restarts the loader. The loadPending and reloadPending flags keep one load in flight
 * and queue a single follow-up reload. Loader arguments come from the params bundle given to
 * newInstance.
 */
package com.brinerex.sellforge.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.widget.CustomViewPager;
import com.brinerex.materialwidgets.widget.ZoomImageView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.GridSpaceItemDecoration;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loaders.FilesLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.io.File;
import java.util.List;

public class GalleryFragment extends NavigateFragment implements
        IDialogFragmentCallbacks,
        RecyclerListHelper.OnAdapterListener {

    public static final String TAG = "GalleryFragment";

    private CustomViewPager viewPager;
    private RecyclerView imagesList;
    private FloatingActionButton deleteFab;

    /**
     * True from the moment a load is requested until onLoadFinished or onLoaderReset runs;
     * requests arriving meanwhile only set reloadPending, so several of them collapse into one
     * extra reload.
     */
    private boolean loadPending = false;
    private boolean reloadPending = false;
    /**
     * Read from the params bundle; stays false when no params were given.
     */
    private boolean showDeleteFab;

    private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;
    private FilesListAdapter filesAdapter;
    /**
     * Handed unchanged to FilesLoader and written back on save so the same file set is loaded
     * again after recreation.
     */
    private Bundle params;

    /**
     * Reads items straight from filesAdapter instead of keeping its own list; a new instance is
     * set after each load or reset so the pager rebuilds its pages against the swapped list.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages while the list adapter has not been created.
            return (filesAdapter != null ? filesAdapter.getItemCount() : 0);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public @NonNull View instantiateItem(@NonNull ViewGroup container, int position) {
            ZoomImageView zoomImageView = new ZoomImageView(container.getContext());

            // Every item is cast to FileEntry, so the adapter must hold only file entries.
            FileEntry fileEntry = (FileEntry) filesAdapter.getItem(position);
            final File file = new File(fileEntry.getFullName());

            zoomImageView.setAnimateOnReset(true);
            zoomImageView.setAutoCenter(true);
            zoomImageView.setAutoResetMode(0);
            zoomImageView.setScaleRange(0.6f, 8.0f);
            zoomImageView.setRestrictBounds(false);
            zoomImageView.setTranslatable(true);
            zoomImageView.setZoomable(true);

            // The image is loaded only after the first layout, when the page's real width and
            // height (right minus left, bottom minus top) are known, so it can be decoded at
            // display size; the listener then removes itself so later layouts do not load it
            // again. The host activity must be an ImageLoaderActivity.
            zoomImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ((ImageLoaderActivity)requireActivity())
                            .getImageLoader()
                            .loadImage(file, right - left, bottom - top,
                                    false, (ImageView)view,false,0);
                    view.removeOnLayoutChangeListener(this);
                }
            });

            // Added at full size; the same view is returned as the page key that isViewFromObject
            // compares by identity.
            container.addView(zoomImageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return zoomImageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    }

    /**
     * Nests the caller's bundle under the "params" key that setupVars and onSaveInstanceState use.
     */
    public static GalleryFragment newInstance(Bundle params) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putBundle("params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        viewPager = view.findViewById(R.id.galleryViewPager);
        imagesList = view.findViewById(R.id.imagesList);
        deleteFab = view.findViewById(R.id.deleteFAB);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    protected void setupVars(@NonNull Bundle savedState) {
        params = savedState.getBundle("params");
        if (params != null) {
            showDeleteFab = params.getBoolean("showDeleteFAB");
        }
    }

    @Override
    protected void setupViews(@NonNull Bundle savedState) {
        // Horizontal strip that snaps the target item to the centre with a decelerating animation,
        // with 4dp spacing from the item decoration.
        SnappyLinearLayoutManager snappyLayoutManager = new SnappyLinearLayoutManager(requireActivity());
        snappyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        snappyLayoutManager.setSnapType(SnapType.CENTER);
        snappyLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        imagesList.setLayoutManager(snappyLayoutManager);
        imagesList.addItemDecoration(new GridSpaceItemDecoration(requireActivity(),
                DisplayUtils.dpToPx(requireActivity(),4.0f), 1, true, false, 0));
        imagesList.setHasFixedSize(true);
        // Uses the adapter built in setupAdapters, so that step has to have run first for the
        // strip to show any items.
        imagesList.setAdapter(filesAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's selection in step with the pager; the list is redrawn only
                // when the swiped-to position was not selected yet.
                if (!filesAdapter.getSelector().isSelected(position, 0L))
                {
                    filesAdapter.getSelector().setSelected(position, 0L, true);
                    filesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (showDeleteFab) {
            deleteFab.show();
            deleteFab.setOnClickListener(view -> {
                if (filesAdapter != null) {
                    // Shown through the child fragment manager with the "dialogDeleteFile" tag
                    // that onPositiveClick checks for.
                    OutputDialogFragment dialog = OutputDialogFragment.newInstance(
                            "dialogDeleteFile",
                            R.drawable.ic_menu_delete_black_24dp,
                            getString(R.string.delete_image),
                            android.R.string.yes, android.R.string.no);
                    dialog.show(getChildFragmentManager(), "OutputDialogFragment");
                }
            });
        } else
        {
            deleteFab.hide();
        }
    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedState) {
        // This fragment is passed in as the adapter's listener.
        filesAdapter = new FilesListAdapter(new FlexibleSelector(true), getImageLoader(),
                this, 0, R.layout.list_files_compact);
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
            @NonNull
            @Override
            public Loader<AdapterList> onCreateLoader(int id, Bundle args) {
                return new FilesLoader(requireActivity(), args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader,
                                       AdapterList data) {
                // All UI work is skipped while the activity is finishing, so views of a closing
                // screen are not touched.
                if (!requireActivity().isFinishing()) {
                    filesAdapter.swapList(data);
                    viewPager.setAdapter(new GalleryPagerAdapter());
                    // A non-empty result selects the first item, which the delete button acts on;
                    // an empty result, for example after the last file was deleted, pops the
                    // activity's back stack.
                    if (filesAdapter.getItemCount() > 0)
                        filesAdapter.getSelector()
                                .setSelected(0, filesAdapter.getItemId(0), true);
                    else
                        requireActivity().getSupportFragmentManager().popBackStack();
                    // With this load done, a reload that onNewItemsRequested queued during it is
                    // started now, once, through onContentChanged.
                    loadPending = false;
                    if (reloadPending) {
                        reloadPending = false;
                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                if (!requireActivity().isFinishing()) {
                    // Clears the list and rebuilds the pager so no page refers to the released
                    // data.
                    filesAdapter.swapList(null);
                    viewPager.setAdapter(new GalleryPagerAdapter());
                    loadPending = false;
                    if (reloadPending) {
                        reloadPending = false;
                        loader.onContentChanged();
                    }
                }
            }
        };
    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedState) {
        loadPending = true;
        // initLoader reuses an existing loader with this id after recreation and delivers its last
        // result instead of loading from scratch.
        LoaderManager.getInstance(this).initLoader(1001, params, loaderCallbacks);
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedState) {

    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position,
                            RecyclerListBaseObservable item) {
        // The strip scrolls to the tapped thumbnail first; images are then shown in the pager at
        // the same position, since both views index the same adapter, while other files go to
        // AppUtils.openFile.
        if (item instanceof FileEntry) {
            imagesList.smoothScrollToPosition(position);
            FileEntry fileEntry = (FileEntry) item;
            if (fileEntry.isImage())
            {
                viewPager.setCurrentItem(position);
            } else
                AppUtils.openFile(requireActivity(), new File(fileEntry.getFullName()));
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
    }

    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
        // Outside a running load the existing loader is told its content changed, which starts a
        // new load; if no loader exists yet only the flag is set. During a load the request is
        // remembered once in reloadPending and replayed from onLoadFinished or onLoaderReset.
        if (!loadPending) {
            Loader<AdapterList> loader =
                    LoaderManager.getInstance(this).getLoader(1001);
            loadPending = true;
            if (loader != null) {
                loader.onContentChanged();
            }
        } else {
            reloadPending = true;
        }
    }

    @Override
    public void onPositiveClick(String dialogTag, String[] values) {
        if ("dialogDeleteFile".equals(dialogTag)) {
            // Acts on the first selected position; the selector is set on each load and page
            // change, so this is normally the image on screen.
            List<Integer> imageFilesPositions = filesAdapter.getSelector().getSelectedPositions();
            Integer position = imageFilesPositions.get(0);
            FileEntry fileEntry = (FileEntry)filesAdapter.getItem(position);
            if (fileEntry != null) {
                File fileToDelete = new File(fileEntry.getFullName());
                if (fileToDelete.exists())
                {
                    fileToDelete.delete();
                    // restartLoader drops the old results and reloads from params so the deleted
                    // file leaves both views; loadPending is set first so strip requests during
                    // that reload are queued. Nothing is reloaded when the file no longer exists.
                    loadPending = true;
                    LoaderManager.getInstance(this).restartLoader(1001, params, loaderCallbacks);
                }
            }
        }
    }

    @Override
    public void onNeutralClick(String dialogTag) {

    }

    @Override
    public void onNegativeClick(String dialogTag) {

    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /** Добавляет иконку навигации **/
    @Override
    public int getNavigateIcon() {
        return 1;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so setupVars finds the same params after recreation.
        outState.putBundle("params", params);
    }
}
