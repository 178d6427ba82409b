/*
 * Executor that forwards each command to a wrapped executor service, which stays exposed so its
 * owner can shut it down.
 */
package camera;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ManagedExecutor implements Executor {
	public final Object lock = new Object();
	public final ExecutorService delegate;

	public ManagedExecutor(ExecutorService delegate) {
		this.delegate = delegate;
	}

	@Override
	public void execute(Runnable command) {
		delegate.execute(command);
	}
}
