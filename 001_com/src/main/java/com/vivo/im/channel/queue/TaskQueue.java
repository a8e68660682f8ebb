/*
 * Holds a running queue, a waiting queue, a lock object and a concurrency limit that starts at 5,
 * and wraps the given sender and receiver in a new Channel when constructed.
 */
package com.vivo.im.channel.queue;

import com.vivo.im.channel2.Channel;
import com.vivo.im.channel2.Receiver;
import com.vivo.im.channel2.Sender;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    public volatile Queue<Runnable> runningQueue = new LinkedList<>();
    public Queue<Runnable> waitingQueue = new LinkedList();
    public Channel channel;
    public Object lock = new Object();
    public int maxConcurrency = 5;

    public TaskQueue(Sender sender, Receiver receiver) {
        this.channel = new Channel(sender, receiver);
    }
}
