/*
 * Runs a result task on the calling thread, so its future finishes there.
 */
package jobs;

public final class ResultDispatcher {
	public static void dispatch(ResultTask task) {
		task.run();
	}
}
