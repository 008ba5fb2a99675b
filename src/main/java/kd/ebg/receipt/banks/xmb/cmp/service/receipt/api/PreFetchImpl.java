/*
 * Asks the bank for the archive of one account and one date (download type option 2, by date and
 * account). It is the same transaction as PreFetchImplNew and differs only in the body: downType
 * "2" and no fileName. The answer's file_name is the name of the tar.gz archive that the bank has
 * put on its SFTP server and front proxy.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.api;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.PackHelper;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

import org.jdom2.Element;

/**
 * 按日期账号获取回单压缩包
 */
public class PreFetchImpl extends PreFetchImplNew {

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        Element body = JDomUtils.createRoot("body");
        JDomUtils.addChild(body, "downType", "2");
        JDomUtils.addChild(body, "acctNo", bankReceiptRequest.getAccNo());
        JDomUtils.addChild(body, "startDate", LocalDateUtil.formatDate(bankReceiptRequest.getTransDate()));
        JDomUtils.addChild(body, "endDate", LocalDateUtil.formatDate(bankReceiptRequest.getTransDate()));

        return PackHelper.getPackMessage(getBizCode(), Sequence.genSequence(), body);
    }
}
