/*
 * Stands in for the host framework's resource manager: it returns the given text, with no
 * translation table behind it.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
