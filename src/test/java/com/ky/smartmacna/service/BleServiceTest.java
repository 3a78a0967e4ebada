/*
 * Tests BleService, which the home screen starts to reconnect saved garments, against garments
 * that AppHarness.garmentsAround lists as MAC, name and battery level. Each test saves garments
 * and builds MainActivity. startRequestedService then takes the start intent MainActivity queued
 * and runs it through a ServiceController, and waitUntilConnected pumps the main looper until
 * BleManager reports the link. The tests check connection status and battery on the DeviceBean and
 * the home list, the reactions to Bluetooth state broadcasts, a connection for an unsaved garment,
 * and the service's reconnect Timer. stopTimer cancels that Timer after every test.
 */
package com.ky.smartmacna.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;
import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.main.ConnectDeviceActivity;
import com.ky.smartmacna.main.MainActivity;
import com.ky.smartmacna.tools.BluetoothManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private static final String JACKET = "11:22:33:44:55:01";
    private static final String PANTS = "11:22:33:44:55:02";
    /**
     * The application's shadow records the services started and stopped, and the tests send their
     * Bluetooth broadcasts through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BleService service;
    private ServiceController<BleService> serviceController;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85");
    }

    /**
     * Reads the service's startTimer field through AppHarness.field; service stays null in tests
     * that never start it, such as the scan-screen one.
     */
    @After
    public void stopTimer() {
        // the service's reconnect timer thread outlives the test's application: stop it
        if (service != null && AppHarness.field(service, "startTimer") != null) {
            ((Timer) AppHarness.field(service, "startTimer")).cancel();
        }
    }

    /** Starts the service the home screen asked for, as the system would. */
    private void startRequestedService() {
        // MainActivity only queued the start request, so the service is built here from that same
        // intent after checking that it targets BleService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BleService.class.getName(), intent.getComponent().getClassName());
        // create() and then startCommand with flags 0 and start id 1 give the service a first
        // start.
        serviceController = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1);
        service = serviceController.get();
    }

    /**
     * Timer has no query for being cancelled, so the probe schedules a no-op task: a cancelled
     * Timer throws IllegalStateException, while a live one accepts the task and the test fails.
     */
    private static void assertCancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the reconnect timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled Timer takes no more tasks
        }
    }

    /**
     * Each round sleeps 50 ms of real time and then moves the main looper 50 ms, so work on other
     * threads and work posted back to the main thread both get a turn. It gives up quietly after
     * 100 rounds, about 5 s, and leaves the failure to the caller's assertions. The last idle runs
     * callbacks queued just after the link came up.
     */
    private static void waitUntilConnected(String mac) throws InterruptedException {
        for (int i = 0; i < 100 && !BleManager.getInstance().isConnected(mac); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void theServiceReconnectsASavedGarmentAndHomeShowsItsBattery() throws Exception {
        DeviceBean jacket = AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        startRequestedService();

        waitUntilConnected(JACKET);

        // The saved bean itself is updated: status 2 after the reconnect, and the battery level 85
        // given to garmentsAround.
        assertEquals(2, jacket.getConnectionStatu());
        assertEquals(85, jacket.getElectricQuantity());
        RecyclerView recycler = home.findViewById(R.id.recycler);
        ImageView battery = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivElectricity1);
        // A level of 85 is drawn with home_icon_power_100, the icon the home row shows for this
        // battery value.
        assertEquals(R.mipmap.home_icon_power_100, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bluetoothTurningOffDropsTheGarmentsAndTurningOnResetsThem() throws Exception {
        DeviceBean jacket = AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        startRequestedService();
        waitUntilConnected(JACKET);

        // TURNING_OFF is enough to drop the link and reset the bean's status to 0.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BleManager.getInstance().isConnected(JACKET));
        assertEquals(0, jacket.getConnectionStatu());

        // The status is set back to 2 by hand, so the STATE_ON check shows a reset on turning on
        // as well.
        jacket.setConnectionStatu(2);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, jacket.getConnectionStatu());
        // BluetoothManage's public state field must read 3 after Bluetooth comes back on.
        assertEquals(3, BluetoothManage.getInstance().state);
    }

    @Test
    public void bluetoothOffStopsTheScanOfTheScanScreen() {
        Robolectric.buildActivity(ConnectDeviceActivity.class).setup();
        // The looper is moved 1100 ms before the check, by which time the scan the screen starts
        // must be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(BleScanState.STATE_SCANNING, BleManager.getInstance().getScanSate());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        // STATE_OFF must bring the scanner back to idle; getScanSate is the library's own
        // spelling.
        assertEquals(BleScanState.STATE_IDLE, BleManager.getInstance().getScanSate());
    }

    @Test
    public void aGarmentThatIsNotSavedYetConnectsWithoutAFaultInTheService() throws Exception {
        // Two garments are around, but only the jacket is saved, so the pants have no DeviceBean
        // when they connect.
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85," + PANTS + "/MACNA-P/60");
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        startRequestedService();
        waitUntilConnected(JACKET);
        // Listening starts after the jacket is connected, so only faults from the pants connection
        // are collected.
        AppHarness.Faults faults = AppHarness.Faults.listen();

        // the scan screen connects a garment that product choice has not saved yet
        BluetoothManage.getInstance().connectBle(PANTS, 0);
        waitUntilConnected(PANTS);

        // An empty list means no throwable was recorded while the unsaved garment connected.
        assertEquals(new ArrayList<Throwable>(), faults.thrown);
    }

    @Test
    public void aSecondStartReplacesTheReconnectTimerAndStoppingReleasesTheService() throws Exception {
        DeviceBean jacket = AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        startRequestedService();
        waitUntilConnected(JACKET);
        // Kept so the test can later prove that the second start cancelled this Timer instead of
        // leaving it running beside a new one.
        Timer first = (Timer) AppHarness.field(service, "startTimer");

        // the home screen asks for its service on each resume
        home.pause().resume();
        // Delivers the second start request to the same service instance with start id 2, as
        // happens for a service that is already running.
        serviceController.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertCancelled(first);

        // and stops it when it closes
        home.pause().stop().destroy();
        // Destroying the home screen must ask for BleService to stop; the controller then destroys
        // it.
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        serviceController.destroy();
        // After onDestroy, the Timer now held in the field, the replacement, must be cancelled
        // too.
        assertCancelled((Timer) AppHarness.field(service, "startTimer"));
        // After the service is gone, neither a STATE_ON broadcast nor a disconnect may change the
        // bean, so it must keep status 2.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        BluetoothManage.getInstance().disConnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, jacket.getConnectionStatu());
    }
}
