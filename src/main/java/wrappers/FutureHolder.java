/*
 * Wraps a future so a task can complete it with a result.
 */
package wrappers;

public class FutureHolder {
	public final Object future;

	public FutureHolder(Object future) {
		this.future = future;
	}
}
