/*
 * Uploads a payment's attachment files to the bank's tmsForex file service, one file at a time
 * through NBBUtil.sendFile. Paths that are not files on disk are passed over; with none left the
 * result is NOT_EXIST. A reply whose Data.retCode is not "0000", or any exception, stops the
 * upload with FAIL; otherwise each reply's Data.fileUploadCode is kept, in order, for the
 * payment's fileUploadCodes.
 */
package kd.ebg.aqap.banks.nbb.opa.services.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.log.EBGLogger;

public class UploadUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(UploadUtil.class);
    private static final UploadUtil INSTANCE = new UploadUtil();

    public static UploadUtil getInstance() {
        return INSTANCE;
    }

    public UploadResponse uploadAttachment(PaymentInfo paymentInfo) {
        List<File> files = new ArrayList<>();
        if (paymentInfo.getAttachments() != null) {
            for (String path : paymentInfo.getAttachments()) {
                File file = new File(path);
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        List<String> fileUploadCodes = new ArrayList<>();
        if (files.isEmpty()) {
            return new UploadResponse(UploadState.NOT_EXIST, fileUploadCodes);
        }
        try {
            for (File file : files) {
                String ret = NBBUtil.sendFile("tmsForex", "fileUpload", file, ResManager.loadKDString("附件上传", "UploadUtil_0", "ebg-aqap-banks-nbb-opa", new Object[0]));
                JSONObject retData = JSONObject.parseObject(ret).getJSONObject("Data");
                if (!"0000".equalsIgnoreCase(retData.getString("retCode"))) {
                    logger.error(ret);
                    return new UploadResponse(UploadState.FAIL, fileUploadCodes);
                }
                fileUploadCodes.add(retData.getString("fileUploadCode"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new UploadResponse(UploadState.FAIL, fileUploadCodes);
        }
        return new UploadResponse(UploadState.SUCCESS, fileUploadCodes);
    }
}
