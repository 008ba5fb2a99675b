/* Stand-in for the receipt framework (host): resource texts are returned as written. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
