/*
 * Tests where the splash screen leads. With no garment saved, it hides tvReadyUse and opens
 * LanguageActivity marked as coming from "start". With a garment saved, it shows tvReadyUse and
 * opens MainActivity. The main looper is moved on by 2100 ms, so the screen's delayed step must
 * fire within that time.
 */
package com.ky.smartmacna.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.setting.LanguageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppHarness.newProcess();
    }

    @Test
    public void launchWithNoGarmentSavedOpensLanguageChoice() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tvReadyUse).getVisibility());

        // Robolectric's paused main looper runs delayed messages only when its clock is moved;
        // without idleFor no next activity would be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // LanguageActivityTest builds the language screen with this same marker and expects its
        // Next button to lead to AddDeviceActivity.
        assertEquals("start", next.getStringExtra("fromAct"));
    }

    @Test
    public void launchWithAGarmentSavedOpensTheHomeScreen() {
        // The arguments are the MAC, a name, device type 1 and a fourth value of 0; the same call
        // returns the saved DeviceBean in BleServiceTest.
        AppHarness.saveGarment("11:22:33:44:55:01", "Jacket", 1, 0);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvReadyUse).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
