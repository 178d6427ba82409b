/*
 * Surface with a termination future, a lock, a closed flag and a use count. Two static counters
 * track used and total surfaces across all instances. Creating a surface raises both counters and
 * logs them.
 */
package core;

import android.util.Log;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurfaceImpl {
	public static final AtomicInteger USED_COUNT = new AtomicInteger();
	public static final AtomicInteger TOTAL_COUNT = new AtomicInteger();
	public final CompletableFuture<Object> terminationFuture = new CompletableFuture<>();
	public final Object lock = new Object();
	public boolean closed;
	public int useCount;

	public DeferrableSurfaceImpl() {
		// Both counters go up here, so a new surface counts as used. Tests expect a termination
		// task to lower the used count again.
		logCounts("Surface created", USED_COUNT.incrementAndGet(), TOTAL_COUNT.incrementAndGet());
	}

	public void logCounts(String event, int used, int total) {
		Log.d("DeferrableSurface", event + ": used " + used + ", total " + total);
	}
}
