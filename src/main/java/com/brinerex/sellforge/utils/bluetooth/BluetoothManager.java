/*
 * Connects to a Bluetooth barcode reader through a BluetoothService thread and turns the bytes it
 * reports into text messages. The service reports to the handler: what 2 carries one byte, 1 a
 * state change and 4 a completed connection. The handler updates the connected and connecting
 * flags and posts BluetoothEvents to the shared client for scanned text and user notices. connect
 * checks that the adapter exists and is enabled, creates the service if needed and starts the
 * connection; disconnect stops the service at once and again half a second later.
 */
package com.brinerex.sellforge.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.Arrays;

public class BluetoothManager {
	public enum ConnectionMode {
		SECURE, INSECURE;
	}

	private BluetoothAdapter adapter;
	private BluetoothDevice remoteDevice;
	private BluetoothService connectThread;
	private boolean secure;
	private boolean connected;
	private boolean connecting;
	/**
	 * 0 ends a message at CR, 1 needs both CR and LF; read from settings once, in the constructor.
	 */
	private int terminatorMode;

	/**
	 * A no-argument Handler uses the looper of the thread that builds the manager, so the flags
	 * and buffer below are touched on that thread.
	 */
	private final Handler handler = new Handler() {
		// Bytes of the message in progress; bufferLength counts the bytes used.
		private byte[] buffer = new byte[64];
		private int bufferLength = 0;
		private boolean sawCr;
		private boolean sawLf;

		@Override
		public void handleMessage(Message msg) {
			String message;

			switch (msg.what) {
				case 2: // Incoming byte
					// msg.obj arrives as a boxed Integer, and byteValue keeps its low 8 bits.
					byte incomingByte = ((Integer) msg.obj).byteValue();
					appendByte(incomingByte);
					break;
				case 1: // Connection state change
					// After a connection, any state other than connected counts as a disconnect,
					// which forgets the device and notifies the user.
					if (connected && msg.arg1 != BluetoothService.STATE_CONNECTED) {
						connected = false;
						remoteDevice = null;

						message = AppGlobal.getAppContext().getString(R.string.bluetooth_disconnected);
						SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.MESSAGE, message));
					}

					// The first CONNECTING report starts an attempt; the next state report ends
					// it, and anything but CONNECTED is posted as a failure.
					if (!connecting && msg.arg1 == BluetoothService.STATE_CONNECTING) {
						connecting = true;
					} else if (connecting) {
						connecting = false;
						if (msg.arg1 != BluetoothService.STATE_CONNECTED) {
							remoteDevice = null;
							message = AppGlobal.getAppContext().getString(R.string.bluetooth_connection_failed);

							SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.MESSAGE, message));
						}
					}

					break;
				case 4: // We have a connection, can start processing
					connected = true;

					// remoteDevice is null after disconnect or a failed attempt, and in that case
					// no success notice is posted.
					if (remoteDevice != null) {
						// Inform the user on its connection success
						message = AppGlobal.getAppContext().getString(R.string.bluetooth_connected);
						SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.MESSAGE, String.format(message, remoteDevice.getName())));
					}

					break;
			}
		}

		private void appendByte(byte incomingByte) {
			// In terminator mode 0 an LF that follows the CR of the previous message is skipped.
			if (terminatorMode == 0 && bufferLength == 0 && incomingByte == 10) {
				return;
			}

			// Doubles capacity when full; for example the 65th byte grows the array from 64 to
			// 128.
			if (bufferLength >= buffer.length) {
				buffer = Arrays.copyOf(buffer, buffer.length * 2);
			}
			buffer[bufferLength++] = incomingByte;

			// The flags stay set until a message completes, so CR and LF may arrive in either
			// order.
			sawCr = sawCr || incomingByte == 13;
			sawLf = sawLf || incomingByte == 10;

			// A CR, or CR and LF in terminator mode 1, completes a bluetooth message
			if ((terminatorMode == 0 && sawCr)
			        || (terminatorMode == 1 && sawCr && sawLf)) {
				// Drops the terminators: in mode 1, A B CR LF gives 4 - 2 = 2 bytes, "AB"; in mode
				// 0, A B CR gives 3 - 1 = 2 bytes.
				int payloadLength = !sawLf ? bufferLength - 1 : bufferLength - 2;
				String incomingMessage = new String(buffer.clone(), 0, payloadLength);
				// Reset before posting so the next byte starts a new message.
				bufferLength = 0;
				sawCr = sawLf = false;

				// An empty payload, such as a lone CR in mode 0, posts nothing.
				if (!TextUtils.isEmpty(incomingMessage)) {
					SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.BLUETOOTH_READ, incomingMessage));
				}
			}
		}
	};

	public BluetoothManager() {
		// Defaults to a secure connection.
		this(ConnectionMode.SECURE);
	}

	public BluetoothManager(ConnectionMode connectionMode) {
		secure = connectionMode == ConnectionMode.SECURE;
		adapter = BluetoothAdapter.getDefaultAdapter();

		terminatorMode = AppUtils.settings.barcodeReadConfig;
	}

	public void connect(String address) {
		// Returns here after posting a notice when the adapter is missing or disabled.
		if (!ensureBluetoothReady()) {
			return;
		}

		try {
			// getRemoteDevice throws on a malformed address; the catch prints the trace, and
			// remoteDevice keeps its earlier value because the assignment never happens.
			remoteDevice = adapter.getRemoteDevice(address);
			if (remoteDevice != null) {
				connectDevice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAdapterAvailable() {
		try {
			return adapter != null;
		} catch (NullPointerException e) {
			return false;
		}
	}

	public boolean isBluetoothEnabled() {
		// Throws if the adapter is missing, so callers check isAdapterAvailable first, as
		// ensureBluetoothReady does.
		return adapter.isEnabled();
	}

	public boolean isConnectThreadRunning() {
		// True whenever a service object exists, whether or not it is connected.
		return connectThread != null;
	}

	public boolean hasRemoteDevice() {
		return remoteDevice != null;
	}

	public void disconnect() {
		// Cleared first so later state messages have no device to name.
		remoteDevice = null;

		if (isConnectThreadRunning()) {
			connectThread.stop();
		}

		// Stops the service again after 500 ms; closeThread keeps the object, so connectThread
		// stays non-null.
		new Handler().postDelayed(() -> closeThread(), 500);
	}

	private void closeThread() {
		if (isConnectThreadRunning()) {
			connectThread.stop();
		}
	}

	private boolean ensureBluetoothReady() {
		if (!isAdapterAvailable()) {
			// Inform the user about missing bluetooth support
			String message = AppGlobal.getAppContext().getString(R.string.bluetooth_not_available);
			SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.MESSAGE, message));

			return false;
		}

		if (!isBluetoothEnabled()) {
			String message = AppGlobal.getAppContext().getString(R.string.bluetooth_not_enabled);
			SharedClientHolder.getClient().post(new BluetoothEvent(BluetoothEvent.MessageType.MESSAGE, message));

			return false;
		}

		return true;
	}

	private void createThread() {
		// Create the connect thread reporting to the handler
		connectThread = new BluetoothService(handler);
	}

	private void applySecurity(boolean secure) {
		if (isConnectThreadRunning()) {
			// Security is changed only while the service reports state 0.
			if (connectThread.getState() == 0) {
				connectThread.setSecure(secure);
			}
		}
	}

	private void connectDevice() {
		// A pending attempt blocks a new one until the handler sees its outcome.
		if (connecting) {
			return;
		}

		if (!isConnectThreadRunning()) {
			createThread();
		}

		applySecurity(secure);

		// Connect only when the address is valid
		if (BluetoothAdapter.checkBluetoothAddress(remoteDevice.getAddress())) {
			connectThread.connect(adapter.getRemoteDevice(remoteDevice.getAddress()));
		}
	}
}
