/*
 * Remembers the last value provider handed to it, replacing any earlier one.
 */
package handlers;

import inject.ValueProvider;

public class PendingHandler {
	public ValueProvider provider;

	public void handle(ValueProvider provider) {
		this.provider = provider;
	}
}
