/* Stand-in for the receipt framework (host): one login setting, its choices and default. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {
    private final String key;
    private final List<String> values;
    private final String defaultValue;

    public BankLoginConfig(String key, List<String> values, String defaultValue) {
        this.key = key;
        this.values = values;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
