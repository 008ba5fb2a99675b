/* Stand-in for the receipt framework (host): gets a file from the front proxy (GET under the ebg.bank.url setting) into the backup folder. */
package kd.ebg.receipt.business.receipt.utils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;

public class BankReceiptApiUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptApiUtil.class);
    private final String accNo;
    private final LocalDate transDate;

    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public boolean downloadReceiptFile(String fileName) {
        String folder = FileStorageUtil.getFileBakPathByAccNoAndDate(RequestContextUtils.getBankVersionId(), accNo, LocalDateUtil.formatDate(transDate));
        try {
            URI uri = URI.create(System.getProperty("ebg.bank.url") + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8));
            HttpResponse<byte[]> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() != 200) {
                logger.info("前置机下载文件{}失败，状态码{}", fileName, response.statusCode());
                return false;
            }
            Files.write(Paths.get(folder, fileName), response.body());
            return true;
        } catch (Exception e) {
            logger.info("前置机下载文件{}失败：{}", fileName, e.getMessage());
            return false;
        }
    }
}
