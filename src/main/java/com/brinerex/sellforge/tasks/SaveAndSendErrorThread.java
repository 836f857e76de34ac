/*
 * Saves a crash stack trace to a log file under the app storage root, then uploads it with the
 * file name and version as an encrypted form post, off the calling thread. Callers pass the three
 * strings and start the thread. The upload runs only if the file write succeeded, because both
 * steps share one try block.
 */
package com.brinerex.sellforge.tasks;

import com.brinerex.sellforge.communication.DataUpdater;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class SaveAndSendErrorThread extends Thread{
	private String stackTrace, fileName, version;
	public SaveAndSendErrorThread(String stackTrace, String fileName, String version){
		this.stackTrace = stackTrace;
		this.fileName = fileName;
		this.version = version;
	}
	
	@Override
	public void run(){
		try {
			//write file
			BufferedWriter buf = new BufferedWriter(new FileWriter(AppUtils.getStorageRoot()+"/logs/"+fileName));
			buf.write(stackTrace);
			buf.flush();
			buf.close();
			
		    //send error report
			String finalData = stackTrace;
			String encryptedFilename = fileName;
			String encryptedVersion = version;
	        
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        // All three fields go through Encryptor.encryptString with the same true flag before
	        // being form-encoded.
	        nameValuePairs.add(new BasicNameValuePair("stacktrace", Encryptor.encryptString(finalData, true)));
	        nameValuePairs.add(new BasicNameValuePair("filename", Encryptor.encryptString(encryptedFilename, true)));
	        nameValuePairs.add(new BasicNameValuePair("version", Encryptor.encryptString(encryptedVersion, true)));
	        
	        HttpClient httpClient = DataUpdater.getUnsecureHttpClient(80);
	        HttpPost httpPost = new HttpPost("http://errors.example/errorlogs/upload_error.php");
	        httpPost.addHeader("Accept-Encoding", "gzip");
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    httpClient.execute(httpPost);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}

}
