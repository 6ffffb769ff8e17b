/*
 * Gson fills a country record from JSON: its name and code, plus lists of calling codes and
 * currencies. It also holds one calling code that callers set after parsing. Gson ignores that
 * field because it is transient.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A country of the raw country list; callingCode is the one calling code the picker shows. */
public class Country {
    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    /**
     * Gson fills this with an ArrayList when the key is present; otherwise it stays null, as does
     * currencies.
     */
    @SerializedName("calling_codes")
    private List<String> callingCodes;
    @SerializedName("currencies")
    private List<String> currencies;
    /**
     * Transient, so Gson neither reads nor writes it; it stays null until setCallingCode runs, and
     * it does not survive a round trip through JSON.
     */
    private transient String callingCode;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<String> getCallingCodes() {
        return callingCodes;
    }

    public List<String> getCurrencies() {
        return currencies;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }
}
