/*
 * The two outcomes of an exit request; the example game finishes its activity on exitSuccess.
 */
package com.c3733.sdk.listener;

/**
 * Given to the exit dialog, which tells the game whether the player confirmed leaving the game.
 */
public interface OnExitListener {

	void exitSuccess();

	void exitCancel();

}
