package core;

import camera.ComponentHolder;

public class LifecycleObserver {
	public ComponentHolder host;

	public ComponentHolder requireHost() {
		if (host == null) {
			throw new IllegalStateException("Observer is not attached to a host");
		}
		return host;
	}
}
