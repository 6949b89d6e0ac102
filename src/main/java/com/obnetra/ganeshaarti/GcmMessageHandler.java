/*
 * Handles a pushed message on the service's worker thread. When the extras carry a "message"
 * string, it posts a notification whose tap opens MainActivity with that text under "msg". It then
 * hands the intent back to GcmBroadcastReceiver.completeWakefulIntent, whether or not a
 * notification was posted.
 */
package com.obnetra.ganeshaarti;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obnetra.ganeshaarti.activity.MainActivity;

public class GcmMessageHandler extends IntentService {

    private Handler handler;
    String mes;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.d("test", ""+extras);
     // The text is kept in a field as well as checked below, and sendNotification reads it again
     // from the bundle.
     mes = extras.getString("message");
        Log.d("kk", ""+mes);


        // A push without a message, such as a deleted-messages notice, shows no notification.
        if (mes != null) {
            sendNotification(extras);
        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);


    }


   /**
    * There is a single fixed id, so each new push replaces the notification left by the previous
    * one instead of adding another.
    */
   public static final int notifyID = 9001;

    private void sendNotification(Bundle msg) {
        String messgae = msg.getString("message").toString();
        PendingIntent resultPendingIntent;
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("msg",messgae);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // and refresh its extras, so a tap delivers the newest message. FLAG_ONE_SHOT lets it fire
        // once.
        resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                this).setContentTitle("Ganesh Aarti and Mantra Powered by Mediahouse  ")
                .setContentText("" + messgae)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("" + messgae))
                .setSmallIcon(R.drawable.ic_launcher);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        // The bitmask holds lights and sound, with no vibration.
        int defaults = 0;
        defaults = defaults | Notification.DEFAULT_LIGHTS;
        defaults = defaults | Notification.DEFAULT_SOUND;
        mNotifyBuilder.setDefaults(defaults);
        mNotifyBuilder.setContentText("" + messgae);
        // Tapping the notification both opens MainActivity and removes the notification from the
        // shade.
        mNotifyBuilder.setAutoCancel(true);
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());
        new Intent(this, MainActivity.class);
        resultIntent.putExtra("msg", messgae);
        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Ganesh Aarti And Mantra Powered by Mediahouse  ")
                .setContentText("" + messgae)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("" + messgae))
                .setSmallIcon(R.drawable.ic_launcher);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        defaults = defaults | Notification.DEFAULT_LIGHTS;
        defaults = defaults | Notification.DEFAULT_SOUND;
        mNotifyBuilder.setDefaults(defaults);
        mNotifyBuilder.setContentText("" + messgae);
        mNotifyBuilder.setAutoCancel(true);
        // This is posted under the same notifyID, so it takes the place of the notification posted
        // above.
        mNotificationManager1.notify(notifyID, mNotifyBuilder.build());

    }




}
