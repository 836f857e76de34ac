/*
 * Wraps a file on disk as a list item for data binding. At construction it works out the absolute
 * path, the lower-case extension, the size in kilobytes and a white-tinted icon chosen by
 * extension. These values are all set once in init and never refreshed, so a file that changes on
 * disk needs a new entry. The extension also drives the background colour and the image check.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileEntry extends RecyclerListBaseObservable
{
    private String  mFullName;
    private String  mExtension;
    private double  mSize;
    private Drawable mImage;

    public FileEntry(int index, File file)
    {
        init(index, file, file.getName());
    }

    /**
     * The given filename, not the file's own name, sets the displayed name and the extension,
     * while the path and size still come from the file itself.
     */
    public FileEntry(int index, File file, String filename)
    {
        init(index, file, filename);
    }

    private void init(int index, File file, String filename)
    {
        setId(index);
        setName(filename);
        mFullName = file.getAbsolutePath();
        String name = getName();
        // Takes the text after the last dot and lowercases it, so "Photo.JPG" gives "jpg". With no
        // dot, lastIndexOf returns -1 and the whole name becomes the extension.
        mExtension = name.substring(getName().lastIndexOf(".") + 1).toLowerCase();
        // Divides bytes by 1024, so a 2048-byte file gives 2.0. File.length returns 0 for a
        // missing file.
        mSize = ((double) file.length()) / 1024;
        switch (mExtension)
        {
            case "jpg":
            case "png":
            case "gif":
                mImage = AppUtils.getTintedDrawable(AppGlobal.getAppContext(), R.drawable.ic_file_image_black_24dp,
                                                android.R.color.white);
                break;

            case "mpg":
            case "mp4":
                mImage = AppUtils.getTintedDrawable(AppGlobal.getAppContext(), R.drawable.ic_videocam_black_24dp,
                                                android.R.color.white);
                break;

            case "pdf":
                mImage = AppUtils.getTintedDrawable(AppGlobal.getAppContext(), R.drawable.ic_file_pdf_black_24dp,
                                                android.R.color.white);
                break;

            case "xls":
                mImage = AppUtils.getTintedDrawable(AppGlobal.getAppContext(), R.drawable.ic_file_excel_black_24dp,
                                                android.R.color.white);
                break;

            default:
                mImage =
                        AppUtils.getTintedDrawable(AppGlobal.getAppContext(), R.drawable.ic_help_black_24dp, android.R.color.white);
                break;
        }
    }

    @Bindable
    public String getFullName()
    {
        return mFullName;
    }

    @Bindable
    public String getSize()
    {
        // Formats with at least one integer digit and exactly two decimals, so 1536 bytes gives
        // "1.50 Kb.". The decimal separator follows the default locale.
        return new DecimalFormat("#0.00").format(mSize) + " Kb.";
    }

    @Bindable
    public Drawable getImage()
    {
        return mImage;
    }

    @Bindable
    public int getBackgroundColor()
    {
        return AppUtils.getColorForName(mExtension);
    }

    public boolean isImage()
    {
        // Only jpg and png count here, so a gif gets the image icon yet returns false.
        switch (mExtension)
        {
            case "jpg":
            case "png":
                return true;

            default:
                return false;
        }
    }
}
