package com.vivo.agent.interact;

/**
 * Stand-in for the voice assistant's prompt parcelable (in the voice assistant app; no registry
 * serves it): the text a confirmation, completion or abort request shows and speaks. The requests
 * only hand it on.
 */
public class Prompt {
}
