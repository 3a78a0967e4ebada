package com.ky.smartmacna.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {
    private static final String JACKET = "11:22:33:44:55:01";

    @Before
    public void setUp() {
        AppHarness.newProcess();
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85,11:22:33:44:55:02/MACNA-B/15");
    }

    @Test
    public void scanListsTheGarmentsAndConnectsTheSelectedOne() {
        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());

        activity.findViewById(R.id.llConnect).performClick();
        assertEquals(activity.getString(R.string.tip_select_device), ShadowToast.getTextOfLatestToast());

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.llConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, BleManager.getInstance().isConnected(JACKET));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNext).getVisibility());
        assertEquals(activity.getString(R.string.device_connected), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[]{JACKET}, next.getStringArrayExtra("addsStr"));
    }
}
