/* Stand-in for the receipt framework (host): error texts. */
package kd.ebg.receipt.common.core.utils;

import kd.bos.dataentity.resource.ResManager;

public class ErrorMsgUtil {
    public static String getSFTPErrorMSG(String fileName, String error) {
        return String.format(ResManager.loadKDString("SFTP下载文件%1$s失败：%2$s", "ErrorMsgUtil_0", "ebg-receipt-common", new Object[0]), fileName, error);
    }
}
