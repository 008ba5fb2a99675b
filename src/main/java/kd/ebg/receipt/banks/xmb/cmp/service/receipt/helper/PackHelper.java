/*
 * Wraps a request body into the bank's message: <root><head><transCode/><seqNo/></head><body/></root>,
 * written as UTF-8 XML with its declaration.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class PackHelper {

    public static String getPackMessage(String transCode, String seqNo, Element body) {
        Element root = JDomUtils.createRoot("root");
        Element head = JDomUtils.addChild(root, "head", null);
        JDomUtils.addChild(head, "transCode", transCode);
        JDomUtils.addChild(head, "seqNo", seqNo);
        root.addContent(body);
        return new XMLOutputter(Format.getCompactFormat().setEncoding("UTF-8")).outputString(new Document(root));
    }
}
