/* Stand-in for the receipt framework (host): builds a login setting; texts and flags are for the host's pages, which this stand-in has not. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> descriptions,
            List<String> values, List<MultiLangEnumBridge> valueNames, String defaultValue, boolean required, boolean hidden, boolean multiple) {
        return new BankLoginConfig(key, values, defaultValue);
    }
}
