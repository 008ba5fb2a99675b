/* Stand-in for the receipt framework (host): creates detail sequence IDs. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
}
