/*
 * Reads and writes whole files and streams as text or bytes. IO failures are logged through
 * Logger, and the methods return null or do nothing instead of throwing. readFile and readStream
 * both end in readString, which takes ownership of the stream it is given and closes it.
 */
package com.c3733.sdk.core.util2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * The file's text, or null when it is missing or can't be read.
	 */
	public static String readFile(String path) {
		File file = new File(path);
		// Directories and missing paths return null before any stream is opened.
		if (!file.isFile()) {
			return null;
		}
		try {
			return readString(new FileInputStream(file));
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * Writes the bytes over the file, making its parent folders first.
	 */
	public static void writeFile(byte[] data, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If folder creation fails, the FileOutputStream constructor below throws and the
			// error is only logged.
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// Truncates an existing file, so its old content is replaced rather than appended to.
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			Logger.error(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * As readString, and null for a null stream (a class-path resource that is absent).
	 */
	public static String readStream(InputStream in) {
		return in == null ? null : readString(in);
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it; null when reading fails.
	 */
	public static String readString(InputStream in) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// Copies in 2048-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[0x800];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			Logger.error(e);
			return null;
		} finally {
			try {
				// Closed on every path, so callers must not use the stream afterwards.
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
