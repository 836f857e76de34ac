/*
 * Decodes the Base64 text that follows the "sellforgedatasource:" prefix of the launching URI,
 * then forwards it to DatasourcesActivity with the prefix added back. The subtitle views are bound
 * before loadData because loadData writes status text into them.
 */
package com.brinerex.sellforge.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brinerex.sellforge.R;

/**
 * Recebe uma URI do tipo sellforgedatasource: e redireciona para o DatasourcesActivity
 */
public class ExternalDataReceiver extends FragmentActivity {

	private TextView subtitle1, subtitle2;
	private String data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.external_data_receiver);
		getView();
		loadData();
	}
	
	private void getView(){
		subtitle1 = findViewById(R.id.subtitle1);
		subtitle2 = findViewById(R.id.subtitle2);
	}

	private void loadData() {
		Uri uri = getIntent().getData();
		if(uri != null) {
			String uri_data = uri.toString();
			// The prefix is 20 characters long, so a length above 20 means the payload is not
			// empty. URIs with any other prefix are ignored.
			if((uri_data.startsWith("sellforgedatasource:")) && (uri_data.length() > 20)) {
				try {
					subtitle1.setText(getString(R.string.ds_received));
					subtitle2.setText(getString(R.string.preparing_import));
					String database_data = uri_data.substring(20);
					// Base64.decode throws IllegalArgumentException on malformed input. In that
					// case the screen stays open and shows a toast instead of finishing.
					data = new String(Base64.decode(database_data, Base64.DEFAULT));
					Intent intent = new Intent(this,DatasourcesActivity.class);
					intent.setData(Uri.parse("sellforgedatasource:"+data));					
					startActivity(intent);
					finish();
					
				} catch (IllegalArgumentException e) {
					Toast.makeText(this, getString(R.string.error_qr), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
}
