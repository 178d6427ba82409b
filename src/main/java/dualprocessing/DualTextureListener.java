/*
 * Texture listener for a dual output. It passes null as the request and otherwise stores the
 * output, texture and surface like its parent.
 */
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import processing.TextureListener;

public class DualTextureListener extends TextureListener {
	public DualTextureListener(DualSurfaceOutput output, SurfaceTexture surfaceTexture, Surface surface) {
		super(output, null, surfaceTexture, surface);
	}
}
