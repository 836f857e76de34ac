/*
 * Drives a catalogue filter panel: a row of tags, one per filterable field, and an editor area
 * that switches between a text box, a from/to pair, a date pick or a list pick depending on the
 * tag. Tag ids are positions in the catalogueFilters resource array, and every switch below uses
 * the same numbering: 0–4 text, 5–8 numeric ranges, 9–11 dates, 12–15 and 17 list picks, 16 and 18
 * on/off toggles. Picker dialogs write their result into filterFrom or filterTo, with a picked
 * date or list id held in filterFrom's view tag. setFilterValue then copies the editor into the
 * shared CatalogueFilters and updates the tag's check mark. The filters object arrives through
 * saved state or a CatalogueFindFragmentEvent on the bus, and the apply and clear buttons post
 * filters back as a BaseCatalogueFindFilterFragmentEvent.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.brinerex.materialwidgets.pickers.CalendarDatePickerDialog;
import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.materialwidgets.widget.StyleConfig;
import com.brinerex.materialwidgets.widget.TagView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.fragments.RecyclerListDialogFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueFindFilterFragmentEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueFindFragmentEvent;
import com.brinerex.sellforge.maintenance.adapters.BrandsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoryGroupsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CollectionsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SubcategoriesListAdapter;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the date, number and list dialog callbacks itself, so each picker it opens reports
 * straight back into filterFrom or filterTo.
 */
public class BaseCatalogueFindFilterFragment extends Fragment
        implements CalendarDatePickerDialog.OnDateSetListener,
        NumberPickerDialogFragment.NumberPickerDialogHandler,
        RecyclerListHelper.OnDialogListener {

    public static final String TAG = "BaseCatalogueFindFilterFragment";

    /**
     * Built in setupVars and attached to both filterFrom and filterTo in onViewCreated. The tag
     * currently selected, not the field that was tapped, decides which picker opens.
     */
    private View.OnClickListener clickListener = null;
    private View.OnLongClickListener longClickListener = null;
    /**
     * Holds one entry per catalogueFilters array item, except tag 17 outside normal navigation.
     * Each StyleConfig id keeps its array position, so after a skipped tag 17, tag 18 keeps id 18
     * while sitting one place earlier in the list.
     */
    private List<StyleConfig> tags;
    private TagView tagView;
    /**
     * Holds the text and from/to editors. showFilterForTag shows it and hideFilterInput hides it,
     * with infoLayout shown in its place.
     */
    private View filterInputLayout;
    private MaterialEditText filterText;
    /**
     * Its view tag also carries the epoch milliseconds of a picked date or the id of a picked list
     * item. setFilterValue reads that tag and treats null as nothing newly picked.
     */
    private MaterialEditText filterFrom;
    private MaterialEditText filterTo;
    /**
     * Its own view tag marks a check made by code, so the change listener does not write that
     * check back into filters.
     */
    private RadioGroup queryTypeGroup;

    /**
     * Set only from saved state or a CatalogueFindFragmentEvent. newInstance does not put it in
     * the arguments, so on first creation it stays null until an event supplies it.
     */
    private CatalogueHelper.CatalogueFilters filters;
    private ViewGroup infoLayout;
    /**
     * Filled from OrderEntryEvent LOADED events and passed to the list dialogs. setupVars runs in
     * onCreate, before the bus is registered in onResume, so its dealer lookup sees the value held
     * at that time.
     */
    private long dealerId;
    /**
     * Zero means normal mode, the only mode in which tag 17 is built and synced.
     */
    private int navigateType;

    /**
     * Only navigateType goes into the arguments; filters comes later from the bus.
     */
    public static BaseCatalogueFindFilterFragment newInstance(int navigateType) {

        BaseCatalogueFindFilterFragment fragment = new BaseCatalogueFindFilterFragment();
        Bundle args = new Bundle();
        args.putInt("navigateType", navigateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved bundle holds both filters and navigateType from
        // onSaveInstanceState. On first creation only the arguments from newInstance are there.
        setupVars(savedInstanceState == null ? getArguments() : savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Builds the two picker listeners, reads the display names for categories, subcategories,
     * collections and brands from catalogue_parameters, and builds the tag list from the
     * catalogueFilters resource. It uses getResources, getString and requireActivity, so it must
     * run once the fragment is attached, as it does from onCreate.
     */
    private void setupVars(Bundle arguments) {
        final Resources resources = getResources();

        if (arguments != null) {
            filters = arguments.getParcelable("filters");
            navigateType = arguments.getInt("navigateType");
        }

        // The selected tag chooses one of three pickers. Tags 9–11 get a date dialog seeded from
        // the stored date, and 12–15 and 17 get a list dialog. Every other tag gets the number
        // picker, labelled with the units text for 5, 6 and 8 or the currency for 7; for tag 7,
        // for example, AppUtils.settings.currency appears beside the value.
        // setReference(v.getId()) lets onDialogNumberSet tell whether the from or the to field
        // opened it.
        clickListener = v -> {
            int tagSelected = tagView.getTagSelected();
            String unitsText = "";
            Class adapterClass = null;
            long dateDefault = 0;
            int labelColor = R.drawable.ic_layers_black_24dp;
            boolean isDate = false;
            boolean isList = false;

            switch (tagSelected) {
                case 5:
                case 6:
                case 8:
                    unitsText = getString(R.string.abb_units);
                    break;
                case 7:
                    unitsText = AppUtils.settings.currency;
                    break;
                case 9:
                    dateDefault = filters.getDateAvailable();
                    isDate = true;
                    break;
                case 10:
                    dateDefault = filters.getDateCreated();
                    isDate = true;
                    break;
                case 11:
                    dateDefault = filters.getDateOrdered();
                    isDate = true;
                    break;
                case 12:
                    adapterClass = CategoriesListAdapter.class;
                    labelColor = R.drawable.ic_layers_black_24dp;
                    isList = true;
                    break;
                case 13:
                    adapterClass = SubcategoriesListAdapter.class;
                    labelColor = R.drawable.ic_layers_black_24dp;
                    isList = true;
                    break;
                case 14:
                    adapterClass = BrandsListAdapter.class;
                    labelColor = R.drawable.ic_widgets_black_24dp;
                    isList = true;
                    break;
                case 15:
                    adapterClass = CollectionsListAdapter.class;
                    labelColor = R.drawable.ic_book_multiple_black_24dp;
                    isList = true;
                    break;
                case 17:
                    adapterClass = CategoryGroupsListAdapter.class;
                    labelColor = R.drawable.ic_book_multiple_black_24dp;
                    isList = true;
                    break;
            }

            if (isDate) {
                // Date
                Calendar calendar = Calendar.getInstance();
                // A stored date of 0 means none, so the calendar stays on the current day.
                if (dateDefault != 0) {
                    calendar.setTimeInMillis(dateDefault);
                }
                if (getFragmentManager() != null) {
                    // The selected tag id goes in as the reference, but onDateSet ignores it and
                    // writes to filterFrom.
                    CalendarDatePickerDialog.newInstance(this, tagView.getTagSelected(),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH))
                            .show(getFragmentManager(), CalendarDatePickerDialog.TAG);
                }

            } else if (isList) {
                // filterEmpty is set only on this click path; a long click opens the same list
                // without it.
                Bundle args = new Bundle();
                args.putLong("dealerId", dealerId);
                args.putBoolean("filterEmpty", true);
                // When a category filter is active, the subcategory list is narrowed by passing
                // the chosen category id.
                if (adapterClass == SubcategoriesListAdapter.class && filters.isCategoryFiltered()) {
                    args.putLong("categoryId", filters.getCategory());
                }
                // Opened on the child fragment manager. This fragment implements
                // RecyclerListHelper.OnDialogListener, and its onItemClick stores the chosen row
                // in filterFrom.
                RecyclerListDialogFragment.newInstance(adapterClass, labelColor, args, false, 4)
                        .show(getChildFragmentManager(), "RecyclerListDialogFragment");

            } else {
                // Number or Money
                new MaterialPickerBuilder()
                        .setFragmentManager(getFragmentManager())
                        .setStyleResId(R.style.MaterialPickersDialogFragment)
                        .setPlusMinusVisibility(View.INVISIBLE)
                        .setDecimalVisibility(View.VISIBLE)
                        .setTargetFragment(this)
                        .setReference(v.getId())
                        .setLabelText(unitsText)
                        .show();
            }
        };

        // A long press offers a reduced set. Tags 12–15 and 17 open their list without the
        // filterEmpty flag or category narrowing. Every other tag opens the date picker, seeded
        // from the stored date for 9–11 and from today otherwise. Returning true consumes the
        // press, so the plain click listener does not also fire.
        longClickListener = v -> {
            int tagSelected = tagView.getTagSelected();
            long dateDefault = 0;
            Class adapterClass = null;
            int labelColor = R.drawable.ic_layers_black_24dp;
            boolean isList = false;

            switch (tagSelected) {
                case 9:
                    dateDefault = filters.getDateAvailable();
                    break;
                case 10:
                    dateDefault = filters.getDateCreated();
                    break;
                case 11:
                    dateDefault = filters.getDateOrdered();
                    break;
                case 12:
                    adapterClass = CategoriesListAdapter.class;
                    labelColor = R.drawable.ic_layers_black_24dp;
                    isList = true;
                    break;
                case 13:
                    adapterClass = SubcategoriesListAdapter.class;
                    labelColor = R.drawable.ic_layers_black_24dp;
                    isList = true;
                    break;
                case 14:
                    adapterClass = BrandsListAdapter.class;
                    labelColor = R.drawable.ic_widgets_black_24dp;
                    isList = true;
                    break;
                case 15:
                    adapterClass = CollectionsListAdapter.class;
                    labelColor = R.drawable.ic_book_multiple_black_24dp;
                    isList = true;
                    break;
                case 17:
                    adapterClass = CategoryGroupsListAdapter.class;
                    labelColor = R.drawable.ic_book_multiple_black_24dp;
                    isList = true;
                    break;
            }

            if (isList) {
                Bundle args = new Bundle();
                args.putLong("dealerId", dealerId);
                RecyclerListDialogFragment.newInstance(adapterClass, labelColor, args, false, 4)
                        .show(getChildFragmentManager(), "RecyclerListDialogFragment");

            } else {
                Calendar calendar = Calendar.getInstance();
                if (dateDefault != 0) {
                    calendar.setTimeInMillis(dateDefault);
                }
                if (getFragmentManager() != null) {
                    CalendarDatePickerDialog.newInstance(this, tagView.getTagSelected(),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH))
                            .show(getFragmentManager(), CalendarDatePickerDialog.TAG);
                }
            }

            return true;
        };

        // Si hemos marcado el campo de idiomas usamos para mostrar los nombres el idioma deseado.
        // Si no está puesto el libre el que tenga nombre
        String filter;
        // The user's language comes from the parameters table and falls back to the device locale
        // when empty.
        String language = AppUtils.db().getSingleStringValue("parameters", "value", "parameter", "user_language", "");
        // When USELANG is off, or the language is not one of those listed, only language-neutral
        // entries whose filter ends in -name are read.
        boolean useLanguage = AppUtils.db().getBooleanValue("catalogue_parameters", "value1", "name", "USELANG", false);
        String dealerCode = AppUtils.db().getSingleStringValue("dealers", "code", "id", dealerId);

        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        if (useLanguage) {
            switch (language) {
                case "es":
                case "ca":
                case "de":
                case "en":
                case "fr":
                case "it":
                case "pt":
                    // For language fr this becomes AND (filter LIKE '%-name:fr' OR filter LIKE
                    // '%-name'), so both translated and neutral labels qualify. ORDER BY filter
                    // then places 'brands-name' before 'brands-name:fr', and the translated row is
                    // read last.
                    filter = "AND (filter LIKE '%-name:" + language + "' OR filter LIKE '%-name') ";
                    break;
                case "zh":
                    // Chinese is matched with the cn suffix rather than zh.
                    filter = "AND (filter LIKE '%-name:cn' OR filter LIKE '%-name') ";
                    break;
                default:
                    filter = "AND filter LIKE '%-name' ";
            }
        } else {
            filter = "AND filter LIKE '%-name' ";
        }

        // Escapamos las comillas de los valores que se insertan en la consulta
        String userCode = String.valueOf(AppUtils.session.user).replace("'", "''");
        dealerCode = String.valueOf(dealerCode).replace("'", "''");

        // Four lookups run from most to least specific: user and dealer, user only, dealer only,
        // then the shared rows with both codes empty.
        String[] queries = new String[]{
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '" + dealerCode + "' AND name = 'INFOFIELDS' " + filter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '' AND name = 'INFOFIELDS' " + filter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + dealerCode + "' AND name = 'INFOFIELDS' " + filter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'INFOFIELDS' " + filter + "ORDER BY filter"
        };

        String column;
        // These are the default display names; rows found below replace them.
        String category = getString(R.string.category),
                subcategory = getString(R.string.subcategory),
                collection = getString(R.string.collection),
                brand = getString(R.string.brand);

        // Consulta la base de datos para obtener los valores correctos.
        // Usamos distintos niveles por si hay valores totales, por dealer o por usuario
        ExtendedCursor cursor = null;
        // The first query that returns a row wins. Empty cursors are closed before the next query
        // is tried, and the winning cursor stays open at its first row for the loop below.
        for (String query : queries) {
            cursor = AppUtils.db().getDataExtended(query);
            if (cursor.moveToFirst()) {
                break;
            } else {
                cursor.close();
            }
        }

        // Walks every row of the winning query and keeps only the four name columns; other filter
        // values are ignored.
        while (!cursor.isAfterLast()) {

            column = cursor.getString("filter");
            // Strips the language suffix, so 'brands-name:fr' and 'brands-name' reach the same
            // case. A row read later overwrites an earlier one for the same column, which is how
            // the translated name beats the neutral one.
            column = column.substring(0, !column.contains(":") ?
                    column.length() :
                    column.indexOf(":"));

            switch (column) {
                case "categories-name":
                    category = cursor.getString("value1");
                    break;
                case "subcategories-name":
                    subcategory = cursor.getString("value1");
                    break;
                case "collections-name":
                    collection = cursor.getString("value1");
                    break;
                case "brands-name":
                    brand = cursor.getString("value1");
                    break;
            }

            cursor.moveToNext();
        }

        cursor.close();

        // A hint reads, for example, the filter_by string, a space, then the configured brand
        // name.
        String categoryHint = getString(R.string.filter_by) + " " + category;
        String subcategoryHint = getString(R.string.filter_by) + " " + subcategory;
        String collectionHint = getString(R.string.filter_by) + " " + collection;
        String brandHint = getString(R.string.filter_by) + " " + brand;

        tags = new ArrayList<>();

        // Each item in catalogueFilters is a resource id for one tag's strings, and its position
        // in this array becomes the tag id.
        TypedArray typedArray = resources.obtainTypedArray(R.array.catalogueFilters);
        int length = typedArray.length();
        ArrayList<String[]> arrays = new ArrayList<>(length);
        int resId;

        for (int i = 0; i < length; i++) {
            resId = typedArray.getResourceId(i, 0);
            // Items with no resource id are dropped, which shifts every later position and
            // therefore every later tag id.
            if (resId > 0) {
                String[] stringArray;
                try {
                    // An id that is not a string array either throws or yields an empty array, and
                    // is then read as a single string.
                    stringArray = resources.getStringArray(resId);
                    if (stringArray.length == 0) {
                        stringArray = new String[]{resources.getString(resId)};
                    }
                } catch (Exception e) {
                    stringArray = new String[]{resources.getString(resId)};
                }
                arrays.add(stringArray);
            }
        }

        // Releases the TypedArray; it must not be read after this point.
        typedArray.recycle();

        StyleConfig tag;
        int i = 0;
        // i counts array positions, not tags added, so tag ids match the switches elsewhere even
        // when tag 17 is skipped.
        for (String[] strings : arrays) {

            // Omitimos este filtro si no estamos en modo normal
            if (i == 17 && navigateType != 0) {
                i++;
                continue;

            } else if (strings.length == 2) {
                switch (i) {
                    case 12:
                        tag = new StyleConfig(i++, category, categoryHint, "");
                        break;
                    case 13:
                        tag = new StyleConfig(i++, subcategory, subcategoryHint, "");
                        break;
                    case 14:
                        tag = new StyleConfig(i++, brand, brandHint, "");
                        break;
                    case 15:
                        tag = new StyleConfig(i++, collection, collectionHint, "");
                        break;
                    default:
                        tag = new StyleConfig(i++, strings[0], strings[1], "");
                        break;
                }
            } else {
                tag = new StyleConfig(i++, strings[0], strings[1], strings[2]);
            }

            // Restores each tag's check mark from the saved filters. On first creation filters is
            // null and this step is skipped.
            if (filters != null) {
                switch (tag.id) {
                    case 0:
                        tag.enabled = filters.isCodeFiltered();
                        break;
                    case 1:
                        tag.enabled = filters.isNameFiltered();
                        break;
                    case 2:
                        tag.enabled = filters.isDetailFiltered();
                        break;
                    case 3:
                        tag.enabled = filters.isTextAvailableFiltered();
                        break;
                    case 4:
                        tag.enabled = filters.isNotesFiltered();
                        break;
                    case 5:
                        tag.enabled = filters.isStockFiltered();
                        break;
                    case 6:
                        tag.enabled = filters.isStockMinFiltered();
                        break;
                    case 7:
                        tag.enabled = filters.isPriceFiltered();
                        break;
                    case 8:
                        tag.enabled = filters.isUnitsFiltered();
                        break;
                    case 9:
                        tag.enabled = filters.isDateAvailableFiltered();
                        break;
                    case 10:
                        tag.enabled = filters.isDateCreatedFiltered();
                        break;
                    case 11:
                        tag.enabled = filters.isDateOrderedFiltered();
                        break;
                    case 12:
                        tag.enabled = filters.isCategoryFiltered();
                        break;
                    case 13:
                        tag.enabled = filters.isSubcategoryFiltered();
                        break;
                    case 14:
                        tag.enabled = filters.isBrandFiltered();
                        break;
                    case 15:
                        tag.enabled = filters.isCollectionFiltered();
                        break;
                    case 16:
                        tag.enabled = filters.isCustomerProductFiltered();
                        break;
                    case 17:
                        tag.enabled = filters.isGroupCategoryFiltered();
                        break;
                    case 18:
                        tag.enabled = filters.isFavoritesFiltered();
                        break;
                }
            }
            // Converts 2 dp to pixels for the current screen and stores the result as the tag's
            // maxValue.
            tag.maxValue = DisplayUtils.dpToPx(requireActivity(), 2.0F);
            tags.add(tag);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_catalogue_find_filter, container, false);
    }

    /**
     * Binds the views, wires the listeners and hands the prebuilt tag list to tagView. The editor
     * starts hidden.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tagView = view.findViewById(R.id.tagView);
        filterInputLayout = view.findViewById(R.id.filterInputLayout);
        filterText = view.findViewById(R.id.filterText);
        filterFrom = view.findViewById(R.id.filterFrom);
        filterTo = view.findViewById(R.id.filterTo);
        queryTypeGroup = view.findViewById(R.id.filterQueryType);
        infoLayout = view.findViewById(R.id.infoLayout);

        CardView cardLayout = view.findViewById(R.id.cardLayout);
        View buttonsLayout = view.findViewById(R.id.buttonsLayout);
        View emptyLayout = view.findViewById(R.id.emptyLayout);
        ImageView image = emptyLayout.findViewById(R.id.emptyLayout_image);
        TextView text = emptyLayout.findViewById(R.id.emptyLayout_text);

        AppUtils.setTintedImage(getContext(), image, R.drawable.ic_block_black_24dp, R.color.material_colorPrimary);
        text.setText(R.string.blocked_option);

        // A positive AppGlobal.lastRecordId replaces the card and buttons with the blocked-option
        // message.
        if (AppGlobal.lastRecordId > 0) {
            cardLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // infoLayout reuses the empty-layout ids to show the hint for choosing a filter.
        // showFilterForTag and hideFilterInput toggle it against filterInputLayout.
        if (infoLayout != null) {
            image = infoLayout.findViewById(R.id.emptyLayout_image);
            text = infoLayout.findViewById(R.id.emptyLayout_text);

            AppUtils.setTintedImage(getContext(), image, R.drawable.ic_arrow_upward_black_24dp, R.color.material_colorPrimary);
            text.setText(R.string.catalogue_setfilter_title);
        }

        // Receives the list built in setupVars, which onCreate has already run.
        tagView.setTags(tags);
        tagView.setOnTagListener(new TagView.OnTagListener() {

            @Override
            public void onTagClick(StyleConfig tag, int position) {
                // When the selected tag matches the clicked position, its editor opens. Otherwise
                // the editor is hidden and nothing is written to filters.
                if (tagView.getTagSelected() == position) {
                    showFilterForTag(tag);

                } else {
                    hideFilterInput();
                }
            }

            @Override
            public void onTagDeleted(TagView tagView, StyleConfig tag, int position) {
                // Deleting a tag forces its filter off through the forceRemove path of
                // setFilterValue.
                setFilterValue(tag.id, true);
            }
        });

        filterFrom.setOnClickListener(clickListener);
        filterFrom.setOnLongClickListener(longClickListener);
        filterTo.setOnClickListener(clickListener);
        filterTo.setOnLongClickListener(longClickListener);
        // A set tag means onEvent triggered the change through check(), so the marker is cleared
        // and filters is left alone. A user change, which has no marker, stores the checked radio
        // id as the query type.
        queryTypeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (radioGroup.getTag() == null) {
                filters.setQueryType(checkedId);

            } else {
                radioGroup.setTag(null);
            }
        });

        // Any edit still open for the selected tag is committed first, so apply works without a
        // separate tap on filterDone. A value of -1 skips that step.
        view.findViewById(R.id.applyFilters).setOnClickListener(v -> {
            if (tagView.getTagSelected() != -1) {
                setFilterValue(tagView.getTagSelected(), false);
            }

            BusProvider.getInstance().post(new BaseCatalogueFindFilterFragmentEvent(filters));
        });
        // Unchecks every tag and posts a new, empty CatalogueFilters. The filters field here keeps
        // its contents until the next CatalogueFindFragmentEvent replaces it.
        view.findViewById(R.id.clearFilters).setOnClickListener(v -> {
            for (StyleConfig tag : tags) {
                if (tag.enabled) {
                    tag.enabled = false;
                }
            }
            tagView.setTags(tags);

            BusProvider.getInstance().post(new BaseCatalogueFindFilterFragmentEvent(new CatalogueHelper.CatalogueFilters()));
        });
        ImageView filterDone = view.findViewById(R.id.filterDone);
        filterDone.setImageDrawable(AppUtils.getTintedDrawable(requireActivity(), R.drawable.ic_menu_done_black_24dp, R.color.material_colorControlNormal));
        // The done button commits the editor for whichever tag is selected.
        filterDone.setOnClickListener(v -> setFilterValue(tagView.getTagSelected(), false));

        // Starts with the editor hidden and the info hint visible.
        hideFilterInput();
    }

    /**
     * Hides the soft keyboard only when the input method is active, then swaps the editor area for
     * infoLayout.
     */
    private void hideFilterInput() {
        final InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(tagView.getWindowToken(), 0);
        }

        filterInputLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that setupVars reads on recreation.
        outState.putParcelable("filters", filters);
        outState.putInt("navigateType", navigateType);
    }

    @Override
    public void onPause() {
        // The bus is registered only between onResume and onPause, so events posted while paused
        // are not delivered here.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onEvent(CatalogueFindFragmentEvent event) {
        // Replaces the working filters, then mirrors each filter's state onto its tag by id.
        filters = event.getConfig().getFilters();

        tagView.setTagChecked(0, filters.isCodeFiltered());
        tagView.setTagChecked(1, filters.isNameFiltered());
        tagView.setTagChecked(2, filters.isDetailFiltered());
        tagView.setTagChecked(3, filters.isTextAvailableFiltered());
        tagView.setTagChecked(4, filters.isNotesFiltered());
        tagView.setTagChecked(5, filters.isStockFiltered());
        tagView.setTagChecked(6, filters.isStockMinFiltered());
        tagView.setTagChecked(7, filters.isPriceFiltered());
        tagView.setTagChecked(8, filters.isUnitsFiltered());
        tagView.setTagChecked(9, filters.isDateAvailableFiltered());
        tagView.setTagChecked(10, filters.isDateCreatedFiltered());
        tagView.setTagChecked(11, filters.isDateOrderedFiltered());
        tagView.setTagChecked(12, filters.isCategoryFiltered());
        tagView.setTagChecked(13, filters.isSubcategoryFiltered());
        tagView.setTagChecked(14, filters.isBrandFiltered());
        tagView.setTagChecked(15, filters.isCollectionFiltered());
        tagView.setTagChecked(16, filters.isCustomerProductFiltered());

        // Tag 17 exists only in normal navigation, so it is synced only then.
        if (navigateType == 0) {
            tagView.setTagChecked(17, filters.isGroupCategoryFiltered());
        }

        tagView.setTagChecked(18, filters.isFavoritesFiltered());

        // Marks the following check() as made by code, so the group's listener skips writing it
        // back.
        queryTypeGroup.setTag("init");
        queryTypeGroup.check(filters.getQueryType());
    }

    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        // Only a LOADED order changes the dealer used by the list dialogs.
        if (event.getType() == OrderEntryEvent.Type.LOADED) {
            dealerId = event.getOrder().getHeader().getDealerId();
        }
    }

    /**
     * Fills the editor with the tag's current filter value. A null value hides its field, so each
     * tag shows only the fields it uses. Tags 16 and 18 have no editor and are toggled at once
     * through setFilterValue.
     */
    private void showFilterForTag(StyleConfig tag) {
        final Activity activity = getActivity();
        String filterText = null, filterFrom = null, filterTo = null;

        switch (tag.id) {
            case 0:
                filterText = filters.getCode();
                break;
            case 1:
                filterText = filters.getName();
                break;
            case 2:
                filterText = filters.getDetail();
                break;
            case 3:
                filterText = filters.getTextAvailable();
                break;
            case 4:
                filterText = filters.getNotes();
                break;
            case 5:
                filterFrom = filters.getStockFromString();
                filterTo = filters.getStockToString();
                break;
            case 6:
                filterFrom = filters.getStockMinFromString();
                filterTo = filters.getStockMinToString();
                break;
            case 7:
                filterFrom = filters.getPriceFromString();
                filterTo = filters.getPriceToString();
                break;
            case 8:
                filterFrom = filters.getUnitsFromString();
                filterTo = filters.getUnitsToString();
                break;
            case 9:
                filterFrom = filters.getDateAvailableString();
                break;
            case 10:
                filterFrom = filters.getDateCreatedString();
                break;
            case 11:
                filterFrom = filters.getDateOrderedString();
                break;
            case 12:
                filterFrom = filters.getCategoryString();
                break;
            case 13:
                filterFrom = filters.getSubcategoryString();
                break;
            case 14:
                filterFrom = filters.getBrandString();
                break;
            case 15:
                filterFrom = filters.getCollectionString();
                break;
            case 16:
            case 18:
                setFilterValue(tag.id, false);
                return;
            case 17:
                filterFrom = filters.getGroupCategoryString();
                break;
        }

        // Text tags 0–4 show the single text field, labelled with the tag's subtitle, and request
        // the keyboard.
        if (filterText != null) {
            this.filterText.setFloatingLabelText(tag.subtitle);
            this.filterText.setHint(tag.subtitle);
            this.filterText.setText(filterText);
            this.filterText.setVisibility(View.VISIBLE);
            this.filterText.requestFocus();

            if (activity != null) {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(this.filterText, InputMethodManager.SHOW_IMPLICIT);
                }
            }

        } else {
            this.filterText.setVisibility(View.GONE);
        }

        // Ranges, dates and lists show their value in filterFrom. Clearing its view tag means a
        // later setFilterValue changes a date or list filter only after a new pick.
        if (filterFrom != null) {
            this.filterFrom.setFloatingLabelText(tag.subtitle);
            this.filterFrom.setHint(tag.subtitle);
            this.filterFrom.setText(filterFrom);
            this.filterFrom.setTag(null);
            this.filterFrom.setVisibility(View.VISIBLE);
            this.filterFrom.requestFocus();

            if (activity != null) {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(this.filterText, InputMethodManager.SHOW_IMPLICIT);
                }
            }

        } else {
            this.filterFrom.setVisibility(View.GONE);
        }

        // Only the ranges 5–8 set a to-value, labelled with the tag's footer.
        if (filterTo != null) {
            this.filterTo.setFloatingLabelText(tag.footer);
            this.filterTo.setHint(tag.footer);
            this.filterTo.setText(filterTo);
            this.filterTo.setVisibility(View.VISIBLE);

        } else {
            this.filterTo.setVisibility(View.GONE);
        }

        infoLayout.setVisibility(View.GONE);
        filterInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the editor into filters for one tag, hides the editor and sets the tag's check mark
     * from the filter's own is…Filtered result. With forceRemove true the fields are not read and
     * every value stays empty or zero. So text filters are set to "", ranges take their clear
     * call, dates and lists clear because 0 is not above 0, and toggles are set to false.
     */
    private void setFilterValue(int tagId, boolean forceRemove) {
        String filterText = "", filterFrom = "", filterTo = "";
        Long dateFrom = 0L;
        boolean tagChecked = false;

        if (!forceRemove) {
            if (this.filterText.getText() != null) {
                filterText = this.filterText.getText().toString();
            }
            if (this.filterFrom.getText() != null) {
                filterFrom = this.filterFrom.getText().toString();
            }
            if (this.filterTo.getText() != null) {
                filterTo = this.filterTo.getText().toString();
            }

            // Holds the epoch milliseconds from onDateSet or the id from onItemClick. It is null
            // when neither has run since showFilterForTag cleared the tag.
            dateFrom = (Long) this.filterFrom.getTag();
        }

        // A date or list field that was not picked again since it was opened keeps its filter.
        if (dateFrom == null && tagId >= 9 && tagId <= 17 && tagId != 16) {
            // For example, opening tag 12 and tapping done without choosing from the list leaves
            // the category filter and its check mark unchanged.
            hideFilterInput();
            return;
        }

        switch (tagId) {
            case 0:
                filters.setCodeFilter(filterText);
                tagChecked = filters.isCodeFiltered();
                break;
            case 1:
                filters.setNameFilter(filterText);
                tagChecked = filters.isNameFiltered();
                break;
            case 2:
                filters.setDetailFilter(filterText);
                tagChecked = filters.isDetailFiltered();
                break;
            case 3:
                filters.setTextAvailableFilter(filterText);
                tagChecked = filters.isTextAvailableFiltered();
                break;
            case 4:
                filters.setNotesFilter(filterText);
                tagChecked = filters.isNotesFiltered();
                break;
            case 5:
                // Either bound alone is enough to set a range; with both empty the range is
                // cleared. Entering only 10 in the from field, for example, passes "10" and "" to
                // setStockFilter.
                if (filterFrom.length() > 0 || filterTo.length() > 0) {
                    filters.setStockFilter(filterFrom, filterTo);
                } else {
                    filters.clearStockFilter();
                }
                tagChecked = filters.isStockFiltered();
                break;
            case 6:
                if (filterFrom.length() > 0 || filterTo.length() > 0) {
                    filters.setStockMinFilter(filterFrom, filterTo);
                } else {
                    filters.clearStockMinFilter();
                }
                tagChecked = filters.isStockMinFiltered();
                break;
            case 7:
                if (filterFrom.length() > 0 || filterTo.length() > 0) {
                    filters.setPriceFilter(filterFrom, filterTo);
                } else {
                    filters.clearPriceFilter();
                }
                tagChecked = filters.isPriceFiltered();
                break;
            case 8:
                if (filterFrom.length() > 0 || filterTo.length() > 0) {
                    filters.setUnitsFilter(filterFrom, filterTo);
                } else {
                    filters.clearUnitsFilter();
                }
                tagChecked = filters.isUnitsFiltered();
                break;
            case 9:
                // A date of 0 or less clears the filter.
                if (dateFrom != null && dateFrom > 0) filters.setDateAvailableFilter(dateFrom);
                else filters.clearDateAvailableFilter();
                tagChecked = filters.isDateAvailableFiltered();
                break;
            case 10:
                if (dateFrom != null && dateFrom > 0) filters.setDateCreatedFilter(dateFrom);
                else filters.clearDateCreatedFilter();
                tagChecked = filters.isDateCreatedFiltered();
                break;
            case 11:
                if (dateFrom != null && dateFrom > 0) filters.setDateOrderedFilter(dateFrom);
                else filters.clearDateOrderedFilter();
                tagChecked = filters.isDateOrderedFiltered();
                break;
            case 12:
                // For list tags the same variable carries the picked item's id.
                if (dateFrom != null && dateFrom > 0) filters.setCategoryFilter(dateFrom);
                else filters.clearCategoryFilter();
                tagChecked = filters.isCategoryFiltered();
                break;
            case 13:
                if (dateFrom != null && dateFrom > 0) filters.setSubcategoryFilter(dateFrom);
                else filters.clearSubcategoryFilter();
                tagChecked = filters.isSubcategoryFiltered();
                break;
            case 14:
                if (dateFrom != null && dateFrom > 0) filters.setBrandFilter(dateFrom);
                else filters.clearBrandFilter();
                tagChecked = filters.isBrandFiltered();
                break;
            case 15:
                if (dateFrom != null && dateFrom > 0) filters.setCollectionFilter(dateFrom);
                else filters.clearCollectionFilter();
                tagChecked = filters.isCollectionFiltered();
                break;
            case 16:
                // Toggles flip on each tap unless forced off, and then the selected tag in tagView
                // is cleared.
                if (forceRemove) {
                    filters.setCustomerProductFilter(false);
                } else {
                    filters.setCustomerProductFilter(!filters.isCustomerProductFiltered());
                }
                tagView.removeSelectedTag();
                tagChecked = filters.isCustomerProductFiltered();
                break;
            case 17:
                if (dateFrom != null && dateFrom > 0) filters.setGroupCategoryFilter(dateFrom);
                else filters.clearGroupCategoryFilter();
                tagChecked = filters.isGroupCategoryFiltered();
                break;
            case 18:
                if (forceRemove) {
                    filters.setFavoritesFilter(false);
                } else {
                    filters.setFavoritesFilter(!filters.isFavoritesFiltered());
                }
                tagView.removeSelectedTag();
                tagChecked = filters.isFavoritesFiltered();
                break;
        }

        hideFilterInput();

        // The check mark follows what filters reports after the change, not what was typed. A
        // stock range with both bounds empty, for example, ends unchecked.
        tagView.setTagChecked(tagId, tagChecked);
    }

    /**
     * The dialog's month is zero-based and goes unchanged into Calendar.set. The calendar keeps
     * the current time of day, so the stored milliseconds are the picked date at the moment of
     * picking. The text shows that value converted to epoch seconds and passed to
     * AppUtils.formatDate with style 1.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int referenceId, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);

        filterFrom.setText(AppUtils.formatDate(AppUtils.toEpochSeconds(calendar.getTimeInMillis()), 1));
        filterFrom.setTag(calendar.getTimeInMillis());
    }

    /**
     * The reference is the id of the field that opened the picker, and any value other than
     * filterFrom's id writes to filterTo. The decimal argument is shown through String.valueOf, so
     * 12.5 appears as "12.5".
     */
    @Override
    public void onDialogNumberSet(int reference, int number, double fullNumber, boolean isNegative, double decimal, boolean isDecimal) {
        if (reference == filterFrom.getId()) {
            filterFrom.setText(String.valueOf(decimal));

        } else {
            filterTo.setText(String.valueOf(decimal));
        }
    }

    /**
     * Shows the item's name and keeps its id in the view tag for setFilterValue, the same slot a
     * picked date uses.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        filterFrom.setText(item.getName());
        filterFrom.setTag(item.getId());
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        // Do nothing here
    }

    @Override
    public void onMultiselect(RecyclerListAdapter adapter, long[] positions) {
        // Do nothing here
    }
}
