/*
 * Holds one language code parsed by Gson from the code key; null if the key is absent.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A language the server offers: its code ("en"). */
public class Lang {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
