/*
 * Wraps a future; cancel asks that future to cancel, interrupting it if it is running.
 */
package jobs;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public class CancelableJob {
	public final Future<?> future;

	public CancelableJob(Future<?> future) {
		this.future = future;
	}

	public void cancel(CancellationException cause) {
		future.cancel(true);
	}
}
