/*
 * Shows local notifications and keeps push tokens in a private SharedPreferences file.
 * lgSendNotification is the entry point for push messages: it forwards to lgShowNotification,
 * which sets up the PUSH channel with a bundled sound and posts a notification that opens
 * MessageActivity with the message fields as extras. bleDisConnectNotification2 posts a plain
 * alert on the DIS channel. The static counter mNitfCount is shared by every notification method,
 * and lgShowNotification also uses it as a PendingIntent request code. The token helpers all work
 * on the "SaveTagKey" file: check compares a value with the stored one, and save writes only when
 * check reports a difference.
 */
package com.ky.smartmacna.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ky.smartmacna.R;
import com.ky.smartmacna.main.MessageActivity;

public class LGNotification {

    private static final String TAG = "LGNotification";
    /**
     * Process-wide counter, not persisted, so it restarts at 0 with each new process; every
     * notification method increments it.
     */
    private static int mNitfCount;
    /**
     * Name of the SharedPreferences file that holds both tokens, each under its own key.
     */
    private static final String eSaveTagKey = "SaveTagKey";

    private static final String DIS_PUSH_CHANNEL_ID = "DIS_PUSH_MACNA_CHID";
    private static final String DIS_PUSH_CHANNEL_NAME = "DIS_PUSH_MACNA_CHNAME";

    // Channel id and Channel name
    private static final String PUSH_CHANNEL_ID = "PUSH_MACNA_CHID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_MACNA_CHNAME";

    //Umeng Token
    private static final String eUmengKey = "UmengKey";
    public static String mUmengToken;
    //FCM Token
    private static final String eFcmKey = "FcmKey";
    public static String mFcmToken;


    /**
     * Posts a simple alert on the DIS channel with no content intent, so tapping it only dismisses
     * it because auto-cancel is set.
     */
    public static void bleDisConnectNotification2(Context context, String title, String bluetooth) {
        mNitfCount++;

        //get system NotificationManager s
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //Oreo sound setting
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its importance and sound as they
            // were, so repeating this on every call is harmless.
            final NotificationChannel mChannel = new NotificationChannel(DIS_PUSH_CHANNEL_ID, DIS_PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        /// Create notification builder object.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, DIS_PUSH_CHANNEL_ID);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(bluetooth);

        mBuilder.setAutoCancel(true);

        mBuilder.setNumber(1);
        // Priority only affects devices before Android O; on newer ones the channel's importance
        // decides how the alert is shown.
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setOnlyAlertOnce(true);

        Notification myNotification = mBuilder.build();
        // The id is the current time in milliseconds, cast to int, plus the counter, so two calls
        // within the same second, such as at 5,001 ms and 5,999 ms, each get their own
        // notification.
        mNotificationManager.notify((int) System.currentTimeMillis() + mNitfCount, myNotification);

    }

    /**
     * type is used only in the log; any exception is caught and printed, so a failure never
     * reaches the messaging service that calls this.
     */
    public static void lgSendNotification(Context context, String title, String desc, String link, String imgurl, String type) {
        Log.i(TAG, "-" + type + "-> 消息内容: " + title + " "+desc);
        try {
            Log.i(TAG, "lgSendNotification: " + title + "  "+ desc);
            // The value of mNitfCount++ passed here is overwritten inside lgShowNotification by a
            // second increment, so each call advances the counter by two.
            lgShowNotification(context, title, desc, link, imgurl, mNitfCount++);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void lgGoogleShowNotification(Context context, String title, String body, int priority, long remainDistance, String messageType) {
        mNitfCount++;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setAutoCancel(true);
        mBuilder.setNumber(1);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setOnlyAlertOnce(true);
    }

    public static void bleDisConnectNotification(Context context, String title, String bluetooth) {
        mNitfCount++;
        ///Notification bluetooth sound///
        //get system NotificationManager s
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds an android.resource URI from the package name and the raw resource id of the
        // bundled sound.
        Uri soundUri = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + R.raw.heartbeat);
        //Oreo sound setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel mChannel = new NotificationChannel(DIS_PUSH_CHANNEL_ID, DIS_PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // The sound only applies if this call is the one that first creates the DIS channel.
            mChannel.setSound(soundUri, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        /// Create notification builder object.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(bluetooth);
        mBuilder.setAutoCancel(true);
        mBuilder.setNumber(1);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setOnlyAlertOnce(true);

    }

    public static void bleAdvDisConnectNotification(Context context, String title, String content) {
        mNitfCount++;
        //get system NotificationManager s
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Oreo sound setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel mChannel = new NotificationChannel(DIS_PUSH_CHANNEL_ID, DIS_PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        /// Create notification builder object.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        mBuilder.setNumber(1);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setOnlyAlertOnce(true);

    }

    private static void lgShowNotification(Context context, String title, String content, String link, String imgurl, int Req_code) {

        Uri soundUri = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + R.raw.heartbeat);

        // The Req_code argument is ignored; the shared counter gives each notification of this
        // process a new request code, and the clock keeps it apart from those of notifications
        // still shown from before a restart, whose PendingIntents would keep their old extras.
        Req_code = (int) System.currentTimeMillis() + mNitfCount++;
        //get system NotificationManager ser.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Oreo sound setting
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // The first method to create PUSH_CHANNEL_ID fixes its sound, vibration and
            // do-not-disturb settings; later calls here cannot change them.
            mChannel.enableVibration(false);
            //Sets whether notifications posted to this channel can appear outside of the notification shade
            mChannel.setBypassDnd(true);
            mChannel.setSound(soundUri, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        /// Create notification builder object.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        mBuilder.setNumber(1);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setOnlyAlertOnce(true);

        //Default Sound and Vibration
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        ///create new intent with the parameter type
        Intent intent = new Intent(context, MessageActivity.class);
        //Add Value to intent
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("link", link);
        intent.putExtra("imgUrl", imgurl);
        // CLEAR_TOP with SINGLE_TOP reuses a MessageActivity already at the top, which then
        // receives the new extras through onNewIntent instead of a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        //The content intent for this notification
        mBuilder.setContentIntent(PendingIntent.getActivity(context, Req_code, intent, PendingIntent.FLAG_IMMUTABLE));
        Notification myNotification = mBuilder.build();

        // The request code is the id too, so notifications posted within one second each keep
        // their own place in the shade.
        mNotificationManager.notify(Req_code, myNotification);
    }


    //Save Tag
    public static String loadUmengToken(Context context){
        return loadToken(context, eUmengKey);
    }

    public static String loadFcmToken(Context context){
        return loadToken(context, eFcmKey);
    }

    /**
     * Returns null when the key has never been saved.
     */
    private static String loadToken(Context context, String keyName){
        SharedPreferences pref = context.getSharedPreferences(eSaveTagKey,  Context.MODE_PRIVATE);
        return pref.getString(keyName, null);
    }

    public static void saveUmengToken(Context context, String strValue){
        saveToken(context, eUmengKey, strValue);
    }

    public static void saveFcmToken(Context context, String strValue){
        saveToken(context, eFcmKey, strValue);
    }

    private static void saveToken(Context context, String keyName, String strValue){

        // Writes only when checkToken returns 0: an empty key or value gives -1, and an unchanged
        // value gives 1, so neither case touches the file.
        int chk = checkToken(context, keyName, strValue);
        if(chk == 0) {

            SharedPreferences pref = context.getSharedPreferences(eSaveTagKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(keyName, strValue);

            // commit writes synchronously and returns whether it succeeded; the log shows that
            // result as 1 or -1.
            boolean rst = editor.commit();
            Log.d(TAG, "saveToken:" + (rst ? 1 : -1) +"  "+keyName+":"+strValue);
        }
    }

    public static int checkUmengToken(Context context, String strValue){
        return checkToken(context, eUmengKey, strValue);
    }

    public static int checkFcmToken(Context context, String strValue){
        return checkToken(context, eFcmKey, strValue);
    }

    /**
     * Returns -1 for an empty key or value, 1 when the stored value equals strValue, and 0
     * otherwise; for example, stored "abc" with input "abc" gives 1, and nothing stored with input
     * "abc" gives 0.
     */
    private static int checkToken(Context context, String keyName, String strValue){
        if(TextUtils.isEmpty(keyName) || TextUtils.isEmpty(strValue)){
            return -1;
        }
        SharedPreferences pref = context.getSharedPreferences(eSaveTagKey, Context.MODE_PRIVATE);
        String curValue = pref.getString(keyName, null);

        if(strValue.equals(curValue)){
            return 1;
        }
        return 0;
    }

}
