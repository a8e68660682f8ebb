/*
 * Builds and posts one ongoing news-playback notification with a custom layout holding a title and
 * play, next and exit buttons. Each button sends an ACTION_BUTTON broadcast whose
 * INTENT_BUTTONID_TAG extra names the button. A lazily created shared instance on the application
 * context keeps the play state; updatePlayState only stores it, so showNotify must be called again
 * for the play button icon to change. cancelNotify removes the notification by its fixed id.
 */
package com.vivo.agentsdk.view.card;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.BuildVersionUtils;

public class NewsCardNotifView {
    public static NewsCardNotifView mNewsCardNoti;
    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder = null;
    /**
     * Fixed id, so each showNotify replaces the previous notification rather than adding another,
     * and cancelNotify removes it.
     */
    private int notifyId = 100;
    private Context mContext;
    //通知栏按钮广播意图
    public static String ACTION_BUTTON = "action.newscard.button";
    //以字符串作为意图标识
    public static String INTENT_BUTTONID_TAG = "button_tag";
    //代表播放按钮
    public static String BUTTON_PALY_ID = "1";
    //代表下一条按钮
    public static String BUTTON_NEXT_ID = "2";
    //代表退出按钮
    public static String BUTTON_EXIT_ID = "3";
    //是否正在新闻播放
    private boolean isPlaying = false;

    public NewsCardNotifView(Context context){
        mContext = context;
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Description: 获取对象实例
     */
    public static NewsCardNotifView getInstance(){
        // Created on the first call with the application context; later calls return the same
        // instance.
        if(null == mNewsCardNoti){
            mNewsCardNoti = new NewsCardNotifView(AgentApplication.getAppContext());
        }
        return mNewsCardNoti;
    }

    /**
     * Description: 发消息通知
     */
    public void showNotify(String message,PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, taken here from AgentApplication.
            mBuilder = new Notification.Builder(mContext, AgentApplication.getChannel());
        } else{
            mBuilder = new Notification.Builder(mContext);
        }
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_news_layout);
        remoteViews.setTextViewText(R.id.news_title, message);

        Intent buttonIntent = new Intent(ACTION_BUTTON);
        // One Intent object serves all three buttons with its extra overwritten each time; the
        // distinct request codes 1, 2 and 3 keep the three PendingIntents apart, and
        // FLAG_UPDATE_CURRENT writes the current extra into each.
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
        //这里加了广播，所及INTENT的必须用getBroadcast方法)
        PendingIntent intent_paly = PendingIntent.getBroadcast(mContext, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.news_play, intent_paly);
        // Shows the pause icon while playing and the play icon otherwise, reading the flag set by
        // updatePlayState.
        if(isPlaying){
            remoteViews.setImageViewResource(R.id.news_play, R.drawable.ic_jovi_va_icon_news_notify_pause);
        }else{
            remoteViews.setImageViewResource(R.id.news_play, R.drawable.ic_jovi_va_icon_news_notify_play);
        }

        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
        //这里加了广播，所及INTENT的必须用getBroadcast方法)
        PendingIntent intent_next = PendingIntent.getBroadcast(mContext, 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.news_next, intent_next);

        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_EXIT_ID);
        //这里加了广播，所及INTENT的必须用getBroadcast方法)
        PendingIntent intent_exit = PendingIntent.getBroadcast(mContext, 3, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.news_exit, intent_exit);

        //通知编辑模式或悬浮通知时用于展示的header图标
        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", R.drawable.jovivoice_notification_title);
        // The caller's pendingIntent handles taps on the notification body, while setOngoing keeps
        // the user from swiping the entry away.
        mBuilder.setContent(remoteViews)
                .setContentIntent(pendingIntent)//设置点击事件
                .setContentTitle(mContext.getString(R.string.jovi_title)).setPriority(Notification.PRIORITY_LOW)//通知等级
                .setDefaults(8)
                .setOngoing(true)
                .setExtras(bundle);



        if (BuildVersionUtils.isOorLater()) {
            mBuilder.setSmallIcon(R.drawable.ic_jovivoice_notification_svg);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_jovivoice_notification_icon);
        }

        Notification notification = mBuilder.build();
        // Assigning after build leaves FLAG_ONGOING_EVENT as the only flag on the posted
        // notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(notifyId, notification);
    }

    public void cancelNotify(){
        mNotificationManager.cancel(notifyId);
        if(null != mBuilder){
            mBuilder = null;
        }
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public void updatePlayState(boolean isPlaying){
        this.isPlaying = isPlaying;
    }
}
