/* Stand-in for the receipt framework (host): creates batch sequence IDs. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
}
