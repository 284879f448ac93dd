/*
 * The backend stand-in's departed (故人) endpoints (see BackendServer): each user's list of the
 * departed, ten a page, searched by name, and adding one.
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DepartedApi {

    /** A departed person, in the fields of the app's MemorialListBean. */
    public static class Departed {
        public String id;
        public String name;
        public int sex;
        public String photo;
        public String birthday;
        public String death_day;
        public String introduce;
        public String creater_name;
        transient String userId;
    }

    static final int PAGE_SIZE = 10;

    public final List<Departed> departed = new ArrayList<>();

    DepartedApi(BackendServer server) {
        Store store = server.store;

        server.on("POST /getWorshipList", call -> {
            Store.User user = call.user();
            String keyWord = call.param("key_word");
            List<Departed> mine = new ArrayList<>();
            for (Departed d : departed) {
                if (d.userId.equals(user.user_id) && d.name.contains(keyWord)) {
                    mine.add(d);
                }
            }
            int page = Math.max(1, parseInt(call.param("page")));
            int total = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("list", mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE)));
            json.put("total", total);
            json.put("page", page);
            return json;
        });

        server.on("POST /addWorship", call -> {
            Store.User user = call.user();
            if (call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入故人姓名");
            }
            String birthday = date(call.param("birthday"));
            String deathDay = date(call.param("death_day"));
            if (!birthday.isEmpty() && !deathDay.isEmpty() && birthday.compareTo(deathDay) > 0) {
                throw new BackendServer.ApiError(400, "去世日期不能早于出生日期");
            }
            Departed d = new Departed();
            d.id = store.newId();
            d.name = call.param("name");
            d.sex = "2".equals(call.param("sex")) ? 2 : 1;
            d.birthday = birthday;
            d.death_day = deathDay;
            d.introduce = call.param("introduce");
            d.creater_name = user.name;
            d.userId = user.user_id;
            departed.add(0, d);
            return d;
        });
    }

    private static String date(String value) {
        if (!value.isEmpty() && !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new BackendServer.ApiError(400, "日期格式不正确");
        }
        return value;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
