// Stand-in server: the accounts (the seed's "users"): login, registration, and the forgotten password, whose code goes out as a text message kept in "sent_sms".
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.find;
import static standin.ApiServer.success;
import static standin.ApiServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountApi {
    static final int ERROR_NO_USER = 311, ERROR_WRONG_PASSWORD = 312, ERROR_EMAIL_TAKEN = 313,
            ERROR_PHONE_TAKEN = 314, ERROR_WRONG_CODE = 315, ERROR_INVALID_TOKEN = 316;
    static final int MESSAGE_LOGGED_IN = 311, MESSAGE_REGISTERED = 312, MESSAGE_PASSWORD_CHANGED = 313;
    private static final SecureRandom random = new SecureRandom();

    static void register(ApiServer server) {
        JsonArray users = server.data.getAsJsonArray("users");
        server.on("login", request -> {
            JsonObject user = "social".equals(request.field("login_by"))
                    ? find(users, "social_id", request.field("social_id"))
                    : findByEmailOrPhone(users, request.field("email"));
            if (user == null) {
                return failure(ERROR_NO_USER);
            }
            if ("manual".equals(request.field("login_by"))
                    && !user.get("password").getAsString().equals(request.field("password"))) {
                return failure(ERROR_WRONG_PASSWORD);
            }
            return userAnswer(user, MESSAGE_LOGGED_IN);
        });
        server.on("register", request -> {
            if (findByEmailOrPhone(users, request.field("email")) != null) {
                return failure(ERROR_EMAIL_TAKEN);
            }
            if (findByEmailOrPhone(users, request.field("phone")) != null) {
                return failure(ERROR_PHONE_TAKEN);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", "u" + UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("server_token", UUID.randomUUID().toString());
            for (String key : new String[]{"first_name", "last_name", "email", "phone", "country_phone_code", "password"}) {
                user.addProperty(key, request.field(key));
            }
            user.addProperty("referral_code", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            user.add("social_id", new JsonArray());
            user.add("favourite_stores", new JsonArray());
            user.addProperty("wallet", 0);
            // a new user's place is the first city's, where the home puts a request that names no place
            JsonObject city = server.data.getAsJsonArray("cities").get(0).getAsJsonObject();
            JsonArray location = new JsonArray();
            location.add(city.get("latitude"));
            location.add(city.get("longitude"));
            user.add("location", location);
            users.add(user);
            return userAnswer(user, MESSAGE_REGISTERED);
        });
        server.on("forgotPassword", request -> {
            JsonObject user = findByEmailOrPhone(users, request.field("phone"));
            if (user == null) {
                return failure(ERROR_NO_USER);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            user.addProperty("forgot_password_code", code);
            JsonObject sms = new JsonObject();
            sms.addProperty("to", user.get("country_phone_code").getAsString() + user.get("phone").getAsString());
            sms.addProperty("text", "Your password reset code is " + code);
            server.data.getAsJsonArray("sent_sms").add(sms);
            return success();
        });
        server.on("verifyForgotPasswordOTP", request -> {
            JsonObject user = findByEmailOrPhone(users, request.field("phone"));
            if (user == null || !user.has("forgot_password_code")
                    || !user.get("forgot_password_code").getAsString().equals(request.field("otp"))) {
                return failure(ERROR_WRONG_CODE);
            }
            user.remove("forgot_password_code");
            JsonObject answer = success();
            answer.add("id", user.get("id"));
            answer.add("server_token", user.get("server_token"));
            return answer;
        });
        server.on("resetPassword", request -> {
            JsonObject user = user(server.data, request.field("id"), request.field("server_token"));
            if (user == null) {
                return failure(ERROR_INVALID_TOKEN);
            }
            user.addProperty("password", request.field("password"));
            return success(MESSAGE_PASSWORD_CHANGED);
        });
    }


    /** The user with this e-mail, or this phone number with or without its calling code. */
    private static JsonObject findByEmailOrPhone(JsonArray users, String identifier) {
        if (identifier == null) {
            return null;
        }
        String text = identifier.trim();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            String phone = user.get("phone").getAsString();
            if (text.equalsIgnoreCase(user.get("email").getAsString()) || text.equals(phone)
                    || text.equals(user.get("country_phone_code").getAsString() + phone)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject userAnswer(JsonObject user, int message) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("forgot_password_code");
        JsonObject answer = success(message);
        answer.add("user", shown);
        return answer;
    }


}
