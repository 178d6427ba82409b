/*
 * Output with two input textures, primary and secondary.
 */
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import processing.SurfaceOutputImpl;

public class DualSurfaceOutput extends SurfaceOutputImpl<DualRenderConfig> {
	public SurfaceTexture primaryTexture;
	public SurfaceTexture secondaryTexture;

	public DualSurfaceOutput(DualRenderConfig config, Handler glHandler) {
		super(config, glHandler);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// Every frame callback updates both textures, whichever one fired, so both must be set
		// before frames arrive.
		primaryTexture.updateTexImage();
		secondaryTexture.updateTexImage();
	}
}
