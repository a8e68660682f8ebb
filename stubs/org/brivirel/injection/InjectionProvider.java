package org.brivirel.injection;

/**
 * Stand-in for the quick-app engine's InjectionProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface InjectionProvider {
}
