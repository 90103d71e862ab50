// Stand-in for the device's screen capture (see the class comment).
package stub;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the device's screen capture (MediaProjection with MediaRecorder writing an mp4),
 * which needs a device, a display and the player's consent. This plain stand-in captures no
 * frames: start creates the output file that a capture would write, and stop closes the capture,
 * so that ScreenRecorder's start, stop and save path runs. It keeps whether it is capturing.
 */
public final class ScreenCapture {

	private static File output;
	private static int width, height;

	private ScreenCapture() {
	}

	/**
	 * Starts capturing a width x height screen into the given file, creating its folder; false if
	 * the file can't be made.
	 */
	public static boolean start(File file, int screenWidth, int screenHeight) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			return false;
		}
		output = file;
		// The size is only stored and never used here, while MediaRecorder records the video at
		// the width and height set on it.
		width = screenWidth;
		height = screenHeight;
		return true;
	}

	/** Stops capturing; returns the file written, or null if nothing was being captured. */
	public static File stop() {
		File file = output;
		output = null;
		return file;
	}
}
