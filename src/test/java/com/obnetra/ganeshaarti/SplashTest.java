/*
 * Covers the splash screen and push messages. Registration is counted from the Phone.calls entries
 * that start with "wsUserRegistration", read before and after a step, so only that step's calls
 * count. The splash tests cover three starts. A first start registers, saves a numeric UserId,
 * shows the server's 48x48 picture and opens MainActivity after 5 seconds. A saved UserId skips
 * registration, and no network gives a toast and a close. The push tests send the c2dm RECEIVE
 * broadcast, run the GcmMessageHandler it starts by hand, then check the notification, its tap and
 * the wake lock.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetra.ganeshaarti.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The Robolectric application, used for preferences, broadcasts, system services and the
     * services it records as started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        app = RuntimeEnvironment.getApplication();
    }

    private int registrations() {
        // Counts every recorded call whose text starts with the registration method name.
        int n = 0;
        for (String call : Phone.calls()) {
            n += call.startsWith("wsUserRegistration") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFirstStartRegistersShowsTheSplashPictureAndOpensHome() {
        // Read before the splash is built, so the later comparison counts only the registrations
        // this start made.
        int before = registrations();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Phone.settle();
        assertEquals(before + 1, registrations());
        String userId = app.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null);
        // The saved UserId must be digits only; a null here would fail with an exception rather
        // than an assertion.
        assertTrue(userId.matches("\\d+"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) splash.get().findViewById(R.id.splash_image)).getDrawable()).getBitmap();
        assertEquals("the server's 48x48 picture", 48, picture.getWidth());
        assertEquals(48, picture.getHeight());
        // Nothing is opened yet: home follows only after the splash delay.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Advances the clock 5 seconds so the delayed move to MainActivity runs.
        Phone.pass(Duration.ofSeconds(5));
        Phone.follow(splash.get(), MainActivity.class);
        assertTrue(splash.get().isFinishing());
        // The analytics log must carry the home screen's name, showing MainActivity reported
        // itself once opened.
        assertTrue(ShadowLog.getLogsForTag("GAv4").toString().contains("&cd=Home Activity"));
    }

    @Test
    public void aSecondStartDoesNotRegisterAgain() {
        // commit writes synchronously, so the saved id is in place before the app starts and reads
        // it.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putString("UserId", "1001").commit();
        int before = registrations();
        Phone.launch();
        assertEquals(before, registrations());
        assertEquals("1001", app.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null));
    }

    @Test
    public void withoutANetworkItSaysSoAndCloses() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Marks both mobile and Wi-Fi as disconnected, so the app finds no network of either kind.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        // Without a network the splash still waits 5 seconds and then finishes, and nothing else
        // is started.
        Phone.pass(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aPushMessageNotifiesAndItsTapShowsIt() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        String message = "Aarti at 7 pm tonight";
        // An ordered broadcast with the app's package as its category, carrying the text under
        // "message".
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", message), null);
        Phone.settle();
        // The receiver hands the work to GcmMessageHandler as a started service; Robolectric
        // records that start without running it, so the test builds the service and calls
        // handleIntent itself.
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), handed.getComponent().getClassName());
        Robolectric.buildIntentService(GcmMessageHandler.class, handed).create().handleIntent();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(GcmMessageHandler.notifyID);
        assertEquals(message, shadowOf(notification).getContentText().toString());
        // The notification's content intent is the one saved on its PendingIntent; opening
        // MainActivity with it must show the message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        String shown = null;
        // Keeps the text of the last dialog that is showing and has a message view, so any other
        // dialogs do not decide the result.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            shown = text != null && dialog.isShowing() ? text.getText().toString() : shown;
        }
        assertEquals(message, shown);
    }

    @Test
    public void aPushWithoutAMessageShowsNothingAndLetsTheWakeLockGo() {
        // Carries only a message_type and no "message" extra.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message_type", "deleted_messages"), null);
        Phone.settle();
        Robolectric.buildIntentService(GcmMessageHandler.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // With no message no notification is posted under notifyID, and the wake lock taken for
        // the push has been released.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GcmMessageHandler.notifyID));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
