/*
 * Shows scene icons as swipeable pages, each a four-column grid, with a row of dots marking the
 * current page, and reports a tapped icon to a listener. The constructor groups the icons through
 * SceneIconPages.paginate(8), then builds one GridView and adapter per group, adds the dots and
 * binds the pager, in that order. The order matters because the dot count comes from the pages and
 * the pager needs both pages and dots. The shared currentPage field is updated on each page change
 * and lets a click find the adapter of the visible page.
 */
package com.vivo.vhome.scene.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.scene.ui.adapter.PagerViewAdapter;
import com.vivo.vhome.scene.ui.adapter.SceneIconAdapter;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.DrawableUtils2;

import java.util.ArrayList;
import java.util.List;

public class SceneIconRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> dots;
    private LinearLayout dotsLayout;
    private List<SceneIconAdapter> gridAdapters;
    private List<List<SceneIconInfo>> iconGroups;
    private int currentPage;
    /**
     * Set through setOnSelectedCancelListener; onItemClick calls it without a null check, so it
     * must be set before any icon is tapped.
     */
    private OnIconSelectedListener listener;

    public interface OnIconSelectedListener {
        void onIconSelected(SceneIconInfo info);
    }

    public SceneIconRelativeLayout(Context context) {
        super(context);
        this.context = context;
        // iconGroups must exist before initLayout, because createPages builds exactly one page per
        // group.
        iconGroups = SceneIconPages.paginate(8);
        initLayout();
    }

    public void setOnSelectedCancelListener(OnIconSelectedListener l) {
        listener = l;
    }

    private void initLayout() {
        findViews();
        createPages();
        createDots();
        bindPager();
    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.custom_scene_icon, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
    }

    private void createPages() {
        pageViews = new ArrayList<View>();
        gridAdapters = new ArrayList<>();
        for (int i = 0; i < iconGroups.size(); i++) {
            GridView gridView = new GridView(context);
            // Each adapter gets its own group and grid and carries the click listener. It is
            // stored in gridAdapters at the same index as its page, so onItemClick can look it up
            // by currentPage.
            SceneIconAdapter adapter = new SceneIconAdapter(context, iconGroups.get(i), gridView);
            gridView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            gridAdapters.add(adapter);
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(dpToPx(context, 19));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(0, ScreenUtils2.dpToPx(15), 0, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, so 14, where a plain cast would give 13.
        return (int) (dpValue * scale + 0.5f);
    }

    private void createDots() {
        dots = new ArrayList<ImageView>();
        int size = pageViews.size();
        // With one page or none no dots are created, so dots stays empty and updateDots then
        // changes nothing.
        if (size > 1) {
            Drawable dotsBg = DrawableUtils2.tintDrawable(context, R.drawable.ir_indicator_point, R.color.ir_indicator_point_normal);
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView imgDot = new ImageView(context);
                imgDot.setBackground(dotsBg);
                cellParams.leftMargin = dpToPx(context, 5);
                cellParams.rightMargin = dpToPx(context, 5);
                dotsLayout.addView(imgDot, cellParams);
                dots.add(imgDot);
            }
        }
    }

    private void bindPager() {
        viewPager.setAdapter(new PagerViewAdapter(pageViews));
        currentPage = 0;
        viewPager.setCurrentItem(currentPage);
        // The page-change listener is registered only after this, so this call sets the initial
        // highlight on the first dot.
        updateDots(currentPage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that a grid position in onItemClick maps to the adapter of the page now
                // shown.
                currentPage = position;
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void updateDots(int index) {
        // Both drawables are tinted anew on each call. Every other dot shares the one normal
        // instance, and the dot at index gets the selected one. An index outside 0 to
        // dots.size()-1 leaves all dots normal.
        Drawable normalBg = DrawableUtils2.tintDrawable(context, R.drawable.ir_indicator_point, R.color.ir_indicator_point_normal);
        Drawable selectBg = DrawableUtils2.tintDrawable(context, R.drawable.ir_indicator_point, R.color.ir_indicator_point_selected);
        for (int i = 0; i < dots.size(); i++) {
            if (index == i) {
                dots.get(i).setBackground(selectBg);
            } else {
                dots.get(i).setBackground(normalBg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position counts only within the clicked grid, so the item is read from the adapter of
        // currentPage rather than from the whole icon list.
        SceneIconInfo item = (SceneIconInfo) gridAdapters.get(currentPage).getItem(position);
        listener.onIconSelected(item);
    }
}
