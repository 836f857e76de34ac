/*
 * Spinner adapter that shows an optional hint row ahead of items kept in a CustomTreeMap keyed by
 * Long ids. When a hint is set it takes position 0, and getItem, getItemId, getItemViewType and
 * getPositionView each subtract one from the position before reaching the map. The constructor
 * inflates both layouts once to learn whether they carry a second text view. Two-text layouts
 * expect each item to be a Pair of CharSequences, while single-text layouts show String.valueOf of
 * the item in the root view. Observers hear of changes through notifyDataSetChanged, which setData
 * calls but setHint does not.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.util.Pair;

import com.brinerex.materialwidgets.util.CustomTreeMap;

public class HintAdapter implements SpinnerAdapter {
    /**
     * Holds the spinner's registered observers, and notifyDataSetChanged broadcasts through it.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    private CharSequence hint = null;
    /**
     * Applied to the hint text. Until setHintTextColor runs it is 0, which as an ARGB color is
     * fully transparent.
     */
    private int hintTextColor = 0;
    private int itemLayoutRes;
    private int dropDownLayoutRes;
    private int hintLayoutRes;
	private int dropDownHintLayoutRes;
	private boolean itemHasTwoTexts;
	private boolean dropDownHasTwoTexts;
	/**
	 * Maps item ids to display values, and the map's order gives item positions; hasStableIds
	 * reports these ids as stable.
	 */
	private CustomTreeMap<Long, Object> items = new CustomTreeMap<>();

	public HintAdapter(Context context, @LayoutRes int itemLayoutRes, @LayoutRes int dropDownLayoutRes) {
		// These inflations have no parent and serve only to probe each layout for
		// android.R.id.text2.
		View itemView = LayoutInflater.from(context).inflate(itemLayoutRes, null);
		View dropDownView = LayoutInflater.from(context).inflate(dropDownLayoutRes, null);
		this.itemHasTwoTexts = (itemView.findViewById(android.R.id.text2) != null);
		this.dropDownHasTwoTexts = (dropDownView.findViewById(android.R.id.text2) != null);

		this.itemLayoutRes = itemLayoutRes;
		this.dropDownLayoutRes = dropDownLayoutRes;
		// The hint reuses the item and drop-down layouts: a single-text root shows the hint, a
		// two-text layout shows it in text1.
		this.hintLayoutRes = itemLayoutRes;
		this.dropDownHintLayoutRes = dropDownLayoutRes;
	}

	private View getPositionView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
		View textView;

		// Type -1 marks the hint row, which createHintView inflates fresh on every call.
		if (getItemViewType(position) == -1) {
			textView = createHintView(parent, isDropDown);
		} else {
			// Only views tagged with a non-hint Integer are reused
			if (convertView != null && (convertView.getTag() == null || !(convertView.getTag() instanceof Integer) || (Integer) convertView.getTag() == -1)) {
				convertView = null;
			}

			if (hint != null) {
				// With a hint, spinner position 3 becomes map index 2.
				position--;
			}

			if (isDropDown) {
				textView = getDropDownItemView(position, convertView, parent);
			} else {
				textView = getItemView(position, convertView, parent);
			}
		}

		return textView;
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		if(view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);

			if(itemHasTwoTexts) {
				holder = new ViewHolder();
				holder.firstText = view.findViewById(android.R.id.text1);
				holder.secondText = view.findViewById(android.R.id.text2);
				view.setTag(holder);
			}
		} else {
			if(itemHasTwoTexts) {
				holder = (ViewHolder)view.getTag();
			}
		}

		if(itemHasTwoTexts) {
			// Two-text mode needs each item to be a Pair: first fills text1 and second fills
			// text2.
			Pair textValues = (Pair)items.getByPosition(position);
			holder.firstText.setText((CharSequence)textValues.first);
			holder.secondText.setText((CharSequence)textValues.second);
		} else {
			((MaterialTextView)view).setText(String.valueOf(items.getByPosition(position)));
		}
		return view;
	}

	public void addItem(String text) {
		// New ids follow the highest existing key; the first is 1, as id 0 means the hint or no item.
		items.put(items.size() == 0 ? 1L : items.lastKey() + 1, text);
	}

	@Override
	public int getCount() {
		int count;

		if (items != null) {
			count = items.size();
		} else {
			count = 0;
		}

		// The hint adds one row, so a single item plus a hint gives a count of 2.
		if (hint != null) {
			count++;
		}

		return count;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getPositionView(position, convertView, parent, true);
	}

	@Override
	public Object getItem(int position) {
		if (hint != null) {
			position--;
		}

		Object item = null;

		// After the shift, -1 can only come from position 0 with a hint, and the hint text itself
		// is returned.
		if (position == -1) {
			item = hint;
		} else if (items != null) {
			item = items.getByPosition(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		if (hint != null) {
			position--;
		}

		Long itemId = 0l;

		// The hint row and any position without a key both report id 0.
		if (position == -1) {
			itemId = 0l;
		} else if (items != null) {
			itemId = items.getKeyByPosition(position);
			if(itemId == null) itemId = 0l;
		}

		return itemId;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		if (hint != null) {
			position--;
		}

		// -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so the spinner does not recycle the hint row.
		return (position != -1) ? 0 : -1;
	}

	public int getPositionById(Long itemId) {
		int position = -1;

		if (items != null) {
			position = items.getPositionByKey(itemId);
			// An unknown id stays -1, and a found id moves down one to clear the hint, so map
			// index 0 becomes position 1.
			if (hint != null && position != -1) {
				position++;
			}
		}

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getPositionView(position, convertView, parent, false);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	public void setData(CustomTreeMap<Long, ?> data) {
		// Clearing first means a null or empty argument leaves the adapter with no items;
		// otherwise the map is replaced by the argument's clone.
		items.clear();

		if (data != null && data.size() > 0) {
			items = (CustomTreeMap<Long, Object>)data.clone();
		}

		notifyDataSetChanged();
	}

	public void setHint(CharSequence hint) {
		// Observers are not notified here, even though this changes getCount and what every
		// position refers to.
		this.hint = hint;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	private View getDropDownItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		if(view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(dropDownLayoutRes, parent, false);

			if(dropDownHasTwoTexts) {
				holder = new ViewHolder();
				holder.firstText = view.findViewById(android.R.id.text1);
				holder.secondText = view.findViewById(android.R.id.text2);
				view.setTag(holder);
			}
		} else {
			if(!dropDownHasTwoTexts) {
				holder = (ViewHolder)view.getTag();
			}
		}

		if(dropDownHasTwoTexts) {
			Pair textValues = (Pair)items.getByPosition(position);
			if(holder != null) {
				holder.firstText.setText((CharSequence)textValues.first);
				holder.secondText.setText((CharSequence)textValues.second);
			}
		} else {
			((MaterialTextView)view).setText(String.valueOf(items.getByPosition(position)));
		}
		return view;
	}

	private View createHintView(ViewGroup parent, boolean isDropDown) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View row;

		if (isDropDown) {
			row = inflater.inflate(dropDownHintLayoutRes, parent, false);
		} else {
			row = inflater.inflate(hintLayoutRes, parent, false);
		}
		// Two-text layouts show the hint in text1, while single-text layouts need a TextView as
		// their root.
		TextView view = (isDropDown ? dropDownHasTwoTexts : itemHasTwoTexts)
				? (TextView) row.findViewById(android.R.id.text1)
				: (TextView) row;

		view.setText(hint);
		view.setTextColor(hintTextColor);
		// Tag -1 keeps getPositionView from reusing this row for an item.
		row.setTag(-1);

		return row;
	}

	void setHintTextColor(int color) {
		hintTextColor = color;
	}

	/**
	 * Keeps text1 and text2 in the view's tag for two-text layouts, so rebinding a row skips the
	 * lookups.
	 */
	private class ViewHolder {
		public MaterialTextView firstText = null;
		public MaterialTextView secondText = null;
	}
}
