/*
 * The outcome of uploading a payment's attachments: all sent, one refused or failed, or no file
 * to send.
 */
package kd.ebg.aqap.banks.nbb.opa.services.utils;

public enum UploadState {
    SUCCESS, FAIL, NOT_EXIST
}
