package org.brivirel.vcard.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the card engine's InstanceManager (the engine is not in the tree and no registry
 * serves it): the native instances that features hand to JS, kept by id until JS releases them.
 */
public class InstanceManager {
    private static final InstanceManager INSTANCE = new InstanceManager();

    private final Map<Integer, IInstance> mInstances = new ConcurrentHashMap<>();
    private final AtomicInteger mNextId = new AtomicInteger(1);

    public static InstanceManager getInstance() {
        return INSTANCE;
    }

    public int addInstance(IInstance instance) {
        int id = mNextId.getAndIncrement();
        mInstances.put(id, instance);
        return id;
    }

    public IInstance getInstance(int id) {
        return mInstances.get(id);
    }

    public void removeInstance(int id) {
        mInstances.remove(id);
    }

    /** A native object JS holds a handle to; released when JS releases the handle. */
    public interface IInstance {
        void release();
    }

    /** The handle to an instance that a result hands to JS, made into an InstanceV8Object there. */
    public static class InstanceHandler {
        private final int mInstanceId;

        public InstanceHandler(int instanceId) {
            mInstanceId = instanceId;
        }

        public int getInstanceId() {
            return mInstanceId;
        }
    }
}
