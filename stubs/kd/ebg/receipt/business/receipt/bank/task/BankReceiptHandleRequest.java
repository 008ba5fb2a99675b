/* Stand-in for the receipt framework (host): the task that the host hands to a handler. */
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankVersionId;
    private final String bankLoginId;
    private final Header header;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus, String accNo, LocalDate transDate, String bankVersionId, String bankLoginId, String currency) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankVersionId = bankVersionId;
        this.bankLoginId = bankLoginId;
        this.header = new Header(new Acnt(currency));
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public Header getHeader() {
        return header;
    }

    public static class Header {
        private final Acnt acnt;

        Header(Acnt acnt) {
            this.acnt = acnt;
        }

        public Acnt getAcnt() {
            return acnt;
        }
    }

    public static class Acnt {
        private final String currency;

        Acnt(String currency) {
            this.currency = currency;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
