/*
 * Opens two screens, each with a plain Intent from the top activity, and checks that each one
 * shows its layout.
 */
package com.obraria.android;

import android.content.Intent;
import android.view.ViewGroup;

import com.obraria.android.activity.TestActivity;
import com.obraria.android.imgselector.ImageSelectorActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The screens that nothing in the app opens: they show their layouts when started. */
public class UnopenedScreensTest extends AppTestBase {

    @Test
    public void screensShowTheirLayouts() {
        device.launch();
        device.settle(1200);
        // The start is made from the top activity, so settle picks it up and pushes the new screen
        // onto Device's stack.
        device.top().startActivity(new Intent(device.top(), ImageSelectorActivity.class));
        device.settle();
        assertTrue(device.top() instanceof ImageSelectorActivity);
        // The first child of the content frame is the screen's inflated layout, and isShown is
        // true only when it and every ancestor are visible.
        assertTrue(((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0).isShown());
        device.top().startActivity(new Intent(device.top(), TestActivity.class));
        device.settle();
        assertTrue(device.top() instanceof TestActivity);
        assertTrue(((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0).isShown());
    }
}
