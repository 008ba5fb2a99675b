/*
 * One test a job of this plug-in, run as the host stand-in joins the classes, against the bank
 * stand-in on loopback; then the error paths that the jobs rest on.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbCmpFileParser;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.api.PreFetchImplNew;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.download.BankReceiptDownloadImplNew;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.fetch.BankReceiptFetchListImplNew;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ReceiptHost;
import standin.XmbBankStandIn;

/**
 * Every test shares one bank, started once over the static store folder. Each test gets its own
 * bak folder, and the detail list of ReceiptHost.TASK_ID is emptied before each test, so details
 * from one test are not read by the next.
 */
class XmbCmpReceiptTest {
    private static final String ACC = "6222001";
    private static final LocalDate DATE = LocalDate.of(2024, 1, 5);
    /**
     * Names follow account_000156_date_receiptNo_flag_amount; parserReadsFileName shows that flag
     * 1 reads as C and flag 0 as D.
     */
    private static final String S001 = ACC + "_000156_20240105_S001_1_100.00.pdf";
    private static final String S002 = ACC + "_000156_20240105_S002_0_12.5.pdf";
    /**
     * This is a second receipt with the number S002, told apart by the _0001 suffix; it matches
     * the second D,S002,12.5 transaction in storeTransactions.
     */
    private static final String S002_REPEAT = ACC + "_000156_20240105_S002_0_12.5_0001.pdf";
    /**
     * Kept in sorted order because names() sorts before comparing. S002 comes before S002_REPEAT
     * since '.' sorts before '_' right after 12.5.
     */
    private static final List<String> ALL = List.of(S001, S002, S002_REPEAT);
    /**
     * Static, so one folder serves all tests of the class and the files written in startBank last
     * until stopBank.
     */
    @TempDir
    static Path store;
    private static XmbBankStandIn bank;
    @TempDir
    Path bak;

    @BeforeAll
    static void startBank() throws Exception {
        // Three of the five files belong to ACC on 20240105. The file of account 6222002 and the
        // file of 20240106 are never expected back, so each result equal to ALL also shows that
        // those two were filtered out by account and date.
        for (String name : List.of(S001, S002, S002_REPEAT, "6222002_000156_20240105_S003_1_8.00.pdf", ACC + "_000156_20240106_S004_1_1.00.pdf")) {
            Files.writeString(store.resolve(name), "%PDF-1.4 " + name);
        }
        bank = new XmbBankStandIn(store);
    }

    @AfterAll
    static void stopBank() throws Exception {
        bank.close();
    }

    @BeforeEach
    void connect() {
        // backupFiles reads under bak, so the backup root is pointed at this test's folder before
        // any run writes to it.
        System.setProperty("ebg.bak.root", bak.toString());
        ReceiptHost.connect(bank, "sftp");
        // Saving an empty list for the task clears the details that an earlier test stored.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(ReceiptHost.TASK_ID, List.of());
    }

    @Test
    void metadataAndDownloadTypeSetting() {
        XmbCmpMetaImpl meta = ReceiptHost.open(null);
        assertEquals(List.of("厦门银行现金管理平台", "XMB_CMP", "XMB", "HTTP", 3, "UTF-8"), List.of(meta.getBankName(), meta.getBankVersionID(),
                meta.getBankShortName(), meta.getExchangeProtocol(), meta.getTimeOut(), meta.getCharSet()));
        assertTrue(meta.getKeyNames().isEmpty());
        BankLoginConfig config = meta.getBankLoginReceiptBaseConfig().get(0);
        // The one setting download_type offers one and batch and falls back to batch.
        assertEquals(List.of("download_type", List.of("one", "batch"), "batch"), List.of(config.getKey(), config.getValues(), config.getDefaultValue()));
        assertInstanceOf(BankBusinessConfig.class, meta.getPropertyConfig());
    }

    @Test
    void routingFollowsDownloadType() throws Exception {
        // handlers lists one class per TaskStatus in enum order, so each pair is the handler for
        // PROCESSING followed by the handler for DOWNLOADING.
        assertEquals(List.of(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), handlers("batch"));
        assertEquals(List.of(BankReceiptFetchListImplNew.class, BankReceiptDownloadImplNew.class), handlers("one"));
    }

    @Test
    void batchFetchOverSftpThenReuseOfLocalFiles() throws Exception {
        assertEquals(ALL, names(run("batch", TaskStatus.PROCESSING, DATE)));
        assertEquals(ALL, backupFiles());
        // With the bank URL cleared, the second run cannot post to the bank, so getting ALL again
        // shows it is served from the files that the first run backed up.
        System.clearProperty("ebg.bank.url");
        assertEquals(ALL, names(run("batch", TaskStatus.PROCESSING, DATE)));
    }

    @Test
    void batchFetchThroughFrontProxy() throws Exception {
        // The value bank_login takes the front proxy path instead of SFTP, and the same three
        // files must reach the backup folder.
        System.setProperty("receipt_achieve_way", "bank_login");
        assertEquals(ALL, names(run("batch", TaskStatus.PROCESSING, DATE)));
        assertEquals(ALL, backupFiles());
    }

    @Test
    void batchDownloadReturnsStoredDetails() throws Exception {
        // The PROCESSING run stores the details that the DOWNLOADING run is expected to return.
        run("batch", TaskStatus.PROCESSING, DATE);
        assertEquals(ALL, names(run("batch", TaskStatus.DOWNLOADING, DATE)));
    }

    @Test
    void byFileNameFetch() throws Exception {
        // The extra S005 transaction is matched by a detail that is already uploaded, and S404 in
        // storeTransactions has no file at the bank.
        storeTransactions("C,S005,3.00");
        DownloadListDetail uploaded = new DownloadListDetail();
        uploaded.setFileName(ACC + "_000156_20240105_S005_1_3.00.pdf");
        uploaded.setFileLink("uploaded-link");
        uploaded.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        SpringContextUtil.getBean(DownloadListDetailService.class).save(ReceiptHost.TASK_ID, List.of(uploaded));
        List<DownloadListDetail> details = run("one", TaskStatus.PROCESSING, DATE);
        assertEquals(List.of(S001, S002, S002_REPEAT, uploaded.getFileName()), names(details));
        // Links are compared in the order returned, not sorted. The three fetched details come
        // first, each with its file name as link, and the S005 detail keeps uploaded-link. S404
        // appears nowhere.
        assertEquals(List.of(S001, S002, S002_REPEAT, "uploaded-link"), details.stream().map(DownloadListDetail::getFileLink).collect(Collectors.toList()));
    }

    @Test
    void byFileNameDownload() throws Exception {
        storeTransactions();
        run("one", TaskStatus.PROCESSING, DATE);
        // The by-file-name download must both return the three details and write the three files
        // to this test's backup folder.
        assertEquals(ALL, names(run("one", TaskStatus.DOWNLOADING, DATE)));
        assertEquals(ALL, backupFiles());
    }

    @Test
    void parserReadsFileName() {
        XmbCmpFileParser parser = new XmbCmpFileParser();
        parser.parse(S002_REPEAT);
        // Flag 0 gives D, 12.5 is given back as 12.50, and the _0001 suffix is not part of the
        // receipt number.
        assertEquals(List.of(ACC, DATE, "S002", "D", "12.50"), List.of(parser.getAccNo(), parser.getDate(), parser.getReceiptNo(), parser.getCdFlag(), parser.getAmount()));
        parser.parse(ACC + "_000156_20240105_S001_1_12.345.pdf");
        assertEquals(List.of("C", "e"), List.of(parser.getCdFlag(), parser.getAmount()));
    }

    @Test
    void errorPaths() {
        String answer = "<root><head><retCode>E00001</retCode><retMsg>账号不存在</retMsg></head><body><file_name>x.pdf</file_name></body></root>";
        // The bank's error answer must throw at the head check, and the message must contain both
        // retCode and retMsg.
        ReceiptException bankError = assertThrows(ReceiptException.class, () -> new PreFetchImplNew().parse(null, answer));
        assertTrue(bankError.getMessage().contains("E00001") && bankError.getMessage().contains("账号不存在"));
        // No file in the store is dated 2024-01-07, so the batch fetch must throw rather than
        // return an empty list.
        assertThrows(ReceiptException.class, () -> run("batch", TaskStatus.PROCESSING, LocalDate.of(2024, 1, 7)));
        // With the achieve way set to ftp, the batch fetch must throw even for DATE, which has
        // files.
        System.setProperty("receipt_achieve_way", "ftp");
        assertThrows(ReceiptException.class, () -> run("batch", TaskStatus.PROCESSING, DATE));
    }

    private static List<Class<?>> handlers(String type) throws Exception {
        XmbCmpMetaImpl meta = ReceiptHost.open(type);
        List<Class<?>> classes = new ArrayList<>();
        for (TaskStatus status : TaskStatus.values()) {
            classes.add(ReceiptHost.handlerFor(meta, ReceiptHost.request(meta, status, ACC, DATE)).getClass());
        }
        return classes;
    }

    /**
     * A DownloadListTask for the account and date is saved before the request is built, so the
     * handler finds its task. The handler is the one that ReceiptHost picks for the status and
     * download type.
     */
    private static List<DownloadListDetail> run(String type, TaskStatus status, LocalDate date) throws Exception {
        XmbCmpMetaImpl meta = ReceiptHost.open(type);
        SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(ReceiptHost.TASK_ID, ACC, date, ReceiptHost.LOGIN_ID));
        BankReceiptHandleRequest request = ReceiptHost.request(meta, status, ACC, date);
        return ReceiptHost.run(ReceiptHost.handlerFor(meta, request), request);
    }

    /** The S001 and S002 transactions (S002 twice), one the bank lacks, and the extra ones given as "drcrFlag,hostSerialNo,amt". */
    private static void storeTransactions(String... extra) {
        List<DetailInfoOnReceipt> details = new ArrayList<>();
        // The fixed transactions always come first and the extra ones follow. Each entry is split
        // on commas into drcrFlag, hostSerialNo and amt, for example "D,S002,12.5".
        for (String fields : Stream.concat(Stream.of("C,S001,100.00", "D,S002,12.5", "D,S002,12.5", "C,S404,1.00"), Stream.of(extra)).collect(Collectors.toList())) {
            String[] f = fields.split(",");
            details.add(new DetailInfoOnReceipt(String.format("{\"drcrFlag\":\"%s\",\"hostSerialNo\":\"%s\",\"amt\":\"%s\",\"trDate\":\"20240105\"}", f[0], f[1], f[2])));
        }
        // Saved under XMB_CMP, ReceiptHost.LOGIN_ID, ACC, DATE and ReceiptHost.CURRENCY, so the
        // plug-in finds these details only when it queries with the same five values.
        FetchDataUtils.saveDetailFromReceipt("XMB_CMP", ReceiptHost.LOGIN_ID, ACC, DATE, ReceiptHost.CURRENCY, details);
    }

    private static List<String> names(List<DownloadListDetail> details) {
        // Sorting makes the comparison independent of the order in which the handler returns
        // details.
        return details.stream().map(DownloadListDetail::getFileName).sorted().collect(Collectors.toList());
    }

    private List<String> backupFiles() throws Exception {
        // Files.list reads only the folder bak/XMB_CMP/6222001/20240105, not its subfolders, and
        // try-with-resources closes the listing.
        try (Stream<Path> files = Files.list(bak.resolve("XMB_CMP").resolve(ACC).resolve("20240105"))) {
            return files.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }
}
