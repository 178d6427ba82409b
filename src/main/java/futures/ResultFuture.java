/*
 * Completable future with setter-style names: setResult completes it, and setException completes
 * it exceptionally.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public class ResultFuture extends CompletableFuture<Object> {
	public void setResult(Object result) {
		complete(result);
	}

	public void setException(Exception exception) {
		completeExceptionally(exception);
	}
}
