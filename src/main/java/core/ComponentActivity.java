/*
 * Component host that owns one callback registry, created with the object and returned by every
 * getRegistry call.
 */
package core;

import camera.ComponentHolder;
import registry.CallbackRegistry;

public class ComponentActivity implements ComponentHolder {
	private final CallbackRegistry registry = new CallbackRegistry();

	@Override
	public CallbackRegistry getRegistry() {
		return registry;
	}
}
