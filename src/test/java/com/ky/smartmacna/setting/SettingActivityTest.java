/*
 * Robolectric tests that drive the settings screen through its views and check what lands in
 * shared preferences, in the push topics and on screen. Each test calls AppHarness.newProcess()
 * and then builds a fresh SettingActivity, so no switch state, tap count or subscription carries
 * over between tests. Taps on the version row are spaced by moving the main looper's clock
 * forward, which tests the one-second tap window without real waiting. The language test passes
 * the picker's result back by hand and then builds the restarted MainActivity from the started
 * intent to read its text.
 */
package com.ky.smartmacna.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.main.MainActivity;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity settings;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void toggle(int id) {
        // Each call flips the switch once by a click, and the switch is marked pressed only while
        // that click runs.
        Switch button = settings.findViewById(id);
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    private void tapVersion() {
        // Each tap moves the main looper's clock 300 ms forward, so three calls put the taps at 0,
        // 300 and 600 ms, all inside one second.
        settings.findViewById(R.id.rlVersion).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Set<String> pushTopics() {
        // Reads the topic set that FirebaseMessaging.subscribeToTopic records in these
        // preferences; an empty set comes back when nothing was subscribed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging_stand_in",
                Context.MODE_PRIVATE).getStringSet("topics", Set.of());
    }

    @Test
    public void soundAndVibrateSwitchesStoreOneAndZero() {
        toggle(R.id.swSound);
        // The default of -1 tells a stored value apart from a key never written; the first toggle
        // stores 1 and the second stores 0.
        assertEquals(1, SharedPreferencesUtils.getParam(settings, "Sound", -1));
        toggle(R.id.swSound);
        assertEquals(0, SharedPreferencesUtils.getParam(settings, "Sound", -1));
        toggle(R.id.swVibrate);
        assertEquals(1, SharedPreferencesUtils.getParam(settings, "Vibrate", -1));
    }

    @Test
    public void theVersionLabelShowsNameAndCode() {
        assertEquals("2.7(24)", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void threeQuickTapsOnTheVersionSubscribeToThePushTest() {
        tapVersion();
        tapVersion();
        tapVersion();
        // Runs what the taps left queued, such as the subscribe Task's completion and the toast,
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pushTopics().contains("testDevices"));
        assertEquals(settings.getString(R.string.push_test_started_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPauseOfASecondStartsTheTapCountAgain() {
        tapVersion();
        tapVersion();
        // The taps were at 0 and 300 ms and the clock stands at 600 ms; this moves it to 1700 ms,
        // 1400 ms after the last tap, so the third tap counts as a first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tapVersion();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pushTopics().contains("testDevices"));
        // The check is for no toast at all, not merely a different one.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aLanguagePickedFromSettingsRestartsHomeInIt() {
        settings.findViewById(R.id.llSelect).performClick();
        // The picker is started for a result, and the extra tells LanguageActivity it came from
        // settings, which the next assertion confirms through its hidden llNext.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("setting", pick.getStringExtra("fromAct"));
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, pick).setup().get();
        assertEquals(View.INVISIBLE, language.findViewById(R.id.llNext).getVisibility());
        RecyclerView recycler = language.findViewById(R.id.recycler);
        // This is the third row, which the assertions below expect to be French.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        language.findViewById(R.id.ivBack).performClick();

        // Robolectric does not route a finished activity's result, so it is handed to settings
        // here by hand.
        shadowOf(settings).receiveResult(pick, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        assertEquals("FRANCAIS", ((TextView) settings.findViewById(R.id.tvLanguage)).getText().toString());
        // The for-result intent was already taken off the queue, so the next started activity is
        // the restart.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The label is the second child of llNewDev; its French text shows that the restarted home
        // uses the picked language.
        TextView newProduct = (TextView) ((ViewGroup) home.findViewById(R.id.llNewDev)).getChildAt(1);
        assertEquals("Ajouter un nouveau produit", newProduct.getText().toString());
    }
}
