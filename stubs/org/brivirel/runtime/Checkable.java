package org.brivirel.runtime;

/**
 * Stand-in for the quick-app engine's Checkable (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface Checkable {
    void setTitle(CharSequence title);

    boolean isChecked();
}
