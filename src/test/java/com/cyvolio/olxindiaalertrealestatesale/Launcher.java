/*
 * Resolves the launcher activity from the package manager instead of naming a class, and builds it
 * with the launch intent. For each of the four spinners it looks up the view id by name, applies
 * the system property of that name if one is set, and prints the selection and choice count. Only
 * with the add property does it tap add, wait about ten seconds for notification 1, and print its
 * title, text and link.
 */
package com.cyvolio.olxindiaalertrealestatesale;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric opens the manifest's launcher activity and takes it to
 * resumed. With -Dadd it then chooses -Dregion, -Dimmo, -Dprix and -Dsurf where given, taps add
 * and shows the notification that follows. Not part of the test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (String name : new String[] {"region", "immo", "prix", "surf"}) {
            // getIdentifier maps the property name to the view id of the same name, so the loop
            // needs no R constants.
            Spinner spinner = (Spinner) activity.findViewById(activity.getResources().getIdentifier(name, "id", app.getPackageName()));
            if (System.getProperty(name) != null) {
                spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(System.getProperty(name)));
            }
            System.out.println(name + ": " + spinner.getSelectedItem() + " (" + spinner.getCount() + " choices)");
        }
        if (System.getProperty("add") == null) return;
        activity.findViewById(R.id.add_notification).performClick();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stops at the first notification or after 100 waits of 100 ms; a missing notification is
        // printed rather than failed.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(1) == null; i++) Thread.sleep(100);
        Notification notification = shadowOf(manager).getNotification(1);
        System.out.println(notification == null ? "no notification" : notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
                + shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
