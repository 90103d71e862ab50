/*
 * Serves as the base for one-shot HTTP requests that each run on their own thread. run() opens a
 * connection, writes the optional body from getBody, and passes a 200 reply through readResponse
 * to onResult; any other status or any exception goes to onError. Subclasses add headers by
 * overriding openConnection, and they can read response headers through getConnection only while
 * run is active, because the field is cleared in the finally block. Since the class is a Thread,
 * each instance can be started only once.
 */
package com.c3733.sdk.core.network;

import android.util.Log;

import com.c3733.sdk.core.util2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public abstract class HttpTask extends Thread {

    protected String url;
    private String contentType = "application/octet-stream";
    private String method = "POST";
    private HttpURLConnection connection;
    /**
     * This is the connect timeout in milliseconds. No read timeout is set, so a slow reply after
     * connecting is not cut off here.
     */
    private int timeout = 3000;

    protected abstract void onResult(String response);

    protected abstract void onError(int what, String msg);

    public byte[] getBody() {
        return null;
    }

    /**
     * Reads the whole body into memory in 1 KB chunks, decodes it with the platform default
     * charset, and closes the stream.
     */
    protected String readResponse(InputStream in) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1)
            stream.write(buffer, 0, length);
        in.close();
        return stream.toString();
    }

    /**
     * Applies timeout, contentType and method as they stand when run() begins, so the setters must
     * be called before start().
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        URL address = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        connection.setConnectTimeout(timeout);
        connection.addRequestProperty("Charset", "UTF-8");
        connection.addRequestProperty("content-type", contentType);
        connection.setRequestMethod(method);
        return connection;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final HttpURLConnection getConnection() {
        return connection;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void run() {
        InputStream in;
        // Stays -1 when the failure happens before a status is read. The message keeps its default
        // unless the server or a timeout supplies one.
        int responseCode = -1;
        String responseMessage = "请求失败";
        try {
            Logger.debug("url", url);
            connection = openConnection(url);
            byte[] params = getBody();
            // Output must be enabled before connect(). With a null body, no request body is
            // written.
            if (params != null)
                connection.setDoOutput(true);
            Logger.debug("starting connect...");
            connection.connect();
            Logger.debug("connected!");
            if (params != null) {
                Logger.debug("write param data");
                OutputStream out = connection.getOutputStream();
                out.write(params);
                out.flush();
                Logger.debug("write done");
            }
            responseCode = connection.getResponseCode();
            Logger.debug("getResponseCode , code:" + responseCode);
            // Only 200 counts as success. Every other status, including other 2xx codes, goes to
            // onError.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                Logger.debug("starting read data...");
                String response = readResponse(in);
                Logger.debug("result", response);
                onResult(response);
            } else {
                responseMessage = connection.getResponseMessage();
                onError(responseCode, responseMessage);
                Logger.error("request error", "code:" + responseCode + ";msg:"
                        + responseMessage);
            }
        } catch (SocketTimeoutException e) {
            onError(responseCode, "连接超时");
            Logger.error("SocketTimeoutException", Log.getStackTraceString(e));
        } catch (MalformedURLException e) {
            onError(responseCode, responseMessage);
            Logger.error("MalformedURLException", Log.getStackTraceString(e));
        } catch (IOException e) {
            onError(responseCode, responseMessage);
            Logger.error("IOException", Log.getStackTraceString(e));
        } catch (Exception e) {
            // Exceptions thrown by readResponse or by onResult itself also land in these handlers,
            // so onError can follow a result that was partly handled.
            onError(responseCode, responseMessage);
            Logger.error("Exception", Log.getStackTraceString(e));
        } finally {
            // Clearing the field closes the window in which getConnection returns a live
            // connection.
            if (connection != null)
                connection.disconnect();
            connection = null;
        }
    }
}
