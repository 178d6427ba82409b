/*
 * Runnable body that tests expect a task to run before counting a latch down.
 */
package runners;

public interface LatchedRunnable {
	void run();
}
