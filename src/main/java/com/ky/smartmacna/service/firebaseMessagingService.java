/*
 * Receives Firebase Cloud Messaging callbacks and fetches the current registration token.
 * onMessageReceived reads title, body, link, imgurl and btntitle from the data payload and always
 * passes them to LGNotification for a system notification. When CommonUtil reports the app is not
 * in the background, it also opens MessageActivity directly with the same fields plus the button
 * title. getPushToken fetches the token asynchronously, caches it in the static mFcmToken, stores
 * it through LGNotification when it differs from the saved value, and subscribes to the
 * "allDevices" topic.
 */
package com.ky.smartmacna.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.main.MessageActivity;
import com.ky.smartmacna.tools.CommonUtil;

import java.util.Map;

public class firebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM-MsgService";
    /**
     * Set by getPushToken's completion callback and by onNewToken; until one of them runs it stays
     * null.
     */
    public static String mFcmToken;
    /// Override the OnMessageReceived method to process
    /// incoming messages
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: 收到推送：" + (remoteMessage != null));
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        //// Check if the incoming message contains data
        if (remoteMessage != null && remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // A key missing from the payload gives null, which is passed on unchanged into the
            // notification and the intent extras.
            String title = data.get("title");
            String body = data.get("body");
            String link = data.get("link");
            String imgurl = data.get("imgurl");
            String btntitle = data.get("btntitle");
            Log.d(TAG, "Data Title: "+title);
            Log.d(TAG, "Data Body: "+body);
            Log.d(TAG, "Data Link: "+link);
            Log.d(TAG, "Data ImgURL: "+imgurl);
            Log.d(TAG, "Data btnTitle: "+btntitle);

            // The notification is posted whether or not the app is in the foreground; the branch
            // below only decides whether the screen also opens directly.
            LGNotification.lgSendNotification(BaseApplication.getContext(), title, body, link, imgurl, "FCM");

            if(CommonUtil.isBackground(this)) { // 如果不在前台
                // do nothing
            }else{
                //Create a new Intent to show the notification in the UI.
                Intent intent = new Intent(BaseApplication.getContext(), MessageActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", body);
                intent.putExtra("link", link);
                intent.putExtra("imgUrl", imgurl);
                intent.putExtra("btnTitle", btntitle);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * Logs the refreshed token next to the cached mFcmToken, then caches and saves the new one.
     */
    @Override
    public void onNewToken(String token)
    {
        Log.w(TAG, "FCM Refreshed token 1: " + token);
        Log.w(TAG, "FCM Refreshed token 2: " + mFcmToken);

        mFcmToken = token;
        // saveFcmToken writes only when checkFcmToken finds the token non-empty and changed.
        LGNotification.saveFcmToken(BaseApplication.getContext(), mFcmToken);
    }

    public static void getPushToken() {
        try {
            // getToken is asynchronous; with no executor given, the listener runs on the main
            // thread once the fetch finishes.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            mFcmToken = task.getResult();
                            Log.w(TAG, "FCM Refreshed token 2: " + mFcmToken);

                            // 0 means the fetched token is non-empty and differs from the stored
                            // one, which is the only case that saves it.
                            Integer state = LGNotification.checkFcmToken(BaseApplication.getContext(), mFcmToken);

                            if(state == 0) {
                                LGNotification.saveFcmToken(BaseApplication.getContext(), mFcmToken);
                            }

                            // The topic subscription is requested after every successful fetch,
                            // whether or not the token changed, and its outcome is only logged.
                            FirebaseMessaging.getInstance().subscribeToTopic("allDevices")
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            String msg = "Subscribed to allDevices";
                                            if (!task.isSuccessful()) {
                                                msg = "Subscription to allDevices failed";
                                            }
                                            Log.d(TAG, msg);
                                        }
                                    });
                        }
                    });
        }catch(Exception ex){
            // This catch sees only exceptions thrown while setting up the request; fetch failures
            // are reported through task.isSuccessful in the listener.
            ex.printStackTrace();
            Log.e(TAG, "Error: 获取 FCM PushToken 异常！");
        }
    }
}
