/*
 * Tests the tasks that attach surfaces to single and dual outputs and prune a surface registry.
 * Both configs name one started GL thread, and both outputs post to it. onGl runs a task there,
 * waits for it, and rethrows the task's own exception, so checks that demand the GL thread pass.
 */
package app.tasks;

import static app.tasks.BackgroundTaskTest.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.*;
import android.util.Size;
import android.view.Surface;
import camera.*;
import core.SessionManager;
import dualprocessing.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import processing.*;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTasksTest {
	HandlerThread gl = new HandlerThread("gl");
	SurfaceEncoderConfig config = new SurfaceEncoderConfig();
	DualRenderConfig dualConfig = new DualRenderConfig();
	SurfaceOutputImpl<SurfaceEncoderConfig> output;
	DualSurfaceOutput dual;

	@Before
	public void startGl() {
		gl.start();
		for (SurfaceEncoderConfig each : List.of(config, dualConfig)) {
			each.initialized = true;
			each.glThread = gl;
		}
		output = new SurfaceOutputImpl<>(config, new Handler(gl.getLooper()));
		// The dual output shares the single output's handler, so both post onto the same GL
		// thread.
		dual = new DualSurfaceOutput(dualConfig, output.glHandler);
	}

	void onGl(Object target, int kind, Object argument) throws Throwable {
		FutureTask<Object> task = new FutureTask<>(new BackgroundTask(target, kind, argument), null);
		output.glExecutor.execute(task);
		try {
			task.get();
		} catch (ExecutionException e) {
			// Unwraps the ExecutionException so assertThrows sees the task's real exception type.
			throw e.getCause();
		}
	}

	@Test
	public void dropsEverySurfaceSharingAnId() {
		SessionManager manager = new SessionManager();
		SurfaceKey other = new SurfaceKey("b");
		// Keys compare by identity, so both "a" keys are separate entries. A new "a" key still
		// removes both, leaving only "b".
		for (SurfaceKey key : List.of(new SurfaceKey("a"), new SurfaceKey("a"), other)) {
			manager.registry.surfaces.put(key, key.id);
		}
		run(manager, 11, Set.of(new SurfaceKey("a")));
		assertEquals(Set.of(other), manager.registry.surfaces.keySet());
		// Run on the GL thread, the same kind throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> onGl(manager, 11, Set.of(other)));
	}

	@Test
	public void attachesOutputSurfacesThatTheCallbackDrops() throws Throwable {
		OutputSurface surface = new OutputSurface(new Surface(new SurfaceTexture(1)));
		// Kinds 23 and 19 record the surface in the dual and single outputs' maps and config
		// lists.
		onGl(dual, 23, surface);
		assertSame(surface.surface, dual.surfaces.get(surface));
		assertEquals(List.of(surface.surface), dualConfig.outputSurfaces);
		onGl(output, 19, surface);
		assertSame(surface.surface, output.surfaces.get(surface));
		assertEquals(List.of(surface.surface), config.outputSurfaces);
		// Runs the listener that the attach stored; it must clear the single output's map and its
		// config list.
		run(surface, 21, surface.listener);
		assertTrue(output.surfaces.isEmpty() && config.outputSurfaces.isEmpty());
	}

	@Test
	public void attachesInputRequestAndDeliversPendingCallback() throws Throwable {
		SurfaceRequest request = new SurfaceRequest(new Size(1280, 720), true);
		List<SurfaceRequest> delivered = new ArrayList<>();
		request.pendingCallback = delivered::add;
		onGl(output, 20, request);
		// Idling the GL looper runs work posted during the attach, which is when the pending
		// callback gets delivered.
		shadowOf(gl.getLooper()).idle();
		assertEquals(List.of(request), delivered);
		assertEquals(1, output.inputCount);
		// The surface listener is a texture listener that wraps the same surface the request
		// received.
		assertSame(request.surface, ((TextureListener) request.surfaceListener).surface);
	}

	@Test
	public void keepsPrimaryAndSecondaryTexturesApart() throws Throwable {
		SurfaceRequest primary = new SurfaceRequest(new Size(1920, 1080), true), secondary = new SurfaceRequest(new Size(640, 480), false);
		// The primary request gets the primary texture and the secondary request the secondary
		// one, and the two textures are distinct.
		onGl(dual, 22, primary);
		onGl(dual, 22, secondary);
		assertSame(dual.primaryTexture, ((DualTextureListener) primary.surfaceListener).surfaceTexture);
		assertSame(dual.secondaryTexture, ((DualTextureListener) secondary.surfaceListener).surfaceTexture);
		assertNotSame(dual.primaryTexture, dual.secondaryTexture);
	}

	@Test
	public void inputChecksThrowAfterCounting() {
		SurfaceRequest request = new SurfaceRequest(new Size(640, 480), true);
		// Off the GL thread both attaches throw, but each attempt is still counted.
		assertThrows(IllegalStateException.class, () -> run(output, 20, request));
		assertThrows(IllegalStateException.class, () -> run(dual, 22, request));
		// With the configs uninitialized, attaching on the GL thread throws as well and counts
		// again, reaching 2 for each output.
		config.initialized = dualConfig.initialized = false;
		assertThrows(IllegalStateException.class, () -> onGl(output, 20, request));
		assertThrows(IllegalStateException.class, () -> onGl(dual, 22, request));
		assertEquals(List.of(2, 2), List.of(output.inputCount, dual.inputCount));
	}
}
