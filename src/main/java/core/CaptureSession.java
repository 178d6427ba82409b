/*
 * Tracks a capture session's users and its release future. releaseFuture starts out as the
 * notifier object itself, so resolving the notifier completes releaseFuture.
 */
package core;

import futures.ResultNotifier;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CaptureSession {
	public final Object lock = new Object();
	public final Set<LifecycleObserver> users = new HashSet<>();
	public ResultNotifier releaseCompleter = new ResultNotifier();
	public CompletableFuture<Object> releaseFuture = releaseCompleter;
}
