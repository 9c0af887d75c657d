/*
 * Exercises push messaging end to end on Robolectric: data() builds a form-encoded FCM data
 * payload, and deliver() hands it to MyFirebaseMessagingService on a worker thread while the main
 * looper is idled, then returns the one notification posted. The tests check the notification's
 * title, text, big view and channel, the FcmMessage records kept by store(), and where a tap on
 * the notification leads. They also check the rows of the notifications page with the order items
 * dialog, and that the token set on refresh is the one the login sends to the order server.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.welvarex.mobileapp.zipzeefos.activity.LoginActivity;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.fragment.NotificationFragment;
import com.welvarex.mobileapp.zipzeefos.model.FcmMessage;
import com.welvarex.mobileapp.zipzeefos.service.MyFirebaseInstanceIDService;
import com.welvarex.mobileapp.zipzeefos.service.MyFirebaseMessagingService;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /**
     * Values are form-encoded ("+" for a space, %2F for a slash) and the tests expect them
     * decoded, so "Order+Allocated" comes back as "Order Allocated"; the timestamp is fixed so
     * getDateTime can be compared exactly.
     */
    private static Map<String, String> data(String title, String message, String image, String orderId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("message", message);
        m.put("timestamp", "1764000000000");
        m.put("image", image);
        m.put("order_id", orderId);
        return m;
    }

    /** Delivers a push as FCM does (onMessageReceived on a worker thread, then the service ends) and returns the notification then posted. */
    private Notification deliver(Map<String, String> data, String body) throws Exception {
        // create() runs the service's onCreate, giving it the context whose NotificationManager is
        // read below.
        ServiceController<MyFirebaseMessagingService> host = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        MyFirebaseMessagingService service = host.get();
        // Null data gives an empty data payload and a null body gives no notification payload,
        // which is how the tests choose between data pushes and plain ones.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage("sender", data, body)));
        worker.start();
        // Alternating idle() with a 20 ms join, up to 500 rounds, lets work posted to the main
        // looper run while the worker is still going, instead of the test blocking in one long
        // join.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            idle();
            worker.join(20);
        }
        assertFalse("onMessageReceived did not end", worker.isAlive());
        // The service is destroyed only after the worker has ended, as happens once the message
        // call has returned.
        host.destroy();
        List<Notification> posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must be present, so when a test delivers twice the later push
        // must still leave the manager holding a single notification.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * Throws NullPointerException if the notification has no title extra.
     */
    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void pushesAreStoredAndNotifiedAndTheTapOpensNotifications() throws Exception {
        Notification n = deliver(data("Order+Allocated", "Order+1+is+yours", "N%2FA", "1"), null);
        assertEquals("Order Allocated", title(n));
        // The image value decodes to "N/A", and with that value no big view is attached.
        assertNull(n.bigContentView);
        // A push with only a notification body and no data still posts, with the body as its text.
        Notification plain = deliver(null, "Hello");
        assertEquals("Hello", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOnAChannel(plain);

        // Both pushes are kept under the same key in delivery order, so index 0 is the order push.
        List<FcmMessage> s = store().get("1000");
        assertEquals(2, s.size());
        FcmMessage m = s.get(0);
        // Traced from data(): title and message are decoded, the sender comes from order_id "1",
        // the icon is the decoded image "N/A", and the date-time is the raw timestamp.
        assertEquals(Arrays.asList("Order Allocated", "Order 1 is yours", "1", "N/A", "1764000000000"),
                Arrays.asList(m.getTitle(), m.getMessage(), m.getSender(), m.getIcon(), m.getDateTime()));
        assertEquals("Hello", s.get(1).getMessage());

        // The intent saved in the PendingIntent targets the drawer activity and carries KEY =
        // "YOUR VAL".
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NavigationDrawerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("YOUR VAL", tap.getStringExtra("KEY"));
        logIn();
        // Starting the drawer with that same intent shows that the tap ends on
        // NotificationFragment.
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class, tap).setup().get();
        idle();
        assertTrue(page(a) instanceof NotificationFragment);
    }

    /** The notification names a channel that exists, as Android O and later need to show it. */
    private static void assertOnAChannel(Notification n) {
        // getNotificationChannel gives null for a channel id that was never created, which makes
        // the check fail.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void dataPushWithAnImageStoresItsNameAndPostsTheBigView() throws Exception {
        // The message holds two encoded placeholders, and the posted text replaces them in order
        // with <Image1> and <Image2>.
        Notification n = deliver(data("Fresh+Stock", "Water+%7Bimg%3Aa%2Cdata%3Ab%7D+and+soda+%7Bimg%3Ac%2Cdata%3Ad%7D", "item_water.png", "2"), null);
        assertEquals("Fresh Stock", title(n));
        assertEquals("Water <Image1> and soda <Image2>", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.bigContentView);
        assertOnAChannel(n);
        // The stored icon is the image name exactly as sent.
        assertEquals("item_water.png", store().get("1000").get(0).getIcon());

        Context app = RuntimeEnvironment.getApplication();
        // Each deliver builds a fresh service, and this second push is checked on its own
        // notification.
        Notification missing = deliver(data("Fresh+Stock", "Soon", "item_missing.png", "3"), null);
        // The RemoteViews are inflated into a throwaway FrameLayout so that the ImageView they
        // hold can be inspected.
        ImageView image = (ImageView) missing.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.image2);
        // For the image named item_missing.png, image2 keeps the abtlogo drawable it was created
        // from.
        assertEquals("the logo stays", R.drawable.abtlogo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tokenRefreshKeepsTheTokenThatTheLoginSends() throws Exception {
        // The field is cleared first, so the assertion shows that onTokenRefresh itself stored the
        // token.
        MyFirebaseInstanceIDService.refreshedToken = null;
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // FirebaseInstanceId keeps one token for the whole run, so this compares against the same
        // value the service read.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MyFirebaseInstanceIDService.refreshedToken);

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass123");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        // The order server's login stores the field_key parameter on the agent record, and agent()
        // returns a copy of that record, so this proves the login sent the refreshed token.
        assertEquals(MyFirebaseInstanceIDService.refreshedToken, server.agent("9876543210").getString("field_key"));
    }

    @Test
    public void notificationsPageListsPushesAndAnAllocatedOrderShowsItsItems() throws Exception {
        deliver(null, "Hello");
        deliver(data("Order+Allocated", "Order+1+is+yours", "N%2FA", "1"), null);
        NavigationDrawerActivity a = openDrawer();
        select(a, R.id.nav_notification);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_notofication);
        // Rows follow delivery order: the plain push comes first and the order push second.
        View other = row(list, 0), allocated = row(list, 1);
        assertEquals("Hello", text(other, R.id.t2));
        // The plain push's row hides tv_viewmore; only the row of the order push shows it.
        assertEquals(View.GONE, other.findViewById(R.id.tv_viewmore).getVisibility());
        // The title of the order push appears in the view with id productImage.
        assertEquals("Order Allocated", text(allocated, R.id.productImage));
        assertEquals("Order 1 is yours", text(allocated, R.id.t2));
        assertEquals(View.VISIBLE, allocated.findViewById(R.id.tv_viewmore).getVisibility());

        allocated.findViewById(R.id.tv_viewmore).performClick();
        // Right after the tap the latest dialog is still the progress dialog, so the click returns
        // before the items arrive.
        assertSame("the tap returns while the items load", Utils.myProgressDialog, ShadowDialog.getLatestDialog());
        // Waits until another dialog has replaced the progress dialog as the latest one; that is
        // the items dialog checked below.
        waitUntil(() -> ShadowDialog.getLatestDialog() != Utils.myProgressDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = (ListView) dialog.findViewById(R.id.lvmyordermore);
        // getView is called directly on the adapter, so each row's item name is read without
        // laying out or scrolling the list.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Green Tea 100g", text(items.getAdapter().getView(0, null, items), R.id.cartitemname1));
        assertEquals("Potato Chips 100g", text(items.getAdapter().getView(1, null, items), R.id.cartitemname1));
    }
}
