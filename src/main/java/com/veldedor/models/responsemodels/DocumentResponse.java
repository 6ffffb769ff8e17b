/*
 * Gson maps the result of one document upload: the stored image, its code, its expiry and the
 * overall upload flag.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer to a document upload: the document as stored, and whether all are now uploaded. */
public class DocumentResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * message is an int code, not display text.
     */
    @SerializedName("message")
    private int message;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("unique_code")
    private String uniqueCode;
    /**
     * expiredDate stays a raw string; its format is not checked.
     */
    @SerializedName("expired_date")
    private String expiredDate;
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * The doubled "Is" follows the field name isDocumentUploaded.
     */
    public boolean isIsDocumentUploaded() {
        return isDocumentUploaded;
    }
}
