/*
 * Process-wide map from name to instance, shared by every class that registers there.
 */
package plugins;

import java.util.HashMap;

public final class PluginCache {
	public static final HashMap<String, Object> INSTANCES = new HashMap<>();
}
