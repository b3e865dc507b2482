/*
 * Feeds messages straight to the messaging service and reads the posted notifications from the
 * shadow NotificationManager. The title and body arrive form-encoded and must be shown decoded,
 * with "+" as a space and percent escapes resolved. The content intent opens MainActivity, and a
 * later message replaces what the manager shows, whether or not its data has an id.
 */
package uz.futuresoft.hydrolife;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Android.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageWithOrWithoutIdPostsDecodedNotificationOpeningMain() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The first message carries an id in its data.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification(
                "Заказ+%231+принят", "Доставка+%E2%80%94+завтра", null, null), Collections.singletonMap("id", "1")));
        // Exactly one notification is posted for it.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Заказ #1 принят", shadowOf(notification).getContentTitle().toString());
        assertEquals("Доставка — завтра", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A message without an id still posts, and the first notification in the manager now shows
        // its title.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification(
                "Заказ+%232+доставлен", "Спасибо", null, null), Collections.<String, String>emptyMap()));
        assertEquals("Заказ #2 доставлен",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());

        // A data-only message has nothing to show and leaves the last notification.
        service.onMessageReceived(new RemoteMessage(null, Collections.singletonMap("id", "3")));
        assertEquals("Заказ #2 доставлен",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
