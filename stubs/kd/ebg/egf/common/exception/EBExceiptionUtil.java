/*
 * Stands in for the host framework's exception factory. A service exception passed in again is
 * kept as it is, so its message reaches the caller.
 */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException serviceException(Throwable cause) {
        if (cause instanceof EBServiceException) {
            return (EBServiceException) cause;
        }
        return new EBServiceException(cause.getMessage(), cause);
    }
}
