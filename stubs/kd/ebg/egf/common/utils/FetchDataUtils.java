/* Stand-in for the receipt framework (host): the transaction details that the host stored, by version, login, account, date and currency. */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;

public class FetchDataUtils {
    private static final Map<String, List<DetailInfoOnReceipt>> DETAILS = new ConcurrentHashMap<>();

    public static List<DetailInfoOnReceipt> queryDetailFromReceipt(String bankVersionId, String bankLoginId, String accNo, LocalDate transDate, String currency) {
        return DETAILS.getOrDefault(key(bankVersionId, bankLoginId, accNo, transDate, currency), List.of());
    }

    public static void saveDetailFromReceipt(String bankVersionId, String bankLoginId, String accNo, LocalDate transDate, String currency, List<DetailInfoOnReceipt> details) {
        DETAILS.put(key(bankVersionId, bankLoginId, accNo, transDate, currency), details);
    }

    private static String key(String bankVersionId, String bankLoginId, String accNo, LocalDate transDate, String currency) {
        return String.join("|", bankVersionId, bankLoginId, accNo, transDate.toString(), currency);
    }
}
