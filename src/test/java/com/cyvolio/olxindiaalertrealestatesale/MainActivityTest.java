/*
 * Builds MainActivity to resumed and checks that each spinner shows exactly the strings of its
 * array resource, in order, and that all four banners are loading.
 */
package com.cyvolio.olxindiaalertrealestatesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Opening the app: the form is filled, the banners load and follow the activity's life. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensWithSpinnersFilledAndBannersLoading() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Pairs of spinner view id and the string array expected in that spinner.
        int[][] spinners = {{R.id.region, R.array.region}, {R.id.immo, R.array.immo},
                {R.id.prix, R.array.prix}, {R.id.surf, R.array.surf}};
        for (int[] spinner : spinners) {
            Spinner view = (Spinner) activity.findViewById(spinner[0]);
            String[] items = activity.getResources().getStringArray(spinner[1]);
            assertEquals(items.length, view.getCount());
            for (int i = 0; i < items.length; i++) assertEquals(items[i], view.getItemAtPosition(i).toString());
        }
        for (int banner : new int[] {R.id.banner, R.id.banner1, R.id.banner2, R.id.banner3}) {
            assertTrue(((AdView) activity.findViewById(banner)).isLoading());
        }
        // Runs the rest of the activity's life, including a second pause, so any lifecycle
        // callback that throws fails the test.
        controller.pause().resume().pause().stop().destroy();
    }
}
