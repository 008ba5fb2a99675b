/* Stand-in for the receipt framework (host): SFTP over JSch, to the server that the current login's BankFtpProperties name. */
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || !sftp.isConnected();
    }

    public ChannelSftp getSftp() throws JSchException {
        BankFtpProperties properties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, RequestContextUtils.getBankLoginId());
        Session session = new JSch().getSession(properties.getSftpUser(), properties.getSftpHost(), Integer.parseInt(properties.getSftpPort()));
        session.setPassword(properties.getSftpPassword());
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(30000);
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        sftp.connect(30000);
        return sftp;
    }

    public boolean downloadSingleFile(String ftpPath, String fileName, String destFolder, ChannelSftp sftp) throws SftpException {
        sftp.cd(ftpPath);
        sftp.get(fileName, destFolder + File.separator + fileName);
        return true;
    }

    public void close(ChannelSftp sftp) {
        if (sftp == null) {
            return;
        }
        sftp.disconnect();
        try {
            sftp.getSession().disconnect();
        } catch (JSchException e) {
            // 会话已断开
        }
    }
}
