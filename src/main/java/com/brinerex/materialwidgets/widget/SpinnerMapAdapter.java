/*
 * Adapts a CustomTreeMap of Long ids to Object values into a Spinner adapter, with an optional
 * prompt row placed before the map's entries. When a prompt is set, every adapter position is
 * shifted down by one to get the map index, and the resulting -1 marks the prompt row. getView and
 * getDropDownView both route through createView. createView builds the prompt row or an entry row
 * from the item or drop-down layout. Each layout is probed once in the constructor to decide
 * whether rows show one TextView or a text1/text2 pair. Observers are notified only through
 * notifyDataChanged, which setItems calls and add and setPrompt do not.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.brinerex.materialwidgets.util.CustomTreeMap;

public class SpinnerMapAdapter implements SpinnerAdapter {

    /**
     * Stays 0 until setPromptColor is called, and is applied to the prompt text on each prompt
     * row.
     */
    private int promptColor;
    /**
     * Starts empty and non-null; setItems may replace it with another map instance.
     */
    private CustomTreeMap<Long, Object> map = new CustomTreeMap<>();

    private final DataSetObservable     observable        = new DataSetObservable();
    /**
     * When null there is no prompt row and positions map straight to map indices.
     */
    private       CharSequence          prompt            = null;
    /**
     * Set in the constructor from whether each layout contains android.R.id.text2, and used to
     * choose between the single-TextView and Pair rendering paths.
     */
    private       boolean               hasTwoLinesItem, hasTwoLinesDropDown;
    private       int                   dropDownLayout, promptDropDownLayout, itemLayout, promptLayout;

    public SpinnerMapAdapter(Context ctx, final int itemLayout, final int dropDownLayout)
    {
        // Both layouts are inflated once without a parent only to probe their structure; these
        // views are not kept.
        View item = LayoutInflater.from(ctx).inflate(itemLayout, null);
        View dp = LayoutInflater.from(ctx).inflate(dropDownLayout, null);

        hasTwoLinesItem     = item.findViewById(android.R.id.text2) != null;
        hasTwoLinesDropDown = dp.findViewById(android.R.id.text2) != null;

        this.itemLayout        = itemLayout;
        this.dropDownLayout    = dropDownLayout;
        // Prompt rows reuse the item and drop-down layouts: a single-line root shows the prompt,
        // a two-line layout shows it in text1.
        this.promptLayout      = itemLayout;
        this.promptDropDownLayout = dropDownLayout;
    }

    @Override
    public int getCount()
    {
        // With a prompt the count is one more than the map size, so an empty map still reports 1
        // row.
        int size = map != null ? map.size() : 0;
        return prompt != null
                ? size + 1
                : size;
    }

    @Override
    public Object getItem(final int position)
    {
        /*
         * if prompt != null the spinner have a hint in position 0 and then
         * you need to normalize the position subtracting 1.
         */
        final int i     = prompt != null ? position - 1 : position;
        // With a prompt set, position 0 gives i == -1 and returns the prompt itself, and position
        // 3 reads map index 2.
        return (i == -1 ? prompt : map != null? map.getByPosition(i) : null);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the map keys; the prompt row and a null key both yield 0, which is why add never
        // hands out key 0.
        position = prompt != null ? position - 1 : position;
        return position == -1
                ? 0
                : map != null
                    ? (map.getKeyByPosition(position) != null ? map.getKeyByPosition(position) : 0)
                    : 0;
    }

    @Override
    public int getItemViewType(final int position)
    {
        int realPosition = prompt != null ? position - 1 : position;
        // The prompt row is tagged IGNORE_ITEM_VIEW_TYPE, and every map row uses type 0.
        return realPosition == -1
                ? IGNORE_ITEM_VIEW_TYPE
                : 0;
    }

    @Override
    public int getViewTypeCount()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        }
        return 1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        return createView(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent)
    {
        return createView(position, convertView, parent, true);
    }

    private View createView(int position, View convertView, ViewGroup parent, boolean isDropDownView)
    {

        final int           itemViewType = getItemViewType(position);
        View rv;

        // Prompt rows are always inflated fresh and never take a recycled view.
        if (itemViewType == IGNORE_ITEM_VIEW_TYPE)
        {
            rv= createPromptView(parent, isDropDownView);
        }
        else
        {
            if (convertView != null)
            {
                // A recycled view is kept only when its tag is an Integer other than
                // IGNORE_ITEM_VIEW_TYPE; otherwise it is dropped and a new row is inflated.
                if (
                    convertView.getTag() == null ||
                    !(convertView.getTag() instanceof Integer) ||
                    (int) convertView.getTag() == IGNORE_ITEM_VIEW_TYPE)
                {
                    convertView = null;
                }
            }

            // Map index for the row, one less than position when a prompt occupies position 0.
            final int i = prompt != null ? position - 1 : position;

            rv =
                isDropDownView
                    ? createDropDownItemView(i, convertView, parent)
                    : createItemView(i, convertView, parent);
        }
        return rv;
    }

    /**
     * Two-line rows expect each value to be a Pair of CharSequence for text1 and text2;
     * single-line rows cast the root view to MaterialTextView and show String.valueOf(value),
     * which gives "null" for a null value.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder = null;

        if (convertView == null) {
            // A ViewHolder tag is attached only for two-line layouts, and single-line rows get no
            // tag.
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            if(hasTwoLinesItem) {
                holder                = new ViewHolder();
                holder.text1          = convertView.findViewById(android.R.id.text1);
                holder.text2          = convertView.findViewById(android.R.id.text2);
                convertView.setTag(holder);
            }
        } else {
            if(hasTwoLinesItem)
                holder = (ViewHolder) convertView.getTag();
        }

        if(hasTwoLinesItem) {
            Pair<CharSequence, CharSequence> p = (Pair<CharSequence, CharSequence>) map.getByPosition(position);
            holder.text1.setText(p.first);
            holder.text2.setText(p.second);
        } else {
            ((MaterialTextView)convertView).setText(String.valueOf(map.getByPosition(position)));
        }

        return convertView;
    }

    /**
     * Mirrors createItemView, but uses the drop-down layout and the hasTwoLinesDropDown flag.
     */
    private View createDropDownItemView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(dropDownLayout, parent, false);
            if(hasTwoLinesDropDown){
                holder                = new ViewHolder();
                holder.text1          = convertView.findViewById(android.R.id.text1);
                holder.text2          = convertView.findViewById(android.R.id.text2);
                convertView.setTag(holder);
            }
        } else {
            if(!hasTwoLinesDropDown)
                holder = (ViewHolder) convertView.getTag();
        }

        if(hasTwoLinesDropDown) {
            Pair<CharSequence, CharSequence> p = (Pair<CharSequence, CharSequence>) map.getByPosition(position);
            // Text is set only when a holder was found, so a row with no holder keeps whatever
            // text it already had.
            if (holder != null) {
                holder.text1.setText(p.first);
                holder.text2.setText(p.second);
            }
        } else {
            ((MaterialTextView)convertView).setText(String.valueOf(map.getByPosition(position)));
        }

        return convertView;
    }

    private View createPromptView(ViewGroup parent, final boolean isDropDownView) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View promptRow = isDropDownView
                ? inflater.inflate(promptDropDownLayout, parent, false)
                : inflater.inflate(promptLayout, parent, false);
        // For a two-line layout the prompt goes into text1; otherwise the inflated root itself
        // must be the TextView.
        TextView promptView = (isDropDownView ? hasTwoLinesDropDown : hasTwoLinesItem)
                ? (TextView) promptRow.findViewById(android.R.id.text1)
                : (TextView) promptRow;

        promptView.setText(prompt);
        promptView.setTextColor(promptColor);
        // This tag lets createView recognise a prompt row among recycled views and refuse to reuse
        // it.
        promptRow.setTag(IGNORE_ITEM_VIEW_TYPE);

        return promptRow;
    }

    /**
     * Returns the adapter position for a key, adding one when a prompt row is present; for
     * example, a key at map index 2 gives position 3. A lookup result of -1 is returned unchanged.
     */
    public int getPosition(Long id) {
        int loc = map != null ? map.getPositionByKey(id) : -1;

        return loc != -1
                ? prompt != null ? loc + 1 : loc
                : loc;
    }

    public void setItems(CustomTreeMap<Long, ?> items) {
        // The current map is emptied first, so a null or empty argument leaves the adapter with no
        // entries.
        map.clear();
        if(items != null && items.size() > 0) {
            // When items has entries, the field is switched to items.clone(), and later add calls
            // write into that map.
            map = (CustomTreeMap<Long, Object>) items.clone();
        }

        notifyDataChanged();
    }

    /**
     * Values added here are Strings, which single-line rows render through String.valueOf.
     */
    public void add(String item) {
        // The new key is the last key plus one (1 when empty, as id 0 means no item); this does
        // not notify observers.
        map.put(map.size() == 0 ? 1L : map.lastKey() + 1, item);
    }

    /**
     * Must be called after add or setPrompt for attached views to pick up the change.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        observable.unregisterObserver(observer);
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids come from the map keys, so they stay tied to entries rather than to positions.
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        // Always reports non-empty, even with no entries and no prompt.
        return false;
    }

    /**
     * Sets the {@link CharSequence} that is shown as prompt at position 0.
     */
    public void setPrompt(CharSequence prompt)
    {
        // Changing the prompt between null and non-null shifts every position by one, and no
        // observer is notified here.
        this.prompt = prompt;
    }

    /* package */ void setPromptColor(int promptColor)
    {
        this.promptColor = promptColor;
    }

    /**
     * Cached in a row's tag so later binds can skip the findViewById lookups.
     */
    private class ViewHolder {
        public MaterialTextView text1 = null;
        public MaterialTextView text2 = null;
    }
}
