/*
 * Pairs a thread priority with a strict-mode policy, which tests expect a task to apply before
 * running its work.
 */
package executors;

import android.os.StrictMode;

public class PriorityTask {
	public final int priority;
	public final StrictMode.ThreadPolicy threadPolicy;

	public PriorityTask(int priority, StrictMode.ThreadPolicy threadPolicy) {
		this.priority = priority;
		this.threadPolicy = threadPolicy;
	}
}
