package com.brinerex.sellforge.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Serial (SPP) link to a Bluetooth barcode scanner, run on its own threads. It reports to the
 * handler: what 1 = state change (arg1 0 none, 2 connecting, 3 connected), what 2 = one byte read
 * (an Integer in obj), what 4 = the device is connected.
 */
public class BluetoothService {
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MESSAGE_READ = 2;
	private static final int MESSAGE_DEVICE_CONNECTED = 4;

	// The Serial Port Profile id scanners answer on
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Handler handler;
	private int state = STATE_NONE;
	private boolean secure = true;
	private ConnectingThread connectingThread;
	private ConnectedThread connectedThread;

	public BluetoothService(Handler handler) {
		this.handler = handler;
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * Secure (authenticated) or insecure RFCOMM for the next connection.
	 */
	public synchronized void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * Drops any attempt or link and starts connecting to the device.
	 */
	public synchronized void connect(BluetoothDevice device) {
		// Closing the old sockets makes the old threads fail and call connectionEnded, but they
		// are no longer current by then, so they leave the state alone.
		cancelThreads();
		connectingThread = new ConnectingThread(device, secure);
		connectingThread.start();
		// This runs while the lock is held, so the new thread's connectionEnded waits for it. The
		// handler therefore always gets 2 before any 0 from this attempt.
		setState(STATE_CONNECTING);
	}

	/**
	 * Closes any attempt or link.
	 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private synchronized void setState(int newState) {
		state = newState;
		handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
	}

	/**
	 * This method has no lock of its own; callers must hold the service lock.
	 */
	private void cancelThreads() {
		if (connectingThread != null) {
			connectingThread.cancel();
			connectingThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket) {
		// Cleared so a later cancelThreads does not close the live socket a second time through
		// ConnectingThread.cancel, which holds the same socket.
		connectingThread = null;
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();
		// The handler gets what 4 before the state change to 3.
		handler.obtainMessage(MESSAGE_DEVICE_CONNECTED).sendToTarget();
		setState(STATE_CONNECTED);
	}

	private synchronized void connectionEnded(Thread thread) {
		// Only the current thread may end the state; a cancelled one has been replaced already.
		if (thread == connectingThread || thread == connectedThread) {
			connectingThread = null;
			connectedThread = null;
			setState(STATE_NONE);
		}
	}

	private class ConnectingThread extends Thread {
		private final BluetoothSocket socket;

		ConnectingThread(BluetoothDevice device, boolean secure) {
			BluetoothSocket tmp = null;
			try {
				tmp = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
				        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
			} catch (IOException | SecurityException e) {
				e.printStackTrace();
			}
			socket = tmp;
		}

		@Override
		public void run() {
			// The socket is null when creating it failed in the constructor.
			if (socket == null) {
				connectionEnded(this);
				return;
			}
			try {
				// Discovery slows a connection down
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null) {
					adapter.cancelDiscovery();
				}
				socket.connect();
			} catch (IOException | SecurityException e) {
				cancel();
				connectionEnded(this);
				return;
			}
			// connect or stop may have replaced this thread while socket.connect() blocked. A
			// connection that is no longer wanted is closed, not published.
			synchronized (BluetoothService.this) {
				if (connectingThread != this) {
					cancel();
					return;
				}
				connected(socket);
			}
		}

		void cancel() {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;

		ConnectedThread(BluetoothSocket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					for (int i = 0; i < read; i++) {
						// buffer[i] is a signed byte, so bytes from 0x80 up arrive as negative
						// Integers. For example, 0xC3 arrives as -61.
						handler.obtainMessage(MESSAGE_READ, Integer.valueOf(buffer[i])).sendToTarget();
					}
				}
			} catch (IOException e) {
				// The link was lost or closed
			}
			// This is reached both on end of stream and on the IOException that cancel causes.
			// connectionEnded ignores a thread that has been replaced.
			connectionEnded(this);
		}

		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
