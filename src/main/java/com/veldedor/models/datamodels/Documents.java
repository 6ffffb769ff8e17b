/*
 * Holds one user document parsed by Gson, with the document type nested as a DocumentDetails
 * object. The id and the nested details are read-only. The image URL, unique code and expiry date
 * have setters, so the app can overwrite them in place with newly entered values before the object
 * is used again.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** One document of the user: its type's details and what was uploaded for it. */
public class Documents {
    @SerializedName("id")
    private String id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("unique_code")
    private String uniqueCode;
    /**
     * Kept as a plain string; no date parsing or format check happens in this class.
     */
    @SerializedName("expired_date")
    private String expiredDate;
    /**
     * Parsed as a nested object from its own JSON key; null if the key is missing.
     */
    @SerializedName("document_details")
    private DocumentDetails documentDetails;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public DocumentDetails getDocumentDetails() {
        return documentDetails;
    }
}
