// Stand-in server: the user's profile (update, codes for a changed e-mail or phone, deletion) and documents, with the files uploaded.
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.find;
import static standin.ApiServer.success;
import static standin.ApiServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Base64;

final class ProfileApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(ApiServer server) {
        server.on("updateProfile", request -> {
            JsonObject user = user(server.data, request.field("user_id"), request.field("server_token"));
            if (user == null) {
                return failure(602);
            }
            if ("manual".equals(request.field("login_by")) && !user.get("password").getAsString().equals(request.field("old_password"))) {
                return failure(601);
            }
            Boolean emailVerified = verified(server, user, "is_email_verified", user.get("email"),
                    request.field("email"), request.field("otp_for_email"));
            Boolean phoneVerified = verified(server, user, "is_phone_number_verified", new JsonPrimitive(user.get("country_phone_code").getAsString()
                    + user.get("phone").getAsString()), request.field("country_phone_code") + request.field("phone"), request.field("otp_for_sms"));
            if (emailVerified == null || phoneVerified == null) {
                return failure(AccountApi.ERROR_WRONG_CODE);
            }
            for (String key : new String[]{"first_name", "last_name", "email", "phone", "address", "country_phone_code", "country_code"}) {
                user.addProperty(key, request.field(key));
            }
            user.addProperty("is_phone_number_verified", phoneVerified);
            user.addProperty("is_email_verified", emailVerified);
            String newPassword = request.field("new_password");
            if (newPassword != null && !newPassword.isEmpty()) {
                user.addProperty("password", newPassword);
            }
            if (request.files.containsKey("image_url")) {
                user.addProperty("image_url", keepFile(server, "user_profiles/" + user.get("id").getAsString(), request.files.get("image_url").get(0)));
            }
            return AccountApi.userAnswer(user, 601);
        });
        server.on("getOtpVerify", request -> {
            JsonObject user = user(server.data, request.field("id"), request.headers.get("token"));
            if (user == null) {
                return failure(602);
            }
            if (request.field("email") != null) {
                sendCode(server, request.field("email"));
            }
            if (request.field("phone") != null) {
                sendCode(server, request.field("country_phone_code") + request.field("phone"));
            }
            return success(0);
        });
        server.on("deleteAccount", request -> {
            JsonObject user = user(server.data, request.field("user_id"), request.field("server_token"));
            if (user == null) {
                return failure(602);
            }
            String socialId = request.field("social_id");
            boolean confirmed = socialId == null || socialId.isEmpty()
                    ? user.get("password").getAsString().equals(request.field("password"))
                    : user.getAsJsonArray("social_id").contains(new JsonPrimitive(socialId));
            if (!confirmed) {
                return failure(601);
            }
            server.data.getAsJsonArray("users").remove(user);
            return success(0);
        });
        server.on("getAllDocument", request -> {
            JsonObject user = user(server.data, request.field("id"), request.field("server_token"));
            if (user == null) {
                return failure(602);
            }
            JsonArray documents = new JsonArray();
            for (JsonElement type : server.data.getAsJsonArray("document_types")) {
                JsonObject document = document(server, user, type.getAsJsonObject()).deepCopy();
                document.add("document_details", type);
                documents.add(document);
            }
            JsonObject answer = success(0);
            answer.add("documents", documents);
            answer.addProperty("is_document_uploaded", documentsUploaded(server, user));
            return answer;
        });
        server.on("uploadDocument", request -> {
            JsonObject user = user(server.data, request.field("id"), request.field("server_token"));
            if (user == null) {
                return failure(602);
            }
            JsonObject document = find(server.data.getAsJsonArray("documents"), "id", request.field("document_id"));
            if (document == null) {
                return failure(0);
            }
            document.addProperty("unique_code", request.field("unique_code"));
            if (request.field("expired_date") != null) {
                document.addProperty("expired_date", request.field("expired_date"));
            }
            if (request.files.containsKey("image_url")) {
                document.addProperty("image_url", keepFile(server, "documents/" + document.get("id").getAsString(), request.files.get("image_url").get(0)));
            }
            JsonObject answer = success(602);
            for (String key : new String[]{"image_url", "unique_code", "expired_date"}) {
                answer.add(key, document.get(key));
            }
            answer.addProperty("is_document_uploaded", documentsUploaded(server, user));
            return answer;
        });
    }


    /** The user's document of this type, made empty the first time it is asked for. */
    private static JsonObject document(ApiServer server, JsonObject user, JsonObject type) {
        String id = user.get("id").getAsString() + "_" + type.get("id").getAsString();
        JsonObject document = find(server.data.getAsJsonArray("documents"), "id", id);
        if (document != null) {
            return document;
        }
        document = new JsonObject();
        document.addProperty("id", id);
        document.addProperty("image_url", "");
        document.addProperty("unique_code", "");
        document.addProperty("expired_date", "");
        server.data.getAsJsonArray("documents").add(document);
        return document;
    }

    /** Whether every mandatory document has its picture; the user keeps the answer. */
    private static boolean documentsUploaded(ApiServer server, JsonObject user) {
        boolean uploaded = true;
        for (JsonElement type : server.data.getAsJsonArray("document_types")) {
            if (type.getAsJsonObject().get("is_mandatory").getAsBoolean()
                    && document(server, user, type.getAsJsonObject()).get("image_url").getAsString().isEmpty()) {
                uploaded = false;
            }
        }
        user.addProperty("is_document_uploaded", uploaded);
        return uploaded;
    }

    /** Keeps an uploaded file in the server's "files" (path to base64) and returns its new path. */
    static String keepFile(ApiServer server, String name, byte[] file) {
        JsonObject files = server.data.getAsJsonObject("files");
        String path = name + "_" + files.size() + ".jpg";
        files.addProperty(path, Base64.getEncoder().encodeToString(file));
        return path;
    }

    /**
     * Whether the user's e-mail or phone is verified after the update: a code given must be the last one sent to the
     * new address (else null, a wrong code); without one, a changed address is not verified and an unchanged one keeps
     * its flag.
     */
    private static Boolean verified(ApiServer server, JsonObject user, String flag, JsonElement was, String now, String code) {
        if (code == null || code.isEmpty()) {
            return new JsonPrimitive(now).equals(was) && user.has(flag) && user.get(flag).getAsBoolean();
        }
        JsonObject last = null;
        for (JsonElement sent : server.data.getAsJsonArray("sent_codes")) {
            if (sent.getAsJsonObject().get("to").getAsString().equals(now)) {
                last = sent.getAsJsonObject();
            }
        }
        return last != null && last.get("code").getAsString().equals(code) ? Boolean.TRUE : null;
    }

    /** Makes a 6-digit code and keeps it in "sent_codes" as the message to that address or number. */
    private static String sendCode(ApiServer server, String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject sent = new JsonObject();
        sent.addProperty("to", to);
        sent.addProperty("code", code);
        server.data.getAsJsonArray("sent_codes").add(sent);
        return code;
    }

}
