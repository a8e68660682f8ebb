/*
 * Speech event built only through the implicit constructor, so it is real-time and records
 * AbsSpeechEvent as its source.
 */
package com.vivo.agentsdk.event;

public class DictationExitEvent extends AbsSpeechEvent {
    private boolean mExitFlag = false;
}
