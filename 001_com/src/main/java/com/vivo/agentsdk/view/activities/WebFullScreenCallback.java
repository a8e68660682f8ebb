/*
 * Single callback that switches a host into or out of full screen.
 */
package com.vivo.agentsdk.view.activities;

interface WebFullScreenCallback {

    void setFullScreen(boolean full);
}
