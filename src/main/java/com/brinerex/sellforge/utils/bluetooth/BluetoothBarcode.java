/*
 * Connects to a Bluetooth barcode scanner through BluetoothService and turns its output into
 * events on the BusProvider bus. tryConnection resolves a device by MAC address and starts a
 * connection. The handler reads state and byte messages, tracks the connecting and connected
 * flags, and assembles bytes into codes ended by CR, or by CR and LF, depending on the read mode.
 * Finished codes go out as BLUETOOTH_READ events, and status text goes out as MESSAGE events.
 */
package com.brinerex.sellforge.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;

/**
 * The no-argument Handler binds to the looper of the thread that builds this object, so events are
 * posted from that thread.
 */
@SuppressLint("HandlerLeak")
public class BluetoothBarcode {
    public enum Connection {SECURE, INSECURE}

    /**
     * Shares connected, connecting, device and readMode with the outer object; its buffer holds at
     * most 64 bytes of one code.
     */
    private final Handler handler = new Handler() {
        private String str;
        private byte[] buffer = new byte[64];
        private int bufferLength = 0;
        private boolean crReceived;
        private boolean lfReceived;

        /**
         * Process one byte from the barcode scanner and add it to global buffer
         *
         * @param i byte
         */
        private void processByte(byte i) {
            // Example: a 65th byte arriving with no terminator resets the buffer, so that byte
            // starts a new code.
            if (bufferLength >= buffer.length) {
                // discard an unterminated code that does not fit into the buffer
                bufferLength = 0;
                crReceived = false;
                lfReceived = false;
            }
            buffer[bufferLength++] = i;
            // The flags stay set until the code ends, so a terminator seen earlier still counts.
            crReceived = crReceived || i == 13;
            lfReceived = lfReceived || i == 10;
            // read mode 0 ends a code on CR, read mode 1 on CR and LF
            if ((readMode == 0 && crReceived) || (readMode == 1 && crReceived && lfReceived)) {
                // Drops the trailing terminators. For "AB" followed by CR and LF in mode 1, a
                // length of 4 gives a count of 2 and the string "AB".
                int count = lfReceived ? bufferLength - 2 : bufferLength - 1;
                // Bytes are decoded with the platform default charset.
                String s = new String(buffer.clone(), 0, count);
                bufferLength = 0;
                crReceived = false;
                lfReceived = false;
                // A lone CR in mode 0 gives a count of 0 and an empty string, which is not posted.
                if (!TextUtils.isEmpty(s))
                    BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.BLUETOOTH_READ, s));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // byte read
                    // msg.obj carries the byte as an Integer, and byteValue keeps its low 8 bits.
                    processByte(((Integer) msg.obj).byteValue());
                    break;
                case 1: // state change, arg1 2 = connecting, 3 = connected
                    // Any state other than connected, arriving after a connection, is reported as
                    // a disconnect and forgets the device.
                    if (connected && msg.arg1 != BluetoothService.STATE_CONNECTED) {
                        connected = false;
                        device = null;
                        str = AppGlobal.getAppContext().getString(R.string.bluetooth_disconnected);
                        BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.MESSAGE, str));
                    }
                    // A connecting phase ends at the next state message; if that message is not
                    // connected, the attempt is reported as failed.
                    if (!connecting && msg.arg1 == BluetoothService.STATE_CONNECTING) {
                        connecting = true;
                    } else if (connecting) {
                        connecting = false;
                        if (msg.arg1 != BluetoothService.STATE_CONNECTED) {
                            device = null;
                            str = AppGlobal.getAppContext().getString(R.string.bluetooth_connection_failed);
                            BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.MESSAGE, str));
                        }
                    }
                    break;
                case 4: // device connected
                    connected = true;
                    // The text has the device name formatted into it, so nothing is posted if
                    // device was cleared in the meantime.
                    if (device != null) {
                        str = AppGlobal.getAppContext().getString(R.string.bluetooth_connected);
                        BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.MESSAGE, String.format(str, device.getName())));
                    }
                    break;
            }
        }
    };
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    private BluetoothService service;
    private boolean secure, connected, connecting;
    /**
     * 0 ends a code on CR and 1 needs both CR and LF. Any other value never ends a code, so bytes
     * pile up until the 64-byte reset.
     */
    private int readMode;

    /**
     * Constructor
     */
    public BluetoothBarcode() {
        this(Connection.SECURE);
    }

    /**
     * Constructor
     *
     * @param connection Connection
     * @see Connection
     */
    public BluetoothBarcode(Connection connection) {
        this.secure = connection == Connection.SECURE;
        //obtain local bluetooth adapter
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Read once here, so a later change to the setting takes effect only in a new instance.
        this.readMode = AppUtils.settings.barcodeReadConfig;
    }

    /**
     * Attempts to connect to a remote device with a specific mac address
     *
     * @param mac mac address
     */
    public void tryConnection(String mac) {
        // When Bluetooth is missing or off, only a MESSAGE event is posted. A malformed MAC makes
        // getRemoteDevice throw, and the exception is only printed.
        if (isBluetoothReady())
            try {
                device = bluetoothAdapter.getRemoteDevice(mac);
                if (device != null) connectDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Disconnects current device and restarts the service if it is idle
     */
    public void disconnect() {
        // Clearing device makes isConnected false at once, before the service reports any state
        // change.
        device = null;
        if (isServiceAvailable()) {
            service.stop();
            //re-init service thread
            if (service.getState() == 0)
                service.start(secure);
        }
    }

    /**
     * Obtain Android bluetooth adapter
     *
     * @return BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBluetoothAvailable() {
        try {
            if (bluetoothAdapter == null)
                return false;
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Reflects only whether a device is set, not the connected flag. It is true from tryConnection
     * until a failure, disconnect or stop clears the device.
     */
    public boolean isConnected() {
        return device != null;
    }

    /**
     * Stops current service thread
     */
    public void stop() {
        // Unlike disconnect, this never restarts the service. The repeat stop after 500 ms runs
        // through a Handler on the calling thread's looper.
        device = null;
        if (isServiceAvailable()) {
            service.stop();
        }
        // stop the service once more after a short delay
        new Handler().postDelayed(() -> {
            if (isServiceAvailable()) {
                service.stop();
            }
        }, 500);
    }

    private void connectDevice() {
        // Ignored while an attempt is under way; the service is created on first use and started
        // before connecting.
        if (connecting) return;
        if (!isServiceAvailable()) createService();
        startService(secure);
        // The device is fetched again by its address, only if the address is valid.
        if (BluetoothAdapter.checkBluetoothAddress(device.getAddress()))
            service.connect(bluetoothAdapter.getRemoteDevice(device.getAddress()));
    }

    /**
     * Creates a instance of our service handler
     */
    private void createService() {
        service = new BluetoothService(handler);
    }

    private boolean isBluetoothReady() {
        if (!isBluetoothAvailable()) {
            BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.MESSAGE, AppGlobal.getAppContext().getString(R.string.bluetooth_not_available)));
            return false;
        }
        if (!isBluetoothEnabled()) {
            BusProvider.getInstance().post(new BluetoothBarcodeEvent(BluetoothBarcodeEvent.Type.MESSAGE, AppGlobal.getAppContext().getString(R.string.bluetooth_not_enabled)));
            return false;
        }
        return true;
    }

    public boolean isServiceAvailable() {
        return service != null;
    }

    /**
     * Start service handler
     *
     * @param secure type
     */
    private void startService(boolean secure) {
        if (isServiceAvailable()) {
            if (service.getState() == 0)
                service.start(secure);
        }
    }
}
