package app.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import camera.CameraPresenter;
import camera.ManagedExecutor;
import camera.SurfaceRequest;
import executors.TaskFuture;
import futures.ResultNotifier;
import graph.GraphComponent;
import graph.GraphSession;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pipeline.PipelineInstance;
import presence.PresenceSource;
import processing.SurfaceEncoderConfig;
import processing.SurfaceOutputImpl;
import wrappers.FutureHolder;

// Runs a few kinds as the app would and prints what each gives: mvn -B test -Dtest=BackgroundTaskExample
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskExample {
	@Test
	public void runKinds() throws Exception {
		TaskFuture future = new TaskFuture();
		new BackgroundTask((java.util.concurrent.Callable<Object>) () -> 6 * 7, 10, new FutureHolder(future)).run();
		System.out.println("kind 10, callable into a future: " + future.get());

		HandlerThread gl = new HandlerThread("gl");
		gl.start();
		SurfaceEncoderConfig config = new SurfaceEncoderConfig();
		config.initialized = true;
		config.glThread = gl;
		SurfaceOutputImpl output = new SurfaceOutputImpl(config, new Handler(gl.getLooper()));
		SurfaceRequest request = new SurfaceRequest(new Size(1280, 720), true);
		FutureTask<Void> attach = new FutureTask<>(new BackgroundTask(output, 20, request), null);
		output.glExecutor.execute(attach);
		attach.get();
		System.out.println("kind 20, 1280x720 request attached: surface " + request.surface + ", listener "
			+ request.surfaceListener + ", input count " + output.inputCount);

		GraphSession session = new GraphSession();
		PresenceSource source = new PresenceSource(() -> new PipelineInstance(new GraphComponent(() -> session)));
		source.lazyPipeline.getValue();
		ManagedExecutor executor = new ManagedExecutor(Executors.newSingleThreadExecutor());
		ResultNotifier stopped = new ResultNotifier();
		new BackgroundTask(new CameraPresenter(source, gl, executor), 2, stopped).run();
		gl.join();
		System.out.println("kind 2, presenter stopped: notified " + stopped.isDone() + ", graph session released "
			+ session.released + ", executor shut down " + executor.delegate.isShutdown() + ", GL thread alive " + gl.isAlive());
	}
}
