/*
 * Checks that SupportActivity and UserGuideActivity load the same web page into their WebViews. It
 * also checks that choosing Support from the AccessoriesActivity side menu starts SupportActivity
 * and finishes the accessories screen.
 */
package com.ky.smartmacna.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support, user guide and accessories, and the side menu they share. */
@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

    @Before
    public void setUp() {
        AppHarness.newProcess();
    }

    @Test
    public void supportAndUserGuideLoadTheirPage() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();

        // getLastLoadedUrl reports the URL last passed to loadUrl; both screens point at the same
        // site root.
        assertEquals("https://www.brand.example/", shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("https://www.brand.example/", shadowOf((WebView) guide.findViewById(R.id.wvUserGuide)).getLastLoadedUrl());
    }

    @Test
    public void accessoriesMenuLeadsToTheOtherPagesInPlaceOfItself() {
        AccessoriesActivity accessories = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
        // The side menu has to be opened with ivMenu before its llSupport entry is clicked.
        accessories.findViewById(R.id.ivMenu).performClick();
        accessories.findViewById(R.id.llSupport).performClick();

        // The accessories screen finishes as it starts Support, so it is replaced rather than left
        // on the back stack.
        assertTrue(accessories.isFinishing());
        assertEquals(SupportActivity.class.getName(), shadowOf(accessories).getNextStartedActivity().getComponent().getClassName());
    }
}
