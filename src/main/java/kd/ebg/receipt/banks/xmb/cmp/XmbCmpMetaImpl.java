/*
 * Describes this bank version to the receipt framework: its name and version ID, its connection
 * defaults, one login setting that picks how receipts are downloaded, and the handler classes the
 * framework may dispatch to. The framework reads `getBankLoginReceiptBaseConfig` to build that
 * setting. At run time the handlers read the same setting by the `DOWNLOAD_TYPE` key to decide, in
 * their `match` methods, whether they take a task. `getBizImplClasses` lists both the older
 * handlers and the `New` ones, so the saved value of that setting decides which pair actually
 * runs.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbDcConstants;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.download.BankReceiptDownloadImplNew;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.fetch.BankReceiptFetchListImplNew;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class XmbCmpMetaImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Shared with the fetch handler and the parser, which use the same constant as the version
     * folder name when storing backup files.
     */
    private static final String BANK_VERSION_ID = XmbDcConstants.VERSION_ID;
    /**
     * Public because the handler classes pass this key to
     * `RequestContextUtils.getBankParameterValue` to read the saved choice.
     */
    public static final String DOWNLOAD_TYPE = "download_type";

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        // Passed as-is to the template.
        setTimeOut(3);
        setCharSet("UTF-8");
    }


    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("厦门银行现金管理平台","XmbCmpMetaImpl_0","ebg-receipt-banks-xmb-cmp",new Object[0]));
        this.setBankVersionID(BANK_VERSION_ID);
        this.setBankShortName("XMB");
        this.setBankVersionName(ResManager.loadKDString("厦门银行现金管理平台直联系统","XmbCmpMetaImpl_1","ebg-receipt-banks-xmb-cmp",new Object[0]));
        this.setDescription(ResManager.loadKDString("厦门银行现金管理平台","XmbCmpMetaImpl_0","ebg-receipt-banks-xmb-cmp",new Object[0]));
        // Empty list, so this version declares no key names.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // Offers two choices, `ONE_DOWNLOAD` ("one") and `BATCH_DOWNLOAD` ("batch"), with "batch"
        // as the default. The older handlers match only "batch", so the default keeps them active.
        BankLoginConfig download_type_config = BankLoginConfigUtil.getMlBankLoginConfig(DOWNLOAD_TYPE, new MultiLangEnumBridge("回单下载方式选择", "XmbCmpMetaImpl_2", "ebg-receipt-banks-xmb-cmp"),
                Lists.newArrayList(new MultiLangEnumBridge("回单下载方式", "XmbCmpMetaImpl_3", "ebg-receipt-banks-xmb-cmp"), new MultiLangEnumBridge("1）按文件名", "XmbCmpMetaImpl_4", "ebg-receipt-banks-xmb-cmp"),
                        new MultiLangEnumBridge("2）按日期账号，默认选项。", "XmbCmpMetaImpl_5", "ebg-receipt-banks-xmb-cmp"),
                        new MultiLangEnumBridge("新用户建议切换成按文件名方式进行回单文件下载。","XmbCmpMetaImpl_6","ebg-receipt-banks-xmb-cmp")), Lists.newArrayList(XmbDcConstants.ONE_DOWNLOAD, XmbDcConstants.BATCH_DOWNLOAD), Lists.newArrayList(XmbDcConstants.ONE_DOWNLOAD_NAME, XmbDcConstants.BATCH_DOWNLOAD_NAME), XmbDcConstants.BATCH_DOWNLOAD,false,false,false);
        return Lists.newArrayList(download_type_config);
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // All five classes are registered together, and each handler's `match` decides at run time
        // which one serves a given task status and download type.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptDownloadImpl.class, BankReceiptFetchListImpl.class,
                BankReceiptFetchListImplNew.class, BankReceiptDownloadImplNew.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No sequence ID creators are registered for batches or details.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }
}
