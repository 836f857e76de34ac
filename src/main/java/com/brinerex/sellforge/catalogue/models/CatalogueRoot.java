/*
 * Wraps a top-level catalogue group for binding, with type code 2 and the group name as its only
 * field. Its image path is the config's group image path plus the id and .jpg, so id 7 gives
 * ".../7.jpg".
 */
package com.brinerex.sellforge.catalogue.models;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;

public class CatalogueRoot extends CatalogueItem {

    private OrderEntry   orderEntry;


    public CatalogueRoot(CatalogueHelper.RootItem rootItem, OrderEntry orderEntry) {
        super(rootItem.id, 2);
        this.orderEntry = orderEntry;

        setFields(new String[] { rootItem.name });
    }

    @Bindable
    @Override
    public CatalogueConfigEntry getConfig() {
        return orderEntry.getConfig();
    }

    @Bindable
    @Override
    public String getImageUrl() {
        return getConfig().getGroupImagePath() + "/" + getId() + ".jpg";
    }

    @Bindable
    public String getName() {
        // The name is blanked when the image file exists on disk and the showRootName setting is
        // off; otherwise the stored name is returned.
        return new File(getImageUrl()).exists() && !AppUtils.settings.showRootName ? "" : getField(0);
    }

}
