/*
 * Backs one option row whose value lives in app settings under the key in mParam. The constructor
 * loads the value, getName turns it into the displayed label, and the setters write changes back
 * to settings and notify data binding. Toggle rows store 1 or 0 and show the bare name with a
 * checked state, while other rows show a label chosen per key. The currency key alone is read as a
 * string, and mValueInteger is then set to -1.
 */
package com.brinerex.sellforge.main.models;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class PreferenceOptionEntry extends RecyclerListBaseObservable
{

    /**
     * The constructor fills mValueInteger for integer settings and mValueString for the currency
     * setting, leaving the other at -1 or the empty string.
     */
    private String mParam, mValueString;
    private int mValueInteger;
    private boolean mIsToggle;


    public PreferenceOptionEntry(long id, String param, int nameRes, boolean isToggle)
    {

        setId(id);
        setName(AppGlobal.getAppContext().getString(nameRes));

        mParam = param;
        mIsToggle = isToggle;
        if ("app.currency".equals(param))
        {
            mValueInteger = -1;
            mValueString = AppUtils.settings.getStringSetting(param);
        }
        else
        {
            mValueInteger = AppUtils.settings.getIntSetting(param);
            mValueString = "";
        }

    }

    /**
     * Maps the stored integer to a readable label per key. A slow-type value outside 1, 4, 7 and
     * 15 shows never, and a history value such as 180 shows any date. Values not listed for the
     * two barcode keys break out of the switch and reach the final return, which formats the name
     * with mValueString. Unknown keys show the plain name.
     */
    @Bindable
    @Override
    public String getName()
    {
        String formatted = super.getName();
        if (mIsToggle)
        {
            return formatted;
        }
        else
        {
            switch (mParam)
            {
                case "app.slowtype":
                {
                    switch (mValueInteger)
                    {
                        case 1:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.every_day);
                        case 4:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.every_4_days);
                        case 7:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.every_week);
                        case 15:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.every_15_days);
                        default:
                            break;
                    }
                    return formatted + ": " + AppGlobal.getAppContext().getString(R.string.never);
                }
                case "catalogue.timehist":
                {
                    switch (mValueInteger)
                    {
                        case 30:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.last_30_days);
                        case 90:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.last_3_months);
                        case 365:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.one_year);
                        case 730:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.two_years);
                        default:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.any_date);
                    }
                }
                case "orders.barcodeConfig":
                {
                    switch (mValueInteger)
                    {
                        case 0:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_config_deny);
                        case 1:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_config_allowread);
                        case 2:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_config_first_read);
                        case 3:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_config_following_read);
                        case 4:
                            return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_config_add_line);
                        default:
                            break;
                    }
                    break;
                }
                case "app.diskCacheSize":
                {
                    return formatted + ": " + mValueInteger + "";
                }
                // These two keys use the name resource itself as the format pattern, so its text
                // needs a placeholder matching the value: an integer one for the price increment
                // and a string one for the currency. Without a placeholder the value is simply not
                // shown.
                case "catalogue.incrementPrice":
                {
                    return String.format(formatted, mValueInteger);
                }
                case "app.currency":
                {
                    return String.format(formatted, mValueString);
                }
                case "orders.barcodeReadConfig":
                {
                    if (mValueInteger == 0)
                        return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_read_config_cr);
                    else if (mValueInteger == 1)
                        return formatted + ": " + AppGlobal.getAppContext().getString(R.string.barcode_read_config_crlf);
                    break;
                }
                default:
                    return formatted;
            }
        }
        return String.format(formatted, mValueString);
    }

    @Bindable
    public boolean getIsToggle()
    {
        return mIsToggle;
    }

    /**
     * A non-toggle entry always reports unchecked, whatever its stored value.
     */
    @Bindable
    public boolean getChecked()
    {
        return mIsToggle && mValueInteger == 1;
    }

    public String getParam()
    {
        return mParam;
    }

    public void toggle()
    {
        setChecked(!getChecked());
    }

    /**
     * For a non-toggle row, or when the value already matches, this does nothing, so there is no
     * settings write or notification. Otherwise it stores 1 or 0, persists it and notifies only
     * the checked property.
     */
    public void setChecked(boolean value)
    {
        if (!mIsToggle || ((mValueInteger == 1) == value)) return;
        mValueInteger = value ? 1 : 0;
        AppUtils.settings.setIntSetting(AppUtils.database, mParam, mValueInteger);
        notifyPropertyChanged(BR.checked);
    }

    /**
     * Persists the value without checking for a change and notifies every bindable property, since
     * the label from getName depends on it.
     */
    public void setValue(int value)
    {
        mValueInteger = value;
        AppUtils.settings.setIntSetting(AppUtils.database, mParam, mValueInteger);
        notifyPropertyChanged(com.brinerex.sellforge.BR._all);
    }

    public void setValue(String value)
    {
        mValueString = value;
        AppUtils.settings.setStringSetting(AppUtils.database, mParam, mValueString);
        notifyPropertyChanged(com.brinerex.sellforge.BR._all);
    }

}
