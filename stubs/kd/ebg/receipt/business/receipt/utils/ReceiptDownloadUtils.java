/* Stand-in for the receipt framework (host): brings the file of each stored detail of the task from the front proxy; returns those it brought. */
package kd.ebg.receipt.business.receipt.utils;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptDownloadUtils {
    public static BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        BankReceiptApiUtil apiUtil = new BankReceiptApiUtil(request.getAccNo(), request.getTransDate());
        List<DownloadListDetail> downloaded = new ArrayList<>();
        for (DownloadListDetail detail : SpringContextUtil.getBean(DownloadListDetailService.class).selectByRefId(request.getTaskId())) {
            if (apiUtil.downloadReceiptFile(detail.getFileLink())) {
                downloaded.add(detail);
            }
        }
        return BankReceiptHandleResponseEB.success(downloaded);
    }
}
