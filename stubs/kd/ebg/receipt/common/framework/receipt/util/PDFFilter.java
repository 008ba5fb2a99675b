/* Stand-in for the receipt framework (host): accepts the .pdf names that hold the account and the yyyyMMdd date. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;
import java.io.FilenameFilter;
import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;

public class PDFFilter implements FilenameFilter {
    private final String accNo;
    private final String date;

    public PDFFilter(String accNo, LocalDate date) {
        this.accNo = accNo;
        this.date = LocalDateUtil.formatDate(date);
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".pdf") && name.contains(accNo) && name.contains(date);
    }
}
