/*
 * Receives barcode scan broadcasts from several scanner services, reading the text from each
 * action's own extra key, which is a byte array for scan.rcv.message. Any non-empty result is
 * posted as a BLUETOOTH_READ event with newlines removed.
 */
package com.brinerex.sellforge.utils.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinerex.sellforge.utils.SharedClientHolder;

public class UnitechReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction() == null){
			return;
		}

		Bundle b = intent.getExtras();
		String receivedData = null;

		if (b != null) {
			switch (intent.getAction()) {
				case "scan.rcv.message":
					byte[] barcode = b.getByteArray("barocode");
					if (barcode != null) {
						// The bytes are decoded with the platform default charset.
						receivedData = new String(barcode);
					}
					break;
				case "unitech.scanservice.data":
					receivedData = b.getString("text");
					break;
				case "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED":
					receivedData = b.getString("data");
					break;
				case "com.android.server.scannerservice.broadcast":
					receivedData = b.getString("scannerdata");
					break;
				default:
					break;
			}
		}

		// Unknown actions, missing extras or an absent key leave receivedData null, so nothing is
		// posted.
		if (receivedData != null && receivedData.length() > 0) {
			SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.BLUETOOTH_READ, receivedData.replace("\n", "")));
		}
	}
}
