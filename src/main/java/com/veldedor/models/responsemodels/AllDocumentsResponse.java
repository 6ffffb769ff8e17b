/*
 * Gson fills the document list and the overall upload flag from the server's JSON. Nothing here
 * derives the flag from the list.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Documents;

import java.util.List;

/** The documents the server asks the user for, and whether all it needs are uploaded. */
public class AllDocumentsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("documents")
    private List<Documents> documents;
    /**
     * Sent by the server as is; false is also what a missing key gives.
     */
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Documents> getDocuments() {
        return documents;
    }

    public boolean isDocumentUploaded() {
        return isDocumentUploaded;
    }
}
