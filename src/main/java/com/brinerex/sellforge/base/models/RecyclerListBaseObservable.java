/*
 * Base for list entries that carry an id and a display name, which default to 0 and an empty
 * string. Only subclasses can set them, and a subclass may override getName.
 */
package com.brinerex.sellforge.base.models;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public abstract class RecyclerListBaseObservable extends BaseObservable {
    private long    mId = 0L;
    private String  mName = "";

    @Bindable
    public long getId() { return mId; }

    @Bindable
    public String getName() { return mName; }

    protected void setId(long value) { mId = value; }

    protected void setName(String value) { mName = value; }
}
