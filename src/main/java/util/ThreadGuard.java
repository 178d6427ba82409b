/*
 * Throws IllegalStateException unless called on the main looper's thread.
 */
package util;

import android.os.Looper;

public final class ThreadGuard {
	public static void checkThread() {
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("Not on the main thread");
		}
	}
}
