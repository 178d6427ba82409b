/*
 * Keeps named app objects in the shared plugin cache. Constructing one registers it under its
 * name, replacing any earlier entry for that name. getInstance looks the name up and throws
 * IllegalStateException when nothing is stored. delete removes the entry.
 */
package apps;

import plugins.PluginCache;

public class NamedApp {
	public final String name;

	public NamedApp(String name) {
		this.name = name;
		PluginCache.INSTANCES.put(name, this);
	}

	public static NamedApp getInstance(String name) {
		NamedApp app = (NamedApp) PluginCache.INSTANCES.get(name);
		if (app == null) {
			throw new IllegalStateException("No app named " + name);
		}
		return app;
	}

	public void delete() {
		PluginCache.INSTANCES.remove(name);
	}
}
