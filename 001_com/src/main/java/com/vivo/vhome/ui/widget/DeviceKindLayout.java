/*
 * Draws one entry of the device-kind side menu: its name, a theme-tinted selection marker, and
 * backgrounds that depend on where the entry sits relative to the current kind. The hosting
 * context must be a DeviceAddActivity, because bindTitle reads the current kind position and the
 * kind count from it. A tap reports the bound TitleInfo to the selection listener. Each bind also
 * refreshes the spoken text so screen readers hear the selected state.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.SimpleColorFilter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.vivo.vhome.R;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.adapter3.DeviceAdapter.OnItemSelectedListener;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

public class DeviceKindLayout extends RelativeLayout implements View.OnClickListener {
    private Context context = null;

    private TextView nameTv;
    private ImageView selectFlag;
    private View rootView;
    private View bgView;

    private OnItemSelectedListener clickCallback = null;

    private TitleInfo titleInfo = null;

    public DeviceKindLayout(Context context) {
        this(context, null);
    }

    public DeviceKindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_item_kind, this);
        nameTv = findViewById(R.id.main_menu_name);
        FontSizeUtils.fixFontSize(getContext(), nameTv, 5);

        selectFlag = findViewById(R.id.img_select_flag);

        // The marker drawable is created once here and tinted with the theme color of that moment;
        // a later bind does not retint it.
        int selectColor = BackgroundThemeUtils.getThemeColor();
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.ic_title_drawable_start, null);
        drawableCompat.setColorFilter(new SimpleColorFilter(selectColor));
        selectFlag.setImageDrawable(drawableCompat);

        rootView = findViewById(R.id.menu_root_view);
        bgView = findViewById(R.id.menu_bg_view);

        setOnClickListener(this);
    }

    public void bindTitle(TitleInfo titleInfo, int pos) {
        if (titleInfo == null) {
            return;
        }
        // The tag holds the adapter position so it can be read back from the view.
        setTag(pos);
        int currentPosition = ((DeviceAddActivity) context).getKindPosition();

        // A selected entry gets one of three backgrounds by position. With 6 kinds, pos 0 uses the
        // bottom-left drawable, pos 5 (kindCount - 1) the bottom-top one, and pos 2 the plain
        // select drawable.
        if (titleInfo.isSelected()) {
            int kindCount = ((DeviceAddActivity) context).getKindCount();
            rootView.setBackgroundColor(getResources().getColor(R.color.device_add_kind_item_background, null));
            if (pos == 0) {
                bgView.setBackgroundResource(R.drawable.device_kind_select_bottom_left_bg);
            } else if (pos == kindCount - 1) {
                bgView.setBackgroundResource(R.drawable.device_kind_select_bottom_top_bg);
            } else {
                bgView.setBackgroundResource(R.drawable.device_kind_select_bg);
            }
        } else {
            // Unselected neighbours of the current position get page_bg plus a shaped drawable.
            // With currentPosition 3, pos 4 gets the top-right drawable and pos 2 the bottom-right
            // one. Pos 0, 1, 5 and beyond get the flat kind background.
            if (pos == currentPosition + 1) {
                rootView.setBackgroundColor(getResources().getColor(R.color.page_bg, null));
                bgView.setBackgroundResource(R.drawable.device_kind_unselect_top_right_bg);
            } else if (pos > currentPosition + 1) {
                rootView.setBackgroundColor(getResources().getColor(R.color.device_add_kind_item_background, null));
                bgView.setBackgroundColor(getResources().getColor(R.color.device_add_kind_item_background, null));
            } else {
                if (pos == currentPosition - 1) {
                    rootView.setBackgroundColor(getResources().getColor(R.color.page_bg, null));
                    bgView.setBackgroundResource(R.drawable.device_kind_unselect_bottom_right_bg);
                } else {
                    rootView.setBackgroundColor(getResources().getColor(R.color.device_add_kind_item_background, null));
                    bgView.setBackgroundColor(getResources().getColor(R.color.device_add_kind_item_background, null));
                }

            }
        }

        if (nameTv != null) {
            // The content description combines the name with the selected or not-selected wording.
            setNameTvTalkback(titleInfo);
            nameTv.setText(titleInfo.getTitleName());
            nameTv.setSelected(titleInfo.isSelected());
            if (titleInfo.isSelected()) {
                selectFlag.setVisibility(VISIBLE);
                ScreenUtils2.setFontWeight(nameTv, 500);
                // The hover-enter event is posted, so it is sent on a later turn of the UI
                // thread's queue, after this bind returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                });
            } else {
                selectFlag.setVisibility(GONE);
                ScreenUtils2.setFontWeight(nameTv, 400);
                // Unselected entries are given the talkback_selected click action label; selected
                // ones keep whatever label they already had.
                AccessibilityUtils.setClickActionLabel(this, context.getString(R.string.talkback_selected));
            }
        }
        // Stored last so that onClick reports this entry; before the first non-null bind, onClick
        // passes null.
        this.titleInfo = titleInfo;
    }


    public void setItemClickCallback(OnItemSelectedListener callback) {
        clickCallback = callback;
    }

    @Override
    public void onClick(View v) {
        VHomeLog.logVerbose("DeviceKindLayout", "onClick " + (clickCallback == null));
        if (clickCallback != null) {
            clickCallback.onItemSelected(titleInfo);
        }
    }

    /**
     * A selected entry reads the has-selected word, then the name; an unselected one reads the
     * name, then the not-selected word.
     */
    private void setNameTvTalkback(TitleInfo titleInfo) {
        String content = titleInfo.isSelected() ?
                context.getString(R.string.talkback_has_selected) + " " + titleInfo.getTitleName() :
                titleInfo.getTitleName() + " " + context.getString(R.string.talkback_not_selected);
        nameTv.setContentDescription(content);
    }
}
