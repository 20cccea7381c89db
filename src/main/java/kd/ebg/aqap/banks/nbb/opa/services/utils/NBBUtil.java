/*
 * Provides shared helpers for a bank payment connector. Two lookup tables turn the bank's
 * transaction status codes and error return codes into localized messages. Other helpers sum batch
 * payment amounts, guard the detail array of batch status-check replies and wrap the bank's
 * OpenSDK. initSdk builds a ConfigParam from the current request's bank parameters and keys from
 * KeyStoreUtil, and hands it to OpenSDK.dynamicInit. send and sendFile then call OpenSDK's static
 * send methods with the same "appId" parameter, logging each request and response around the call.
 * Every member is static, so the two maps are class-level state shared by all callers in the JVM.
 */
package kd.ebg.aqap.banks.nbb.opa.services.utils;

import com.alibaba.fastjson.JSONArray;
import com.nbcb.sdk.OpenSDK;
import com.nbcb.sdk.aes.exception.SDKException;
import com.nbcb.sdk.aes.param.ConfigParam;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Holds only static members. The two public maps are plain HashMaps filled once in the static
 * block when the class is initialized, so any code that later puts into them changes the messages
 * every other caller sees.
 */
public class NBBUtil {
    /**
     * Shared by send, sendFile and initSdk. Each request, response and SDK initialization is
     * written at info level through this one logger.
     */
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(NBBUtil.class);
    /**
     * 状态码
     */
    public static Map<String, String> statusMap = new HashMap<>(16);
    /**
     * 错误返回码
     */
    public static Map<String, String> retCodeMap = new HashMap<>(16);

    static {
        // statusMap keys are the bank's status codes in string form, including negative ones, so a
        // lookup must use the exact text the bank returns. For example, "-1" finds its entry,
        // while a code not listed here, such as "2", makes get return null.
        // ResManager.loadKDString runs once here at class initialization and the returned text is
        // stored. The stored message therefore stays in the language that was active at that
        // moment.
        statusMap.put("-3", ResManager.loadKDString("审批打回，交易关闭。", "NBBUtil_5", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("-2", ResManager.loadKDString("已删除", "NBBUtil_6", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("-1", ResManager.loadKDString("驳回", "NBBUtil_7", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("1", ResManager.loadKDString("结果待查证", "NBBUtil_8", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("3", ResManager.loadKDString("待发送", "NBBUtil_9", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("7", ResManager.loadKDString("暂存", "NBBUtil_10", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("8", ResManager.loadKDString("交易未知", "", "ebg-aqap-banks-nbb-opa", new Object[0]));
        statusMap.put("95", ResManager.loadKDString("该笔交易审批通过。", "NBBUtil_11", "ebg-aqap-banks-nbb-opa", new Object[0]));
        // retCodeMap keys are four-character strings, and a lookup must keep leading zeros: "0001"
        // matches, but "1" does not. Judging by the messages, the leading digit groups the codes:
        // 1xxx customer and appKey checks, 2xxx remittance field validation, 3xxx transaction
        // type, 4xxx approval setup, 5xxx funding and deduction accounts, 6xxx payee and
        // correspondent bank data, 7xxx formats and lengths, 8xxx currencies, 9xxx processing
        // failures. An unknown code yields null from get.
        retCodeMap.put("0001", ResManager.loadKDString("操作失败", "NBBUtil_12", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("1001", ResManager.loadKDString("查询客户信息失败。", "NBBUtil_13", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("1002", ResManager.loadKDString("客户信息不存在。", "NBBUtil_14", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("1003", ResManager.loadKDString("客户号不能为空。", "NBBUtil_15", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("1004", ResManager.loadKDString("appKey 不能为空。", "NBBUtil_16", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("1005", ResManager.loadKDString("appKey 校验不通过。", "NBBUtil_17", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2001", ResManager.loadKDString("该流水号已存在，请勿重复提交。", "NBBUtil_18", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2002", ResManager.loadKDString("该流水号对应的交易信息不存在。", "NBBUtil_19", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2003", ResManager.loadKDString("该汇款类型不存在。", "NBBUtil_20", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2004", ResManager.loadKDString("境外汇款时，转账类型不能为空。", "NBBUtil_21", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2005", ResManager.loadKDString("该转账类型不存在。", "NBBUtil_22", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2006", ResManager.loadKDString("境内汇款时，请勿填写转账类型。", "NBBUtil_23", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2007", ResManager.loadKDString("该业务类型不存在。", "NBBUtil_24", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2008", ResManager.loadKDString("预付货款时，预计报关日期不能为空。", "NBBUtil_25", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2009", ResManager.loadKDString("非预付货款请勿填写预计报关日期。", "NBBUtil_26", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2010", ResManager.loadKDString("该文件上传编码对应的文件信息不存在。", "NBBUtil_27", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2011", ResManager.loadKDString("交易金额总和与汇款金额不一致。", "NBBUtil_28", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2012", ResManager.loadKDString("两个具体编码不能一样。", "NBBUtil_29", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2013", ResManager.loadKDString("交易金额不为空时，具体编码不能为空。", "NBBUtil_30", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2014", ResManager.loadKDString("该具体编码信息不存在。", "NBBUtil_31", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2015", ResManager.loadKDString("具体编码是 121010、 121010、 121030 时，商品名称不能为空。", "NBBUtil_32", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2016", ResManager.loadKDString("具体编码不是 121010、 121020、 121030 时， 请勿输入商品名称。", "NBBUtil_33", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2017", ResManager.loadKDString("具体编码是 121010、 121020、 121030 时，合同发票集合不能为空。", "NBBUtil_34", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2018", ResManager.loadKDString("合同发票信息数量不能超过 10。", "NBBUtil_35", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2019", ResManager.loadKDString("境内汇款不能汇款至境外收款人外币账户。", "NBBUtil_36", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2020", ResManager.loadKDString("该费用承担类型不存在。", "NBBUtil_37", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2021", ResManager.loadKDString("是否保税货物项下付款填写错误。", "NBBUtil_38", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2022", ResManager.loadKDString("该单位信息不存在2023 该银行类型不是宁波银行。", "NBBUtil_39", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2024", ResManager.loadKDString("未查询到汇款人地址，请手动输入。", "NBBUtil_40", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("2025", ResManager.loadKDString("合同号和发票号不能同时为空。", "NBBUtil_41", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("3001", ResManager.loadKDString("交易类型未知", "NBBUtil_42", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("3002", ResManager.loadKDString("交易类型不正确。", "NBBUtil_43", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("3003", ResManager.loadKDString("获取外汇信息失败，批次号不存在。", "NBBUtil_44", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("4001", ResManager.loadKDString("未设置审批流程，请先进行审批设置。", "NBBUtil_45", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("4002", ResManager.loadKDString("未配置是否需要经办审批。", "NBBUtil_46", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("4003", ResManager.loadKDString("“是否需要经办审批”字段的选项配置不正确。", "NBBUtil_47", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("4004", ResManager.loadKDString("查询否时需要经办复核配置失败。", "NBBUtil_48", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("4005", ResManager.loadKDString("账号未设置权经办权，请联系管理员。", "NBBUtil_49", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5001", ResManager.loadKDString("资金来源账号不为空时，支付金额不能为空。", "NBBUtil_50", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5002", ResManager.loadKDString("资金来源账号为空时，请勿输入支付金额。", "NBBUtil_51", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5003", ResManager.loadKDString("资金来源账户信息不存在。", "NBBUtil_52", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5004", ResManager.loadKDString("资金来源账户不能相同。", "NBBUtil_53", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5005", ResManager.loadKDString("资金来源账户与单位不匹配。", "NBBUtil_54", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5006", ResManager.loadKDString("资金来源账号需同属宁波银行。", "NBBUtil_55", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5007", ResManager.loadKDString("当汇款币种是人民币时，资金来源账号币种只能是人民币。", "NBBUtil_56", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5008", ResManager.loadKDString("资金来源账号未开启 API 权限。", "NBBUtil_57", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5009", ResManager.loadKDString("资金来源账号未同时开启转账，所以没有查询余额和查询明细的权限。", "NBBUtil_58", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5010", ResManager.loadKDString("三个资金来源账号总金额与汇款总金额不一致。", "NBBUtil_59", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5011", ResManager.loadKDString("当费用承担类型选择汇款人、共同时，扣款账号不能为空。", "NBBUtil_60", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5012", ResManager.loadKDString("当费用承担类型选择汇款人、共同时，扣款账号不能为空。", "NBBUtil_60", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5013", ResManager.loadKDString("该扣款账户不存在。", "NBBUtil_61", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5014", ResManager.loadKDString("扣款账户需属于宁波银行。", "NBBUtil_62", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5015", ResManager.loadKDString("该付汇性质不存在。", "NBBUtil_63", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5016", ResManager.loadKDString("境外汇款时，请勿填写付汇性质。", "NBBUtil_64", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5017", ResManager.loadKDString("汇款类型是境外汇款，转账类型是境外银行，国内外费用承担为汇款人时，是否全额到账不能为空。", "NBBUtil_65", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("5018", ResManager.loadKDString("汇款类型不是境外汇款，且转账类型不是境外银行，且国内外费用承担不为汇款人时，请勿填写是否全额到账。", "NBBUtil_66", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6001", ResManager.loadKDString("使用代理行时，收款人开户行在其代理行账户不能为空。", "NBBUtil_67", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6002", ResManager.loadKDString("该收款人开户行在其代理行账户不存在。", "NBBUtil_68", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6003", ResManager.loadKDString("不使用代理行时，请勿填写收款人开户行在其代理行账户。", "NBBUtil_69", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6004", ResManager.loadKDString("使用代理行时，收款银行之代理行 swift 编号不能为空。", "NBBUtil_70", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6005", ResManager.loadKDString("该收款银行之代理行 swift 编号不存在。", "NBBUtil_71", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6006", ResManager.loadKDString("不使用代理行时，请勿填写收款银行之代理行 swift编号。", "NBBUtil_72", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6007", ResManager.loadKDString("该收款人常驻国家不存在。", "NBBUtil_73", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6008", ResManager.loadKDString("汇款银行为宁波银行， 汇款币种为澳元，收款人国家为澳大利亚时， 收款人开户行清算种类不能为空。", "NBBUtil_74", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6009", ResManager.loadKDString("汇款币种非澳元或收款人国家非澳大利亚时，请勿填写收款人开户行清算种类。", "NBBUtil_75", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6010", ResManager.loadKDString("该清算种类不存在。", "NBBUtil_76", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6011", ResManager.loadKDString("该收款人类型不存在。", "NBBUtil_77", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6012", ResManager.loadKDString("收款账号和付款账号不能相同。", "NBBUtil_78", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6013", ResManager.loadKDString("境外汇款时，收款人开户行代码不能为空。", "NBBUtil_79", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6014", ResManager.loadKDString("该收款人开户行代码不存在。", "NBBUtil_80", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6015", ResManager.loadKDString("境内汇款时，或者境外汇款但转账类型是境内银行时，请勿填写收款人开户行代码。", "NBBUtil_81", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6016", ResManager.loadKDString("是否添加到我的收款人名册格式填写错误。", "NBBUtil_82", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6017", ResManager.loadKDString("是否全额到账格式填写错误。", "NBBUtil_83", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6018", ResManager.loadKDString("境内汇款时，请勿填写是否使用代理行。", "NBBUtil_84", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6019", ResManager.loadKDString("境外汇款时，是否使用代理行不能为空。", "NBBUtil_85", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6020", ResManager.loadKDString("境内汇款时，联系人不能为空。", "NBBUtil_86", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6021", ResManager.loadKDString("境内汇款时，联系电话不能为空。", "NBBUtil_87", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6022", ResManager.loadKDString("境外汇款时，请勿填写联系人。", "NBBUtil_88", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6023", ResManager.loadKDString("境外汇款时，请勿填写联系电话。", "NBBUtil_89", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6024", ResManager.loadKDString("境外汇款时，收款人常驻国家不能为空。", "NBBUtil_90", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("6028", ResManager.loadKDString("境内汇款时，请勿填写收款人常驻国家。", "NBBUtil_91", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7001", ResManager.loadKDString("发票金额需大于 0。", "NBBUtil_92", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7002", ResManager.loadKDString("汇款人地址超过最大长度。", "NBBUtil_93", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7003", ResManager.loadKDString("预计报关日期格式不正确，格式为 yyyy-MM-dd。", "NBBUtil_94", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7004", ResManager.loadKDString("预计报关日期不得早于当前日期。", "NBBUtil_95", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7005", ResManager.loadKDString("商品名称超过最大长度。", "NBBUtil_96", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7006", ResManager.loadKDString("境外汇款时，商品名称只能包含中英文7007 收款人开户行代码超过最大长度。", "NBBUtil_97", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7008", ResManager.loadKDString("合同号超过最大长度。", "NBBUtil_98", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7009", ResManager.loadKDString("发票号超过最大长度。", "NBBUtil_99", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7010", ResManager.loadKDString("发票金额超过最大长度。", "NBBUtil_100", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7011", ResManager.loadKDString("汇款附言超过最大长度。", "NBBUtil_101", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7012", ResManager.loadKDString("是否使用代理行填写错误。", "NBBUtil_102", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7013", ResManager.loadKDString("本行使用 SWIFT 汇款途径时，收款人姓名不能有中文。", "NBBUtil_103", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7014", ResManager.loadKDString("本行使用 SWIFT 汇款途径时，收款人地址不能有中文。", "NBBUtil_104", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7015", ResManager.loadKDString("收款人名称超过最大长度。", "NBBUtil_105", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7016", ResManager.loadKDString("收款人地址超过最大长度。", "NBBUtil_106", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7017", ResManager.loadKDString("收款人账号超过最大长度。", "NBBUtil_107", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7018", ResManager.loadKDString("发票金额格式不正确。", "NBBUtil_108", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7019", ResManager.loadKDString("用途超过最大长度。", "NBBUtil_109", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7020", ResManager.loadKDString("联系人超过最大长度。", "NBBUtil_110", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7021", ResManager.loadKDString("支付金额需大于 0。", "NBBUtil_111", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7022", ResManager.loadKDString("联系电话格式错误。", "NBBUtil_112", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7023", ResManager.loadKDString("交易金额格式错误。", "NBBUtil_113", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7024", ResManager.loadKDString("交易金额超过最大长度。", "NBBUtil_114", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7025", ResManager.loadKDString("支付金额格式错误。", "NBBUtil_115", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7026", ResManager.loadKDString("支付金额超过最大长度。", "NBBUtil_116", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7027", ResManager.loadKDString("汇款总金额需大于 0。", "NBBUtil_117", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("7028", ResManager.loadKDString("交易金额需大于 0。", "NBBUtil_118", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8001", ResManager.loadKDString("该汇款币种不存在。", "NBBUtil_119", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8002", ResManager.loadKDString("该小币种与当前时间可交易的小币种不匹配。", "NBBUtil_120", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8003", ResManager.loadKDString("汇款币种不为其他时，请勿输入小币种。", "NBBUtil_121", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8004", ResManager.loadKDString("当前时间没有可交易的小币种，请输入其他的交易币种。", "NBBUtil_122", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8005", ResManager.loadKDString("未查询到可交易小币种。", "NBBUtil_123", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8006", ResManager.loadKDString("当前不是小币种可交易时间，请在每天的 9：30 到16：30 之间交易。", "NBBUtil_124", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8007", ResManager.loadKDString("汇款币种为其他时，小币种不能为空。", "NBBUtil_125", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("8008", ResManager.loadKDString("当为小币种时， 不能填写交易金额 2，具体编码 2 和商品名称 2。", "NBBUtil_126", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9001", ResManager.loadKDString("单据提交异常", "NBBUtil_127", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9002", ResManager.loadKDString("审批初始化失败。", "NBBUtil_128", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9003", ResManager.loadKDString("文件上传失败", "NBBUtil_129", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9004", ResManager.loadKDString("保存附件失败9005 查询资金来源账户是否有 api 权限失败。", "NBBUtil_130", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9006", ResManager.loadKDString("查询小币种失败。", "NBBUtil_131", "ebg-aqap-banks-nbb-opa", new Object[0]));
        retCodeMap.put("9999", ResManager.loadKDString("服务器异常", "NBBUtil_132", "ebg-aqap-banks-nbb-opa", new Object[0]));
    }

    /**
     * Folds the payment amounts into one BigDecimal starting from zero, so no rounding ever
     * happens. The result's scale is the largest scale among the inputs: amounts 1 and 2.50 give
     * "3.50", and 10.5 and 2.25 give "12.75". An empty list returns "0". A null list, or any
     * payment whose amount is null, throws NullPointerException. String.valueOf uses
     * BigDecimal.toString, so a sum with negative scale prints in exponent form: new
     * BigDecimal("1E+3") alone gives "1E+3", not "1000".
     */
    public static String getTotalAmt(List<PaymentInfo> paymentInfos) {
        BigDecimal amt = BigDecimal.ZERO;
        for (PaymentInfo paymentInfo : paymentInfos) {
            // BigDecimal is immutable, so add returns a new value that must be reassigned to amt.
            // Dropping the assignment would leave the total at zero.
            amt = amt.add(paymentInfo.getAmount());
        }
        return String.valueOf(amt);
    }

    /**
     * Validates the detail array of a batch status-check reply before callers iterate over it.
     * null means the reply had no detail node at all, and an empty array means the node was
     * present but held no entries. Each case throws a service exception with its own message, so
     * the two can be told apart in logs and on screen. The method returns normally only when the
     * array has at least one element. It never inspects what those elements contain.
     */
    public static void checkDTL(JSONArray ja) {
        // The null check has to run first, because calling isEmpty on a null array would throw
        // NullPointerException instead of the intended service exception.
        if (Objects.isNull(ja)) {
            // serviceException builds the exception, and this line throws it, so control never
            // reaches the empty check for a null array.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("本次批量查证银行返回的信息缺少明细节点。", "NBBUtil_1", "ebg-aqap-banks-nbb-opa", new Object[0]));
        }
        if (ja.isEmpty()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("本次批量查证银行返回的明细信息为空。", "NBBUtil_2", "ebg-aqap-banks-nbb-opa", new Object[0]));
        }
    }

    /**
     * Sends a JSON request string through OpenSDK.send and returns the raw response string
     * unparsed, leaving interpretation of codes and fields to the caller. from is used only as a
     * log prefix. Each log line reads from, a space, srvID, a localized arrow label, then the
     * body. For example, from "pay" and srvID "S1" produce "pay S1" followed by the request label
     * and the JSON. Exceptions from the parameter lookup or the SDK propagate unchanged.
     */
    public static String send(String productID, String srvID, String reqJsonStr, String from) throws Exception {
        // Separate builders keep the request line and the response line independent. If
        // OpenSDK.send throws, only the request line has been logged.
        StringBuilder rs = new StringBuilder();
        StringBuilder rp = new StringBuilder();

        rs.append(from)
                .append(" ")
                .append(srvID)
                .append(ResManager.loadKDString("请求----------->","NBBUtil_3","ebg-aqap-banks-nbb-opa", new Object[0]))
                .append(reqJsonStr);
        // Logging before the call means the outgoing payload is recorded even when the SDK call
        // fails or hangs until a timeout.
        logger.info(rs.toString());
        // appId is read from the current request context's bank parameters on every call, so it
        // follows whichever bank configuration is active for this request. initSdk reads the same
        // "appId" value and sets it as the app key.
        String appId = RequestContextUtils.getBankParameterValue("appId");
        // productID, srvID and the request string are passed to the SDK exactly as given, and the
        // reply comes back as a single string.
        String repStr = OpenSDK.send(appId, productID, srvID, reqJsonStr);
        rp.append(from)
                .append(" ")
                .append(srvID)
                .append(ResManager.loadKDString("响应----------->","NBBUtil_4", "ebg-aqap-banks-nbb-opa", new Object[0]))
                .append(repStr);
        // The full response body is logged before it is returned, so what the caller parses can be
        // matched against this line.
        logger.info(rp.toString());
        return repStr;
    }

    /**
     * Uploads a file through OpenSDK.sendBigFile and returns the SDK's reply string unparsed. The
     * log records the file's absolute path rather than its contents, and the response is logged
     * the same way send logs it. A null uploadFile throws NullPointerException while the request
     * line is still being built, before any SDK call. Exceptions from the SDK propagate.
     */
    public static String sendFile(String productID, String srvID, File uploadFile, String from) throws Exception {
        StringBuilder rs = new StringBuilder();
        StringBuilder rp = new StringBuilder();

        rs.append(from)
                .append(" ")
                .append(srvID)
                .append(ResManager.loadKDString("请求----------->","NBBUtil_3","ebg-aqap-banks-nbb-opa", new Object[0]))
                .append(uploadFile.getAbsolutePath());
        // The request is logged before the upload starts, so a failed or slow transfer still
        // leaves the path in the log.
        logger.info(rs.toString());
        String appId = RequestContextUtils.getBankParameterValue("appId");
        // getAbsolutePath resolves a relative File against the JVM working directory when it is
        // called, so the logged path and the path handed to the SDK are the same string.
        String repStr = OpenSDK.sendBigFile(appId, srvID, uploadFile.getAbsolutePath());
        rp.append(from)
                .append(" ")
                .append(srvID)
                .append(ResManager.loadKDString("响应----------->","NBBUtil_4", "ebg-aqap-banks-nbb-opa", new Object[0]))
                .append(repStr);
        // The response is logged only after sendBigFile returns. A thrown exception leaves just
        // the request line behind.
        logger.info(rp.toString());
        return repStr;
    }

    /**
     * Configures the SDK for the current request's bank settings. The app key comes from "appId",
     * the public URL from "ip", and the public key and customer private key from KeyStoreUtil.
     * customerId is used only in the log line. The fully populated ConfigParam is passed to
     * OpenSDK.dynamicInit, and SDKException, like any failure in the lookups, propagates to the
     * caller. send and sendFile pass no endpoint, keys or timeouts of their own, only appId.
     */
    public static void initSdk(String customerId) throws SDKException {
        String appId = RequestContextUtils.getBankParameterValue("appId");
        String pubKey = KeyStoreUtil.getPubKey();
        // The bank parameter named "ip" goes unchanged to setPublicUrl, so whatever form that
        // setter expects has to be stored in this parameter.
        String url = RequestContextUtils.getBankParameterValue("ip");
        String privateKey = KeyStoreUtil.getCustomerPK();
        ConfigParam configParam = new ConfigParam();
        configParam.setPrivateKey(privateKey);
        configParam.setPublicUrl(url);
        // The same "appId" parameter that send and sendFile read on every call is registered here
        // as the app key.
        configParam.setAppKey(appId);
        configParam.setPublicKey(pubKey);
        // 连接与读取超时时间均为60s。
        configParam.setConnectTimeOut(60000);
        configParam.setReadTimeOut(60000);

        // This is the only use of customerId. It marks which tenant the initialization belongs to
        // in the log.
        logger.info("租户{}",customerId);
        // dynamicInit runs last, after every ConfigParam field has been set, so the SDK receives
        // the complete configuration in a single call.
        OpenSDK.dynamicInit(configParam,true);
    }
}
