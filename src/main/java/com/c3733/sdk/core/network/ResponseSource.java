/*
 * Declares one source of response text, read through getContent.
 */
package com.c3733.sdk.core.network;

public interface ResponseSource {

    String getContent();
}
