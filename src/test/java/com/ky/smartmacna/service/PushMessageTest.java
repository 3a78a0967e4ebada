/*
 * Tests the push-message path. receive builds the intent that a data message on the allDevices
 * topic arrives as and runs firebaseMessagingService on it. That posts a notification whose
 * content intent opens MessageActivity, and it also starts MessageActivity at once. Other tests
 * check that two quick messages keep separate notifications, that MessageActivity shows its texts
 * and opens the link, and that LGNotification stores and compares the push token and the app
 * subscribes to allDevices.
 */
package com.ky.smartmacna.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.main.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String LINK = "https://www.brand.example/offer";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.newProcess();
    }

    /** Firebase delivers a data message with this title. */
    private static void receive(String title) {
        // The service reads title, body, link, imgurl and btntitle, and MessageActivity receives
        // them as title, content, link, imgUrl and btnTitle.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/allDevices")
                .putExtra("title", title).putExtra("body", "Gloves -20 %").putExtra("link", LINK)
                .putExtra("imgurl", "https://www.brand.example/gloves.png").putExtra("btntitle", "Shop");
        // create() and then startCommand hand the push intent to the service as a started command.
        Robolectric.buildService(firebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void aDataMessagePostsANotificationAndOpensTheMessageInTheForeground() {
        receive("Winter sale");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first active notification is taken as the one this message just posted.
        Notification notification = nm.getActiveNotifications()[0].getNotification();
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Winter sale", opens.getStringExtra("title"));
        assertEquals("Gloves -20 %", opens.getStringExtra("content"));
        assertEquals(LINK, opens.getStringExtra("link"));
        assertEquals("https://www.brand.example/gloves.png", opens.getStringExtra("imgUrl"));
        // Besides posting the notification, the service starts MessageActivity directly, and that
        // intent also carries btnTitle.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("Shop", shown.getStringExtra("btnTitle"));
    }

    @Test
    public void twoMessagesInOneSecondAcrossARestartEachKeepTheirNotificationAndText() throws Exception {
        // Waits until the wall clock is in the first half of a second, so both messages, a few
        // milliseconds apart, are received within the same second; both notifications must still
        // remain.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(10); // both messages land in the same second
        }
        receive("Winter sale");
        AppHarness.newProcess(); // the app restarts while the first notification is still shown
        // The 5 ms pause puts the two receipts at different milliseconds while staying inside the
        // same second.
        Thread.sleep(5);
        receive("Spring sale");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> opened = new HashSet<>();
        // Titles are collected from each notification's content intent, so a lost notification and
        // one that opens the wrong text both fail the check.
        for (StatusBarNotification shown : nm.getActiveNotifications()) {
            opened.add(shadowOf(shown.getNotification().contentIntent).getSavedIntent().getStringExtra("title"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Winter sale", "Spring sale")), opened);
    }

    @Test
    public void theMessageShowsItsTextsOpensItsLinkAndCloses() {
        Intent intent = new Intent().putExtra("title", "Winter sale").putExtra("content", "Gloves -20 %")
                .putExtra("link", LINK).putExtra("imgUrl", "https://www.brand.example/gloves.png").putExtra("btnTitle", "Shop");
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        assertEquals("Winter sale", ((TextView) message.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Gloves -20 %", ((TextView) message.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Shop", ((TextView) message.findViewById(R.id.tvBtnConfirm)).getText().toString());
        // Only checks that some drawable was set from imgUrl, not which image it is.
        assertNotNull(((ImageView) message.findViewById(R.id.ivProductImg)).getDrawable());

        // llStart must start an ACTION_VIEW intent with the link as its data.
        message.findViewById(R.id.llStart).performClick();
        Intent browse = shadowOf(message).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse(LINK), browse.getData());

        message.findViewById(R.id.ivClose).performClick();
        assertTrue(message.isFinishing());
    }

    @Test
    public void theAppSavesItsPushTokenAndSubscribesToAllDevices() {
        // BaseApplication.onCreate asked for the token; its listeners run on the main thread
        shadowOf(Looper.getMainLooper()).idle();

        // The stored token must be non-null and equal to the service's static mFcmToken.
        String token = LGNotification.loadFcmToken(app);
        assertNotNull(token);
        assertEquals(token, firebaseMessagingService.mFcmToken);
        // Topic subscriptions are kept as a string set under "topics", and allDevices must be in
        // it.
        assertTrue(app.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE)
                .getStringSet("topics", null).contains("allDevices"));

        // Firebase rotates the token later
        Robolectric.buildService(firebaseMessagingService.class).create().get().onNewToken("rotated-" + token);
        // onNewToken must save the rotated token at once, in place of the old one.
        assertEquals("rotated-" + token, LGNotification.loadFcmToken(app));
    }

    @Test
    public void aTokenIsCheckedAsEmptyNewOrUnchanged() {
        // checkFcmToken gives -1 for an empty token, 0 when nothing is stored or the stored token
        // differs, and 1 when they match; for example, "abd" after saving "abc" gives 0.
        assertEquals(-1, LGNotification.checkFcmToken(app, ""));
        assertEquals(0, LGNotification.checkFcmToken(app, "abc"));
        LGNotification.saveFcmToken(app, "abc");
        assertEquals(1, LGNotification.checkFcmToken(app, "abc"));
        assertEquals(0, LGNotification.checkFcmToken(app, "abd"));
    }
}
