package org.brivirel.common.utils;

/**
 * Stand-in for the quick-app engine's StatisticsUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class StatisticsUtils {
}
