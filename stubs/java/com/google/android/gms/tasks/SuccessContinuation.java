// Stand-in for play-services Tasks (not served by any registry here): turns a task's result into a next task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
