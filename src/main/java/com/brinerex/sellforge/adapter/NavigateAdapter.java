/*
 * Drives a navigation list that mixes three row kinds from one flat item list: headers (type 1),
 * statuses (type 2) and options (type 3). The constructor indexes header positions by id, status
 * positions by id and option positions by key, so each setter can update one row and redraw only
 * that row. Exactly one status position is selected through selectedPosition, and that row is
 * drawn activated; a row click or setSelectedStatus moves the selection and reports it through
 * NavigateListener. Option rows show either a value or a placeholder, with a clear button or a
 * switch, and user actions report the option key and a clear flag to the listener. saveState and
 * restoreState carry the selected position and the non-empty option values through a Bundle.
 */
package com.brinerex.sellforge.adapter;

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

public class NavigateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String OPTION = "NavigateAdapter#option#";
  private static final String CUR_POS = "NavigateAdapter#currentStatusPosition";
  private Context context;
  private ArrayList<NavigateItem> items;
  private ColorStateList selectedTint, defaultTint;
  private int selectedPosition;

  private SparseIntArray headerPositions;
  private SparseIntArray statusPositions;
  /**
   * These three maps hold positions in items and are filled only by the constructor, so the item
   * list must not be reordered afterwards.
   */
  private HashMap<String, Integer> optionPositionsByKey;

  private NavigateListener listener;

  public NavigateAdapter(Context context, ArrayList<NavigateItem> items, long statusId, ColorStateList tint) {
    setHasStableIds(true);
    this.context = context;
    selectedTint = tint;
    defaultTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);

    int itemCount = items.size();

    headerPositions = new SparseIntArray();
    statusPositions = new SparseIntArray();
    optionPositionsByKey = new HashMap<>();
    // The list is copied, but the items are shared with the caller, so the id rewrites below also
    // change the caller's objects.
    this.items = new ArrayList<>(items);

    NavigateItem item;
    for (int i = 0; i < itemCount; ++i) {
      item = this.items.get(i);
      switch (item.type) {
        case 3:
          // Code for OPTION
          optionPositionsByKey.put(((NavigateAdapter.OptionItem) item).key, i);
          // Options get a synthetic id of 1000 plus their position, so an option at index 4 gets
          // id 1004.
          item.id = 1000 + i;
          break;
        case 1:
          // code for HEADER
          headerPositions.put(item.id, i);
          // The header is indexed under its original id before the shift, so setHeaderText takes
          // the original id; header 2 ends up with id 102.
          item.id = 100 + item.id;
          break;
        case 2:
          // Code for STATUS
          statusPositions.put(item.id, i);
          // Status ids are kept unchanged, which lets getSelectedStatusId return the caller's id.
          // If no status matches statusId, selectedPosition stays 0.
          if (item.id == statusId) {
            selectedPosition = i;
          }
          break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 3:
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_option, parent, false));
      case 1:
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_header, parent, false));
      case 2:
        return new StatusViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_status, parent, false));
    }
    // An unknown view type falls back to the option layout.
    return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_navigate_option, parent, false));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 3:
        // Code for OPTION
        OptionItem item = (OptionItem) items.get(position);
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        AppUtils.setTintedImage(context, optionViewHolder.imageView, item.colorRes, defaultTint);
        optionViewHolder.titleView.setText(item.title);
        // The value text always starts disabled here; bindOption then sets the icon and title
        // availability from whether the option has a value.
        optionViewHolder.valueView.setAvailable(false);
        optionViewHolder.bindOption(item);
        break;
      case 1:
        // code for HEADER
        HeaderItem headerItem = (HeaderItem) items.get(position);
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.headerView.setText(headerItem.text);

        break;
      case 2:
        // Code for STATUS
        StatusItem statusItem = (StatusItem) items.get(position);
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        // The icon gets a circle background tinted with the status colour and a foreground tinted
        // with the selected tint.
        AppUtils.setTintedBackground(context, statusViewHolder.iconView, R.drawable.circle_bg, statusItem.colorRes);
        AppUtils.setTintedImage(context, statusViewHolder.iconView, statusItem.tintRes, selectedTint);
        if (selectedPosition == position) {
          statusViewHolder.itemView.setActivated(true);
        } else {
          statusViewHolder.itemView.setActivated(false);
        }
        statusViewHolder.titleView.setText(statusItem.title);
        String text;
        if (statusItem.count > 0) {
          if (statusItem.amount != null) {
            // With count 3 and amount 12.50, the text is " # 3 [12.50 " followed by the currency
            // from settings and "] "; without an amount it is " # 3 ".
            text = " # " + statusItem.count + " [" + statusItem.amount.toPlainString() + " " + AppUtils.settings.currency + "] ";
          } else {
            text = " # " + statusItem.count + " ";
          }

          // Rows with a count show the amount on a background in the status colour with white
          // text; a count of 0 shows empty text.
          statusViewHolder.amountView.setHighlight(true);
          statusViewHolder.amountView.setHighlightBackground(
                  new ColorStateList(
                          new int[][]{new int[]{}},
                          new int[]{ContextCompat.getColor(context, statusItem.colorRes)}
                  )
          );
          statusViewHolder.amountView.setHighlightForeground(
                  new ColorStateList(
                          new int[][]{new int[]{}},
                          new int[]{Color.WHITE}
                  )
          );

          statusViewHolder.amountView.setText(text);
        } else {
          statusViewHolder.amountView.setText("");
        }
        break;

    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position < items.size()) {
      return items.get(position).type;
    }
    // An out-of-range position reports type -1, which onCreateViewHolder maps to the option
    // layout.
    return -1;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    if (position < items.size()) {
      return position;
    } else {
      return -1;
    }
  }

  public boolean hasCheckedOptions() {
    // The checked flag is written by setOptionText, onClearClick and every bindOption, so an
    // option row that was never bound keeps its last value.
    boolean flag = false;
    for (NavigateItem item : items) {
      if (item instanceof OptionItem) {
        if (((OptionItem) item).checked) {
          flag = true;
        }
      }
    }
    return flag;
  }

  public int getSelectedStatusId() {
    // Precondition for the three getters: selectedPosition must point at a status row, otherwise
    // the cast throws.
    StatusItem item = (StatusItem) items.get(selectedPosition);
    if (item != null) {
      return item.id;
    }
    return -1;
  }

  public String getSelectedStatusName() {
    StatusItem item = (StatusItem) items.get(selectedPosition);
    if (item != null) {
      return item.title;
    }
    return "";
  }

  public int getSelectedStatusCount() {
    StatusItem item = (StatusItem) items.get(selectedPosition);
    if (item != null) {
      return item.count;
    }
    return 0;
  }

  public void setSelectedStatus(int statusId) {
    int prevPosition = selectedPosition;
    int size = items.size();
    NavigateItem item;
    // The whole list is scanned, so if two status rows share an id the later one wins; if none
    // matches, the selection stays where it was.
    for (int i = 0; i < size; ++i) {
      item = items.get(i);
      if (item.type == 2) {
        // Code for STATUS
        if (item.id == statusId) {
          selectedPosition = i;
        }
      }
    }
    // Both the old and the new rows are redrawn so the old row loses its activated state.
    if (prevPosition != selectedPosition) {
      notifyItemChanged(prevPosition);
      notifyItemChanged(selectedPosition);
    } else {
      notifyItemChanged(selectedPosition);
    }
    // The listener is called with the requested id even when no status row matched it.
    if (listener != null) {
      listener.onStatusSelected(statusId);
    }
  }

  public void saveState(Bundle outState) {
    if (outState != null) {
      // The selection is saved as a position, not an id, so restoring it needs the same item
      // order.
      outState.putInt(CUR_POS, selectedPosition);
      String stateKey;
      for (NavigateItem item : items) {
        if (item.type == 3) {
          // code for OPTION
          OptionItem opt = (OptionItem) item;
          // Only non-empty values are saved, each under its option key with the OPTION prefix.
          if (opt.value.length() > 0) {
            stateKey = OPTION + opt.key;
            outState.putString(stateKey, opt.value);
          }
        }
      }
    }
  }

  public void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      boolean dataChanged = false;
      if (savedInstanceState.containsKey(CUR_POS)) {
        selectedPosition = savedInstanceState.getInt(CUR_POS);
      }
      String stateKey;
      for (NavigateItem item : items) {
        if (item.type == 3) {
          // code for OPTION
          OptionItem opt = (OptionItem) item;
          stateKey = OPTION + opt.key;
          String value = savedInstanceState.getString(stateKey, "");
          // An option with no saved value keeps its current value.
          if (value.length() > 0) {
            opt.value = value;
            dataChanged = true;
          }
        }
      }
      // dataChanged == true ; we have some Option value in savedInstanceState
      if (dataChanged) {
        // Several option rows may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
      }
    }
  }

  public void setHeaderText(int headerId, String text) {
    // Lookup uses the id the header had before the constructor added 100; an unknown id is
    // ignored.
    int position = headerPositions.get(headerId, -1);
    if (position != -1) {
      HeaderItem item = (HeaderItem) items.get(position);
      item.text = text;
      notifyItemChanged(position);
    }
  }

  public void setStatusAmount(int statusId, int count, BigDecimal amount) {
    // Lookup uses the unchanged status id; an unknown id is ignored.
    int position = statusPositions.get(statusId, -1);
    if (position != -1) {
      StatusItem item = (StatusItem) items.get(position);
      item.count = count;
      item.amount = amount;
      notifyItemChanged(position);
    }
  }

  public void setOptionText(String key, String text) {
    // An unknown key is ignored. A non-empty text marks the option checked and an empty text marks
    // it unchecked.
    Integer pos = optionPositionsByKey.get(key);
    if (pos != null) {
      int position = pos;
      OptionItem item = (OptionItem) items.get(position);
      item.value = text;
      item.setChecked(!TextUtils.isEmpty(item.value));
      notifyItemChanged(position);
    }
  }

  public void setListener(NavigateListener listener) {
    this.listener = listener;
  }

  /**
   * The constructor is private, so items are created only through the three subclasses, each of
   * which fixes its type.
   */
  public static class NavigateItem {
    public final int type;
    public int id;

    private NavigateItem(int id, int type) {
      this.id = id;
      this.type = type;
    }
  }

  public static class HeaderItem extends NavigateItem {
    public String text;

    public HeaderItem(int id, String text) {
      super(id, 1);
      this.text = text;
    }
  }

  /**
   * Count and amount start empty and are filled in by setStatusAmount; a count above 0 is what
   * makes the amount text appear.
   */
  public static class StatusItem extends NavigateItem {

    int tintRes;
    int colorRes;
    String title;
    int count;
    BigDecimal amount;

    public StatusItem(int id, int resource, int color, String title) {
      super(id, 2);
      this.tintRes = resource;
      this.colorRes = color;
      this.title = title;
      count = 0;
    }
  }

  /**
   * The key is used both for position lookup and for Bundle keys; an empty value means the option
   * is unset and its placeholder is shown; switchable chooses a switch over the clear button.
   */
  public static class OptionItem extends NavigateItem {
    public String key;
    public int colorRes;
    public String title;
    public String value;
    private final String placeholder;
    private boolean checked = false;
    private boolean switchable;

    public OptionItem(String key, int colorRes, String title, String placeholder) {
      super(0, 3);
      this.key = key;
      this.colorRes = colorRes;
      this.title = title;
      this.value = "";
      this.placeholder = placeholder;
      this.switchable = false;
    }

    public OptionItem(String key, int colorRes, String title, String placeholder, boolean switchable) {
      super(0, 3);
      this.key = key;
      this.colorRes = colorRes;
      this.title = title;
      this.value = "";
      this.placeholder = placeholder;
      this.switchable = switchable;
    }

    public void setChecked(boolean b) {
      checked = b;
    }
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    public MaterialTextView headerView;

    private HeaderViewHolder(View itemView) {
      super(itemView);
      headerView = (MaterialTextView) itemView;
    }
  }

  private class OptionViewHolder extends RecyclerView.ViewHolder {
    public AvailableImageView imageView;
    public MaterialTextView titleView;
    public MaterialTextView valueView;
    public ImageView clearButton;
    private CompoundButton.OnCheckedChangeListener checkListener;
    private SwitchCompat optionSwitch;

    private OptionViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
      titleView = itemView.findViewById(R.id.text1);
      valueView = itemView.findViewById(R.id.text2);
      clearButton = itemView.findViewById(R.id.clear);
      optionSwitch = itemView.findViewById(R.id.switchOption);

      // The clear button's tint is set once here because it never changes between binds.
      itemView.setOnClickListener(this::onRowClick);
      clearButton.setOnClickListener(this::onClearClick);
      AppUtils.setTintedImage(context, clearButton, R.drawable.ic_clear_black__24dp, defaultTint);
      // The switch listener is kept in a field so bindOption can detach it while setting the
      // switch state in code and then attach it again.
      checkListener = this::onSwitchChanged;
    }

    /**
     * Clicking the row toggles the switch when it is shown and reports clear as true if the switch
     * ends up off; without a switch, clear is false.
     */
    private void onRowClick(View v) {
      if (listener != null) {
        boolean clear = false;
        if (optionSwitch.getVisibility() == View.VISIBLE) {
          optionSwitch.toggle();
          clear = !optionSwitch.isChecked();
        }
        listener.onOptionChanged(((OptionItem) items.get(getAdapterPosition())).key, clear);
      }
    }

    /**
     * This marks the option unchecked and asks the listener to clear it, but the stored value is
     * left as it is.
     */
    private void onClearClick(View v) {
      if (listener != null) {
        OptionItem item = (OptionItem) items.get(getAdapterPosition());
        if (item != null) {
          item.setChecked(false);
          listener.onOptionChanged(((OptionItem) items.get(getAdapterPosition())).key, true);
        }
      }
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
      if (listener != null) {
        // Switching on reports clear as false, and switching off reports clear as true.
        listener.onOptionChanged(((OptionItem) items.get(getAdapterPosition())).key, !isChecked);
      }
    }

    /**
     * With a value, the row is enabled and shows the value together with either a switch that is
     * on or the clear button. Without a value, the row shows the placeholder, hides the clear
     * button, and shows the switch off only when the option is switchable.
     */
    public void bindOption(OptionItem item) {
      if (item.value.length() > 0) {
        imageView.setAvailable(true);
        titleView.setAvailable(true);

        valueView.setText(item.value);
        if (item.switchable) {
          clearButton.setVisibility(View.GONE);
          optionSwitch.setVisibility(View.VISIBLE);
          // The listener is detached so that setting the switch in code does not report a change
          // to NavigateListener.
          optionSwitch.setOnCheckedChangeListener(null);
          optionSwitch.setChecked(true);
          optionSwitch.setOnCheckedChangeListener(checkListener);
        } else {
          clearButton.setVisibility(View.VISIBLE);
          optionSwitch.setVisibility(View.GONE);
        }
      } else {
        imageView.setAvailable(false);
        titleView.setAvailable(false);
        valueView.setText(item.placeholder);
        clearButton.setVisibility(View.GONE);
        if (item.switchable) {
          optionSwitch.setVisibility(View.VISIBLE);
          optionSwitch.setOnCheckedChangeListener(null);
          optionSwitch.setChecked(false);
          optionSwitch.setOnCheckedChangeListener(checkListener);
        } else {
          optionSwitch.setVisibility(View.GONE);
        }
      }
      // The clear button's word shows and hides with it: the cell holding both follows it.
      ((View) clearButton.getParent()).setVisibility(clearButton.getVisibility());
      // Checked is true only when the clear button is visible, so a switchable option binds as
      // unchecked even when it has a value.
      item.setChecked(clearButton.getVisibility() == View.VISIBLE);
    }
  }

  private class StatusViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    MaterialTextView titleView, amountView;

    private StatusViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.image);
      titleView = itemView.findViewById(R.id.title);
      amountView = itemView.findViewById(R.id.amount);
      itemView.setOnClickListener(this::onStatusClick);
    }

    /**
     * Clicking the row that is already selected redraws nothing and does not call the listener,
     * unlike setSelectedStatus.
     */
    private void onStatusClick(View v) {
      int prevPosition = selectedPosition;
      selectedPosition = getAdapterPosition();
      if (prevPosition != selectedPosition) {
        notifyItemChanged(prevPosition);
        notifyItemChanged(selectedPosition);
        if (listener != null) {
          listener.onStatusSelected(items.get(getAdapterPosition()).id);
        }
      }
    }
  }

  /**
   * In onOptionChanged, clear is true when the user pressed the clear button or turned the switch
   * off.
   */
  public interface NavigateListener {
    void onStatusSelected(int statusId);

    void onOptionChanged(String key, boolean clear);
  }
}
