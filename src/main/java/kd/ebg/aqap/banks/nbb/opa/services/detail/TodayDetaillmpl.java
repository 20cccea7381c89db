/*
 * Fetches the current day's transaction details for one account from the bank's
 * accInfo/queryAccDetail service. The request sends no beginDate or endDate, unlike the historical
 * query. detail keeps requesting pages, using the paging flags inherited from AbstractDetailImpl,
 * until a page holds fewer than PAGE_SIZE rows. It turns each row into a DetailInfo and makes
 * MatchRule receipt numbers unique within a page.
 */
package kd.ebg.aqap.banks.nbb.opa.services.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.nbb.opa.services.utils.NBBUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class TodayDetaillmpl extends AbstractDetailImpl implements IDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(TodayDetaillmpl.class);

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        try {
            // The SDK must be set up for this customer before the first NBBUtil.send below.
            NBBUtil.initSdk(request.getHeader().getCustomerID());
            List<DetailInfo> result = new ArrayList<>(16);
            String custId = RequestContextUtils.getBankParameterValue("custId");
            // Paging flags are instance state and are reset so that each call starts at page 1.
            setLastPage(false);
            setCurrentPage(1);
            do {
                // Each pass assumes it is the last page; only a full page switches the flag back.
                setLastPage(true);
                JSONObject reqStr = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("custId", custId);
                JSONArray acnt = new JSONArray();
                acnt.add(request.getAcnt().getAccNo());
                data.put("bankAccList", acnt);
                // Only the customer, account and paging fields are sent, so the bank applies its
                // own date scope.
                data.put("pageSize", Constants.PAGE_SIZE_STR);
                data.put("currentPage", getCurrentPage());
                data.put("queryType", "0");
                reqStr.put("Data", data);
                String ret = NBBUtil.send("accInfo", "queryAccDetail", reqStr.toJSONString(), getBizDesc());
                JSONObject retJson = JSONObject.parseObject(ret);
                JSONObject retData = retJson.getJSONObject("Data");
                String code = retData.getString("retCode");
                String msg = retData.getString("retMsg");

                // A retCode other than "0000" fails the whole call, and rows already collected are
                // lost.
                if (!"0000".equalsIgnoreCase(code)) {
                    logger.error(retJson.toJSONString());
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询明细失败，银行返回信息：%s", "TodayDetaillmpl_0", "ebg-aqap-banks-nbb-opa"), msg));
                }
                JSONArray details = retData.getJSONArray("list");
                //当笔数=1000时，网银接口自动翻页
                if (CollectionUtil.isNotEmpty(details) && details.size() == Constants.PAGE_SIZE) {
                    setLastPage(false);
                    int np = Integer.parseInt(getCurrentPage()) + 1;
                    setCurrentPage(np);
                }
                // The counter is scoped to one page, so repeats split across two pages are not
                // suffixed.
                Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
                // A page without any row carries no list.
                for (int i = 0; details != null && i < details.size(); i++) {
                    // A bad row is logged and fails the whole call, so that no row is left out
                    // unseen.
                    try {
                        DetailInfo detailInfo = new DetailInfo();
                        JSONObject detail = details.getJSONObject(i);
                        String bankAcc = detail.getString("bankAcc");//账号
                        String accName = detail.getString("accName");//账户名称
                        String oppAccName = detail.getString("oppAccName");//对方账户名称
                        String oppAccNo = detail.getString("oppAccNo");//对方账号
                        String amt = detail.getString("amt");//交易金额
                        String bal = detail.getString("bal");//当前余额
                        String transTime = detail.getString("transTime");//交易时间
                        String cdSignName = detail.getString("cdSignName");//借贷标识
                        String curCode = detail.getString("curCode");//货币代码
                        String uses = detail.getString("uses");//用途
                        String voucherNo = detail.getString("voucherNo");//凭证号
                        String serialId = detail.getString("serialId");//我行交易流水号(对该字段的格式不用作强判断)

                        detailInfo.setAccNo(bankAcc);
                        detailInfo.setAccName(accName);
                        detailInfo.setOppAccNo(oppAccNo);
                        detailInfo.setOppAccName(oppAccName);


                        try {
                            // An empty or unparsable balance is logged and left unset; the row is
                            // still kept.
                            detailInfo.setBalance(new BigDecimal(bal));
                        } catch (Exception e) {
                            logger.error("余额为空");
                        }
                        //借贷标识
                        if (ResManager.loadKDString("收", "TodayDetaillmpl_1", "ebg-aqap-banks-nbb-opa").equalsIgnoreCase(cdSignName)) {
                            detailInfo.setCreditAmount(new BigDecimal(amt));
                            detailInfo.setDebitAmount(BigDecimal.ZERO);
                        } else {
                            detailInfo.setDebitAmount(new BigDecimal(amt));
                            detailInfo.setCreditAmount(BigDecimal.ZERO);
                        }

                        detailInfo.setCurrency(curCode);
                        // The time must match "yyyy-MM-dd HH:mm:ss", and the date part becomes the
                        // transaction date used below.
                        LocalDateTime tTime = LocalDateTime.parse(transTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDate tDate = tTime.toLocalDate();
                        detailInfo.setTransDate(tDate);
                        detailInfo.setTransTime(tTime);
                        // Overwritten below by the MatchRule receipt number.
                        detailInfo.setReceiptNo(voucherNo);
                        detailInfo.setExplanation(uses);
                        // The purpose text fills both the explanation and the use fields.
                        detailInfo.setUseCN(uses);
                        detailInfo.setUniqueSeq(serialId);

                        detail.put("serialId", serialId);
                        // The receipt number comes from the account, the formatted date and the
                        // row JSON, so identical rows get identical numbers.
                        String receiptNo = MatchRule.getInstance().getReceiptNo(request.getAcnt().getAccNo(), LocalDateUtil.formatDate(tDate), detail.toJSONString());
                        //为了避免流水号重复，根据业务要素产生的流水号进行编号并返回。
                        if (countMap.containsKey(receiptNo)) {
                            int count = countMap.get(receiptNo) + 1;
                            countMap.put(receiptNo, count);
                            receiptNo = receiptNo + "-" + String.format("%04d", count);
                        } else {
                            countMap.put(receiptNo, 0);
                        }
                        detailInfo.setReceiptNo(receiptNo);
                        detailInfo.setJsonMap(detail.toJSONString());
                        result.add(detailInfo);
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回的明细无法解析：%s", "TodayDetaillmpl_3", "ebg-aqap-banks-nbb-opa"), details.getJSONObject(i)));
                    }

                }
            } while (!isLastPage());
            return new EBBankDetailResponse(result);
        } catch (Exception e) {
            // Bank errors and unexpected failures alike are logged and rethrown as service
            // exceptions.
            logger.error(e.getMessage());
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String s) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {

        // The same service path used by the historical query, which is also what NBBUtil.send is
        // given.
        return "accInfo/queryAccDetail";

    }


    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("当日明细", "TodayDetaillmpl_2", "ebg-aqap-banks-nbb-opa");
    }
}
