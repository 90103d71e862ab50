/*
 * Routes background task messages. What 1 passes args[0] of the TaskMessage to
 * BackgroundTask.finish as the task's result, and what 2 triggers a progress update.
 */
package com.c3733.sdk.core.task;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

	@Override
	public final void handleMessage(Message message) {
		TaskMessage taskMessage = (TaskMessage) message.obj;
		switch (message.what) {
		case 1:
			BackgroundTask.finish(taskMessage.owner, taskMessage.args[0]);
			break;
		case 2: {
			BackgroundTask.onProgressUpdate();
			break;
		}
		}
	}
}
