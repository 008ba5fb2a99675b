/* Stand-in for the receipt framework (host): the outcome of one bank call: a code and its data or message. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    private final int code;
    private final Object data;
    private final String msg;

    private BankReceiptResponseEB(int code, Object data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public static BankReceiptResponseEB success() {
        return new BankReceiptResponseEB(SUCCESS, null, null);
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(SUCCESS, data, null);
    }

    public static BankReceiptResponseEB fail(String msg) {
        return new BankReceiptResponseEB(FAIL, null, msg);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
