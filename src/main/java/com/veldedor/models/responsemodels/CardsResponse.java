/*
 * Gson maps a card call's result, where card holds a single card and cards holds a list. Whichever
 * the answer lacks stays null.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Card;

import java.util.List;

/** The user's cards of a gateway, or the one card added or made default. */
public class CardsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * message is an int code, not text; turning it into words happens elsewhere.
     */
    @SerializedName("message")
    private int message;
    @SerializedName("card")
    private Card card;
    @SerializedName("cards")
    private List<Card> cards;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMessage() {
        return message;
    }

    public Card getCard() {
        return card;
    }

    public List<Card> getCards() {
        return cards;
    }
}
