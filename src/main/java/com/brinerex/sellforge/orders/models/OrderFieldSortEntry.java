/*
 * Holds a list entry's id and display name together with a field name string, which data binding
 * reads through a bindable getter.
 */
package com.brinerex.sellforge.orders.models;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

public class OrderFieldSortEntry extends RecyclerListBaseObservable {
    private String mFieldName;

    public OrderFieldSortEntry(long id, String name, String fieldName) {
        setId(id);
        setName(name);

        mFieldName = fieldName;
    }

    @Bindable
    public String getFieldName() {
        return mFieldName;
    }
}
