/*
 * Drives three task kinds end to end: a callable into a future, an input-surface attach on a GL
 * thread, and a presenter stop. The stop comes last because it quits the same GL thread the attach
 * needs.
 */
package app.tasks;

import android.os.*;
import android.util.Size;
import camera.*;
import executors.TaskFuture;
import futures.ResultNotifier;
import graph.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pipeline.PipelineInstance;
import presence.PresenceSource;
import processing.*;
import wrappers.FutureHolder;

// Runs a few kinds as the app would and prints what each gives.
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskExample {
	@Test
	public void runKinds() throws Exception {
		TaskFuture future = new TaskFuture();
		// The callable's 6 * 7 lands in the held future, so get prints 42.
		new BackgroundTask((Callable<Object>) () -> 6 * 7, 10, new FutureHolder(future)).run();
		System.out.println("kind 10, callable into a future: " + future.get());

		HandlerThread gl = new HandlerThread("gl");
		gl.start();
		SurfaceEncoderConfig config = new SurfaceEncoderConfig();
		config.initialized = true;
		config.glThread = gl;
		SurfaceOutputImpl<SurfaceEncoderConfig> output = new SurfaceOutputImpl<>(config, new Handler(gl.getLooper()));
		SurfaceRequest request = new SurfaceRequest(new Size(1280, 720), true);
		// The config names gl as its thread, so the attach must run there. Wrapping it in a
		// FutureTask lets this thread wait for it and see any exception.
		FutureTask<Void> attach = new FutureTask<>(new BackgroundTask(output, 20, request), null);
		output.glExecutor.execute(attach);
		attach.get();
		System.out.println("kind 20, 1280x720 request: " + request.surface + ", input count " + output.inputCount);

		GraphSession session = new GraphSession();
		PresenceSource source = new PresenceSource(() -> new PipelineInstance(new GraphComponent(() -> session)));
		// Forces the lazy pipeline so the stop has a built pipeline and session to release.
		source.lazyPipeline.getValue();
		ManagedExecutor executor = new ManagedExecutor(Executors.newSingleThreadExecutor());
		ResultNotifier stopped = new ResultNotifier();
		new BackgroundTask(new CameraPresenter(source, gl, executor), 2, stopped).run();
		// Waits for the GL thread to end; the stop quits its looper, so join returns.
		gl.join();
		System.out.println("kind 2, presenter stopped: notified " + stopped.isDone() + ", session released " + session.released
			+ ", executor shut down " + executor.delegate.isShutdown() + ", thread quit " + !gl.isAlive());
	}
}
