/*
 * Keeps providers while no result list exists; once a list is set, values are added there instead.
 */
package providers;

import java.util.ArrayList;
import java.util.List;

public class PendingResults {
	public final List<Object> pending = new ArrayList<>();
	public List<Object> results;
}
