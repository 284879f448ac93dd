/*
 * The backend stand-in's in-memory data (see BackendServer): users and their tokens, the SMS
 * codes sent, the dictionaries and the countries.
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A user, in the fields of the app's LoginUserInfo. */
    public static class User {
        public String user_id;
        public String access_token;
        public String rongyun_token;
        public String name;
        public String photo;
        public String phone;
        public int sex;
        public String birthday;
        public String id_card;
        public int is_public = 1;
        /** the families the user is in, each with its family_name: his genealogy once it is named */
        public List<Map<String, String>> families = new ArrayList<>();
    }

    /** A dictionary entry, in the fields of the app's DictBean. */
    public static class Dict {
        public String id;
        public String dict_id;
        public String name;
        public String value;

        Dict(String id, String dictId, String name, String value) {
            this.id = id;
            this.dict_id = dictId;
            this.name = name;
            this.value = value;
        }
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    /** the last SMS code sent to each "country phone" */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, List<Dict>> dicts = new HashMap<>();
    public final List<Map<String, String>> countries = new ArrayList<>();
    private int nextId = 1;

    Store() {
        List<Dict> appStore = new ArrayList<>();
        appStore.add(new Dict("1", "1", "正常模式", "1"));
        dicts.put("app_store", appStore);
        String[][] areas = {{"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
                {"美国", "1"}, {"日本", "81"}, {"新加坡", "65"}, {"英国", "44"}};
        for (String[] area : areas) {
            Map<String, String> country = new LinkedHashMap<>();
            country.put("name", area[0]);
            country.put("code", area[1]);
            countries.add(country);
        }
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : usersByPhone.values()) {
            if (token.equals(user.access_token)) {
                return user;
            }
        }
        return null;
    }
}
