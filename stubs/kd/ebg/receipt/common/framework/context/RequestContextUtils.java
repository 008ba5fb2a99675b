/* Stand-in for the receipt framework (host): the same request state as the egf one, with the archive name of the task. */
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils extends kd.ebg.egf.common.context.RequestContextUtils {
    private static String zipName;

    public static void setZipName(String name) {
        zipName = name;
    }
}
