/*
 * Runs one deferred action per instance, chosen by the integer kind given at construction, with
 * target and argument cast to the types that action needs. A caller builds a task from a kind and
 * two untyped objects and hands it to an executor; run() switches on kind and either does the work
 * inline or calls one of the private helpers below. The actions include completing futures and
 * completers, stopping a presence source and its worker thread, closing sessions, adding and
 * removing surfaces, and setting up SurfaceTexture inputs on the GL thread. If a non-null object
 * does not match its kind, the cast throws a ClassCastException when the task runs.
 */
package app.tasks;

import runners.LatchedRunnable;

import camera.CameraPresenter;
import camera.CallbackTask;
import camera.SurfaceRequest;
import camera.CallbackHolder;
import camera.ManagedExecutor;
import camera.SurfaceProvider;
import camera.SurfaceKey;
import camera.ComponentHolder;
import camera.RequestCallback;
import camera.SessionHandle;
import camera.ConfigHolder;
import camera.SurfaceCallback;
import camera.SurfaceState;
import camera.OutputEvent;

import providers.PendingResults;
import providers.ProviderHolder;

import core.ComponentActivity;
import core.ComponentCallback;
import core.LifecycleObserver;
import core.SessionManager;
import core.CaptureSession;
import core.DeferrableSurfaceImpl;
import core.SurfaceCompleter;

import processing.OutputSurface;
import processing.SurfaceEncoderConfig;
import processing.SurfaceOutputImpl;
import processing.TextureListener;

import dualprocessing.DualRenderConfig;
import dualprocessing.DualSurfaceOutput;
import dualprocessing.DualTextureListener;

import gl.GlChecks;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.lifecycle.B_2;

import util.DeferrableLogger;
import util.ThreadGuard;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.sentry.ILogger;
import io.sentry.android.core.anr.AnrProfileManager;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import refs.ResultHolder;

import presence.CameraIdFlow;
import presence.PresenceSource;
import presence.PresenceTracker;

import jobs.CancelableJob;
import jobs.ResultTask;
import jobs.ResultDispatcher;

import pipeline.PipelineInstance;

import graph.GraphSession;

import futures.ResultFuture;
import futures.ResultNotifier;

import executors.PriorityTask;
import executors.TaskFuture;

import wrappers.FutureHolder;

import inject.ValueProvider;

import handlers.PendingHandler;

import registry.SurfaceRegistry;

import sequential.GlExecutor;

import callbacks.OutputCallback;

import apps.NamedApp;

import completion.TaskCompletion;

import messaging.IntentHandler;
import messaging.ValueSource;

import keys.KeySet;

import managers.LockManager;

import consumers.EventConsumer;

/**
 * Runnable that performs one of several deferred actions, chosen by {@code kind},
 * on a target and an argument.
 */
public final class BackgroundTask implements Runnable {

	/**
	 * Selects the branch of run(); kinds 0 to 27 each have their own case, and any other value
	 * falls through to the default branch.
	 */
	public final int kind;
	/**
	 * Both objects are untyped, so what a task does depends entirely on kind; each branch casts
	 * them to the types it expects.
	 */
	public final Object target;
	public final Object argument;

	public BackgroundTask(Object target, int kind, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				ResultHolder first = (ResultHolder) target;
				ResultHolder second = (ResultHolder) argument;
					// Dispatches both held tasks in order, the first before the second.
					ResultDispatcher.dispatch((ResultTask) first.task);
					ResultDispatcher.dispatch((ResultTask) second.task);
				break;
			}
			case 1: {
				SurfaceState state = (SurfaceState) target;
				SurfaceCompleter completer = (SurfaceCompleter) argument;
					completer.complete(state);
				break;
			}
			case 2: {
				// Stops the client's presence source, then shuts down its worker executor and
				// thread, and finally resolves the notifier.
				CameraPresenter client = (CameraPresenter) target;
				ResultNotifier notifier = (ResultNotifier) argument;
				PresenceSource source = client.presenceSource;
				
				// getAndSet lets the source teardown run at most once per source; later stop tasks
				// skip straight to the thread shutdown.
				if (!source.stopped.getAndSet(true)) {
					PresenceTracker tracker = source.tracker;
					{
						// The tracker's current entry, count and entries are reset under its lock,
						// so other code holding that lock never sees them half cleared.
						tracker.active = false;
						synchronized (tracker.lock) {
							tracker.current = null;
							tracker.count = 0;
							tracker.entries.clear();
						}
					}
					{
						CameraIdFlow flow = source.cameraIdFlow;
						Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
						// compareAndSet lets only one caller cancel the collection job; the job
						// reference is cleared after the cancel.
						if (flow.collecting.compareAndSet(true, false)) {
							CancelableJob job = flow.job;
							if (job != null) {
								job.cancel(null);
							}
							flow.job = null;
						}
					}
					// Touches the pipeline only if it was already created, so stopping never
					// triggers its lazy initialization.
					if (source.lazyPipeline.isInitialized()) {
						PipelineInstance pipeline = source.lazyPipeline.getValue();
						{
							synchronized (pipeline.lock) {
								// The closed flag is checked and set inside the same lock, so a
								// second release of the same pipeline throws instead of releasing
								// the session again.
								if (pipeline.closed) {
									throw new IllegalStateException("Check failed.");
								}
								GraphSession session = (GraphSession) pipeline.graph.sessionProvider.get();
								session.release();
								pipeline.closed = true;
							}
						}
					}
				}
				
				if (client.handlerThread != null) {
					Executor executor = client.executor;
					// Only a ManagedExecutor is shut down here; the isShutdown check under the
					// pool lock keeps shutdown from being called twice.
					if (executor instanceof ManagedExecutor) {
						ManagedExecutor threadPool = (ManagedExecutor) executor;
						synchronized (threadPool.lock) {
							if (!threadPool.delegate
								.isShutdown()) {
								threadPool.delegate
									.shutdown();
							}
						}
					}
					client.handlerThread.quit();
				}
				
				// Resolves with null after cleanup, whether or not this call did the teardown.
				notifier.resolve(null);
				break;
			}
			case 3: {
				SessionHandle sess1 = (SessionHandle) target;
				SessionHandle sess2 = (SessionHandle) argument;
				{
					sess1.close();
					// The second session is optional and is skipped when null.
					if (sess2 != null) {
						sess2.close();
					}
				}
				break;
			}
			case 4: {
				CallbackHolder holder = (CallbackHolder) target;
				SurfaceCompleter completer = (SurfaceCompleter) argument;
					completer.complete(holder);
				break;
			}
			case 5: {
				SurfaceProvider provider = (SurfaceProvider) target;
				SurfaceRequest request = (SurfaceRequest) argument;
					provider.onSurfaceRequested(request);
				break;
			}
			case 6: {
				ViewGroup container = (ViewGroup) target;
					container.endViewTransition((android.view.View) argument);
				break;
			}
			case 7: {
				ProviderHolder holder = (ProviderHolder) target;
				ValueProvider next = (ValueProvider) argument;
					// A holder accepts a provider only once; the first call replaces the EMPTY
					// marker, and any later call throws.
					if (holder.delegate
						!= ProviderHolder.EMPTY) {
						throw new IllegalStateException(
							"provide() can be called only once.");
					}
					PendingHandler handler;
					// The pending handler is taken and cleared in the same locked step that sets
					// the delegate, then called outside the lock with the new provider.
					synchronized (holder) {
						handler = holder.handler;
						holder.handler = null;
						holder.delegate = next;
					}
					handler.handle(next);
				break;
			}
			case 8: {
				attachPending();
				break;
			}
			case 9: {
				PriorityTask task = (PriorityTask) target;
				Runnable run = (Runnable) argument;
					// Sets the task's thread priority and, when present, its StrictMode policy on
					// the current thread before running the wrapped runnable; neither is restored
					// afterward.
					android.os.Process.setThreadPriority(task.priority);
					
					StrictMode.ThreadPolicy localPolicy = task.threadPolicy;
					if (localPolicy != null) {
						StrictMode.setThreadPolicy(localPolicy);
					}
					
					run.run();
				break;
			}
			case 10: {
				Callable callable = (Callable) target;
				// The callable's return value or any thrown Exception is passed to the future; an
				// Error is not caught here.
				ResultFuture sink = (TaskFuture) ((FutureHolder) argument).future;
					try {
                    sink.setResult(callable.call());
                } catch (Exception err) {
                    sink.setException(err);
                }
				break;
			}
			case 11: {
				removeMatchingSurfaces();
				break;
			}
			case 12: {
				LifecycleObserver observer = (LifecycleObserver) target;
				B_2 callback = (B_2) argument;
				{
					// Unregisters through the registry of the observer's required host.
					observer.requireHost().getRegistry()
						.unregister(callback);
				}
				break;
			}
			case 13: {
				ComponentHolder host = (ComponentActivity) target;
				ComponentCallback cb = (ComponentCallback) argument;
				
					host.getRegistry().register(cb);
				break;
			}
			case 14: {
				releaseIfUnused();
				break;
			}
			case 15: {
				onSurfaceTerminated();
				break;
			}
			case 16: {
				LatchedRunnable task = (LatchedRunnable) target;
				CountDownLatch latch = (CountDownLatch) argument;
				// The latch is counted down in finally, so a waiting thread is released even when
				// the task throws.
				try {
					task.run();
				} finally {
					latch.countDown();
				}
				break;
			}
			case 17: {
				String id = (String) target;
				TaskCompletion completion = (TaskCompletion) argument;
                try {
                    NamedApp instance = NamedApp.getInstance(id);
                    // An IllegalStateException from delete() is ignored and still counts as
                    // success; any other exception, including one from getInstance, fails the
                    // completion.
                    try {
                        instance.delete();
                    } catch (IllegalStateException skip) {
                    }
                    completion.setResult(null);
                } catch (Exception e) {
                    completion.setException(e);
                }

				break;
			}
			case 18: {
				Intent intent = (Intent) target;
				CountDownLatch latch = (CountDownLatch) argument;
					FlutterFirebaseMessagingBackgroundService.d0.J(intent, latch);
				break;
			}
			case 19: {
				SurfaceOutputImpl output = (SurfaceOutputImpl) target;
				OutputSurface surface = (OutputSurface) argument;
					// Asks the output surface for a Surface whose callbacks run on the GL
					// executor, registers it with the encoder config and stores it under that
					// output surface.
					Surface handle =
						surface.getSurface(output.glExecutor, new OutputCallback(output, 1,
							surface));
							
					output.config.registerSurface(handle);
					output.surfaces.put(surface, handle);
				break;
			}
			case 20: {
				attachSurface();
				break;
			}
			case 21: {
				OutputSurface surface = (OutputSurface) target;
				AtomicReference listener = (AtomicReference) argument;
					((EventConsumer) listener.get()).accept(
						new OutputEvent(surface));
				break;
			}
			case 22: {
				DualSurfaceOutput mgr = (DualSurfaceOutput) target;
				SurfaceRequest request = (SurfaceRequest) argument;
					// Counts one more input for this output.
					mgr.inputCount++;
					
					DualRenderConfig config = mgr.config;
					boolean primary = request.primary;
					Size size = request.resolution;
					
					// The config must be initialized and this code must run on the config's GL
					// thread, or the checks fail before any texture is made.
					GlChecks.checkInitialized(config.initialized, true);
					GlChecks.checkGlThread(config.glThread);
					// A primary request uses the primary texture id and any other request the
					// secondary one; for example, primary=false selects secondaryTextureId.
					int textureId = primary
						? config.primaryTextureId : config.secondaryTextureId;
					SurfaceTexture surfaceTexture =
						new SurfaceTexture(textureId);
					surfaceTexture.setDefaultBufferSize(
						size.getWidth(), size.getHeight());
					Surface surface = new Surface(surfaceTexture);
					
					request.provideSurface(surface, mgr.glExecutor,
						new DualTextureListener(mgr, surfaceTexture, surface));
					// Only the secondary texture gets a frame listener, which runs on the GL
					// handler; the primary texture is only stored.
					if (primary) {
						mgr.primaryTexture = surfaceTexture;
					} else {
						mgr.secondaryTexture = surfaceTexture;
						surfaceTexture.setOnFrameAvailableListener(mgr,
							mgr.glHandler);
					}
				break;
			}
			case 23: {
				DualSurfaceOutput mgr = (DualSurfaceOutput) target;
				OutputSurface surface = (OutputSurface) argument;
					Surface handle =
						surface.getSurface(mgr.glExecutor, new OutputCallback(mgr, 2, surface));
						
					mgr.config.registerSurface(handle);
					mgr.surfaces.put(surface, handle);
				break;
			}
			case 24: {
				IntentHandler host = (IntentHandler) target;
				Intent intent = (Intent) argument;
					host.handleIntent(intent);
				break;
			}
			case 25: {
				ValueSource source = (ValueSource) target;
				TaskCompletion completion = (TaskCompletion) argument;
				try {
					// Whatever load() returns, null included, becomes the result; a thrown
					// Exception fails the completion instead.
					Object result = source.load();
					completion.setResult(result);
				} catch (Exception e) {
					completion.setException(e);
				}
				break;
			}
			case 26: {
				KeySet oldKeys = (KeySet) target;
				LockManager lockMgr = (LockManager) argument;
				// Copies the old keys into a fresh set for the config; a null KeySet gives an empty set.
				Set newKeys = new HashSet();
					if (oldKeys != null)
					newKeys.addAll(oldKeys.keys);
					((ConfigHolder) lockMgr.config).keys = newKeys;
				break;
			}
			case 27: {
				AnrProfilingIntegration integration = (AnrProfilingIntegration) target;
				AnrProfileManager manager = (AnrProfileManager) argument;
				AnrProfilingIntegration.b(integration, manager);
				break;
			}
			default: {
				SentryFrameMetricsCollector collector =
					(SentryFrameMetricsCollector) target;
				ILogger logger = (ILogger) argument;
                SentryFrameMetricsCollector.e(collector, logger);
				break;
			}
		}
	}

	/**
	 * Under the PendingResults lock, a provider is queued while results is still null; once
	 * results exist, its value is fetched with get() at once and stored.
	 */
	private final void attachPending() {
		PendingResults pendingResults = (PendingResults) this.target;
		ValueProvider provider = (ValueProvider) this.argument;
		
		synchronized (pendingResults) {
			if (pendingResults.results == null) {
				// Add to pending list
				pendingResults.pending.add(provider);
			} else {
				// Results already available: store the provided value
				pendingResults.results.add(provider.get());
			}
		}
	}

	/**
	 * For each key in the argument set, removes every registered surface whose key id equals that
	 * key's id, so ids are compared rather than whole keys. The thread check runs first. Matches
	 * are collected in one pass and removed in a second, because removing entries while iterating
	 * the key set would invalidate the iterator.
	 */
	private final void removeMatchingSurfaces() {
		SessionManager mgr = (SessionManager) this.target;
		Set remove = (Set) this.argument;
		
		SurfaceRegistry registry = mgr.registry;
		ThreadGuard.checkThread();
		
		synchronized (registry.lock) {
			for (SurfaceKey key : (Set<SurfaceKey>) remove) {
				ArrayList matches = new ArrayList();
				
				{
					for (Object x : registry.surfaces.keySet()) {
						if (((SurfaceKey) x).id.equals(key.id)) {
							matches.add(x);
						}
					}
				}
				
				{
					for (Object obj : matches) {
						registry.surfaces.remove(obj);
					}
				}
			}
		}
	}

	/**
	 * Removes one user from the session; when the last user leaves, the release completer resolves
	 * with null and both release fields are cleared. With two users, for example, the first
	 * removal does nothing more and the second resolves the release.
	 */
	private final void releaseIfUnused() {
		CaptureSession sess = (CaptureSession) this.target;
		LifecycleObserver user = (LifecycleObserver) this.argument;
		
		synchronized (sess.lock) {
			sess.users.remove(user);
			if (sess.users.isEmpty()) {
				sess.releaseCompleter.resolve(null);
				sess.releaseCompleter = null;
				sess.releaseFuture = null;
			}
		}
	}

	/**
	 * Blocks until the termination future finishes, then logs with the used count decremented by
	 * one and the total count unchanged. On failure it logs the stack trace passed as argument,
	 * then throws an IllegalArgumentException that reports the closed flag and use count, read
	 * under the surface lock.
	 */
	private final void onSurfaceTerminated() {
		DeferrableSurfaceImpl surface = (DeferrableSurfaceImpl) this.target;
		String trace = (String) this.argument;
		
		try {
			surface.terminationFuture.get();
			surface.logCounts("Surface terminated",
				DeferrableSurfaceImpl.USED_COUNT.decrementAndGet(),
				DeferrableSurfaceImpl.TOTAL_COUNT.get());
		} catch (Exception e) {
			DeferrableLogger.error("DeferrableSurface",
				"Unexpected surface termination for " + surface
				+ "\nStack Trace:\n" + trace);
			synchronized (surface.lock) {
				throw new IllegalArgumentException(String.format(
					"DeferrableSurface %s [closed: %b, use_count: %s] "
					+ "terminated with unexpected exception.", surface, surface.closed, surface.useCount), e);
			}
		}
	}

	/**
	 * Must run on the config's GL thread: builds a SurfaceTexture on the config's texture with a
	 * buffer sized to the request resolution, for example 1920x1080, wraps it in a Surface and
	 * hands it to the request.
	 */
	private final void attachSurface() {
		SurfaceOutputImpl output = (SurfaceOutputImpl) this.target;
		SurfaceRequest request = (SurfaceRequest) this.argument;
		
		output.inputCount++;
		
		SurfaceEncoderConfig config = output.config;
		GlChecks.checkInitialized(config.initialized, true);
		GlChecks.checkGlThread(config.glThread);
		
		SurfaceTexture surfaceTexture = new SurfaceTexture(config.textureId);
		
		surfaceTexture.setDefaultBufferSize(
			request.resolution.getWidth(),
			request.resolution.getHeight());
			
		Surface surface = new Surface(surfaceTexture);
		
		GlExecutor executor = output.glExecutor;
		RequestCallback callback = new RequestCallback(output, 6, request);
		
		SurfaceCallback pending;
		// The listener and its executor are installed, and any pending callback is read, in one
		// locked step, so a callback that arrived before this point is replayed on the GL executor
		// instead of being lost.
		synchronized (request.lock) {
			request.listener = callback;
			request.listenerExecutor = executor;
			pending = request.pendingCallback;
		}
		
		if (pending != null) {
			executor.execute(
				new CallbackTask(callback, pending, 0));
		}
		
		request.provideSurface(surface, output.glExecutor,
			new TextureListener(output, request,
				surfaceTexture, surface));
				
		// Frames from this texture are delivered to the output itself on the GL handler.
		surfaceTexture.setOnFrameAvailableListener(output,
			output.glHandler);
	}
}
