/*
 * Serves one EntryList to a RecyclerView as well as to a ListView or Spinner. It can add a select
 * row at position 0, and it adds a loading row at the end while fewer entries are loaded than the
 * list's reported count. Subclasses supply the row layout, the queries and the header resources.
 * getLoader builds a loader from the queries, and the resulting list comes back through swapList,
 * which notifies both RecyclerView and DataSetObserver listeners. Binding or showing the loading
 * row calls onListRefresh, and clicks go to the SimpleItemListener when one is set, otherwise to
 * the PositionListener.
 */
package com.brinerex.sellforge.base.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.loader.content.AsyncTaskLoader;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners.PositionListener;
import com.brinerex.sellforge.base.models.RecyclerListListeners.SimpleItemListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public abstract class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ListAdapter, SpinnerAdapter {

    /**
     * These negative view types cannot collide with the layout resource ids that data rows use as
     * their view types.
     */
    private final static int TYPE_LOADING = -2;
    private final static int TYPE_SELECT_ITEM = -3;
    /**
     * Holds observers registered through the ListAdapter interface; swapList notifies them on
     * every call.
     */
    private final DataSetObservable mDataSetObservable;
    private Class<? extends RecyclerListBaseObservable> mEntryClass;
    private EntryList mList;
    private FlexibleSelector mSelector;
    private OrderRowLabels mEntryUtils;
    private int mLoaderId;
    private PositionListener mListener;
    private SimpleItemListener mActionListener;
    /**
     * Passed to getLayoutId(int, int) so a subclass can choose a layout per grid mode; the default
     * implementation ignores it.
     */
    private int mGridType;
    private boolean mIsLongClickable;
    private boolean mShowSelectItem;
    private String mTag;

    /**
     * All constructors decode utilFlags identically. This one takes the selector and navigator
     * from the fragment and sends events to it as the SimpleItemListener.
     */
    public RecyclerListAdapter(String tag,
                               Class<? extends RecyclerListBaseObservable> entryClass,
                               ExtendedListFragment actionListener,
                               int utilFlags) {

        mDataSetObservable = new DataSetObservable();
        mList = null;
        // flag bits: 0x2 long clickable items, 0x8, 0x20 or 0x40 show the select item
        final boolean multiSelect = (utilFlags & 0x20) > 0
                || (utilFlags & 0x40) > 0;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId returns
        // entry ids for data rows and NO_ID for the two extra rows.
        setHasStableIds(true);
        mTag = tag;
        mActionListener = actionListener;
        mEntryClass = entryClass;
        mSelector = actionListener.getSelection();
        mIsLongClickable = (utilFlags & 0x2) > 0;
        // For example, utilFlags 0x22 makes items long-clickable through 0x2 and shows the select
        // row through 0x20.
        mShowSelectItem = (utilFlags & 0x8) > 0 || multiSelect;
        mEntryUtils = new OrderRowLabels(actionListener.getNavigator());
    }

    /**
     * This variant takes the selector and navigator from the fragment and sends events to it as
     * the PositionListener.
     */
    public RecyclerListAdapter(String tag,
                               Class<? extends RecyclerListBaseObservable> entryClass,
                               RecyclerListFragment listener,
                               int utilFlags) {

        mDataSetObservable = new DataSetObservable();
        mList = null;
        final boolean multiSelect = (utilFlags & 0x20) > 0
                || (utilFlags & 0x40) > 0;
        setHasStableIds(true);
        mTag = tag;
        mListener = listener;
        mEntryClass = entryClass;
        mSelector = listener.getSelection();
        mIsLongClickable = (utilFlags & 0x2) > 0;
        mShowSelectItem = (utilFlags & 0x8) > 0 || multiSelect;
        mEntryUtils = new OrderRowLabels(listener.getNavigator());
    }

    /**
     * This variant takes the selector and image cache directly, for use outside a list fragment,
     * and sends events to a PositionListener.
     */
    public RecyclerListAdapter(String tag,
                               Class<? extends RecyclerListBaseObservable> entryClass,
                               FlexibleSelector selector,
                               ImageResizer imageCache,
                               PositionListener listener,
                               int utilFlags) {

        mDataSetObservable = new DataSetObservable();
        mList = null;
        final boolean multiSelect = (utilFlags & 0x20) > 0
                || (utilFlags & 0x40) > 0;
        setHasStableIds(true);
        mTag = tag;
        mListener = listener;
        mEntryClass = entryClass;
        mSelector = selector;
        mIsLongClickable = (utilFlags & 0x2) > 0;
        mShowSelectItem = (utilFlags & 0x8) > 0 || multiSelect;
        mEntryUtils = new OrderRowLabels(imageCache);
    }

    /**
     * Same as the previous variant but sends events to a SimpleItemListener, which also receives
     * onItemAction changes.
     */
    public RecyclerListAdapter(String tag,
                               Class<? extends RecyclerListBaseObservable> entryClass,
                               FlexibleSelector selector,
                               ImageResizer imageCache,
                               SimpleItemListener actionListener,
                               int utilFlags) {

        mDataSetObservable = new DataSetObservable();
        mList = null;
        final boolean multiSelect = (utilFlags & 0x20) > 0
                || (utilFlags & 0x40) > 0;
        setHasStableIds(true);
        mTag = tag;
        mActionListener = actionListener;
        mEntryClass = entryClass;
        mSelector = selector;
        mIsLongClickable = (utilFlags & 0x2) > 0;
        mShowSelectItem = (utilFlags & 0x8) > 0 || multiSelect;
        mEntryUtils = new OrderRowLabels(imageCache);
    }

    /**
     * Apart from the two negative types, the view type is itself the layout resource id inflated
     * with data binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (layoutId == TYPE_LOADING) {
            return new RecyclerItemHolder(inflater.inflate(R.layout.adapter_loading,
                    viewGroup, false), mSelector);
        }
        if (layoutId == TYPE_SELECT_ITEM) {
            return new RecyclerItemHolder(inflater.inflate(getHeaderLayoutId(),
                    viewGroup, false), mSelector);
        }
        final ViewDataBinding binding = DataBindingUtil.inflate(inflater,
                layoutId, viewGroup, false);
        return new RecyclerItemHolder(binding, mSelector,
                this, mIsLongClickable, true, isSelectable(layoutId));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerItemHolder) holder).bind(getItem(position), mEntryUtils);
        // Reaching the loading row tells the listener that the end of the loaded entries was hit,
        // preferring the SimpleItemListener.
        if (holder.getItemViewType() == TYPE_LOADING) {
            if (mActionListener != null)
                mActionListener.onListRefresh(this);
            else if (mListener != null)
                mListener.onListRefresh(this);
        }

    }

    @Override
    public int getItemCount() {
        // With the select row shown and 20 of 50 entries loaded, this gives 20 + 1 + 1 = 22
        // positions. Once all 50 are loaded, the loading row drops out.
        if (mList != null)
            return mList.getSize() + (mShowSelectItem ? 1 : 0) + (mList.getSize() < mList.getCount() ? 1 : 0);
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            if (position == 0 && mShowSelectItem) {
                return TYPE_SELECT_ITEM;
            } else if (position < mList.getSize() + (mShowSelectItem ? 1 : 0)) {
                return getLayoutId(position, mGridType);
            } else {
                return TYPE_LOADING;
            }
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView sees a single view type even though getItemViewType returns several, so
        // createNewView tells recycled views apart by their tags.
        return 1;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createNewView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createNewView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Only a missing list counts as empty; a swapped-in list with zero entries does not.
        return mList == null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the select row, so the select row and the loading row both fall outside the
        // loaded entries and return null.
        if (mShowSelectItem) position--;
        if (mList != null && mList.getSize() > position && position >= 0)
            return mList.getItem(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        // Gives NO_ID when no list is set and for both extra rows, using the same position shift
        // as getItem.
        if (mList != null) {
            if (mShowSelectItem) position--;
            if (position >= 0 && mList.getSize() > position)
                return mList.getItem(position).getId();
            else return RecyclerView.NO_ID;
        } else return RecyclerView.NO_ID;
    }

    /**
     * A new list always triggers a full refresh. Swapping a list out for null removes every row
     * the old list produced, counted the same way as getItemCount.
     */
    public void swapList(EntryList syncedList) {
        final EntryList oldList = mList;
        mList = syncedList;
        if (mList != null) {
            notifyDataSetChanged();
        } else if (oldList != null) {
            notifyItemRangeRemoved(0, oldList.getSize() + (mShowSelectItem ? 1 : 0)
                    + (oldList.getSize() < oldList.getCount() ? 1 : 0));
        }
        mDataSetObservable.notifyChanged();
    }

    /**
     * With the select row shown, the entry at index 4 maps to position 5; an unknown id gives -1
     * without the select row and 0 with it.
     */
    public int getPositionById(long id) {
        if (mList != null) {
            return (mList.indexOfId(id) + (mShowSelectItem ? 1 : 0));
        } else return -1;
    }

    public String getTag() {
        return mTag;
    }

    protected int getLayoutId(int viewType, int type) {
        return getLayoutId(viewType);
    }

    public abstract int getLayoutId(int viewType);

    /**
     * The caller's bundle, when given, receives rawQuery and countQuery from the subclass, and the
     * loader id is kept for getLoaderId.
     */
    public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderId, Bundle args) {
        Bundle options = new Bundle();
        if (args != null) {
            options = args;
        }
        mLoaderId = loaderId;
        options.putString("rawQuery", getQuery(args));
        options.putString("countQuery", getCountQuery(args));
        return new AdapterListLoader(context, getEntryClass(), options);
    }

    public abstract String getParam();

    public abstract String getQuery(Bundle args);

    public abstract String getCountQuery(Bundle args);

    public FlexibleSelector getSelector() {
        return mSelector;
    }

    public int getListCount() {
        return mList != null ? mList.getCount() : 0;
    }

    public int getListAlternateCount() {
        return mList != null ? mList.getAlternateCount() : 0;
    }

    public int getListAlternateCount2() {
        return mList != null ? mList.getAlternateCount2() : 0;
    }

    public void setGridType(int gridType) {
        mGridType = gridType;
    }

    public void setLoaderId(int loaderId) {
        mLoaderId = loaderId;
    }

    public int getLoaderId() {
        return mLoaderId;
    }

    /**
     * The search text is kept in the same label helper that is handed to every bind, so bound rows
     * can read it.
     */
    public String getSearchText() {
        return mEntryUtils.getTitle();
    }

    /**
     * The adapter position goes through getItem, so a click on the select row passes a null item.
     */
    public void onItemClick(RecyclerItemHolder holder) {
        final int position = holder.getAdapterPosition();
        if (mActionListener != null)
            mActionListener.onItemClick(this, position, (RecyclerListBaseObservable) getItem(position));

        else if (mListener != null)
            mListener.onItemClick(this, position, (RecyclerListBaseObservable) getItem(position));

    }

    public void onItemLongClick(RecyclerItemHolder holder) {
        final int position = holder.getAdapterPosition();
        if (mActionListener != null)
            mActionListener.onItemLongClick(this, position, (RecyclerListBaseObservable) getItem(position));
        else if (mListener != null)
            mListener.onItemLongClick(this, position, (RecyclerListBaseObservable) getItem(position));
    }

    /**
     * Only a SimpleItemListener receives item changes; with just a PositionListener the action is
     * ignored.
     */
    public void onItemAction(RecyclerItemHolder holder, int key) {
        if (mActionListener != null) {
            int position = holder.getAdapterPosition();
            mActionListener.onItemChanged(this, position, (RecyclerListBaseObservable) getItem(position), key);
        }
    }

    public void setSearchText(String text) {
        mEntryUtils.setTitle(text);
    }

    /**
     * Subclasses can return false for a given layout; the result is passed to the holder only for
     * data-binding rows in onCreateViewHolder.
     */
    protected boolean isSelectable(int layoutId) {
        return true;
    }

    public Class<? extends RecyclerListBaseObservable> getEntryClass() {
        return mEntryClass;
    }

    /**
     * ListView and Spinner path. Because getViewTypeCount reports one type, a recycled convertView
     * may come from any row kind, so its tag decides whether it can be reused.
     */
    private View createNewView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        int viewId = getItemViewType(position);
        RecyclerItemHolder holder;
        switch (viewId) {
            case TYPE_SELECT_ITEM:
                HeaderHolder headerHolder;
                // Header views are recognised by the HeaderHolder stored as their plain tag.
                if (convertView == null || !(convertView.getTag() instanceof HeaderHolder)) {
                    convertView = inflater.inflate(getHeaderLayoutId(), parent, false);
                    headerHolder = new HeaderHolder();
                    headerHolder.icon = convertView.findViewById(R.id.image);
                    headerHolder.label = convertView.findViewById(R.id.text);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                headerHolder.label.setText(getHeaderTextId());
                AppUtils.setTintedBackground(context, headerHolder.icon,
                        R.drawable.circle_bg, R.color.material_colorAccent);
                AppUtils.setTintedImage(context, headerHolder.icon, getHeaderIconId(),
                        R.color.material_secondary_text_default_dark);
                break;
            case TYPE_LOADING:
                // Loading views carry no tag, so any tagged view belongs to another row kind and
                // is inflated anew.
                if (convertView == null || convertView.getTag() != null)
                    convertView = inflater.inflate(R.layout.adapter_loading, parent, false);
                if (mActionListener != null)
                    mActionListener.onListRefresh(this);
                else if (mListener != null)
                    mListener.onListRefresh(this);
                break;
            default:
                // Item holders are also stored under the layout id as a keyed tag, so a view
                // inflated from a different layout is not reused for this one.
                if (convertView != null && convertView.getTag(viewId) instanceof RecyclerItemHolder) {
                    holder = (RecyclerItemHolder) convertView.getTag(viewId);
                } else {
                    final ViewDataBinding binding = DataBindingUtil.inflate(inflater,
                            viewId, parent, false);
                    holder = new RecyclerItemHolder(binding, mSelector, this);
                    convertView = binding.getRoot();
                    // The plain tag is set as well, which is what keeps the loading branch from
                    // reusing this view.
                    convertView.setTag(holder);
                    convertView.setTag(viewId, holder);
                }
                holder.bind(getItem(position), mEntryUtils);
                break;
        }
        return convertView;
    }

    /**
     * A subclass that shows the select row supplies the header layout, text and icon through these
     * three methods; each returns 0 here.
     */
    public int getHeaderLayoutId() {
        return 0;
    }

    public int getHeaderTextId() {
        return 0;
    }

    public int getHeaderIconId() {
        return 0;
    }

    /**
     * Caches the icon and label views of the select row in the ListView path.
     */
    private static class HeaderHolder {
        ImageView icon;
        MaterialTextView label;
    }
}
