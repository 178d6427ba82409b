/*
 * Presence state: an active flag readable across threads, plus a current value, a count and an
 * entry list next to a lock.
 */
package presence;

import java.util.ArrayList;
import java.util.List;

public class PresenceTracker {
	public volatile boolean active = true;
	public final Object lock = new Object();
	public Object current;
	public int count;
	public final List<Object> entries = new ArrayList<>();
}
