/*
 * GL-side output bound to one config. It maps output surfaces to their platform surfaces, counts
 * input attach attempts, and on each frame latches the texture's newest image.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import java.util.HashMap;
import java.util.Map;
import sequential.GlExecutor;

public class SurfaceOutputImpl<C extends SurfaceEncoderConfig> implements SurfaceTexture.OnFrameAvailableListener {
	public final C config;
	public final Handler glHandler;
	public final GlExecutor glExecutor;
	public final Map<OutputSurface, Surface> surfaces = new HashMap<>();
	public int inputCount;

	public SurfaceOutputImpl(C config, Handler glHandler) {
		this.config = config;
		this.glHandler = glHandler;
		// The executor posts onto the GL handler, so work given to glExecutor runs on the GL
		// thread in the order it is posted.
		glExecutor = new GlExecutor(glHandler);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		surfaceTexture.updateTexImage();
	}
}
