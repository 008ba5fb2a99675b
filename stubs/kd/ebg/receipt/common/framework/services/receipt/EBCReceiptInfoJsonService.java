/* Stand-in for the receipt framework (host): the receipt JSON service; the plug-in looks it up and calls nothing of it. */
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
