/*
 * Shows a fixed list of names, each paired with an image resource, as tinted rows in a
 * RecyclerView. Data comes either from two array resources or from two arrays passed in. The names
 * array sets the item count, and each bound row reads the image at the same index. Row clicks go
 * through the listener handed to each holder when it is created, so setListener should run before
 * rows are laid out.
 */
package com.brinerex.sellforge.adapters_ok;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters_ok.viewholders.ArrayViewHolder;
import com.brinerex.sellforge.utils.AppUtils;

public class ArrayRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ColorStateList availableTint;
    /**
     * Resource ids read in order from the image array; an entry that is not a resource reference
     * becomes 0.
     */
    private final int[] imageResIds;
    private final String[] names;

    private OnArrayRecyclerAdapterListener listener;

    public ArrayRecyclerAdapter(Context context, @ArrayRes int imagesArrayResId, @ArrayRes int namesArrayResId) {
        setHasStableIds(true);
        this.context = context;
        availableTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);
        names = context.getResources().getStringArray(namesArrayResId);
        final TypedArray typedArray = context.getResources().obtainTypedArray(imagesArrayResId);
        final int length = typedArray.length();
        imageResIds = new int[length];
        for (int i = 0; i < length; ++i) {
            imageResIds[i] = typedArray.getResourceId(i, 0);
        }
        // Recycling once the ids are copied out lets the framework reuse the typed array.
        typedArray.recycle();
    }

    public ArrayRecyclerAdapter(Context context, int[] imageResIds, String[] names) {
        setHasStableIds(true);
        this.context = context;
        availableTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);
        this.names = names;
        this.imageResIds = imageResIds;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, which holds because rows are only replaced in
        // place, never added or removed.
        return position;
    }

    public String getItem(int position) {
        // Positions past the end yield an empty string rather than throwing.
        return position < names.length ? names[position] : "";
    }

    @Override
    public int getItemCount() {
        return names != null ? names.length : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ArrayViewHolder arrayHolder = (ArrayViewHolder) holder;
        // Expects imageResIds to be at least as long as names, since the count comes from names.
        AppUtils.setTintedImage(context, arrayHolder.image, imageResIds[position], availableTint);
        arrayHolder.name.setText(names[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArrayViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_array, parent, false), listener);
    }

    public void setListener(OnArrayRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    public void updateItem(int position, String name) {
        // The name is replaced only inside the array bounds, but the row is refreshed either way.
        if (position < names.length) {
            names[position] = name;
        }
        notifyItemChanged(position);
    }

    public interface OnArrayRecyclerAdapterListener {
        void onItemClick(int position);
    }
}
