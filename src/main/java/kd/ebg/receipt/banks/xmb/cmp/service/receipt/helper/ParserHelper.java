/*
 * Reads the bank's answer, <root><head><retCode/><retMsg/></head><body/></root>. judgeHeadMessage
 * throws a ReceiptException carrying retCode and retMsg unless retCode is the success code;
 * getBodyMessage returns the body element.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper;

import java.io.IOException;
import java.io.StringReader;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Each public method parses the whole answer string again through getRoot, so a caller that checks
 * the head and then reads the body parses the same message twice.
 */
public class ParserHelper {
    /**
     * It is compared with the trimmed text of retCode, so surrounding spaces in the answer still
     * pass, but any other text fails the check.
     */
    public static final String SUCCESS_CODE = "000000";

    /**
     * A missing head or retCode leaves retCode null, which simply fails the equals on the constant
     * instead of throwing a NullPointerException; the thrown text then shows null in place of code
     * and message, while a refusal such as E00001 shows that code and the bank's retMsg.
     */
    public static void judgeHeadMessage(String message) {
        Element head = getRoot(message).getChild("head");
        String retCode = head == null ? null : head.getChildTextTrim("retCode");
        if (!SUCCESS_CODE.equals(retCode)) {
            String retMsg = head == null ? null : head.getChildTextTrim("retMsg");
            throw new ReceiptException(String.format(ResManager.loadKDString("银行返回失败，返回码：%1$s，返回信息：%2$s", "ParserHelper_0",
                    "ebg-receipt-banks-xmb-cmp", new Object[0]), retCode, retMsg));
        }
    }

    /**
     * Returns null when the root has no body child, and it never looks at retCode, so run
     * judgeHeadMessage first if a failed answer must not be read as data.
     */
    public static Element getBodyMessage(String message) {
        return getRoot(message).getChild("body");
    }

    /**
     * A JDOM parse error or read error is turned into a ReceiptException that carries the parser's
     * message and keeps the original exception as its cause.
     */
    private static Element getRoot(String message) {
        try {
            return new SAXBuilder().build(new StringReader(message)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw new ReceiptException(String.format(ResManager.loadKDString("银行返回报文解析失败：%s", "ParserHelper_1",
                    "ebg-receipt-banks-xmb-cmp", new Object[0]), e.getMessage()), e);
        }
    }
}
