/* Stand-in for the receipt framework (host): the host's own receipt file query service. */
package kd.ebg.receipt.business.receipt.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
    public String getDeveloper() {
        return "host";
    }

    public String getBizCode() {
        return "FileReceipt";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("回单文件查询。", "FileReceiptImpl_0", "ebg-receipt-business", new Object[0]);
    }
}
