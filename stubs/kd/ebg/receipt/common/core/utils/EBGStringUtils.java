/* Stand-in for the receipt framework (host): string checks. */
package kd.ebg.receipt.common.core.utils;

import kd.ebg.egf.common.utils.string.StringUtils;

public class EBGStringUtils {
    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
