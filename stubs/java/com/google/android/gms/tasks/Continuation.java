// Stand-in for play-services Tasks (not served by any registry here): turns a completed task into a result.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
