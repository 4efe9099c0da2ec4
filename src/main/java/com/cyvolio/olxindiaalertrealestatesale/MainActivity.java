package com.cyvolio.olxindiaalertrealestatesale;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements LocationListener {
    EditText mot = null;
    private AdView adView,adView1,adView2,adView3;
    Spinner region,immo,prix_max,surf;


    /**
     * Shared stop flag for the polling loop in Recherche. The loop keeps running while this is
     * true, and deleteNotification clears it.
     */
    public static volatile boolean polling = true ;

    /** The polling task that add started last; the next add cancels it. */
    static Recherche recherche;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // Declared final so the listener can reach it. The listener shows the interstitial as soon
        // as it finishes loading.
        final InterstitialAd interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        interstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd1.show();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd1.loadAd(adRequest);

        final Button button = (Button) findViewById(R.id.add_notification);
        final Button button2 = (Button) findViewById(R.id.del_notification);

        region = (Spinner) findViewById(R.id.region);
        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.region, R.layout.spinner_item);
        // Apply the adapter to the spinner

        region.setAdapter(adapter);

        immo = (Spinner) findViewById(R.id.immo);
        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.immo, R.layout.spinner_item);
        // Apply the adapter to the spinner
        immo.setAdapter(adapter2);

        prix_max = (Spinner) findViewById(R.id.prix);
        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.prix, R.layout.spinner_item);
        // Apply the adapter to the spinner

        prix_max.setAdapter(adapter3);

        surf = (Spinner) findViewById(R.id.surf);
        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this,
                R.array.surf, R.layout.spinner_item);
        // Apply the adapter to the spinner

        surf.setAdapter(adapter4);


        // Add the message
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner labels are mapped to the path values used in the search URL. "All India"
                // leaves the region segment empty, and "delhi" becomes "stateofdelhi".
                String reg = region.getSelectedItem().toString();
                if (reg.equals("All India")) reg = "";
                if (reg.equals("delhi")) reg = "stateofdelhi" ;

                String max = prix_max.getSelectedItem().toString();
                // The placeholder labels "Max" and "Min" send an empty filter value, which leaves
                // that bound open.
                if (max.equals("Max")) max = "";

                String type = immo.getSelectedItem().toString();

                String min = surf.getSelectedItem().toString();
                if (min.equals("Min")) min = "";

                // Set before starting the task so that a loop stopped by an earlier delete runs
                // again.
                polling = true ;

                // The argument order must match params[0..3] in Recherche: region, property type,
                // maximum price, minimum area. On API 11 and later, execute() runs tasks one after
                // another, so the earlier loop is cancelled and this search starts once it has ended.
                if (recherche != null) recherche.cancel(true);
                recherche = new Recherche(MainActivity.this);
                recherche.execute(reg,type,max,min);

                final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();

                // Load ads into Interstitial Ads
                interstitialAd.loadAd(adRequest);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteNotification();
                Toast.makeText(getBaseContext(), "Notification supprim\u00e9e!",
                        Toast.LENGTH_SHORT).show();
            }

        });


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // --- INIT BANNER VIEW ---
        adView = (AdView) findViewById(R.id.banner);
        adView1 = (AdView) findViewById(R.id.banner1);
        adView2 = (AdView) findViewById(R.id.banner2);
        adView3 = (AdView) findViewById(R.id.banner3);
        // --- INIT AD REQUEST BUILDER ---
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest.Builder builder1 = new AdRequest.Builder();
        AdRequest.Builder builder2 = new AdRequest.Builder();
        AdRequest.Builder builder3 = new AdRequest.Builder();
        /** Add a test device to show Test Ads */
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        // Start loading the ad into the AdView
        adView.loadAd(builder.build());

        // Only the first banner request carries the emulator test device. Banners 1 to 3 load with
        // plain requests.
        adView1.loadAd(builder1.build());

        adView2.loadAd(builder2.build());

        adView3.loadAd(builder3.build());

    }

    private void deleteNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the flag stops the polling loop at its next check, which can be up to one
        // minute later. Recherche posts its notification under this id.
        polling = false;
        notificationManager.cancel(Recherche.MY_NOTIFICATION_ID1);
    }


    /**
     * The LocationListener callbacks are empty, so location updates have no effect here.
     */
    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}


    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onPause() {
        // Ad work is paused before the superclass call, and in onDestroy it is destroyed before
        // it, so it stops ahead of the activity's own teardown.
        adView.pause();
        super.onPause();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
