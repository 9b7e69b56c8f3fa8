/*
 * Turns a pushed message into a status-bar notification. onReceive passes the intent to
 * showNotificationBar, which parses the JSON payload extra, reads its "type" and nested "data",
 * and lets payNotice ("pay") or annNotice ("announcement") fill one shared
 * NotificationCompat.Builder. It then adds icon, priority and sound or vibration defaults, and
 * posts notification id 1 only when a login is stored and push is enabled. A pay message arriving
 * while the checkout screen is on top goes to EventBus as a PayNotice instead.
 */
package com.garrolio.ubossmerchant.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.controller.checkout.CheckoutActivity;
import com.garrolio.ubossmerchant.controller.message.WebActivity;
import com.garrolio.ubossmerchant.model.Link;
import com.garrolio.ubossmerchant.model.PayNotice;
import com.garrolio.ubossmerchant.model.table.Notice;
import com.garrolio.ubossmerchant.model.table.PayMsg;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends  BroadcastReceiver {
    private static final String TAG="MessageReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("MessageReceiver","onReceive");

        // Only JSONException is caught; a malformed payload ends the call after printing the stack
        // trace, with nothing shown.
        try {
            showNotificationBar(context, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showNotificationBar(Context context, Intent intent) throws JSONException {
        if (  context == null || intent==null || intent.getExtras()==null ) {
            return;
        }
        String data = intent.getExtras().getString("com.avos.avoscloud.Data");
        // jsonVerify only looks for braces, so text that passes can still fail new JSONObject
        // below and throw the JSONException caught in onReceive.
        if (!StringUtil.jsonVerify(data)) {
            return;
        }
        // The login is passed to every ReadBoolean call with a default of true, so an unset switch
        // counts as on; null or empty login means no user.
        String login= LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"login");
        //是否开启声音
        boolean MSG_PUSH_SOUND_STATUS = LocalDataUtil.ReadBoolean(login, "MSG_PUSH_SOUND_STATUS", true);
        //是否开启震动
        boolean MSG_PUSH_VIBRATION_STATUS = LocalDataUtil.ReadBoolean(login, "MSG_PUSH_VIBRATION_STATUS", true);
        // Stays null unless the type is "pay"; it is read again only when isPayMsg is true.
        PayMsg payMsg = null;
        //json解析data
        JSONObject json = new JSONObject(data);
        //根据type判断消息类型是订单消息还是公告消息
        if(!json.has("type"))
            return;
        String type = json.getString("type");
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Both "type" and "data" must be present or nothing is shown. getString yields the text of
        // "data" whether it is a nested object or a JSON string, and that text is parsed again.
        if (!json.has("data")) {
            return;
        }
        data = json.getString("data");
        //再次解析数据
        json = new JSONObject(data);

        // An unknown type clears isEnable, so nothing is configured or posted; isPayMsg selects
        // the foreground check for pay messages.
        boolean isEnable = true;
        boolean isPayMsg = false;
        switch (type) {
            case "pay":
                payMsg = new PayMsg();
                if (json.has("message")){
                    payMsg.setMessage(json.getString("message"));
                }
                if (json.has("status")){
                    payMsg.setStatus(json.getString("status"));
                }
                payMsg.setUserId(login);
                // Time is the receive moment in epoch milliseconds as a string, not a value from
                // the payload.
                payMsg.setTime(System.currentTimeMillis()+"");
                payNotice(context, mBuilder, payMsg);
                isPayMsg=true;
                break;
            case "announcement":
                Notice notice=new Notice();
                if (json.has("title")){
                    notice.setTitle(json.getString("title"));
                }
                if (json.has("date")){
                    notice.setDate(json.getString("date"));
                }
                if (json.has("url")){
                    notice.setUrl(json.getString("url"));
                }
                if (json.has("imageUrl")){
                    notice.setImageUrl(json.getString("imageUrl"));
                }
                notice.setUserId(login);
                notice.setTime(System.currentTimeMillis()+"");
                // annNotice saves the notice and broadcasts before the login and push checks, so
                // both happen even when no notification is shown.
                annNotice(context,mBuilder,notice);

                break;
            default:
                isEnable = false;
                break;
        }
        if (isEnable) {
            mBuilder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.ic_launcher);
            // With both switches off no defaults are set and the notification is silent; sound on
            // and vibration off gives DEFAULT_SOUND only.
            if (MSG_PUSH_SOUND_STATUS && MSG_PUSH_VIBRATION_STATUS) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
            } else if (MSG_PUSH_VIBRATION_STATUS) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (MSG_PUSH_SOUND_STATUS) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
            //是否登陆
            if(!StringUtil.isEmpty(login)){
                // Master push switch, read only for a logged-in user and true when never saved.
                boolean MSG_PUSH_STATUS = LocalDataUtil.ReadBoolean(login, "MSG_PUSH_STATUS", true);
                Log.i("NotificationManager",MSG_PUSH_STATUS+"");
                if(MSG_PUSH_STATUS){
                    Log.i("NotificationManager", "新的通知消息");
                    //如果收到的是支付消息
                    if(isPayMsg){
                         String topActivityName=getTopActivityName(context);
                       // topActivity.toString() is the component's full string form, so the class
                       // name is matched as a substring. With no task info or another screen on
                       // top a normal notification is posted; with checkout on top the result goes
                       // to EventBus subscribers and nothing is posted.
                       if( topActivityName == null || topActivityName.indexOf("CheckoutActivity")==-1 )
                           mNotificationManager.notify(1,mBuilder.build());
                        else{
                           PayNotice payNotice=new PayNotice(payMsg.getStatus(),payMsg.getMessage());
                           EventBus.getDefault().post(payNotice);
                       }
                    }else{
                        // Id 1 is shared by both message types, so each new notification replaces
                        // the previous one.
                        mNotificationManager.notify(1,mBuilder.build());
                    }
                }
            }
        }
    }

    /**
     * The title reads failure unless status equals "success" exactly. The PayNotice goes to
     * CheckoutActivity as JSON in the PAY_NOTICE extra for when the notification is tapped.
     */
    protected void payNotice(Context context,NotificationCompat.Builder builder,PayMsg msg){
        //通知状态
        String title = "支付失败";
        if (msg.getStatus().equals("success")) {
            title = "支付成功";
        }
        PayNotice payNotice=new PayNotice(msg.getStatus(),msg.getMessage());
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra("PAY_NOTICE",new Gson().toJson(payNotice));

        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent; request code 100 is
        // also used in annNotice, which stays distinct because it targets another activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(title).setContentText(msg.getMessage()).setContentIntent(contentIntent)
                .setTicker("您有新的支付消息");


    }
    /**
     * 公告
     * @param context
     * @param msg
     */
    protected void  annNotice(Context context,NotificationCompat.Builder builder,Notice msg){
        Intent intent = new Intent(context, WebActivity.class);
        Link link=new Link(msg.getTitle(),msg.getUrl());
        intent.putExtra("link",new Gson().toJson(link) );
        msg.save();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle("公告消息").setContentText(msg.getTitle()).setContentIntent(contentIntent)
                .setTicker("您有新的通知消息");
        // The broadcast carries only the ANN_NOTICE_ACTION action and no extras, so receivers
        // learn only that a notice arrived.
        Intent broadcastIntent=new Intent();
        broadcastIntent.setAction("ANN_NOTICE_ACTION");
        context.sendBroadcast(broadcastIntent);
    }
    /**
     * Builds a separate legacy Notification with a custom layout showing the raw payload; null
     * action, channel or data become empty strings before logging. It uses id 0, so it never
     * replaces the id 1 notification, and a tap opens MainActivity.
     */
    protected void customNotificationBar(Context context, Intent intent) {
        String action = intent.getAction();
        String channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
        String data = intent.getExtras().getString("com.avos.avoscloud.Data");
        if (action == null) {
            action = "";
        }
        if (channel == null) {
            channel = "";
        }
        if (data == null) {
            data = "";
        }
        Log.d("MessageReceiver",action);
        Log.d("MessageReceiver",channel);
        Log.d("MessageReceiver",data);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.logo, "新消息",
                System.currentTimeMillis());
        notification.tickerText = "有新消息";

        RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.layout_notification_bar);
        contentView.setImageViewResource(R.id.img_icon,R.mipmap.address);
        contentView.setTextViewText(R.id.tv_title,"新消息");
        contentView.setTextViewText(R.id.tv_content,data);
        // The date shown is a fixed literal, not the receive time.
        contentView.setTextViewText(R.id.tv_date,"2016-4-16");
        notification.contentView = contentView;

        Intent mainIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                100, mainIntent, 0);
        notification.contentIntent = contentIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(0, notification);
    }

    protected String getTopActivityName(Context context){
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
        // Only the first entry, the foreground task, is read. The result is the component's full
        // string form, not the bare class name, or null when the app has no task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(2) ;
        if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
             return runningTaskInfos.get(0).topActivity.toString();//完整名字
        }
        return null;
    }
}
