/*
 * Runs the launch screen. With a mobile or wifi connection, it registers a first-time device for
 * push and with the backend, loads a splash image from the web service, and after 5 s requests an
 * interstitial ad and opens MainActivity. Offline, it shows a toast and closes after 5 s. The
 * background tasks share the regid, response and us fields, and the stored "UserId" preference
 * decides whether registration runs. Google Analytics helpers are reached through the static
 * instance.
 */
package com.obnetra.ganeshaarti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.adapter.AnalyticsTrackers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.kochava.base.Tracker;
import com.obnetra.ganeshaarti.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    private ImageView iv;

   private InterstitialAd interstitial;

    JSONObject jsonobject;

    /**
     * This is set in onCreate and returned by getInstance. It is null until the first onCreate and
     * stays set after the activity is finished.
     */
    private static SplashActivity mInstance;

    /**
     * This handler carries the delayed move to MainActivity so onDestroy can cancel it. The
     * offline branch posts on its own Handler, which onDestroy does not clear.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;

        setContentView(R.layout.activity_splash);
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
       iv = (ImageView) findViewById(R.id.splash_image);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


       Tracker.configure(new Tracker.Configuration(getApplicationContext())

              .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setLogLevel(3)
        );

        // The "UserId" key is written by registration when the backend returns an id, so a missing
        // value marks a device that has not registered yet.
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String UserId = prefs.getString("UserId", null);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio return null for that network type
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        // Only mobile and wifi are checked, so a device connected through any other network type
        // takes the offline branch.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {


            if(UserId==null){

                // On current Android, AsyncTask.execute runs tasks one after another on a shared
                // serial executor. So registration's background work begins after getRegId's has
                // finished and set regid.
                getRegId();
                registration("");
            }
            // This runs whether or not the device is registered. The user id it sends is the one
            // read from preferences at this moment.
            splashscreen("");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The ad loads in the background and onAdLoaded shows it when ready, by which
                    // time MainActivity has already been started below.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });

                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                   startActivity(i);

                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    SplashActivity.this.finish();

                }
            },
                   5000);

    }         else {
            Toast.makeText(getBaseContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.finish();
                }
            }, 5000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 5 s opens no home screen and asks for no ad.
        handler.removeCallbacksAndMessages(null);
    }

    public static synchronized SplashActivity getInstance() {
        return mInstance;
    }

    public synchronized com.google.android.gms.analytics.Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName screen name to be displayed on GA dashboard
     */
    public void trackScreenView(String screenName) {
        com.google.android.gms.analytics.Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends queued hits right away instead of waiting for the next automatic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /***
     * Tracking event
     *
     * @param category event category
     * @param action   action of the event
     * @param label    label
     */
    public void trackEvent(String category, String action, String label) {
        com.google.android.gms.analytics.Tracker t = getGoogleAnalyticsTracker();

        // Builds one event hit from the three strings and queues it. Unlike trackScreenView, it
        // does not force a dispatch.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
    GoogleCloudMessaging gcm;
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    /**
     * Fetches a push registration id on a background thread, creating the GoogleCloudMessaging
     * instance once. On IOException, regid keeps its earlier value and the error text is
     * discarded, since onPostExecute does nothing.
     */
    public void getRegId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging
                                .getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + regid;
                    Log.d("GCM", msg);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }


        }.execute(null, null, null);


    }

   private String regid;
public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String UserId = "userKey";
    private static String url = "http://musicappwebservice.dev05.webvendor.example/musicappservice.asmx";
    /**
     * Asks the web service for app data and takes picturePath from the first entry of its Result
     * array. It downloads and decodes that image in the background and shows it in iv. Any failure
     * along the way yields a null bitmap.
     */
    private void splashscreen(String name) {
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String UserId = prefs.getString("UserId", null);
        new AsyncTask<String, Void, Bitmap>() {
            ImageView temp;
            public void splashscreen(ImageView bmImage) {
                this.temp = bmImage;
            }

            protected Bitmap doInBackground(String... paramVarArgs) {
                String s = paramVarArgs[0];
                String kk = "gauri";
                try {

                    Log.d("GCM", kk);


                    // Builds unquoted JSON-like text. With UserId "57" it is
                    // {appDevId:24,userId:57}, and with no stored id it becomes
                    // {appDevId:24,userId:null}.
                    String jsonformatorder = "{appDevId:24,userId:" + UserId + "}";
                    response = webservice.invokeWebService(jsonformatorder, "wsAppGetData", "json");
                    Log.d("Response", UserId);


                } catch (Exception e) {
                }

                Bitmap bitmap = null;
                try {


                    // An "Error occured..." reply from webservice is not JSON, so parsing throws
                    // here and the catch leaves bitmap null.
                    JSONObject root = new JSONObject(response.toString());
                    JSONArray boards_array = root.getJSONArray("Result");
                    JSONObject board_obj = boards_array.getJSONObject(0);
                    us=board_obj.getString("picturePath");


                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(us).getContent());
                } catch (Exception e) {

                }
                return bitmap;

            }

            protected void onPostExecute(Bitmap bitmap) {

                // This runs on the UI thread, which is why the image is set here and not in
                // doInBackground.
                iv.setImageBitmap(bitmap);

            }





        }.execute(null, null, null);
    }
    private String name2;

    /**
     * Sends regid to the backend's registration method and stores the returned user id. The
     * preferences editor is obtained on the UI thread and committed from the background task.
     */
    private void registration(String name) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();


        new AsyncTask<String, Void, String>() {
            ImageView temp;

            public void splashscreen(ImageView bmImage) {
                this.temp = bmImage;
            }






            protected String doInBackground(String... paramVarArgs) {



                String urldisplay = null;
                try {

                    // With regid "abc" this is {"appDevId":"24","googleDeviceId":"abc"}, and a
                    // null regid is sent as the text null.
                    String jsonformatorder = "{\"appDevId\":\"24\",\"googleDeviceId\":\"" + regid + "\"}";

                    System.out.println("Hello");
                    Log.d("Response", "" + jsonformatorder);
                    response = webservice.invokeWebService(jsonformatorder, "wsUserRegistration", "json");

                } catch (Exception e) {


                }



                try {

                    JSONObject jsonRootObject = new JSONObject(response.toString());

                    // The reply must be a JSON object with a UserId string. Saving it makes the
                    // next launch skip registration, and any parse failure saves nothing.
                    us=jsonRootObject.getString("UserId");
                  Log.d("Response", us);
                    editor.putString("UserId", us);
                    editor.commit();

                } catch (Exception e) {



                }





                return urldisplay;


            }


            protected void onPostExecute(String msg) {

            }


        }.execute(null, null, null);

    }
    /**
     * Written by the background tasks of splashscreen and registration. us also holds the last
     * picturePath read.
     */
    private String us;
    private String response;
}
