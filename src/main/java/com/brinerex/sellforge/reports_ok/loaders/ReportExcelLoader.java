/*
 * Builds a .xls workbook for a report on a loader's background thread with the jxl library and
 * hands the file back through the loader lifecycle. generateReport gets the columns, filters,
 * image folder and grouping columns for the report type and dealer from ReportQueries, then runs
 * the report query. It writes a title row, a date row, the filter list, a column-header row and
 * one row per cursor row, and inserts a colored banner whenever a grouping value changes. The
 * finished file is cached in resultFile: deliverResult and onStartLoading route through setResult,
 * so a cached file is redelivered rather than rebuilt. With no arguments, or on any exception, the
 * result is null.
 */
package com.brinerex.sellforge.reports_ok.loaders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.ReportQueries;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportExcelLoader extends AsyncTaskLoader<File>{

    /**
     * Selects the columns, images, grouping and query that ReportQueries supplies.
     */
    private int reportType;
    private String title;
    private File resultFile = null;
    /**
     * Source of the filters and the dealerId; when it is null, generateReport writes nothing and
     * returns null.
     */
    private Bundle args;

    /**
     * Every delivery, including the framework's delivery after loadInBackground, goes through
     * setResult so the cache is updated first.
     */
    @Override
    public void deliverResult(File data) {
        setResult(data);
    }

    @Override
    public File loadInBackground() {
        return generateReport ();
    }

    public ReportExcelLoader(Context context, int reportType, String title, Bundle arguments) {
        super(context);
        this.reportType = reportType;
        this.title = title;
        this.args = arguments;
    }

    /**
     * Fills the sheet top-down with a running row index: 0 is the title, 1 the date, 2 blank, then
     * the filter block if any, a blank row, the header and the data. With two filters, the filters
     * heading is at row 3, the filters at 4 and 5, row 6 is blank, the header is at 7 and the data
     * starts at 8; with no filters the header is at 4.
     */
    public File generateReport (){

        File reportFile = null;
        WritableWorkbook workbook;
        Calendar calendar = Calendar.getInstance ();
        StringBuilder filePath = new StringBuilder ();

        if (args != null){

            // Build the file path
            filePath.append ( AppUtils.getCurrentDatasourcePath() );
            filePath.append ( "/" );
            filePath.append ( "temp" );
            filePath.append ( "/" );
            filePath.append ( AppGlobal.getAppContext ( ).getString ( R.string.reports ) );
            filePath.append ( "_" );
            filePath.append ( calendar.get ( Calendar.YEAR ) );
            filePath.append ( "_" );
            // Calendar months count from 0, hence the +1. Month and day are padded to two
            // characters, and because the name carries only the date, every report made on the
            // same day uses the same path.
            filePath.append ( AppUtils.padLeft ( String.valueOf ( (calendar.get ( Calendar.MONTH ) + 1) ), 2) );
            filePath.append ( "_" );
            filePath.append ( AppUtils.padLeft ( String.valueOf ( calendar.get ( Calendar.DAY_OF_MONTH ) ), 2) );
            filePath.append ( ".xls" );

            // Workbook settings: Use temporary files and set locale to spanish - spain
            WorkbookSettings setts = new WorkbookSettings ();
            setts.setUseTemporaryFileDuringWrite (true);
            setts.setLocale (new Locale ("es", "ES"));

            // Get the required information
            ReportQueries.ReportColumn [] columns = ReportQueries.getColumns ( reportType, args.getLong ( "dealerId" ) );
            ReportQueries.FilterItem [] filterItems = ReportQueries.getFilters ( args );
            String imagePath = ReportQueries.getImagePath (reportType, args.getLong ( "dealerId" ));
            // groupType and groupTotal are cursor column indexes of the first and second grouping
            // values, or -1 when there is none. They are used both to detect a change that needs a
            // banner and to keep those columns out of the data cells.
            int groupType = ReportQueries.getColumnKind ( reportType );
            int groupTotal = ReportQueries.getTotalsFlag ( reportType );

            // Build the query
            String query = ReportQueries.buildQuery ( reportType, args );
            // Running sheet row index shared by every section below.
            int row = 0;

            // Any exception skips the rest of the block, leaving reportFile null, so the loader
            // delivers null.
            try {

                // Create the excel file
                workbook = Workbook.createWorkbook ( new File (filePath.toString() ), setts );

                // Sets the new color for the column titles: Blue Grey 500
                workbook.setColourRGB ( jxl.format.Colour.getInternalColour(30), 96, 125, 139 );
                // Sets the new color for the first totals row: Orange 500
                workbook.setColourRGB ( jxl.format.Colour.getInternalColour (31), 255, 152, 0 );
                // Sets the new color for the second totals rows: Green 500
                workbook.setColourRGB ( jxl.format.Colour.getInternalColour (32), 76, 175, 80 );

                // Creates the worksheet
                WritableSheet sheet = workbook.createSheet ( AppUtils.formatDate ( AppUtils.toEpochSeconds ( calendar.getTimeInMillis ( ) ), 3 ), 0);

                // Write the first row, title
                WritableFont fnt1 = new WritableFont (WritableFont.ARIAL, 18, jxl.write.WritableFont.BOLD );
                WritableCellFormat fmt1 = new WritableCellFormat (fnt1);
                sheet.addCell ( new Label (0, row, title, fmt1) );
                sheet.setRowView ( row, 440 ); // set height in 1/20 - 22pt
                // The title is merged across every report column, so the report needs at least one
                // column for a valid range.
                sheet.mergeCells ( 0, row, columns.length - 1, row );
                row++;

                // Write the second row, report date
                WritableFont fnt2 = new WritableFont (WritableFont.ARIAL, 14, jxl.write.WritableFont.BOLD );
                WritableCellFormat fmt2 = new WritableCellFormat (fnt2);
                sheet.addCell ( new Label (0, row, AppUtils.formatDate ( AppUtils.toEpochSeconds ( calendar.getTimeInMillis ( ) ), 3 ), fmt2) );
                sheet.setRowView ( row, 400 ); // set height in 1/20 - 20pt
                // Leave an empty row after the report date
                row += 2;

                // Write the filters list
                if (filterItems.length > 0){
                    // Filters section title
                    WritableFont fnt3 = new WritableFont (WritableFont.ARIAL, 10,  jxl.write.WritableFont.BOLD, false, jxl.format.UnderlineStyle.SINGLE );
                    WritableCellFormat fmt3 = new WritableCellFormat (fnt3);
                    sheet.addCell ( new Label (0, row, AppGlobal.getAppContext ().getString ( R.string.filters ), fmt3) );
                    row++;

                    // Write each filter
                    for (ReportQueries.FilterItem item : filterItems) {
                        // Filter name
                        WritableFont fnt4 = new WritableFont (WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD );
                        WritableCellFormat fmt4 = new WritableCellFormat (fnt4);
                        Label filterName = new Label (0, row, item.label + ":", fmt4);
                        sheet.addCell ( filterName );

                        // Filter value
                        WritableFont fnt5 = new WritableFont (WritableFont.ARIAL, 10);
                        WritableCellFormat fmt5 = new WritableCellFormat (fnt5);
                        Label filterValue = new Label (1, row, item.value, fmt5);
                        sheet.addCell ( filterValue );

                        // Add a new row to write the next filter
                        row++;
                    }
                }

                // Run the report query
                Cursor reportCursor = AppUtils.database.rawQuery( query );
                if (reportCursor != null){
                    // The header row and the data are written only when the query returns at least
                    // one row; an empty result still closes the cursor and autosizes the columns.
                    if (reportCursor.moveToFirst()){

                        // Definition:
                        // colCursor : is the current cursor column being read
                        // colSheet : is the current sheet column being written


                        row ++;int colCursor = 0; int colSheet = 0;

                        // Write the column titles
                        for (ReportQueries.ReportColumn column : columns) {
                            WritableFont fnt6 = new WritableFont ( WritableFont.ARIAL, 10, jxl.write.WritableFont.NO_BOLD, false,
                                    jxl.format.UnderlineStyle.NO_UNDERLINE, jxl.format.Colour.WHITE );
                            WritableCellFormat fmt6 = new WritableCellFormat ( fnt6 );
                            fmt6.setBorder ( Border.TOP, BorderLineStyle.THIN, Colour.BLACK );
                            fmt6.setBorder ( Border.BOTTOM, BorderLineStyle.THIN, Colour.BLACK );
                            // Header cells use white text on palette slot 30, which was redefined
                            // above, and follow each column's data alignment.
                            fmt6.setBackground( Colour.getInternalColour (30) );
                            fmt6.setAlignment ( column.alignment );
                            Label columnName = new Label ( colSheet, row, AppGlobal.getAppContext().getString( column.titleRes ), fmt6 );
                            sheet.addCell ( columnName );
                            colSheet ++;
                        }

                        // Start writing the data
                        row++;
                        // Previous grouping values. Starting from the empty string makes the first
                        // data row open a banner unless its own value is empty.
                        String totalRow1 = ""; String totalRow2 = "";
                        while (!reportCursor.isAfterLast ()) {

                            // Check first group column and write the group row
                            if (groupType != -1 && totalRow1.compareTo ( reportCursor.getString ( groupType ) ) != 0) {

                                // A banner is written each time the grouping value differs from
                                // the previous row's, so rows must arrive ordered by this column
                                // for each group to get a single banner.
                                totalRow1 = reportCursor.getString ( groupType );

                                //Bold, Italic, UnderLine, Color
                                WritableFont fnt7 = new WritableFont ( WritableFont.ARIAL,
                                        10,
                                        jxl.write.WritableFont.NO_BOLD,
                                        false,
                                        UnderlineStyle.NO_UNDERLINE,
                                        Colour.WHITE
                                );
                                WritableCellFormat fmt7 = new WritableCellFormat ( fnt7 );
                                // Wrapping lets a long group value show within the merged row.
                                fmt7.setWrap ( true );
                                fmt7.setBackground ( Colour.getInternalColour (31) );
                                Label totalGroup1 = new Label ( 0, row, totalRow1, fmt7 );
                                sheet.addCell ( totalGroup1 );
                                sheet.mergeCells ( 0, row, columns.length - 1, row );
                                row++;

                            }

                            // Check second group column and write the group row
                            if (groupTotal != -1 && totalRow2.compareTo ( reportCursor.getString ( groupTotal ) ) != 0) {

                                // The second-level banner is checked after the first, so when both
                                // values change the first-level banner sits above the second. A
                                // first-level change does not reset totalRow2, so the second
                                // banner appears only when its own value changes.
                                totalRow2 = reportCursor.getString ( groupTotal );

                                //Bold, Italic, UnderLine, Color
                                WritableFont fnt8 = new WritableFont ( WritableFont.ARIAL,
                                        10,
                                        jxl.write.WritableFont.NO_BOLD,
                                        false,
                                        jxl.format.UnderlineStyle.NO_UNDERLINE,
                                        jxl.format.Colour.WHITE
                                );
                                WritableCellFormat fmt8 = new WritableCellFormat ( fnt8 );
                                fmt8.setWrap ( true );
                                fmt8.setBackground ( jxl.format.Colour.getInternalColour (32) );
                                Label totalGroup2 = new Label ( 0, row, totalRow2, fmt8 );
                                sheet.addCell ( totalGroup2 );
                                sheet.mergeCells ( 0, row, columns.length - 1, row );
                                row++;

                            }

                            // Reset the counters to iterate over each column
                            colCursor = 0; colSheet = 0;

                            // Start iterating over each single column
                            for (ReportQueries.ReportColumn column: columns) {


                                // Grouping columns are not printed as cells, so colCursor steps
                                // over them while colSheet stays packed. With groupType 0 and
                                // groupTotal 1, the first column reads cursor index 2 and writes
                                // sheet column 0. The two checks run in this order, which relies
                                // on groupType being lower than groupTotal.
                                if (colCursor == groupType) colCursor ++;
                                if (colCursor == groupTotal) colCursor ++;

                                // A new format for each cell carries only the column alignment.
                                WritableCellFormat fmt9 = new WritableCellFormat ();
                                fmt9.setAlignment ( column.alignment );

                                // Check the following data: String, Date, Number, Photo
                                switch (column.kind){

                                    case 0:
                                        // Write the label data
                                        Label lblVal = new Label (colSheet, row, reportCursor.getString ( colCursor ), fmt9);
                                        sheet.addCell( lblVal );
                                        break;
                                    case 1:
                                        // Write the label data
                                        Label lblNum = new Label (colSheet, row, AppUtils.toBigDecimal ( reportCursor.getDouble ( colCursor ), column.sourceColumn ).toPlainString (), fmt9);
                                        sheet.addCell( lblNum );
                                        break;
                                    case 3:
                                        // Get the bitmap from the disk
                                        Bitmap bitmapToWrite = AppUtils.loadBitmap(imagePath + "/" + reportCursor.getString ( colCursor ) + ".jpg",
                                                100);
                                        ByteArrayOutputStream resultStream = new ByteArrayOutputStream ();

                                        // setRowView takes twentieths of a point, like the title
                                        // row's 440, so 1000 is 50pt.
                                        if (bitmapToWrite != null){

                                            // Change the row height to fit the thumbnail
                                            sheet.setRowView ( row, 1000 );

                                            // PNG is lossless, so Android ignores the quality
                                            // value of 50. toByteArray copies the bytes out before
                                            // the bitmap is recycled, so addImage gets data that
                                            // no longer depends on the bitmap.
                                            bitmapToWrite.compress(Bitmap.CompressFormat.PNG, 50, resultStream);
                                            // The image is anchored to one cell, spanning one
                                            // column and one row.
                                            WritableImage imageData = new WritableImage (colSheet, row, 1, 1, resultStream.toByteArray());
                                            imageData.setImageAnchor(WritableImage.MOVE_WITH_CELLS);

                                            try {
                                                bitmapToWrite.recycle ();
                                                resultStream.close ();
                                            }catch (Exception e){
                                                e.printStackTrace ();
                                            }

                                            sheet.addImage ( imageData );
                                        }
                                        break;
                                    case 2:
                                        // Write the label data
                                        Label lblDat = new Label (colSheet, row, AppUtils.formatDate ( reportCursor.getInt ( colCursor ), 3 ), fmt9);
                                        sheet.addCell( lblDat );
                                        break;
                                }
                                // Both counters advance even for a kind the switch does not
                                // handle, which leaves that sheet cell blank.
                                colCursor ++;
                                colSheet ++;
                            }
                            // Moves the cursor to the next row
                            row++;
                            reportCursor.moveToNext ();
                        }
                    }

                    // Close the cursor
                    reportCursor.close ();

                    // Autofit the column widths
                    autoSizeColumns ( sheet );
                }

                // Write the workbook
                workbook.write ();

                // Close the stream to be able to read the file
                workbook.close ();
                // Assigned only after write and close succeed, so a non-null result is a finished
                // workbook.
                reportFile = new File (filePath.toString ());

            } catch (Exception e){
                e.printStackTrace ();
            }
        }

        return reportFile;
    }

    /**
     * Drops non-null data that arrives after a reset and caches everything else. It delivers to
     * the client only while the loader is started; a stopped loader keeps the file for the next
     * onStartLoading.
     */
    public void setResult(File data) {
        if (isReset ()) {
            // An async query came in while the loader is reset
            if (data != null) {
                return;
            }
        }
        resultFile = data;
        if (isStarted()) {
            super.deliverResult(resultFile);
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached file is redelivered without rebuilding unless a content change was signalled. A
        // null cache, including one left by a failed run, starts a new background load.
        if (takeContentChanged() || resultFile == null) {
            forceLoad ();
        } else {
            setResult (resultFile);
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancels a generation in progress; AsyncTaskLoader then passes the result of the
        // cancelled load to onCanceled instead of deliverResult.
        cancelLoad ();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading ();

        // Forgets the cached file so the next start rebuilds the report; the file on disk is not
        // deleted.
        if (resultFile != null) {
            resultFile = null;
        }
    }

    /**
     * Sets each non-empty column's width from its longest trimmed text, starting at index 3 to
     * skip the title, date and blank rows so the merged title does not widen the first column.
     * Width is in 1/256 of a character, so 12 characters give 12*256+100 = 3172. Lengths are
     * capped at 255, so the width is at most 65380; a column with no text past index 3 keeps its
     * width.
     */
    private void autoSizeColumns (WritableSheet sheet){

        // Auto-size columns width
        for (int i = 0; i < sheet.getColumns (); i ++){

            // Gets the cells of the column
            Cell [] c = sheet.getColumn ( i );

            // Skip empty columns
            if (c.length == 0) continue;

            int maxLength = -1;

            // Iterate the rows to find the longest contents
            for (int j = 3; j < c.length; j ++){
                // The comparison uses the untrimmed length, but the stored value is the trimmed
                // one.
                if (c [j].getContents ().length () > maxLength){
                    String contents = c [j].getContents ();
                    if (contents != null && !contents.isEmpty ()){
                        maxLength = contents.trim ().length ();
                    }
                }
            }

            if (maxLength != -1){

                if (maxLength > 255){
                    maxLength = 255;
                }

                CellView cv = sheet.getColumnView ( i );

                // Add 100 to have more space between column and cell limits
                cv.setSize ( ( maxLength * 256 ) + 100 );
                sheet.setColumnView ( i, cv );
            }
        }
    }
}
