/*
 * Wraps a task object so it can be passed as a plain argument.
 */
package refs;

public class ResultHolder {
	public final Object task;

	public ResultHolder(Object task) {
		this.task = task;
	}
}
