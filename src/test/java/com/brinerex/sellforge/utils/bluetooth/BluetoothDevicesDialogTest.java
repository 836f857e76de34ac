package com.brinerex.sellforge.utils.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.main.activities.MainActivity;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;

/**
 * The dashboard's Bluetooth tile: Bluetooth switched on, the paired reader picked in the dialog and
 * stored with the "use Bluetooth" switch, then the reader connected and its scanned code posted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothDevicesDialogTest {

    /**
     * Set only by BLUETOOTH_READ events. It stays null until the reader's code is posted.
     */
    private BluetoothEvent read;

    /**
     * Otto calls this only while the test is registered on the bus.
     */
    @Subscribe
    public void onEvent(BluetoothEvent event) {
        if (event.getType() == BluetoothEvent.MessageType.BLUETOOTH_READ) {
            read = event;
        }
    }

    @Test
    public void pairedReaderIsStoredAndItsCodesArePosted() throws Exception {
        DemoData.open();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("Barcode reader");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(reader)));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.viewBluetooth).performClick();
        // The tile asks to switch Bluetooth on through an activity for result. The result is
        // delivered between pause and resume, as on returning from another activity.
        Intent enable = shadowOf(main).getNextStartedActivityForResult().intent;
        controller.pause();
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevicesDialog dialog = (BluetoothDevicesDialog) main.getSupportFragmentManager()
                .findFragmentByTag("BluetoothDevicesDialog");
        assertNotNull(dialog);
        ListView list = dialog.getDialog().findViewById(R.id.itemsList);
        // Waits up to 5 s for two entries, because the click below uses position 1.
        for (int wait = 0; wait < 100 && list.getAdapter().getCount() < 2; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screens.save(dialog.getDialog(), "BluetoothDevicesDialog");

        ((CheckBox) dialog.getDialog().findViewById(R.id.useBluetooth)).performClick();
        list.performItemClick(null, 1, 0);
        assertEquals("00:11:22:33:44:55", AppUtils.database.selectString("parameters", "value", "parameter", "barcodeMAC"));
        assertEquals(1, (int) AppUtils.database.selectInteger("parameters", "value", "parameter", "useBluetooth", 0));

        // The order screen connects the stored reader; what it sends ends with CR
        BusProvider.getInstance().register(this);
        AppGlobal.connectScanner();
        BluetoothSocket socket = null;
        for (int wait = 0; wait < 100 && socket == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Walks private fields by reflection: bluetoothManager, then connectThread, then
            // connectedThread, then socket. The socket is non-null only once connected. Renaming
            // any of these fields breaks the test at run time.
            Object service = field(field(null, AppGlobal.class, "bluetoothManager"), BluetoothManager.class, "connectThread");
            Object connected = field(service, BluetoothService.class, "connectedThread");
            socket = connected == null ? null : (BluetoothSocket) field(connected, connected.getClass(), "socket");
        }
        ((ShadowBluetoothSocket) org.robolectric.shadow.api.Shadow.extract(socket)).getInputStreamFeeder()
                .write("8412345678905\r".getBytes(StandardCharsets.US_ASCII));
        for (int wait = 0; wait < 100 && read == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Done before the assertion, so a wrong text does not leave the scanner connected or the
        // test registered.
        BusProvider.getInstance().unregister(this);
        AppGlobal.disconnectScanner();
        // The trailing CR ends the code and is not part of the posted text.
        assertEquals("8412345678905", read.getText());
    }

    /**
     * A null owner reads a static field.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
