/*
 * Backs a list of reports read from the reports table, with single or multiple row selection and
 * an optional per-row button that toggles an output format. The constructor starts loadReports,
 * whose background task builds and runs the query; when it finishes, addReports appends the
 * results plus any extra reports and refreshes the list. setSelected records positions,
 * getSelectedIds maps them to report ids, and getView highlights the selected rows. onFormatClick
 * and readReport share the parameters-table key "reporttype.<id>" to store and read each report's
 * format.
 */
package com.brinerex.sellforge.adapters;

import android.database.Cursor;
import android.database.DatabaseUtils;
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

public class ReportListAdapter extends BaseAdapter {
    /**
     * -1 means nothing is selected yet; addReports changes it to 0 when the first load completes,
     * so single-select mode defaults to the first row.
     */
    private Integer selectedPosition = -1;
    private boolean multiSelect;
    private boolean showFormatButtons;
    private Report[] extraReports;

    private ArrayList<Integer> selectedPositions;
    private AsyncTask<String, Void, ArrayList<Report>> loadTask = null;
    /**
     * Indexed first by report.type - 1 and then by report.format (0 or 1): type 1 maps to HTML/PDF
     * and type 2 to the two Excel labels.
     */
    private String[][] formats = {{"HTML", "PDF"}, {"Excel", "Excel 2007"}};

    private ArrayList<Report> reports = new ArrayList<>();

    /**
     * The public constructor passes false and null here, so format buttons and extra reports stay
     * off for its callers; loading starts immediately.
     */
    private ReportListAdapter(String type, boolean multiselect, int[] types, boolean showformats, Report[] extra) {
        this.multiSelect = multiselect;
        this.selectedPositions = new ArrayList<>();
        this.showFormatButtons = showformats;
        this.extraReports = extra;

        loadReports(type, types);
    }

    public ReportListAdapter(String type, boolean multiselect, int[] types) {
        this(type, multiselect, types, false, null);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < reports.size()) {
            return reports.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < reports.size()) {
            return reports.get(position).id;
        } else {
            return -1;
        }
    }

    static private class ReportRowHolder {
        public MaterialTextView nameView;
        public MaterialTextView descriptionView;
        public Button formatButton;
    }

    /**
     * In multi-select mode each new position is added once and earlier ones are kept; in single
     * mode it replaces the previous selection. Either way the list redraws so getView can repaint
     * the highlights.
     */
    public void setSelected(Integer position) {
        if (multiSelect) {
            if (! selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        } else {
            selectedPosition = position;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty array, when nothing is selected. Multi-select ids come out in the
     * order the rows were selected: selecting row 3 and then row 1 yields row 3's id first.
     */
    public Integer[] getSelectedIds() {
        if (multiSelect) {
            Integer[] selected = null;
            if (selectedPositions.size() > 0) {
                int i = 0, max = selectedPositions.size();
                selected = new Integer[max];
                for (; i < max; i++) {
                    selected[i] = reports.get(selectedPositions.get(i)).id;
                }
            }

            return selected;
        } else {
            if (selectedPosition >= 0 && selectedPosition < reports.size()) {
                return (new Integer[] { reports.get(selectedPosition).id});
            } else {
                return null;
            }
        }
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ReportRowHolder holder;
        // A row is inflated only when no recycled view is offered; its holder is kept in the view
        // tag so later binds skip findViewById. The click listener is attached only at inflation
        // time.
        if (row == null) {
            row = View.inflate(parent.getContext(), R.layout.reports_row, null);

            holder = new ReportRowHolder();
        
            holder.nameView = row.findViewById(R.id.reportsRowName);
            holder.descriptionView = row.findViewById( R.id.reportsRowDescription);
            holder.formatButton = row.findViewById(R.id.buttonFormat);
            
            if (showFormatButtons) {
                holder.formatButton.setOnClickListener((v) -> {
                    onFormatClick(v);
                });
            }
            
            row.setTag(holder);
        } else {
            holder = (ReportRowHolder) row.getTag();
        }
        
        // The background is reset on every bind because a recycled row still carries the color of
        // the position it last showed.
        if ((multiSelect && selectedPositions.contains(position)) ||
            (!multiSelect && position == selectedPosition)) {
            row.setBackgroundColor(Color.argb(200, 200, 220, 100));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        
        Report report = reports.get(position); 
        holder.nameView.setText(report.name);
        holder.descriptionView.setText(report.description);
        // Only types 1 and 2 have labels in formats, and format is expected to be 0 or 1; type 0
        // hides the button.
        if (showFormatButtons && report.type > 0) {
            holder.formatButton.setText(formats[report.type -1][report.format]);
            // The tag is rewritten on every bind so a recycled button always refers to the row it
            // currently shows; onFormatClick reads it back.
            holder.formatButton.setTag(position);
            holder.formatButton.setVisibility(View.VISIBLE);
        } else {
            holder.formatButton.setVisibility(View.GONE);
        }
        
        return row;
    }
    
    /**
     * Flips format between 0 and 1 in memory, then stores it under "reporttype.<id>" in the
     * parameters table. It inserts a row when nothing is stored yet and otherwise updates it when
     * the string comparison finds a difference. The button label changes only if the database
     * calls do not throw; on an exception the in-memory format stays flipped and the error is
     * printed.
     */
    private void onFormatClick(View v) {
        Report report = reports.get((Integer) v.getTag());

        report.format = (report.format == 0)? 1 : 0;

        try {
            String s = AppUtils.database.selectString(
                "parameters", "value", "parameter", "reporttype." + report.id, "");
            if (TextUtils.isEmpty(s)) {
                AppUtils.database.execute("INSERT INTO parameters (parameter, value) VALUES ('reporttype." +
                        report.id + "', '" + report.format + "')");
            } else if (s.compareTo(report.toString()) != 0) {
                AppUtils.database.execute("UPDATE parameters SET value = '" + report.format +
                        "' WHERE parameter = 'reporttype." + report.id + "'");
            }
            ((Button) v).setText(formats[report.type - 1][report.format]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadReports(String type, int[] types) {
        // A load that is still pending or running is not restarted; the call just returns.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        
        loadTask = new AsyncTask<String, Void, ArrayList<Report>>() {
            @Override
            protected ArrayList<Report> doInBackground(String... params) {
                return query(params);
            }

            @Override
            protected void onPostExecute(ArrayList<Report> data) {
                addReports(data);
            }
            
            // params[0] is a category that is escaped and compared for equality; params[1] is a
            // ready-made condition appended as-is. With both empty, every report is returned, most
            // printed first, then ordered by name and id.
            protected ArrayList<Report> query(String... params) {
                ArrayList<Report> reports = new ArrayList<>(100);
                StringBuilder where = new StringBuilder();
                if (params[0].length() > 0) {
                    where.append("WHERE category = ").append(DatabaseUtils.sqlEscapeString(params[0])).append(" ");
                }
                if (params.length > 1 && params[1].length() > 0) {
                    if (where.length() > 0) {
                        where.append(" AND ").append(params[1]);
                    } else {
                        where.append("WHERE ").append(params[1]);
                    }
                }
                where.insert(0, "SELECT id, name, description, type FROM reports ")
                     .append("ORDER BY print_count DESC, name, id");
                
                Cursor resultCursor = AppUtils.database.query(where.toString());
                if (resultCursor != null) {
                    // This loop reads the first row before any move call, so it depends on the
                    // cursor from AppUtils.database.query already sitting on row 0.
                    if (resultCursor.getCount() > 0) {
                        while (! resultCursor.isAfterLast()) {
                            reports.add(readReport(resultCursor));
                            resultCursor.moveToNext();
                        }
                    }
                    resultCursor.close();
                }
                
                return  reports;
            }

            protected void addReports(ArrayList<Report> items) {
                // The first completed load sets the single selection to row 0, even when no rows
                // came back.
                if (selectedPosition == -1) {
                    selectedPosition = 0;
                }

                ReportListAdapter.this.reports.addAll(items);
                // Extra reports are always appended after the queried ones.
                if (ReportListAdapter.this.extraReports != null) {
                    Collections.addAll(ReportListAdapter.this.reports, ReportListAdapter.this.extraReports);
                }

                ReportListAdapter.this.notifyDataSetChanged();
            }
        };

        // Turns types {1, 3} into " (type=1 OR type=3)". Each entry appends "type=N OR ", then "
        // (" is inserted at the front and the trailing four characters " OR " are replaced with
        // ")". Null or empty types leave the string empty, so the query gets no type condition.
        StringBuilder typeFlags = new StringBuilder();
        if (types != null && types.length > 0) {
            for (int t : types) {
                typeFlags.append("type=").append(t).append(" OR ");
            }
            if (typeFlags.length() > 0) {
                typeFlags.insert(0, " (");
                typeFlags.replace(typeFlags.length() - 4, typeFlags.length(), ")");
            }
        }
        loadTask.execute(type, typeFlags.toString());
    }
    
    private Report readReport(Cursor resultCursor) {
        Report report = new Report();
        report.id = resultCursor.getInt(resultCursor.getColumnIndex("id"));
        report.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
        report.description = resultCursor.getString(resultCursor.getColumnIndex("description"));
        report.type = resultCursor.getInt(resultCursor.getColumnIndex("type"));
        
        // If the lookup or the number parse throws, the error is printed and format keeps its
        // default of 0.
        try {
            String s = AppUtils.database.selectString(
                    "parameters", "value", "parameter", "reporttype." + report.id);
            report.format = Integer.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return report;
    }

    /**
     * A row model filled by readReport. format is package-private and changed only by this
     * adapter; 0 picks the first label of the type's pair and 1 picks the second.
     */
    static public class Report {
        public String name;
        public String description;
        public int type;
        int format;
        public int id = 0;

        Report() {
            format = 0;
        }
    }
}
