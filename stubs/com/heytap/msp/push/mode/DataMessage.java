package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO push SDK's data message (served by no registry): a message the push
 * service delivers to the app.
 */
public class DataMessage {
}
