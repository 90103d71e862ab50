/*
 * Loads remote images into ImageViews. display checks a shared in-memory cache; on a miss it
 * starts a thread that downloads the bitmap, caches it and posts it to the main thread. The view's
 * tag holds the latest requested url, so a result for an older url is dropped when the view has
 * been reused.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.c3733.sdk.core.util2.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：在后台线程下载，回到主线程显示
 */
public final class ImageLoader {

	/**
	 * Holds up to 32 bitmaps, counted per entry, shared by all instances.
	 */
	private static final LruCache cache = new LruCache(32);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示网络图片。视图以 url 为标记，加载完成时标记已变则不再设置。
	 */
	public void display(ImageView view, String url) {
		// The tag is set before the cache check, so any earlier download for this view is ignored
		// when it arrives.
		view.setTag(url);
		Bitmap bitmap = (Bitmap) cache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		// Each miss starts a new thread, so two calls for the same url before it is cached
		// download it twice.
		new Thread(new LoadTask(view, url)).start();
	}

	static Bitmap download(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 10 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure returns null, including a stream that does not decode.
			Logger.error(e);
			return null;
		} finally {
			try {
				// Errors on close are ignored so that disconnect still runs.
				if (in != null) in.close();
			} catch (Exception e) {
			}
			if (connection != null) connection.disconnect();
		}
	}

	private static final class LoadTask implements Runnable {
		private final ImageView view;
		private final String url;

		LoadTask(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = download(url);
			// A failed download leaves the view's current image unchanged.
			if (bitmap != null) {
				cache.put(url, bitmap);
				mainHandler.post(new ShowTask(view, url, bitmap));
			}
		}
	}

	private static final class ShowTask implements Runnable {
		private final ImageView view;
		private final String url;
		private final Bitmap bitmap;

		ShowTask(ImageView view, String url, Bitmap bitmap) {
			this.view = view;
			this.url = url;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			// Skips the update when the view has since been given a different url.
			if (url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
