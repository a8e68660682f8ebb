/*
 * Lays out the user's quick commands as text chips over at most two rows of a homepage card.
 * loadCommands queries ModelManager, keeps the result in quickCommandBeans and commandCount, and
 * then calls checkCommandList. checkCommandList merges those with the commands list and starts
 * addTextView, which places chips one after another. A main-thread handler either reloads
 * (refresh) or re-lays out (update), and the content observer folds bursts of change notifications
 * into one refresh. commandIndex and lineLength are shared by the recursion and are reset at the
 * start of each layout pass.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class MyselfCommandCardView extends JoviHomepageBaseCardView {
    private final String TAG = "MyselfCommandCardView";

    private TextView tipsView;
    private RelativeLayout unloginLayout;
    private LinearLayout lineOne;
    private LinearLayout lineTwo;
    private LinearLayout currentLine;

    /**
     * Extra commands appended after the user's own ones in the merged list; when null, only own
     * commands are shown.
     */
    private List<QuickCommandBean> commands;
    /**
     * Created in initViews, so initViews must run before loadCommands or checkCommandList.
     */
    private List<QuickCommandBean> quickCommandBeans;
    /**
     * Own commands come first, so index below commandCount means an own command and anything after
     * is an extra.
     */
    private List<QuickCommandBean> allCommands;
    private Context mContext;
    private boolean isLoaded = false;

    /**
     * Index into allCommands of the chip being placed; advanced by addTextView and reset to 0 by
     * checkCommandList.
     */
    private int commandIndex = 0;
    private int commandCount = 0;
    /**
     * Remaining width in px a row must keep before another chip joins it; addTextView sets it per
     * chip kind.
     */
    private int spaceThreshold = 210;
    //可用宽度
    private int lineLength;

    public MyselfCommandCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyselfCommandCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MyselfCommandCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private final int typeRefresh = 0;
    private final int typeUpdate = 1;
    /**
     * Bound to the main looper so both message types touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == typeRefresh) {
                loadCommands(LoginUtil.isLogin(AppContext.getContext()));
            } else if (typeUpdate == msg.what) {
                // Bundle values are read as strings: a non-empty value other than "0" counts as
                // set, and a missing key reads as null, which TextUtils.isEmpty treats as empty.
                if (msg.getData() != null && !TextUtils.isEmpty((String) msg.getData().get("size")) && !"0".equals(msg.getData().get("size"))) {
                    unloginLayout.setVisibility(GONE);
                }
                if (msg.getData() != null && !TextUtils.isEmpty((String) msg.getData().get("needUpdate")) && !"0".equals(msg.getData().get("needUpdate"))) {
                    // Re-lays out the lists already held without querying again.
                    checkCommandList();
                }
            }
        }
    };

    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils2.logInfo(TAG, "onChange");
            // Cancelling the pending refresh before posting a new one 250 ms out turns a burst of
            // changes into a single reload.
            handler.removeMessages(typeRefresh);
            handler.sendEmptyMessageDelayed(typeRefresh, 250);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending refresh and update messages so none run after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews() {
        unloginLayout = (RelativeLayout) findViewById(R.id.myself_command_card_content_unlogin);
        lineOne = (LinearLayout) findViewById(R.id.line_my_command_one);
        lineTwo = (LinearLayout) findViewById(R.id.line_my_command_two);

        currentLine = lineOne;
        tipsView = (TextView) findViewById(R.id.card_head_myself_command_tips_new);
        quickCommandBeans = new ArrayList<QuickCommandBean>();
        allCommands = new ArrayList<QuickCommandBean>();

        lineOne.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters first so the width is captured on the first layout pass only.
                lineOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                lineLength = lineOne.getMeasuredWidth();
                LogUtils2.logVerbose(TAG, "linearLayoutOne lineLength = " + lineLength);
            }
        });
    }


    /**
     * Asynchronous: null data clears the list and shows the not-logged-in layout, while a failure
     * keeps the list but also shows that layout.
     */
    public void loadCommands(boolean showCache) {
        ModelManager.getInstance().queryValidQuickCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                LogUtils2.logInfo(TAG, "onDataLoaded");
                if (data != null) {
                    List<QuickCommandBean> list = (List<QuickCommandBean>) data;
                    int expertListSize = list.size();
                    String countString = getResources().getString(R.string.my_teaching_command_count);
                    LogUtils2.logInfo(TAG, "onDataLoaded : data " +expertListSize);
                    tipsView.setText(String.format(countString, expertListSize));
                    tipsView.setVisibility(VISIBLE);
                    quickCommandBeans.clear();
                    quickCommandBeans.addAll(list);
                    commandCount = quickCommandBeans.size();
                } else {
                    commandCount = 0;
                    tipsView.setVisibility(GONE);
                    quickCommandBeans.clear();
                    unloginLayout.setVisibility(VISIBLE);
                }
                checkCommandList();
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logInfo(TAG, "onDataLoadFail");
                // Keeps commandCount in step with the list still held, so the own and extra split
                // stays right.
                commandCount = quickCommandBeans.size();
                tipsView.setVisibility(GONE);
                unloginLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Only a non-empty merged list clears both rows and starts a new pass on lineOne; an empty one
     * leaves the rows as they are.
     */
    private void checkCommandList() {
        LogUtils2.logInfo(TAG, "checkCommandList");
        LogUtils2.logInfo(TAG, "mCommands = "+commands);
        LogUtils2.logInfo(TAG, "quickCommandBeans = "+quickCommandBeans);
        LogUtils2.logInfo(TAG, "allCommands = "+allCommands);
        // allCommands is rebuilt with own commands first, then `commands` when it is non-null.
        // Otherwise the previous merged list is laid out again.
        if (quickCommandBeans != null) {
            allCommands.clear();
            allCommands.addAll(quickCommandBeans);
            if (commands != null) {
                allCommands.addAll(commands);
            }
        }

        if (allCommands != null && allCommands.size() > 0) {
            LogUtils2.logInfo(TAG,  "do!");
            unloginLayout.setVisibility(GONE);
            commandIndex = 0;
            currentLine = lineOne;
            lineOne.removeAllViews();
            lineTwo.removeAllViews();
            // Re-read because addTextView spends lineLength down; a width of 0 before the first
            // measure leaves lineOne with a single chip.
            lineLength = lineOne.getMeasuredWidth();
            QuickCommandBean bean = allCommands.get(commandIndex);
            addTextView(lineOne, bean, allCommands);
        }
    }

    /**
     * Adds one chip, subtracts its estimated width from lineLength, then recurses onto the same
     * row or moves from lineOne to lineTwo. Beans that do not fit once lineTwo runs short are not
     * shown.
     */
    private void addTextView(LinearLayout linearLayout, QuickCommandBean bean, List<QuickCommandBean> commandBeans) {
        LogUtils2.logVerbose(TAG, "addTextView "+commandIndex);
        // 创建TextView并设置宽度和高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置边距
        layoutParams.setMargins(3 * 2, 0, 0, 2 * 2);

        TextView textView = new TextView(mContext);

        // Shows the first phrase only; a null or empty content list gives a blank chip.
        String text = "";
        if (bean.getContentList() != null && bean.getContentList().size() > 0) {
            text = bean.getContentList().get(0);
        }

        // 设置样式
        textView.setBackgroundResource(R.drawable.myself_command_item_background);
        textView.setPadding(5 * 4, 0, 5 * 4, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_black_light));
        textView.setTextSize(14);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(layoutParams);
        if(commandIndex>=commandCount) {
            Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_jovi_va_smartorder_recommend);
            rightDrawable.setBounds(6, 0, rightDrawable.getIntrinsicWidth() + 2 * 2, rightDrawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, rightDrawable, null);
        }

        float textPaintWidth = textView.getPaint().measureText(text);

        LogUtils2.logVerbose(TAG,  "text = "+text);
        LogUtils2.logVerbose(TAG,  "textPaintWidth = "+textPaintWidth);

        // Example: 900 px left and an own chip with 120 px of text leaves 900 − (45 + 120) = 735,
        // above 170, so the next chip stays on this row. The same text as an extra costs 85 + 30 +
        // 120 = 235 and needs 210 left.
        if (commandIndex >= commandCount) {
            lineLength -= (85 + 15 * 2 + textPaintWidth);
            spaceThreshold = 210;
        } else {
            lineLength -= (45 + textPaintWidth);
            spaceThreshold = 170;
        }
        linearLayout.addView(textView);
        LogUtils2.logVerbose(TAG,  "now lineLength = "+lineLength);

        if (lineLength > spaceThreshold && commandIndex < commandBeans.size() - 1) {
            bean = commandBeans.get(++commandIndex);
            addTextView(linearLayout, bean, commandBeans);
        } else if (linearLayout == lineOne) {
            if (commandIndex >= commandBeans.size() - 1) {
                lineTwo.setVisibility(GONE);
            } else {
                lineTwo.setVisibility(VISIBLE);
                lineLength = lineTwo.getWidth();
                bean = commandBeans.get(++commandIndex);
                addTextView(lineTwo, bean, commandBeans);
            }
        }
    }

}
