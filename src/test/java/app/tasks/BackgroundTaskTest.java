/*
 * Checks each kind of the background task by running it synchronously against small targets and
 * asserting on their state. Most tests pair a kind with one target and argument type and cover
 * both the success path and the failure path. Camera stop tests rely on the presence source's lazy
 * pipeline: forcing it or not decides what the stop can close.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.*;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import androidx.lifecycle.B_2;
import apps.NamedApp;
import camera.*;
import completion.TaskCompletion;
import core.*;
import executors.*;
import futures.ResultNotifier;
import graph.*;
import inject.ValueProvider;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.sentry.NoOpLogger;
import io.sentry.android.core.anr.*;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import java.util.*;
import java.util.concurrent.*;
import jobs.*;
import keys.KeySet;
import managers.LockManager;
import messaging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import pipeline.*;
import plugins.PluginCache;
import presence.PresenceSource;
import providers.*;
import refs.ResultHolder;
import runners.LatchedRunnable;
import wrappers.FutureHolder;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
	/**
	 * Runs the task on the calling thread, so its effects and exceptions appear before the next
	 * statement.
	 */
	static void run(Object target, int kind, Object argument) {
		new BackgroundTask(target, kind, argument).run();
	}

	/**
	 * Each call builds a source whose pipeline, once forced, hands out the given session through
	 * its graph.
	 */
	static PresenceSource source(GraphSession session) {
		return new PresenceSource(() -> new PipelineInstance(new GraphComponent(() -> session)));
	}

	@Test
	public void dispatchesBothResultTasks() throws Exception {
		ResultTask first = new ResultTask(() -> 1), second = new ResultTask(() -> 2);
		// Both holders are passed, and both tasks must finish with their own values, 1 and then 2.
		run(new ResultHolder(first), 0, new ResultHolder(second));
		assertTrue(first.isDone() && second.isDone());
		assertEquals(List.of(1, 2), List.of(first.get(), second.get()));
	}

	@Test
	public void completesSurfaceCompleters() {
		SurfaceCompleter fromState = new SurfaceCompleter(), fromHolder = new SurfaceCompleter();
		// Kinds 1 and 4 each complete the completer with the target object itself.
		run(new SurfaceState(), 1, fromState);
		run(new CallbackHolder(), 4, fromHolder);
		assertTrue(fromState.getNow(null) instanceof SurfaceState && fromHolder.getNow(null) instanceof CallbackHolder);
	}

	@Test
	public void stopsCameraPresenter() throws Exception {
		GraphSession session = new GraphSession();
		PresenceSource source = source(session);
		// Forcing the pipeline lets the stop close it and release the session.
		PipelineInstance pipeline = source.lazyPipeline.getValue();
		// Seeds one entry and a running collection job, so the stop has something to clear and to
		// cancel.
		source.tracker.entries.add("0");
		FutureTask<Object> collection = new FutureTask<>(() -> null);
		source.cameraIdFlow.job = new CancelableJob(collection);
		source.cameraIdFlow.collecting.set(true);
		HandlerThread thread = new HandlerThread("camera");
		thread.start();
		ManagedExecutor executor = new ManagedExecutor(Executors.newSingleThreadExecutor());
		ResultNotifier notifier = new ResultNotifier();
		run(new CameraPresenter(source, thread, executor), 2, notifier);
		// Bounded wait, so a stop that fails to quit the thread shows up in the isAlive assertion
		// instead of hanging.
		thread.join(5000);
		assertFalse(source.tracker.active || thread.isAlive());
		assertTrue(source.tracker.entries.isEmpty() && collection.isCancelled());
		assertTrue(pipeline.closed && session.released && executor.delegate.isShutdown() && notifier.isDone());
	}

	@Test
	public void secondStopSkipsTeardownAndUnmadePipelineStaysUnmade() {
		PresenceSource source = source(new GraphSession());
		CameraPresenter presenter = new CameraPresenter(source, null, null);
		run(presenter, 2, new ResultNotifier());
		// The pipeline was never forced, and the stop must not build it.
		assertFalse(source.lazyPipeline.isInitialized());
		// An entry added after the first stop survives the second, so teardown runs only once; the
		// second notifier is still completed.
		source.tracker.entries.add("late");
		ResultNotifier second = new ResultNotifier();
		run(presenter, 2, second);
		assertEquals(List.of("late"), source.tracker.entries);
		assertTrue(second.isDone());
	}

	@Test
	public void closedPipelineThrows() {
		PresenceSource source = source(new GraphSession());
		// A pipeline already marked closed makes the stop throw IllegalStateException.
		source.lazyPipeline.getValue().closed = true;
		assertThrows(IllegalStateException.class, () -> run(new CameraPresenter(source, null, null), 2, new ResultNotifier()));
	}

	@Test
	public void closesSessions() {
		List<Integer> closed = new ArrayList<>();
		// Kind 3 closes the target and then the argument, and skips a null argument, so the closes
		// run 1, 2, 3 in order.
		run((SessionHandle) () -> closed.add(1), 3, (SessionHandle) () -> closed.add(2));
		run((SessionHandle) () -> closed.add(3), 3, null);
		assertEquals(List.of(1, 2, 3), closed);
	}

	@Test
	public void handsRequestToProvider() {
		SurfaceRequest request = new SurfaceRequest(null, true);
		List<SurfaceRequest> got = new ArrayList<>();
		// Kind 5 hands the request to the provider unchanged.
		run((SurfaceProvider) got::add, 5, request);
		assertEquals(List.of(request), got);
	}

	@Test
	public void releasesCaptureSessionWhenLastUserLeaves() {
		CaptureSession session = new CaptureSession();
		LifecycleObserver first = new LifecycleObserver(), second = new LifecycleObserver();
		session.users.addAll(List.of(first, second));
		CompletableFuture<Object> release = session.releaseFuture;
		// Removing the first of two users leaves the release pending; removing the last user
		// completes it.
		run(session, 14, first);
		assertFalse(release.isDone());
		run(session, 14, second);
		assertTrue(release.isDone());
	}

	@Test
	public void countsTerminatedSurface() {
		DeferrableSurfaceImpl surface = new DeferrableSurfaceImpl();
		// Read after construction, because the constructor has already raised the shared count.
		int used = DeferrableSurfaceImpl.USED_COUNT.get();
		surface.terminationFuture.complete(null);
		// A normally terminated surface lowers the used count by one.
		run(surface, 15, "trace");
		assertEquals(used - 1, DeferrableSurfaceImpl.USED_COUNT.get());
		DeferrableSurfaceImpl failed = new DeferrableSurfaceImpl();
		failed.terminationFuture.completeExceptionally(new RuntimeException());
		// An exceptionally terminated surface makes the task throw; the message carries the closed
		// flag and use count, here false and 0.
		String message = assertThrows(IllegalArgumentException.class, () -> run(failed, 15, "trace")).getMessage();
		assertTrue(message.contains("[closed: false, use_count: 0]"));
	}

	@Test
	public void endsHandedViewsTransition() {
		FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
		View child = new View(container.getContext());
		container.addView(child);
		// The child is removed during a transition, so it stays attached until the task ends that
		// transition.
		container.startViewTransition(child);
		container.removeView(child);
		run(container, 6, child);
		assertNull(child.getParent());
	}

	@Test
	public void providesValueProviderOnce() {
		ProviderHolder holder = new ProviderHolder();
		ValueProvider first = () -> 1;
		// Keeps the handler that was waiting before the run, to check that it received the
		// provider.
		handlers.PendingHandler waiting = holder.handler;
		run(holder, 7, first);
		assertSame(first, waiting.provider);
		// A second provider is refused with IllegalStateException, and the first stays as the
		// delegate.
		assertThrows(IllegalStateException.class, () -> run(holder, 7, (ValueProvider) () -> 2));
		assertSame(first, holder.delegate);
	}

	@Test
	public void attachesPendingValueOrResult() {
		PendingResults results = new PendingResults();
		ValueProvider provider = () -> "value";
		// With no result list the provider is queued; once a list exists, its value is added
		// instead.
		run(results, 8, provider);
		assertEquals(List.of(provider), results.pending);
		results.results = new ArrayList<>();
		run(results, 8, provider);
		assertEquals(List.of("value"), results.results);
	}

	@Test
	public void runsAtPriorityAndPolicy() throws Exception {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
		FutureTask<Object> task = new FutureTask<>(() -> Process.getThreadPriority(Process.myTid()));
		// The work must see priority 10, and the policy must remain set on this thread afterwards.
		run(new PriorityTask(10, policy), 9, task);
		assertEquals(10, task.get());
		assertEquals(policy.toString(), StrictMode.getThreadPolicy().toString());
	}

	@Test
	public void runsCallableIntoFuture() {
		TaskFuture done = new TaskFuture(), failed = new TaskFuture();
		Exception error = new Exception();
		// Kind 10 stores the callable's value, or its thrown exception as the failure cause.
		run((Callable<Object>) () -> 1, 10, new FutureHolder(done));
		run((Callable<Object>) () -> { throw error; }, 10, new FutureHolder(failed));
		assertEquals(1, done.getNow(null));
		assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
	}

	@Test
	public void registersAndUnregistersCallbacks() {
		ComponentActivity activity = new ComponentActivity();
		ComponentCallback callback = new ComponentCallback();
		B_2 dispatcher = new B_2();
		// After both runs the registry must hold only the callback; the dispatcher registered here
		// has to be gone.
		activity.getRegistry().register(dispatcher);
		run(activity, 13, callback);
		LifecycleObserver observer = new LifecycleObserver();
		observer.host = activity;
		run(observer, 12, dispatcher);
		assertEquals(Set.of(callback), activity.getRegistry().callbacks);
		// An observer without a host makes kind 12 throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> run(new LifecycleObserver(), 12, dispatcher));
	}

	@Test
	public void countsLatchDownWhenTaskThrows() {
		CountDownLatch latch = new CountDownLatch(1);
		// The latch must reach zero even though the body throws, so waiters are released.
		assertThrows(IllegalStateException.class, () -> run((LatchedRunnable) () -> {
			throw new IllegalStateException();
		}, 16, latch));
		assertEquals(0, latch.getCount());
	}

	@Test
	public void deletesNamedApp() {
		new NamedApp("app");
		TaskCompletion deleted = new TaskCompletion(), unknown = new TaskCompletion();
		// Deleting a registered name completes with null; a second delete finds no app and fails
		// with an IllegalStateException cause.
		run("app", 17, deleted);
		assertFalse(PluginCache.INSTANCES.containsKey("app"));
		assertNull(deleted.getNow(0));
		run("app", 17, unknown);
		assertTrue(assertThrows(ExecutionException.class, unknown::get).getCause() instanceof IllegalStateException);
	}

	@Test
	public void handsMessageToBackgroundService() {
		Intent intent = new Intent();
		CountDownLatch latch = new CountDownLatch(1);
		// The intent must reach the background service's static intent list, and the latch must be
		// counted down.
		run(intent, 18, latch);
		assertTrue(FlutterFirebaseMessagingBackgroundService.d0.intents.contains(intent));
		assertEquals(0, latch.getCount());
	}

	@Test
	public void handsIntentToHandler() {
		Intent intent = new Intent();
		List<Intent> got = new ArrayList<>();
		// Kind 24 passes the intent straight to the handler.
		run((IntentHandler) got::add, 24, intent);
		assertEquals(List.of(intent), got);
	}

	@Test
	public void loadsValueIntoCompletion() {
		TaskCompletion loaded = new TaskCompletion(), failed = new TaskCompletion();
		Exception error = new Exception();
		// Kind 25 completes with the loaded value, or fails with the thrown exception as its
		// cause.
		run((ValueSource) () -> 1, 25, loaded);
		run((ValueSource) () -> { throw error; }, 25, failed);
		assertEquals(1, loaded.getNow(null));
		assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
	}

	@Test
	public void copiesKeysOnlyUnderConfigHolder() {
		LockManager manager = new LockManager();
		ConfigHolder config = new ConfigHolder();
		manager.config = config;
		// Keys are copied into the config holder, and a null key set empties them. A config that
		// is not a holder fails the cast.
		run(new KeySet(Set.of("key")), 26, manager);
		assertEquals(Set.of("key"), config.keys);
		run(null, 26, manager);
		assertEquals(Set.of(), config.keys);
		manager.config = new Object();
		assertThrows(ClassCastException.class, () -> run(null, 26, manager));
	}

	@Test
	public void startsAnrProfiling() {
		AnrProfilingIntegration integration = new AnrProfilingIntegration();
		AnrProfileManager manager = new AnrProfileManager();
		// The integration must end up holding the given manager.
		run(integration, 27, manager);
		assertSame(manager, integration.manager);
	}

	@Test
	public void negativeKindHandsFrameMetricsALogger() {
		SentryFrameMetricsCollector collector = new SentryFrameMetricsCollector();
		// A negative kind is handled too: the collector must receive the logger.
		run(collector, -1, NoOpLogger.getInstance());
		assertSame(NoOpLogger.getInstance(), collector.logger);
	}

	@Test
	public void sizesBackgroundPool() {
		ThreadPoolConfig config = new ThreadPoolConfig(new ThreadConfig());
		// Core size is processors minus 2, but at least 4: 8 processors give 6, and 4 give 4. Max
		// size equals core size, priority is -3 and idle timeout is -1.
		assertEquals(Math.max(4, Runtime.getRuntime().availableProcessors() - 2), config.corePoolSize);
		assertEquals(List.of(config.corePoolSize, -3, -1), List.of(config.maxPoolSize, config.threadPriority, config.idleTimeout));
	}
}
