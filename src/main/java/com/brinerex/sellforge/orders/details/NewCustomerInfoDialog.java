/*
 * Builds a dialog form of text fields from a JSON array of field definitions, prefills it from a
 * JSON object of stored values, and on OK posts the entered values as a JSON string through the
 * shared client. newInstance stores the inputs as fragment arguments, and onCreateDialog runs
 * buildFormView, which reads dealerInfo and orderStatus, parses the definitions into fields and
 * inflates one editor per field. When the dialog shows, onDialogShow captures the positive button.
 * Each text change then re-runs validateFields to enable or disable it, and onConfirmClick gathers
 * the values with collectFieldValues.
 */
package com.brinerex.sellforge.orders.details;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.materialwidgets.text.TextValidator;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomerInfoDialog extends DialogFragment {
    private String dealerInfo;
    private int orderStatus;
    private Button confirmButton;
    /**
     * Keyed by each definition's "c" value and kept in definition order. It stays null when no
     * form is built or parsing fails. A duplicate key keeps its first position but holds the later
     * definition, so only one editor is made per key.
     */
    private LinkedHashMap<String, CustomerField> fields = null;

    /**
     * One parsed field definition plus its stored value; editText is filled in by buildFormView
     * and later read by collectFieldValues.
     */
    private class CustomerField {
        public String key = "";
        public String label = "";
        public String value = "";
        public boolean required = false;
        int minCharacters = 0;
        int maxCharacters = 0;

        MaterialEditText editText = null;
    }

    public static NewCustomerInfoDialog newInstance(String dealerInfo, String orderInfo, boolean isNewCustomer, int orderStatus) {
        NewCustomerInfoDialog fragment = new NewCustomerInfoDialog();
        Bundle args = new Bundle();
        args.putString("dealer_info", dealerInfo);
        args.putString("order_info", orderInfo);
        args.putBoolean("is_newcustomer", isNewCustomer);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());

        // buildFormView is evaluated before the orderStatus checks below, so orderStatus is
        // already read from the arguments when they run.
        builder.setTitleRes(R.string.new_customer_info)
               .setCustomView(buildFormView(getArguments()))
               .addPositiveButton(android.R.string.ok, this::onConfirmClick);

        // With status 0 there is no cancel button, and onDialogShow and the text watchers skip
        // validation, so OK always stays enabled.
        if (this.orderStatus != 0) {
            builder.addNegativeButton(android.R.string.cancel, null);
        }

        AlertDialog dialog = builder.create();
        // The positive button is looked up on show, because AlertDialog creates its buttons only
        // when the dialog is shown.
        dialog.setOnShowListener(dialog1 -> {
            onDialogShow((AlertDialog) dialog1);
        });

        return dialog;
    }

    private void onConfirmClick(DialogInterface dialogInterface, int itemIndex) {
        // The third argument is the JSON string of non-empty field values, or an empty string if
        // there are none.
        ActionResult result = new ActionResult(ActionResult.Status.OK, "NewCustomerInfoDialogFragment", collectFieldValues());

        SharedClientHolder.getClient().post(result);
    }

    private void onDialogShow(AlertDialog dialog) {
        if (this.orderStatus != 0) {
            this.confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Sets the initial enabled state once; later changes come from the text watchers in
            // buildFormView.
            this.confirmButton.setEnabled(this.fields != null && validateFields());
        }
    }

    private View buildFormView(Bundle args) {
        // Without arguments the dialog gets no custom view and shows only its title and buttons.
        if (args == null) {
            return null;
        }

        CustomerField lastField = null;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_newcustomerinfo, null);
        LinearLayout rootlayout = view.findViewById(R.id.newCustomerInfo_root);

        this.dealerInfo = args.getString("dealer_info");
        // A missing status defaults to 2, which leaves every field read-only because editors are
        // enabled only below 2.
        this.orderStatus = args.getInt("orderStatus", 2);
        String customerInfo = args.getString("order_info");

        // Builds a form only for a new customer with non-empty definitions; otherwise it returns
        // null and fields stays null.
        if (args.getBoolean("is_newcustomer") && !TextUtils.isEmpty(dealerInfo)) {
            this.fields = parseFields(dealerInfo, customerInfo);

            // Clears whatever the layout already holds, so only the generated editors are shown.
            rootlayout.removeAllViews();

            if (this.fields != null) {
                for (CustomerField field : this.fields.values()) {
                        lastField = field;
                        // The editor is inflated with the root layout's parameters but not
                        // attached; addView below appends it in map order.
                        field.editText = (MaterialEditText) LayoutInflater.from(getActivity()).inflate(R.layout.edittext_primary_regular, rootlayout, false);
                        field.editText.setHint(field.label);
                        field.editText.setFloatingLabelText(field.label);
                        field.editText.setTag(R.id.field, field.key);
                        field.editText.setEnabled(this.orderStatus < 2);

                        if (field.minCharacters > 0) {
                            field.editText.setMinCharacters(field.minCharacters);
                        }

                        if (field.maxCharacters > 0) {
                            field.editText.setMaxCharacters(field.maxCharacters);
                        }

                        if (field.required) {
                            // The validator fails only on empty text, and with
                            // validate-on-focus-lost the required message appears when the user
                            // leaves the field empty.
                            field.editText.addValidator(new TextValidator(getString(R.string.required)) {
                                @Override
                                public boolean matches(CharSequence text, boolean isEmpty) {
                                    return !isEmpty;
                                }
                            });
                            field.editText.setHelperText(getString(R.string.required));
                            field.editText.setValidateOnFocusLost(true);
                        }

                        field.editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Re-validates the whole form on every edit. Because confirmButton
                                // is null until the dialog is shown, the setText call below does
                                // not trigger a check during construction.
                                if (orderStatus != 0) {
                                    if (confirmButton != null) {
                                        confirmButton.setEnabled(validateFields());
                                    }
                                }
                            }
                        });

                        field.editText.setText(field.value);
                        rootlayout.addView(field.editText);
                }

                // Only the last editor gets the Done action, so the keyboard ends input there.
                if (lastField != null) {
                    lastField.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }
        } else {
            return null;
        }

        return view;
    }

    /**
     * Produces a JSON object of key to current text, leaving out empty editors. For example, name
     * "Ann" and an empty phone give {"name":"Ann"}. It returns an empty string when there are no
     * fields, when all fields are empty, or when an exception occurs.
     */
    private String collectFieldValues() {
        String values = "";

        if (this.fields == null) {
            return values;
        }

        try {
            JSONObject obj = new JSONObject();

            // Iterate all customer fields + values
            for (CustomerField field : this.fields.values()) {
                if (TextUtils.isEmpty(field.editText.getText())) {
                    continue;
                }

                obj.put(field.key, field.editText.getText().toString());
            }

            if (obj.length() > 0) {
                values =  obj.toString();
            }
        } catch (Exception e) {
        }

        return values;
    }

    /**
     * Parses the definitions array and matches each entry's "c" key with the stored values object.
     * An entry must have "c", "n" and "r" or it is skipped. Any exception, such as invalid JSON or
     * a non-numeric "min", makes the whole result null, so one bad entry drops every field.
     */
    private LinkedHashMap<String, CustomerField> parseFields(String fieldDefinitions, String customerValues) {
        LinkedHashMap<String, CustomerField> fields = new LinkedHashMap<>();

        try {
            JSONArray fieldDefs = new JSONArray(fieldDefinitions);
            // An empty values string means no stored values, and every field starts empty.
            JSONObject fieldVals = (customerValues.length() > 0) ? new JSONObject(customerValues) : null;

            for (int i = 0; i < fieldDefs.length(); i++) {
                JSONObject fieldDef = fieldDefs.getJSONObject(i);

                if (!fieldDef.has("c") || !fieldDef.has("n") || !fieldDef.has("r")) {
                    continue;
                }

                CustomerField field = new CustomerField();

                field.key = fieldDef.getString("c");

                // Match defined fields with given values
                if (fieldVals != null && fieldVals.has(field.key)) {
                    field.value = fieldVals.getString(field.key);
                }

                if (fieldDef.has("n")) {
                    field.label = fieldDef.getString("n");
                }

                if (fieldDef.has("r")) {
                    // Only the exact string "1" marks a field as required.
                    field.required = fieldDef.getString("r").compareTo("1") == 0;
                }

                if (fieldDef.has("min")) {
                    // Limits arrive as strings; 0 or a missing entry means no limit, because
                    // buildFormView and validateFields apply only positive values.
                    field.minCharacters = Integer.valueOf(fieldDef.getString("min"));
                }

                if (fieldDef.has("max")) {
                    field.maxCharacters = Integer.valueOf(fieldDef.getString("max"));
                }

                fields.put(field.key, field);
            }
        } catch (Exception e) {
            fields = null;
        }

        return fields;
    }

    /**
     * Re-parses the definitions from dealerInfo instead of using fields, and checks them against
     * the editors' current text as collected by collectFieldValues. It returns true only if every
     * complete definition passes its required, minimum and maximum checks. It returns false when
     * the definitions are empty or a JSONException occurs.
     */
    private boolean validateFields() {
        boolean isValid = false;

        try {
            if (dealerInfo.length() > 0) {
                JSONArray fieldDefs = new JSONArray(dealerInfo);
                // collectFieldValues leaves out empty editors, so a key missing here is treated
                // below as an empty value.
                JSONObject fieldVals = (collectFieldValues().length() > 0) ? new JSONObject(collectFieldValues()) : null;

                boolean allValid = true;

                for (int i = 0; i < fieldDefs.length(); i++) {
                    JSONObject fieldDef = fieldDefs.getJSONObject(i);
                    String fieldValue;
                    boolean isRequired;
                    String fieldLabel;
                    int minChars;
                    int maxChars;

                    if (!fieldDef.has("c") || !fieldDef.has("n") || !fieldDef.has("r")) {
                        continue;
                    }

                    // This holds the definition's "c" key, which is used to look up the value.
                    fieldLabel = fieldDef.getString("c");

                    if (fieldVals != null && fieldVals.has(fieldLabel)) {
                        fieldValue = fieldVals.getString(fieldLabel);
                    } else {
                        fieldValue = "";
                    }

                    isRequired = fieldDef.has("r") && fieldDef.getString("r").compareTo("1") == 0;

                    if (fieldDef.has("min")) {
                        minChars = Integer.valueOf(fieldDef.getString("min"));
                    } else {
                        minChars = 0;
                    }

                    if (fieldDef.has("max")) {
                        maxChars = Integer.valueOf(fieldDef.getString("max"));
                    } else {
                        maxChars = 0;
                    }

                    if (isRequired && fieldValue.length() == 0) {
                        allValid = false;
                    }

                    // For example, with min "3" the value "ab" has length 2, which is below 3, so
                    // the form is invalid; an empty value also fails any positive minimum even
                    // when the field is not required.
                    if (minChars > 0 && fieldValue.length() < minChars) {
                        allValid = false;
                    }

                    if (maxChars > 0 && fieldValue.length() > maxChars) {
                        allValid = false;
                    }
                }

                // No early exit: every definition is checked, but any single failure leaves the
                // result false.
                isValid = allValid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isValid;
    }
}
