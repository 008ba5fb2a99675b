/* Stand-in for the receipt framework (host): splits a receipt file name, less its extension, on the bank's separator. */
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed = new String[0];

    public void parse(String fileName) {
        parsed = fileName.replaceFirst("\\.[A-Za-z]+$", "").split(Pattern.quote(getFileSplit()));
    }

    protected String getParsedString(int index) {
        return index < parsed.length ? parsed[index] : null;
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getAmount();

    public abstract String getCdFlag();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
