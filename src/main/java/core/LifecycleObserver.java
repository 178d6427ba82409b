/*
 * Observer attached to a host; requireHost throws IllegalStateException while no host is set.
 */
package core;

import camera.ComponentHolder;

public class LifecycleObserver {
	public ComponentHolder host;

	public ComponentHolder requireHost() {
		if (host == null) {
			throw new IllegalStateException("Not attached");
		}
		return host;
	}
}
