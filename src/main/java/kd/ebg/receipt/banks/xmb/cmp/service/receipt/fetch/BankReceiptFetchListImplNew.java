/*
 * Builds the list of receipt files for one account and date by pairing each stored transaction
 * detail with a generated file name. doBiz loads this task's already uploaded entries keyed by
 * file name, then reads the transaction details for the account, date and currency. For each
 * detail it derives a name with packFileName and either reuses the uploaded entry or asks
 * PreFetchImplNew for a link. A countMap shared across the loop numbers repeated names.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbDcConstants;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.api.PreFetchImplNew;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchListImplNew extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImplNew.class);

    /**
     * This field is only set by init, and doBiz calls init first, so it is null until the first
     * doBiz.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        Integer status = request.getTaskStatus();
        if (status == null)
            return false;
        // Same rule as the download handler, but with PROCESSING as the exempt status.
        if (status != TaskStatus.PROCESSING.getId() && Objects.equals(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE), XmbDcConstants.ONE_DOWNLOAD))
            return false;

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Only entries flagged UPLOAD_SUCCESS are kept; if two share a file name, the later one
        // wins.
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
        }
        List<DownloadListDetail> result = new ArrayList<>(16);

        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // The currency comes from the header account and narrows the detail query together with
        // the account and date.
        String bankCurrency = request.getHeader().getAcnt().getCurrency();
        PreFetchImplNew preFetchImplNew = new PreFetchImplNew();
        // One request object is reused for every detail; only its request string changes per
        // iteration.
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(request.getAccNo()).transDate(request.getTransDate()).build();
        List<DetailInfoOnReceipt> detailInfoList = FetchDataUtils.queryDetailFromReceipt(
                request.getBankVersionId(),
                request.getBankLoginId(),
                accNo,
                transDate,
                bankCurrency
        );
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(detailInfoList.size());
        for (DetailInfoOnReceipt detailInfoOnReceipt : detailInfoList) {
            String jsonStr = detailInfoOnReceipt.getJsonMap();
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            // "C" maps to "1", and anything else, including a missing flag, maps to "0"; this
            // becomes the flag segment of the file name.
            String cdFlag = jsonObject.getString("drcrFlag");
            if (Objects.equals(cdFlag, "C")) {
                cdFlag = "1";
            } else {
                cdFlag = "0";
            }
            String hostSerialNo = jsonObject.getString("hostSerialNo");
            String amt = jsonObject.getString("amt");
            String trDate = jsonObject.getString("trDate");
            // The name uses trDate from the detail JSON, not the task's transDate.
            String fileName = packFileName(accNo, trDate, cdFlag, amt, hostSerialNo, countMap);
            // Names already uploaded skip the bank call entirely.
            if (!existMap.containsKey(fileName)) {
                // For example, "A_000156_D_S_1_5.00.pdf" is sent as "A_000156_D_S_1_5.00".
                bankReceiptRequest.setRequestStr(fileName.replace(".pdf", ""));
                BankReceiptResponseEB receiptResponseEB = preFetchImplNew.doBiz(bankReceiptRequest);
                // Success is detected by comparing codes with a fresh success response; details
                // whose lookup fails are left out of the result.
                if (receiptResponseEB.getCode() == BankReceiptResponseEB.success().getCode()) {
                    String fileLink = (String) receiptResponseEB.getData();
                    DownloadListDetail downloadListDetail = new DownloadListDetail();
                    downloadListDetail.setReceiptJson(jsonStr);
                    downloadListDetail.setFileName(fileName);
                    downloadListDetail.setFileLink(fileLink);
                    result.add(downloadListDetail);
                }
            } else {
                // A reused entry keeps its stored link, while its receipt JSON and name are
                // refreshed.
                DownloadListDetail downloadListDetail = existMap.get(fileName);
                downloadListDetail.setReceiptJson(jsonStr);
                downloadListDetail.setFileName(fileName);
                result.add(downloadListDetail);
            }
        }

        // The response is always a success, even when the result list is empty.
        return BankReceiptHandleResponseEB.success(result);
    }


    /**
     * Builds the name accNo_000156_trDate_serial_flag_amount, adds a four-digit suffix for
     * repeats, then appends ".pdf". For example, key "A_000156_D_S_1_5.00" seen first gives
     * "A_000156_D_S_1_5.00.pdf", the second time "A_000156_D_S_1_5.00_0001.pdf", and the third
     * time "..._0002.pdf".
     */
    public String packFileName( String accNo, String transDateStr, String loanType, String transactionAmount, String bankSerialNumber,
                                Map<String, Integer> countMap) {

        StringBuilder fileName = new StringBuilder();
        fileName.append(accNo).append("_");
        fileName.append("000156").append("_");
        fileName.append(transDateStr).append("_").append(bankSerialNumber)
                .append("_").append(loanType).append("_").append(transactionAmount);
        // The count is keyed on the name before any suffix or extension, so it depends on countMap
        // persisting across calls within one doBiz.
        if (countMap.containsKey(fileName.toString())) {
            int recount = countMap.get(fileName.toString());
            countMap.put(fileName.toString(), recount + 1);
            fileName.append("_").append(String.format("%04d", (recount + 1)));
        } else {
            // The first occurrence stores 0 and gets no suffix, so numbering of repeats starts at
            // 0001.
            countMap.put(fileName.toString(), 0);
        }
        fileName.append(".pdf");

        return fileName.toString();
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

    @Override
    public boolean isBreak() {
        return true;
    }

}
