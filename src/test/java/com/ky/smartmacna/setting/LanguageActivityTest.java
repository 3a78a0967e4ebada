/*
 * Tests the language list opened from the splash screen. Tapping a row stores its language under
 * cur_language and marks the row selected. Next then opens AddDeviceActivity, which shows its
 * texts in the chosen language.
 */
package com.ky.smartmacna.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.main.AddDeviceActivity;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void setUp() {
        AppHarness.newProcess();
    }

    @Test
    public void pickingDeutschStoresItAndTheNextScreenIsInGerman() {
        // "start" is the marker StartActivity sends on a first launch; with it, Next must lead to
        // AddDeviceActivity.
        Intent start = new Intent().putExtra("fromAct", "start");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, start).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // Position 3 is the DEUTSCH row in the list's order.
        View deutsch = recycler.findViewHolderForAdapterPosition(3).itemView;
        deutsch.performClick();

        // The choice is stored in shared preferences as the upper-case language name and is read
        // back here with an empty default.
        assertEquals("DEUTSCH", SharedPreferencesUtils.getParam(activity, "cur_language", ""));
        assertEquals(View.VISIBLE, deutsch.findViewById(R.id.ivSelect).getVisibility());
        activity.findViewById(R.id.llNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        // Building the next screen from the intent that was actually started shows the stored
        // language in effect: its skip label reads "Überspringen".
        AddDeviceActivity addDevice = Robolectric.buildActivity(AddDeviceActivity.class, next).setup().get();
        assertEquals("Überspringen", ((TextView) addDevice.findViewById(R.id.tvSkip)).getText().toString());
    }
}
