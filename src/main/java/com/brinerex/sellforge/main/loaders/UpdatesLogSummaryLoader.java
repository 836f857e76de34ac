/*
 * Summarises the update log files whose names start with "upd_" in the datasource's logs folder.
 * It builds a three-row cursor: customer_data, product_data and product_image, each with a file
 * count, a row count and comma-terminated file names. Every line of a customer file counts. Other
 * files count only two-field lines whose first field matches the dealer id, and -1 matches all. A
 * product or image file is counted only after it contributed a matching row.
 */
package com.brinerex.sellforge.main.loaders;

import android.content.Context;
import android.database.MatrixCursor;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

public class UpdatesLogSummaryLoader extends AsyncTaskLoader<PagedCursor> {

	private PagedCursor cursor = null;

	private long dealerId = 0;

	public UpdatesLogSummaryLoader(Context context, long dealerId) {
		super(context);
		this.dealerId = dealerId;
	}

	@Override
	protected void onReset() {
		onStopLoading();
		if (cursor != null) {
			cursor = null;
		}
	}

	@Override
	protected void onStartLoading() {
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		} else {
			deliverResult(cursor);
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void deliverResult(PagedCursor data) {
		if (isReset()) {
			if (data != null) {
				return;
			}
		}
		cursor = data;
		if (isStarted()) {
			super.deliverResult(cursor);
		}
	}

	@Override
	public PagedCursor loadInBackground() {
		MatrixCursor serial = new MatrixCursor(new String[]{"type", "file_count", "row_count", "file_names"});

		FilenameFilter filter = (dir, name) -> name.startsWith("upd_");
		// If the logs folder cannot be listed, list returns null and the cursor is returned with
		// no rows.
		String[] fileNames = new File(AppUtils.getCurrentDatasourcePath() + "/logs").list(filter);

		if (fileNames != null) {
			boolean hasProductChanges = false;
			boolean hasImageChanges = false;
			int customer_rowCount = 0;
			int customer_fileCount = 0;
			String customer_fileNames = "";
			int product_rowCount = 0;
			int product_fileCount = 0;
			String product_fileNames = "";
			int image_rowCount = 0;
			int image_fileCount = 0;
			String image_fileNames = "";
			for (String fileName : fileNames) {

				File file = new File(AppUtils.getCurrentDatasourcePath() + "/logs/" + fileName);
				if (file.exists() && file.isFile()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(file));
						String line = br.readLine();
						while (line != null) {
							// Customer files count every line regardless of its content or the
							// dealer.
							if (file.getName().contains("dat_customers")) {
								customer_rowCount++;
							} else {
								String[] data = line.split(",");
								// For example, with dealerId 12 the line "12,x" counts and "13,x"
								// does not; with -1 both count.
								if (data.length == 2) {
									long id = Long.valueOf(data[0]);
									if (dealerId == -1
											|| id
											== dealerId) {
										// Names containing "dat_products" add to product rows; any
										// other non-customer name adds to image rows.
										if (file.getName().contains("dat_products")) {
											hasProductChanges = true;
											product_rowCount++;
										} else {
											hasImageChanges = true;
											image_rowCount++;
										}
									}
								}

							}
							line = br.readLine();

						}
						br.close();
						// A customer file counts even when empty. The flags are cleared after a
						// product or image file is counted, so the next file needs its own
						// matching row. For example, "upd_dat_products_a" with 3 matching lines
						// gives a file count of 1, 3 rows and the names "upd_dat_products_a,".
						if (file.getName().contains("dat_customers")) {
							customer_fileCount++;
							customer_fileNames = customer_fileNames.concat(fileName).concat(",");
						} else if (file.getName().contains("dat_products") && hasProductChanges) {
							product_fileCount++;
							product_fileNames = product_fileNames.concat(fileName).concat(",");
							hasProductChanges = false;
						} else if (file.getName().contains("fil_products") && hasImageChanges) {
							image_fileCount++;
							image_fileNames = image_fileNames.concat(fileName).concat(",");
							hasImageChanges = false;
						}

					} catch (Exception exception) {
						// Rows read before the exception stay counted, but that file is not added
						// to the counts or names.
						exception.printStackTrace();
					}
				}

			}
			serial.addRow(new String[]{"customer_data", String.valueOf(customer_fileCount),
					String.valueOf(customer_rowCount), customer_fileNames});
			serial.addRow(new String[]{"product_data", String.valueOf(product_fileCount),
					String.valueOf(product_rowCount), product_fileNames});
			serial.addRow(new String[]{"product_image", String.valueOf(image_fileCount),
					String.valueOf(image_rowCount), image_fileNames});
		}
		return new PagedCursor(serial, true);
	}
}
