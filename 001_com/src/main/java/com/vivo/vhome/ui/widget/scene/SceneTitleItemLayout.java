/*
 * A section header for the scene list that shows either a bold main title or a subtitle, never
 * both. The subtitle's inflated top margin is saved at init. bindData then either restores that
 * saved margin or replaces it with 18dp, depending on the subtitle's text and the row position.
 */
package com.vivo.vhome.ui.widget.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * 场景列表标题
 */
public class SceneTitleItemLayout extends RelativeLayout {
    private Context context = null;

    private TextView titleText = null;
    private TextView subTitleText = null;
    private int defaultSubTitleTopMargin = 0;


    public SceneTitleItemLayout(Context context) {
        this(context, null);
    }

    public SceneTitleItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }


    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.scene_title_item, this);

        titleText = findViewById(R.id.title);
        subTitleText = findViewById(R.id.sub_title);
        // Saved before any bind changes the margin, so rows that need no extra gap can get the
        // inflated value back.
        defaultSubTitleTopMargin = ((LayoutParams) subTitleText.getLayoutParams()).topMargin;

        // 字体加粗
        ScreenUtils2.setFontWeight(titleText, 600);
    }

    /**
     * 绑定数据
     */
    public void bindData(SceneTitleInfo titleInfo, int position) {
        // Main titles show the title view and hide the subtitle; the subtitle's margin is left as
        // it was.
        if (titleInfo.isMainTitle()) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(titleInfo.getName());

            subTitleText.setVisibility(GONE);
        } else {
            String titleName = titleInfo.getName();
            subTitleText.setVisibility(VISIBLE);
            subTitleText.setText(titleName);

            titleText.setVisibility(GONE);

            // The subtitle text is compared with these localized strings to decide its spacing.
            String autoTitle = getResources().getString(R.string.scene_auto);
            String manualTitle = getResources().getString(R.string.scene_common);

            LayoutParams layoutParams = (LayoutParams) subTitleText.getLayoutParams();
            // The manual-scene heading always gets the 18dp gap. The auto heading gets it only
            // past position 1; for example, it keeps the default margin at position 1 but gets
            // 18dp at position 3. Every other subtitle goes back to the saved default, so a reused
            // row never keeps the larger gap.
            if ((autoTitle.equals(titleName) && position > 1) || manualTitle.equals(titleName)) {
                layoutParams.topMargin = ScreenUtils2.dpToPx(18);
            } else {
                layoutParams.topMargin = defaultSubTitleTopMargin;
            }
            // The modified params are set back on the view so the new margin is applied.
            subTitleText.setLayoutParams(layoutParams);

        }
    }


}
