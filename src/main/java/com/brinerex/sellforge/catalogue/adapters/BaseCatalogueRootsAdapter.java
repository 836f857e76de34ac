/*
 * Feeds an expandable list in which each group is a root entry and its children are that root's
 * subentries, each row showing a colour strip, name, pluralised product count and thumbnail.
 * setData copies the roots in map order, buckets the subentries into one child list per root, and
 * picks the dealer's image folders for the search type. Row views look for a full image, then one
 * under thumbs, and fall back to a tinted placeholder icon. setImageLoader and setCurrentRoot need
 * to be called before rows are drawn: rows with an image file use the loader, and every group row
 * compares against the current root.
 */
package com.brinerex.sellforge.catalogue.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.CatalogueFormatter;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * ExpandableListView adapter
 */
public class BaseCatalogueRootsAdapter extends BaseExpandableListAdapter {
    /**
     * Square thumbnail edge in pixels, taken from the list item height and used as both width and
     * height for every load.
     */
    private final int thumbnailSize;
    private final ArrayList<CatalogueFormatter.BasicSwatchSource> roots = new ArrayList<>();
    /**
     * After setData this holds one child list per root at the same index, possibly empty; before
     * that, or when no subentries were given, it is empty and the child lookups below fall back to
     * null, -1 or zero.
     */
    private final ArrayList<ArrayList<CatalogueFormatter.CatalogueSubitem>> subroots = new ArrayList<>();
    private final VectorDrawableCompat placeholderIcon;
    /**
     * Both folders start empty and are rebuilt in setData; their paths also key the row colours.
     */
    private String categoryImagesPath = "";
    private String subcategoryImagesPath = "";
    private ImageResizer imageLoader;
    /**
     * Root whose group row is highlighted; getGroupView reads its id for every group row.
     */
    private CatalogueFormatter.BasicSwatchSource currentRoot;

    public BaseCatalogueRootsAdapter(Context context) {
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.listviewitem_height);
        placeholderIcon = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(),
                R.drawable.ic_layers_black_24dp, R.color.material_colorControlNormal);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return subroots.size() == 0 ? null : subroots.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return subroots.size() == 0 ? -1 : subroots.get(groupPosition).get(childPosition).id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        CatalogueFormatter.CatalogueSubitem item = subroots.get(groupPosition).get(childPosition);
        // The colour is keyed on the parent root's image path, not the child's own, so all
        // children of one root share a tint, computed with getSubColorForName rather than the
        // getColorForName used for group rows.
        int colorResult = AppUtils.getSubColorForName(categoryImagesPath + "/" + item.parentId + ".jpg");

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_catalogue_roots_subroot, null);

            holder = new ViewHolder();
            holder.colorView = convertView.findViewById(R.id.color);
            holder.imageView = convertView.findViewById(R.id.image);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.productCountView = convertView.findViewById(R.id.productCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.colorView.setBackgroundColor(colorResult);
        holder.nameView.setText(item.name);
        Resources resources = parent.getContext().getResources();
        holder.productCountView.setText(resources
                .getQuantityString(R.plurals.products, item.bodyCount, item.bodyCount));

        File file = new File(subcategoryImagesPath + "/" + item.id + ".jpg");
        if (file.exists()) {
            imageLoader.loadImage(file, thumbnailSize, thumbnailSize, false, holder.imageView, false, 0);
        } else {
            file = new File(subcategoryImagesPath + "/thumbs/" + item.id + ".jpg");
            if (file.exists()) {
                imageLoader.loadImage(file, thumbnailSize, thumbnailSize, false, holder.imageView, false, 0);
            } else {
                // When neither file exists, any pending load for this recycled view is cancelled
                // before the placeholder is set.
                ImageWorker.cancelWork(holder.imageView);
                holder.imageView.setImageDrawable(placeholderIcon);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return subroots.size() == 0 ? 0 : subroots.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return roots.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return roots.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return roots.get(groupPosition).id;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CatalogueFormatter.BasicSwatchSource item = roots.get(groupPosition);
        int colorResult = AppUtils.getColorForName(categoryImagesPath + "/" + item.id + ".jpg");

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_catalogue_roots_root, parent, false);

            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.root);
            holder.colorView = convertView.findViewById(R.id.color);
            holder.imageView = convertView.findViewById(R.id.image);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.productCountView = convertView.findViewById(R.id.productCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still carry the highlight from another root, so the else branch
        // clears it explicitly.
        if (currentRoot.id == item.id) {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
                    R.color.material_colorPrimaryDisabled));
        } else {
            holder.rootView.setBackgroundDrawable(null);
        }

        holder.colorView.setBackgroundColor(colorResult);
        holder.nameView.setText(item.name);
        holder.productCountView
                .setText(parent.getContext().getResources().getQuantityString(
                        R.plurals.products, item.bodyCount, item.bodyCount));

        File file = new File(categoryImagesPath + "/" + item.id + ".jpg");
        if (file.exists()) {
            imageLoader.loadImage(file, thumbnailSize, thumbnailSize, false, holder.imageView, false, 0);
        } else {
            file = new File(categoryImagesPath + "/thumbs/" + item.id + ".jpg");
            if (file.exists()) {
                imageLoader.loadImage(file, thumbnailSize, thumbnailSize, false, holder.imageView, false, 0);
            } else {
                ImageWorker.cancelWork(holder.imageView);
                holder.imageView.setImageDrawable(placeholderIcon);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are root ids and child ids are subentry ids, as returned by getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCurrentRoot(CatalogueFormatter.BasicSwatchSource currentRoot) {
        this.currentRoot = currentRoot;
    }

    public void setData(int searchType, LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> roots,
                        LinkedHashMap<String, CatalogueFormatter.CatalogueSubitem> subroots, long dealerId) {
        // Group order follows the map's insertion order, and the subroot groups are then matched to
        // the roots by parent id, so a root without subroots gets an empty group.
        this.roots.clear();
        // A null map leaves no roots, which also leaves no child lists, since the matching pass
        // below builds one list per root.
        if (roots != null)
            this.roots.addAll(roots.values());
        this.subroots.clear();
        if (subroots != null) {
            long currentRootId = -1;
            ArrayList<CatalogueFormatter.CatalogueSubitem> currentList = null;
            // Subroots arrive ordered by root; start a new group whenever the root id changes
            for (CatalogueFormatter.CatalogueSubitem item : subroots.values()) {
                // A change of parent id closes the current bucket; a parent id that shows up again
                // later starts a second bucket, which the matching pass below joins back together.
                if (item.parentId != currentRootId) {
                    if (currentList != null)
                        this.subroots.add(currentList);

                    currentList = new ArrayList<>();

                    currentRootId = item.parentId;
                }

                if (currentList != null) {
                    currentList.add(item);
                }
            }

            // Adds the last group, if any.
            if (currentList != null)
                this.subroots.add(currentList);

            // Lines the groups up with the roots by parent id, so group i always belongs to root i.
            ArrayList<ArrayList<CatalogueFormatter.CatalogueSubitem>> groups = new ArrayList<>(this.subroots);
            this.subroots.clear();
            for (CatalogueFormatter.BasicSwatchSource root : this.roots) {
                ArrayList<CatalogueFormatter.CatalogueSubitem> match = new ArrayList<>();
                // Each bucket holds at least one entry, since one is only created for an item.
                // Every bucket whose first entry names this root is appended in order; buckets
                // naming no root are dropped, and a root with none gets an empty list. Example:
                // roots 5 and 7 with entries of parents 7, 7, 9 give an empty list for 5 and both
                // entries for 7.
                for (ArrayList<CatalogueFormatter.CatalogueSubitem> group : groups) {
                    if (group.get(0).parentId == root.id)
                        match.addAll(group);
                }
                this.subroots.add(match);
            }
        }
        // Type 0 uses the categories and subcategories folders, 1 brands and 2 collections; types
        // 1 and 2 leave the subentry folder as it was, and any other value keeps both previous
        // folders.
        switch (searchType) {
            case 0:
                categoryImagesPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/categories/images_main";
                subcategoryImagesPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/subcategories/images_main";
            break;
            case 1:
                categoryImagesPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/brands/images_main";
            break;
            case 2:
                categoryImagesPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/collections/images_main";
            break;
        }
        // The %ID% marker becomes the dealer id, so dealer 42 with type 1 yields the datasource
        // path followed by /dealers/42/brands/images_main.
        categoryImagesPath = categoryImagesPath.replace("%ID%", String.valueOf(dealerId));
        subcategoryImagesPath = subcategoryImagesPath.replace("%ID%", String.valueOf(dealerId));

        // The refresh comes only after both the data and the image folders are in place, since
        // drawing a row reads both.
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageResizer imageLoader) {
        this.imageLoader = imageLoader;
    }

    private static class ViewHolder {
        /**
         * Only group rows set rootView; child rows leave it null.
         */
        public View rootView;
        public View colorView;
        public ImageView imageView;
        public TextView nameView;
        public TextView productCountView;
    }
}
