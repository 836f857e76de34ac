/*
 * Wraps one datasource row for a data-bound list item. The constructor reads the row's columns
 * from the NamedCursor into final fields, and the getters expose them, with a few values worked
 * out at read time. Order counts are queried from the datasource's own database on each call to
 * getOpened or getPending. The last-download color is recomputed against the current clock on each
 * call. The two click handlers post a DatasourceEntryEvent carrying this entry and the clicked
 * view on the shared client.
 */
package com.brinerex.sellforge.main.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.main.events.DatasourceEntryEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.Calendar;

public class DatasourceEntry extends RecyclerListBaseObservable
{

    /**
     * Connection, licence and decimal-place settings copied from the row; being final, they only
     * reflect the row as it was when the entry was built.
     */
    private final String mServer, mServerInLan, mUser, mPassword, mLicence;
    private final String mName, mUserName;
    private final int mDecTotal, mDecLine, mDecUnit, mDecDisc, mDecTax, mDecMeasure, mAutoDownload, mLastDownloadValue;
    private final String mLastDownload;
    private final boolean mUseInLan;
    private final String mImagePath;
    private final VectorDrawableCompat mPlaceholder;


    /**
     * The name goes both to setName in the base class and to mName, which the overriding getName
     * returns.
     */
    public DatasourceEntry(NamedCursor c)
    {
        Context context = AppGlobal.getAppContext();
        setId(c.readLong("id"));
        setName(c.readString("name"));
        mName = c.readString("name");
        mServer = c.readString("server");
        mServerInLan = c.readString("server_in_lan");
        mUseInLan = c.readBoolean("use_server_in_lan");
        mUser = c.readString("user");
        mPassword = c.readString("password");
        mUserName = c.readString("username");
        mLicence = c.readString("licence");
        mDecTotal = c.readInt("numdec_total");
        mDecLine = c.readInt("numdec_line");
        mDecUnit = c.readInt("numdec_unit");
        mDecDisc = c.readInt("numdec_disc");
        mDecTax = c.readInt("numdec_tax");
        mDecMeasure = c.readInt("numdec_measure");
        mAutoDownload = c.readInt("auto_download");
        // The label is built once here from the stored date_lastdownload value, with never_updated
        // passed to formatLastUpdate as its fallback text; the raw value is also kept for the
        // color calculation.
        mLastDownload = context.getString(R.string.last_update).concat(" ")
                .concat(AppUtils.formatLastUpdate(c.readInt("date_lastdownload"), R.string.never_updated));
        mLastDownloadValue = c.readInt("date_lastdownload");
        // Logo images for this datasource are looked up under its datasource path in a custom
        // folder; getImageUrl appends logo.jpg to this.
        mImagePath = AppUtils.getDatasourcePath(getId()) + "/custom";
        mPlaceholder = VectorDrawableCompat.create(
                context.getResources(),
                R.drawable.ic_no_image_white_24dp,
                null
        );
    }

    /**
     * A datasource whose user is null or empty counts as a demo one.
     */
    @Bindable
    public boolean isDemoDatasource()
    {
        return TextUtils.isEmpty(mUser);
    }


    /**
     * Counts orders_header rows with status 0 in this datasource's database, running the query on
     * every binding read; returns "0" when no database helper exists for the id.
     */
    @Bindable
    public String getOpened()
    {
        DatabaseHelper db = DatabaseHelper.getInstance(getId());
        if (db != null)
        {
            return db.selectString("orders_header", "COUNT(*)", "status", 0, "0");
        }
        return "0";
    }

    /**
     * Same count as getOpened but for rows with status 1.
     */
    @Bindable
    public String getPending()
    {
        DatabaseHelper db = DatabaseHelper.getInstance(getId());
        if (db != null)
        {
            return db.selectString("orders_header", "COUNT(*)", "status", 1, "0");
        }
        return "0";
    }

    @Bindable
    @Override
    public String getName()
    {
        return mName;
    }

    /**
     * Shows the id and the user name, e.g. id 5 gives "5 - " followed by the user name.
     */
    @Bindable
    public String getUser()
    {
        return (getId() + " - " + mUserName);
    }

    @Bindable
    public String getLastDownload()
    {
        return mLastDownload;
    }

    @Bindable
    public int getLastDownloadTextColor()
    {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(com.brinerex.sellforge.utils.AppUtils.toMillis(mLastDownloadValue));
        // Age is in whole days by integer division of the millisecond gap by 86,400,000, so
        // partial days are dropped: 7 days 23 hours gives 7 and stays accent-colored, 8 days gives
        // red, 3 days 20 hours gives 3 and green. A last-download time in the future gives a
        // negative count and green.
        int daysDiff = (int) (((c1.getTimeInMillis() - c2.getTimeInMillis())) / (1000 * 60 * 60 * 24));
        if (daysDiff > 7)
        {
            return ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_red);
        }
        else if (daysDiff > 3)
        {
            return ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorAccent);
        }
        else
        {
            return ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_green);
        }
    }

    @Bindable
    public String getImageUrl()
    {
        return mImagePath + "/" + "logo.jpg";
    }

    @Bindable
    public Drawable getPlaceholder()
    {
        return mPlaceholder;
    }

    /**
     * Both handlers post an event holding this entry and the clicked view; only the event type
     * differs.
     */
    public void onOptionsClick(View v)
    {
        SharedClientHolder.getClient().post(new DatasourceEntryEvent(DatasourceEntryEvent.Type.OPTIONS, this, v));
    }

    public void onSyncClick(View v)
    {
        SharedClientHolder.getClient().post(new DatasourceEntryEvent(DatasourceEntryEvent.Type.SYNCHRONIZE, this, v));
    }

}
