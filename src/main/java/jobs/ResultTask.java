/*
 * Future task over a callable; running it stores the result or the thrown exception.
 */
package jobs;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ResultTask extends FutureTask<Object> {
	public ResultTask(Callable<Object> callable) {
		super(callable);
	}
}
