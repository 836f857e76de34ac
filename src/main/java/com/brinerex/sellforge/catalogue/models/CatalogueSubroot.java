/*
 * Wraps a second-level catalogue group for binding, with type code 3, its name as the only field,
 * and the parent root's id. Its image path is the config's subgroup image path plus the id and
 * .jpg.
 */
package com.brinerex.sellforge.catalogue.models;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;

public class CatalogueSubroot extends CatalogueItem {

    private OrderEntry  orderEntry;
    private long        rootId;

    public CatalogueSubroot(CatalogueHelper.SubrootItem subrootItem, OrderEntry orderEntry) {
        super(subrootItem.id, 3);
        this.orderEntry = orderEntry;
        this.rootId = subrootItem.rootId;
        setFields(new String[] { subrootItem.name });
    }

    @Bindable
    @Override
    public CatalogueConfigEntry getConfig() {
        return orderEntry.getConfig();
    }

    @Bindable
    @Override
    public String getImageUrl() {
        return getConfig().getSubgroupImagePath() + "/" + getId() + ".jpg";
    }

    @Bindable
    public String getName() {
        // Blanked under the same rule as the root: the image file exists and the shared
        // showRootName setting is off.
        return new File(getImageUrl()).exists() && !AppUtils.settings.showRootName ? "" : getField(0);
    }

    @Bindable
    public long getRootId() {
        // Parent root id, copied from the subroot item at construction.
        return rootId;
    }

}
