/*
 * A homepage card that lists the user's pending reminder tasks. It runs two pending-task queries
 * through ModelManager: one fills a list capped at two entries, the other sets a count tip. Every
 * result is posted to a main-looper Handler, which does all view updates. A null result or a
 * failed list query switches the card to its unlogin content. Tapping an item or the unlogin area
 * opens TimeSceneTaskActivity.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.view.adapter.MissionAdapter;
import com.vivo.agentsdk.view.activities.TimeSceneTaskActivity;

import java.util.ArrayList;

/**
 * 我的提醒
 */
public class MyMissionCardView extends JoviHomepageBaseCardView{
    private static String TAG = "MyMissionCardView";
    private Context context;
    private ListView missionList;
    private RelativeLayout titleLayout;
    private RelativeLayout unloginContent;
    private RelativeLayout loginContent;
    private TextView tipsText;
    private Button tipButton;

    /**
     * Backing list shared with the adapter; updateList clears and refills it in place, so the
     * adapter shows changes only after notifyDataSetChanged.
     */
    private ArrayList<ReminderTaskBean> missions = new ArrayList<>();
    private MissionAdapter adapter;

    /**
     * Message codes for the handler below: load, replace the list, show the unlogin state, and set
     * the count text.
     */
    private final int msgLoad = 0;
    private final int msgUpdateList = 1;
    private final int msgShowUnlogin = 2;
    private final int msgUpdateCount = 3;

    /**
     * Bound to the main looper so every view change runs on the UI thread, whatever thread the
     * query callbacks or the observer arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgLoad) {
                loadData(LoginUtil.isLogin(AppContext.getContext()));
            } else if (msg.what == msgUpdateList) {
                updateList(msg);
            } else if (msg.what == msgShowUnlogin) {
                showUnlogin();
            } else if (msg.what == msgUpdateCount) {
                // arg1 carries the count from showTaskCount; e.g. 3 formats task_count with 3 and
                // shows the tip, while 0 hides it.
                int count = msg.arg1;
                String text = context.getResources().getString(R.string.task_count,count);
                if (count == 0) {
                    tipsText.setVisibility(GONE);
                } else {
                    tipsText.setText(text);
                    tipsText.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * On a content change it schedules a reload instead of loading at once.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils2.logInfo(TAG,"onChange");
            // Dropping any pending load first collapses a burst of changes into one load, run 200
            // ms after the last change.
            handler.removeMessages(msgLoad);
            handler.sendEmptyMessageDelayed(msgLoad,200);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    };

    public MyMissionCardView(Context context) {
        super(context);
        this.context = context;
    }

    public MyMissionCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyMissionCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Looks up the card's child views and wires listeners; the handler uses these fields, so this
     * must run before any load result is handled.
     */
    @Override
    public void initViews() {
        LogUtils2.logInfo(TAG,"initView");
        unloginContent = (RelativeLayout) findViewById(R.id.my_mission_card_content_unlogin);
        loginContent = (RelativeLayout) findViewById(R.id.my_mission_card_content_login);
        missionList = (ListView) findViewById(R.id.my_mission_card_list_new);
        tipsText = (TextView)findViewById(R.id.card_head_my_mission_tips_new);
        titleLayout = (RelativeLayout)findViewById(R.id.my_mission_title);

        tipButton = (Button) findViewById(R.id.my_mission_tip_bt);
        tipButton.setOnClickListener(tipClickListener);

        missionList.setFocusable(false);
        // The embedded list swallows move events so it does not scroll on its own
        missionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });
        unloginContent.setOnClickListener(openTaskListener);

        // The adapter is given the missions list itself, so later refills of that list are what it
        // displays.
        adapter = new MissionAdapter(context,R.layout.my_mission_list_item,missions);
        missionList.setAdapter(adapter);
        missionList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Starts two independent queries whose results reach the handler separately, so the list and
     * the count may update in either order.
     */
    public void loadData(boolean loadFromNet) {
        ModelManager.getInstance().queryPendingTasks(missionListener);
        ModelManager.getInstance().queryPendingTasks(countListener);
    }


    private void showTaskCount(int count) {
        Message msg = handler.obtainMessage();
        msg.what = msgUpdateCount;
        msg.arg1 = count;
        handler.sendMessage(msg);
    }

    /**
     * Handles the list query: non-null data is cast to a ReminderTaskBean list and posted for
     * display; null data or a failure switches the card to the unlogin view.
     */
    private ModelManager.LoadCallback missionListener = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data!=null) {
                ArrayList<ReminderTaskBean> list = (ArrayList<ReminderTaskBean>) data;
                sendMissions(list);

            } else {
                notifyLoadFail();
            }
        }

        @Override
        public void onDataLoadFail() {
            notifyLoadFail();
        }
    };

    /**
     * Handles the count query: the count is the list size, and null data or a failure counts as
     * zero, which hides the tip text.
     */
    private ModelManager.LoadCallback countListener = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data!=null) {
                ArrayList<ReminderTaskBean> list = (ArrayList<ReminderTaskBean>) data;
                int count = list.size();
                showTaskCount(count);

            } else {
                showTaskCount(0);
            }
        }

        @Override
        public void onDataLoadFail() {
            showTaskCount(0);
        }
    };

    /**
     * Hands the full list to the handler; trimming to two happens later in updateList.
     */
    private void sendMissions(ArrayList<ReminderTaskBean> list) {
        Message msg = handler.obtainMessage();
        msg.what = msgUpdateList;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    private void notifyLoadFail() {
        Message msg = handler.obtainMessage();
        msg.what = msgShowUnlogin;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread; replaces the displayed missions and switches from unlogin to login
     * content.
     */
    private void updateList(Message msg) {
        if (msg == null) {
            return;
        }
        ArrayList<ReminderTaskBean> list = (ArrayList<ReminderTaskBean>)msg.obj;
        missions.clear();
        // The card shows at most two missions
        if (list.size() >= 2) {
            missions.addAll(list.subList(0,2));
        } else {
            missions.addAll(list);
        }

        adapter.notifyDataSetChanged();
        unloginContent.setVisibility(GONE);
        loginContent.setVisibility(VISIBLE);
    }

    /**
     * Hides both the count tip and the login content, leaving only the unlogin area, which opens
     * the task screen when tapped.
     */
    private void showUnlogin() {
        tipsText.setVisibility(GONE);
        unloginContent.setVisibility(VISIBLE);
        loginContent.setVisibility(GONE);
    }

    /**
     * Opens TimeSceneTaskActivity from the application context with no task id; NEW_TASK is added
     * only when ReflectionHelper reports Android P or later.
     */
    private View.OnClickListener openTaskListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = AppContext.getContext();
            Intent intent = new Intent(context, TimeSceneTaskActivity.class);
            intent.putExtra("from","02");
            if (ReflectionHelper.isAndroidPOrLater()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    };


    /**
     * Only sends a tip broadcast; the card itself does not change.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BroadcastUtil.sendTipBroadcast();
        }
    };


    /**
     * Opens the tapped task: position indexes missions, which mirrors the adapter's rows.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Context context = AppContext.getContext();
            Intent intent = new Intent(context, TimeSceneTaskActivity.class);
            intent.putExtra("from","02");
            ReminderTaskBean bean = missions.get(position);
            intent.putExtra("timescene_id",bean.getId());
            // A nonzero remind time marks a timer task and zero marks a scene task; the choice
            // travels as the condition extra.
            if (bean.getRemindTime() != 0) {
                intent.putExtra("condition","timer");
            } else {
                intent.putExtra("condition","scene");
            }

            if (ReflectionHelper.isAndroidPOrLater()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    };

}
