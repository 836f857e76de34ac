/*
 * Runs the settings screen: one list of preference groups and one list of options for the chosen
 * group, shown side by side in multipane layouts or stacked in a single pane. Clicking a group
 * filters the options list by the group's id. Clicking an option either toggles it or, based on
 * its param name, opens a picker, a key-capture dialog, a four-digit password picker or a
 * background maintenance task. Events handled by onEvent write the picked value into
 * selectedOption, so that field links an option click to its later result. Task output comes back
 * through onTaskData and is shown in a message dialog. Presenter keys are kept in the database's
 * parameters table, and the lock key is kept in shared preferences.
 */
package com.brinerex.sellforge.main.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.ActionModeActivity;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.main.adapters.PreferenceOptionsListAdapter;
import com.brinerex.sellforge.main.adapters.PreferencesListAdapter;
import com.brinerex.sellforge.main.models.PreferenceEntry;
import com.brinerex.sellforge.main.models.PreferenceOptionEntry;
import com.brinerex.sellforge.main.tasks.DeleteImagesAltTask;
import com.brinerex.sellforge.main.tasks.DeleteOrphanImagesTask;
import com.brinerex.sellforge.main.tasks.MaintenanceActionsTask;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.utils.AppUtils;

public class PreferencesActivity extends ActionModeActivity implements RecyclerListListeners.ItemEventListener, TaskResultListener {

    /**
     * Group list, tagged "PreferencesListAdapter". When the fragment manager already holds it, the
     * existing fragment is reused instead of a new one being created.
     */
    private RecyclerListFragment listFragment;

    /**
     * Options list, tagged "PreferenceOptionsListAdapter". It is refiltered by the chosen group's
     * id each time a group is clicked.
     */
    private RecyclerListFragment optionsFragment;

    /**
     * Filter arguments. They are passed to the group list when it is created, and selectPreference
     * writes "arrayId" into them before refiltering the options list.
     */
    private Bundle fragmentArgs;

    /**
     * Group whose name is shown as the subtitle. It stays null until the first group click.
     */
    private PreferenceEntry selectedPreference;

    /**
     * Option clicked last. onEvent and applyIncrement write picked values into it, so it must be
     * set by a click before any of their results arrive.
     */
    private PreferenceOptionEntry selectedOption;

    @Override
    public void onItemClick(final RecyclerListAdapter adapter,
                            final RecyclerListBaseObservable item) {

        // Adapter tags match the fragment tags used in setupContent, so each click is routed by
        // the list it came from. A click from any other tag is ignored.
        switch (adapter.getTag()) {

            case "PreferencesListAdapter":

                selectPreference((PreferenceEntry)item);
                break;

            case "PreferenceOptionsListAdapter":

                selectPreferenceOption((PreferenceOptionEntry)item);
                break;
        }
    }

    @Override
    public void onItemLongClick(final RecyclerListAdapter adapter,
                                final RecyclerListBaseObservable item) {

    }

    @Override
    public void onListChanged(final RecyclerListAdapter adapter) {


    }

    @Override
    public void onCreateActionMenu(final String contextTag,
                                   final MenuInflater inflater,
                                   final Menu menu,
                                   final ColorStateList iconTint) {


    }

    @Override
    public boolean onPrepareActionMenu(final String contextTag,
                                       final Menu menu) {

        return false;
    }

    @Override
    public void onActionItemSelected(final String contextTag,
                                     final int actionItemId) {


    }

    @Override
    public void onActionModeFinished(final String contextTag) {


    }

    @Override
    public void onTaskInfo(final String contextTag,
                           final String info) {

    }

    @Override
    public void onTaskData(final String contextTag,
                           final String data) {

        // Only output from these two task tags opens a dialog. Data with any other tag is dropped
        // here.
        switch (contextTag) {

            case "MaintenanceActionsTask":
            case "DeleteImagesAltTask":
                // Shows the task's text as the dialog message, with an empty title and an info
                // icon.
                MessageDialogFragment.newInstance("", R.drawable.ic_info_black_24dp, data,
                        ContextCompat.getColor(this, R.color.material_blue))
                        .show(getSupportFragmentManager(), "OutputDialogFragment");
                break;
        }
    }


    /**
     * Turns a picked index into the value to store. The event title is the option's param name,
     * and the index is read from getTimestamp. For example, an app.slowtype event with index 2
     * stores 4. An index outside the listed cases leaves the value unchanged. selectedOption must
     * already be set by selectPreferenceOption.
     */
    @Subscribe
    public void onEvent(final ReportEntry2 event) {

        switch (event.getTitle()) {

            // Currency is stored as a sign string rather than a number: index 0 stores euro, 1
            // pound, 2 kuna and 3 dollar.
            case "app.currency":

                switch (event.getTimestamp().intValue()) {

                    case 0:

                        this.selectedOption.setValue(getString(R.string.euro_sign));
                        break;

                    case 1:

                        this.selectedOption.setValue(getString(R.string.pound_sign));
                        break;

                    case 2:

                        this.selectedOption.setValue(getString(R.string.kuna_sign));
                        break;

                    case 3:

                        this.selectedOption.setValue(getString(R.string.dollar_sign));
                        break;
                }

                break;

            // Both barcode settings store the picked index unchanged.
            case "orders.barcodeReadConfig":
            case "orders.barcodeConfig":

                this.selectedOption.setValue(event.getTimestamp().intValue());
                break;

            case "app.diskCacheSize":

                // Disk cache stores the index plus one, so index 0 stores 1 and index 3 stores 4.
                this.selectedOption.setValue(event.getTimestamp().intValue() + 1);
                break;

            case "app.slowtype":

                // Maps index to value as follows: 0 stores 0, 1 stores 1, 2 stores 4, 3 stores 7,
                // and 4 stores 15.
                switch (event.getTimestamp().intValue()) {

                    case 0:

                        this.selectedOption.setValue(0);
                        break;

                    case 1:

                        this.selectedOption.setValue(1);
                        break;

                    case 2:

                        this.selectedOption.setValue(4);
                        break;

                    case 3:

                        this.selectedOption.setValue(7);
                        break;

                    case 4:

                        this.selectedOption.setValue(15);
                        break;
                }

                break;

            case "catalogue.timehist":

                // Maps index to value as follows: 0 stores 0, 1 stores 30, 2 stores 90, 3 stores
                // 365, and 4 stores 730.
                switch (event.getTimestamp().intValue()) {

                    case 0:

                        this.selectedOption.setValue(0);
                        break;

                    case 1:

                        this.selectedOption.setValue(30);
                        break;

                    case 2:

                        this.selectedOption.setValue(90);
                        break;

                    case 3:

                        this.selectedOption.setValue(365);
                        break;

                    case 4:

                        this.selectedOption.setValue(730);
                        break;
                }

                break;
        }
    }

    @Override
    protected NavigationActivity.NavigationBuilder createPresenterBuilder() {

        return null;
    }

    @Override
    protected void onLineChanged() {

    }

    @Override
    protected void restoreExtraState(final Bundle outState) {

        // Restores the last clicked option from saved state under "preferenceOption". fragmentArgs
        // is created only here, and setupContent and selectPreference use it with no null check.
        this.selectedOption = outState.getParcelable("preferenceOption");
        this.fragmentArgs = new Bundle();
    }

    @Override
    protected void setupListeners(final Bundle outState) {

        // Registers this activity to hear back stack changes, which occur when showTopFragment
        // stacks the options list in single pane.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void setupMenu(final Bundle outState) {


    }

    @Override
    protected void setupViews(final Bundle outState) {


    }

    @Override
    protected void setupContent(final Bundle outState) {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Looks fragments up by tag so that a recreated activity reuses the fragments the manager
        // restored, instead of adding duplicates.
        this.listFragment = (RecyclerListFragment)fragmentManager.findFragmentByTag("PreferencesListAdapter");

        if (this.listFragment == null) {

            // In multipane, groups go into headersLayout and options into detailsLayout, and both
            // stay visible. In single pane, both share contentFrame.
            if (isMultipane()) {
                this.listFragment = RecyclerListFragment.newInstance(this.fragmentArgs, 64, 1, PreferencesListAdapter.class);
                transaction.add(R.id.headersLayout, this.listFragment, "PreferencesListAdapter");
            }
            else {
                this.listFragment = RecyclerListFragment.newInstance(this.fragmentArgs, 32, 1, PreferencesListAdapter.class);
                transaction.add(R.id.contentFrame, this.listFragment, "PreferencesListAdapter");
            }
        }

        this.optionsFragment = (RecyclerListFragment)fragmentManager.findFragmentByTag("PreferenceOptionsListAdapter");

        if (this.optionsFragment == null) {

            // Until a group is chosen, the empty options list shows a prompt with a back arrow.
            // Its filter arguments are null, so no group's options load at start.
            final Bundle emptyListFallback = new Bundle();
            emptyListFallback.putInt("emptyTextId", R.string.select_preference);
            emptyListFallback.putInt("emptyDrawableId", R.drawable.ic_arrow_back_black_24dp);

            this.optionsFragment = RecyclerListFragment.newInstance(null, 32, 1, emptyListFallback, PreferenceOptionsListAdapter.class);
            transaction.add(isMultipane() ? R.id.detailsLayout : R.id.contentFrame, this.optionsFragment, "PreferenceOptionsListAdapter");

            // In single pane, the options list starts hidden and is brought forward by
            // selectPreference.
            if (!isMultipane()) {
                transaction.hide(this.optionsFragment);
            }
        }

        // Commits only if something was added. On recreation both fragments are found, so nothing
        // is committed.
        if (!transaction.isEmpty()) {
            transaction.commit();
        }
    }

    @Override
    protected void setupData(final Bundle outState) {

        // Closes the navigation drawer state first, then sets the title and subtitle.
        closeNavigation(true);
        onNavigationReset();
    }

    @Override
    protected void onNavigationReset() {

        setTitleText(getString(R.string.configure_title));

        // The subtitle shows the chosen group's name, or is empty when none has been picked.
        if (this.selectedPreference != null) {
            setSubtitleText(this.selectedPreference.getName(), -1, -1);
        }
        else {
            setSubtitleText("", -1, -1);
        }
    }

    private void selectPreference(final PreferenceEntry preference) {
        this.selectedPreference = preference;
        // Writes the group's id as "arrayId" and reloads the options list with it. The same Bundle
        // always holds the latest group.
        this.fragmentArgs.putLong("arrayId", preference.getId());

        this.optionsFragment.applyFilters(this.fragmentArgs, false);

        onNavigationReset();

        // In single pane, raises the options list over the group list, titled with the edit label
        // and the group's name.
        if (!isMultipane()) {
            showTopFragment(this.optionsFragment, getString(R.string.edit), preference.getName(), this.listFragment);
        }
    }

    private void selectPreferenceOption(final PreferenceOptionEntry option) {
        this.selectedOption = option;

        // Toggle options change in place with no dialog. All other options are dispatched by param
        // name, and an unknown param does nothing.
        if (this.selectedOption.getIsToggle()) {
            this.selectedOption.toggle();
        }
        else {
            switch (this.selectedOption.getParam()) {

                case "app.currency":

                    // Each picker gets the param as its identifier, an icon, and paired drawable
                    // and text arrays for its rows. onEvent handles events whose title matches
                    // these same params. All pickers share the tag "ArrayListDialogFragment".
                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_toll_black_24dp,
                            R.array.preferences_currency_drawables,
                            R.array.preferences_currency_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "app.diskCacheSize":

                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_sd_card_black_24dp,
                            R.array.preferences_diskcachesize_drawables,
                            R.array.preferences_diskcachesize_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "app.slowtype":

                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_update_black_24dp,
                            R.array.preferences_slowtype_drawables,
                            R.array.preferences_slowtype_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "orders.barcodeConfig":

                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_bluetooth_black_24dp,
                            R.array.preferences_barcode_drawables,
                            R.array.preferences_barcode_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "orders.barcodeReadConfig":

                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_bluetooth_black_24dp,
                            R.array.preferences_barcode_read_drawables,
                            R.array.preferences_barcode_read_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "catalogue.timehist":

                    ItemPickerDialog.newInstance(this.selectedOption.getParam(),
                            R.drawable.ic_update_black_24dp,
                            R.array.preferences_historic_drawables,
                            R.array.preferences_historic_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");

                    break;

                case "catalogue.incrementPrice":

                    showIncrementPicker();
                    break;

                case "PRESENTER_FORWARD":
                case "PRESENTER_BACK":

                    showPresenterKeyDialog(this.selectedOption.getParam());
                    break;

                case "action.slowtype":

                    // Runs the maintenance task against the current datasource with the
                    // doMaintenance flag set. Its output returns to onTaskData under the
                    // "MaintenanceActionsTask" tag.
                    final Bundle bundleRunTypes = new Bundle();
                    bundleRunTypes.putLong("datasourceId", AppUtils.getCurrentDatasourceId());
                    bundleRunTypes.putBoolean("doMaintenance", true);

                    ProgressTaskDialogFragment.newInstance(R.drawable.ic_update_black_24dp, MaintenanceActionsTask.class.getName(), "MaintenanceActionsTask", bundleRunTypes)
                            .show(getSupportFragmentManager(), "ProgressTaskDialogFragment");

                    break;

                case "action.deletePresenterKeys":

                    clearPresenterKeys();
                    break;

                case "action.setLockApp":

                    setupFab();
                    break;

                case "action.deleteLockApp":

                    clearLockAppKey();
                    break;

                case "action.deleteCache":

                    // Clears the image cache before the confirmation dialog is shown.
                    getImageCache().clearCache();
                    MessageDialogFragment.newInstance("", R.drawable.ic_info_black_24dp, getString(R.string.cache_deleted),
                            ContextCompat.getColor(this, R.color.material_blue))
                            .show(getSupportFragmentManager(), "OutputDialogFragment");
                    break;

                case "action.deleteAltImages":

                    // The delete tasks receive only the current datasource id.
                    final Bundle bundleDelAltImages = new Bundle();
                    bundleDelAltImages.putLong("datasourceId", AppUtils.getCurrentDatasourceId());

                    ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp, DeleteImagesAltTask.class.getName(), "DeleteImagesAltTask", bundleDelAltImages)
                            .show(getSupportFragmentManager(), "ProgressTaskDialogFragment");

                    break;

                case "action.deleteOrphanImages":

                    final Bundle bundleDelOrphanImages = new Bundle();
                    bundleDelOrphanImages.putLong("datasourceId", AppUtils.getCurrentDatasourceId());

                    ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp, DeleteOrphanImagesTask.class.getName(), "DeleteOrphanImagesTask", bundleDelOrphanImages)
                            .show(getSupportFragmentManager(), "ProgressTaskDialogFragment");

                    break;

                default:

                    break;
            }
        }
    }

    private void setupFab() {

        // Shows a masked number picker that needs exactly four digits. Each listener call is
        // passed to saveLockAppKey.
        new MaterialPickerBuilder()
                .setFragmentManager(this.getSupportFragmentManager())
                .setStyleResId(R.style.MaterialPickersDialogFragment)
                .setMinDigits(4)
                .setMaxDigits(4)
                .setPasswordMode(true)
                .setListener((passwordType, type, newValue, isBackspace, userInputValue, isPartial) -> {

                    saveLockAppKey(passwordType, type, newValue, isBackspace, userInputValue, isPartial);
                })
                .show();
    }

    private void saveLockAppKey(final int passwordType,
                                final int type,
                                final double newValue,
                                final boolean isBackspace,
                                final double userInputValue,
                                final boolean isPartial) {

        // Writes the listener's type argument as an int under "defaultCatalogueLockAppKey" in the
        // "sellforgePref" file. apply commits in memory at once and to disk in the background.
        final SharedPreferences preferences = getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        preferences.edit().putInt("defaultCatalogueLockAppKey", type).apply();
    }

    private void clearLockAppKey() {

        final SharedPreferences preferences = getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        // Clearing stores 0 rather than removing the key, so readers get 0 instead of their
        // default.
        preferences.edit().putInt("defaultCatalogueLockAppKey", 0).apply();
    }

    private void showIncrementPicker() {

        // Accepts up to four digits with a "%" label. The result goes to applyIncrement.
        new MaterialPickerBuilder()
                .setFragmentManager(this.getSupportFragmentManager())
                .setStyleResId(R.style.MaterialPickersDialogFragment)
                .setMaxDigits(4)
                .setLabelText("%")
                .setListener((passwordType, type, newValue, isBackspace, userInputValue, isPartial) -> {

                    applyIncrement(passwordType, type, newValue, isBackspace, userInputValue, isPartial);
                })
                .show();
    }

    private void applyIncrement(final int passwordType,
                                final int type,
                                final double newValue,
                                final boolean isBackspace,
                                final double userInputValue,
                                final boolean isPartial) {


        // Stores the listener's type argument into the clicked option, which is the
        // catalogue.incrementPrice entry.
        this.selectedOption.setValue(type);
    }

    private void showPresenterKeyDialog(final String key) {

        // Builds a dialog that captures the next key press as a presenter navigation key for the
        // given param.
        final AlertDialog builder = new AlertDialog.Builder(this).create();

        builder.setTitle(R.string.configure_presenter);

        builder.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), (Message)null);
        builder.setOnKeyListener((dialog, keyCode, event) -> {

            // any key except back is stored as the presenter navigation key
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                // The parameter order is value first, then parameter name, which fits both the
                // INSERT and the UPDATE statement below.
                final Object[] insertParams = {event.getKeyCode(), key};

                // Inserts when the stored value reads as empty (the default when the row is
                // absent), and otherwise updates the existing row.
                if (TextUtils.isEmpty(AppUtils.database.selectString("parameters", "value", "parameter", key, ""))) {
                    AppUtils.database.execute("INSERT INTO parameters (value, parameter) VALUES (?, ?)", insertParams);
                }
                else {
                    AppUtils.database.execute("UPDATE parameters SET value = ? WHERE parameter = ?", insertParams);
                }
            }

            // The dialog closes after the first key of any kind, and returning true consumes that
            // key, so each dialog records at most one key.
            builder.dismiss();
            return true;
        });

        // The forward param gets the forward prompt, and any other key gets the back prompt.
        if (key.compareTo("PRESENTER_FORWARD") == 0) {
            builder.setMessage(getString(R.string.configure_click_navigate_forward));
        }
        else {
            builder.setMessage(getString(R.string.configure_click_navigate_back));
        }

        builder.show();
    }

    private void clearPresenterKeys() {

        // Deletes both presenter key rows and leaves all other parameters untouched.
        AppUtils.database.execute("DELETE FROM parameters WHERE parameter = 'PRESENTER_FORWARD' OR parameter = 'PRESENTER_BACK'");
    }
}
