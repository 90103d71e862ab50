/*
 * Pairs a task with its arguments as Message.obj for ResultHandler.
 */
package com.c3733.sdk.core.task;

final class TaskMessage {
	final BackgroundTask owner;
	final Object[] args;

	TaskMessage(BackgroundTask owner, Object... args) {
		this.owner = owner;
		this.args = args;
	}
}
