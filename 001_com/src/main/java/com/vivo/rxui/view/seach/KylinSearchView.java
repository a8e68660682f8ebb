/*
 * Builds a search box, either from the built-in layout styled by XML attributes or from a subclass
 * layout, and wires its edit text to click, focus and editor-action listeners. Both constructors
 * call readAttributes before initViews, because the built-in path styles its views from the fields
 * readAttributes fills. A submit key makes the edit text unfocusable and hands its text to the
 * OnSearchListener, and a tap makes it focusable again. onDeviceInfoChanged replaces the frame's
 * size and placement when device info changes.
 */
package com.vivo.rxui.view.seach;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.DensityUtil;

public class KylinSearchView extends RelativeLayout implements DeviceInfoListener {

    public ViewGroup searchFrame;
    public EditText searchEditText;
    public ImageView searchImageView;
    /**
     * Holds the icon and edit text in the built-in layout; it stays null when a subclass layout is
     * used.
     */
    public LinearLayout searchContainer;
    public View rootView;
    /**
     * 搜索框图片
     */
    public int imgSrc;
    /**
     * 搜索框图片大小
     */
    public float imgSize;
    /**
     * 提示语
     */
    public String hint;

    /**
     * Drawable resource for the frame background.
     */
    public int backgroundRes;

    /**
     * Padding in pixels, applied to all four sides of the frame.
     */
    public float padding;
    /**
     * 搜索位置
     */
    public int searchLocation;
    /**
     * 搜索字体大小
     */
    public float hintTextSize;
    /**
     * 提示颜色
     */
    public int hintColor;
    /**
     * 搜索请求监听
     */
    public OnSearchListener searchListener;

    /**
     * SearchFocusListener reads this on each focus change, so a listener set later still takes
     * effect.
     */
    public OnSearchFocusListener focusListener;

    public KylinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public KylinSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Hook called right after a subclass layout is inflated and before getImageView, getEditText
     * and getSearchFrame are queried.
     */
    public void onViewInflated(){}

    /**
     * 初始化View
     */
    public final void initViews() {
        // -1 selects the built-in layout; any other id is inflated into this view, and the views
        // then come from the subclass getters.
        int id = getLayoutId();
        if (id == -1) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_base_seach, this, true);
            searchImageView = (ImageView) rootView.findViewById(R.id.iv_search);
            searchEditText = (EditText) rootView.findViewById(R.id.edt_search);
            searchFrame = (RelativeLayout) rootView.findViewById(R.id.rl_search);
            searchContainer = (LinearLayout)rootView.findViewById(R.id.ll_search);

            searchFrame.setBackgroundResource(backgroundRes);
            searchFrame.setPadding((int) padding, (int) padding, (int) padding, (int) padding);

            //设置搜索内容位置
            ViewGroup.LayoutParams layoutParams = searchContainer.getLayoutParams();

            // Requires ll_search to sit in a RelativeLayout. 0 aligns it left, 1 centres it, 2
            // aligns it right, and any other value adds no rule.
            if (searchLocation == 0) {
                ((LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (searchLocation == 1) {
                ((LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (searchLocation == 2) {
                ((LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            searchContainer.setLayoutParams(layoutParams);

            //设置图片属性
            ViewGroup.LayoutParams imgLayoutParams = searchImageView.getLayoutParams();
            // The float size is truncated, e.g. 24.5 px becomes 24 px.
            imgLayoutParams.width = imgLayoutParams.height = (int)imgSize;
            searchImageView.setLayoutParams(imgLayoutParams);
            searchImageView.setImageResource(imgSrc);

            //设置文本框属性
            if (hint == null || hint == "" || hint.equals(null) || hint.equals("")) {
                // A null or empty attribute falls back to a default hint string.
                hint = "请输入搜索内容";
            }
            searchEditText.setHint(hint);
            searchEditText.setHintTextColor(hintColor);
            // The size is set in pixels because readAttributes already converted it from sp.
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);

        } else {
            rootView = LayoutInflater.from(getContext()).inflate(id, this, true);
            onViewInflated();
            searchImageView = getImageView();
            searchEditText = getEditText();
            searchFrame = getSearchFrame();
        }

        // Listeners are attached only when an edit text exists, which a subclass layout may not
        // provide.
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //监听回车键
        if (null != searchEditText) {
            searchEditText.setOnClickListener(new SearchClickListener(this));
            searchEditText.setOnFocusChangeListener(new SearchFocusListener(this, imm));
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        }

    }

    /**
     * 自定义view获取属性信息
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.kylin_search_style);
        // Icon and background resource ids are read as resource references and default to library
        // resources.
        imgSrc = array.getResourceId(R.styleable.kylin_search_style_img_src, R.mipmap.serch);
        // The icon defaults to 24 dp when img_size is absent, and the hint stays null when
        // edt_hint is missing.
        imgSize = array.getDimension(R.styleable.kylin_search_style_img_size, DensityUtil.dp2px(context, 24.0F));
        hint = array.getString(R.styleable.kylin_search_style_edt_hint);
        // edt_hint is the hint text, and the styleable has no hint-colour attribute, so the hint
        // keeps the library grey.
        hintColor = getResources().getColor(R.color.get_gray_code);
        backgroundRes = array.getResourceId(R.styleable.kylin_search_style_search_backgroup, R.drawable.bg_search_default);
        // img_size is the icon's size, and the styleable has no padding attribute, so the frame
        // keeps its 8 dp padding.
        padding = DensityUtil.dp2px(context, 8.0F);
        // 0 means left placement when show_location is absent.
        searchLocation = array.getInteger(R.styleable.kylin_search_style_show_location, 0);
        // The fallback of 18 sp is converted to pixels to match initViews, which applies this
        // value in pixel units.
        hintTextSize = array.getDimension(R.styleable.kylin_search_style_edt_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0F, context.getResources().getDisplayMetrics()));
        array.recycle();
    }

    /**
     * 获取搜索布局id
     */
    public int getLayoutId() {
        // Override to supply a custom layout; the default -1 keeps the built-in one.
        return -1;
    }

    /**
     * Subclasses override this and the two getters below to supply views from a custom layout; the
     * defaults return null.
     */
    public EditText getEditText() {
        return null;
    }

    public ImageView getImageView() {
        return null;
    }

    /**
     * @return search frame of this View
     */
    public ViewGroup getSearchFrame() {
        return null;
    }

    /**
     * Resizes the icon without updating imgSize, and requires searchImageView to be non-null.
     */
    public void setImgSize(float imgSize) {
        ViewGroup.LayoutParams imgLayoutParams = searchImageView.getLayoutParams();
        imgLayoutParams.width = imgLayoutParams.height = (int)imgSize;
        searchImageView.setLayoutParams(imgLayoutParams);
    }

    public void setTextSize(float textSize) {
        // Unlike initViews, this uses TextView's default unit, sp.
        this.searchEditText.setTextSize(textSize);
    }

    public ImageView getSearchImageView() {
        return searchImageView;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public ViewGroup getSearchFrameView() {
        return searchFrame;
    }

    /**
     * @return the search content
     */
    public String getSearchContent() {
        if (null != searchEditText) {
            return searchEditText.getText().toString();
        }
        // Returns null, not an empty string, when there is no edit text.
        return null;
    }

    /**
     * submit the search request
     */
    public void submitSearch() {
        // Focus is dropped before the listener runs; SearchClickListener makes the edit text
        // focusable again on the next tap.
        disableEditFocus();
        if (null != this.searchListener) {
            searchListener.onSearch(getSearchContent());
        }
    }

    /**
     * disable focus
     */
    public void disableEditFocus() {
        if (null != searchEditText) {
            searchEditText.setFocusable(false);
        }
    }

    /**
     * @param searchFocusListener the listener which will listen to the focus change event
     */
    public void setOnSearchFocusListener(OnSearchFocusListener searchFocusListener) {
        focusListener = searchFocusListener;
    }

    /**
     * @param searchListener the search click listener
     */
    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        int  rotation = deviceInfo.getRotation();
        int  proportion =  deviceInfo.getProportion();
        Log.d("KylinSearchView",""+proportion);
        ViewGroup.LayoutParams layoutParams = searchFrame.getLayoutParams();
        // Only ROTATION_90 qualifies, so ROTATION_270 takes the else branch. Because proportion is
        // an int, the 0.4 test passes only for values of 1 or more. searchFrame must be non-null.
        if (rotation == Surface.ROTATION_90 && proportion >= 0.4) {
                Log.d("KylinSearchView", "Surface.ROTATION_90");
                // A fixed 200 by 200 pixels aligned right; the new params replace any rules set
                // earlier.
                LayoutParams frameParams = new LayoutParams(200,200);
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                searchFrame.setLayoutParams(frameParams);
        }else
            searchFrame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
