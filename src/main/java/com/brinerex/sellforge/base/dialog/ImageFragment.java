/*
 * Shows a set of files as a horizontal strip of thumbnails above a swipeable pager of zoomable
 * images, both fed by one FilesListAdapter that a FileListLoader with id 1001 fills. The loader's
 * arguments are the "params" bundle, which is read during setup and written back on save. Each
 * load result replaces the adapter's list, rebuilds the pager adapter and selects the first entry,
 * or pops the back stack when the list is empty. Swiping the pager updates the strip's selection,
 * and tapping a thumbnail either shows its page or opens the file with AppUtils.openFile. An
 * optional delete button asks for confirmation and, on "dialogDeleteFile", deletes the selected
 * file and restarts the loader.
 */
package com.brinerex.sellforge.base.dialog;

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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.brinerex.sellforge.adapters.SelectionDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.io.File;
import java.util.List;

public class ImageFragment extends BaseFragment2 implements RecyclerListListeners.PositionListener, TaskStatusListener {

    private FilesListAdapter filesAdapter;

    private RecyclerView imagesList;
    private CustomViewPager viewPager;
    /**
     * Loader arguments, and the source of showDeleteFab.
     */
    private Bundle params;

    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
    /**
     * True from the start of a load until its result or reset arrives; onListRefresh uses it to
     * choose between reloading now and deferring.
     */
    private boolean loading = false;
    /**
     * Set when a refresh arrives during a load and consumed once by the next finished or reset
     * load, so several refreshes in a row cause only one extra load.
     */
    private boolean reloadPending = false;

    private FloatingActionButton deleteFab;
    private boolean showDeleteFab;

    /**
     * Nests the caller's bundle under "params", the key that onSetupViews reads and
     * onSaveInstanceState writes.
     */
    public static ImageFragment newInstance(Bundle bundle) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putBundle("params", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.galleryViewPager);
        imagesList = view.findViewById(R.id.imagesList);
        deleteFab = view.findViewById(R.id.deleteFAB);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the same loader arguments and delete-button flag are available after
        // recreation.
        outState.putBundle("params", params);
    }

    @Override
    protected void onSetupViews(@Nullable Bundle savedInstanceState) {
        // Initialize fields
        //noinspection ConstantConditions
        params = savedInstanceState.getBundle("params");
        // Without params, showDeleteFab keeps its default of false and the button stays hidden.
        if(params != null){
            showDeleteFab = params.getBoolean("showDeleteFAB");
        }
    }

    @Override
    protected void onBindViews(@Nullable Bundle savedInstanceState) {
        // Created here so that both onFinishSetup and onTaskWarning can pass the same callbacks to
        // the loader manager.
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                return new FileListLoader(requireActivity(), args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                handleLoadResult(loader, data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (requireActivity().isFinishing()) return;                        // Check if finishing
                filesAdapter.swapList(null);                             // Clear data
                // A reset also ends the load, so a deferred refresh is started from here as well.
                loading = false;
                if (reloadPending) {
                    reloadPending = false;
                    loader.onContentChanged();
                }
            }

            public void handleLoadResult(@NonNull Loader<EntryList> loader, EntryList data) {
                if (requireActivity().isFinishing()) return;                        // Check if finishing
                filesAdapter.swapList(data);                            // Update data
                // A new pager adapter makes the pager rebuild every page for the new list; page
                // positions equal adapter positions.
                viewPager.setAdapter(new ImageFragment.ImagePagerAdapter());
                // An empty result, for example after the last file was deleted, pops the
                // activity's back stack so the gallery closes instead of showing no pages.
                if (filesAdapter.getItemCount() > 0) {
                    filesAdapter.getSelector().setSelected(0, filesAdapter.getItemId(0), true);
                } else {
                    //noinspection ConstantConditions
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                loading = false;
                if (reloadPending) {
                    reloadPending = false;
                    // onContentChanged on a started loader forces a new load, which ends in this
                    // method again.
                    loader.onContentChanged();
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupAdapter(@NonNull Bundle savedInstanceState) {
        // Passing this as the listener routes thumbnail clicks to onItemClick and refreshes to
        // onListRefresh.
        filesAdapter = new FilesListAdapter(new FlexibleSelector(true), getNavigator(),
                this, 0, R.layout.list_files_compact);
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        // Setup recycler view
        SnappyLinearLayoutManager snappyLinearLayoutManager = new SnappyLinearLayoutManager(requireActivity()); // In Fragment
        // Thumbnails scroll horizontally and snap to the center with a decelerating motion.
        snappyLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        snappyLinearLayoutManager.setSnapType(SnapType.CENTER);
        snappyLinearLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        // Setup list view
        imagesList.setLayoutManager(snappyLinearLayoutManager);
        // The 4 dp spacing is converted to pixels for the current screen density.
        imagesList.addItemDecoration(new SelectionDecoration(requireActivity(),
                DisplayUtils.dpToPx(requireActivity(), 4.0F), GridLayoutManager.VERTICAL, true, false,
                0));
        imagesList.setHasFixedSize(true);
        // Assign recycler content
        imagesList.setAdapter(filesAdapter);
        // Keep the list selection in sync with the visible page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Selection is checked and set by position with id 0, so the strip highlights the
                // thumbnail of the page shown, and it is redrawn only when the selection actually
                // changes.
                if (!filesAdapter.getSelector().isSelected(position, 0L)) {
                    filesAdapter.getSelector().setSelected(position, 0L, true);
                    filesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The click handler is attached only when the button is shown.
        if(showDeleteFab) {
            deleteFab.show();
            // The button's word shows with it; both stay hidden otherwise.
            requireView().findViewById(R.id.deleteLabel).setVisibility(View.VISIBLE);
            //noinspection CodeBlock2Expr
            deleteFab.setOnClickListener(view -> {
                this.onDeleteClicked(view);
            });
        } else {
            deleteFab.hide();
        }
    }

    /**
     * Asks for confirmation first; the dialog is created with the name "dialogDeleteFile", which
     * is the name onTaskWarning acts on.
     */
    private void onDeleteClicked(View view) {
        if (filesAdapter != null) {
            MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance("dialogDeleteFile",
                    R.drawable.ic_menu_delete_black_24dp, getString(R.string.delete_image),
                    android.R.string.yes, android.R.string.no);
            dialogFragment.show(getChildFragmentManager(), "OutputDialogFragment");
        }
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
        // Set before the first load starts, so refreshes during it are deferred.
        loading = true;
        LoaderManager.getInstance(this).initLoader(1001, params, loaderCallbacks);
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable clickedItem) {
        // Pager pages line up with adapter positions, so an image is shown by moving the pager to
        // the same position; any other file type is opened outside the gallery instead.
        FileEntry fileEntry;
        if (clickedItem instanceof FileEntry) {
            imagesList.smoothScrollToPosition(position);
            if ((fileEntry = (FileEntry) clickedItem).isImage())
                viewPager.setCurrentItem(position);
            else
                AppUtils.openFile(requireActivity(), new File(((FileEntry) clickedItem).getFullName()));
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable clickedItem) {
    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        // Check load status and reset loader, otherwise it will be restarted after the current load
        if (!loading) {
            //noinspection ConstantConditions
            Loader loader = LoaderManager.getInstance(this).getLoader(1001);
            loading = true;
            // onContentChanged makes the existing loader load again with its current arguments.
            if (loader != null) loader.onContentChanged();
        } else reloadPending = true;
    }

    @Override
    public void onTaskStatus(String name) {

    }

    @Override
    public void onTaskMessage(String message) {

    }

    @Override
    public void onTaskWarning(String name, String[] entries) {
        // Deletes the file at the first selected position and reloads only when that file existed.
        if ("dialogDeleteFile".equals(name)) {
            List<Integer> selection = filesAdapter.getSelector().getSelectedPositions();
            FileEntry scriptEntry = (FileEntry) filesAdapter.getItem(selection.get(0));
            if (scriptEntry != null) {
                File fileToDelete = new File(scriptEntry.getFullName());
                if (fileToDelete.exists()) {
                    // restartLoader replaces the loader with a new one using the same params;
                    // loading is set first so refreshes during this load are deferred.
                    fileToDelete.delete();
                    loading = true;
                    //noinspection ConstantConditions
                    LoaderManager.getInstance(this).restartLoader(1001, params, loaderCallbacks);
                }
            }
        }

    }

    @Override
    public String getTitle() {
        return "GalleryFragment";
    }

    /**
     * One zoomable image page per adapter entry; the page view itself is the key object, so
     * isViewFromObject compares identity and destroyItem removes it directly.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Reports 0 before the files adapter exists, so the pager shows no pages.
            return filesAdapter != null ? filesAdapter.getItemCount() : 0;
        }

        public View createPage(@NonNull ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            //noinspection ConstantConditions
            FileEntry fileEntry = (FileEntry) filesAdapter.getItem(position);
            File file = new File(fileEntry.getFullName());
            imageView.setAnimateOnReset(true);
            imageView.setAutoCenter(true);
            imageView.setAutoResetMode(0);
            // Allows scaling between 0.6 and 8 times and panning without being held inside the
            // image bounds.
            imageView.setScaleRange(0.6F, 8.0F);
            imageView.setRestrictBounds(false);
            imageView.setTranslatable(true);
            imageView.setZoomable(true);
            // The image is requested only after the first layout, when the view's width and height
            // are known, so the cache can load it at that size; the listener removes itself so
            // this happens once per page.
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ((BaseActivity) requireActivity()).getImageCache().loadImage(file, right - left, bottom - top, false, (ImageView) v, false, 0);
                    v.removeOnLayoutChangeListener(this);
                }
            });
            // Passing -1 for both sizes means MATCH_PARENT, so each page fills the pager.
            container.addView(imageView, -1, -1);
            return imageView;
        }
    }
}
