/*
 * Empty abstract base shared by the speech events and the news-loading event.
 */
package com.vivo.agentsdk.event;

public abstract class AbsEvent {
}
