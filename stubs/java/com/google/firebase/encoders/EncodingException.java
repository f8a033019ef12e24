// Stand-in for Firebase encoders (not served by any registry here): thrown when a value cannot be encoded.
package com.google.firebase.encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
