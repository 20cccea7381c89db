/*
 * Stands in for the host framework's request context: the current thread's bank parameters.
 */
package kd.ebg.egf.common.context;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class EBContext {
    private static final ThreadLocal<EBContext> CURRENT = new ThreadLocal<>();
    @Getter
    @Setter
    private Map<String, String> bankParameters;

    public static EBContext getContext() {
        return CURRENT.get();
    }

    public static void setContext(EBContext context) {
        CURRENT.set(context);
    }
}
