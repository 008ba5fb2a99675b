/*
 * Stand-in for the receipt framework (host), the start: runs one receipt task of this plug-in
 * against the bank stand-in. Arguments: <receipt folder> <account> <yyyyMMdd> [one|batch]
 * [sftp|bank_login] [details.json]. Without one|batch, the default of the download_type setting
 * is taken; the archive way defaults to sftp; the JSON file holds the transaction details
 * (drcrFlag, hostSerialNo, amt, trDate) that `one` reads. Backup root: -Debg.bak.root, else
 * target/receipt-bak.
 */
package standin;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbCmpFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptHost {
    public static final long TASK_ID = 1L;
    public static final String LOGIN_ID = "XMB_CMP_LOGIN";
    public static final String CURRENCY = "CNY";

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: <receipt folder> <account> <yyyyMMdd> [one|batch] [sftp|bank_login] [details.json]");
            System.exit(2);
        }
        String type = null;
        String way = "sftp";
        Path detailsFile = null;
        for (int i = 3; i < args.length; i++) {
            if (args[i].equals("one") || args[i].equals("batch")) {
                type = args[i];
            } else if (args[i].endsWith(".json")) {
                detailsFile = Paths.get(args[i]);
            } else {
                way = args[i];
            }
        }
        System.setProperty("ebg.bak.root", System.getProperty("ebg.bak.root", new File("target/receipt-bak").getAbsolutePath()));
        String accNo = args[1];
        LocalDate transDate = LocalDateUtil.parserDate(args[2]);
        int status = 0;
        try (XmbBankStandIn bank = new XmbBankStandIn(Paths.get(args[0]))) {
            connect(bank, way);
            XmbCmpMetaImpl meta = open(type);
            System.out.println("download_type: " + RequestContextUtils.getBankParameterValue(XmbCmpMetaImpl.DOWNLOAD_TYPE) + ", archive way: " + way);
            SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(TASK_ID, accNo, transDate, LOGIN_ID));
            if (detailsFile != null) {
                List<DetailInfoOnReceipt> details = new ArrayList<>();
                JSONArray.parseArray(Files.readString(detailsFile)).forEach(o -> details.add(new DetailInfoOnReceipt(o.toString())));
                FetchDataUtils.saveDetailFromReceipt(meta.getBankVersionID(), LOGIN_ID, accNo, transDate, CURRENCY, details);
            }
            for (TaskStatus taskStatus : TaskStatus.values()) {
                BankReceiptHandleRequest request = request(meta, taskStatus, accNo, transDate);
                IBankReceiptHandle handler = handlerFor(meta, request);
                System.out.println(taskStatus + " -> " + handler.getClass().getSimpleName());
                for (DownloadListDetail detail : run(handler, request)) {
                    XmbCmpFileParser parser = new XmbCmpFileParser();
                    parser.parse(detail.getFileName());
                    System.out.printf("  %s link=%s | account=%s date=%s receiptNo=%s cd=%s amount=%s%n", detail.getFileName(), detail.getFileLink(),
                            parser.getAccNo(), parser.getDate(), parser.getReceiptNo(), parser.getCdFlag(), parser.getAmount());
                }
            }
            String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, args[2]);
            System.out.println("backup folder " + bakPath + ":");
            for (String name : new File(bakPath).list()) {
                System.out.println("  " + name);
            }
        } catch (ReceiptException e) {
            System.err.println(e.getMessage());
            status = 1;
        }
        System.exit(status);
    }

    /** Points the settings at the bank stand-in. */
    public static void connect(XmbBankStandIn bank, String way) {
        System.setProperty("ebg.bank.url", bank.url());
        System.setProperty("receipt_achieve_way", way);
        System.setProperty("sftp_host", bank.host());
        System.setProperty("sftp_port", String.valueOf(bank.sftpPort()));
        System.setProperty("sftp_user", XmbBankStandIn.SFTP_USER);
        System.setProperty("sftp_password", bank.sftpPassword);
    }

    /** Loads the metadata and opens the login with the given download type, or the setting's default. */
    public static XmbCmpMetaImpl open(String type) {
        XmbCmpMetaImpl meta = new XmbCmpMetaImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        BankLoginConfig config = meta.getBankLoginReceiptBaseConfig().get(0);
        RequestContextUtils.setBankParameters(Map.of(config.getKey(), type == null ? config.getDefaultValue() : type));
        RequestContextUtils.setBankVersionId(meta.getBankVersionID());
        RequestContextUtils.setBankLoginId(LOGIN_ID);
        return meta;
    }

    public static BankReceiptHandleRequest request(XmbCmpMetaImpl meta, TaskStatus status, String accNo, LocalDate transDate) {
        return new BankReceiptHandleRequest(TASK_ID, status.getId(), accNo, transDate, meta.getBankVersionID(), LOGIN_ID, CURRENCY);
    }

    /** The first handler of getBizImplClasses() whose match takes the request. */
    public static IBankReceiptHandle handlerFor(XmbCmpMetaImpl meta, BankReceiptHandleRequest request) throws ReflectiveOperationException {
        for (Class<? extends IBankService> clazz : meta.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(clazz)) {
                IBankReceiptHandle handler = (IBankReceiptHandle) clazz.getDeclaredConstructor().newInstance();
                if (handler.match(request)) {
                    return handler;
                }
            }
        }
        throw new ReceiptException("no handler matches task status " + request.getTaskStatus());
    }

    /** Runs the handler and saves what a PROCESSING step returns as the task's details. */
    public static List<DownloadListDetail> run(IBankReceiptHandle handler, BankReceiptHandleRequest request) {
        List<DownloadListDetail> details = handler.doBiz(request).getData();
        if (request.getTaskStatus() == TaskStatus.PROCESSING.getId()) {
            SpringContextUtil.getBean(DownloadListDetailService.class).save(request.getTaskId(), details);
        }
        return details;
    }
}
