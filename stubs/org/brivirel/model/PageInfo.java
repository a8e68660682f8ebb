package org.brivirel.model;

/**
 * Stand-in for the quick-app engine's PageInfo (the engine is not in the tree and no registry
 * serves it): one page of an app's router, its name and component.
 */
public class PageInfo {
    private final String mName;
    private final String mComponent;

    public PageInfo(String name, String component) {
        mName = name;
        mComponent = component;
    }

    public String getName() {
        return mName;
    }

    public String getComponent() {
        return mComponent;
    }
}
