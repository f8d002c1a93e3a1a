/*
 * Part of the backend stand-in (see BackendServer): accounts, login and app versions.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.standin.ImServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

class Accounts {
    private final BackendServer server;

    Accounts(final BackendServer server) {
        this.server = server;
        for (JsonElement e : doctors()) {
            JsonObject d = e.getAsJsonObject();
            ImServer.registerAccount(Json.str(d, "IM_ID"), Json.str(d, "IM_Token"), Json.str(d, "Name"));
        }
        server.register("GET_ACCOUNTS_ORGLIST", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                List<String> orgs = new ArrayList<>();
                for (JsonObject d : Json.filter(doctors(), "LoginName", call.query("docName"))) {
                    orgs.add(Json.str(d, "OrgName"));
                }
                return orgs;
            }
        });
        server.register("LOGIN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                for (JsonObject d : Json.filter(doctors(), "LoginName", Json.str(req, "LoginName"))) {
                    if (Json.str(d, "OrgName").equals(Json.str(req, "OrgName"))) {
                        if (!Json.str(d, "PasswordSha1").equalsIgnoreCase(sha1(Json.str(req, "Password")))) {
                            throw new BackendServer.ApiError("密码错误");
                        }
                        return server.issueToken(Json.str(d, "Id"));
                    }
                }
                throw new BackendServer.ApiError("用户不存在");
            }
        });
        server.register("GET_ACCOUNTS_LOADACCOUNT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                return Json.without(call.doctor(), "PasswordSha1");
            }
        });
        server.register("GET_EXTRA_LOADAPPVERSION", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject latest = server.state().getAsJsonObject("appVersion");
                JsonObject info = latest.deepCopy();
                info.addProperty("HasNew", compareVersions(Json.str(latest, "Version"), Json.str(call.jsonObject(), "AppVersion")) > 0);
                return info;
            }
        });
        server.register("GET_LASTEST_VERSION_FNFO", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                return server.state().getAsJsonObject("appVersion");
            }
        });
        server.register("ChangeName", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject doctor = call.doctor();
                JsonObject req = call.jsonObject();
                String name = Json.str(req, "Name").trim(), pin = Json.str(req, "Pin").trim();
                if (name.isEmpty()) {
                    throw new BackendServer.ApiError("姓名不能为空");
                }
                if (!pin.isEmpty() && !pin.matches("\\d{17}[\\dXx]|\\d{15}")) {
                    throw new BackendServer.ApiError("身份证格式不正确");
                }
                doctor.addProperty("Name", name);
                if (!pin.isEmpty()) {
                    doctor.addProperty("FD_IdNum", pin.toUpperCase());
                }
                return "";
            }
        });
    }

    private JsonArray doctors() {
        return server.state().getAsJsonArray("doctors");
    }

    /** Compares dotted version numbers: positive when a is newer than b. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
