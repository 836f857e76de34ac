/*
 * Builds a navigation list of three item kinds, told apart by type: headers (1), selectable
 * statuses (2) and filter options (3). The constructor records the position of each header id,
 * status id and option param, then rewrites header and option ids, so the later update calls find
 * rows by those keys. A single position marks the current status; row clicks and setStatusId move
 * it and report it through OnNavigateAdapterListener. Option rows show a chosen value or a default
 * text, with a clear button or a switch. saveStates and restoreStates carry the selection and
 * option values across a Bundle.
 */
package com.brinerex.sellforge.adapters_ok;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.AvailableImageView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class NavigateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bundle keys; option keys get the option's rewritten id appended, so an option at position 4
     * is stored under the prefix plus 1004.
     */
    private static final String KEY_CURRENT_STATUS_POSITION = "NavigateAdapter#currentStatusPosition";
    private static final String KEY_OPTION = "NavigateAdapter#option#";
    private final ColorStateList availableTint;
    private Context context;
    private ColorStateList clickedTint;
    private ArrayList<NavigateItem> items;
    /**
     * Map header ids and status ids as given to their list positions; a duplicate id keeps the
     * later position.
     */
    private SparseIntArray headerPositions;
    private SparseIntArray statusPositions;
    /**
     * Index into items of the selected status; stays 0 when no status id matches defaultId.
     */
    private int currentStatusPosition;

    /**
     * Maps each option param to its position for updateOption; a duplicate param keeps the later
     * position.
     */
    private HashMap<String, Integer> optionPositions;
    private OnNavigateAdapterListener listener;

    public NavigateRecyclerAdapter(Context context, ArrayList<NavigateItem> panes, long defaultId, ColorStateList clickedTint) {
        setHasStableIds(true);
        this.context = context;
        this.clickedTint = clickedTint;
        availableTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);
        int count = panes.size();
        headerPositions = new SparseIntArray();
        statusPositions = new SparseIntArray();
        optionPositions = new HashMap<>();
        // The list is copied, but the items in it are the caller's objects, and their ids are
        // rewritten below.
        items = new ArrayList<>(panes);
        NavigateItem item;
        for (int i = 0; i < count; i++) {
            item = items.get(i);
            switch (item.type) {
                case 1: // Header
                    // Headers are indexed by the id they came with before 100 is added, so header
                    // 2 now has id 102 but updateHeader still finds it by 2.
                    headerPositions.put(item.id, i);
                    item.id += 100;
                    break;
                case 2: // Status
                    statusPositions.put(item.id, i);
                    if (item.id == defaultId) {
                        currentStatusPosition = i;
                    }
                    break;
                case 3: // Option
                    optionPositions.put(((NavigateItemOption) item).param, i);
                    // Option ids become 1000 plus the position, so position 4 gives 1004;
                    // saveStates and restoreStates build their keys from this.
                    item.id = 1000 + i;
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are positions, which stay valid because items are never added or removed
        // after construction.
        return position < items.size() ? position : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's type, 1 to 3, or -1 past the end, which onCreateViewHolder
        // treats as an option.
        return position < items.size() ? items.get(position).type : -1;
    }

    public int getStatusCount() {
        // Each status getter reads the item at currentStatusPosition and casts it to a status.
        final NavigateItemStatus status = (NavigateItemStatus) items.get(currentStatusPosition);
        return status != null ? status.count : 0;
    }

    public int getStatusDrawable() {
        final NavigateItemStatus status = (NavigateItemStatus) items.get(currentStatusPosition);
        return status != null ? status.drawable : 0;
    }

    public int getStatusId() {
        final NavigateItemStatus status = (NavigateItemStatus) items.get(currentStatusPosition);
        return status != null ? status.id : -1;
    }

    public String getStatusTitle() {
        final NavigateItemStatus status = (NavigateItemStatus) items.get(currentStatusPosition);
        return status != null ? status.title : "";
    }

    public boolean isFiltered() {
        // True as soon as any option carries the filtered flag, which updateOption, the clear
        // button and bind all set.
        for (NavigateItem item : items) {
            if (item instanceof NavigateItemOption && ((NavigateItemOption) item).filtered) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view type equals the type of the item at this position, so each cast pairs
        // the item with its matching holder.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
                final NavigateItemHeader itemHeader = (NavigateItemHeader) items.get(position);
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.textView.setText(itemHeader.text);
                break;

            case 2:
                final NavigateItemStatus itemStatus = (NavigateItemStatus) items.get(position);
                final StatusViewHolder statusHolder = (StatusViewHolder) holder;
                // The circle background takes the status colour, while the icon drawn on it uses
                // the tint passed to the constructor.
                AppUtils.setTintedBackground(context, statusHolder.image, R.drawable.circle_bg, itemStatus.tintColor);
                AppUtils.setTintedImage(context, statusHolder.image, itemStatus.drawable, clickedTint);
                // Holders are reused, so every status row has its activated state set explicitly,
                // true only for the current one.
                if (currentStatusPosition == position) {
                    statusHolder.itemView.setActivated(true);
                } else {
                    statusHolder.itemView.setActivated(false);
                }
                statusHolder.titleView.setText(itemStatus.title);
                // A positive count shows as a highlighted badge: count 3 and amount 12.50 give " #
                // 3 [12.50 " plus the currency and "] ", and a null amount gives " # 3 ". A count
                // of 0 or less clears the text.
                if (itemStatus.count > 0) {
                    String text = " # " + itemStatus.count + " ";
                    if (itemStatus.amount != null) {
                        text += ("[" + itemStatus.amount.toPlainString() + " " + AppUtils.settings.currency + "] ");
                    }
                    statusHolder.amountView.setHighlight(true);
                    // Colour lists with one empty state set, so the badge uses the status colour
                    // and white text in every state.
                    statusHolder.amountView.setHighlightBackground(new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(context, itemStatus.tintColor)}));
                    statusHolder.amountView.setHighlightForeground(new ColorStateList(new int[][]{new int[0]}, new int[]{Color.WHITE}));
                    statusHolder.amountView.setText(text);
                } else {
                    statusHolder.amountView.setText("");
                }
                break;

            case 3:
                final NavigateItemOption itemOption = (NavigateItemOption) items.get(position);
                final OptionViewHolder optionHolder = (OptionViewHolder) holder;
                AppUtils.setTintedImage(context, optionHolder.image, itemOption.drawable, availableTint);
                optionHolder.text1View.setText(itemOption.text1);
                // text2View starts unavailable; bind then fills in the value or the default text.
                optionHolder.text2View.setAvailable(false);
                optionHolder.bind(itemOption);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_header, parent, false));
                break;
            case 2:
                holder = new StatusViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_status, parent, false));
                break;
            // Any type other than 1 or 2, including 3, gets the option layout.
            default:
                holder = new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_option, parent, false));
        }
        return holder;
    }

    public void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean changed = false;
            // The selection is restored only when its key exists; each option gets back a
            // non-empty saved value looked up by its rewritten id, and empty values leave the
            // current text in place.
            if (savedInstanceState.containsKey(KEY_CURRENT_STATUS_POSITION)) {
                currentStatusPosition = savedInstanceState.getInt("NavigateAdapter#currentStatusPosition");
            }
            for (NavigateItem item : items) {
                if (item.type == 3) {
                    final NavigateItemOption itemOption = (NavigateItemOption) item;
                    final String text2 = savedInstanceState.getString("NavigateAdapter#option#" + itemOption.id, "");
                    if (text2.length() > 0) {
                        itemOption.text2 = text2;
                        changed = true;
                    }
                }
            }
            // The list is refreshed only when at least one option value came back.
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }

    public void saveStates(Bundle bundleToSave) {
        if (bundleToSave != null) {
            // Options with an empty value are not written, matching restoreStates, which skips
            // empty values.
            bundleToSave.putInt(KEY_CURRENT_STATUS_POSITION, currentStatusPosition);
            for (NavigateItem item : items) {
                if (item.type == 3) {
                    final NavigateItemOption itemOption = (NavigateItemOption) item;
                    if (itemOption.text2.length() > 0) {
                        bundleToSave.putString(KEY_OPTION + itemOption.id, itemOption.text2);
                    }
                }
            }
        }
    }

    public void setNavigateListener(OnNavigateAdapterListener listener) {
        this.listener = listener;
    }

    public void setStatusId(int statusId) {
        final int previousStatusPosition = currentStatusPosition;
        final int count = items.size();
        // Scans every item, so with duplicate status ids the last match wins, and an unknown id
        // leaves the selection where it was.
        for (int i = 0; i < count; i++) {
            final NavigateItem item = items.get(i);
            if (item.type == 2 && item.id == statusId) {
                currentStatusPosition = i;
            }
        }
        // When the selection moves, both the old and the new rows are refreshed; otherwise only
        // the current one.
        if (previousStatusPosition != currentStatusPosition) {
            notifyItemChanged(previousStatusPosition);
            notifyItemChanged(currentStatusPosition);
        } else {
            notifyItemChanged(currentStatusPosition);
        }
        // The listener hears the requested id even if no status matched it or the selection did
        // not change.
        if (listener != null) {
            listener.onStatus(statusId);
        }
    }

    public void updateHeader(int headerId, String text) {
        // Looks up by the header id passed to the constructor, not the id after the +100 shift;
        // unknown ids are ignored.
        final int position = headerPositions.get(headerId, -1);
        if (position != -1) {
            final NavigateItemHeader itemHeader = (NavigateItemHeader) items.get(position);
            itemHeader.text = text;
            notifyItemChanged(position);
        }
    }

    public void updateOption(String paramId, final String text2) {
        final Integer position = optionPositions.get(paramId);
        if (position != null) {
            final NavigateItemOption itemOption = (NavigateItemOption) items.get(position);
            // A null value becomes empty, and the filtered flag follows whether any text is left;
            // bind recomputes the flag when the row is drawn.
            itemOption.text2 = text2 != null ? text2 : "";
            itemOption.setFiltered(!TextUtils.isEmpty(itemOption.text2));
            notifyItemChanged(position);
        }
    }

    public void updateStatus(int statusId, int count, BigDecimal amount) {
        // Keyed by the status id given at construction; unknown ids are ignored.
        final int position = statusPositions.get(statusId, -1);
        if (position != -1) {
            final NavigateItemStatus itemStatus = (NavigateItemStatus) items.get(position);
            itemStatus.count = count;
            itemStatus.amount = amount;
            notifyItemChanged(position);
        }
    }

    public static class NavigateItem {
        public final int type;
        /**
         * Mutable because the adapter rewrites header and option ids at construction.
         */
        public int id;

        private NavigateItem(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    public static class NavigateItemOption extends NavigateItem {
        /**
         * param identifies the option to the listener and to updateOption; text1 is the label and
         * text2 the chosen value, empty when nothing is chosen.
         */
        public String param, text1, text2;
        public int drawable;
        /**
         * Shown in place of text2 while no value is set.
         */
        private final String defaultText;
        private boolean filtered;
        /**
         * When true, the row shows a switch instead of the clear button.
         */
        private boolean checkable;

        public NavigateItemOption(String param, @DrawableRes int drawable, String text1, String defaultText) {
            super(0, 3);
            filtered = false;
            this.param = param;
            this.drawable = drawable;
            this.text1 = text1;
            this.text2 = "";
            this.defaultText = defaultText;
            this.checkable = false;
        }

        public NavigateItemOption(String param, @DrawableRes int drawable, String text1, String defaultText, boolean checkable) {
            super(0, 3);
            filtered = false;
            this.param = param;
            this.drawable = drawable;
            this.text1 = text1;
            this.text2 = "";
            this.defaultText = defaultText;
            this.checkable = checkable;
        }

        public void setFiltered(boolean filtered) {
            this.filtered = filtered;
        }
    }

    public static class NavigateItemStatus extends NavigateItem {
        int drawable;
        String title;
        /**
         * Number shown in the status badge; 0 or less hides the badge text.
         */
        int count;
        /**
         * A colour resource, resolved when the row is bound.
         */
        int tintColor;
        BigDecimal amount;

        public NavigateItemStatus(int id, @DrawableRes int drawable, @ColorRes int tintColor, String title) {
            super(id, 2);
            this.drawable = drawable;
            this.tintColor = tintColor;
            this.title = title;
            this.count = 0;
        }
    }

    public static class NavigateItemHeader extends NavigateItem {
        public String text;

        public NavigateItemHeader(int id, String text) {
            super(id, 1);
            this.text = text;
        }
    }

    public interface OnNavigateAdapterListener {
        void onOption(String param, boolean clearPressed);

        void onStatus(int statusId);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public MaterialTextView textView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (MaterialTextView) itemView;
        }
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private SwitchCompat optionSwitch;
        /**
         * Kept so bind can detach it while setting the switch state, then reattach it.
         */
        private CompoundButton.OnCheckedChangeListener switchListener;
        public ImageView clearButton;
        public AvailableImageView image;
        public MaterialTextView text1View;
        public MaterialTextView text2View;

        private OptionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text1View = itemView.findViewById(R.id.text1);
            text2View = itemView.findViewById(R.id.text2);
            clearButton = itemView.findViewById(R.id.clear);
            optionSwitch = itemView.findViewById(R.id.switchOption);
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    boolean clearPressed = false;
                    // With a visible switch, the click toggles it, and the option counts as
                    // cleared when the switch ends up off.
                    if (optionSwitch.getVisibility() == View.VISIBLE) {
                        optionSwitch.toggle();
                        clearPressed = !optionSwitch.isChecked();
                    }
                    listener.onOption(((NavigateItemOption) items.get(getAdapterPosition())).param, clearPressed);
                }
            });
            clearButton.setOnClickListener(view -> {
                if (listener != null) {
                    final NavigateItemOption item = (NavigateItemOption) items.get(getAdapterPosition());
                    if (item != null) {
                        // Clearing drops the filtered flag at once and reports the option with
                        // clearPressed true.
                        item.setFiltered(false);
                        listener.onOption(((NavigateItemOption) items.get(getAdapterPosition())).param, true);
                    }
                }
            });
            AppUtils.setTintedImage(context, clearButton, R.drawable.ic_clear_black__24dp, availableTint);
            switchListener = (buttonView, isChecked) -> {
                if (listener != null) {
                    // A switch turned off reports clearPressed true; turned on, it reports false.
                    listener.onOption(((NavigateItemOption) items.get(getAdapterPosition())).param, !isChecked);
                }
            };
        }

        public void bind(NavigateItemOption item) {
            // A non-empty value makes the icon and label available and shows the value, with
            // either a checked switch or the clear button.
            if (item.text2.length() > 0) {
                image.setAvailable(true);
                text1View.setAvailable(true);
                text2View.setText(item.text2);
                if (item.checkable) {
                    clearButton.setVisibility(View.GONE);
                    optionSwitch.setVisibility(View.VISIBLE);
                    // The listener is detached around setChecked so that redrawing the row does
                    // not report a change.
                    optionSwitch.setOnCheckedChangeListener(null);
                    optionSwitch.setChecked(true);
                    optionSwitch.setOnCheckedChangeListener(switchListener);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    optionSwitch.setVisibility(View.GONE);
                }
            } else {
                // Without a value, the default text shows, the clear button hides, and a checkable
                // option's switch is set off.
                image.setAvailable(false);
                text1View.setAvailable(false);
                text2View.setText(item.defaultText);
                clearButton.setVisibility(View.GONE);
                if (item.checkable) {
                    optionSwitch.setVisibility(View.VISIBLE);
                    optionSwitch.setOnCheckedChangeListener(null);
                    optionSwitch.setChecked(false);
                    optionSwitch.setOnCheckedChangeListener(switchListener);
                } else {
                    optionSwitch.setVisibility(View.GONE);
                }
            }
            // The flag ends up true only when the clear button shows, that is, for a non-checkable
            // option with a value; a checkable option with a value gets false here whatever
            // updateOption set.
            item.setFiltered(clearButton.getVisibility() == View.VISIBLE);
        }
    }

    private class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        MaterialTextView titleView;
        MaterialTextView amountView;

        private StatusViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            amountView = itemView.findViewById(R.id.amount);
            itemView.setOnClickListener(view -> {
                // Tapping a status selects it; the old and new rows are refreshed and the listener
                // told only when the selection moves, so tapping the current status changes
                // nothing.
                final int prevStatusPosition = currentStatusPosition;
                currentStatusPosition = getAdapterPosition();
                if (prevStatusPosition != currentStatusPosition) {
                    notifyItemChanged(prevStatusPosition);
                    notifyItemChanged(currentStatusPosition);
                    if (listener != null) {
                        listener.onStatus(((NavigateItemStatus) items.get(getAdapterPosition())).id);
                    }
                }
            });
        }
    }
}
