/* Stand-in for the receipt framework (host): the backup folder <ebg.bak.root setting>/<version>/<account>/<yyyyMMdd>, created if missing. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String transDate) {
        String root = System.getProperty("ebg.bak.root", System.getProperty("java.io.tmpdir") + File.separator + "ebg-receipt-bak");
        File folder = new File(root, bankVersionId + File.separator + accNo + File.separator + transDate);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
