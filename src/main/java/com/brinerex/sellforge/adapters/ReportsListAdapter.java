/*
 * Lists reports from the reports table, optionally filtered by category and type, and tracks
 * either one selected row or a growing set of selected rows. Loading runs once from the
 * constructor on a background AsyncTask. The type list becomes an OR clause, the category becomes
 * a quoted literal, and results are appended to the list together with any extra elements. Each
 * report's output format (0 or 1) is read from and written to the parameters table under the key
 * reporttype.<id>. When format buttons are shown, a button toggles the format and relabels itself.
 */
package com.brinerex.sellforge.adapters;

import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import com.brinerex.sellforge.base.database.Database;

public class ReportsListAdapter extends BaseAdapter {

    /**
     * Used only in single-select mode; -1 means nothing is selected. The first load sets it to 0.
     */
    private Integer selectedPosition = -1;
    private boolean multiSelect;
    private boolean showFormatButtons;
    private ReportsListAdapterElement[] extraElements;
    private AsyncTask<String, Void, ArrayList<ReportsListAdapterElement>> loadTask = null;
    /**
     * Indexed as [type - 1][format]. Type 1 shows HTML or PDF and type 2 shows Excel or Excel
     * 2007, so type 2 with format 1 reads "Excel 2007".
     */
    private String[][] formatLabels = new String[][] {
            {"HTML", "PDF"},
            {"Excel", "Excel 2007"}
    };
    private ArrayList<ReportsListAdapterElement> elements = new ArrayList<>();
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * Creates an adapter with no format buttons and no extra elements.
     */
    public ReportsListAdapter(String category, boolean multiSelect, int[] types) {
        this(category, multiSelect, types, false, null);
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < elements.size())
            return elements.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < elements.size())
            return elements.get(position).id;
        else
            return -1;
    }

    /**
     * In multi-select mode, returns ids in the order the positions were selected. Both modes
     * return null when nothing valid is selected.
     */
    public Integer[] getSelectedItemIds() {
        if (multiSelect) {
            if (selectedPositions.size() > 0) {
                Integer[] ids = new Integer[selectedPositions.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = elements.get(selectedPositions.get(i)).id;
                }
                return ids;
            } else {
                return null;
            }
        } else {
            if (selectedPosition >= 0 && selectedPosition < elements.size())
                return new Integer[] {elements.get(selectedPosition).id};
            else
                return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReportRowHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.reports_row, null);

            holder = new ReportRowHolder();
            holder.nameView = convertView.findViewById(R.id.reportsRowName);
            holder.descriptionView = convertView.findViewById(R.id.reportsRowDescription);
            holder.formatButton = convertView.findViewById(R.id.buttonFormat);
            // The listener is attached only when a row is first inflated, and only when format
            // buttons are enabled; showFormatButtons is set once in the constructor.
            if (showFormatButtons) {
                holder.formatButton.setOnClickListener(v -> {
                    int position1 = (int) v.getTag();
                    ReportsListAdapterElement element = elements.get(position1);
                    // Toggles between the two formats, 0 and 1, then persists the choice under
                    // reporttype.<id>. A row is inserted when no value is stored; otherwise the
                    // existing row may be updated.
                    element.format = element.format == 0 ? 1 : 0;

                    try {
                        String format = ((Database) AppUtils.database).getSingleStringValue("parameters", "value",
                                "parameter", "reporttype." + element.id, "");
                        if (TextUtils.isEmpty(format)) {
                            ((Database) AppUtils.database).execSQL("INSERT INTO parameters (parameter, value) " +
                                    "VALUES ('reporttype." + element.id + "', '" + element.format + "')");
                        } else if (format.compareTo(element.toString()) != 0) {
                            ((Database) AppUtils.database).execSQL("UPDATE parameters SET value = '" + element.format +
                                    "' WHERE parameter = 'reporttype." + element.id + "'");
                        }
                        ((Button) v).setText(formatLabels[element.type - 1][element.format]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            convertView.setTag(holder);
        } else {
            holder = (ReportRowHolder) convertView.getTag();
        }

        // Selected rows get a translucent tint and others a transparent background, so recycled
        // rows drop a stale highlight.
        if ((multiSelect && selectedPositions.contains(position))
                || (!multiSelect && position == selectedPosition))
            convertView.setBackgroundColor(Color.argb(200, 200, 220, 100));
        else
            convertView.setBackgroundColor(Color.TRANSPARENT);
        ReportsListAdapterElement element = elements.get(position);

        holder.nameView.setText(element.name);
        holder.descriptionView.setText(element.description);
        // Only a type above 0 shows the button, because type - 1 indexes formatLabels. The tag
        // records the row position for the click listener.
        if (showFormatButtons && element.type > 0) {
            holder.formatButton.setText(formatLabels[element.type - 1][element.format]);
            holder.formatButton.setTag(position);
            holder.formatButton.setVisibility(View.VISIBLE);
        } else {
            holder.formatButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Multi-select adds a position once and never removes it; single-select replaces the current
     * position.
     */
    public void selectPosition(Integer val) {
        if (multiSelect) {
            if (!selectedPositions.contains(val)) {
                selectedPositions.add(val);
            }
        } else {
            selectedPosition = val;
        }
        notifyDataSetChanged();
    }

    private ReportsListAdapter(String category, boolean multiSelect, int[] types,
                               boolean showFormatButtons, ReportsListAdapterElement[] extraElements) {
        this.multiSelect = multiSelect;
        this.showFormatButtons = showFormatButtons;
        this.extraElements = extraElements;
        loadElements(category, types);
    }

    /**
     * Built before execute: types {1, 2} give "type=1 OR type=2 OR ". Inserting " (" and replacing
     * the last four characters with ")" then gives " (type=1 OR type=2)". A null or empty array
     * leaves no type condition.
     */
    private void loadElements(String category, int[] types) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            return;

        loadTask = new AsyncTask<String, Void, ArrayList<ReportsListAdapterElement>>() {
            @Override
            protected ArrayList<ReportsListAdapterElement> doInBackground(String... args) {
                ArrayList<ReportsListAdapterElement> list = new ArrayList<>(100);

                StringBuilder query = new StringBuilder();
                // quotes are doubled so the category stays a single SQL literal
                if (args[0].length() > 0)
                    query.append("WHERE category = '").append(args[0].replace("'", "''")).append("' ");
                if (args.length > 1 && args[1].length() > 0) {
                    if (query.length() > 0)
                        query.append(" AND ").append(args[1]);
                    else
                        query.append("WHERE ").append(args[1]);
                }
                query.insert(0, "SELECT id, name, description, type FROM reports ");
                // Most-printed reports come first, then name, then id.
                query.append("ORDER BY print_count DESC, name, id");

                Cursor c = ((Database) AppUtils.database).getData(query.toString());
                if (c != null) {
                    if (c.getCount() > 0) {
                        while (!c.isAfterLast()) {
                            list.add(readElement(c));
                            c.moveToNext();
                        }
                    }
                    c.close();
                }

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<ReportsListAdapterElement> result) {
                // Single-select starts on the first row. Results are appended to the existing
                // list, and extra elements always come after the queried rows.
                if (selectedPosition == -1) {
                    selectedPosition = 0;
                }
                elements.addAll(result);
                if (extraElements != null) {
                    Collections.addAll(elements, extraElements);
                }
                notifyDataSetChanged();
            }
        };

        StringBuilder b = new StringBuilder();
        if (types != null && types.length > 0) {
            for (int t : types) {
                b.append("type=").append(t).append(" OR ");
            }
            if (b.length() > 0) {
                b.insert(0, " (");
                b.replace(b.length() - 4, b.length(), ")");
            }
        }
        loadTask.execute(category, b.toString());
    }

    /**
     * Reads a report row and its stored format. Any exception, for example a missing value
     * (Integer.valueOf on null throws NumberFormatException) or a non-numeric one, is printed and
     * leaves format at 0.
     */
    private ReportsListAdapterElement readElement(Cursor c) {
        ReportsListAdapterElement element = new ReportsListAdapterElement();
        element.id = c.getInt(c.getColumnIndex("id"));
        element.name = c.getString(c.getColumnIndex("name"));
        element.description = c.getString(c.getColumnIndex("description"));
        element.type = c.getInt(c.getColumnIndex("type"));

        try {
            String format = ((Database) AppUtils.database).getSingleStringValue("parameters", "value",
                    "parameter", "reporttype." + element.id);
            element.format = Integer.valueOf(format);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return element;
    }

    /**
     * format is 0 or 1 and selects the column of formatLabels; id is the reports row id.
     */
    public static class ReportsListAdapterElement {
        int format = 0;
        public int id = 0;
        public String name;
        public String description;
        public int type;

        ReportsListAdapterElement() {
            super();
        }
    }

    private static class ReportRowHolder {
        public MaterialTextView nameView;
        public MaterialTextView descriptionView;
        public Button formatButton;
    }
}
