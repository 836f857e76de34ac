/*
 * Models one row of the invoices_charge table for data binding and writes edits back to it. An
 * entry is built in one of three ways (by id with a database query, from defaults for a new
 * charge, or from a cursor) and all of them end in init, which reads the columns and prepares the
 * type labels, icons and photo folder. Each setter records the changed column in fieldsToUpdate
 * and notifies the bound property; saveChanges then inserts the row when the id is 0 or updates it
 * otherwise, and clears the pending set. The charge photo lives on disk under a dealer folder,
 * named by the charge id.
 */
package com.brinerex.sellforge.invoices.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceChargeEntry extends RecyclerListBaseObservable {

    private long mInvoiceHeaderId;
    private long mDealerId;
    private long mCustomerId;
    private String mCode;
    private int mLine;
    private int mDateCharge;
    private long mTypeCharge;
    private int mDateDocument;
    private BigDecimal mTotal;
    /**
     * Total as read in init; it is the baseline for getTotalChange and is assigned only there, so
     * it keeps that value after saveChanges.
     */
    private BigDecimal mOriginalTotal;
    private String mNotes;
    private int mStatus;
    private int mDateCreated;

    /**
     * Columns changed since the last save, keyed by column name; a new entry starts with every
     * column so its first save inserts a complete row.
     */
    private ContentValues fieldsToUpdate = new ContentValues();
    /**
     * Type labels keyed by the type_charge code, including the key -1.
     */
    private SparseArray<String> mTypeNames;
    private SparseArray<VectorDrawableCompat> mTypeVectors;
    private VectorDrawableCompat mStatusPending;
    private VectorDrawableCompat mStatusChecking;
    private VectorDrawableCompat mHasImage;
    private String mImagePath;
    private VectorDrawableCompat mPlaceholder;

    /**
     * Loads a saved charge by id; when no cursor comes back, init does not run and none of the
     * fields are filled.
     */
    public InvoiceChargeEntry(long id) {
        NamedCursor data = AppUtils.database.queryRow(
                "SELECT * FROM " + "invoices_charge" +
                        " WHERE " + "id" +
                        " = ?",
                new Long[]{id});
        if (data != null) {
            // The cursor must sit on its row before init reads from it.
            data.moveToFirst();
            init(data);
            data.close();
        }
    }

    /**
     * Builds an unsaved charge with id 0, type 1, status 1 and a zero total, dated now, and marks
     * all of its columns as pending so saveChanges inserts it.
     */
    public InvoiceChargeEntry(long mInvoiceHeaderId, long mDealerId, long mCustomerId, int mLine) {

        // A single-row cursor holding the defaults of a new charge
        String[] projection = {
                "id",
                "invoices_header_id",
                "dealers_id",
                "customers_id",
                "code",
                "line",
                "date_charge",
                "type_charge",
                "date_document",
                "total",
                "notes",
                "status",
                "date_created"
        };
        MatrixCursor data = new MatrixCursor(projection);

        this.mInvoiceHeaderId = mInvoiceHeaderId;
        this.mDealerId = mDealerId;
        this.mCustomerId = mCustomerId;
        this.mCode = "";
        this.mLine = mLine;
        // Dates are stored as epoch seconds in an int.
        this.mDateCharge = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        this.mTypeCharge = 1;
        this.mDateDocument = 0;
        this.mTotal = BigDecimal.ZERO;
        this.mNotes = "";
        this.mStatus = 1;
        // The creation date reuses the charge timestamp so both columns hold the same second.
        this.mDateCreated = this.mDateCharge;

        // The id column is left out of the pending set, so the insert does not supply one.
        fieldsToUpdate.put("invoices_header_id", this.mInvoiceHeaderId);
        fieldsToUpdate.put("dealers_id", this.mDealerId);
        fieldsToUpdate.put("customers_id", this.mCustomerId);
        fieldsToUpdate.put("code", this.mCode);
        fieldsToUpdate.put("line", this.mLine);
        fieldsToUpdate.put("date_charge", this.mDateCharge);
        fieldsToUpdate.put("type_charge", this.mTypeCharge);
        fieldsToUpdate.put("date_document", this.mDateDocument);
        fieldsToUpdate.put("total", this.mTotal.toPlainString());
        fieldsToUpdate.put("notes", this.mNotes);
        fieldsToUpdate.put("status", this.mStatus);
        fieldsToUpdate.put("date_created", this.mDateCreated);

        // Values follow the projection order; the leading 0 is the id of an unsaved entry.
        data.addRow(new Object[]{
                0,
                this.mInvoiceHeaderId,
                this.mDealerId,
                this.mCustomerId,
                this.mCode,
                this.mLine,
                this.mDateCharge,
                this.mTypeCharge,
                this.mDateDocument,
                this.mTotal.toPlainString(),
                this.mNotes,
                this.mStatus,
                this.mDateCreated
        });

        data.moveToFirst();
        // Passing the defaults through the same init as a loaded row sets up the type tables,
        // icons and photo folder identically for new and saved charges.
        init(new NamedCursor(data));
        data.close();
    }

    public InvoiceChargeEntry(NamedCursor data) {
        init(data);
    }

    /**
     * Expects a cursor already positioned on a row with the columns of invoices_charge.
     */
    private void init(NamedCursor data) {

        Context context = AppGlobal.getAppContext();

        setId(data.readLong("id"));

        mTypeNames = new SparseArray<>(5);
        mTypeNames.put(1, context.getString(R.string.cash));
        mTypeNames.put(2, context.getString(R.string.promissory_note));
        mTypeNames.put(3, context.getString(R.string.paycheck));
        mTypeNames.put(4, context.getString(R.string.transfer));
        mTypeNames.put(-1, context.getString(R.string.bank_draft));

        int whiteColor = android.R.color.white;

        mTypeVectors = new SparseArray<>(5);
        mTypeVectors.put(1, AppUtils.getTintedVectorDrawable(context, R.drawable.ic_euro_symbol_black_24dp, whiteColor));
        mTypeVectors.put(2, AppUtils.getTintedVectorDrawable(context, R.drawable.ic_next_week_black_24dp, whiteColor));
        mTypeVectors.put(3, AppUtils.getTintedVectorDrawable(context, R.drawable.ic_receipt_black_24dp, whiteColor));
        mTypeVectors.put(4, AppUtils.getTintedVectorDrawable(context, R.drawable.ic_baseline_add_to_home_screen_24, whiteColor));
        mTypeVectors.put(-1, AppUtils.getTintedVectorDrawable(context, R.drawable.ic_account_balance_black_24dp, whiteColor));

        mStatusPending = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_cloud_upload_badge_blue_24dp, context.getTheme());
        mStatusChecking = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_cloud_search_badge_red_24dp, context.getTheme());
        mHasImage = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_photo_camera_badge_black_24dp, context.getTheme());

        this.mInvoiceHeaderId = data.readLong("invoices_header_id");
        this.mDealerId = data.readLong("dealers_id");
        this.mCustomerId = data.readLong("customers_id");
        this.mCode = data.readString("code");
        this.mLine = data.readInt("line");
        this.mDateCharge = data.readInt("date_charge");
        this.mTypeCharge = data.readInt("type_charge");
        this.mDateDocument = data.readInt("date_document");
        // The total is read with the dealer's decimal count, with 0 passed as the fallback.
        this.mTotal = data.readDecimal("total", AppUtils.decimals.getDealerDecimals(mDealerId, 0));
        this.mNotes = data.readString("notes");
        this.mStatus = data.readInt("status");
        this.mDateCreated = data.readInt("date_created");

        // Snapshot taken after the total is read, so a freshly loaded entry reports a change of
        // zero.
        mOriginalTotal = mTotal;

        // For dealer 7 the folder becomes the current data source path followed by
        // dealers/7/charges/images_main.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/charges/images_main".replace(
                "%ID%", String.valueOf(mDealerId));

        mPlaceholder = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(), R.drawable.ic_photo_camera_black_24dp, android.R.color.white);

        // The folder is created up front so a photo can be written before the charge is first
        // saved.
        AppUtils.ensureDirectory(mImagePath);

        // Refreshes every bound property at once, since all fields were replaced.
        notifyChange();
    }

    @Bindable
    public VectorDrawableCompat getImage() {
        // SparseArray.get returns null for a type code with no icon in the table.
        return mTypeVectors.get((int)mTypeCharge);
    }

    @Bindable
    public VectorDrawableCompat getStatusBadge() {
        // Status 1 shows the upload badge and status 2 the search badge; any other status shows
        // none.
        switch(mStatus) {
            case 1: return mStatusPending;
            case 2: return mStatusChecking;
        }
        return null;
    }

    @Bindable
    public int getBackgroundColor() {
        // The color is derived from the localized type label, so the same type always gets the
        // same color within one language.
        return AppUtils.getColorForName(mTypeNames.get((int)mTypeCharge));
    }

    @Bindable
    public long getInvoiceHeaderId() { return mInvoiceHeaderId; }

    @Bindable
    public long getDealerId() { return mDealerId; }

    @Bindable
    public int getDateCharge() { return mDateCharge; }

    @Bindable
    public long getTypeCharge() { return mTypeCharge; }

    @Bindable
    public int getDateDocument() { return mDateDocument; }

    @Bindable
    public BigDecimal getTotal() { return mTotal; }

    @Bindable
    public String getType() { return mTypeNames.get((int)mTypeCharge); }

    @Bindable
    public String getNotes() {
        // Null or empty notes are shown as the without-notes text; the stored value stays empty.
        if (TextUtils.isEmpty(mNotes)) {
            return AppGlobal.getAppContext().getString(R.string.without_notes);
        }
        return mNotes;
    }

    /**
     * With a loaded total of 100.00 edited to 120.50, the change is 20.50; a negative result means
     * the total went down.
     */
    public BigDecimal getTotalChange() { return mTotal.subtract(mOriginalTotal); }

    @Bindable
    public int getStatus() { return mStatus; }

    @Bindable
    public String getDateChargeText() { return AppUtils.formatDate(mDateCharge, 2); }

    @Bindable
    public String getDateDocumentText() { return AppUtils.formatDate(mDateDocument, 2); }

    @Bindable
    public String getImageUrl() {
        // For charge 42 the file is 42_photo_1.jpg in the photo folder; an unsaved charge uses
        // 0_photo_1.jpg.
        return mImagePath + '/' + String.valueOf(getId()) + "_photo_1.jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

    @Bindable
    public boolean getHasImage() {
        // Checks the file system on every call, so the result follows photos added or removed
        // outside this object.
        return new File(getImageUrl()).exists();
    }

    @Bindable
    public VectorDrawableCompat getHasImageDrawable() {
        File imageFile = new File(getImageUrl());
        return (imageFile.exists()) ? mHasImage : null;
    }

    /**
     * Only a charge with status 1 can be edited.
     */
    @Bindable
    public boolean getIsEditable() { return mStatus == 1; }

    /**
     * Every setter follows one pattern: an equal value is ignored, so it neither marks the column
     * dirty nor notifies; a different value is stored, recorded in fieldsToUpdate and announced to
     * bindings.
     */
    public void setDealerId(long id) {
        if (id != this.mDealerId) {
            this.mDealerId = id;
            fieldsToUpdate.put("dealers_id", id);
            notifyPropertyChanged(BR.dealerId);
        }
    }

    public void setCustomerId(long id) {
        if (id != this.mCustomerId) {
            this.mCustomerId = id;
            fieldsToUpdate.put("customers_id", id);
            notifyPropertyChanged(BR.customerId);
        }
    }

    public void setCode(String code) {
        // The argument must not be null, since compareTo is called on it.
        if (code.compareTo(this.mCode) != 0) {
            this.mCode = code;
            fieldsToUpdate.put("code", code);
            notifyPropertyChanged(BR.code);
        }
    }

    public void setLine(int line) {
        if (line != this.mLine) {
            this.mLine = line;
            fieldsToUpdate.put("line", line);
            notifyPropertyChanged(BR.line);
        }
    }

    public void setDateCharge(int date) {
        if (date != this.mDateCharge) {
            this.mDateCharge = date;
            fieldsToUpdate.put("date_charge", date);
            notifyPropertyChanged(BR.dateCharge);
        }
    }

    public void setTypeCharge(long type) {
        if (type != this.mTypeCharge) {
            this.mTypeCharge = type;
            fieldsToUpdate.put("type_charge", type);
            notifyPropertyChanged(BR.typeCharge);
        }
    }

    public void setDateDocument(int date) {
        if (date != this.mDateDocument) {
            this.mDateDocument = date;
            fieldsToUpdate.put("date_document", date);
            notifyPropertyChanged(BR.dateDocument);
        }
    }

    public void setTotal(BigDecimal total) {
        // BigDecimal.compareTo ignores scale, so 5.0 and 5.00 count as equal and leave the column
        // untouched.
        if (total.compareTo(this.mTotal) != 0) {
            this.mTotal = total;
            // Stored with toPlainString so the database never gets exponent notation such as 1E+3.
            fieldsToUpdate.put("total", total.toPlainString());
            notifyPropertyChanged(BR.total);
        }
    }

    public void setNotes(String notes) {
        if (notes.compareTo(this.mNotes) != 0) {
            this.mNotes = notes;
            fieldsToUpdate.put("notes", notes);
            notifyPropertyChanged(BR.notes);
        }
    }

    public void setStatus(int status) {
        if (status != this.mStatus) {
            this.mStatus = status;
            fieldsToUpdate.put("status", status);
            notifyPropertyChanged(BR.status);
        }
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void deleteImage() {
        File image = new File(getImageUrl());
        if (image.exists()) {
            image.delete();
            // Notifying imageUrl also refreshes hasImage through the notifyPropertyChanged
            // override below.
            notifyPropertyChanged(BR.imageUrl);
        }
    }

    /**
     * Only a charge that was never saved loses its photo; field values are not rolled back.
     */
    public void discardChanges() {
        if (getId() == 0) {
            File image = new File(getImageUrl());
            if (image.exists()) {
                image.delete();
            }
        }
    }

    public void saveChanges() {
        // Nothing is written when no column changed since the last save.
        if (fieldsToUpdate.size() > 0) {
            if (getId() == 0) {
                // A positive id from the insert means the row was created.
                long newId = AppUtils.database.insert("invoices_charge", fieldsToUpdate);
                if (newId > 0) {
                    // A photo taken before the first save sits under id 0; with a new id of 42 it
                    // is renamed from 0_photo_1.jpg to 42_photo_1.jpg, and setId runs only
                    // afterwards because the old name is built from the current id.
                    File image_old = new File(mImagePath.replace("%ID%", String.valueOf(mDealerId)) + '/' + String.valueOf(getId()) + "_photo_1.jpg");
                    File image_new = new File(mImagePath.replace("%ID%", String.valueOf(mDealerId)) + '/' + String.valueOf(newId) + "_photo_1.jpg");
                    if (image_old.exists()) {
                        image_old.renameTo(image_new);
                    }
                    setId(newId);
                } else {
                    // A failed insert removes the photo taken for the unsaved charge.
                    discardChanges();
                }
            } else {
                if (AppUtils.database.updateById("invoices_charge", fieldsToUpdate, getId()) == 0) {
                    discardChanges();
                }
            }
            // The pending set is cleared whether or not the write succeeded.
            fieldsToUpdate.clear();
        }
    }

    /**
     * Builds the charge as JSON with every value as a string; the invoice, dealer and customer ids
     * are replaced by the code column of their rows, or an empty string when the id is not
     * positive. Status and creation date are not included, and a JSONException yields an empty
     * object.
     */
    public String toJSONString() {
        JSONObject jsonCharge = new JSONObject();
        try {
            jsonCharge.put("_id_owner", String.valueOf(getId()));
            jsonCharge.put("invoices_header_id", (mInvoiceHeaderId > 0) ? AppUtils.database.selectString("invoices_header", "code", "id", mInvoiceHeaderId, "") : "");
            jsonCharge.put("dealers_id", (mDealerId > 0) ? AppUtils.database.selectString("dealers", "code", "id", mDealerId, "") : "");
            jsonCharge.put("customers_id", (mCustomerId > 0) ? AppUtils.database.selectString("customers", "code", "id", mCustomerId, "") : "");
            jsonCharge.put("code", mCode);
            jsonCharge.put("line", String.valueOf(mLine));
            jsonCharge.put("date_charge", String.valueOf(mDateCharge));
            jsonCharge.put("type_charge", String.valueOf(mTypeCharge));
            jsonCharge.put("date_document", String.valueOf(mDateDocument));
            jsonCharge.put("total", mTotal.toPlainString());
            jsonCharge.put("notes", mNotes);
        } catch (JSONException e) {
            jsonCharge = new JSONObject();
        }
        return jsonCharge.toString();
    }

    @Override
    public void notifyChange() {
        // BR._all refreshes every bound property.
        notifyPropertyChanged(BR._all);
    }

    @Override
    public void notifyPropertyChanged(int fieldId) {
        // Properties derived from the changed one are refreshed as well
        if (fieldId == 62) {
            super.notifyPropertyChanged(BR.dateChargeText);
        } else if (fieldId == 65) {
            super.notifyPropertyChanged(BR.dateDocumentText);
        } else if (fieldId == 126) {
            super.notifyPropertyChanged(BR.hasImage);
        }
        // The changed property itself is notified after any derived one.
        super.notifyPropertyChanged(fieldId);
    }
}
