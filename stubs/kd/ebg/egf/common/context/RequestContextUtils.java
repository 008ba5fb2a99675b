/* Stand-in for the receipt framework (host): the bank parameters, version ID and login ID of the task that runs, set by the host. */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static Map<String, String> bankParameters = new HashMap<>();
    private static String bankVersionId;
    private static String bankLoginId;

    public static String getBankParameterValue(String key) {
        return bankParameters.get(key);
    }

    public static void setBankParameters(Map<String, String> parameters) {
        bankParameters = new HashMap<>(parameters);
    }

    public static String getBankVersionId() {
        return bankVersionId;
    }

    public static void setBankVersionId(String versionId) {
        bankVersionId = versionId;
    }

    public static String getBankLoginId() {
        return bankLoginId;
    }

    public static void setBankLoginId(String loginId) {
        bankLoginId = loginId;
    }
}
