/*
 * Runs network tasks on one Dispatcher thread and Request.workerCount Worker threads. Tasks that
 * do not cache go straight to waitingQueue, which the workers take from. Cacheable tasks go to
 * readyQueue, which the dispatcher reads, unless a task with the same cache key is already in
 * flight; then they wait in pendingByKey until remove releases them. Each task gets a rising
 * sequence number and is tracked in allRequests. Both collections are guarded by their own locks,
 * because add and remove can be called from different threads.
 */
package com.c3733.sdk.core.network;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.network.task.Dispatcher;
import com.c3733.sdk.core.task.Request;
import com.c3733.sdk.core.network.task.Task;
import com.c3733.sdk.core.network.task.Worker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Central request queue managing network workers, dispatcher, and request deduplication.
 */
public final class RequestQueue {

    /**
     * A key mapped to null means one task with that key is in flight and none is waiting. A
     * non-null queue holds the tasks waiting behind it.
     */
    private final Map<String, Queue<Task>> pendingByKey;
    private final AtomicInteger sequence;
    private final Set<Task> allRequests;
    private final PriorityBlockingQueue<Task> readyQueue;
    /**
     * Shared with every Worker. The Dispatcher also receives it along with readyQueue.
     */
    private final PriorityBlockingQueue<Task> waitingQueue;
    private Request config;
    private Dispatcher dispatcher;
    private final Worker[] workers;

    public RequestQueue() {
        this(null);
    }

    private RequestQueue(Request request) {
        this.pendingByKey = new HashMap<>();
        this.sequence = new AtomicInteger();
        this.allRequests = new HashSet<>();
        this.readyQueue = new PriorityBlockingQueue<>();
        this.waitingQueue = new PriorityBlockingQueue<>();
        this.config = new Request();
        // The worker count comes from the static Request.workerCount, so every queue gets the same
        // number of workers.
        this.workers = new Worker[Request.workerCount];
        startThreads();
    }

    private void startThreads() {
        // Any threads already running are stopped before new ones start, so only one set ever
        // reads the queues.
        if (this.dispatcher != null) {
            this.dispatcher.quit();
        }
        for (Worker worker : this.workers) {
            if (worker != null) {
                worker.quit();
            }
        }
        this.dispatcher = new Dispatcher(this.readyQueue, this.waitingQueue, this.config);
        this.dispatcher.start();
        for (int i = 0; i < this.workers.length; i++) {
            Worker worker = new Worker(this.waitingQueue, this.config.network, Request.delivery,
                    this.config.cache);
            this.workers[i] = worker;
            worker.start();
        }
    }

    private Task enqueue(Task request) {
        if (request.getResponse() != null) {
            request.getResponse();
        }
        request.setRequestQueue(this);
        synchronized (this.allRequests) {
            this.allRequests.add(request);
        }
        // incrementAndGet makes the first task 1, and each later task gets a higher number than
        // any before it.
        request.setSequence(this.sequence.incrementAndGet());
        if (!request.shouldCache()) {
            this.waitingQueue.add(request);
        } else {
            synchronized (this.pendingByKey) {
                String cacheKey = request.getCacheKey();
                // For example: A with key k finds no entry and goes to readyQueue as (k, null). B
                // with key k then finds the entry and is queued as [B].
                if (this.pendingByKey.containsKey(cacheKey)) {
                    Queue<Task> pendingQueue = this.pendingByKey.get(cacheKey);
                    if (pendingQueue == null) {
                        pendingQueue = new LinkedList<>();
                    }
                    pendingQueue.add(request);
                    this.pendingByKey.put(cacheKey, pendingQueue);
                } else {
                    this.pendingByKey.put(cacheKey, null);
                    this.readyQueue.add(request);
                }
            }
        }
        return request;
    }

    public final Request getConfig() {
        return this.config;
    }

    public final void add(Task request) {
        // The queue's config is attached before enqueueing.
        request.setRequest(this.config);
        enqueue(request);
    }

    @SuppressLint({"DefaultLocale"})
    public final void remove(Task request) {
        synchronized (this.allRequests) {
            this.allRequests.remove(request);
        }
        if (request.shouldCache()) {
            synchronized (this.pendingByKey) {
                String cacheKey = request.getCacheKey();
                // Continuing the example: remove(A) drops k and moves B to readyQueue. k is not
                // registered again for B, so a later task with key k goes straight to readyQueue.
                Queue<Task> waitingQueue = this.pendingByKey.remove(cacheKey);
                if (waitingQueue != null) {
                    this.readyQueue.addAll(waitingQueue);
                }
            }
        }
    }
}
