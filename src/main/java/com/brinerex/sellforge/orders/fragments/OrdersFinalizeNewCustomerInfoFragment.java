/*
 * Builds a stepper page of text fields from a JSON array of field definitions, prefilled from a
 * JSON object of saved values, and turns what the user types back into a JSON object. onCreateView
 * picks a state bundle, setupVars reads both strings from it, and buildFields parses them into
 * fieldMap and inflates one MaterialEditText per entry. Each FieldDefinition keeps its widget, so
 * collectValuesJson reads current text through fieldMap, while validateFields re-parses the
 * definition JSON to check that text for nextIf. saveNewCustomerInfo stores the collected JSON in
 * the order header, and onSaveInstanceState keeps it across recreation.
 */
package com.brinerex.sellforge.orders.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.brinerex.materialwidgets.text.TextValidator;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersFinalizeNewCustomerInfoFragment extends AbstractStep {

    /**
     * One parsed definition: key comes from "c", label from "n", required is true only when "r" is
     * exactly the string "1", and a length of 0 means no limit; editText stays null until
     * buildFields links the widget created for it.
     */
    private class FieldDefinition {
        public String key = "";
        public String label = "";
        public String value = "";
        public boolean required = false;
        int minLength = 0;
        int maxLength = 0;
        MaterialEditText editText = null;
    }

    /**
     * Keyed by definition key and ordered by first insertion, so widgets appear in array order; it
     * stays null when there are no definitions or parsing failed.
     */
    private LinkedHashMap<String, FieldDefinition> fieldMap = null;

    private String fieldDefinitionsJson;
    private String savedValuesJson;

    /**
     * Returns null instead of a partial map when anything throws, including a non-numeric "min" or
     * "max", so one bad entry hides every field. Entries lacking any of "c", "n" or "r" are
     * skipped, and a repeated "c" replaces the earlier definition but keeps its first position.
     * Example: [{"c":"a","n":"Name","r":"1","max":"40"}] with values {"a":"Bob"} gives one
     * required field "a" labelled Name, prefilled with Bob and limited to 40 characters.
     */
    private LinkedHashMap<String, FieldDefinition> parseFieldDefinitions(String input, String values) {
        LinkedHashMap<String, FieldDefinition> fields = new LinkedHashMap<>();

        try {
            JSONArray jsonFields;
            JSONObject jsonValues;

            if (input.length() > 0)
                jsonFields = new JSONArray(input);
            else
                jsonFields = null;

            if (values.length() > 0)
                jsonValues = new JSONObject(values);
            else
                jsonValues = null;

            if (jsonFields != null) {
                for (int i = 0; i < jsonFields.length(); i++) {
                    JSONObject jsonField = jsonFields.getJSONObject(i);

                    if (!jsonField.has("c") || !jsonField.has("n") || !jsonField.has("r")) {
                        continue;
                    }

                    FieldDefinition field = new FieldDefinition();

                    field.key = jsonField.getString("c");

                    if (jsonValues != null && jsonValues.has(field.key)) {
                        field.value = jsonValues.getString(field.key);
                    }

                    if (jsonField.has("n")) {
                        field.label = jsonField.getString("n");
                    }

                    if (jsonField.has("r")) {
                        field.required = jsonField.getString("r").compareTo("1") == 0;
                    }

                    if (jsonField.has("min")) {
                        field.minLength = Integer.valueOf(jsonField.getString("min"));
                    }

                    if (jsonField.has("max")) {
                        field.maxLength = Integer.valueOf(jsonField.getString("max"));
                    }

                    fields.put(field.key, field);
                }
            }
        }
        catch (Exception e) {
            return null;
        }

        return fields;
    }

    private void buildFields(View rootView) {
        LinearLayout customerInfoLayout = rootView.findViewById(R.id.newCustomerInfo);
        MaterialEditText field = null;

        // Parsing happens only for non-empty definitions; otherwise fieldMap keeps its current
        // value.
        if (fieldDefinitionsJson.length() > 0) {
            fieldMap = parseFieldDefinitions(fieldDefinitionsJson, savedValuesJson);
        }

        customerInfoLayout.removeAllViews();

        if (fieldMap != null) {
            Iterator<FieldDefinition> it =  fieldMap.values().iterator();
            FieldDefinition fd = null;
            while (it.hasNext()) {
                fd = it.next();

                // Inflated without attaching so layout params come from customerInfoLayout, then
                // added explicitly once configured.
                field = (MaterialEditText)LayoutInflater.from(getActivity()).inflate(R.layout.edittext_primary_regular, customerInfoLayout, false);
                fd.editText = field;

                field.setHint(fd.label);
                field.setFloatingLabelText(fd.label);
                field.setTag(R.id.field, fd.key);

                if (fd.minLength > 0) field.setMinCharacters(fd.minLength);
                if (fd.maxLength > 0) field.setMaxCharacters(fd.maxLength);

                // Required fields fail validation on empty text, show the required label as helper
                // text, and are checked when they lose focus.
                if (fd.required) {
                    field.addValidator(new TextValidator(getString(R.string.required)) {
                        @Override
                        public boolean matches(@NonNull CharSequence text, boolean isEmpty) {
                            return !isEmpty;
                        }
                    });

                    field.setHelperText(getString(R.string.required));
                    field.setValidateOnFocusLost(true);
                }

                field.setText(fd.value);

                customerInfoLayout.addView(field);
            }

            // field now holds the last widget inflated, so only the final field gets the Done
            // action; it is null when the map was empty.
            if (field != null) {
                field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    /**
     * The bundle keys "dealerInfo" and "orderInfo" are read back by setupVars and written by
     * onSaveInstanceState, so all three must use the same names.
     */
    public static OrdersFinalizeNewCustomerInfoFragment newInstance(String fieldDefinitionsJson, String savedValuesJson) {
        OrdersFinalizeNewCustomerInfoFragment f = new OrdersFinalizeNewCustomerInfoFragment();

        Bundle args = new Bundle();

        args.putString("dealerInfo", fieldDefinitionsJson);
        args.putString("orderInfo", savedValuesJson);

        f.setArguments(args);

        return f;
    }

    private void setupVars(@NonNull Bundle savedInstanceState) {
        fieldDefinitionsJson = AppUtils.emptyIfNull(savedInstanceState.getString("dealerInfo"));
        savedValuesJson = AppUtils.emptyIfNull(savedInstanceState.getString("orderInfo"));
    }

    /**
     * Only non-empty fields are included, keyed by definition key; returns an empty string when
     * fieldMap is null, nothing was typed or building the JSON throws. Example: "a" typed as Bob
     * and "b" left blank give {"a":"Bob"}.
     */
    private String collectValuesJson() {
        if (fieldMap == null)
            return "";

        try {
            JSONObject json = new JSONObject();
            for (FieldDefinition fd : fieldMap.values()) {
                if (!TextUtils.isEmpty(fd.editText.getText())) {
                    json.put(fd.key, fd.editText.getText().toString());
                }
            }

            if (json.length() > 0)
                return json.toString();
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Checks the text currently in the widgets, read through collectValuesJson, against rules
     * re-read from the definition JSON rather than from fieldMap. The result starts false, so
     * empty definitions or a JSONException keep the step from advancing. Example: with "min" of
     * "3", typing "Bo" has length 2 and makes the result false.
     */
    private boolean validateFields() {
        boolean valid = false;
        try {
            if (fieldDefinitionsJson.length() > 0) {
                JSONArray jsonFields;
                JSONObject jsonValues;

                jsonFields = new JSONArray(fieldDefinitionsJson);

                if (collectValuesJson().length() > 0)
                    jsonValues = new JSONObject(collectValuesJson());
                else
                    jsonValues = null;
                boolean allValid = true;
                // Every definition is checked without stopping at the first failure; a key absent
                // from the collected values counts as an empty string.
                for (int i = 0; i < jsonFields.length(); i++) {
                    JSONObject jsonField = jsonFields.getJSONObject(i);

                    if (!jsonField.has("c") || !jsonField.has("n") || !jsonField.has("r")) {
                        continue;
                    }

                    String key = jsonField.getString("c");
                    String value = "";

                    if (jsonValues != null && jsonValues.has(key)) {
                        value = jsonValues.getString(key);
                    }

                    boolean required = jsonField.has("r") && jsonField.getString("r").compareTo("1") == 0;
                    int minLength = jsonField.has("min") ? Integer.valueOf(jsonField.getString("min")) : 0;
                    int maxLength = jsonField.has("max") ? Integer.valueOf(jsonField.getString("max")) : 0;

                    if (
                            (required && value.length() == 0) ||
                            (minLength > 0 && value.length() < minLength) ||
                            (maxLength > 0 && value.length() > maxLength)
                    ) {
                        allValid = false;
                    }
                }
                valid = allValid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;
    }

    @Override
    public String error() {
        return AppGlobal.getAppContext().getString(R.string.must_fill_required);
    }

    @Override
    public String name() {
        return AppGlobal.getAppContext().getString(R.string.new_customer_info);
    }

    @Override
    public boolean nextIf() {
        return validateFields();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_finalize_newcustomerinfo, container, false);

        // State comes from the saved bundle after recreation, otherwise from the creation
        // arguments, and from an empty bundle if neither exists, so setupVars always gets a
        // non-null bundle.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        setupVars(savedInstanceState);
        buildFields(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("dealerInfo", fieldDefinitionsJson);
        // Saves the text typed so far, or the values passed in at creation if no fields were built.
        outState.putString("orderInfo", fieldMap != null ? collectValuesJson() : savedValuesJson);
    }

    /**
     * Writes the collected JSON, or an empty string when nothing was typed, to the order header; a
     * null order is ignored.
     */
    public void saveNewCustomerInfo(OrderEntry orderEntry) {
        if (orderEntry != null) {
            orderEntry.getHeader().setNewCustomerInfo(collectValuesJson());
        }
    }
}
