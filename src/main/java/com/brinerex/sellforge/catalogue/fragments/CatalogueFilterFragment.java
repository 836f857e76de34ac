/*
 * Runs a catalogue filter panel: a row of tags, one per filter kind, each opening a text, numeric
 * range, date or list input whose value is written into a shared CatalogueFilters object.
 * loadState builds the tags from a resource array, renames the category, subcategory, brand and
 * collection tags from catalogue_parameters rows, and seeds their checked state from saved
 * filters. Picker callbacks fill filterFrom or filterTo and store the picked id or time in
 * filterFrom's view tag, and applyTagValue copies the inputs into filters and updates that tag's
 * check mark. Apply and Clear post the filters on the event bus, and a CatalogueLoad event
 * replaces the filters and resyncs the tags. Events arrive only between onResume and onPause,
 * while the fragment is registered on the bus.
 */
package com.brinerex.sellforge.catalogue.fragments;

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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.pickers.CalendarDatePickerDialog;
import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment.NumberPickerDialogHandler;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.materialwidgets.widget.StyleConfig;
import com.brinerex.materialwidgets.widget.TagView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.dialog.SelectionDialogFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueFilters;
import com.brinerex.sellforge.catalogue.events.CatalogueLoad;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueFindFilterFragmentEvent;
import com.brinerex.sellforge.maintenance.adapters.BrandsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoryGroupsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CollectionsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SubcategoriesListAdapter;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Tag ids 0 to 18 are used the same way in loadState, both CatalogueLoad handling and every
 * per-tag switch below, so a new filter kind must take the same id in each of them.
 */
public class CatalogueFilterFragment extends Fragment implements CalendarDatePickerDialog.OnDateSetListener, NumberPickerDialogHandler,
								RecyclerListListeners.ItemSelectionListener
{

	/**
	 * Input for the plain text filters, tags 0 to 4.
	 */
	private MaterialEditText filterText;
	/**
	 * Lower bound or single value; for date and list tags its view tag also holds the picked epoch
	 * millis or item id as a Long, which applyTagValue reads.
	 */
	private MaterialEditText filterFrom;
	/**
	 * Upper bound of a range; only shown for tags whose getter returns a "to" value.
	 */
	private MaterialEditText filterTo;
	private RadioGroup queryTypeGroup;
	private ViewGroup infoLayout;
	private View filterInputLayout;
	private TagView tagView;
	/**
	 * Null on a fresh start, since only saved state carries "filters", until a CatalogueLoad event
	 * supplies the catalogue's filter object.
	 */
	private CatalogueFilters filters;
	/**
	 * Built once in loadState; each StyleConfig id matches its position in the resource array, not
	 * its position in this list.
	 */
	private List<StyleConfig> tags;
	/**
	 * Set from a loaded order and passed to the list dialogs so they can scope their items.
	 */
	private long dealerId;
	/**
	 * When 0 the category-group tag (id 17) is built and synced; any other value leaves it out.
	 */
	private int navigateType;

	/**
	 * Both listeners are created in loadState during onCreate, before the views exist, and
	 * attached to filterFrom and filterTo in onViewCreated.
	 */
	private View.OnClickListener clickListener = null;
	private View.OnLongClickListener longClickListener = null;

	public static CatalogueFilterFragment newInstance(int type)
	{
		Bundle args = new Bundle();
		args.putInt("navigateType", type);
		CatalogueFilterFragment fragment = new CatalogueFilterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments; both carry navigateType, but only saved state has
		// filters.
		Bundle args = savedInstanceState;
		if (args == null)
			args = getArguments();
		loadState(args);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Not attached here; the container only supplies layout params.
		return inflater.inflate(R.layout.fragment_base_catalogue_find_filter, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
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
		ImageView emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
		MaterialTextView emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);

		AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_block_black_24dp, R.color.material_colorPrimary);
		emptyText.setText(R.string.blocked_option);

		// A positive AppGlobal.lastRecordId replaces the filter card and buttons with the
		// blocked-option message; listeners are still wired below.
		if (AppGlobal.lastRecordId > 0)
		{
			cardLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else
		{
			cardLayout.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}

		if (infoLayout != null)
		{
			ImageView image = infoLayout.findViewById(R.id.emptyLayout_image);
			MaterialTextView text = infoLayout.findViewById(R.id.emptyLayout_text);

			AppUtils.setTintedImage(getContext(), image, R.drawable.ic_arrow_upward_black_24dp, R.color.material_colorPrimary);
			text.setText(R.string.catalogue_setfilter_title);
		}

		// The tag list must already exist, which holds because onCreate runs loadState before the
		// view is created.
		tagView.setTags(tags);

		tagView.setOnTagListener(new TagView.OnTagListener()
		{
			@Override
			public void onTagClick(StyleConfig tag, int idx)
			{
				// Clicking the tag TagView reports as selected opens its input; any other click
				// closes the input panel and shows the hint again.
				if (tagView.getTagSelected() == idx)
				{
					showTagInput(tag);
				}
				else
				{
					showResults();
				}

			}

			@Override
			public void onTagDeleted(TagView view, StyleConfig tag, int idx)
			{
				// Passing clear=true ignores the input fields, so the filter behind the removed
				// tag is emptied whatever they show.
				applyTagValue(tag.id, true);
			}
		});
		
		filterFrom.setOnClickListener(clickListener);
		filterFrom.setOnLongClickListener(longClickListener);
		filterTo.setOnClickListener(clickListener);
		filterTo.setOnLongClickListener(longClickListener);

		// The listener writes into filters, so CatalogueLoad marks the group first to keep its own
		// check() call from writing back.
		queryTypeGroup.setOnCheckedChangeListener((group, id) -> onQueryTypeChanged(group, id));
		
		view.findViewById(R.id.applyFilters).setOnClickListener(v -> applyFilters(v));
		
		view.findViewById(R.id.clearFilters).setOnClickListener(v -> clearFilters(v));

		View doneBtn = view.findViewById(R.id.filterDone);
		((ImageView) doneBtn).setImageDrawable(AppUtils.getTintedDrawable(requireActivity(), R.drawable.ic_menu_done_black_24dp, R.color.material_colorControlNormal));
		doneBtn.setOnClickListener(v -> onDoneClicked(v));

		showResults();
	}

	private void onQueryTypeChanged(RadioGroup group, int id)
	{
		// A non-null tag marks a check made by code; it is consumed once and the filters are left
		// unchanged.
		if (group.getTag() == null)
		{
			filters.setQueryType(id);
		} else
			group.setTag(null);
	}
	
	private void applyFilters(View view)
	{
		// Commits the open tag's edits first so the posted filters include them.
		if (tagView.getTagSelected() != -1)
			applyTagValue(tagView.getTagSelected(), false);

		SharedClientHolder.getClient().post(new BaseCatalogueFindFilterFragmentEvent(filters));
	}
	
	private void clearFilters(View view)
	{
		// The tags are unselected and the filter values emptied (the query type stays), so the
		// next Apply starts from no filter; the emptied filters are posted.
		Iterator<StyleConfig> it = tags.iterator();
		while (it.hasNext())
		{
			StyleConfig tag = it.next();
			if (tag.enabled)
				tag.enabled = false;
		}

		// Redraws the tags so the cleared check marks show.
		tagView.setTags(tags);
		filters.clear();

		SharedClientHolder.getClient().post(new BaseCatalogueFindFilterFragmentEvent(filters));
	}
	
	private void onDoneClicked(View view)
	{
		// Commits the open tag only; unlike Apply it posts nothing, so results do not reload until
		// Apply or Clear.
		applyTagValue(tagView.getTagSelected(), false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registered only while resumed, so OrderEvent and CatalogueLoad posted while paused are
		// not delivered here.
		SharedClientHolder.getClient().register(this);
	}

	@Override
	public void onPause()
	{
		SharedClientHolder.getClient().unregister(this);

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back by loadState through onCreate so the filters and tag states survive
		// recreation.
		outState.putParcelable("filters", filters);
		outState.putInt("navigateType", navigateType);
	}
	
	@Subscribe
	public void onEvent(OrderEvent event)
	{
		if (event.getKind() == OrderEvent.Kind.LOADED)
		{
			dealerId = event.getOrder().getDealerId();
		}
	}

	@Subscribe
	public void onEvent(CatalogueLoad event)
	{
		// The object returned by the catalogue becomes the shared filter state, so later tag edits
		// change it directly.
		filters = event.getCatalogue().getFilter();
		
		// Each index matches a tag id from loadState, such as 0 for code and 18 for favourites.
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
		// Tag 17 is only synced when loadState built it, that is when navigateType is 0.
		if (navigateType == 0)
			tagView.setTagChecked(17, filters.isGroupCategoryFiltered());
		tagView.setTagChecked(18, filters.isFavoritesFiltered());

		// Consumed by onQueryTypeChanged on the resulting change callback, so restoring the query
		// type does not echo back into filters.
		queryTypeGroup.setTag("init");
		queryTypeGroup.check(filters.getQueryType());
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Restores state, creates the listeners, reads tag labels from the database and builds the tag
	 * list; must run before onViewCreated calls setTags.
	 */
	private void loadState(Bundle savedInstanceState)
	{
		Resources resources = getResources();

		if (savedInstanceState != null)
		{
			filters = savedInstanceState.getParcelable("filters");
			navigateType = savedInstanceState.getInt("navigateType");
		}

		clickListener = (view) -> openTagPicker(view);

		longClickListener = (view) -> onTagLongClick(view);

		// Loads translations
		String userLang = AppUtils.database.selectString("parameters", "value", "parameter", "user_language", "");
		boolean hasLang = AppUtils.database.selectBoolean("catalogue_parameters", "value1", "name", "USELANG", false);
		String dealer = AppUtils.database.selectString("dealers", "code", "id", dealerId);

		if (TextUtils.isEmpty(userLang))
		{
			userLang = Locale.getDefault().getLanguage();
		}

		StringBuilder sql = new StringBuilder();
		// Builds an extra condition on the filter column; for "fr" it is "AND (filter LIKE
		// '%-name:fr' OR filter LIKE '%-name') ", "zh" matches rows ending ":cn", and other
		// languages or a disabled USELANG match only rows ending "-name".
		if (hasLang)
		{
			switch (userLang)
			{
				case "ca":
				case "pt":
				case "it":
				case "fr":
				case "es":
				case "en":
				case "de":
					sql.append("AND (filter LIKE '%-name:").append(userLang).append("' OR ").append("filter LIKE '%-name') ");
					break;
				case "zh":
					sql.append("AND (filter LIKE '%-name:").append("cn").append("' OR ").append("filter LIKE '%-name') ");
					break;
				default:
					sql.append("AND ").append("filter LIKE '%-name' ");
					break;
			}
		}
		else
			sql.append("AND ").append("filter LIKE '%-name' ");

		NamedCursor cursor = null;
		// The four queries go from rows for both the session user and the dealer, to user only,
		// dealer only, and neither code set; values are quoted through escapeSql.
		String[] sqlQ = new String[]
						{
								 "SELECT filter, value1 " +
										  "FROM catalogue_parameters " +
										  "WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '" + escapeSql(dealer) + "' " +
										  "AND name = 'INFOFIELDS' " + sql +
										  "ORDER BY filter"
								, "SELECT filter, value1 " +
										  "FROM catalogue_parameters " +
										  "WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '' " +
										  "AND name = 'INFOFIELDS' " + sql +
										  "ORDER BY filter"
								, "SELECT filter, value1 " +
										  "FROM catalogue_parameters " +
										  "WHERE user_code = '' AND dealer_code = '" + escapeSql(dealer) + "' " +
										  "AND name = 'INFOFIELDS' " + sql +
										  "ORDER BY filter"
								, "SELECT filter, value1 " +
										  "FROM catalogue_parameters " +
										  "WHERE user_code = '' AND dealer_code = '' " +
										  "AND name = 'INFOFIELDS' " + sql +
										  "ORDER BY filter"
						};

		// The first query that returns a row is kept open for reading; each empty cursor is closed
		// before the next query runs.
		for (String sq : sqlQ)
		{
			cursor = AppUtils.database.queryRow(sq);
			if (cursor.moveToFirst())
				break;
			else
				cursor.close();
		}
		// String resources are the defaults, used when no row overrides a name.
		String catName = getString(R.string.category),
				  subcatName = getString(R.string.subcategory),
				  collectionName = getString(R.string.collection),
				  brandName = getString(R.string.brand);

		// With ORDER BY filter, "categories-name" sorts before "categories-name:fr", so the
		// language row is read later and its value wins.
		while (!cursor.isAfterLast())
		{
			String field = cursor.readString("filter");
			// Drops any ":lang" suffix, so "brands-name:it" and "brands-name" both reach the
			// "brands-name" case; other prefixes are ignored.
			String foreignTable = field.substring(0, !field.contains(":") ? field.length() : field.indexOf(":"));
			switch (foreignTable)
			{
				case "collections-name":
					collectionName = cursor.readString("value1");
					break;

				case "categories-name":
					catName = cursor.readString("value1");
					break;

				case "brands-name":
					brandName = cursor.readString("value1");
					break;

				case "subcategories-name":
					subcatName = cursor.readString("value1");
					break;
			}
			cursor.moveToNext();
		}
		cursor.close();

		// Titles are the filter_by string, a space and the name, used as the tag title and input
		// label.
		String catGroupName = getString(R.string.filter_by) + " " + catName;
		String subCatGroupName = getString(R.string.filter_by) + " " + subcatName;
		String collectionGroupName = getString(R.string.filter_by) + " " + collectionName;
		String brandGroupName = getString(R.string.filter_by) + " " + brandName;

		tags = new ArrayList<>();

		// Each entry points to a string array of name, title and optional footer, or to a single
		// string; an entry with no resource id is skipped and takes no tag id.
		TypedArray a = resources.obtainTypedArray(R.array.catalogueFilters);
		final int n = a.length();
		ArrayList<String[]> tagResArray = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
		{
			int resId = a.getResourceId(i, 0);
			if (resId <= 0)
				continue;

			try
			{
				// If the resource is not an array the catch adds it as a one-element entry.
				String[] tag = resources.getStringArray(resId);
				if (tag.length == 0)
					tag = new String[] {resources.getString(resId)};
				tagResArray.add(tag);
			}
			catch (Exception ex)
			{
				tagResArray.add(new String[] {resources.getString(resId)});
			}
		}
		a.recycle();

		// idx is the tag id and advances even for the skipped tag 17, so with navigateType 1 the
		// favourites entry still gets id 18.
		int idx = 0;
		StyleConfig styleConfig;
		for (String[] tagRes : tagResArray)
		{
			if (idx == 17 && navigateType != 0) // Categories group
			{
				idx++;
				continue;
			}
			// Two-element entries get an empty footer; three-element entries carry a footer, which
			// labels filterTo in showTagInput.
			if (tagRes.length == 2)
			{
				// Post-increment means idx - 1 is the id of the entry being built.
				switch (idx++)
				{
					case 12: // Catalogue category; this filter has a title which differs from the tag name.
						styleConfig = new StyleConfig(idx - 1, catName, catGroupName, "");
						break;

					case 13: // Catalogue subcategory; this filter has a title which differs from the tag name.
						styleConfig = new StyleConfig(idx - 1, subcatName, subCatGroupName, "");
						break;

					case 14: // Catalogue brand; this filter has a title which differs from the tag name.
						styleConfig = new StyleConfig(idx - 1, brandName, brandGroupName, "");
						break;

					case 15: // Catalogue collection; this filter has a title which differs from the tag name.
						styleConfig = new StyleConfig(idx - 1, collectionName, collectionGroupName, "");
						break;

					default:
						styleConfig = new StyleConfig(idx - 1, tagRes[0], tagRes[1], "");
						break;
				}
			}
			else
			{
				styleConfig = new StyleConfig(idx++, tagRes[0], tagRes[1], tagRes[2]);
			}

			// Without saved filters every tag starts unchecked.
			if (filters != null)
			{
				switch (styleConfig.id)
				{
					case 0:
						styleConfig.enabled = filters.isCodeFiltered();
						break;
					case 1:
						styleConfig.enabled = filters.isNameFiltered();
						break;
					case 2:
						styleConfig.enabled = filters.isDetailFiltered();
						break;
					case 3:
						styleConfig.enabled = filters.isTextAvailableFiltered();
						break;
					case 4:
						styleConfig.enabled = filters.isNotesFiltered();
						break;
					case 5:
						styleConfig.enabled = filters.isStockFiltered();
						break;
					case 6:
						styleConfig.enabled = filters.isStockMinFiltered();
						break;
					case 7:
						styleConfig.enabled = filters.isPriceFiltered();
						break;
					case 8:
						styleConfig.enabled = filters.isUnitsFiltered();
						break;
					case 9:
						styleConfig.enabled = filters.isDateAvailableFiltered();
						break;
					case 10:
						styleConfig.enabled = filters.isDateCreatedFiltered();
						break;
					case 11:
						styleConfig.enabled = filters.isDateOrderedFiltered();
						break;
					case 12:
						styleConfig.enabled = filters.isCategoryFiltered();
						break;
					case 13:
						styleConfig.enabled = filters.isSubcategoryFiltered();
						break;
					case 14:
						styleConfig.enabled = filters.isBrandFiltered();
						break;
					case 15:
						styleConfig.enabled = filters.isCollectionFiltered();
						break;
					case 16:
						styleConfig.enabled = filters.isCustomerProductFiltered();
						break;
					case 17:
						styleConfig.enabled = filters.isGroupCategoryFiltered();
						break;
					case 18:
						styleConfig.enabled = filters.isFavoritesFiltered();
						break;
				}
			}

			styleConfig.maxValue = DisplayUtils.dpToPx(requireActivity(), 2.0F);
			tags.add(styleConfig);
		}
	}
	
	/**
	 * Click handler for filterFrom and filterTo: dates (9 to 11) open a date picker, tags 12 to 15
	 * and 17 open a selection list, and any other tag opens the number picker labelled with units
	 * or currency.
	 */
	private void openTagPicker(View view)
	{
		Class<? extends RecyclerListAdapter> listAdapter = null;
		String value = "";
		int iconId = R.drawable.ic_layers_black_24dp;
		boolean dateInput = false;
		long time = 0;
		
		switch(tagView.getTagSelected())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			case 5:
			case 6:
			case 8:
				value = getString(R.string.abb_units);
				break;
			case 7:
				value = AppUtils.settings.currency;
				break;
			case 9:
				dateInput = true;
				time = filters.getDateAvailable();
				break;
			case 10:
				dateInput = true;
				time = filters.getDateCreated();
				break;
			case 11:
				dateInput = true;
				time = filters.getDateOrdered();
				break;
			case 12: // Categories
				listAdapter = CategoriesListAdapter.class;
				break;
			case 13: // Subcategories
				listAdapter = SubcategoriesListAdapter.class;
				break;
			case 14: // Brands
				listAdapter = BrandsListAdapter.class;
				iconId = R.drawable.ic_widgets_black_24dp;
				break;
			case 15: // Collections
				listAdapter = CollectionsListAdapter.class;
				iconId = R.drawable.ic_book_multiple_black_24dp;
				break;
			case 16:
				break;
			case 17: // Categories groups
				listAdapter = CategoryGroupsListAdapter.class;
				iconId = R.drawable.ic_book_multiple_black_24dp;
				break;
			case 18:
				break;
		}
		
		if (dateInput)
		{
			Calendar c = Calendar.getInstance();
			// A stored time of 0 means no date, so the picker opens on today.
			if (time != 0)
				c.setTimeInMillis(time);
			if (getFragmentManager() != null)
			{
				// The selected tag id is the dialog id.
				CalendarDatePickerDialog.newInstance(this, tagView.getTagSelected(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
						  .show(getFragmentManager(), "CalendarDatePickerDialog");
			}
		}
		else if (listAdapter != null)
		{
			Bundle args = new Bundle();
			args.putLong("dealerId", dealerId);
			// Only the click path sends filterEmpty and narrows subcategories to the chosen
			// category.
			args.putBoolean("filterEmpty", true);

			if (listAdapter == SubcategoriesListAdapter.class && filters.isCategoryFiltered())
				args.putLong("categoryId", filters.getCategory());

			SelectionDialogFragment listDialog = SelectionDialogFragment.newInstance(listAdapter, iconId, args, false, 4);
			listDialog.show(getChildFragmentManager(), "RecyclerListDialogFragment");
		}
		else
		{
			new MaterialPickerBuilder()
					  .setFragmentManager(getFragmentManager())
					  .setStyleResId(R.style.MaterialPickersDialogFragment)
					  .setDecimalVisibility(4)
					  .setPlusMinusVisibility(0)
					  .setTargetFragment(this)
					  .setReference(view.getId())
					  .setLabelText(value)
					  .show();
		}
	}

	/**
	 * Same tag mapping as openTagPicker, but without filterEmpty or category narrowing, and any
	 * tag without a list, including text and numeric ones, opens a date picker; returning true
	 * consumes the long press.
	 */
	private boolean onTagLongClick(View view)
	{
		Class<? extends RecyclerListAdapter> listAdapter = null;
		int iconId = R.drawable.ic_layers_black_24dp;
		long time = 0;
		
		switch(tagView.getTagSelected())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				break;
			case 9:
				time = filters.getDateAvailable();
				break;
			case 10:
				time = filters.getDateCreated();
				break;
			case 11:
				time = filters.getDateOrdered();
				break;
			case 12:
				listAdapter = CategoriesListAdapter.class;
				break;
			case 13:
				listAdapter = SubcategoriesListAdapter.class;
				break;
			case 14:
				listAdapter = BrandsListAdapter.class;
				iconId = R.drawable.ic_widgets_black_24dp;
				break;
			case 15:
				listAdapter = CollectionsListAdapter.class;
				iconId = R.drawable.ic_book_multiple_black_24dp;
				break;
			case 16:
				break;
			case 17:
				listAdapter = CategoryGroupsListAdapter.class;
				iconId = R.drawable.ic_book_multiple_black_24dp;
				break;
			case 18:
				break;
		}
		
		if (listAdapter != null)
		{
			Bundle extras = new Bundle();
			extras.putLong("dealerId", dealerId);
			SelectionDialogFragment listDialog = SelectionDialogFragment.newInstance(listAdapter, iconId, extras, false, 4);
			listDialog.show(getChildFragmentManager(), "RecyclerListDialogFragment");
		}
		else
		{
			Calendar c = Calendar.getInstance();
			if (time != 0)
				c.setTimeInMillis(time);
			if (getFragmentManager() != null)
			{
				CalendarDatePickerDialog.newInstance(this, tagView.getTagSelected(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
						  .show(getFragmentManager(), "CalendarDatePickerDialog");
			}
		}

		return true;
	}
	
	/**
	 * Hides the keyboard and the input panel and shows the hint, so no tag input stays open.
	 */
	private void showResults()
	{
		// If input method is active (ie: keyboard) hide it
		InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive())
			imm.hideSoftInputFromWindow(tagView.getWindowToken(), 0);

		filterInputLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the input fields from the current filter values; the fields that stay visible depend
	 * on which of text, from and to remain non-null after the switch.
	 */
	private void showTagInput(StyleConfig styleConfig)
	{
		String text = null;
		String from = null, to = null;
		FragmentActivity activity = getActivity();
		// The list id or date picked for another tag must not carry over to this one.
		filterFrom.setTag(null);

		switch (styleConfig.id)
		{
			// Text tags show only filterText, ranges show from and to, and dates and lists show
			// only filterFrom.
			case 0:
				text = filters.getCode();
				break;
			case 1:
				text = filters.getName();
				break;
			case 2:
				text = filters.getDetail();
				break;
			case 3:
				text = filters.getTextAvailable();
				break;
			case 4:
				text = filters.getNotes();
				break;
			case 5:
				from = filters.getStockFromString();
				to = filters.getStockToString();
				break;
			case 6:
				from = filters.getStockMinFromString();
				to = filters.getStockMinToString();
				break;
			case 7:
				from = filters.getPriceFromString();
				to = filters.getPriceToString();
				break;
			case 8:
				from = filters.getUnitsFromString();
				to = filters.getUnitsToString();
				break;
			case 9:
				from = filters.getDateAvailableString();
				break;
			case 10:
				from = filters.getDateCreatedString();
				break;
			case 11:
				from = filters.getDateOrderedString();
				break;
			case 12:
				from = filters.getCategoryString();
				break;
			case 13:
				from = filters.getSubcategoryString();
				break;
			case 14:
				from = filters.getBrandString();
				break;
			case 15:
				from = filters.getCollectionString();
				break;
			// Customer-product and favourites are toggles with no input, so they are applied at
			// once.
			case 16:
				applyTagValue(styleConfig.id, false);
				return;
			case 17:
				from = filters.getGroupCategoryString();
				break;
			case 18:
				applyTagValue(styleConfig.id, false);
				return;
		}

		if (text != null)
		{
			filterText.setFloatingLabelText(styleConfig.title);
			filterText.setHint(styleConfig.title);
			filterText.setText(text);
			filterText.setVisibility(View.VISIBLE);
			filterText.requestFocus();

			if (activity != null)
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(filterText, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		else
		{
			filterText.setVisibility(View.GONE);
		}

		if (from != null)
		{
			filterFrom.setFloatingLabelText(styleConfig.title);
			filterFrom.setHint(styleConfig.title);
			filterFrom.setText(from);
			filterFrom.setVisibility(View.VISIBLE);
			filterFrom.requestFocus();

			if (activity != null)
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(filterText, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		else
		{
			filterFrom.setVisibility(View.GONE);
		}
		
		if (to != null)
		{
			// The "to" field is labelled with the tag's footer rather than its title.
			filterTo.setFloatingLabelText(styleConfig.footer);
			filterTo.setHint(styleConfig.footer);
			filterTo.setText(to);
			filterTo.setVisibility(View.VISIBLE);
		}
		else
		{
			filterTo.setVisibility(View.GONE);
		}

		infoLayout.setVisibility(View.GONE);
		filterInputLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies the open inputs into filters for one tag, or clears that tag's filter when clear is
	 * true, then closes the input panel and sets the tag's check mark from the outcome.
	 */
	private void applyTagValue(int tag, boolean clear)
	{
		boolean result = false; // Tag applied?
		Long filterId = 0L;
		String filterText = "", from = "", to = "";

		// With clear set, filterId stays 0L rather than null, so a deleted date or list tag passes
		// the guard below and reaches the clearing branch.
		if (!clear)
		{
			filterText = this.filterText.getText() != null ? this.filterText.getText().toString() : "";
			from = this.filterFrom.getText() != null ? this.filterFrom.getText().toString() : "";
			to = this.filterTo.getText() != null ? this.filterTo.getText().toString() : "";
			// The cast holds because onItemClick and onDateSet both store a Long.
			filterId = (Long) filterFrom.getTag();
		}

		// A date or list tag that was not picked again since its input opened keeps its filter.
		if (filterId == null && tag >= 9 && tag <= 17 && tag != 16)
		{
			showResults();
			return;
		}

		switch(tag)
		{
			case 0:
				filters.setCodeFilter(filterText);
				result = filters.isCodeFiltered();
				break;

			case 1:
				filters.setNameFilter(filterText);
				result = filters.isNameFiltered();
				break;

			case 2:
				filters.setDetailFilter(filterText);
				result = filters.isDetailFiltered();
				break;

			case 3:
				filters.setTextAvailableFilter(filterText);
				result = filters.isTextAvailableFiltered();
				break;

			case 4:
				filters.setNotesFilter(filterText);
				result = filters.isNotesFiltered();
				break;

			case 5:
				// Both ends empty clears the range; one end is enough to set it, for example from
				// "5" with an empty "to".
				if ((from != null && from.length() > 0) || (to != null && to.length() > 0))
					filters.setStockFilter(from, to);
				else
					filters.clearStockFilter();
				result = filters.isStockFiltered();
				break;

			case 6:
				if ((from != null && from.length() > 0) || (to != null && to.length() > 0))
					filters.setStockMinFilter(from, to);
				else
					filters.clearStockMinFilter();
				result = filters.isStockMinFiltered();
				break;

			case 7:
				if ((from != null && from.length() > 0) || (to != null && to.length() > 0))
					filters.setPriceFilter(from, to);
				else
					filters.clearPriceFilter();
				result = filters.isPriceFiltered();
				break;

			case 8:
				if ((from != null && from.length() > 0) || (to != null && to.length() > 0))
					filters.setUnitsFilter(from, to);
				else
					filters.clearUnitsFilter();
				result = filters.isUnitsFiltered();
				break;

			case 9:
				// Date tags use filterFrom's tag as epoch milliseconds, and 0 clears them.
				if (filterId != null && filterId > 0)
					filters.setDateAvailableFilter(filterId);
				else
					filters.clearDateAvailableFilter();
				result = filters.isDateAvailableFiltered();
				break;

			case 10:
				if (filterId != null && filterId > 0)
					filters.setDateCreatedFilter(filterId);
				else
					filters.clearDateCreatedFilter();
				result = filters.isDateCreatedFiltered();
				break;

			case 11:
				if (filterId != null && filterId > 0)
					filters.setDateOrderedFilter(filterId);
				else
					filters.clearDateOrderedFilter();
				result = filters.isDateOrderedFiltered();
				break;

			case 12:
				// List tags store the picked item id; 0 or less clears the filter.
				if (filterId != null && filterId > 0)
					filters.setCategoryFilter(filterId);
				else
					filters.clearCategoryFilter();
				result = filters.isCategoryFiltered();
				break;

			case 13:
				if (filterId != null && filterId > 0)
					filters.setSubcategoryFilter(filterId);
				else
					filters.clearSubcategoryFilter();
				result = filters.isSubcategoryFiltered();
				break;

			case 14: // Brands
				if (filterId != null && filterId > 0)
					filters.setBrandFilter(filterId);
				else
					filters.clearBrandFilter();
				result = filters.isBrandFiltered();
				break;

			case 15: // Collections
				if (filterId != null && filterId > 0)
					filters.setCollectionFilter(filterId);
				else
					filters.clearCollectionFilter();
				result = filters.isCollectionFiltered();
				break;

			case 16:
				// Deleting forces the toggle off; a plain apply flips the current value, and the
				// tag is then deselected since there is no input to show.
				if (clear)
					filters.setCustomerProductFilter(false);
				else
					filters.setCustomerProductFilter(!filters.isCustomerProductFiltered());
				tagView.removeSelectedTag();
				result = filters.isCustomerProductFiltered();
				break;

			case 17: // Category groups
				if (filterId != null && filterId > 0)
					filters.setGroupCategoryFilter(filterId);
				else
					filters.clearGroupCategoryFilter();
				result = filters.isGroupCategoryFiltered();

				break;
			case 18:
				if (clear)
					filters.setFavoritesFilter(false);
				else
					filters.setFavoritesFilter(!filters.isFavoritesFiltered());
				tagView.removeSelectedTag();
				result = filters.isFavoritesFiltered();
				break;

			default:
				break;
		}

		// Every path through the switch ends here, so the check mark always matches the outcome.
		showResults();
		tagView.setTagChecked(tag, result);
	}
	
	@Override
	public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selected)
	{
		// The name is shown, and the id rides on the view tag for applyTagValue to read.
		filterFrom.setText(selected.getName());
		filterFrom.setTag(Long.valueOf(selected.getId()));
	}
	
	@Override
	public void onDateSet(CalendarDatePickerDialog dialog, int dialogId, int year, int monthOfYear, int dayOfMonth)
	{
		// set() changes only the date fields, so the stored millis keep the current time of day,
		// and the month is zero-based as Calendar expects.
		Calendar c = Calendar.getInstance();
		c.set(year, monthOfYear, dayOfMonth);
		// The shown text is built from epoch seconds, while the tag keeps milliseconds for the
		// filter.
		filterFrom.setText(AppUtils.formatDate(AppUtils.toEpochSeconds(c.getTimeInMillis()), 1));
		filterFrom.setTag(c.getTimeInMillis());
	}
	
	@Override
	public void onDialogNumberSet(int id, int reference, double number, boolean isCancelled, double decimal, boolean isCalculator)
	{
		// The value written is the decimal argument; any id other than filterFrom's goes to
		// filterTo.
		if (id == filterFrom.getId())
			filterFrom.setText(String.valueOf(decimal));
		else
			filterTo.setText(String.valueOf(decimal));
	}
	
	/**
	 * Checked-item and long-press list callbacks are not used by this panel.
	 */
	@Override
	public void onItemsChecked(RecyclerListAdapter adapter, long[] checkedIds)
	{
	
	}
	
	@Override
	public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selected)
	{
		
	}

}
