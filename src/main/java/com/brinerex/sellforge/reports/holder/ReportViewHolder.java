/*
 * Holds the views of one report row and routes both taps and long presses to
 * MultiSelector.tapSelection. When toggling is enabled, the format button flips the tagged entry's
 * selectedIndex, stores it in the parameters table under "reporttype.<reportId>" and relabels
 * itself. It relies on ReportsAdapter.onBindViewHolder having set that entry as the button tag.
 */
package com.brinerex.sellforge.reports.holder;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports.ReportsAdapter;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.recycler_selector.SwappingHolder;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;

public class ReportViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {

  public MaterialTextView nameView;
  public MaterialTextView descriptionView;
  public Button toggleButton;

  private MultiSelector listener;
  /**
   * Same table as in ReportsAdapter; the two must match, or the label set here will differ from
   * the one shown after a rebind.
   */
  private String[][] exportFormats = new String[][] {
    {"HTML", "PDF"},
    {"Excel", "Excel 2007"}};

  public ReportViewHolder(View itemView, MultiSelector listener, boolean toggleEnabled) {
    super(itemView, listener, true);
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
    itemView.setLongClickable(true);
    setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.flexible_selector));
    nameView = itemView.findViewById(R.id.reportName);
    descriptionView = itemView.findViewById(R.id.reportDescription);
    toggleButton = itemView.findViewById(R.id.toggleStyle);
    if (toggleEnabled) {
      // The listener is attached only when toggling is enabled; ReportsAdapter hides the button in
      // the same case.
      toggleButton.setOnClickListener((View v) -> { toggleReportStyle(v); });
    }
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    listener.tapSelection(this);
  }

  @Override
  public boolean onLongClick(View v) {
    // A long press acts like a tap, and returning true consumes the event so no click follows.
    listener.tapSelection(this);
    return true;
  }

  // Switches between the two export formats and stores the choice in the parameters table
  private void toggleReportStyle(View v) {
    // The tag is the same entry object held by the adapter, so the flipped index also shows on
    // later rebinds.
    ReportsAdapter.ReportEntry2 entry = (ReportsAdapter.ReportEntry2) v.getTag();
    entry.selectedIndex = entry.selectedIndex == 0 ? 1 : 0;
    try {
      // An empty default means no row exists yet, so one is inserted; otherwise it is updated. For
      // reportId 7, the key is "reporttype.7" and the value is '0' or '1'.
      if (AppUtils.database.selectString("parameters", "value", "parameter",
        "reporttype." + entry.reportId, "").isEmpty()) {
        AppUtils.database.execute("INSERT INTO parameters (parameter, value) VALUES ('reporttype." +
          entry.reportId + "', '" + entry.selectedIndex + "')");
      } else {
        AppUtils.database.execute("UPDATE parameters SET value = '" + entry.selectedIndex +
          "' WHERE parameter = 'reporttype." + entry.reportId + "'");
      }
      ((Button) v).setText(exportFormats[entry.formatIndex - 1][entry.selectedIndex]);
    } catch (Exception e) {
      // On failure the stack trace is printed and the button keeps its previous label.
      e.printStackTrace();
    }
  }
}
