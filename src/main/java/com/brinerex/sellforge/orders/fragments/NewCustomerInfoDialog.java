/*
 * Shows a dialog that builds one text field for each entry of a dealer JSON array of field
 * descriptors, fills the fields from an order-info JSON object, and posts the entered values as
 * JSON on the event bus when OK is pressed. newInstance packs the inputs into the argument Bundle.
 * onCreateDialog calls buildContentView, which fills fieldsByCode through parseFields and inflates
 * and configures an edit text for each field. isInputValid checks the current text against the
 * required, min and max rules. When orderStatus is nonzero, the OK button's enabled state follows
 * that check. okButton is set only in the show listener, so text changes made before the dialog
 * appears cannot update it.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.materialwidgets.text.TextValidator;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.orders.events.DialogFragmentEvent;
import com.brinerex.sellforge.utils.BusProvider;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomerInfoDialog extends DialogFragment {

    public final static String TAG = "NewCustomerInfoDialogFragment";

    private String dealerInfo;
    private int orderStatus;
    private Button okButton;
    /**
     * One parsed field descriptor. A min or max of 0 means that limit is not applied, and editText
     * is filled in by buildContentView.
     */
    private class CustomerField {
        public String code="";
        public String label="";
        public String value="";
        public boolean required = false;
        int minCharacters =0;
        int maxCharacters =0;
        MaterialEditText editText = null;
    }

    /**
     * Keyed by field code. Insertion order keeps the array order, which sets both the on-screen
     * order and which field gets the Done action. A repeated code replaces the earlier field but
     * keeps its position. The map is null until buildContentView runs, or when parsing fails.
     */
    private LinkedHashMap<String, CustomerField> fieldsByCode = null;

    @SuppressLint("InflateParams")
    private View buildContentView(Bundle argsBundle) {

        // Without arguments the dialog gets no content view.
        if( argsBundle == null)
            return null;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_newcustomerinfo, null);

        LinearLayout fieldsLayout = (LinearLayout) view.findViewById(R.id.newCustomerInfo_root);

        dealerInfo =  argsBundle.getString("dealer_info");
        // With no status passed, the default of 2 leaves every field disabled.
        orderStatus = argsBundle.getInt("orderStatus", 2);

        String orderInfoJson = argsBundle.getString("order_info");
        boolean isNew = argsBundle.getBoolean("is_newcustomer");

        // Not a new customer, or no dealer descriptors: no view is returned and fieldsByCode stays
        // null, so collectValuesJson yields an empty string.
        if( !isNew || TextUtils.isEmpty(dealerInfo) )
            return null;

        CustomerField lastField = null;
        // parseFields returns null on any parsing failure, for example malformed dealer JSON or a
        // null order-info string, and then the layout is left empty.
        fieldsByCode  = parseFields( dealerInfo, orderInfoJson );
        // Clears any children from the inflated layout before the generated fields are added.
        fieldsLayout.removeAllViews();

        if( fieldsByCode != null ) {
            for (CustomerField customField : fieldsByCode.values() ) {
                lastField = customField;
                customField.editText = (MaterialEditText) inflater.inflate(R.layout.edittext_primary_regular, fieldsLayout, false);
                customField.editText.setHint( customField.label );
                customField.editText.setFloatingLabelText( customField.label);
                // The field code is stored under the R.id.field tag key so a view can be mapped
                // back to its descriptor.
                customField.editText.setTag( R.id.field, customField.code);
                // Fields are editable only while the order status is below 2
                customField.editText.setEnabled(orderStatus < 2 );
                if( customField.minCharacters > 0 )
                    customField.editText.setMinCharacters( customField.minCharacters );
                if( customField.maxCharacters > 0 )
                    customField.editText.setMaxCharacters( customField.maxCharacters );

                if( customField.required ) {
                    // Fails only on empty text. Because validate-on-focus-lost is set, the error
                    // shows when the user leaves the field.
                    customField.editText.addValidator(new TextValidator(getString(R.string.required)) {
                        @Override
                        public boolean matches(@NonNull CharSequence charSequence, boolean isEmpty) {
                            return !isEmpty;
                        }
                    });
                    customField.editText.setHelperText(getString(R.string.required));
                    customField.editText.setValidateOnFocusLost(true);
                }
                customField.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // With status 0 the button is never toggled here. okButton is also null
                        // until the dialog is shown, so earlier text changes are ignored.
                        if( orderStatus != 0 && okButton != null)
                            okButton.setEnabled( isInputValid() );
                    }


                });
                // The value is set after the watcher is attached, so the watcher fires. It does
                // nothing yet because okButton is still null.
                customField.editText.setText(customField.value);
                fieldsLayout.addView(customField.editText);
            }
            // Only the final field gets the Done IME action, so the keyboard closes there instead
            // of moving to the next field.
            if( lastField != null) lastField.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
         }
        return view;
    }



    public static NewCustomerInfoDialog newInstance( String dealerInfo, String orderInfo, boolean isNewCustomer, int orderStatus) {
        NewCustomerInfoDialog dialogFragment = new NewCustomerInfoDialog();
        Bundle argsBundle = new Bundle();
        argsBundle.putString( "dealer_info", dealerInfo);
        argsBundle.putString("order_info", orderInfo);
        argsBundle.putBoolean( "is_newcustomer", isNewCustomer);
        argsBundle.putInt("orderStatus", orderStatus);
        dialogFragment.setArguments(argsBundle);
        return dialogFragment;
    }

    /**
     * Gathers the non-empty texts by code. For example, fields a="x" and b="" give {"a":"x"}. It
     * returns an empty string when there are no fields, every field is empty, or a JSON error
     * occurs.
     */
    private String collectValuesJson() {
        if( fieldsByCode==null )
            return "";

        try
        {
            JSONObject jsonResponse = new JSONObject();
            for( CustomerField field: fieldsByCode.values()) {
                if (!TextUtils.isEmpty(field.editText.getText())) {
                    jsonResponse.put(field.code, field.editText.getText().toString());
                }
            }
            if( jsonResponse.length() > 0) return jsonResponse.toString();
        }
        catch(Exception jsonEx)
        {
        }
        return "";
    }

    /**
     * Re-parses dealerInfo instead of reading fieldsByCode and skips the same entries that
     * parseFields skips. An empty dealerInfo or a JSON error makes it return false.
     */
    private boolean isInputValid() {
        try {
            if( dealerInfo.length() > 0) {
                JSONArray jsonArr =  new JSONArray(dealerInfo);
                JSONObject jsonObjValues = collectValuesJson().length() > 0 ? new JSONObject(collectValuesJson()) : null;
                boolean isValid = true;
                for( int i=0; i< jsonArr.length(); i++ ) {
                    JSONObject fielcustomField = jsonArr.getJSONObject(i);
                    if( fielcustomField.has("c") && fielcustomField.has("n") && fielcustomField.has("r") ) {
                        String code = fielcustomField.getString("c");
                        String value = "";
                        if (jsonObjValues != null && jsonObjValues.has(code))
                            value = jsonObjValues.getString(code);

                        // Only the exact string "1" marks a field as required.
                        boolean isRequired = fielcustomField.has("r") && fielcustomField.getString("r").compareTo("1") == 0;
                        int minCharacters = fielcustomField.has("min") ? Integer.valueOf(fielcustomField.getString("min")) : 0;
                        int maxCharacters = fielcustomField.has("max") ? Integer.valueOf(fielcustomField.getString("max")) : 0;

                        // For example, with min 3 and max 5, the value "ab" fails and so does
                        // "abcdef", while "abcd" passes. A required field with no value also
                        // fails, and one failure makes the whole form invalid.
                        if ((isRequired && value.length() == 0) ||
                                (minCharacters > 0 && value.length() < minCharacters) ||
                                (maxCharacters > 0 && value.length() > maxCharacters)) {
                            isValid = false;
                        }
                    }
                }
                return isValid;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogHelper.Builder builder = new DialogHelper.Builder(requireActivity());
        builder.setTitle(R.string.new_customer_info)
                .setView(buildContentView(getArguments()))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                   // Posts the values JSON with this dialog's TAG. The payload may be an empty
                   // string when nothing was entered.
                   BusProvider.getInstance().post(new DialogFragmentEvent(DialogFragmentEvent.Type.OK, TAG, collectValuesJson()));
                });

        // With status 0 the dialog has only an OK button, and that button is never disabled.
        if (orderStatus != 0)
            builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        // With a nonzero status, OK starts enabled only if the shown fields are already valid.
        // The text watcher updates it after each later edit.
        dialog.setOnShowListener(dialog1 -> {
            if( orderStatus != 0 ) {
                okButton = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
                // The isEmpty check short-circuits before isInputValid, which calls
                // dealerInfo.length().
                okButton.setEnabled(!TextUtils.isEmpty(dealerInfo) && isInputValid());
            }
        });

        return dialog;
    }

    private LinkedHashMap<String, CustomerField> parseFields(String rawJson, String orderInfoRawJson) {
        LinkedHashMap<String, CustomerField> fields = new LinkedHashMap<String, CustomerField>();
        try {
            JSONArray jsonArr =  new JSONArray(rawJson);
            // An empty order-info string means every field starts blank.
            JSONObject jsonObjValues = orderInfoRawJson.length() > 0 ? new JSONObject(orderInfoRawJson) : null;
            for( int i=0; i< jsonArr.length(); i++ ){

                JSONObject fielcustomField = jsonArr.getJSONObject(i);
                // Entries missing any of c, n or r are skipped. This makes the later has checks
                // for n and r always true.
                if( fielcustomField.has("c") && fielcustomField.has("n") && fielcustomField.has("r") ) {
                    CustomerField field = new CustomerField();
                    field.code = fielcustomField.getString("c");
                    if( jsonObjValues != null && jsonObjValues.has(field.code))
                        field.value = jsonObjValues.getString(field.code);
                    if( fielcustomField.has("n") )
                        field.label =  fielcustomField.getString("n");
                    if( fielcustomField.has("r") )
                        field.required = fielcustomField.getString("r").compareTo("1") == 0;
                    // min and max arrive as strings and are parsed as integers. A non-numeric
                    // value throws, which falls into the catch below.
                    if( fielcustomField.has("min") )
                        field.minCharacters = Integer.valueOf( fielcustomField.getString("min"));
                    if( fielcustomField.has("max") )
                        field.maxCharacters = Integer.valueOf( fielcustomField.getString("max"));

                    fields.put(field.code, field);
                }
            }
        } catch (Exception e) {
            // Any failure discards every field parsed so far rather than returning a partial map.
            fields = null;
        }

        return fields;

    }


}
