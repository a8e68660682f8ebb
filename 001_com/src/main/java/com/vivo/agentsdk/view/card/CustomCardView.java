/*
 * Renders a text card with optional left and right buttons, using one of two parallel view sets,
 * float or full, picked by the card data's min flag. bindData acts only on CustomCardData: it
 * shows one set, hides the other and sets the main text. For each side, it shows the button layout
 * with its text and a listener taken from the card's holder when the text is non-empty, and hides
 * the layout otherwise. The four layouts and button bars are used unchecked, while every text and
 * side view is null-checked, so a layout may leave those out.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.CustomCardData;

public class CustomCardView extends BaseCardView implements CardBindable {
    private View mainLayout;
    private View floatButtonLayout;
    private View floatLeftLayout;
    private View floatRightLayout;
    private TextView mainContent;
    private TextView leftContent;
    private TextView rightContent;
    private View fullMainLayout;
    private View fullButtonLayout;
    private View fullLeftLayout;
    private View fullRightLayout;
    private TextView fullMainContent;
    private TextView fullLeftContent;
    private TextView fullRightContent;

    public CustomCardView(Context context, ViewGroup rootView, int defStyleAttr) {
        super(context, rootView, defStyleAttr);
    }

    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves both view sets. Only the two main layouts and the two button bars are used without
     * null checks in bindData; the text views and side layouts may be absent.
     */
    @Override
    public void bindViews() {
        mainLayout = findViewById(R.id.main_layout);
        floatButtonLayout = findViewById(R.id.float_btn_layout);
        floatLeftLayout = findViewById(R.id.float_left_layout);
        floatRightLayout = findViewById(R.id.float_right_layout);
        mainContent = findViewById(R.id.main_content);
        leftContent = findViewById(R.id.left_content);
        rightContent = findViewById(R.id.right_content);
        fullButtonLayout = findViewById(R.id.full_btn_layout);
        fullMainLayout = findViewById(R.id.main_layout_full);
        fullLeftLayout = findViewById(R.id.full_left_layout);
        fullRightLayout = findViewById(R.id.full_right_layout);
        fullMainContent = findViewById(R.id.main_content_full);
        fullLeftContent = findViewById(R.id.left_content_full);
        fullRightContent = findViewById(R.id.right_content_full);

    }

    @Override
    public void bindData(BaseCardData data) {
        // Null or any other card type is ignored, leaving the views as the previous bind left
        // them.
        if (data instanceof CustomCardData) {
            final CustomCardData cardData = (CustomCardData) data;
            // Min flag true shows the float set and hides the full set, and false does the
            // reverse. Each branch fills only its own text and side views, so the hidden set keeps
            // whatever it held before.
            if (cardData.getMinFlag()) {
                mainLayout.setVisibility(View.VISIBLE);
                fullMainLayout.setVisibility(View.GONE);
                floatButtonLayout.setVisibility(View.VISIBLE);
                fullButtonLayout.setVisibility(View.GONE);
                // The main text view is optional; when it is absent, the main content text is
                // simply not shown.
                if (mainContent != null) {
                    mainContent.setText(cardData.getTextContent());
                }
                // A side shows only when its text view exists and its text is non-empty
                // (TextUtils.isEmpty counts null and "" as empty). Otherwise its layout is hidden,
                // even if the card carries a listener for it.
                if (leftContent != null && !TextUtils.isEmpty(cardData.getCustomLeftText())) {
                    if(floatLeftLayout != null) {
                        floatLeftLayout.setVisibility(View.VISIBLE);
                        if(cardData.getLeftTextListener() != null) {
                            // The value from get() is cast to OnClickListener, so any other stored
                            // type throws ClassCastException. When the holder is null, any earlier
                            // listener is cleared.
                            floatLeftLayout.setOnClickListener(cardData.getLeftTextListener().get());
                        } else {
                            floatLeftLayout.setOnClickListener(null);
                        }
                    }
                    // The text is set even when the side layout itself is missing from the view.
                    leftContent.setText(cardData.getCustomLeftText());
                } else {
                    if(floatLeftLayout != null) {
                        floatLeftLayout.setVisibility(View.GONE);
                    }
                }
                // The right side follows the same rules as the left, using its own text and
                // listener holder.
                if (rightContent != null && !TextUtils.isEmpty(cardData.getCustomRightText())) {
                    if(floatRightLayout != null) {
                        floatRightLayout.setVisibility(View.VISIBLE);
                        if(cardData.getRightTextListener() != null) {
                            floatRightLayout.setOnClickListener(cardData.getRightTextListener().get());
                        } else {
                            floatRightLayout.setOnClickListener(null);
                        }
                    }
                    rightContent.setText(cardData.getCustomRightText());
                } else {
                    if(floatRightLayout != null) {
                        floatRightLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Full mode mirrors the float branch on the full-prefixed views, reading the same
                // text and listener holders, so a given card gets the same buttons and listeners
                // in either mode.
                mainLayout.setVisibility(View.GONE);
                fullMainLayout.setVisibility(View.VISIBLE);
                floatButtonLayout.setVisibility(View.GONE);
                fullButtonLayout.setVisibility(View.VISIBLE);
                if (fullMainContent != null) {
                    fullMainContent.setText(cardData.getTextContent());
                }
                if (fullLeftContent != null && !TextUtils.isEmpty(cardData.getCustomLeftText())) {
                    if(fullLeftLayout != null) {
                        fullLeftLayout.setVisibility(View.VISIBLE);
                        if(cardData.getLeftTextListener() != null) {
                            fullLeftLayout.setOnClickListener(cardData.getLeftTextListener().get());
                        } else {
                            fullLeftLayout.setOnClickListener(null);
                        }
                    }
                    fullLeftContent.setText(cardData.getCustomLeftText());
                } else {
                    if(fullLeftLayout != null) {
                        fullLeftLayout.setVisibility(View.GONE);
                    }
                }
                if (fullRightContent != null && !TextUtils.isEmpty(cardData.getCustomRightText())) {
                    if(fullRightLayout != null) {
                        fullRightLayout.setVisibility(View.VISIBLE);
                        if(cardData.getRightTextListener() != null) {
                            fullRightLayout.setOnClickListener(cardData.getRightTextListener().get());
                        } else {
                            fullRightLayout.setOnClickListener(null);
                        }
                    }
                    fullRightContent.setText(cardData.getCustomRightText());
                } else {
                    if(fullRightLayout != null) {
                        fullRightLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
