/*
 * Card that shows recognized speech text and responds to three taps: the full button opens the
 * full-screen interface and removes the floating window, the text opens an edit screen filled with
 * that text, and the dictation button leaves dictation mode by submitting events to the voice
 * manager. The image and text listeners share one pair of timestamps, so a tap on either one too
 * soon after the last tap on either is ignored. bindViews must run before any tap, because it
 * looks up the views and attaches the listeners.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.DictationExitEvent;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;

import java.util.HashMap;

public class MiniAskCardView extends BaseCardView {

    private TextView speechContentView;
    private ImageView fullButton;
    private Button dictationButton;
    private final String TAG = "MiniAskCardView";
    /**
     * Both values are milliseconds from System.currentTimeMillis, and both listeners share them.
     * lastClickTime starts at 0, so the first tap always passes the interval check.
     */
    private long currentClickTime, lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted taps on the image or the text.
     */
    private final int DOUBLE_CLICK_INTERVAL = 400;

    public MiniAskCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniAskCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bindViews() {
        speechContentView = (TextView)findViewById(R.id.speech_content);
        fullButton = (ImageView)findViewById(R.id.full_button);
        fullButton.setOnClickListener(imageClickListener);
        speechContentView.setOnClickListener(textClickListener);
        dictationButton = (Button) findViewById(R.id.dication_button);
        // Lets long recognized text scroll inside the TextView when it does not fit.
        speechContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        dictationButton.setOnClickListener(dictationExitListener);
    }

    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            currentClickTime = System.currentTimeMillis();
            // Example: a tap at 1000 ms sets lastClickTime to 1000. A tap at 1300 ms gives a diff
            // of 300, which is not above 400, so nothing opens.
            long diffTime = currentClickTime - lastClickTime;
            LogUtils2.logInfo(TAG, "image click the diff time is " + diffTime);
            if (diffTime > DOUBLE_CLICK_INTERVAL) {
                FloatWindowManager.getInstance(context).startFullActivity(null, false);
                FloatWindowManager.getInstance(context).removFloatWindowAndStatus();
            }
            // This runs for rejected taps too, so in a burst of taps each under 400 ms apart,
            // every tap after the first is rejected.
            lastClickTime = System.currentTimeMillis();
        }
    };

    private OnClickListener textClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            currentClickTime = System.currentTimeMillis();
            long diffTime = currentClickTime - lastClickTime;
            LogUtils2.logInfo(TAG, "text click the diff time is " + diffTime);
            // Editing is blocked while dictation mode is on, however long ago the last tap was.
            boolean dictationState = FloatWindowManager.getInstance(AppContext.getContext()).isDictationModel();

            if (diffTime > DOUBLE_CLICK_INTERVAL && !dictationState) {
                Intent intent = new Intent();
                Context context = speechContentView.getContext();
                intent.setClass(context, VoiceRecognizeInteractionActivity.class);
                intent.putExtra("edit_model", true);
                intent.putExtra("edit_content", speechContentView.getText().toString());
                intent.setPackage("com.vivo.agent");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                // NEW_TASK is required because the view's context may not be an Activity.
                // CLEAR_TOP brings an existing instance forward by finishing the activities above
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            lastClickTime = System.currentTimeMillis();
        }
    };
    private OnClickListener dictationExitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils2.logInfo(TAG,"exit the dictationListener");
            dictationButton.setVisibility(View.GONE);
            // Hides the button and restarts recognition, then reports the exit. The payload event
            // has an empty content slot and close_reason set to click_button, and it is submitted
            // before the DictationExitEvent.
            AgentServiceManager.getInstance().sendRecognizeStart();
            HashMap<String, String> slots = new HashMap<>();
            slots.put("content", "");
            slots.put("close_reason", "click_button");
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("jovi_dictation.exit_dictation", slots, null));
            DictationExitEvent exitEvent = new DictationExitEvent();
            SmartVoiceManager.getInstance().submitEvent(exitEvent);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
