/*
 * Lets the user pick a report from a category and a print style, then opens ReportPrinterDialog
 * for the selected report. When launched with a "sellforgereportcat:" URI, it locks onto that
 * category, hides the category picker, and takes either explicit row ids or a select filter from
 * the extras. Otherwise the category spinner drives loadReports. The spinner listeners write
 * category and selectedStyleId, which onPrintClick reads together with the filters.
 * onActivityResult accepts Base64 scan payloads tagged "RPRT:" or "STYL:", stores the imported
 * report or style, and rebuilds the affected adapters.
 */
package com.brinerex.sellforge.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.ReportListAdapter;
import com.brinerex.sellforge.fragments.ReportPrinterDialog;
import com.brinerex.sellforge.provider.BarCodeIntentResult;
import com.brinerex.sellforge.provider.ScanResultParser;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.ReportPrinter;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportsActivity extends FragmentActivity {
    /**
     * Database id of the chosen style, taken from StyleAdapter.getItemId. It stays 0 when the
     * style picker is hidden or no style row is selected.
     */
    private int selectedStyleId = 0;
    private ListView reportsListView;
    private Spinner categorySpinner;
    private Spinner styleSpinner;

    private String category = "";
    /**
     * When non-empty, these ids take precedence over selectFilter at print time.
     */
    private long[] idFilters = null;
    private String selectFilter = "";
    /**
     * Set only by the category URI. setupViews uses it to decide whether the category spinner gets
     * a listener or is hidden.
     */
    private boolean categoryLocked = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports);

        // URI especial: sellforgereportcat:NOME_DA_CATEGORIA
        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriText = uri.toString();
            // The prefix is 19 characters, so everything after it is the category name; for
            // example, "sellforgereportcat:sales" gives "sales". The length check rejects an empty
            // name.
            if ((uriText.startsWith("sellforgereportcat:")) && (uriText.length() > 19)) {
                category = uriText.substring(19);
                categoryLocked = true;
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // The two extras are exclusive here: when idFilters is present, selectFilter
                    // is not read even if it was also supplied.
                    if (bundle.containsKey("idFilters")) {
                        idFilters = bundle.getLongArray("idFilters");
                    } else if (bundle.containsKey("selectFilter")) {
                        selectFilter = bundle.getString("selectFilter");
                    }
                }
            }
        }
        setupViews();
    }

    // *****************************************************************************************************************
    // ** Visualização
    // *****************************************************************************************************************
    private void setupViews() {
        findViewById(R.id.reportsPrint).setOnClickListener(v -> onPrintClick(v));
        findViewById(R.id.reportsExit).setOnClickListener(v -> onExitClick(v));

        reportsListView = findViewById(R.id.reportsList);
        categorySpinner = findViewById(R.id.reportsCategories);
        styleSpinner = findViewById(R.id.reportsStyles);

        reportsListView.setOnItemClickListener((parent, view, position, id) -> onReportItemClick(parent, view, position, id));
        // A locked category loads its reports at once. Otherwise reports load from the spinner
        // listener each time a category is selected, once loadCategories has set the adapter.
        if (categoryLocked) {
            findViewById(R.id.reportsCategoryLayout).setVisibility(View.GONE);
            loadReports();
        } else {
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ReportsActivity.this.category = ((CategoryAdapter) categorySpinner.getAdapter()).getCategory(position);
                    loadReports();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            loadCategories();
        }

        // Categories starting with "_" are excluded from the spinner query, so they can only be
        // reached through the URI. For them the style picker is hidden and selectedStyleId stays
        // 0.
        if ((categoryLocked) && (category.startsWith("_"))) {
            findViewById(R.id.reportsStylesLayout).setVisibility(View.GONE);
        } else {
            styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id comes from StyleAdapter.getItemId, which returns the style's database
                    // id rather than its position.
                    ReportsActivity.this.selectedStyleId = (int) id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            loadStyles();
        }

        // Abre menu de contexto
        View.OnTouchListener iconTouchListener = (view, event) -> onIconTouch(view, event);
        ImageView iconMenu = findViewById(R.id.reportsIconMenu);
        // The icon is registered for a context menu and opens it on click; the touch listener only
        // tints the background while it is pressed.
        registerForContextMenu(iconMenu);
        iconMenu.setOnTouchListener(iconTouchListener);
        iconMenu.setOnClickListener(v -> openContextMenu(v));
    }

    /** Ao clicar no botão de imprimir */
    private void onPrintClick(final View v) {
        int reportId = getSelectedReportId();
        // getSelectedReportId returns 0 when nothing is selected, so any positive value counts as
        // a chosen report.
        if (reportId > 0) {
            if ((idFilters != null) && (idFilters.length > 0)) {
                showDialog(ReportPrinterDialog.newInstance(reportId, selectedStyleId, idFilters), "ReportPrinterDialog");
            } else {
                // Without id filters, the select filter is passed as is; it is the empty string
                // unless the launching intent supplied one.
                showDialog(ReportPrinterDialog.newInstance(reportId, selectedStyleId, selectFilter), "ReportPrinterDialog");
            }
        } else {
            Toast.makeText(ReportsActivity.this, getString(R.string.must_select_report), Toast.LENGTH_SHORT).show();
        }
    }

    /** Ao clicar no botão de sair */
    private void onExitClick(final View v) {
        finish();
    }

    /** Ao clicar no item de relatório */
    private void onReportItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ((ReportListAdapter) reportsListView.getAdapter()).setSelected(position);
    }

    /** Ao tocar no ícone de ações */
    private static boolean onIconTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundColor(Color.argb(200, 200, 220, 100));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            view.setBackgroundColor(Color.argb(0, 0, 0, 0));
            break;
        }
        // Returning false leaves the event unconsumed, so the click listener still receives it and
        // opens the context menu.
        return false;
    }

    /**
     * Spinner adapter over category names read by a caller-supplied query whose first column must
     * be the category. Each entry shows a translated label when one is known, otherwise the raw
     * name.
     */
    class CategoryAdapter extends BaseAdapter {
        final int layoutId = android.R.layout.simple_spinner_item;
        final int dropdownLayoutId = android.R.layout.simple_spinner_dropdown_item;
        final int labelViewId = android.R.id.text1;
        final ArrayList<CategoryItem> categories = new ArrayList<>();
        final String query;

        CategoryAdapter(final String query) {
            this.query = query;
            loadItems();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < categories.size()) {
                return categories.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; category names are resolved through getCategory instead.
            return position;
        }

        String getCategory(int position) {
            // A position past the end yields an empty category rather than an exception.
            if (position < categories.size()) {
                return categories.get(position).categoryName;
            }
            return "";
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, dropdownLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, layoutId);
        }

        private View buildView(final int position, View convertView, final ViewGroup parent, final int layout_view) {
            CategoryViewHolder holder;

            // Reused rows carry their CategoryViewHolder in the tag, which avoids a findViewById
            // on every bind.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), layout_view, null);
                holder = new CategoryViewHolder();

                holder.label = convertView.findViewById(labelViewId);

                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            CategoryItem item = categories.get(position);
            if (!TextUtils.isEmpty(item.displayName)) {

                holder.label.setText(item.displayName);
            } else {
                holder.label.setText(item.categoryName);
            }

            return convertView;
        }

        private void loadItems() {
            Cursor cursor = AppUtils.database.query(query);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Maps raw category names to string resource ids. Names missing from the map
                    // keep an empty displayName, so buildView falls back to categoryName.
                    final HashMap<String, Integer> cats = AppUtils.getCategoryLabels();
                    while (!cursor.isAfterLast()) {
                        final String categoryName = cursor.getString(0);
                        Integer categoryId = cats.get(categoryName);
                        String displayName = "";
                        if (categoryId != null) {
                            displayName = getString(categoryId.intValue());
                        }
                        categories.add(new CategoryItem(categoryName, displayName));
                        cursor.moveToNext();
                    }
                }
                // The cursor is closed whether or not it returned rows.
                cursor.close();
            }
        }

        private class CategoryViewHolder {
            TextView label;
        }

        private class CategoryItem {
            final String categoryName;
            final String displayName;

            CategoryItem(final String catName, final String catDisplayName) {
                categoryName = catName;
                displayName = catDisplayName;
            }
        }
    }

    /**
     * Spinner adapter over all rows of reports_styles, most-printed first, with ties broken by
     * name and then by id.
     */
    class StyleAdapter extends BaseAdapter {
        final int layoutId = android.R.layout.simple_spinner_item;
        final int dropdownLayoutId = android.R.layout.simple_spinner_dropdown_item;
        final int labelViewId = android.R.id.text1;
        final ArrayList<StyleItem> styles = new ArrayList<>();
        final String query = "SELECT id, name FROM reports_styles ORDER BY print_count DESC, name, id";

        StyleAdapter() {
            loadItems();
        }

        @Override
        public int getCount() {
            return styles.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < styles.size()) {
                return styles.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (position < styles.size()) {
                // Returning the database id here lets the selection listener store it directly as
                // selectedStyleId. A position past the end gives 0.
                return styles.get(position).styleId;
            }
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, dropdownLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, layoutId);
        }

        private View buildView(final int position, View convertView, final ViewGroup parent, final int layout_view) {
            StyleViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), layout_view, null);
                holder = new StyleViewHolder();

                holder.label = convertView.findViewById(labelViewId);

                convertView.setTag(holder);
            } else {
                holder = (StyleViewHolder) convertView.getTag();
            }
            holder.label.setText(styles.get(position).styleName);
            return convertView;
        }

        private void loadItems() {
            Cursor cursor = AppUtils.database.query(query);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Column indexes are looked up by name once, before the row loop.
                    final int colId = cursor.getColumnIndex("id");
                    final int colName = cursor.getColumnIndex("name");
                    while (!cursor.isAfterLast()) {
                        styles.add(new StyleItem(cursor.getInt(colId), cursor.getString(colName)));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }

        private class StyleViewHolder {
            TextView label;
        }

        private class StyleItem {
            final int styleId;
            final String styleName;

            StyleItem(final int id, final String name) {
                styleId = id;
                styleName = name;
            }
        }
    }

    // *****************************************************************************************************************
    // ** Dados
    // *****************************************************************************************************************
    private void loadCategories() {
        final CategoryAdapter adapter = new CategoryAdapter("SELECT category FROM reports WHERE SUBSTR(category,1,1) != \"_\" GROUP BY category ORDER BY SUM(print_count) DESC, category");
        categorySpinner.setAdapter(adapter);
        // When the category is locked, this is still reached after an import. The spinner is then
        // disabled inside its hidden container and has no listener, so category does not change.
        categorySpinner.setEnabled(!categoryLocked);
    }

    private void loadStyles() {
        styleSpinner.setAdapter(new StyleAdapter());
    }

    private void loadReports() {
        // A fresh adapter is built on every call, so any previous selection is discarded when the
        // category changes or a report is imported.
        reportsListView.setAdapter(new ReportListAdapter(category, false, new int[] {0, 1}));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with request code 2 and RESULT_OK are handled; all others go to the
        // superclass only.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2)) {
            BarCodeIntentResult scanResult = ScanResultParser.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                String barcode = scanResult.getContents();
                if (barcode.length() > 0) {
                    handleScanResult(barcode);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_barcode_readed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void handleScanResult(String barcode) {
        try {
            String data = new String(Base64.decode(barcode, Base64.DEFAULT));
            // The decoded text starts with a five-character tag; for example, "STYL:Bold|xyz"
            // sends "Bold|xyz" to importStyle. Text shorter than five characters makes substring
            // throw, and invalid Base64 makes decode throw; the catch below reports both.
            if (data.substring(0, 5).compareTo("RPRT:") == 0) {
                importReport(data.substring(5));
            } else if (data.substring(0, 5).compareTo("STYL:") == 0) {
                importStyle(data.substring(5));
            } else {
                Toast.makeText(ReportsActivity.this, getString(R.string.error_load_report) + " " + data.substring(0, 5), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(ReportsActivity.this, getString(R.string.error_load_report) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void importReport(String report) {
        try {
            ReportPrinter rpt = new ReportPrinter();
            // parseReport returns false for a payload it rejects, and then nothing is saved.
            if (rpt.parseReport(report)) {
                rpt.saveReport();
                Toast.makeText(ReportsActivity.this, getString(R.string.report_saved) + " (" + rpt.getReportId().toString() + ")", Toast.LENGTH_SHORT).show();
                // Both lists are rebuilt so that a new category and the saved report appear
                // without reopening the screen.
                loadCategories();
                loadReports();
            } else {
                Toast.makeText(ReportsActivity.this, getString(R.string.error_load_report), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(ReportsActivity.this, getString(R.string.error_load_report) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void importStyle(String payload) {
        // Only the first "|" splits the payload: "Bold|a|b" stores the name "Bold" and the style
        // data "a|b", while a leading "|" stores an empty name.
        final int separatorIndex = payload.indexOf("|");
        if (separatorIndex >= 0) {
            // Salva o estilo: nome antes do "|", dados depois
            final String styleName = payload.substring(0, separatorIndex);
            final String styleData = payload.substring(separatorIndex + 1);
            // Name and data are passed as bound arguments rather than concatenated into the SQL
            // text. The style spinner is reloaded afterwards so the new style is listed.
            AppUtils.database.execute("INSERT INTO reports_styles (name,style) VALUES (?,?)",
                new Object[] {styleName,styleData});
            Toast.makeText(ReportsActivity.this, getString(R.string.style_saved) + " (" + styleName + ")", Toast.LENGTH_SHORT).show();
            // Recarrega os estilos
            loadStyles();
        } else {
            Toast.makeText(ReportsActivity.this, getString(R.string.error_load_style), Toast.LENGTH_SHORT).show();
        }
    }

    // *****************************************************************************************************************
    // ** Auxiliares
    // *****************************************************************************************************************
    private int getSelectedReportId() {
        final ReportListAdapter adapter = (ReportListAdapter) reportsListView.getAdapter();
        if (adapter != null) {
            final Integer[] selectedIds = adapter.getSelectedIds();
            if ((selectedIds != null) && (selectedIds.length > 0)) {
                // Only the first selected id is printed, even if the adapter reports several.
                return selectedIds[0];
            }
        }
        return 0;
    }

    private void showDialog(final DialogFragment frag, final String label) {
        // show commits the supplied new transaction, adding the dialog under the given tag.
        frag.show(getSupportFragmentManager().beginTransaction(), label);
    }

}
