/*
 * Precondition checks for GL work. The initialized flag must match the expected value, and the
 * caller must be running on the given GL thread; otherwise each check throws
 * IllegalStateException.
 */
package gl;

public final class GlChecks {
	public static void checkInitialized(boolean initialized, boolean expected) {
		if (initialized != expected) {
			throw new IllegalStateException("GL initialized: " + initialized);
		}
	}

	public static void checkGlThread(Thread glThread) {
		if (glThread != Thread.currentThread()) {
			throw new IllegalStateException("Not on the GL thread");
		}
	}
}
