/*
 * Holds a process-wide navigation item list, fills a ListView from a caller's list and reacts to
 * clicks by swapping a selection layout into the right content area. setUpNavigationList must run
 * before any click, since it captures rightContent, which onItemClick uses.
 */
package com.vivo.rxui.navigation;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.navigation.vague.NavigationAdapter;
import com.vivo.rxui.view.navigation.vague.NavigationItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationManager implements AdapterView.OnItemClickListener {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile NavigationManager instance;
    public Context context;
    public CopyOnWriteArrayList<NavigationItem> navigationItems = new CopyOnWriteArrayList<>();

    public NavigationManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static NavigationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplayManager.class) {
                if (instance == null) {
                    instance = new NavigationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * dp转成px
     */
    public int dpToPx(float value) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * Replaces o's contents with the current items; an empty o skips the clear.
     */
    public void copyItemsInto(List<NavigationItem> o) {
        if (o.size() > 0) {
            o.clear();
        }
        o.addAll(navigationItems);
    }

    public void setUpNavigationList(List<NavigationItem> o, View decorView) {
        ListView listView = (ListView) decorView.findViewById(R.id.navigation_list);
        // The adapter is backed by the caller's list o, not navigationItems.
        NavigationAdapter adapter = new NavigationAdapter(context, o);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rightContent = decorView.findViewById(R.id.right_content);
    }

    public void addItems(List<NavigationItem> o) {
        // Appends without checking, so duplicates are kept.
        navigationItems.addAll(o);
    }


    public View rightContent;
    public ViewSwapper swapper;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        rightContent.setVisibility(View.VISIBLE);
        // One ViewSwapper is kept across clicks, so it keeps its record of views inserted by
        // earlier clicks.
        if (swapper == null) {
            swapper = new ViewSwapper(context);
        }
        // The clicked position is not read, so every item shows the same layout.
        swapper.inflateAndReplace(rightContent, R.layout.select_view_layout);
    }
}
