/*
 * Drives the add and delete buttons of MainActivity against OlxSite, a local server that reads a
 * temporary listings file, and checks notification 1 as the polling loop posts it. Before each
 * test the activity is built, a free port is found, the server is started on it and the olx.url
 * property is pointed at it, since every expected link starts with that address. Tests wait by
 * polling the notification manager and cut the loop's sleep with nextPoll. After each test the
 * loop is stopped through MainActivity.polling and awaited, so that it cannot post into the next
 * test.
 */
package com.cyvolio.olxindiaalertrealestatesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.OlxSite;

/** Adding and deleting an alert, against the search site's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    /**
     * The type segment of every expected search path; with no type chosen, the link still carries
     * it.
     */
    static final String HOUSES = "for-sale-houses-apartments";

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The server reads this file again at each request, so lines appended during a test show up at
     * the next poll.
     */
    Path data;
    int port;
    ServerSocket site;
    MainActivity activity;
    NotificationManager manager;

    @Before
    public void open() throws Exception {
        data = folder.newFile().toPath();
        // Listed oldest first, and the server returns them newest first. Of these, the only Delhi
        // house at or under 5000000 with at least 500 is the 2 BHK in Dwarka. With no filters, the
        // newest house is the Villa in Vasant Kunj, because the plot is of another type.
        append("stateofdelhi|" + HOUSES + "|4500000|900|2 BHK in Dwarka",
                "stateofdelhi|" + HOUSES + "|4000000|400|Studio in Saket",
                "maharashtra|" + HOUSES + "|3000000|1200|Flat in Pune",
                "stateofdelhi|" + HOUSES + "|9000000|1500|Villa in Vasant Kunj",
                "stateofdelhi|lands-plots|2000000|800|Plot in Narela");
        // The socket on port 0 only serves to learn a free port and is closed at once so the
        // server can bind it. The down test can then restart the server on the same port the app
        // already polls.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        site = OlxSite.start(data, port);
        System.setProperty("olx.url", "http://127.0.0.1:" + port + "/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void close() throws Exception {
        // Clearing the flag and awaiting the loop's end keeps this test's loop from polling a
        // closed server or posting into the next test.
        MainActivity.polling = false;
        awaitLoopEnd();
        site.close();
        System.clearProperty("olx.url");
    }

    @Test
    public void addNotifiesNewestMatchingListingWithItsSearch() throws Exception {
        // In the expected URL, delhi becomes the path segment stateofdelhi, the price is the upper
        // bound and the area the lower one, with the colon escaped as %3A. Only the 2 BHK matches:
        // the Studio's 400 is under 500 and the Villa's 9000000 is over the price.
        choose(R.id.region, "delhi");
        choose(R.id.prix, "5000000");
        choose(R.id.surf, "500");
        activity.findViewById(R.id.add_notification).performClick();
        Notification notification = awaitNotification("2 BHK in Dwarka");
        assertEquals("Notification!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("http://127.0.0.1:" + port + "/stateofdelhi/" + HOUSES
                        + "/?search[filter_float_price%3Ato]=5000000&search[filter_float_ft%3Afrom]=500",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void allIndiaMaxAndMinGiveTheOpenSearch() throws Exception {
        // No choice is made, so the defaults give an empty region (hence the double slash) and
        // empty bounds. The server reads empty bounds as no filter, so the newest house anywhere,
        // the Villa, is posted.
        activity.findViewById(R.id.add_notification).performClick();
        Notification notification = awaitNotification("Villa in Vasant Kunj");
        assertEquals("http://127.0.0.1:" + port + "//" + HOUSES
                        + "/?search[filter_float_price%3Ato]=&search[filter_float_ft%3Afrom]=",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void nextPollNotifiesOnlyWhenTheNewestListingChanges() throws Exception {
        choose(R.id.region, "maharashtra");
        activity.findViewById(R.id.add_notification).performClick();
        Notification first = awaitNotification("Flat in Pune");
        // The newest Maharashtra house is still Flat in Pune, so after this poll and a second's
        // wait the very same Notification object must remain.
        nextPoll();
        Thread.sleep(1000);
        assertSame(first, shadowOf(manager).getNotification(1));
        // Appended last, Thane becomes the newest match, and the next poll must post it.
        append("maharashtra|" + HOUSES + "|7000000|1000|Flat in Thane");
        nextPoll();
        awaitNotification("Flat in Thane");
    }

    @Test
    public void nothingIsPostedWhileTheSiteIsDownOrHasNoListing() throws Exception {
        // The port is closed before the add, so the first poll is refused, and its stack trace
        // goes to the stderr captured below.
        site.close();
        PrintStream err = System.err;
        ByteArrayOutputStream traces = new ByteArrayOutputStream(); // each refused poll's trace
        System.setErr(new PrintStream(traces, true));
        choose(R.id.region, "karnataka");
        activity.findViewById(R.id.add_notification).performClick();
        Thread.sleep(500);
        Notification whileDown = shadowOf(manager).getNotification(1);
        site = OlxSite.start(data, port);
        System.setErr(err);
        assertNull(whileDown);
        // The captured traces are counted for ConnectException. Exactly one within half a second
        // shows that the loop did not retry at once after the failure.
        assertEquals("a refused poll waits its minute", 1, traces.toString().split("ConnectException:", -1).length - 1);
        // With the server back but no Karnataka house listed, nothing is posted; the appended
        // Whitefield flat then arrives at the next poll.
        Thread.sleep(1000);
        assertNull(shadowOf(manager).getNotification(1));
        append("karnataka|" + HOUSES + "|6000000|1100|Flat in Whitefield");
        nextPoll();
        awaitNotification("Flat in Whitefield");
    }

    @Test
    public void aListingLineWithoutItsClosingTagIsSkippedAndPollingGoesOn() throws Exception {
        // A one-element array lets the handler lambda read page text changed later in the test.
        // The marker is followed by a title that lacks its closing </span>.
        String[] page = {OlxSite.MARKER + "\n2 BHK in\n"};
        HttpServer wrapped = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wrapped.createContext("/", exchange -> {
            byte[] body = page[0].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        wrapped.start();
        // Sends the app to this server instead. The region delhi keeps the path free of the empty
        // segment that the JDK server refuses.
        System.setProperty("olx.url", "http://127.0.0.1:" + wrapped.getAddress().getPort() + "/");
        choose(R.id.region, "delhi");
        activity.findViewById(R.id.add_notification).performClick();
        Thread.sleep(1000);
        // Gives the title its closing tag, so the notification after the next poll shows the loop
        // went on past the bad page.
        page[0] = page[0].replace("in\n", "in Dwarka</span>\n");
        nextPoll();
        awaitNotification("2 BHK in Dwarka");
        wrapped.stop(0);
    }

    @Test
    public void aSecondAddReplacesTheRunningSearch() throws Exception {
        choose(R.id.region, "maharashtra");
        activity.findViewById(R.id.add_notification).performClick();
        awaitNotification("Flat in Pune");
        choose(R.id.region, "delhi");
        // Delhi has no price or area bound here, so the newest Delhi house, the Villa, must
        // replace the Pune flat under the same notification id.
        activity.findViewById(R.id.add_notification).performClick();
        awaitNotification("Villa in Vasant Kunj");
    }

    @Test
    public void deleteCancelsTheNotificationAndStopsTheLoop() throws Exception {
        activity.findViewById(R.id.add_notification).performClick();
        awaitNotification("Villa in Vasant Kunj");
        // The notification and the flag are checked right after the click; only then is the loop
        // thread awaited.
        activity.findViewById(R.id.del_notification).performClick();
        assertNull(shadowOf(manager).getNotification(1));
        assertFalse(MainActivity.polling);
        assertEquals("Notification supprim\u00e9e!", ShadowToast.getTextOfLatestToast());
        awaitLoopEnd();
    }

    void choose(int spinner, String item) {
        Spinner view = (Spinner) activity.findViewById(spinner);
        // getPosition finds the item among the spinner's own strings, so a test names the shown
        // value rather than its index.
        view.setSelection(((ArrayAdapter<CharSequence>) view.getAdapter()).getPosition(item));
    }

    void append(String... listings) throws Exception {
        // APPEND without CREATE needs the file to exist, which newFile ensures, and each listing
        // is written with its own line ending.
        Files.write(data, Arrays.asList(listings), StandardOpenOption.APPEND);
    }

    Notification awaitNotification(String text) throws InterruptedException {
        // Checks up to 100 times, 100 ms apart (about ten seconds), and matches the text exactly,
        // so an older notification still showing does not count.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            Notification notification = shadowOf(manager).getNotification(1);
            if (notification != null
                    && text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return notification;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no notification of " + text);
        return null;
    }

    /** Ends the polling loop's 60 s sleep, so that it polls again at once. */
    static void nextPoll() {
        // AsyncTask's pool names its threads "AsyncTask #n"; interrupting them wakes the sleeping
        // loop.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("AsyncTask")) thread.interrupt();
        }
    }

    /** Returns once the loop has ended: tasks run one after another, so the next one runs then. */
    static void awaitLoopEnd() throws Exception {
        // The no-op task is queued behind the loop on the serial executor, and the interrupt ends
        // the loop's sleep. get times out after ten seconds if the loop keeps running.
        FutureTask<Void> next = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(next);
        nextPoll();
        next.get(10, TimeUnit.SECONDS);
    }
}
