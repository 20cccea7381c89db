/*
 * Submits one overseas or cross-border T/T remittance to the bank's open API and records the
 * bank's reply as the payment's state. doBiz looks up the payer and payee countries, decides
 * between offshore and onshore, uploads attachments, fills a JSON body under a "Data" key, sends
 * it through NBBUtil to the tmsForex/easyRemitSubmit service, then reads retCode and retMsg from
 * the reply. Only payments whose sub business type is "overseaPay" are routed here, one per
 * request, and later status checks go to QryTTPayImpl. getPaymentProp turns the business payment
 * attribute letter into the bank's numeric code.
 */
package kd.ebg.aqap.banks.nbb.opa.services.payment.oversea;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.nbb.opa.BankBusinessConfig;
import kd.ebg.aqap.banks.nbb.opa.services.utils.NBBUtil;
import kd.ebg.aqap.banks.nbb.opa.services.utils.UploadResponse;
import kd.ebg.aqap.banks.nbb.opa.services.utils.UploadState;
import kd.ebg.aqap.banks.nbb.opa.services.utils.UploadUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class TTPaymentImpl extends AbstractPayImpl implements IPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(TTPaymentImpl.class);

    /**
     * A batch size of 1 is what lets doBiz read only the first PaymentInfo of each request.
     */
    public int getBatchSize() {
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return QryTTPayImpl.class;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // The list is expected to hold exactly one payment, and only index 0 is packed and sent.
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String ret;
        try {
            // The SDK is set up for the header's customer id before any NBBUtil.send call in this
            // method.
            NBBUtil.initSdk(request.getHeader().getCustomerID());
            // The income country may be stored as a country name or as a code, so the lookup tries
            // the name first and then the code.
            CountryISOCode payeeCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getIncomeCountry());
            // 按名称未查到时按国家代码查询
            if (null == payeeCode) {
                payeeCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getIncomeCountry());
            }

            // A blank payer country stops the payment with a service exception, which the catch
            // below rethrows.
            if (StringUtils.isEmpty(paymentInfo.getAccCountry())) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("未维护付款方账号所在国家地区。", "DLOUTSUBPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]));
            }

            logger.info("付款方账号所在国家地区 {}", paymentInfo.getAccCountry());
            CountryISOCode payerCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getAccCountry());
            // 按名称未查到时按国家代码查询
            if (null == payerCode) {
                payerCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getAccCountry());
            }
            if (null == payerCode) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("无法识别付款方账号所在国家地区：%s。", "TTPaymentImpl_3", "ebg-aqap-banks-nbb-opa", new Object[0]), paymentInfo.getAccCountry()));
            }
            if (null == payeeCode) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("无法识别收款方国家地区：%s。", "TTPaymentImpl_2", "ebg-aqap-banks-nbb-opa", new Object[0]), paymentInfo.getIncomeCountry()));
            }

            // 是(1离岸)/否(2在岸)
            boolean isOverseaBank = !"CN".equalsIgnoreCase(payeeCode.geteChart2());
            // The payment is offshore when either side's two-letter code is not CN. For example,
            // payee US and payer CN give remitType "1" plus transferType "1", while both CN give
            // remitType "2" and no transferType.
            boolean isOversea = isOverseaBank || !"CN".equalsIgnoreCase(payerCode.geteChart2());
            String custId = RequestContextUtils.getBankParameterValue("custId");

            // A corp code configured for the account number wins, and the bank parameter corpCode
            // is used only when none is configured.
            String corpCode = BankBusinessConfig.getCode(request.getAcnt().getAccNo());
            if (StringUtils.isEmpty(corpCode)) {
                corpCode = RequestContextUtils.getBankParameterValue("corpCode");
            }

            JSONObject reqStr = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("custId", custId);
            data.put("serialNo", paymentInfo.getBankBatchSeqId());
            data.put("remitType", isOversea ? "1" : "2");//汇款类型(1离岸/2在岸结售汇)
            // 离岸时指定转账类型
            if (isOversea) {
                data.put("transferType", "1");
            }
            data.put("corpCode", corpCode);
            data.put("bankType", "9038");//交易银行类型

            String payProperty = paymentInfo.getPayProperty();
            // payProperty "0" maps to "02", "2" to "04" and "3" to "03". Any other value, null
            // included, keeps "01", because equalsIgnoreCase is called on the literal.
            String payMode = "01";//默认01
            if ("0".equalsIgnoreCase(payProperty)) {
                payMode = "02";
            } else if ("2".equalsIgnoreCase(payProperty)) {
                payMode = "04";
            } else if ("3".equalsIgnoreCase(payProperty)) {
                payMode = "03";
            }

            data.put("payMode", payMode);

            if ("02".equalsIgnoreCase(payMode)) {// 02 需要预计日期
                // An estimated date is sent only for payMode 02 and uses the yyyy-MM-dd pattern on
                // the booking time.
                data.put("estimateDate", paymentInfo.getBookingTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            }

            // 上传附件
            EBContext context = EBContext.getContext();
            UploadResponse uploadResponse = UploadUtil.getInstance().uploadAttachment(paymentInfo);
            // The context captured before the upload is put back afterwards, so the rest of this
            // request runs under the context it started with.
            EBContext.setContext(context);
            // payMode 为 01 时必须存在附件
            if (uploadResponse.getUploadState() == UploadState.NOT_EXIST
                    && "01".equalsIgnoreCase(payMode)) {
                // A missing attachment fails the payment only for payMode 01, and it returns
                // before anything is sent to the bank. For the other modes a NOT_EXIST result
                // carries on with whatever upload codes the response holds.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("货到付款时,需上传《企业报关核验信息表》.xsl。", "TTPaymentImpl_0", "ebg-aqap-banks-nbb-opa", new Object[0]), "", "");
                return new EBBankPayResponse(paymentInfos);
            } else if (uploadResponse.getUploadState() == UploadState.FAIL) {
                // A failed upload fails the payment for every payMode, again without calling the
                // bank.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("附件上传失败！", "TTPaymentImpl_1", "ebg-aqap-banks-nbb-opa", new Object[0]), "", "");
                return new EBBankPayResponse(paymentInfos);
            }

            data.put("fileUploadCodes", uploadResponse.getFileUploadCodes());

            // 汇款币种代码（支付币种）
            boolean isoCurrency = CurrencyUtils.isISOCurrency(paymentInfo.getPayCurrency());
            // A non-ISO currency code is converted to its ISO form before it is sent.
            data.put("remitCurCode", isoCurrency ? paymentInfo.getPayCurrency() : CurrencyUtils.convert2Iso(paymentInfo.getPayCurrency()));
            data.put("totalAmt", paymentInfo.getAmount());
            data.put("transAmt", paymentInfo.getAmount());

            String accCur = request.getAcnt().getCurrency();
            data.put("subTransCode", paymentInfo.getTxCode());
            data.put("goods", paymentInfo.getAbstractMsg());
            data.put("remitAcc", paymentInfo.getAccNo());//汇出账户
            if (paymentInfo.isDiffCurrency()) {
                // The remit account currency is added only for cross-currency payments.
                data.put("remitAccCur", accCur);//  汇出账户币种
            }
            // totalAmt, transAmt and curRemitAmt all carry the same amount. This field uses
            // toPlainString, so for example 1E+3 is sent as "1000".
            data.put("curRemitAmt", paymentInfo.getAmount().toPlainString());// 汇款等值

            // isAgent is "1" when a proxy account is given and "0" otherwise. For onshore payments
            // it is then overwritten with an empty string.
            data.put("isAgent", StringUtils.isEmpty(paymentInfo.getProxyAccNo()) ? "0" : "1");
            if (!isOversea) {
                data.put("isAgent", "");
            }
            data.put("agentAcc", paymentInfo.getProxyAccNo());
            data.put("agentBankSwiftCode", paymentInfo.getProxyBankSwiftCode());

            data.put("rcvSettleType", paymentInfo.getSettlementMethod());
            data.put("rcvBankCode", paymentInfo.getIncomeSwiftCode());//收款银行swift代码
            if(StringUtils.isNotEmpty(paymentInfo.getSettlementMethod())&&!"SWIFT".equalsIgnoreCase(paymentInfo.getSettlementMethod())) {
                // Bank name and address are sent only when a settlement method is set and it is
                // not SWIFT. With SWIFT or no method, the receiving bank is identified by its
                // swift code alone.
                data.put("rcvBankNm", paymentInfo.getIncomeBankName());
                data.put("rcvBankAddr", paymentInfo.getIncomeBankAddress());
            }
            // The payee's three-letter country code always goes in rcvCountryCode, and it is
            // repeated in rcvCountry only for offshore payments.
            data.put("rcvCountryCode", payeeCode.geteChart3());
            data.put("rcvName", paymentInfo.getIncomeAccName());
            data.put("rcvAddress", paymentInfo.getIncomeAddress());
            data.put("rcvAcc", paymentInfo.getIncomeAccNo());
            data.put("costPayer", paymentInfo.getIncomeAccNo());

            if (isOversea) {
                data.put("rcvCountry", payeeCode.geteChart3());
            }
            data.put("rcvState", paymentInfo.getIncomeProvince());
            data.put("rcvCity", paymentInfo.getIncomeCity());

            // Fee type "01" gives OUR with isFullPay "1", and "02" gives BEN. Anything else, null
            // included, gives SHA, and isFullPay stays empty in both of those cases.
            data.put("isFullPay", "");
            if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())){
                data.put("costPayer", "OUR");//手续费支付方
                data.put("isFullPay", "1");//是否全额(1是/0否)
            }else if("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
                data.put("costPayer", "BEN");
            }else{
                data.put("costPayer", "SHA");
            }

            data.put("costAcc", paymentInfo.getPayerFeeAccNo());
            data.put("costAccCur", paymentInfo.getPayerFeeCurrency());
            // An attribute letter that is not in the mapping is sent as an empty string.
            data.put("paymentProp", getPaymentProp(paymentInfo.getPayAttribute()));
            data.put("contacts", paymentInfo.getApplyName());//联系人
            data.put("contactPhone", paymentInfo.getApplyPhone());//联系电话
            // The bonded-goods flag is sent as "1" or "0".
            data.put("payUnderFreeTax", paymentInfo.isBondGoodsFlag() ? "1" : "0");

            //easyContractDtl
            JSONArray easyContractDtl = new JSONArray();//只支持一个合同号和发票号
            // The list always holds exactly one entry built from the payment's single contract
            // number and invoice number.
            JSONObject easyContractDtlDto = new JSONObject();
            easyContractDtlDto.put("contractNo", paymentInfo.getContractNo());
            easyContractDtlDto.put("invoiceNo", paymentInfo.getInvoiceNo());
            easyContractDtl.add(easyContractDtlDto);

            data.put("contractDtlList", easyContractDtl);

            data.put("postscript", paymentInfo.getTxPostscript());

            reqStr.put("Data", data);

            // Any exception raised while building or sending is logged and rethrown as a service
            // exception, and no payment state is set on that path.
            ret = NBBUtil.send("tmsForex", "easyRemitSubmit", reqStr.toJSONString(), getBizDesc());
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw EBExceiptionUtil.serviceException(e);
        }

        // The reply must contain a Data object that holds retCode and retMsg.
        JSONObject retJson = JSONObject.parseObject(ret);
        JSONObject retData = retJson.getJSONObject("Data");
        String code = retData.getString("retCode");
        String msg = retData.getString("retMsg");

        // "0000" marks the payment SUBMITED, and its final result is left to the query class. A
        // code listed in retCodeMap becomes UNKNOWN for "9999" and FAIL otherwise, with the mapped
        // text and the bank message. Codes not listed become UNKNOWN.
        if ("0000".equalsIgnoreCase(code)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, msg, "", "");
        } else if (NBBUtil.retCodeMap.containsKey(code)) {
            if ("9999".equalsIgnoreCase(code)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, NBBUtil.retCodeMap.get(code), "", msg);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, NBBUtil.retCodeMap.get(code), "", msg);
            }
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, NBBUtil.retCodeMap.get(code), "", msg);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * pack and parse return null because doBiz builds the request and reads the reply itself.
     */
    public String pack(BankPayRequest bankPayRequest) {
        return null;
    }

    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // This matches the service and method pair that doBiz passes to NBBUtil.send.
        return "tmsForex/easyRemitSubmit";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("T/T 汇款提交", "", "ebg-aqap-banks-nbb-opa", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // The comparison ignores case, and a null sub business type does not match.
        return "overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public String getPaymentProp(String fromBiz) {
        // The lookup is case-sensitive, so "M" gives "1" but "m" gives "". A null letter also
        // falls back to "".
        Map<String, String> map = new HashMap<>(4);
        map.put("A", "8");
        map.put("D", "7");
        map.put("E", "6");
        map.put("M", "1");
        map.put("O", "4");
        map.put("S", "3");
        map.put("X", "5");
        return map.getOrDefault(fromBiz,"");
    }
}
