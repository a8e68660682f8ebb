package org.brivirel.vcard.component.bridge;

import android.net.Uri;

import org.brivirel.vcard.component.Component;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): how rendered elements reach the page's JS and its host view.
 */
public interface RenderEventCallback {
    /** One event of an element, in a batch. */
    class EventData {
        public final int elementId;
        public final String eventName;
        public final Map<String, Object> params;
        public final Map<String, Object> attributes;

        public EventData(int elementId, String eventName, Map<String, Object> params,
                Map<String, Object> attributes) {
            this.elementId = elementId;
            this.eventName = eventName;
            this.params = params;
            this.attributes = attributes;
        }
    }

    /** Told when the JS side has handled a batch of events. */
    interface EventPostListener {
        void finish();
    }

    void onJsEventCallback(int pageId, int elementId, String event, Component component,
            Map<String, Object> args, Map<String, Object> domChanges);

    void onJsMultiEventCallback(int pageId, List<EventData> dataList);

    void onJsMethodCallback(int pageId, String callback, Object... args);

    void onJsException(Exception e);

    void addActivityStateListener(ActivityStateListener listener);

    void removeActivityStateListener(ActivityStateListener listener);

    Uri getCache(String url);

    void onPostRender();

    Uri getUnderlyingUri(String content);

    void loadUrl(String url);

    boolean shouldOverrideUrlLoading(String url, int pageId);

    File createFileOnCache(String prefix, String suffix) throws IOException;
}
