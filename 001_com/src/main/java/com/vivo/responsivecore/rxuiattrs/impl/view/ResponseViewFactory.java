/*
 * Maps a view's exact class to the ViewResponse that applies RxUI attributes to it, and runs those
 * responses for a view. When the view and attrs are non-null, respond first applies the
 * BaseViewResponse and then a class-specific response, and it returns that response's result. Each
 * response is created on first request and kept in a static cache for all later lookups in the
 * process.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vivo.responsivecore.DisplayManager2;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.rxui.util.LogUtils2;

import java.util.HashMap;

public class ResponseViewFactory {

    /**
     * Holds only classes that matched a response; an unmatched class goes through the matching
     * again on every call.
     */
    public static HashMap<Class<?>, ViewResponse> responseCache = new HashMap<>();

    public static ViewResponse getViewResponse(Class<?> viewClass) {
        ViewResponse iViewResponse = null;
        if (viewClass != null) {
            if (responseCache.containsKey(viewClass)) {
                return responseCache.get(viewClass);
            }

            // Matching uses ==, so a subclass such as a custom ListView gets no specific response,
            // only the base one applied by respond.
            if (viewClass == View.class) {
                iViewResponse = new BaseViewResponse();
            } else if (viewClass == ListView.class) {
                iViewResponse = new ListViewResponse();
            } else if (viewClass == GridView.class) {
                iViewResponse = new GridViewResponse();
            } else {
                DisplayManager2.getInstance().isAndroidX();
                if (viewClass == RecyclerView.class) {
                    // RecyclerView gets the AndroidX or the support response depending on
                    // isAndroidX at the first lookup, and that choice is then cached.
                    iViewResponse = DisplayManager2.getInstance().isAndroidX() ? new RecyclerViewResponse() : new SupportRecyclerViewResponse();
                } else if (viewClass == ViewPager.class) {
                    iViewResponse = new ViewPagerResponse();
                } else if (viewClass == LinearLayout.class) {
                    iViewResponse = new LinearLayoutResponse();
                }
            }

            if (iViewResponse != null) {
                LogUtils2.logCtrlDebug("ResponseViewFactory", "getIViewResponse viewClass : " + viewClass + ", iViewResponse:" + iViewResponse);
                responseCache.put(viewClass, iViewResponse);
            }
        }

        return iViewResponse;
    }

    /**
     * Returns false when the view or attrs is null or when the view's class has no specific
     * response; the base response's own result is discarded.
     */
    public static boolean respond(View view, boolean appear, RxuiAttrs rxuiAttrs) {
        if ((view != null) && (rxuiAttrs != null)) {
            final ViewResponse baseResponse = getViewResponse(View.class);
            if (baseResponse != null) {
                baseResponse.apply(view, appear, rxuiAttrs);
            }
            final ViewResponse iViewResponse = getViewResponse(view.getClass());
            if (iViewResponse != null) {
                return iViewResponse.apply(view, appear, rxuiAttrs);
            }
        }
        return false;
    }

}
