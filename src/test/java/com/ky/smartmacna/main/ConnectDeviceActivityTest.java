/*
 * Drives the pairing screen with the two garments from setUp in range. It checks that the scan
 * lists both, that Connect needs a selection, and that the connected MAC is handed on to product
 * choice. It also checks that a rescan after Bluetooth comes on neither blocks the main thread nor
 * lists a garment twice. Finally, a failed reconnect from elsewhere must raise no subscriber
 * fault, and a declined Bluetooth request must not be repeated.
 */
package com.ky.smartmacna.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;
import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.tools.BluetoothManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {
    private static final String JACKET = "11:22:33:44:55:01";

    @Before
    public void setUp() {
        AppHarness.newProcess();
        // Sets up two garments in range: the jacket at 85% battery and a second one at 15%.
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85,11:22:33:44:55:02/MACNA-B/15");
    }

    /** Lets the screen's clock run on: its (re)scan starts a second after it is asked for. */
    private static void wait(int millis) {
        // Advances the main looper's clock and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scanListsTheGarmentsAndConnectsTheSelectedOne() {
        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        // 1100 ms passes the one-second scan delay and leaves room for the scan results to arrive.
        wait(1100);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());

        activity.findViewById(R.id.llConnect).performClick();
        // With no row selected, Connect only shows a toast and connects nothing.
        assertEquals(activity.getString(R.string.tip_select_device), ShadowToast.getTextOfLatestToast());

        // Row 0 must be the jacket, because the asserts below expect JACKET to be connected.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.llConnect).performClick();
        // Runs the posted connect callbacks, which update the screen and show the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, BleManager.getInstance().isConnected(JACKET));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNext).getVisibility());
        assertEquals(activity.getString(R.string.device_connected), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
        // The connected MAC is passed as a one-element string array under the extra addsStr.
        assertArrayEquals(new String[]{JACKET}, next.getStringArrayExtra("addsStr"));
    }

    @Test
    public void bluetoothComingOnRescansWithoutHoldingTheScreenOrListingAGarmentTwice() {
        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        wait(1100);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());

        // Sends the system broadcast for the adapter turning on; the screen's receiver runs during
        // the idle below.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Measures wall-clock time, not looper time: a blocking wait on the main thread during the
        // idle would push it past one second.
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the main thread was held", System.nanoTime() - start < 1_000_000_000L);
        // 2100 ms covers the delayed start of the rescan.
        wait(2100);

        assertEquals(BleScanState.STATE_SCANNING, BleManager.getInstance().getScanSate());
        // Still 2, not 4: the rescan must not add the same garments again.
        assertEquals(2, recycler.getAdapter().getItemCount());
    }

    @Test
    public void aFailedReconnectBeforeConnectIsPressedIsNoFault() {
        // No reference is kept; the screen only has to be open while the reconnect fails.
        Robolectric.buildActivity(ConnectDeviceActivity.class).setup();
        wait(1100);
        // The listener is registered after the scan, so it records only exceptions thrown by
        // subscribers from the reconnect onward.
        AppHarness.Faults faults = AppHarness.Faults.listen();

        // the reconnect service tries a saved garment that is not around
        BluetoothManage.getInstance().connectBle("11:22:33:44:55:09", 1);
        // The connect failure is delivered on a later pass of the main looper.
        wait(100);

        // Comparing with an empty list prints any thrown exceptions in the failure message.
        assertEquals(new ArrayList<Throwable>(), faults.thrown);
    }

    @Test
    public void declinedBluetoothIsNotAskedForAgain() {
        // Bluetooth is off before the screen is created, so the screen asks the user to turn it
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        // Feeds a cancel back to the screen, just as a user declining the request would.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // Three seconds is enough for any delayed second request to have been made.
        wait(3000);

        // null means the enable request was made only once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
