/*
 * Holds the version ID, the field separator used by the parser, and the two download-type values
 * with their display labels shared by the metadata and handlers.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface XmbDcConstants {
    static final String VERSION_ID = "XMB_CMP";

    String RECEIPTSEPERATOR = "_";
    /**
     * This string is what the older handlers' `match` methods compare against, and it is the
     * default in the metadata setting.
     */
    String BATCH_DOWNLOAD = "batch";
    String ONE_DOWNLOAD = "one";
    public static MultiLangEnumBridge BATCH_DOWNLOAD_NAME = new MultiLangEnumBridge("按日期账号", "XmbDcConstants_0", "ebg-receipt-banks-xmb-cmp");
    public static MultiLangEnumBridge ONE_DOWNLOAD_NAME = new MultiLangEnumBridge("按文件名", "XmbDcConstants_1", "ebg-receipt-banks-xmb-cmp");
}
