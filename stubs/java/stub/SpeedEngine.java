package stub;

/**
 * Stand-in for the native speed engine: libspeed.so over libsubstrate.so, which NativeLibLoader
 * extracts into files/cc and System.loads on a device, where it hooks the game's clock. That needs
 * a device and the binaries, which are absent here. This plain stand-in hooks nothing: load stands
 * for loading both libraries and reports the engine loaded; it keeps the speed it is given
 * (0 is the normal speed) so that InitManager, the tool ball and the tool panel run.
 */
public final class SpeedEngine {

	private static boolean loaded;
	private static int speed;

	private SpeedEngine() {
	}

	/** Stands for System.load of libsubstrate.so and libspeed.so. */
	public static boolean load() {
		// This always reports success, while System.load throws UnsatisfiedLinkError for a library
		// that is missing or cannot be linked.
		loaded = true;
		return loaded;
	}

	public static void setSpeed(int value) {
		speed = value;
	}

	/** The speed the engine runs the game at. */
	public static int getSpeed() {
		return speed;
	}
}
