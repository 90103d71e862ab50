/*
 * Thread that moves every task taken from readyQueue onto waitingQueue, in the order taken, until
 * quit is called.
 */
package com.c3733.sdk.core.network.task;

import com.c3733.sdk.core.task.Request;

import java.util.concurrent.BlockingQueue;

/**
 * Moves the tasks that may be cached from the ready queue to the workers' queue.
 */
public final class Dispatcher extends Thread {
	private final BlockingQueue<Task> readyQueue;
	private final BlockingQueue<Task> waitingQueue;
	/**
	 * volatile, so a flag set by quit on another thread is seen by the loop.
	 */
	private volatile boolean quit;

	public Dispatcher(BlockingQueue<Task> readyQueue, BlockingQueue<Task> waitingQueue, Request config) {
		this.readyQueue = readyQueue;
		this.waitingQueue = waitingQueue;
	}

	public final void quit() {
		quit = true;
		interrupt();
	}

	@Override
	public final void run() {
		while (!quit) {
			try {
				// take blocks while readyQueue is empty. add throws if waitingQueue is bounded and
				// full.
				waitingQueue.add(readyQueue.take());
			} catch (InterruptedException e) {
				// quit() interrupts the wait
			}
		}
	}
}
