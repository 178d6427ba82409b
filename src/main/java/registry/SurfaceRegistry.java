/*
 * Maps surface keys to surfaces, with a separate lock object for guarding access.
 */
package registry;

import camera.SurfaceKey;
import java.util.HashMap;
import java.util.Map;

public class SurfaceRegistry {
	public final Object lock = new Object();
	public final Map<SurfaceKey, Object> surfaces = new HashMap<>();
}
