/*
 * Builds and parses one bank call that asks for a single receipt file, identified by a name, an
 * account and one transaction date. pack assembles an XML body and wraps it with the same biz code
 * that getBizCode returns and a fresh sequence number. parse checks the response head, then
 * returns the body's file_name as success data, or a failure if it is absent. configFactory sends
 * the request as form-urlencoded.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.api;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.PackHelper;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.ParserHelper;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 回单实现类
 *
 */
public class PreFetchImplNew extends AbstractBankReceiptImpl {

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "01603020101A0019";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest ) {
        Element body = JDomUtils.createRoot("body");
        JDomUtils.addChild(body, "downType", "1");
        // fileName carries the request string; the fetch-list handler sets it to the generated
        // receipt name without its ".pdf" extension.
        JDomUtils.addChild(body, "fileName", bankReceiptRequest.getRequestStr());
        JDomUtils.addChild(body, "acctNo", bankReceiptRequest.getAccNo());
        // Start and end date both take transDate, so the query always covers exactly one day.
        JDomUtils.addChild(body, "startDate", LocalDateUtil.formatDate( bankReceiptRequest.getTransDate() ));
        JDomUtils.addChild(body, "endDate", LocalDateUtil.formatDate( bankReceiptRequest.getTransDate() ));

        // A new sequence is generated on every pack, so two packs of the same request differ.
        return PackHelper.getPackMessage( "01603020101A0019", Sequence.genSequence(), body );
    }

    @Override
    public BankReceiptResponseEB parse ( BankReceiptRequest bankReceiptRequest, String res ) {
        // The head is checked before the body is read.
        ParserHelper.judgeHeadMessage( res );
        Element body = ParserHelper.getBodyMessage( res );

        // The trimmed file_name is what the fetch-list handler stores as the file link.
        String file_name = body.getChildTextTrim("file_name");
        // A missing or empty file_name is reported as a failure response with a localized message,
        // not as an exception.
        if (StringUtils.isEmpty( file_name )) {
            String errorMsg = ResManager.loadKDString("回单文件下载失败", "PreFetchImplNew_0",
                    "ebg-receipt-banks-xmb-cmp", new Object[0]);
            return BankReceiptResponseEB.fail( errorMsg );
        }
        return BankReceiptResponseEB.success( file_name );
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The super call runs first so the base settings stay in place; only Content-Type is then
        // set.
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
}
