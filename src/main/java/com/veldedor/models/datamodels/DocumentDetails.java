/*
 * Gson fills a document type record from JSON: its name and three booleans that callers read to
 * decide which inputs a document needs. A key that is not present reads as false.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A type of document: its name, and whether it needs an id number, an expiry date, and at all. */
public class DocumentDetails {
    @SerializedName("document_name")
    private String documentName;
    /**
     * The three flags are independent, so any combination can arrive from the server.
     */
    @SerializedName("is_unique_code")
    private boolean isUniqueCode;
    @SerializedName("is_expired_date")
    private boolean isExpiredDate;
    @SerializedName("is_mandatory")
    private boolean isMandatory;

    public String getDocumentName() {
        return documentName;
    }

    public boolean isIsUniqueCode() {
        return isUniqueCode;
    }

    public boolean isIsExpiredDate() {
        return isExpiredDate;
    }

    public boolean isIsMandatory() {
        return isMandatory;
    }
}
