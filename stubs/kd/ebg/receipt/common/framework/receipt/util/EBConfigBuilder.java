/* Stand-in for the receipt framework (host): builds a config from the settings (system properties) named after its fields in snake case; one set serves every login here. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> clazz, String bankLoginId) {
        try {
            T config = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, System.getProperty(field.getName().replaceAll("([A-Z])", "_$1").toLowerCase()));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e.getMessage(), e);
        }
    }
}
