/*
 * Lays a navigation menu view beside the main content in a horizontal container, showing or hiding
 * the menu by placing it on screen or just to the left of it. setmViewMain must run first: it
 * inflates and adds the menu and the main view, and wires the list adapter and close button that
 * the other methods rely on. open and close toggle the menu's visibility and the isOpen flag.
 * Picking a list item swaps the main view for a newly inflated view through ViewSwapper, and close
 * asks the swapper to remove what it inserted.
 */
package com.vivo.rxui.view.navigation.vague;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.vivo.libresponsive.R;
import com.vivo.rxui.navigation.NavigationManager;
import com.vivo.rxui.navigation.ViewSwapper;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends LinearLayout implements AdapterView.OnItemClickListener {

    public static final String TAG = SlidingMenu.class.getName();
    /**
     * Set by open, close and the close button; it is not derived from the menu's visibility, so
     * hideMenu alone leaves it unchanged.
     */
    public boolean isOpen =false;
    public enum Scroll_State {
        Scroll_to_Open,
        Scroll_to_Close
    }

    ;

    public Context context;
    /**
     * The inflated menu root, set through setmViewMenu; onLayout and onMeasure dereference it, so
     * setmViewMain must have run first.
     */
    public View menuView;

    public LinearLayout navigationLayout;

    /** Scroller */
    public Scroller scroller;

    public View menuRoot;

    /** 主内容View */
    public View mainView;

    public final CloseCallback closeCallback;

    public NavigationAdapter menuAdapter;

    /**
     * The adapter's backing list; refilling it and calling notifyDataSetChanged refreshes the
     * rows.
     */
    public List<NavigationItem> items = new ArrayList<>();

    public ViewSwapper menuLayoutManager;

    public SlidingMenu(Context context, CloseCallback closeCallback) {
        super(context);

        this.context = context;

        // Swaps the main view for item views and undoes the swap on close.
        menuLayoutManager = new ViewSwapper(context);

        this.closeCallback = closeCallback;

        this.setOrientation(LinearLayout.HORIZONTAL);
        initScroller(context);
    }

    // 初始化滚动
    public final void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    public void setOnSlidingMenuListener(OnSlidingMenuListener listener) {
    }

    public void showMenu() {
        // The list is refreshed from the manager each time the menu is shown, so items added later
        // appear.
        NavigationManager.getInstance(context).copyItemsInto(items);
        menuAdapter.notifyDataSetChanged();
        menuView.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void open() {
        Log.d(TAG, "open（）");
        Scroll_State scroll_state = Scroll_State.Scroll_to_Open;
        this.showMenu();
        isOpen = true;
    }

    public void close() {
        Scroll_State scroll_state = Scroll_State.Scroll_to_Close;
        this.hideMenu();
        // Closing also asks the swapper to remove the view inserted by onItemClick.
        menuLayoutManager.removeInserted();
        isOpen = false;
    }


    @Override
    public void computeScroll() {
        // While the scroller is running, the horizontal scroll follows its current x and the
        // vertical scroll stays at 0.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
        }
        invalidate();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The same select_view_layout is inflated for whichever row is clicked; the position and
        // id are not used.
        View view1 = LayoutInflater.from(context).inflate(R.layout.select_view_layout, null);

        menuLayoutManager.replaceWith(mainView, view1);
    }

    public void setmViewMenu(View menuView) {
        // The menu is added as the first child and starts hidden.
        this.menuView = menuView;
        addView(menuView);
        hideMenu();
    }

    public void setmViewMain(View menuView) {
        NavigationAdapter myMenuAdapter;

        // The menu is inflated from the same menu_main_layout that the dialog uses.
        menuRoot = LayoutInflater.from(context).inflate(R.layout.menu_main_layout, null);

        setmViewMenu(menuRoot);

        mainView = menuView;

        // Added second and sized to fill the parent; onLayout decides its actual offset.
        addView(mainView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        NavigationManager.getInstance(context).copyItemsInto(items);

        // The right-side content of the shared layout is made invisible but still keeps its space.
        menuRoot.findViewById(R.id.right_content).setVisibility(INVISIBLE);

        ListView listView = (ListView) menuRoot.findViewById(R.id.navigation_list);

        // The adapter wraps items directly, so later copies into items show after
        // notifyDataSetChanged.
        myMenuAdapter = menuAdapter = new NavigationAdapter(context, items);
        listView.setAdapter(myMenuAdapter);
        listView.setOnItemClickListener(this);

        menuRoot.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's close runs first and may call close on this menu; isOpen is cleared
                // either way.
                closeCallback.onClose();
                isOpen = false;
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Visible: the menu sits at the left edge at its measured width and the main view takes
        // the rest, so with width 1080 and a 300 px menu, the main view spans 300 to 1080. Hidden:
        // the menu lies entirely left of this view and the main view spans the full width.
        if (menuView.getVisibility() == View.VISIBLE) {
            menuView.layout(0, 0, menuView.getMeasuredWidth(), b - t);
            mainView.layout(menuView.getMeasuredWidth(), 0, r - l, b - t);
        } else {
            menuView.layout(-menuView.getMeasuredWidth(), 0, 0, b - t);
            mainView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, widthMeasureSpec + "      " + heightMeasureSpec);
        menuView.measure(250, heightMeasureSpec);
        // The main view is measured again with the full spec only while the menu is visible;
        // otherwise the size from super stands.
        if (menuView.getVisibility() == VISIBLE) {
            mainView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setNormalNavigationWidth(int width) {
        // menuRoot is set in setmViewMain, so that must run first; the width is taken in dp and
        // converted to pixels.
        navigationLayout = (LinearLayout) menuRoot.findViewById(R.id.navigation_llayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NavigationManager.getInstance(context).dpToPx(width), ViewGroup.LayoutParams.MATCH_PARENT);
        navigationLayout.setLayoutParams(params);
    }

    public interface OnSlidingMenuListener {
    }
}
