/*
 * The backend stand-in's log-in endpoints (see BackendServer): SMS codes, log-in by code,
 * completing the profile, the dictionaries and the country list.
 */
package com.master.familytree.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Pattern;

class LoginApi {

    private static final Pattern MAINLAND_MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("POST /family-service/sendMsg", call -> {
            String phone = phone(call);
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            store.smsCodes.put(call.param("country") + " " + phone, code);
            return "验证码已发送";
        });

        server.on("POST /family-service/login", call -> {
            String phone = phone(call);
            String key = call.param("country") + " " + phone;
            String code = store.smsCodes.get(key);
            if (code == null || !code.equals(call.param("code"))) {
                throw new BackendServer.ApiError(400, "验证码错误");
            }
            store.smsCodes.remove(key);
            Store.User user = store.usersByPhone.get(phone);
            if (user == null) {
                user = new Store.User();
                user.user_id = store.newId();
                user.phone = phone;
                store.usersByPhone.put(phone, user);
            }
            user.access_token = Store.newToken();
            user.rongyun_token = Store.newToken();
            return user;
        });

        server.on("POST /family-service/user/update", call -> {
            Store.User user = call.user();
            if (call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请填写姓名");
            }
            user.name = call.param("name");
            user.sex = "2".equals(call.param("sex")) ? 2 : 1;
            user.birthday = call.param("birthday");
            user.id_card = call.param("id_card");
            return user;
        });

        server.on("GET /family-service/sys/dict", call -> {
            List<Store.Dict> dict = store.dicts.get(call.param("code"));
            if (dict == null) {
                throw new BackendServer.ApiError(400, "字典不存在");
            }
            return dict;
        });

        server.on("GET /getCountryList", call -> store.countries);
    }

    private static String phone(BackendServer.Call call) {
        String phone = call.param("phone");
        if (phone.isEmpty()) {
            throw new BackendServer.ApiError(400, "手机号码不能为空");
        }
        if (("86".equals(call.param("country")) || call.param("country").isEmpty()) && !MAINLAND_MOBILE.matcher(phone).matches()) {
            throw new BackendServer.ApiError(400, "手机号码格式不正确");
        }
        return phone;
    }
}
