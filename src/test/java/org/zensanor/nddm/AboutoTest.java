/*
 * Checks that a click on button1 of the abouto screen finishes the activity.
 */
package org.zensanor.nddm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutoTest {
    @Test
    public void button1ClosesTheScreen() {
        Activity activity = Robolectric.setupActivity(abouto.class);
        // Asserted first, so the later check shows that the click, and not setup, ended the
        // screen.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());
    }
}
