/*
 * Builds the list of receipt files for a PROCESSING task when the download type is "batch". If the
 * backup folder for the account and date already holds matching PDFs, their names are returned
 * straight away. Otherwise it asks `PreFetchImpl` for an archive name and downloads that archive
 * by SFTP or through the front proxy, as the bank's FTP configuration says. It then unpacks the
 * archive into the backup folder, keeps the entries whose path contains the task's account, and
 * flattens every extracted file into that folder. Any path that ends with no files throws a
 * `ReceiptException`, so success always carries at least one detail.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.api.PreFetchImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.PDFFilter;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    /**
     * Called at the start of `doBiz`; both service fields are null until it runs.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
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
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        // Same rule as the download handler: only the saved value "batch" selects this class.
        if (!EBGStringUtils.isEmpty(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE)) &&
                Objects.equals(RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE), XmbDcConstants.BATCH_DOWNLOAD)) {
            return true;
        }

        return false;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask task = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        // `BASIC_ISO_DATE` renders the date as yyyyMMdd with no separators, which is the form the
        // backup-path helper is given.
        String transDateStr = task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate transDate = task.getTransDate();
        String accNo = task.getAccNo();
        // Passed to `listFiles`, so only files that this filter accepts for this account and date
        // count as already downloaded.
        PDFFilter pdfFilter = new PDFFilter(accNo, transDate);
        //1.校验之前是否下载过厦门银行的文件
        boolean flag = false;
        String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(XmbDcConstants.VERSION_ID, accNo, transDateStr);
        File bakFile = FileCommonUtils.getFileByPath(bakPath);
        // A second run for the same account and date reuses the local files and skips the remote
        // fetch. Details built here carry only a file name, with no file link.
        if (bakFile.exists()) {
            File[] files = bakFile.listFiles(pdfFilter);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    DownloadListDetail detail = new DownloadListDetail();
                    detail.setFileName(file.getName());
                    result.add(detail);
                }
                flag = true;
            }
        }
        //2.本地没有下载过文件，同步下载
        if (!flag) {
            //2.1 获取要下载的文件 tarFileName
            PreFetchImpl impl = new PreFetchImpl();
            // The account and date come from the request, not from the loaded task, although the
            // backup path above uses the task's values.
            BankReceiptResponseEB tarRes = impl.doBiz(BankReceiptRequest.builder().accNo(bankReceiptHandleRequest.getAccNo())
                    .transDate(bankReceiptHandleRequest.getTransDate()).build());
            String tarFileName = (String) tarRes.getData();
            // 2.2 下载文件
            boolean downloadFlag = false;
            logger.info("准备去SFTP下载文件.." + tarFileName);
            // The configuration is looked up by the task's bank login ID.
            BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, task.getBankLoginId());
            // Only "sftp" and "bank_login" are handled. Any other value leaves `downloadFlag`
            // false, so `result` stays empty and the check below throws.
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                // An empty configured remote path falls back to the root "/".
                downloadFlag = ftpDownload(bakPath, tarFileName, EBGStringUtils.isEmpty(bankFtpProperties.getFtpPath()) ? "/" : bankFtpProperties.getFtpPath());
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                downloadFlag = frontProxyDownload(tarFileName, accNo, transDate);
            }
            //2.3 解压并更新列表
            if (downloadFlag) {
                logger.info("下载文件" + tarFileName + "成功..");
                // Replaces the empty list with the entries found in the archive.
                result = getDetailList(task, tarFileName, bakPath);
            }
        }
        // Also reached when the download returned false or the archive held no entry for this
        // account.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        }

        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 拼装文件列表
     */
    private List<DownloadListDetail> getDetailList(DownloadListTask task, String tarFileName,   String bakFilePath) {
        // Returns only the entries whose path contains the task's account. Entries for other
        // accounts are still unpacked and moved into the backup folder.
        List<DownloadListDetail> detailList = new ArrayList<>(16);
        String transDateStr = task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<String> fileList = new ArrayList<>(16);
        // A read failure is only logged and leaves the list empty, which the next check turns into
        // a `ReceiptException`.
        try {
            fileList = FileCommonUtils.readTarFiles(bakFilePath + File.separator + tarFileName);
        }catch (Throwable e){
            logger.info(e.getMessage());
        }
        if (fileList.size() == 0) {
            throw new ReceiptException(String.format(ResManager.loadKDString("文件%s不包含pdf格式的回单文件。", "BankReceiptFetchListImpl_5", "ebg-receipt-banks-xmb-cmp", new Object[0]), tarFileName));
        } else {
            // If unpacking fails, nothing is moved or deleted and an empty list is returned, which
            // `doBiz` then rejects.
            if (GZFileUtils.unTarFiles(bakFilePath + File.separator + tarFileName, bakFilePath)) {
                logger.info("解压完毕...");
                Set<String> parentFile = new HashSet<>(16);
                for (String receiptName : fileList) {
                    //如果下载成功则添加详情,并复制到备份文件
                    File sourceFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + receiptName);
                    // An entry name such as "../x.pdf" resolves outside the backup folder, so it
                    // is skipped rather than moved.
                    if (!isInsideFolder(sourceFile, bakFilePath)) {
                        logger.info("文件名：{}，不在目录{}内，跳过", receiptName, bakFilePath);
                        continue;
                    }
                    // The name of the immediate parent directory is kept so that directory can be
                    // removed after the loop.
                    String parentFileName = sourceFile.getParentFile().getName();
                    parentFile.add(parentFileName);
                    String newReceiptName = sourceFile.getName();
                    if (receiptName.contains(task.getAccNo())) {
                        //添加本次任务要下载的文件
                        DownloadListDetail detail = new DownloadListDetail();
                        detail.setFileName(newReceiptName);
                        // The archive name is stored as the link. The zip name in the request
                        // context is overwritten on every match, with the same value each time.
                        detail.setFileLink(tarFileName);
                        RequestContextUtils.setZipName(tarFileName);
                        detailList.add(detail);
                    }
                    //添加到本地文件夹
                    String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(XmbDcConstants.VERSION_ID, task.getAccNo(), transDateStr);
                    if (sourceFile.exists()) {
                        if (FileCommonUtils.moveFile(sourceFile, bakPath, newReceiptName)) {
                            // A file that was already at the top level is left alone; only copies
                            // that stay in a subdirectory are deleted.
                            if (!sourceFile.getParent().equals(bakFilePath)) {
                                boolean isDelete = sourceFile.delete();
                                logger.info("文件名：{}，是否删除：{}", receiptName, isDelete);
                            }
                        }

                    }
                }
                //删除空的parentFileName和tar.gz文件
                for (String parentFileName : parentFile) {
                    // `File.delete` removes only empty directories, so a directory that still
                    // holds files remains.
                    FileCommonUtils.getFileByPath(bakFilePath + File.separator + parentFileName).delete();
                }
                // The archive is deleted only after its entries have been processed.
                FileCommonUtils.getFileByPath(bakFilePath + File.separator + tarFileName).delete();
                logger.info("删除文件完毕...");
            }
        }
        return detailList;
    }

    private static boolean isInsideFolder(File file, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the trailing separator keeps "/data/bak2/x" from passing as inside
            // "/data/bak". Canonical paths resolve ".." and links before the comparison.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the entry is skipped.
            return false;
        }
    }

    private boolean frontProxyDownload(String orgFileName, String accNo, LocalDate transDate) {
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.downloadReceiptFile(orgFileName);
    }

    /**
     * Opens a connection, downloads one file from `ftpPath` into `destFolder`, and always closes
     * the connection. Every failure, including a missing connection, is rethrown as a
     * `ReceiptException` carrying an SFTP error message.
     */
    private boolean ftpDownload(String destFolder, String orgFileName, String ftpPath) {
        boolean downloadFlag = false;
        ChannelSftp sftp = null;
        try {
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp();
            }
            if (sftp == null) {
                throw new ReceiptException(ResManager.loadKDString("sftp连接失败。", "BankReceiptFetchListImpl_3", "ebg-receipt-banks-xmb-dc", new Object[0]));
            }
            downloadFlag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, orgFileName, destFolder, sftp);
        } catch (Exception e) {
            String msg = ErrorMsgUtil.getSFTPErrorMSG("", e.getMessage());
            throw new ReceiptException(msg, e);
        } finally {
            // Runs even when `sftp` is still null, for example after the connection attempt fails.
            SFTPUtils.getInstance().close(sftp);
        }
        return downloadFlag;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "XMB_DC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取厦门银行现金管理版回单文件列表。", "BankReceiptFetchListImpl_4", "ebg-receipt-banks-xmb-cmp", new Object[0]);
    }
}
