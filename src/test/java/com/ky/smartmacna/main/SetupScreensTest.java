/*
 * Checks where each set-up screen leads: every test builds one activity, clicks a view, and reads
 * which activity was asked to start or whether the screen finished. The tests cover the add-device
 * intro leading to the pairing guide or home, the guide leading to the scan screen or the user
 * guide, and connection success leading to product choice with the MAC list in "addsStr". They
 * also cover the rename screen's back button.
 */
package com.ky.smartmacna.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.setting.UserGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The set-up screens that only lead on: add-device intro, pairing guide, connection success, rename. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    @Before
    public void setUp() {
        AppHarness.newProcess();
    }

    /**
     * Clicks the view with this id and returns the class name of the activity that the click
     * started. getNextStartedActivity takes that intent off the queue, so two calls in a row each
     * see their own click's target. It throws a NullPointerException if the click started nothing.
     */
    private static String clickAndFollow(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void addDevicePlusOpensTheGuideAndSkipOpensHome() {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        assertEquals(AddDeviceGuideActivity.class.getName(), clickAndFollow(activity, R.id.ivAdd));
        assertEquals(MainActivity.class.getName(), clickAndFollow(activity, R.id.tvSkip));
    }

    @Test
    public void guideNextOpensTheScanScreenAndItsLinkTheUserGuide() {
        AddDeviceGuideActivity activity = Robolectric.buildActivity(AddDeviceGuideActivity.class).setup().get();
        assertEquals(ConnectDeviceActivity.class.getName(), clickAndFollow(activity, R.id.llNext));
        assertEquals(UserGuideActivity.class.getName(), clickAndFollow(activity, R.id.tvGuide));
    }

    @Test
    public void connectionSuccessNextCarriesTheConnectedMacsToProductChoice() {
        // One MAC is enough to show that the array is handed on unchanged.
        String[] macs = {"11:22:33:44:55:01"};
        Intent intent = new Intent().putExtra("addsStr", macs);
        ConnectionSuccessfulActivity activity = Robolectric.buildActivity(ConnectionSuccessfulActivity.class, intent).setup().get();

        activity.findViewById(R.id.tvNext).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
        // assertArrayEquals compares contents, so the extra only needs equal elements, not the
        // same array.
        assertArrayEquals(macs, next.getStringArrayExtra("addsStr"));
    }

    @Test
    public void renameBackCloses() {
        RenameActivity activity = Robolectric.buildActivity(RenameActivity.class).setup().get();
        activity.findViewById(R.id.tvBack).performClick();
        // Back only has to finish the screen; isFinishing turns true once finish() has been
        // called.
        assertTrue(activity.isFinishing());
    }
}
