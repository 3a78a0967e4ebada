/*
 * Follows a chain of screens. Each round builds the activity named by the current intent, runs its
 * main looper for 2.5 seconds of looper time, and creates any services that were queued. It then
 * saves a screenshot, prints the texts on screen, and takes the next activity that screen started
 * as the next round's intent. The loop stops when a screen starts nothing, or after MAX_SCREENS
 * rounds.
 */
package com.ky.smartmacna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the phone does: the launcher entry's activity, then each activity it starts
 * (and each service), printing every screen reached with its visible texts and writing a PNG of
 * it under target/screens/. Not a test (surefire's default run skips it); run it with
 * mvn -B test -Dtest=AppLauncher [-Dfastble.devices=MAC/name/battery,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Caps the chain so that screens which keep starting one another cannot loop forever; the
     * tenth screen is the last one captured.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when no launcher entry is declared; the loop below then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the tasks posted to run within 2500 ms, so work a screen schedules shortly
            // after opening is done before it is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // Robolectric only records startService calls, so services started while idling are
            // created here.
            startServices(app);
            // For example, round 3 on MainActivity writes 03-MainActivity.png; the zero padding
            // keeps the files in round order.
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            write(frame(activity), png);
            System.out.println("Screen " + n + ": " + type.getSimpleName() + " -> " + png.getPath());
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("    " + text);
            }
            // Only one recorded start is taken for each round, so a screen that starts several
            // activities has just one of them followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void startServices(Application app) throws Exception {
        Intent intent;
        // Drains the queue of started services, so each is created once and given one start
        // command with startId 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            System.out.println("Service started: " + type.getSimpleName());
        }
    }

    /** Draws the activity's window into a bitmap. */
    private static Bitmap frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size, because createBitmap throws on a width
        // or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so a hidden subtree is skipped whole without walking
        // into it.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are left out; the tree is walked depth first, parent before children, so the
        // texts come out in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
