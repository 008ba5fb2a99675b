/*
 * The property settings of this bank version. It adds nothing to `BankPropertyConfig`: the
 * version's only setting is the login setting `download_type` of the metadata.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {
}
