// Stand-in server: the app settings that the splash asks for, from the seed data.
package standin;

import com.google.gson.JsonObject;

final class SettingsApi {
    static void register(ApiServer server) {
        server.on("getAppSettingDetail", request -> {
            JsonObject answer = server.data.getAsJsonObject("app_settings").deepCopy();
            answer.addProperty("success", true);
            return answer;
        });
    }
}
