/*
 * Robolectric tests of BluetoothManage's connect and disconnect, checked through the ConnectBus
 * events it posts on EventBus. The recorder turns each event into "state mac type", and the
 * assertions show the meaning of the states: 1 is connecting, 2 is connected, 3 is disconnected
 * and 0 is failed.
 */
package com.ky.smartmacna.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.bus.ConnectBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManageTest {
    private static final String JACKET = "11:22:33:44:55:01";
    private final List<String> events = new ArrayList<>();

    public class Recorder {
        @Subscribe
        public void onConnectBus(ConnectBus bus) {
            events.add(bus.getState() + " " + bus.getBleDevice().getMac() + " " + bus.getType());
        }
    }

    @Before
    public void setUp() {
        AppHarness.newProcess();
        // The argument has the MAC/name/battery% form of one garment.
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85");
        EventBus.getDefault().register(new Recorder());
    }

    @Test
    public void connectingAGarmentPostsConnectingThenConnectedAndDisconnectPostsDisconnected() {
        BluetoothManage manage = BluetoothManage.getInstance();
        manage.connectBle(JACKET, 1);
        // The connect outcome is posted to the main looper, so it arrives only when this idle
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manage.isConnect);
        assertEquals(2, manage.state);

        // No idle follows this call, because here the disconnect event is posted during the call
        // itself.
        manage.disConnect(JACKET);

        assertFalse(manage.isConnect);
        assertEquals(List.of("1 " + JACKET + " 1", "2 " + JACKET + " 1", "3 " + JACKET + " 1"), events);
        // The disconnect is also kept as EventBus's sticky ConnectBus, so a later subscriber still
        // sees state 3.
        assertEquals(3, EventBus.getDefault().getStickyEvent(ConnectBus.class).getState());
    }

    @Test
    public void connectingAnUnknownMacPostsFailed() {
        BluetoothManage.getInstance().connectBle("AA:BB:CC:DD:EE:FF", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("1 AA:BB:CC:DD:EE:FF 1", "0 AA:BB:CC:DD:EE:FF 1"), events);
        assertFalse(BluetoothManage.getInstance().isConnect);
    }
}
