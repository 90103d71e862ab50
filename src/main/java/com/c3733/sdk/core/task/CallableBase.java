/*
 * A Callable that holds the argument array for its call.
 */
package com.c3733.sdk.core.task;

import java.util.concurrent.Callable;

abstract class CallableBase implements Callable {
	Object[] params;
}
