/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * system notification that opens MainActivity. onMessageReceived gathers the icon, title, body,
 * sound and an optional "id" from the data map into a NotificationData, and sendNotification
 * builds and posts it. Of that data, sendNotification reads only the title and the text. Every
 * post uses notification id 0, so a new notification replaces the one already shown.
 */
package uz.futuresoft.hydrolife.Android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Notification:", String.valueOf(remoteMessage.getNotification()));
        // A message with only a data payload has no notification to show.
        if (remoteMessage.getNotification() == null)
            return;

        String iconUrl = remoteMessage.getNotification().getIcon();
        String title = remoteMessage.getNotification().getTitle();
        String text = remoteMessage.getNotification().getBody();
        String sound = remoteMessage.getNotification().getSound();

        // The "id" entry of the data map is optional; without it id stays 0.
        String dataId = remoteMessage.getData().get("id");

        int id = 0;

        if (dataId != null) {
            id = Integer.valueOf(dataId);
        }

        Log.d("Notification", String.valueOf(remoteMessage));

        NotificationData data = new NotificationData(iconUrl, id, title, text, sound);

        sendNotification(data);
    }

    private void sendNotification(NotificationData data) {
        Intent intent = new Intent(this, MainActivity.class);
        // A Context outside an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_ONE_SHOT lets the pending intent be sent once only, so tapping opens MainActivity a
        // single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        try {
            // Title and body are URL-decoded as UTF-8, so "+" becomes a space and %XX sequences
            // become characters. A missing one stays empty.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(data.getTitle() == null ? null : URLDecoder.decode(data.getTitle(), "UTF-8"))
                            .setColor(0xFF0093DD)
                            .setContentText(data.getTextMessage() == null ? null : URLDecoder.decode(data.getTextMessage(), "UTF-8"))
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // getSystemService may return null, and then nothing is posted.
            if (notificationManager != null)
                notificationManager.notify(0, notificationBuilder.build());

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // UTF-8 is a charset every Java platform must support, so only text with a malformed
            // % sequence lands here, and no notification is posted.
            e.printStackTrace();
        }

    }
}
