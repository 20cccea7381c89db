/*
 * Stands in for the host framework's payment bean: what the payment says, its attachment files
 * (paths), and the state and messages that the channel sets on it.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentInfo {
    private String subBizType;
    private String bankBatchSeqId;
    private String accNo;
    private String accCountry;
    private String payCurrency;
    private BigDecimal amount;
    private boolean diffCurrency;
    private String payProperty;
    private LocalDateTime bookingTime;
    private String txCode;
    private String abstractMsg;
    private String proxyAccNo;
    private String proxyBankSwiftCode;
    private String settlementMethod;
    private String incomeCountry;
    private String incomeSwiftCode;
    private String incomeBankName;
    private String incomeBankAddress;
    private String incomeAccName;
    private String incomeAddress;
    private String incomeAccNo;
    private String incomeProvince;
    private String incomeCity;
    private String payerFeeType;
    private String payerFeeAccNo;
    private String payerFeeCurrency;
    private String payAttribute;
    private String applyName;
    private String applyPhone;
    private boolean bondGoodsFlag;
    private String contractNo;
    private String invoiceNo;
    private String txPostscript;
    private List<String> attachments;
    private PaymentState paymentState;
    private String stateMsg;
    private String stateCode;
    private String bankMsg;
}
