/*
 * Wraps one customer row from a NamedCursor as an observable list item. The constructor copies
 * identity, contact, address, web-access and auxiliary columns into final fields and precomputes
 * the image path and a letter placeholder. The bindable getters return those values or derive
 * display data from them: the first non-empty phone and email, visibility flags, availability from
 * the status code, and a QR code built on demand. The QR getter reads the session datasource's
 * licence from the database and closes the connection before it encodes the web login into a
 * bitmap.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.databinding.Bindable;

import com.google.zxing.WriterException;
import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import androidmads.library.qrgenearator.QRGEncoder;

public class CustomerEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final String mTradename;
    private final String mNif;
    private final String mDetails;
    private final String mNotes;
    private final String mOrderNotes;
    private final int mStatus;
    private final boolean mIsWebCustomer;
    private final String mWebUser;
    private final String mWebPassword;
    private final String mAuxtext1;
    private final String mAuxtext2;
    private final String mAuxtext3;
    private final String mAuxtext4;
    private final String mAuxtext5;
    private final String mAuxtext6;
    private final String mAuxtext7;
    private final String mAuxtext8;
    private final String mZoneName;
    private final String mCountryName;
    private final String mTaxName;
    private final String mPhone1;
    private final String mPhone2;
    private final String mEmail1;
    private final String mEmail2;
    private final String mStreet;
    private final String mCity;
    private final String mState;
    private final String mImagePath;
    private final Drawable mPlaceholder;

    public CustomerEntry(NamedCursor cursor) {
        // Id and name are stored through the base-class setters first, because the placeholder
        // built at the end of the constructor reads them back through getId and getName.
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mCode = cursor.readString("code");
        mTradename = cursor.readString("tradename");
        mNif = cursor.readString("nif");
        mDetails = cursor.readString("details");
        mNotes = cursor.readString("notes");
        mOrderNotes = cursor.readString("ordernotes");
        mStatus = cursor.readInt("status");
        mIsWebCustomer = cursor.readBoolean("is_webcustomer");
        mWebUser = cursor.readString("web_user");
        mWebPassword = cursor.readString("web_pass");
        mAuxtext1 =  cursor.readString("auxtext1");
        mAuxtext2 =  cursor.readString("auxtext2");
        mAuxtext3 =  cursor.readString("auxtext3");
        mAuxtext4 =  cursor.readString("auxtext4");
        mAuxtext5 =  cursor.readString("auxtext5");
        mAuxtext6 =  cursor.readString("auxtext6");
        mAuxtext7 =  cursor.readString("auxtext7");
        mAuxtext8 =  cursor.readString("auxtext8");
        mZoneName = cursor.readString("zoneName");
        mCountryName = cursor.readString("countryName");
        mTaxName = cursor.readString("taxName");
        mPhone1 = cursor.readString("phone1");
        mPhone2 = cursor.readString("phone2");
        mEmail1 = cursor.readString("email1");
        mEmail2 = cursor.readString("email2");
        mStreet = cursor.readString("street");
        mCity = cursor.readString("city");
        mState = cursor.readString("state");
        // getImageUrl appends "/<id>.jpg" to this folder, so the id set above is already in place
        // when the placeholder calls it.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/customers/images_main";
        // The letter comes from the customer name, or "*" when the name is null or empty, and the
        // color is derived from the image URL, so it depends on the id.
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getTradename() {
        return mTradename;
    }

    @Bindable
    public String getNif() {
        return mNif;
    }

    @Bindable
    public String getDetails() {
        return mDetails;
    }

    @Bindable
    public String getNotes() {
        return mNotes;
    }

    @Bindable
    public String getOrderNotes() {
        return mOrderNotes;
    }

    @Bindable
    public String getWebUser() {
        return mWebUser;
    }

    @Bindable
    public String getWebPassword() {
        return mWebPassword;
    }

    @Bindable
    public String getAuxtext1() {
        return mAuxtext1;
    }

    @Bindable
    public String getAuxtext2() {
        return mAuxtext2;
    }

    @Bindable
    public String getAuxtext3() {
        return mAuxtext3;
    }

    @Bindable
    public String getAuxtext4() {
        return mAuxtext4;
    }

    @Bindable
    public String getAuxtext5() {
        return mAuxtext5;
    }

    @Bindable
    public String getAuxtext6() {
        return mAuxtext6;
    }

    @Bindable
    public String getAuxtext7() {
        return mAuxtext7;
    }

    @Bindable
    public String getAuxtext8() {
        return mAuxtext8;
    }

    @Bindable
    public String getZoneName() {
        return mZoneName;
    }

    @Bindable
    public String getCountryName() {
        return mCountryName;
    }

    @Bindable
    public String getTaxName() {
        return mTaxName;
    }

    @Bindable
    public String getPhone() {
        // Uses phone1 unless it is null or empty, otherwise phone2, which may itself be empty; for
        // example phone1 "" and phone2 "555" give "555". getEmail below follows the same fallback.
        if (TextUtils.isEmpty(mPhone1)) {
            return mPhone2;
        }
        return mPhone1;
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
    public String getEmail() {
        if (TextUtils.isEmpty(mEmail1)) {
            return mEmail2;
        }
        return mEmail1;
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
    public BitmapDrawable getQRCode() {
        // Opens the database, reads the licence column of the datasources row whose id is the
        // session id, and closes the connection before any encoding. This happens on every call,
        // even when no code is produced.
        MainDatabase database = MainDatabase.getInstance();
        String licence = database.selectString("datasources", "licence", "id", AppUtils.session.id);
        database.close();

        // All three conditions must hold: the web flag is set and both user and password are
        // non-empty. Otherwise the method falls through to null.
        if (mIsWebCustomer && !TextUtils.isEmpty(mWebUser) && !TextUtils.isEmpty(mWebPassword)) {

            // Content: base64("sellforgeshopapp:" + base64("fromuser/<licence>/<user>/<password>"))
            String code = "fromuser/" + licence + "/" + mWebUser + "/" + mWebPassword;
            byte[] prefix = "sellforgeshopapp:".getBytes();
            // Base64.DEFAULT wraps lines and ends with a newline, so those bytes become part of
            // the inner payload, while the outer pass uses NO_WRAP to produce single-line text.
            // Changing either flag changes the encoded content.
            byte[] codeBytes = Base64.encode(code.getBytes(), Base64.DEFAULT);

            // The prefix bytes and the inner encoding are joined into one array so that the second
            // Base64 pass covers both.
            byte[] data = new byte[prefix.length + codeBytes.length];
            System.arraycopy(prefix, 0, data, 0, prefix.length);
            System.arraycopy(codeBytes, 0, data, prefix.length, codeBytes.length);
            String content = new String(Base64.encode(data, Base64.NO_WRAP));

            // Encodes the content as plain text at a dimension of 200, with no extra bundle.
            QRGEncoder writer = new QRGEncoder(content, null, "TEXT_TYPE", 200);
            try {
                Bitmap bitmap = writer.encodeAsBitmap();
                return new BitmapDrawable(AppGlobal.getAppContext().getResources(), bitmap);
            } catch (WriterException e) {
                // Encoding failures are only logged, and the method then returns null, the same
                // result as for a customer with no web access.
                e.printStackTrace();
            }
        }

        return null;
    }

    @Bindable
    public int getQRCodeVisibility() {
        // Depends only on the web flag, not on the credentials, so the QR area can be visible
        // while getQRCode returns null.
        return mIsWebCustomer ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getTradenameVisibility() {
        // The trade-name row is hidden when the value is null or empty.
        return TextUtils.isEmpty(mTradename) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public boolean getAvailable() {
        // Only status 1 counts as available; 0 or any other value is unavailable.
        return mStatus == 1;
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
        // Builds a fresh drawable on each call from the same inputs the constructor used for
        // mPlaceholder.
        return LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getImageUrl()));
    }
}
