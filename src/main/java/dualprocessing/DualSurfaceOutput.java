package dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import java.util.HashMap;
import java.util.Map;
import processing.OutputSurface;
import sequential.GlExecutor;

public class DualSurfaceOutput implements SurfaceTexture.OnFrameAvailableListener {
	public final DualRenderConfig config;
	public final Handler glHandler;
	public final GlExecutor glExecutor;
	public final Map<OutputSurface, Surface> surfaces = new HashMap<>();
	public int inputCount;
	public SurfaceTexture primaryTexture;
	public SurfaceTexture secondaryTexture;

	public DualSurfaceOutput(DualRenderConfig config, Handler glHandler) {
		this.config = config;
		this.glHandler = glHandler;
		glExecutor = new GlExecutor(glHandler);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		primaryTexture.updateTexImage();
		secondaryTexture.updateTexImage();
	}
}
