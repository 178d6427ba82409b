/*
 * Ties a surface request to the output, texture and surface created for it. Attach tasks store it
 * as the request's surface listener, so its surface matches the one the request received.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import camera.SurfaceRequest;

public class TextureListener {
	public final SurfaceOutputImpl<?> output;
	public final SurfaceRequest request;
	public final SurfaceTexture surfaceTexture;
	public final Surface surface;

	public TextureListener(SurfaceOutputImpl<?> output, SurfaceRequest request, SurfaceTexture surfaceTexture, Surface surface) {
		this.output = output;
		this.request = request;
		this.surfaceTexture = surfaceTexture;
		this.surface = surface;
	}
}
