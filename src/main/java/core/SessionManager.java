/*
 * Owns a surface registry that tasks prune by surface id.
 */
package core;

import registry.SurfaceRegistry;

public class SessionManager {
	public final SurfaceRegistry registry = new SurfaceRegistry();
}
