/*
 * Runs one of five datasource procedures in the background, picked by the process code from the
 * bundle. Each step reports progress as a pair: a step number out of 12 and a localized message.
 * The add-with-code path downloads and Base64-decodes a JSON description, then continues into the
 * plain add path. The add path builds a DataSource, creates its folders and queries the user-data
 * endpoint, then falls through into the update path. Update first runs the licence check, which
 * reloads the datasource by datasourceId. Steps that fail return false and may record
 * errorMessage, which onPostExecuteTask appends to the final text.
 */
package com.brinerex.sellforge.main.tasks;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.communication.ApiResponse;
import com.brinerex.sellforge.communication.NetworkClient;
import com.brinerex.sellforge.communication.security.ConnectionSecurity;
import com.brinerex.sellforge.communication.security.ConnectionType;
import com.brinerex.sellforge.communication.datasource.DataSource;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

public class DatasourceUtilsTask extends RetainedTask
{
	public final static String TAG = "DatasourceUtilsTask";
	/**
	 * Process codes matched in doInBackground; any other value, including the -1 default from the
	 * constructor, matches no case and leaves the result false.
	 */
	public final static int
		DATASOURCE_ADD_DEMO = 1,
		DATASOURCE_ADD = 2,
		DATASOURCE_ADD_WITH_CODE = 3,
		DATASOURCE_UPDATE = 4,
		DATASOURCE_CHECK_LICENCE = 5;
	/**
	 * Returned by onPreExecuteTask as the bar maximum and matched by the final "12" step published
	 * in doInBackground.
	 */
	private final static int PROGRESS_MAX = 12;

	/**
	 * Starts as the bundle value; addDatasource replaces it with the id of the DataSource it
	 * builds, and checkLicence reloads the datasource from it.
	 */
	private long datasourceId;
	private final int datasourceProcess;
	/**
	 * datasourceInfo is JSON text for DATASOURCE_ADD; for DATASOURCE_ADD_WITH_CODE it first holds
	 * the path sent to the code server and is then replaced with the decoded reply.
	 */
	private String datasourceInfo, errorMessage;
	/**
	 * Reassigned by checkLicence, so the update steps after it work on the object reloaded from
	 * datasourceId rather than the one addDatasource built.
	 */
	private DataSource datasource;


	public DatasourceUtilsTask(Bundle args, TaskCallbacks callbacks)
	{
		super(callbacks);
		datasourceId = args.getLong("datasourceId");
		datasourceInfo = args.getString("datasourceInfo", "");
		datasourceProcess = args.getInt("datasourceProcess", -1);
	}

	/**
	 * Four archives are downloaded to numbered temp files, a fixed datasource row is inserted, its
	 * folders created, the archives unzipped into the extract dir and the temp files removed.
	 * During downloads the step number is (i + 1) * 2, so the third file (i = 2) reports "6".
	 */
	private boolean addDatasourceDemo()
	{
		Context appContext = AppGlobal.getAppContext();
		String tempDemoFile = AppUtils.getStorageRoot() + "/temp/demo";

		try {
			for (int i = 0; i < 4; i++) {
				String fileCount = String.valueOf(i + 1);
				publishProgress(String.valueOf((i + 1) * 2), appContext.getString(R.string.getting_server_file) + " "
					+ fileCount
					+ "/4 (" + appContext.getString(R.string.total) + ": 12Mb)"
				);

				if (NetworkClient.requestTextOrDownload(
					"https://customers.vendor.example/",
					"demo/demo/demo" + fileCount + ".zip",
					443,
					null,
					tempDemoFile + fileCount
				).success) {
					errorMessage = appContext.getString(R.string.error_download_file);
					return false;
				}
			}
		} catch (Exception e) {
			errorMessage = appContext.getString(R.string.error_copy_file).concat(": ").concat(e.getMessage());
			return false;
		}

		publishProgress("9", appContext.getString(R.string.preparing_data));

		try {
			MainDatabase mainDb = MainDatabase.getInstance();

			mainDb.execute("INSERT INTO datasources (name, info, webpage, email, phone, numdec_total, numdec_line, numdec_unit, numdec_disc, numdec_tax, numdec_measure) "
				+ "VALUES ('Sellforge DEMO', 'Origen de datos de demostración', 'http://www.vendor.example', 'contact@vendor.example', '900000000', 2, 3, 1, 2, 1, 2)"
			);
			// This local shadows the field, so the new id is used only for the folder creation
			// below and the field keeps its bundle value.
			long datasourceId = mainDb.lastInsertId();
			// An id of 0 is taken to mean the insert produced no row.
			if (datasourceId == 0) {
				errorMessage = appContext.getString(R.string.data_error).concat(" [ID]");
				return false;
			}

			AppUtils.createDatasourceFolders(datasourceId);
		} catch (Exception e) {
			errorMessage = appContext.getString(R.string.data_error).concat(": ").concat(e.getMessage());
			return false;
		}

		publishProgress("10", appContext.getString(R.string.unzipping_file));

		try {
			int extractResult;
			for (int i = 0; i < 4; i++)
			{
				String fileCount = String.valueOf(i + 1);
				// A result of 0 aborts with an empty-archive message; returning here skips the
				// deletion step, so the temp files stay on disk.
				extractResult = AppUtils.unzip(AppUtils.getStorageRoot() + "/temp/demo" + fileCount, AppUtils.getExtractDir());
				if (extractResult == 0) {
					errorMessage = appContext.getString(R.string.empty_zip_file);
					return false;
				}
			}
		} catch (Exception e) {
			errorMessage = appContext.getString(R.string.error_unzipping).concat(": ").concat(e.getMessage());
			return false;
		}

		publishProgress("11", appContext.getString(R.string.deleting_tempfile));

		// Deletion errors are only logged; the method still returns true.
		try {
			for (int i = 0; i < 4; i++)
			{
				String fileCount = String.valueOf(i + 1);
				File file = new File(AppUtils.getStorageRoot() + "/temp/demo" + fileCount);
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	private boolean addDatasource() throws Exception
	{
		publishProgress("2", AppGlobal.getAppContext().getString(R.string.creating_ds));
		JSONObject jsonDsInfo = new JSONObject(datasourceInfo);

		// The DataSource is built from the parsed JSON and the current id, and its own id is
		// copied back so later steps, including the reload in checkLicence, use it.
		datasource = new DataSource(jsonDsInfo, datasourceId);
		datasourceId = datasource.getId();

		if (isCancelled()) {
			return false;
		}

		publishProgress("3", AppGlobal.getAppContext().getString(R.string.preparing_folder_struct));
		AppUtils.createDatasourceFolders(datasource.getId());

		ApiResponse apiResponse;
		HashMap<String, String> postActionParams = datasource.buildUserInfoParams();
		apiResponse = NetworkClient.requestJsonFor(
			datasource,
			"getuserdata.php",
			postActionParams
		);

		if (isCancelled()) {
			return false;
		}

		// On this branch the same request is sent once more after toggleServerInLan; if the second
		// response has the same flag the method returns false without setting errorMessage.
		if (apiResponse.success) {
			publishProgress("3", AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + apiResponse.message);
			publishProgress("3", AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)");
			datasource.toggleServerInLan();

			apiResponse = NetworkClient.requestJsonFor(
				datasource,
				"getuserdata.php",
				postActionParams
			);
			if (apiResponse.success) {
				return false;
			}
		}

		if (isCancelled()) {
			return false;
		}

		publishProgress("3", AppGlobal.getAppContext().getString(R.string.updating_local_info));
		datasource.applyServerResponse(apiResponse.json);

		// Continues into updateDatasource, so a new datasource also goes through the licence check
		// and file downloads.
		return updateDatasource();
	}

	private boolean addDatasourceWithCode() throws Exception
	{
		publishProgress("2", AppGlobal.getAppContext().getString(R.string.creating_ds));
		// datasourceInfo is used here as the request path on the fixed host, port 443.
		ApiResponse apiResponse = NetworkClient.requestText(
			"https://altas.example/",
			datasourceInfo,
			443,
			null
		);
		if (apiResponse.success) {
			errorMessage = apiResponse.message;
			return false;
		}

		// The reply bytes are read as UTF-8 text, Base64-decoded, and the result becomes the JSON
		// that addDatasource parses.
		datasourceInfo = new String(Base64.decode(new String(apiResponse.data, Charset.forName("UTF-8")), Base64.DEFAULT));
		// Reset so addDatasource passes 0 to the DataSource constructor instead of any id from the
		// bundle.
		datasourceId = 0;

		return addDatasource();
	}

	/**
	 * Because checkLicence publishes its own steps, the bar runs 4, 9, 10, 11, then 5, 6, 7, 8 on
	 * this path.
	 */
	private boolean updateDatasource() throws Exception
	{
		publishProgress("4", AppGlobal.getAppContext().getString(R.string.preparing_connection));
		if (!checkLicence()) {
			return false;
		}

		if (isCancelled()) {
			return false;
		}

		publishProgress("5", AppGlobal.getAppContext().getString(R.string.connecting_server));

		// The same one-retry pattern as in addDatasource, with toggleServerInLan before the second
		// request.
		HashMap<String, String> userInfoParams = datasource.buildUserInfoParams();
		ApiResponse apiResponse = NetworkClient.requestJsonFor(
			datasource,
			"getuserdata.php",
			userInfoParams
		);

		if (isCancelled()) {
			return false;
		}

		if (apiResponse.success) {
			publishProgress("6", AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + apiResponse.message);
			publishProgress("6", AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)");
			datasource.toggleServerInLan();

			apiResponse = NetworkClient.requestJsonFor(
				datasource,
				"getuserdata.php",
				userInfoParams
			);
			if (apiResponse.success) {
				return false;
			}
		}

		if (isCancelled()) {
			return false;
		}

		publishProgress("7", AppGlobal.getAppContext().getString(R.string.updating_local_info));
		datasource.applyServerResponse(apiResponse.json);

		if (isCancelled()) {
			return false;
		}

		publishProgress("8", AppGlobal.getAppContext().getString(R.string.downloading_logo));

		// File logo
		HashMap<String, String> params = new HashMap<>();
		// The map is reused for the user image below, where only "file" is replaced, so action,
		// key and path carry over.
		params.put("action", "downloadfile");
		params.put("key", datasource.getKey());
		params.put("path", "custom");
		params.put("file", "logo.jpg");

		apiResponse = NetworkClient.requestTextFor(
			datasource,
			"getuserfile.php",
			params,
			AppUtils.getDatasourcePath(datasource.getId()) + "/custom/logo.jpg"
		);
		if (apiResponse.success) {
			errorMessage = apiResponse.message;
			return false;
		}

		// User image
		params.put("file", datasource.getResultCode() + ".jpg");

		apiResponse = NetworkClient.requestTextFor(
			datasource,
			"getuserfile.php",
			params,
			AppUtils.getDatasourcePath(datasource.getId()) + "/custom/user.jpg"
		);
		if (apiResponse.success) {
			errorMessage = apiResponse.message;
			return false;
		}

		return true;
	}

	/**
	 * Reloads the datasource from datasourceId and posts its licence-check parameters to the
	 * licence endpoint on port 443.
	 */
	public boolean checkLicence() throws Exception
	{
		publishProgress("9", AppGlobal.getAppContext().getString(R.string.preparing_connection));
		datasource = new DataSource(datasourceId);

		if (isCancelled()) {
			return false;
		}

		publishProgress("10", AppGlobal.getAppContext().getString(R.string.connecting_server));
		ApiResponse apiResponse = NetworkClient.requestJson(
			"https://customers.vendor.example/",
			"check_licence.php",
			443,
			datasource.buildLicCheckParams()
		);

		if (isCancelled()) {
			return false;
		}

		publishProgress("11", AppGlobal.getAppContext().getString(R.string.updating_local_info));
		if (apiResponse.success) {
			errorMessage = apiResponse.message;
			return false;
		} else if (apiResponse.json.has("licres")) {
			if (!datasource.applyLicenseResponse(apiResponse.json)) {
				// The server's "text" field is shown when present; otherwise the generic
				// invalid-licence string is used.
				errorMessage = apiResponse.json.optString("text", AppGlobal.getAppContext().getString(R.string.invalid_licence));
				return false;
			} else {
				// Both the copy URL and the LAN URL are registered with ConnectionSecurity as
				// HTTPS on port 443, but only when they start with "https".
				if (datasource.getServerUrlCopy().startsWith("https")) {
					ConnectionSecurity.applyConnection(datasource.getServerUrlCopy(), 443, ConnectionType.HTTPS);
				}
				if (datasource.getServerInLanUrl().startsWith("https")) {
					ConnectionSecurity.applyConnection(datasource.getServerInLanUrl(), 443, ConnectionType.HTTPS);
				}
			}
		}

		return true;
	}

	@Override
	protected int onPreExecuteTask()
	{
		return PROGRESS_MAX;
	}

	/**
	 * Step "12" is published even when the chosen procedure returns false. An exception from any
	 * path, such as a JSON parse or network error, skips it and stores the exception message
	 * instead.
	 */
	@Override
	protected Boolean doInBackground(Void... none)
	{
		boolean result = false;

		try {
			publishProgress("1", AppGlobal.getAppContext().getString(R.string.initializing));

			switch (datasourceProcess)
			{
				case DATASOURCE_ADD_DEMO:
					result = addDatasourceDemo();
					break;

				case DATASOURCE_ADD:
					result = addDatasource();
					break;

				case DATASOURCE_ADD_WITH_CODE:
					result = addDatasourceWithCode();
					break;

				case DATASOURCE_UPDATE:
					result = updateDatasource();
					break;

				case DATASOURCE_CHECK_LICENCE:
					result = checkLicence();
					break;
			}

			publishProgress("12", AppGlobal.getAppContext().getString(R.string.process_finished));
		} catch (Exception e) {
			errorMessage = e.getMessage();
			result = false;
		}

		return result;
	}

	@Override
	protected String onPostExecuteTask(Boolean result)
	{
		long totalSeconds = getProcessElapsedTime();
		String msg;

		// Cancellation takes precedence over the result; only the error branch appends
		// errorMessage, on a new line.
		if (isCancelled()) {
			msg = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, totalSeconds);
		} else if (result) {
			msg = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, totalSeconds);
		} else {
			msg = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, totalSeconds) + "\n" + errorMessage;
		}

		return msg;
	}

	@Override
	public String getTag()
	{
		return TAG;
	}
}
