package com.brinerex.sellforge.catalogue.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.catalogue.models.FavoriteEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * The favourite products of a dealer (products.is_favorite = 1) for the catalogue's favourites
 * panel; the loader arguments carry the dealerId.
 */
public class FavoritesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "FavoritesListAdapter";

    public FavoritesListAdapter(FlexibleSelector manager,
                                ImageResizer imageSource,
                                RecyclerListListeners.SimpleItemListener listener,
                                int layoutId) {
        // TAG doubles as the name handed to the base list adapter.
        super(TAG, FavoriteEntry.class, manager, imageSource, listener, layoutId);
    }

    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildFavoriteProductsQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildFavoriteProductsCountQuery(args);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.list_catalogue_favorites;
    }

    @Override
    public String getParam() {
        // This is the key under which the arguments carry the dealer. The query builders read the
        // same Bundle.
        return "dealerId";
    }
}
