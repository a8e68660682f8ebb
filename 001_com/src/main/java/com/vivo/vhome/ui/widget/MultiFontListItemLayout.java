/*
 * Builds a list row with an icon, primary text, summary, drag handle, check mark and divider,
 * where the row itself takes no focus or clicks. Its initial values come from the ListItemLayout
 * styleable attributes in XML, and setters adjust them afterwards. Attributes are read into fields
 * before inflation, and initViews applies them once the child views exist, so the constructor's
 * call order matters. Empty text attributes keep the layout's own text, a missing icon hides the
 * icon view, and a missing divider style leaves the divider as inflated.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;

public class MultiFontListItemLayout extends BaseListItemLayout implements EditControlProvider {
    private Context context = null;
    private ShadowFrameLayout rootView;

    private ImageView iconView = null;
    private TextView primaryTextView = null;
    private TextView summaryTextView = null;
    private ImageView dragView = null;
    private ImageView checkView = null;
    private View dividerView = null;

    /**
     * Defaults for values absent from XML. A value of -1 makes initViews skip applying that
     * attribute.
     */
    private String primaryText = "";
    private String summaryText = "";
    private int iconResId = -1;
    private int dividerStyle = -1;

    public MultiFontListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        initContext(context);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ListItemLayout);

        // Values are read by raw index into the ListItemLayout styleable array, so they depend on
        // the attribute order in that styleable declaration.
        primaryText = typedArray.getString(2);

        summaryText = typedArray.getString(3);

        iconResId = typedArray.getResourceId(1, -1);

        dividerStyle = typedArray.getInteger(0, -1);
        // recycle returns the TypedArray to the framework, so every value has to be read into a
        // field before this call.
        typedArray.recycle();
    }

    private void initContext(Context context) {
        this.context = context;
        // With focus and clicks turned off on the row itself, these are left to its child views or
        // the containing list.
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.multi_font_list_item,
                MultiFontListItemLayout.this);
        rootView = findViewById(R.id.multi_root_view);
        iconView = findViewById(R.id.item_icon_iv);
        primaryTextView = findViewById(R.id.item_primary_tv);
        summaryTextView = findViewById(R.id.item_summary_tv);
        dragView = findViewById(R.id.item_drag_iv);
        checkView = findViewById(R.id.item_check_iv);
        dividerView = findViewById(R.id.divider);

        if (!TextUtils.isEmpty(primaryText)) {
            primaryTextView.setText(primaryText);
        }

        if (!TextUtils.isEmpty(summaryText)) {
            summaryTextView.setText(summaryText);
        }

        // The icon resource is set as the background of the icon view, not as its image source.
        if (iconResId != -1) {
            iconView.setBackgroundResource(iconResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (dividerStyle != -1) {
            applyDividerVisibility(dividerView, dividerStyle);
        }
    }

    /**
     * Style 0 maps to VISIBLE, 1 to INVISIBLE (which keeps the divider's space) and 2 to GONE. Any
     * other value leaves the visibility unchanged.
     */
    private void applyDividerVisibility(View dividerView, int dividerStyle) {
        switch (dividerStyle) {
            case 0 : {
                dividerView.setVisibility(View.VISIBLE);
                break;
            }
            case 1 : {
                dividerView.setVisibility(View.INVISIBLE);
                break;
            }
            case 2 : {
                dividerView.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void setPrimary(String primary) {
        if (primaryTextView != null) {
            primaryTextView.setText(primary);
        }
    }

    /**
     * Showing a summary also hides the drag handle. Nothing changes unless the drag, summary and
     * icon views all exist.
     */
    public void setSummary(String summary) {
        if (dragView != null && summaryTextView != null && iconView != null) {
            summaryTextView.setText(summary);
            summaryTextView.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        }
    }

    public void setSummaryVisible(int visible) {
        if (summaryTextView != null) {
            summaryTextView.setVisibility(visible);
        }
    }

    public ImageView getCheckView() {
        return checkView;
    }

    public void setCheckVisible(int visible) {
        if (checkView != null) {
            checkView.setVisibility(visible);
        }
    }

    public void setDividerVisible(int visible) {
        if (dividerView != null) {
            dividerView.setVisibility(visible);
        }
    }

    public void setIconVisible(int visible) {
        if (iconView != null) {
            iconView.setVisibility(visible);
        }
    }

    /**
     * The covariant TextView return type lets callers use the primary text view without a cast.
     */
    @Override
    public TextView getPrimaryView() {
        return primaryTextView;
    }

    public ImageView getIconView() {
        return iconView;
    }
}
