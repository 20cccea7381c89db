/*
 * Checks the status of submitted T/T remittances at the bank's tmsForex/easyRemitQuery service,
 * one payment at a time, by the serial number that TTPaymentImpl sent (the bank batch sequence
 * id). Status "95" is SUCCESS; "-3", "-2" and "-1" are FAIL; "1", "3" and "7" are still pending
 * and stay SUBMITED; "8" or any other status is UNKNOWN. The message is the status's text from
 * NBBUtil.statusMap. A retCode other than "0000" proves nothing about the payment, so it is left
 * UNKNOWN with retCodeMap's text and the bank's retMsg.
 */
package kd.ebg.aqap.banks.nbb.opa.services.payment.oversea;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.nbb.opa.services.utils.NBBUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class QryTTPayImpl extends AbstractPayImpl implements IQueryPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(QryTTPayImpl.class);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        for (PaymentInfo paymentInfo : paymentInfos) {
            String ret;
            try {
                NBBUtil.initSdk(request.getHeader().getCustomerID());
                JSONObject reqStr = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("custId", RequestContextUtils.getBankParameterValue("custId"));
                data.put("serialNo", paymentInfo.getBankBatchSeqId());
                reqStr.put("Data", data);
                ret = NBBUtil.send("tmsForex", "easyRemitQuery", reqStr.toJSONString(), getBizDesc());
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw EBExceiptionUtil.serviceException(e);
            }

            JSONObject retData = JSONObject.parseObject(ret).getJSONObject("Data");
            String code = retData.getString("retCode");
            String msg = retData.getString("retMsg");
            List<PaymentInfo> one = Collections.singletonList(paymentInfo);
            if ("0000".equalsIgnoreCase(code)) {
                String status = retData.getString("status");
                EBGBusinessUtils.setPaymentState(one, getPaymentState(status), NBBUtil.statusMap.get(status), "", msg);
            } else {
                EBGBusinessUtils.setPaymentState(one, PaymentState.UNKNOWN, NBBUtil.retCodeMap.get(code), "", msg);
            }
        }
        return new EBBankPayResponse(paymentInfos);
    }

    private PaymentState getPaymentState(String status) {
        if ("95".equals(status)) {
            return PaymentState.SUCCESS;
        } else if (Arrays.asList("-3", "-2", "-1").contains(status)) {
            return PaymentState.FAIL;
        } else if (Arrays.asList("1", "3", "7").contains(status)) {
            return PaymentState.SUBMITED;
        }
        return PaymentState.UNKNOWN;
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
        return "tmsForex/easyRemitQuery";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("T/T 汇款查询", "QryTTPayImpl_0", "ebg-aqap-banks-nbb-opa", new Object[0]);
    }
}
