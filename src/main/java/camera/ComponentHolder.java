/*
 * Anything that exposes a callback registry; observers reach their host through it.
 */
package camera;

import registry.CallbackRegistry;

public interface ComponentHolder {
	CallbackRegistry getRegistry();
}
