package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class DualTextureListener {
	public final DualSurfaceOutput output;
	public final SurfaceTexture surfaceTexture;
	public final Surface surface;

	public DualTextureListener(DualSurfaceOutput output, SurfaceTexture surfaceTexture, Surface surface) {
		this.output = output;
		this.surfaceTexture = surfaceTexture;
		this.surface = surface;
	}
}
