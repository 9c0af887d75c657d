/*
 * Receives Firebase Cloud Messaging pushes, stores each one through GcmMessageDataSource, and
 * posts a system notification that opens NavigationDrawerActivity. onMessageReceived handles the
 * notification payload and the data payload independently, so one message can lead to two saves
 * and two posts. Data payloads go through handleDataMessage, which decodes the fields into the
 * static fields and then chooses the text-only or the image notification depending on whether the
 * image value contains "N/A". The data source is opened lazily on the first save, shared by every
 * path on this instance, and closed in onDestroy. All three senders post under id 100, so each new
 * notification replaces the previous one.
 */
package com.welvarex.mobileapp.zipzeefos.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * These are static, so the last data message's decoded values are shared by every instance and
     * visible to other classes in the process; each data message overwrites them before its
     * notification is built.
     */
    public static String message, timestamp, title, image, order_id, icon;
    Context context = this;
    private AppWidgetTarget appWidgetTarget;
    GcmMessageDataSource gcmMessageDataSource;
    private int width = 500;
    /**
     * Channel id, name and importance used to create the notification channel on Android O and
     * later; every sender also passes CHANNEL_ID to its builder on that path.
     */
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    String senderId;

    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "Message " + remoteMessage);
        Log.e(TAG, "Message get data" + remoteMessage.getData().toString());

        // Subscribes the device to the "news" topic on every received message; repeating the call
        // for an existing subscription is allowed.
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        senderId = remoteMessage.getFrom();
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            String msg = remoteMessage.getNotification().getBody();

            // Opens the data source lazily on first use and keeps it open for later messages on
            // this instance, until the service is destroyed.
            if (gcmMessageDataSource == null) {
                gcmMessageDataSource = new GcmMessageDataSource(context);
                gcmMessageDataSource.open();
            }
            // A notification payload has no timestamp, order id or image, so fixed placeholders
            // fill those columns. The stored title is also a fixed text, not the app name used for
            // the notification itself.
            gcmMessageDataSource.save("-", msg, "-","Demo Shop App","N/A");

            sendNotification(getString(R.string.app_name), msg);
        }

        // Checked separately from the notification payload, so a message that carries both is
        // saved and shown twice.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // Builds the JSON from the data map's string form. Any parse or handling failure
                // is logged, and the data payload is then dropped without a notification.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Closes the data source that the message handlers open lazily; the null check covers a
     * service instance that never saved anything.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gcmMessageDataSource != null) {
            gcmMessageDataSource.close();
        }
    }

    @SuppressLint("LongLogTag")
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        try {

            // getString throws JSONException when any of the five keys is missing, and the outer
            // catch logs it, so nothing is saved or shown for an incomplete payload.
            title = URLDecoder.decode(json.getString("title"), "UTF-8");
            message = URLDecoder.decode(json.getString("message"), "UTF-8");
            timestamp = json.getString("timestamp");
            image = URLDecoder.decode(json.getString("image"));
            order_id = URLDecoder.decode(json.getString("order_id"));
            // timestamp must be a number of epoch milliseconds. Non-numeric text throws
            // NumberFormatException, which the outer generic catch handles before any save
            // happens.
            Date date = new Date(Long.parseLong(timestamp));

            try {
                Log.e(TAG, "is in try block");


                // Any image value that contains "N/A", including "N/A" itself, takes the text-only
                // path; any other value is treated as a path under Constants.IMG_PATH.
                if (image.contains("N/A")) {


                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new GcmMessageDataSource(context);
                        gcmMessageDataSource.open();
                    }
                    // Saving before notifying keeps the record even if building or posting the
                    // notification throws, because the inner catch only logs.
                    gcmMessageDataSource.save(timestamp, message, order_id, title,"N/A");
                    sendNotificationWithTimeStamp(title, message, date.toString());
                } else {
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new GcmMessageDataSource(context);
                        gcmMessageDataSource.open();
                    }
                    Log.e(TAG, "img..." + image);
                    // Saved before the image download, so a slow or failed fetch does not lose the
                    // record.
                    gcmMessageDataSource.save(timestamp, message, order_id, title, image);

                    sendNotificationWithTimeImage(title, message, date, image, order_id);


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error : " + e);

            }


        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public void sendNotification(String title, String msg) {

        // CLEAR_TOP brings an existing NavigationDrawerActivity forward and finishes the
        // activities above it, instead of stacking a new copy on top.
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(msg);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon)
                .setContentText(msg)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon));
        Log.e("Push", "Push received..");
        NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it, so calling this before
            // every post keeps the channel present.
            NM.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
        }
        // The fixed id 100 is shared with the other two senders, so a new push replaces whatever
        // notification this service posted last.
        NM.notify(100, noBuilder.build());
    }


    public void sendNotificationWithTimeStamp(String title, String msg, String timestamp) {
        // On O and later, the platform builder is given the channel explicitly. Below O, the
        // compat builder is used without a channel and sets the default notification sound
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            final Notification.Builder noBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_notication)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            Notification notification = noBuilder.build();
            Log.e("Push", "Push received..");

            // The channel is created before notify, because on O and later a notification that
            // names a channel which does not exist is not shown.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);



            NM.createNotificationChannel(mChannel);

            NM.notify(100, notification);
        } else {

            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.icon)
                    .setContentText(msg)
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon));
            Log.e("Push", "Push received..");
            NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NM.notify(100, noBuilder.build());

        }
    }

    public void sendNotificationWithTimeImage(String title, String msg, Date timestamp, String img, String order_id) {

        System.out.println("generate notification");

        // Replace embedded image blocks with numbered placeholders
        if (msg.contains(",data:")) {
            // Reluctant match. In "{img:a,data:b} x {img:c,data:d}" each block is one match, so
            // they become "<Image1>" and "<Image2>".
            String REGEX = "\\{img:.*?,data:.*?\\}";
            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(msg);
            int count = 1;
            // The matcher scans the original msg while msg itself is reassigned, and
            // String.replace swaps every copy of a block. So "{img:a,data:b} {img:a,data:b}"
            // becomes "<Image1> <Image1>", and count still advances to 3.
            while (m.find()) {
                String pat = m.group();
                String placeholder = "<Image" + count + ">";
                msg = msg.replace(pat, placeholder);
                count++;
            }
        }


        // Custom expanded layout holding the app icon, the title, the message with placeholders
        // substituted, and a second image that starts as the bundled logo.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_push);
        contentView.setImageViewResource(R.id.image, R.drawable.icon);
        contentView.setTextViewText(R.id.title, title);

        contentView.setTextViewText(R.id.text, msg);
        contentView.setImageViewResource(R.id.image2, R.drawable.abtlogo);

        // If loading is interrupted or fails, bitmap stays null and image2 keeps the abtlogo set
        // above.
        Bitmap bitmap = null;
        try {
            // get() blocks this thread until the full-size bitmap loads; this wait is possible
            // because onMessageReceived runs off the main thread. img is appended to
            // Constants.IMG_PATH as a relative path.
            bitmap = Glide.with(context)
                    .load(Constants.IMG_PATH + img)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            contentView.setImageViewBitmap(R.id.image2, bitmap);
        }

        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        intent.putExtra("KEY", "YOUR VAL");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY", "YOUR VAL");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(msg);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The custom view is set only as the big content view, so the collapsed notification still
        // shows the plain title and text. A message that had image blocks shows the placeholders
        // in both views.
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon)
                .setContentText(msg)
                .setSound(defaultSoundUri)
                .setCustomBigContentView(contentView)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon));
        Log.e("Push", "Push alert received..");
        NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NM.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
        }
        NM.notify(100, noBuilder.build());

    }

}
