/*
 * The outcome of an attachment upload, with the bank's file upload codes in the order the files
 * were sent.
 */
package kd.ebg.aqap.banks.nbb.opa.services.utils;

import java.util.List;

public class UploadResponse {
    private final UploadState uploadState;
    private final List<String> fileUploadCodes;

    public UploadResponse(UploadState uploadState, List<String> fileUploadCodes) {
        this.uploadState = uploadState;
        this.fileUploadCodes = fileUploadCodes;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    public List<String> getFileUploadCodes() {
        return fileUploadCodes;
    }
}
