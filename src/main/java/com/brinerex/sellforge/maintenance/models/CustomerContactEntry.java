/*
 * Converts one customer-contact cursor row into a bindable model for lists and detail screens,
 * covering contact channels, postal address, coordinates, default flag and contact type. All
 * fields are read once in the constructor, and the image folders are derived from the current
 * datasource path. The small placeholder is built last because it depends on the id, the type name
 * and the image path already being set. Some getters do work on every call: getPlaceholderBig
 * builds a new drawable, getMap builds a static-map request, and getLocation geocodes the street
 * and city.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.model.LatLng;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.IOException;
import java.util.List;

public class CustomerContactEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final String mPhone1;
    private final String mPhone2;
    private final String mFax1;
    private final String mFax2;
    private final String mEmail1;
    private final String mEmail2;
    private final String mWeb;
    private final String mStreet;
    private final String mCity;
    private final String mState;
    private final String mPOBox;
    private final String mPostalCode;
    /**
     * Coordinates as read from the row; getMap treats 0 in either one as having no coordinates.
     */
    private final Double mLatitude;
    private final Double mLongitude;
    private final boolean mIsDefault;
    private final String mTypeName;

    private final VectorDrawableCompat mIsDefaultDrawable;

    private final String mImagePath;
    private final String mImageMapPath;
    private final Drawable mPlaceholder;

    public CustomerContactEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mCode = cursor.readString("code");
        mPhone1 = cursor.readString("phone1");
        mPhone2 = cursor.readString("phone2");
        mFax1 = cursor.readString("fax1");
        mFax2 = cursor.readString("fax2");
        mEmail1 = cursor.readString("email1");
        mEmail2 = cursor.readString("email2");
        mWeb = cursor.readString("web");
        mStreet = cursor.readString("street");
        mCity = cursor.readString("city");
        mState = cursor.readString("state");
        mPOBox = cursor.readString("pobox");
        mPostalCode = cursor.readString("postalcode");
        mLatitude = cursor.readDouble("latitude");
        mLongitude = cursor.readDouble("longitude");
        mIsDefault = cursor.readBoolean("isdefault");
        mTypeName = cursor.readString("typeName");

        // A themed check icon is created for every row but is only returned for the default
        // contact.
        mIsDefaultDrawable = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(),
                R.drawable.ic_check_circle_green_24dp, AppGlobal.getAppContext().getTheme());

        // Contact images are not per dealer; they sit in one customers/contacts folder of the
        // current datasource.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/customers/contacts/images_main";
        // Folder of map images that getImageMapUrl points into.
        mImageMapPath = AppUtils.getCurrentDatasourcePath() + "/customers/contacts/files";
        // Must run after setId and after mTypeName and mImagePath are assigned. The letter comes
        // from getNameOrTypeName, and the color is keyed on the image URL, which contains the id,
        // rather than on the name.
        mPlaceholder = com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getNameOrTypeName()) ? "*" : String.valueOf(getNameOrTypeName().charAt(0)),
                        AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getPhone1() {
        return mPhone1;
    }

    @Bindable
    public String getPhone2() {
        return mPhone2;
    }

    @Bindable
    public String getFax1() {
        return mFax1;
    }

    @Bindable
    public String getFax2() {
        return mFax2;
    }

    @Bindable
    public String getEmail1() {
        return mEmail1;
    }

    @Bindable
    public String getEmail2() {
        return mEmail2;
    }

    @Bindable
    public String getWeb() {
        return mWeb;
    }

    @Bindable
    public String getStreet() {
        return mStreet;
    }

    @Bindable
    public String getCity() {
        return mCity;
    }

    @Bindable
    public String getState() {
        return mState;
    }

    @Bindable
    public String getPOBox() {
        return mPOBox;
    }

    @Bindable
    public String getPostalCode() {
        return mPostalCode;
    }

    @Bindable
    public Double getLatitude() {
        return mLatitude;
    }

    @Bindable
    public Double getLongitude() {
        return mLongitude;
    }

    @Bindable
    public VectorDrawableCompat getDefaultDrawable() {
        return mIsDefault ? mIsDefaultDrawable : null;
    }

    @Bindable
    public String getTypeName() {
        return mTypeName;
    }

    @Bindable
    public String getNameOrTypeName() {
        // A null or empty name falls back to the type name; for example name "" with type
        // "Billing" gives "Billing". If both are empty, the avatars show "*".
        String name = getName();
        return TextUtils.isEmpty(name) ? mTypeName : name;
    }

    @Bindable
    public String getImageUrl() {
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

    @Bindable
    public Drawable getPlaceholderBig() {
        // Builds a fresh drawable on each call, using the same letter and color rule as
        // mPlaceholder instead of reusing it.
        return com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getNameOrTypeName()) ? "*" : String.valueOf(getNameOrTypeName().charAt(0)),
                        AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public com.mypopsy.maps.StaticMap getMap() {
        com.mypopsy.maps.StaticMap map = new com.mypopsy.maps.StaticMap();
        // Falls back to the street address when no coordinates are stored
        com.mypopsy.maps.StaticMap.GeoPoint center = mLatitude == 0 || mLongitude == 0
                ? new com.mypopsy.maps.StaticMap.GeoPoint(mStreet + "," + mCity)
                : new com.mypopsy.maps.StaticMap.GeoPoint(mLatitude, mLongitude);

        // The center is either the "street,city" text or the coordinate pair, never both.
        map.center(center);
        // Only the center and this key are set here; anything else, such as size or zoom, is left
        // to the caller or the library.
        map.key("YOUR_GOOGLE_MAPS_API_KEY");

        return map;
    }

    @Bindable
    public String getImageMapUrl() {
        // For example, id 42 gives <imageMapPath>/42_map.jpg.
        return mImageMapPath + "/" + getId() + "_map.jpg";
    }

    @Bindable
    public LatLng getLocation() {
        // Geocoder lookups run synchronously and may do network I/O, so calling this on the main
        // thread can stall the UI.
        Geocoder geocoder = new Geocoder(AppGlobal.getAppContext());
        try {
            // Asks for up to 5 matches for the "street,city" text but uses only the first.
            List<Address> addresses = geocoder.getFromLocationName(mStreet + "," + mCity, 5);

            if (addresses != null && addresses.size() != 0) {
                Address location = addresses.get(0);
                return new LatLng(location.getLatitude(), location.getLongitude());
            }

            // With no match, whether a null or an empty list, the method returns null, as it also
            // does after an IOException.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
