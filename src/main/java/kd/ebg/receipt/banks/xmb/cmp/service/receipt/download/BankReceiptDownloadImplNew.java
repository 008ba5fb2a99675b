/*
 * Task handler for the download stage of receipt tasks. match decides whether the task applies,
 * and doBiz hands the whole request to ReceiptDownloadUtils.doBiz and returns its response
 * unchanged.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.download;

import java.util.Objects;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbDcConstants;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.ReceiptDownloadUtils;

public class BankReceiptDownloadImplNew extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    @Override
    public boolean match(BankReceiptHandleRequest request) {

        Integer status = request.getTaskStatus();
        if (status == null)
            return false;
        // The handler declines only when download_type is "one" and the status is not DOWNLOADING.
        // With any other download_type it accepts every non-null status; for example, PROCESSING
        // with "one" gives false, while PROCESSING with another value gives true.
        if (status != TaskStatus.DOWNLOADING.getId() && Objects.equals(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE), XmbDcConstants.ONE_DOWNLOAD))
            return false;

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        return ReceiptDownloadUtils.doBiz(request);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

}
