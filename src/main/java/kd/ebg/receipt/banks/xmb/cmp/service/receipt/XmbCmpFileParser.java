/*
 * Reads receipt fields from a string split on `RECEIPTSEPERATOR` ("_") by `AbstractFileParser`.
 * The fields are taken by position: 0 is the account, 2 the date, 3 the receipt number, 4 the
 * credit/debit code and 5 the amount; index 1 is not read. The amount is normalised to two
 * decimals and the code "1"/"0" is mapped to C/D.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class XmbCmpFileParser extends AbstractFileParser {
    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(getParsedString(2));
    }

    @Override
    public String getReceiptNo() {
        return getParsedString(3);
    }

    @Override
    public String getAmount() {
        try{
            // `setScale(2)` with no rounding mode: "12.5" becomes "12.50", but "12.345" would need
            // rounding and throws, as does a non-numeric field. Both cases return the marker "e"
            // instead of a number.
            BigDecimal bigDecimal = new BigDecimal(getParsedString(5)).setScale(2);
            return bigDecimal.toPlainString();
        }catch (Throwable e){
            return "e";
        }
    }

    @Override
    public String getCdFlag() {
        String cdFlag = getParsedString(4);
        // "1" becomes "C" and "0" becomes "D". Any other value, including null, is returned
        // unchanged.
        if (Objects.equals(cdFlag,"1")){
            cdFlag = "C";
        }
        if (Objects.equals(cdFlag,"0")){
            cdFlag = "D";
        }
        return cdFlag;
    }

    @Override
    public String getFileSplit() {
        return XmbDcConstants.RECEIPTSEPERATOR;
    }

    @Override
    public String getBankVersion() {
        return XmbDcConstants.VERSION_ID;
    }



}
