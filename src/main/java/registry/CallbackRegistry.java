/*
 * Set of registered callbacks. register and unregister both lock on this instance, and a duplicate
 * registration collapses into one entry.
 */
package registry;

import java.util.HashSet;
import java.util.Set;

public class CallbackRegistry {
	public final Set<Object> callbacks = new HashSet<>();

	public synchronized void register(Object callback) {
		callbacks.add(callback);
	}

	public synchronized void unregister(Object callback) {
		callbacks.remove(callback);
	}
}
