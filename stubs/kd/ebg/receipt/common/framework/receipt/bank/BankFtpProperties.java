/* Stand-in for the receipt framework (host): how a login gets its archives, filled by EBConfigBuilder from the settings receipt_achieve_way, ftp_path, sftp_host, sftp_port, sftp_user, sftp_password. */
package kd.ebg.receipt.common.framework.receipt.bank;

public class BankFtpProperties {
    private String receiptAchieveWay;
    private String ftpPath;
    private String sftpHost;
    private String sftpPort;
    private String sftpUser;
    private String sftpPassword;

    public String getReceiptAchieveWay() {
        return receiptAchieveWay;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public String getSftpHost() {
        return sftpHost;
    }

    public String getSftpPort() {
        return sftpPort;
    }

    public String getSftpUser() {
        return sftpUser;
    }

    public String getSftpPassword() {
        return sftpPassword;
    }
}
