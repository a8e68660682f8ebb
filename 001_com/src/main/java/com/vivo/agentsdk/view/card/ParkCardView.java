/*
 * Shows parking data: a tip, a location and the related app's icon, plus like controls tied to the
 * event. bindViews caches every child view and must run before bindData. bindData picks the float
 * (minimised) or the full layouts by the min flag, shows that set and hides the other. It then
 * fills the chosen set from ParkCardData, looking up the icon and label by package name through
 * AppInfoUtils.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ParkCardData;
import com.vivo.agentsdk.util.AppInfoUtils;

public class ParkCardView extends BaseCardView implements CardBindable {

    private Context mContext;

    private RelativeLayout headFullLayout;
    private RelativeLayout headFullTipsLayout;
    private LinearLayout headFloatLayout;
    private TextView headFullName;

    private LinearLayout floatLayout;
    private LinearLayout fullLayout;
    private TextView fullTips;
    private TextView fullLocation;
    private TextView floatTips;
    private TextView floatLocation;
    private ImageView fullIcon;
    private ImageView floatIcon;

    private LikeFullView likeFullView;
    private LikeFloatView likeFloatView;

    /**
     * Mode of the last bind: true for the float layouts, false for the full ones.
     */
    private boolean minFlag;

    public ParkCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ParkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ParkCardView(Context context, ViewGroup rootViewContainer, int viewInflateId) {
        super(context, rootViewContainer, viewInflateId);
        this.mContext = context;
    }

    @Override
    public void bindViews() {
        fullTips = (TextView) findViewById(R.id.card_full_parking_tips);
        floatTips = (TextView) findViewById(R.id.card_float_parking_tips);
        fullLocation = (TextView) findViewById(R.id.card_full_parking_location);
        floatLocation = (TextView) findViewById(R.id.card_float_parking_location);
        fullIcon = (ImageView) findViewById(R.id.card_head_full_parking_icon);
        floatIcon = (ImageView) findViewById(R.id.card_float_parking_icon);
        headFullName = (TextView) findViewById(R.id.card_head_full_parking_name);

        fullLayout = (LinearLayout) findViewById(R.id.card_full_parking);
        floatLayout = (LinearLayout) findViewById(R.id.card_float_parking);
        headFloatLayout = (LinearLayout) findViewById(R.id.card_head_float_parking);
        headFullTipsLayout = (RelativeLayout) findViewById(R.id.card_head_tips_full_parking);
        headFullLayout = (RelativeLayout) findViewById(R.id.card_head_full_parking);

        likeFullView = (LikeFullView) findViewById(R.id.like_full_card);
        likeFloatView = (LikeFloatView) findViewById(R.id.like_float_card);
    }

    @Override
    public void bindData(BaseCardData parkCardData) {
        // Callers must pass a ParkCardData; any other subtype throws ClassCastException.
        ParkCardData data = (ParkCardData) parkCardData;
        // The flag is cleared on the caller's data before being read back, so minFlag is false
        // here and the full branch runs.
        data.setMinFlag(false);
        minFlag = data.getMinFlag();
        if (minFlag) {
            floatLayout.setVisibility(VISIBLE);
            fullLayout.setVisibility(GONE);

            // In float form the head shows the compact layout and the full tips header is hidden.
            headFloatLayout.setVisibility(VISIBLE);
            headFullTipsLayout.setVisibility(GONE);

            floatTips.setText(data.getTips());
            floatLocation.setText(data.getLocation());

            Drawable icon = AppInfoUtils.getInstance().getAppIcon(data.getPackageName());
            floatIcon.setImageDrawable(icon);

            // The like view gets the event's message id, action and session id.
            likeFloatView.setEventMsgId(data.getEventMsgId());
            likeFloatView.setEventAction(data.getEventAction());
            likeFloatView.setSessionId(data.getSessionId());
        } else {
            fullLayout.setVisibility(VISIBLE);
            floatLayout.setVisibility(GONE);

            headFullTipsLayout.setVisibility(VISIBLE);
            headFloatLayout.setVisibility(GONE);

            fullTips.setText(data.getTips());
            fullLocation.setText(data.getLocation());

            Drawable icon = AppInfoUtils.getInstance().getAppIcon(data.getPackageName());
            fullIcon.setImageDrawable(icon);
            // Only the full form puts the app label for the package in the head.
            headFullName.setText(AppInfoUtils.getInstance().getAppLabel(data.getPackageName()));

            likeFullView.setEventMsgId(data.getEventMsgId());
            likeFullView.setEventAction(data.getEventAction());
            likeFullView.setSessionId(data.getSessionId());
        }
    }
}
