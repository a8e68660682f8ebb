package org.brivirel.event;

/**
 * Stand-in for the quick-app engine's event (the engine is not in the tree and no registry serves
 * it): posted on the event bus when a launcher process is being made ready before an app runs.
 */
public class ProcessPrecreateEvent {
}
