/*
 * Stands in for the bank SDK's exception.
 */
package com.nbcb.sdk.aes.exception;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
