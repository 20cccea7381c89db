/*
 * Fetches an account's historical transaction details between the request's start and end dates
 * from the bank's accInfo/queryAccDetail service. hisDetail sends page after page through NBBUtil,
 * using the paging flags inherited from AbstractDetailImpl, until a page comes back with fewer
 * than PAGE_SIZE rows. It turns each row into a DetailInfo, gives it a receipt number from
 * MatchRule, and numbers repeats within a page. pack, parse and getDeveloper are not used by this
 * path and return null.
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
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class HisDetailImpl extends AbstractDetailImpl implements IHisDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(HisDetailImpl.class);

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        try {
            // The SDK is set up for the request's customer before any NBBUtil.send call in the
            // loop.
            NBBUtil.initSdk(request.getHeader().getCustomerID());
            List<DetailInfo> result = new ArrayList<>(16);
            String custId = RequestContextUtils.getBankParameterValue("custId");
            // Both dates go to the bank as yyyy-MM-dd strings, formatted once and reused on every
            // page.
            String startDate = request.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String endDate = request.getEndDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            // Paging state lives on the instance, so it is reset before each query; otherwise a
            // prior call's page number would leak in.
            setLastPage(false);
            setCurrentPage(1);
            do {
                // Every page is assumed to be the last, and only a full page below clears the
                // flag, so the loop cannot run on without a new full page.
                setLastPage(true);
                JSONObject reqStr = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("custId", custId);
                JSONArray acnt = new JSONArray();
                acnt.add(request.getAcnt().getAccNo());
                data.put("bankAccList", acnt);
                data.put("beginDate", startDate);
                data.put("endDate", endDate);
                data.put("pageSize", Constants.PAGE_SIZE_STR);
                data.put("currentPage", getCurrentPage());
                data.put("queryType", "0");
                reqStr.put("Data", data);
                // The response is parsed as JSON and the status is read from its "Data" object.
                String ret = NBBUtil.send("accInfo", "queryAccDetail", reqStr.toJSONString(), getBizDesc());
                JSONObject retJson = JSONObject.parseObject(ret);
                JSONObject retData = retJson.getJSONObject("Data");
                String code = retData.getString("retCode");
                String msg = retData.getString("retMsg");

                // Any retCode other than "0000" aborts the whole query, and rows gathered from
                // earlier pages are discarded.
                if (!"0000".equalsIgnoreCase(code)) {
                    logger.error(retJson.toJSONString());
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询明细失败，银行返回信息：%s。", "HisDetailImpl_0", "ebg-aqap-banks-nbb-opa"), msg));
                }
                JSONArray details = retData.getJSONArray("list");
                //当笔数=1000时，网银接口自动翻页
                if (CollectionUtil.isNotEmpty(details) && details.size() == Constants.PAGE_SIZE) {
                    setLastPage(false);
                    // The current page is stored as a string, so it is parsed before being
                    // incremented.
                    int np = Integer.parseInt(getCurrentPage()) + 1;
                    setCurrentPage(np);
                }
                // The map is rebuilt for each page, so only repeated receipt numbers within the
                // same page get suffixes.
                Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
                // A page without any row carries no list.
                for (int i = 0; details != null && i < details.size(); i++) {
                    // A failure on one row is logged and fails the whole query, so that no row is
                    // left out of the statement unseen.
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
                            // A missing or non-numeric balance leaves the balance unset instead of
                            // dropping the row.
                            detailInfo.setBalance(new BigDecimal(bal));
                        } catch (Exception e) {
                            logger.error("余额为空");
                        }
                        //借贷标识
                        if (ResManager.loadKDString("收", "", "ebg-aqap-banks-nbb-opa", new Object[0]).equalsIgnoreCase(cdSignName)) {
                            detailInfo.setCreditAmount(new BigDecimal(amt));
                            detailInfo.setDebitAmount(BigDecimal.ZERO);
                        } else {
                            detailInfo.setDebitAmount(new BigDecimal(amt));
                            detailInfo.setCreditAmount(BigDecimal.ZERO);
                        }

                        detailInfo.setCurrency(curCode);
                        // transTime must be exactly "yyyy-MM-dd HH:mm:ss"; any other format throws
                        // and fails the query.
                        LocalDateTime tTime = LocalDateTime.parse(transTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDate tDate = tTime.toLocalDate();
                        detailInfo.setTransDate(tDate);
                        detailInfo.setTransTime(tTime);
                        // This voucher number is provisional; it is replaced below by the
                        // MatchRule receipt number.
                        detailInfo.setReceiptNo(voucherNo);
                        detailInfo.setExplanation(uses);
                        detailInfo.setUniqueSeq(serialId);

                        detail.put("serialId", serialId);
                        // The receipt number is derived from the queried account, the transaction
                        // date and the row's full JSON.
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
                        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回的明细无法解析：%s", "HisDetailImpl_3", "ebg-aqap-banks-nbb-opa"), details.getJSONObject(i)));
                    }

                }
            } while (!isLastPage());
            return new EBBankDetailResponse(result);
        } catch (Exception e) {
            logger.info(e.getMessage());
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

        // This matches the service and method pair passed to NBBUtil.send.
        return "accInfo/queryAccDetail";

    }


    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史明细", "HisDetailImpl_2", "ebg-aqap-banks-nbb-opa");
    }
}
