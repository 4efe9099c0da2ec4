package com.cyvolio.olxindiaalertrealestatesale;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Polls a search page once a minute on a background thread and posts a notification each time the
 * newest listing text changes. It runs until MainActivity.polling is false or the task is cancelled.
 */
class Recherche extends AsyncTask<String, Void, Void> {
    public static final int MY_NOTIFICATION_ID1 = 1;
    Notification myNotification;
    NotificationManager notificationManager;
    private Context mContext;

    public Recherche(Context context) {
        this.mContext = context.getApplicationContext();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    protected Void doInBackground(String... params) {

        // Last listing text seen. It is null at the start, so the first listing found always
        // triggers a notification.
        String lastListing = null;

        while (MainActivity.polling && !isCancelled()) {
            try {

                // An empty argument gives an empty path segment or an empty filter value.
                String url = System.getProperty("olx.url", "https://www.olx.in/")+params[0]+"/"+params[1]+"/?search[filter_float_price%3Ato]="+params[2]+"&search[filter_float_ft%3Afrom]="+params[3];

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.getContent();

                String inputLine;

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                // Skip ahead to the verified-icon marker; the line after it holds the latest listing
                inputLine = in.readLine();
                // If the marker never appears, the reader reaches end of stream, inputLine stays
                // null and nothing is posted.
                while (inputLine != null && !inputLine.contains("<span class=\"fright icon i2-verified-icon-list\">")) {
                    inputLine = in.readLine();
                }

                inputLine = in.readLine();
                in.close();

                // A line without its closing tag (wrapped markup) is skipped until a later poll.
                if (inputLine != null && inputLine.contains("</span>") && !inputLine.substring(0, inputLine.indexOf("</span>")).equals(lastListing)) {
                    lastListing = inputLine.substring(0, inputLine.indexOf("</span>"));

                    Intent action = new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0,action,PendingIntent.FLAG_ONE_SHOT);



                    myNotification = new Notification.Builder(mContext)
                            .setContentTitle("Notification!")
                            .setContentText(lastListing)
                            .setTicker("Notification!")
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.notif)
                            .build();
                    // The fixed id makes each new listing replace the previous notification and
                    // lets deleteNotification cancel it.
                    notificationManager.notify(MY_NOTIFICATION_ID1, myNotification);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed fetch waits its minute too. An interrupt ends only the current sleep. The
            // loop keeps going until the flag is cleared or the task is cancelled.
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(Void result) {}

}
