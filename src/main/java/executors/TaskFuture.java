/*
 * Result future that callable-running tasks complete with a value or an exception.
 */
package executors;

import futures.ResultFuture;

public class TaskFuture extends ResultFuture {
}
