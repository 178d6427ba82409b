/*
 * Holds a delegate provider, which is the shared empty one until set, plus a handler waiting for
 * it.
 */
package providers;

import handlers.PendingHandler;
import inject.ValueProvider;

public class ProviderHolder {
	public static final ValueProvider EMPTY = () -> null;
	public ValueProvider delegate = EMPTY;
	public PendingHandler handler = new PendingHandler();
}
