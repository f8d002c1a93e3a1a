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
import java.util.Random;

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
        // The app registers its device at start: kept by DeviceToken, the latest details win.
        server.register("SIGNIN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject device = call.jsonObject();
                if (Json.str(device, "DeviceToken").isEmpty()) {
                    throw new BackendServer.ApiError("设备标识不能为空");
                }
                JsonArray devices = server.state().getAsJsonArray("devices");
                JsonObject known = Json.find(devices, "DeviceToken", Json.str(device, "DeviceToken"));
                if (known != null) {
                    devices.remove(known);
                }
                devices.add(device);
                return new JsonObject();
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
        // 找回密码：验证码按手机号（"86"+FD_PhoneNo）发出，存于 state 的 captchas（代替短信，测试从这里读），用一次即失效
        server.register("GET_CAPTCHA", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String mobile = call.query("mobile");
                if (doctorsByMobile(mobile).isEmpty()) {
                    throw new BackendServer.ApiError("该手机号未注册");
                }
                String captcha = String.format("%06d", RANDOM.nextInt(1000000));
                captchas().addProperty(mobile, captcha);
                return "验证码已发送";
            }
        });
        server.register("SET_PASSWORD", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                String mobile = Json.str(req, "Mobile");
                String password = Json.str(req, "Password");
                if (Json.str(req, "Captcha").isEmpty() || !Json.str(req, "Captcha").equals(Json.str(captchas(), mobile))) {
                    throw new BackendServer.ApiError("验证码错误");
                }
                if (!password.matches("[0-9a-fA-F]{40}")) {
                    throw new BackendServer.ApiError("密码格式错误");
                }
                captchas().remove(mobile);
                // 同一个人在几家机构的账号用同一个手机号，一起改
                for (JsonObject d : doctorsByMobile(mobile)) {
                    d.addProperty("PasswordSha1", password.toLowerCase());
                }
                return "密码修改成功";
            }
        });
    }

    private static final Random RANDOM = new Random();

    private List<JsonObject> doctorsByMobile(String mobile) {
        return mobile.startsWith("86") ? Json.filter(doctors(), "FD_PhoneNo", mobile.substring(2)) : new ArrayList<JsonObject>();
    }

    /** mobile -> the captcha last sent to it */
    private JsonObject captchas() {
        return server.state().getAsJsonObject("captchas");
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
