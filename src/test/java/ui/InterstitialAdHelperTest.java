/*
 * With a threshold of 3, recordAction returns true only on the third call. Counting then starts
 * again, so the fourth call returns false.
 */
package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrivex.matchit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    @Test
    public void showsAtTheThresholdAndCountsAgainOnceTheAdWasShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAdHelper helper = new InterstitialAdHelper(activity, activity, 3);
        assertFalse(helper.recordAction());
        assertFalse(helper.recordAction());
        assertTrue(helper.recordAction());
        assertFalse(helper.recordAction());
    }
}
