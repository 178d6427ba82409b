/*
 * Encoder state shared with outputs: the init flag, the GL thread, a texture id, and the list of
 * surfaces that frames go to.
 */
package processing;

import android.view.Surface;
import java.util.ArrayList;
import java.util.List;

public class SurfaceEncoderConfig {
	public boolean initialized;
	public Thread glThread;
	public int textureId;
	public final List<Surface> outputSurfaces = new ArrayList<>();

	public void registerSurface(Surface surface) {
		outputSurfaces.add(surface);
	}
}
