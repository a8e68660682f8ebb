package org.brivirel.component.view;

import org.brivirel.component.Component;

/**
 * Stand-in for the quick-app engine's ComponentHost (the engine is not in the tree and no registry
 * serves it): a view that knows the component it shows.
 */
public interface ComponentHost {
    Component getComponent();

    void setComponent(Component component);
}
