/*
 * Result future whose resolve completes it with a value.
 */
package futures;

public class ResultNotifier extends ResultFuture {
	public void resolve(Object result) {
		complete(result);
	}
}
