package org.brivirel.statistics;

/**
 * Stand-in for the quick-app engine's RuntimeStatisticsManager (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RuntimeStatisticsManager {
}
