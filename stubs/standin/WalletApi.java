// Stand-in server: the user's wallet history, kept per user as "wallet_history" in the seed data.
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.success;
import static standin.ApiServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's "wallet_history" holds one object per change of the wallet, appended when it happens:
 * unique_id, wallet_comment_id (the reason: 2 top-up by card, 4 order charged, ...), wallet_status
 * (1 added, 2 deducted), added_wallet (the amount, positive), total_wallet_amount (the user's
 * "wallet" after it), wallet_description, from_currency_code, to_currency_code, current_rate and
 * created_at (UTC, yyyy-MM-dd'T'HH:mm:ss.SSS'Z').
 */
final class WalletApi {
    static void register(ApiServer server) {
        server.on("getWalletHistory", request -> {
            JsonObject user = user(server.data, request.field("id"), request.field("server_token"));
            if (user == null) {
                return failure(602);
            }
            List<JsonElement> history = new ArrayList<>();
            if (user.has("wallet_history")) {
                user.getAsJsonArray("wallet_history").forEach(history::add);
            }
            history.sort((a, b) -> b.getAsJsonObject().get("created_at").getAsString()
                    .compareTo(a.getAsJsonObject().get("created_at").getAsString()));
            JsonArray newestFirst = new JsonArray();
            history.forEach(newestFirst::add);
            JsonObject answer = success();
            answer.add("wallet_history", newestFirst);
            return answer;
        });
    }
}
