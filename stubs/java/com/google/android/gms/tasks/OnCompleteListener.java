// Stand-in for play-services Tasks (not served by any registry here): told when a task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
