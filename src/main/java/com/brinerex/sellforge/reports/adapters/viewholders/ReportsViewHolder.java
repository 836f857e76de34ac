/*
 * A list row for one report that sends taps and long taps to a shared MultiSelector to select the
 * row. When showToggle is set, a button switches the report between its two output formats. The
 * choice is stored in the parameters table under "reporttype.<id>", and ReportListLoader reads it
 * back into typeFormat. The button label is then taken from formatNames by report type and format.
 */
package com.brinerex.sellforge.reports.adapters.viewholders;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports.adapters.ReportsRecyclerAdapter.ReportsListAdapterElement;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;
import com.brinerex.sellforge.utils.recycler_selector.SwappingHolder;

public class ReportsViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
    private MultiSelector selector;
    /**
     * Rows are indexed by element.type - 1 and columns by typeFormat, so only types 1 and 2 with
     * format 0 or 1 have a label. For example, type 2 with format 1 gives "Excel 2007".
     */
    private final String[][] formatNames = new String[][] {{"HTML", "PDF"}, {"Excel", "Excel 2007"}};

    public MaterialTextView name;
    public MaterialTextView description;
    public Button toggleStyle;

    public ReportsViewHolder(final View itemView, MultiSelector selector, boolean showToggle) {
        super(itemView, selector, true);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setLongClickable(true);
        setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.flexible_selector));

        name = itemView.findViewById(R.id.reportName);
        description = itemView.findViewById(R.id.reportDescription);
        toggleStyle = itemView.findViewById(R.id.toggleStyle);
        if (showToggle) {
            toggleStyle.setOnClickListener(view -> {
                // The element comes from the button's tag, so the binding code must store it there
                // before the button can be tapped.
                final ReportsListAdapterElement element = (ReportsListAdapterElement) view.getTag();

                // Any value other than 0 becomes 0, so the format always ends up as 0 or 1.
                element.typeFormat = (element.typeFormat == 0 ? 1 : 0);
                try {
                    // An empty result means no row exists yet for this report, so one is inserted.
                    // Otherwise the existing row is updated.
                    if (AppUtils.database.selectString("parameters", "value", "parameter", "reporttype." + element.id, "").isEmpty()) {
                        AppUtils.database.execute("INSERT INTO parameters (parameter, value) VALUES ('reporttype." + element.id + "', '" + element.typeFormat + "')");
                    } else {
                        AppUtils.database.execute("UPDATE parameters SET value = '" + element.typeFormat + "' WHERE parameter = 'reporttype." + element.id + "'");
                    }

                    ((Button) view).setText(formatNames[element.type - 1][element.typeFormat]);
                } catch (Exception e) {
                    // A failure in the lookup, the write or the label update is only printed, and
                    // the flipped typeFormat stays in memory.
                    e.printStackTrace();
                }
            });
        }

        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // A plain tap and a long tap both go to tapSelection.
        selector.tapSelection(this);
    }

    @Override
    public boolean onLongClick(View v) {
        selector.tapSelection(this);
        // Returning true consumes the long press, so Android doesn't also deliver a plain click
        // for it.
        return true;
    }
}
