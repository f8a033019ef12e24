// Stand-in for Firebase datatransport (not served by any registry here): thrown when the store's lock cannot be taken.
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
