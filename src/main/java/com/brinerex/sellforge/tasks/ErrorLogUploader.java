/*
 * Saves a stack trace to a file in the logs folder under the storage root, then uploads it when
 * the thread is started. The trace, the file name and the app version are each passed through
 * Encryptor and sent as the parameters of one JSON request.
 */
package com.brinerex.sellforge.tasks;

import com.brinerex.sellforge.communication.NetworkClient;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;

public class ErrorLogUploader extends Thread {

	private final String stackTrace;
    private final String fileName;
    private final String appVersion;

    public ErrorLogUploader(String stackTrace, String fileName, String appVersion) {
        this.stackTrace = stackTrace;
        this.fileName = fileName;
        this.appVersion = appVersion;
    }

    @Override
	public void run() {
		
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(AppUtils.getStorageRoot() + "/logs/" + fileName));
			HashMap<String, String> params = new HashMap<String, String>();
			
			bw.write(stackTrace);
			bw.flush();
			bw.close();
			
			params.put("stacktrace", Encryptor.encryptString(stackTrace, true));
			params.put("filename", Encryptor.encryptString(fileName, true));
			params.put("version", Encryptor.encryptString(appVersion, true));
				
			NetworkClient.requestJson("https://customers.vendor.example/", "errorlogs/upload_error.php", 443, params);
				
		} catch (Exception e) {
			// The write and the upload share this one catch, so a failed write also skips the
			// upload, and any error is only printed.
			e.printStackTrace();
		}
	
	}

}
