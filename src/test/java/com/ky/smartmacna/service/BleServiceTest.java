package com.ky.smartmacna.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private static final String JACKET = "11:22:33:44:55:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private BleService service;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85");
    }

    @After
    public void stopTimer() {
        // the service's reconnect timer thread outlives the test's application: stop it
        if (service != null && AppHarness.field(service, "startTimer") != null) {
            ((Timer) AppHarness.field(service, "startTimer")).cancel();
        }
    }

    /** Starts the service the home screen asked for, as the system would. */
    private void startRequestedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BleService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1).get();
    }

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

        assertEquals(2, jacket.getConnectionStatu());
        assertEquals(85, jacket.getElectricQuantity());
        RecyclerView recycler = home.findViewById(R.id.recycler);
        ImageView battery = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivElectricity1);
        assertEquals(R.mipmap.home_icon_power_100, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bluetoothTurningOffDropsTheGarmentsAndTurningOnResetsThem() throws Exception {
        DeviceBean jacket = AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        startRequestedService();
        waitUntilConnected(JACKET);

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BleManager.getInstance().isConnected(JACKET));
        assertEquals(0, jacket.getConnectionStatu());

        jacket.setConnectionStatu(2);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, jacket.getConnectionStatu());
        assertEquals(3, BluetoothManage.getInstance().state);
    }

    @Test
    public void bluetoothOffStopsTheScanOfTheScanScreen() {
        Robolectric.buildActivity(ConnectDeviceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BleScanState.STATE_SCANNING, BleManager.getInstance().getScanSate());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BleScanState.STATE_IDLE, BleManager.getInstance().getScanSate());
    }
}
