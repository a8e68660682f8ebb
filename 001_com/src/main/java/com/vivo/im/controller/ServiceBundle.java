package com.vivo.im.controller;

import com.vivo.im.channel2.Receiver;
import com.vivo.im.channel2.Sender;
import com.vivo.im.channel.queue.TaskQueue;

/**
 * Plain holder; nothing here initialises the three fields.
 */
public class ServiceBundle {
    public Sender messageQueue;
    public Receiver chatCache;
    public TaskQueue messageRecord;
}
