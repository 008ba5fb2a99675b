/* Stand-in for the receipt framework (host): base of a bank version's property settings; the host reads none here. */
package kd.ebg.receipt.common.framework.properties;

public class BankPropertyConfig {
}
