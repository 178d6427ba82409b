/*
 * Result future used as the completion target for deletion and loading tasks.
 */
package completion;

import futures.ResultFuture;

public class TaskCompletion extends ResultFuture {
}
