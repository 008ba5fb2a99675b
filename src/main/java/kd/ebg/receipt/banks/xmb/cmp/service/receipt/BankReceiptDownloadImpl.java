/*
 * Handles the download step for tasks in the DOWNLOADING state when the download type is "batch".
 * It transfers nothing itself: it returns the detail rows already stored for the task. Those rows
 * were saved after the fetch step placed the receipt files in the local backup folder. `match`
 * must accept the request before `doBiz` runs, and `doBiz` calls `init` first to obtain its
 * services.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * Looks the services up from the Spring context on each call. `doBiz` depends on this running
     * first, because the fields start out null.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        // Only DOWNLOADING tasks are taken here; PROCESSING tasks belong to the fetch handler.
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        // An empty value or "one" returns false, leaving the request to whichever handler matches
        // that choice. Only the exact string "batch" is accepted.
        if (!EBGStringUtils.isEmpty(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE)) &&
                Objects.equals(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE), XmbDcConstants.BATCH_DOWNLOAD)) {
            return true;
        }

        return false;
    }


    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        // Looks up the details whose reference ID is this task's ID. An empty list is still
        // returned as success.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        return BankReceiptHandleResponseEB.success(downloadListDetails);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "XMB_DC_BankReceiptDownload";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("厦门银行直联版回单文件下载。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]);
    }

}
