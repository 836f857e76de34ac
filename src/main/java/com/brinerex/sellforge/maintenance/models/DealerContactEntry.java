/*
 * Builds a data-binding view model for one dealer contact from the current row of a NamedCursor,
 * copying each column into final fields in the constructor. Other values are derived when read: a
 * display name that falls back to the type name, image and map-image file paths under the current
 * datasource folder, a letter placeholder, a static map centred on the contact, and a geocoded
 * position from street and city.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.google.android.gms.maps.model.LatLng;
import com.mypopsy.maps.StaticMap;
import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.IOException;
import java.util.List;

public class DealerContactEntry extends RecyclerListBaseObservable {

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
	private final Double mLatitude;
	private final Double mLongitude;
	private final String mTypeName;

	private final String mImagePath;
	private final String mImageMapPath;
	private final Drawable mPlaceholder;

	/**
	 * Reads columns by name from the cursor's current row, so the caller must position the cursor
	 * first. setId and mImagePath must be assigned before the placeholder is built, because its
	 * colour comes from getImageUrl, which reads both.
	 */
	public DealerContactEntry(NamedCursor c) {
		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");
		mPhone1 = c.readString("phone1");
		mPhone2 = c.readString("phone2");
		mFax1 = c.readString("fax1");
		mFax2 = c.readString("fax2");
		mEmail1 = c.readString("email1");
		mEmail2 = c.readString("email2");
		mWeb = c.readString("web");
		mStreet = c.readString("street");
		mCity = c.readString("city");
		mState = c.readString("state");
		mPOBox = c.readString("pobox");
		mPostalCode = c.readString("postalcode");
		mLatitude = c.readDouble("latitude");
		mLongitude = c.readDouble("longitude");
		mTypeName = c.readString("typeName");

		// %ID% is replaced by the contact's dealer id; the contact id and ".jpg" are appended later.
		mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/contacts/images_main".replace("%ID%", String.valueOf(c.readLong("dealers_id")));
		// Same dealer-id substitution as the image path, but in the files folder; getImageMapUrl
		// appends the contact id and "_map.jpg".
		mImageMapPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/contacts/files".replace("%ID%", String.valueOf(c.readLong("dealers_id")));

		// The letter is the first character of the name, or of the type name when the name is
		// empty, and "*" when both are empty; the colour is keyed on the image URL, so
		// getPlaceholderBig produces the same colour.
		mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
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
	public String getTypeName() {
		return mTypeName;
	}

	/**
	 * Null and empty names both count as missing, so the type name is returned instead.
	 */
	@Bindable
	public String getNameOrTypeName() {
		String name = super.getName();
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

	/**
	 * Builds a new drawable on each call, with the same letter and colour as the cached
	 * placeholder.
	 */
	@Bindable
	public Drawable getPlaceholderBig() {
		return LetterDrawableBuilder.with(AppGlobal.getAppContext())
				.build(TextUtils.isEmpty(getNameOrTypeName()) ? "*" : String.valueOf(getNameOrTypeName().charAt(0)),
						AppUtils.getColorForName(getImageUrl()));
	}

	/**
	 * Creates a new StaticMap on each call. Coordinates are used only when both are nonzero; with
	 * latitude 41.3 and longitude 0.0, the map is instead centred on a text query of the form
	 * "street,city".
	 */
	@Bindable
	public StaticMap getMap() {
		StaticMap map = new StaticMap();

		//Create location query based on lat / long or street / city
		StaticMap.GeoPoint location = mLatitude.doubleValue() != 0.0 && mLongitude.doubleValue() != 0.0 ?
						   new StaticMap.GeoPoint(mLatitude.doubleValue(), mLongitude.doubleValue()) :
						   new StaticMap.GeoPoint(mStreet + "," + mCity);

		map.center(location);
		map.key("YOUR_GOOGLE_MAPS_API_KEY");

		return map;
	}

	@Bindable
	public String getImageMapUrl() {
		return mImageMapPath + "/" + getId() + "_map.jpg";
	}

	/**
	 * Asks the platform Geocoder for up to five matches of "street,city" and returns the first
	 * match's coordinates. It returns null when there is no match or when the lookup throws
	 * IOException. The lookup runs synchronously on the calling thread.
	 */
	@Bindable
	public LatLng getLocation() {
		Geocoder coder = new Geocoder(AppGlobal.getAppContext());
		List<Address> address;
		try {
			address = coder.getFromLocationName(mStreet + "," + mCity, 5);
			if (address == null || address.size()==0) {
				return null;
			}
			Address location = address.get(0);
			return new LatLng(location.getLatitude(), location.getLongitude());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
