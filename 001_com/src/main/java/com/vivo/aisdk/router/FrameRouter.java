/*
 * Process-wide singleton that maps a namespace string to a router by its prefix, loading the
 * router class by reflection on first use and caching one router per prefix. createFrame,
 * initFrame and releaseFrame delegate to the matched router. getFrame also caches one frame per
 * exact namespace string. A prefix that matches nothing, or a router class that fails to load,
 * leaves the router null, so callers then get null or nothing happens.
 */
package com.vivo.aisdk.router;

import com.vivo.aisdk.support.AiLogger;

import java.util.HashMap;
import java.util.Map;

public class FrameRouter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FrameRouter instance;
    private IRouter irRouter;
    private IRouter nlpRouter;
    private IRouter nmtRouter;
    private IRouter sceneRouter;
    private IRouter cvRouter;
    private IRouter awarenessRouter;
    /**
     * Keyed by the full namespace, so "scenesys/a" and "scenesys/b" get separate frames even
     * though they share one scene router.
     */
    private final Map<String, IFrame> frames = new HashMap<>();

    public static FrameRouter getInstance() {
        if (instance == null) {
            synchronized (FrameRouter.class) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new FrameRouter();
                }
            }
        }

        return instance;
    }

    private FrameRouter() {

    }

    /**
     * Synchronized so two threads cannot both instantiate the same router; a null namespace throws
     * NullPointerException from startsWith, which is not caught here.
     */
    private synchronized IRouter getRouter(final String namespace) {
        IRouter router = null;
        try {
            if (namespace.startsWith("ir/")) {
                if (irRouter == null) {
                    // If loading fails the field stays null, so the next call tries to load the
                    // class again.
                    irRouter = (IRouter) Class.forName("com.vivo.aisdk.ir.IRRouter").newInstance();
                }

                router = irRouter;
            } else if (namespace.startsWith("nlp/")) {
                if (nlpRouter == null) {
                    nlpRouter = (IRouter) Class.forName("com.vivo.aisdk.nlp.NLPRouter").newInstance();
                }

                router = nlpRouter;
            } else if (namespace.startsWith("nmt/")) {
                if (nmtRouter == null) {
                    nmtRouter = (IRouter) Class.forName("com.vivo.aisdk.nmt.NmtRouter").newInstance();
                }

                router = nmtRouter;
            } else if (namespace.startsWith("scenesys/")) {
                if (sceneRouter == null) {
                    sceneRouter = (IRouter) Class.forName("com.vivo.aisdk.scenesys.SceneRouter").newInstance();
                }

                router = sceneRouter;
            } else if (namespace.startsWith("cv/")) {
                if (cvRouter == null) {
                    cvRouter = (IRouter) Class.forName("com.vivo.aisdk.cv.CVRouter").newInstance();
                }

                router = cvRouter;
            } else if (namespace.startsWith("awareness/")) {
                if (awarenessRouter == null) {
                    awarenessRouter = (IRouter) Class.forName("com.vivo.aisdk.awareness.AwarenessRouter").newInstance();
                }

                router = awarenessRouter;
            }
        } catch (ClassNotFoundException ignore) {
            // A missing module is only logged, and null is returned to the caller.
            AiLogger.warn("class not found! " + ignore.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return router;
    }

    /**
     * Not cached: each call asks the router for a new frame.
     */
    public final IFrame createFrame(final String namespace) {
        final IRouter router = getRouter(namespace);
        if (router == null) {
            return null;
        }

        return router.createFrame();
    }

    /**
     * The namespace's frame, created on first use and kept; null when the namespace has no router.
     */
    public final synchronized IFrame getFrame(final String namespace) {
        IFrame frame = frames.get(namespace);
        if (frame == null) {
            frame = createFrame(namespace);
            if (frame != null) {
                // Null frames are not stored, so a later call retries creation.
                frames.put(namespace, frame);
            }
        }

        return frame;
    }

    /**
     * Does nothing when no router matches the namespace.
     */
    public final void initFrame(final String namespace) {
        final IRouter router = getRouter(namespace);
        if (router == null) {
            return;
        }

        router.initFrame();
    }

    public final void releaseFrame(final String namespace) {
        final IRouter router = getRouter(namespace);
        if (router == null) {
            return;
        }

        // The router stays cached, and frames already kept by getFrame are not removed.
        router.releaseFrame();
    }
}
