/*
 * Tests the shared BaseActivity helpers through RenameActivity, which every test builds fresh
 * after newProcess. It covers the static loading dialog, the permission request that asks only for
 * what is not yet granted, and the removal of a destroyed screen from BaseApplication's list of
 * activities.
 */
package com.ky.smartmacna.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.main.RenameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        // RenameActivity serves as a concrete subclass; setup() takes it through create, start and
        // resume.
        activity = Robolectric.buildActivity(RenameActivity.class).setup().get();
    }

    @Test
    public void theLoadingDialogShowsItsMessageUntilClosed() {
        // createLoadingDialog shows the dialog itself; the test never calls show().
        Dialog dialog = BaseActivity.createLoadingDialog(activity, "Connecting…");

        assertTrue(dialog.isShowing());
        assertEquals("Connecting…", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        BaseActivity.closeDialog(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePermissionRequestAsksOnlyForWhatIsMissing() {
        // The location and classic Bluetooth permissions are granted first, so only the three
        // newer Bluetooth permissions remain to be requested, in the order asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);

        activity.requestPermissions(7);

        // The request code given to requestPermissions is passed through unchanged.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aClosedScreenLeavesTheAppsListOfScreens() {
        // This is a second screen besides the one from setUp, and only this one is taken down, so
        // the check looks at this instance alone.
        ActivityController<RenameActivity> screen = Robolectric.buildActivity(RenameActivity.class).setup();
        assertTrue(BaseApplication.getInstance().existAct(screen.get()));

        // The screen goes through pause, stop and destroy in lifecycle order; after destroy it
        // must no longer be listed.
        screen.pause().stop().destroy();

        assertFalse(BaseApplication.getInstance().existAct(screen.get()));
    }
}
