/*
 * The backend stand-in's reminder endpoints (see BackendServer): birthdays, memorial days and
 * schedules (family activities are schedules too), their participants and invitations, the order
 * of the reminder kinds on the reminders home, and the families a user can invite from.
 * Families and their members are RelativesApi's (made through the relatives screens): family/all_user
 * lists them with its ids (fid = family_id, gid = genealogy_id, id = the bound account or 0).
 */
package com.master.familytree.server;

import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RemindApi {

    /** A participant of a schedule, in the fields of the app's ScheduleUsers. */
    public static class Participant {
        public int id;
        public int uid;
        public int gid;
        public int fid;
        public String gname;
        public String uname;
        public String pname;
        public String photo;
        public int status;
    }

    /** A reminder: type 1 birthday, 2 memorial day, 3 schedule / family activity. */
    public static class Schedule {
        public int id;
        public int type;
        public String content;
        public String location;
        public String remark;
        /** as sent, Beijing time yyyy-MM-dd HH:mm:ss; a lunar date's text when lunarText */
        public String startTime;
        public int timeType;
        public boolean lunarText;
        public int ignoreYear;
        public String remind;
        public String repeat;
        public String sendTime;
        public String createrId;
        public String createrName;
        public final List<Participant> users = new ArrayList<>();
    }

    private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+8:00");
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final BackendServer server;
    public final Map<Integer, Schedule> schedules = new LinkedHashMap<>();
    /** each user's order of the kinds on the reminders home, e.g. "312" */
    public final Map<String, String> typeOrders = new LinkedHashMap<>();
    private int nextId = 1;

    RemindApi(BackendServer server) {
        this.server = server;
        server.store.dicts.put("cld_remind", dict("cld_remind", new String[][]{{"准时提醒", "0"}, {"提前5分钟", "5"},
                {"提前15分钟", "15"}, {"提前30分钟", "30"}, {"提前1小时", "60"}, {"提前1天", "1440"}, {"提前3天", "4320"}, {"提前1周", "10080"}}));
        server.store.dicts.put("cld_repeat", dict("cld_repeat", new String[][]{{"不重复", "0"}, {"每年", "y"}, {"每月", "m"},
                {"每季度", "q"}, {"每天", "w1234567"}, {"工作日", "w12345"}}));

        server.on("GET /family-service/family/all_user", call -> familyUsers(call.user()));
        server.on("GET /family-service/family/schedule", this::get);
        server.on("POST /family-service/family/schedule", this::save);
        server.on("DELETE /family-service/family/schedule", call -> {
            Schedule schedule = mine(call);
            schedules.remove(schedule.id);
            return "删除成功";
        });
        server.on("GET /family-service/family/schedule/invite", call -> invites(call.user()));
        server.on("PUT /family-service/family/schedule/invite", call -> {
            Store.User user = call.user();
            int status = parseInt(call.param("status"), 0);
            if (status != 1 && status != -1) {
                throw new BackendServer.ApiError(400, "请选择同意或拒绝");
            }
            int id = parseInt(call.param("id"), -1);
            for (Schedule schedule : schedules.values()) {
                for (Participant p : schedule.users) {
                    if (p.id == id && String.valueOf(p.uid).equals(user.user_id)) {
                        p.status = status;
                        return status == 1 ? "已同意" : "已拒绝";
                    }
                }
            }
            throw new BackendServer.ApiError(404, "邀请不存在");
        });
        server.on("GET /family-service/family/schedule/type_order", call -> {
            String order = typeOrders.get(call.user().user_id);
            return order == null ? "312" : order;
        });
        server.on("POST /family-service/family/schedule/type_order", call -> {
            Store.User user = call.user();
            String order = call.param("typeOrder");
            if (order.length() != 3 || !order.contains("1") || !order.contains("2") || !order.contains("3")) {
                throw new BackendServer.ApiError(400, "排序不正确");
            }
            typeOrders.put(user.user_id, order);
            return order;
        });
        // 旧版新建活动：activity_time / send_time 为秒，participant_id 为族人 id
        server.on("POST /addFamilyActivity", call -> {
            Store.User user = call.user();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("content", call.param("content"));
            params.put("location", call.param("location"));
            long time = parseLong(call.param("activity_time"), 0) * 1000;
            if (time <= 0) {
                throw new BackendServer.ApiError(400, "请选择活动时间");
            }
            params.put("startTime", format(time));
            params.put("uids", call.param("participant_id"));
            Schedule schedule = create(user, params, 3);
            schedule.sendTime = call.param("send_time");
            return "添加成功";
        });
    }

    private static List<Store.Dict> dict(String code, String[][] items) {
        List<Store.Dict> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(new Store.Dict(code + (i + 1), code, items[i][0], items[i][1]));
        }
        return list;
    }

    /** Adds a family in RelativesApi, made by the first user given; the other users are bound as its next members. */
    public RelativesApi.Family addFamily(String name, Store.User... users) {
        RelativesApi.Family family = relatives().createFamilyFor(name, users[0]);
        for (int i = 1; i < users.length; i++) {
            relatives().addMemberTo(family, users[i].name, users[i].sex == 2 ? "2" : "1", users[i].user_id);
        }
        return family;
    }

    /** Adds a member to a family in RelativesApi, bound to the account userId (null: to none). */
    public RelativesApi.Member addMember(RelativesApi.Family family, String name, String userId) {
        return relatives().addMemberTo(family, name, "1", userId == null ? "0" : userId);
    }

    private RelativesApi relatives() {
        return server.api(RelativesApi.class);
    }

    /** the families the user is a member of */
    private List<RelativesApi.Family> familiesOf(Store.User user) {
        List<RelativesApi.Family> list = new ArrayList<>();
        for (RelativesApi.Family family : relatives().families.values()) {
            for (RelativesApi.Member member : relatives().members.values()) {
                if (member.family_id == family.family_id && user.user_id.equals(member.user_id)) {
                    list.add(family);
                    break;
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> familyUsers(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RelativesApi.Family family : familiesOf(user)) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", family.family_id);
            group.put("name", family.name);
            group.put("cover", family.cover_img);
            List<Map<String, Object>> users = new ArrayList<>();
            for (RelativesApi.Member member : relatives().members.values()) {
                if (member.family_id != family.family_id) {
                    continue;
                }
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", parseInt(member.user_id, 0));
                u.put("gid", member.genealogy_id);
                u.put("fid", family.family_id);
                u.put("gname", member.name);
                u.put("uname", userName(member.user_id));
                u.put("photo", member.photo);
                users.add(u);
            }
            group.put("users", users);
            list.add(group);
        }
        return list;
    }

    private String userName(String userId) {
        for (Store.User user : server.store.usersByPhone.values()) {
            if (user.user_id.equals(userId)) {
                return user.name;
            }
        }
        return null;
    }

    /** id: one reminder's details; mdate: the family activities of that month; otherwise the list (of a type). */
    private Object get(BackendServer.Call call) {
        Store.User user = call.user();
        if (!call.param("id").isEmpty()) {
            Schedule schedule = schedules.get(parseInt(call.param("id"), -1));
            if (schedule == null || !canSee(user, schedule, true)) {
                throw new BackendServer.ApiError(404, "提醒不存在或已删除");
            }
            return details(schedule);
        }
        if (!call.param("mdate").isEmpty()) {
            String month = call.param("mdate").length() >= 7 ? call.param("mdate").substring(0, 7) : "";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Schedule schedule : schedules.values()) {
                if (schedule.type == 3 && canSee(user, schedule, false) && format(solarStart(schedule)).startsWith(month)) {
                    list.add(activity(schedule));
                }
            }
            return list;
        }
        int type = parseInt(call.param("type"), 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Schedule schedule : schedules.values()) {
            if ((type == 0 || schedule.type == type) && canSee(user, schedule, false)) {
                list.add(item(schedule));
            }
        }
        return list;
    }

    /** the creator, and participants who accepted (or, for details, were invited at all) */
    private static boolean canSee(Store.User user, Schedule schedule, boolean invited) {
        if (user.user_id.equals(schedule.createrId)) {
            return true;
        }
        for (Participant p : schedule.users) {
            if (String.valueOf(p.uid).equals(user.user_id) && (p.status == 1 || invited)) {
                return true;
            }
        }
        return false;
    }

    private Schedule mine(BackendServer.Call call) {
        Store.User user = call.user();
        Schedule schedule = schedules.get(parseInt(call.param("id"), -1));
        if (schedule == null) {
            throw new BackendServer.ApiError(404, "提醒不存在或已删除");
        }
        if (!user.user_id.equals(schedule.createrId)) {
            throw new BackendServer.ApiError(403, "只有创建者可以修改或删除");
        }
        return schedule;
    }

    private Object save(BackendServer.Call call) {
        Store.User user = call.user();
        if (call.param("id").isEmpty()) {
            int type = call.param("type").isEmpty() ? 3 : parseInt(call.param("type"), 0);
            if (type < 1 || type > 3) {
                throw new BackendServer.ApiError(400, "提醒类型不正确");
            }
            return details(create(user, call.params, type));
        }
        Schedule schedule = mine(call);
        fill(user, schedule, call.params);
        return details(schedule);
    }

    private Schedule create(Store.User user, Map<String, String> params, int type) {
        Schedule schedule = new Schedule();
        schedule.type = type;
        schedule.createrId = user.user_id;
        schedule.createrName = user.name;
        fill(user, schedule, params);
        schedule.id = nextId++;
        schedules.put(schedule.id, schedule);
        return schedule;
    }

    /** Checks and stores what the app sent; the participants are replaced, or changed by uids / rids when rids is sent. */
    private void fill(Store.User user, Schedule schedule, Map<String, String> params) {
        String content = value(params, "content");
        if (content.isEmpty()) {
            throw new BackendServer.ApiError(400, "请输入内容");
        }
        String startTime = value(params, "startTime");
        int timeType = "2".equals(value(params, "timeType")) ? 2 : 1;
        String repeat = value(params, "repeat").isEmpty() ? "0" : value(params, "repeat");
        if (!repeat.matches("0|y|m|q|w[1-7]{1,7}")) {
            throw new BackendServer.ApiError(400, "重复规则不正确");
        }
        Schedule probe = new Schedule();
        probe.startTime = startTime;
        probe.timeType = timeType;
        // 新建提醒发公历日期并带 leap；活动界面的农历活动发的是农历日期
        probe.lunarText = timeType == 2 && !params.containsKey("leap");
        if (solarStart(probe) == Long.MIN_VALUE) {
            throw new BackendServer.ApiError(400, "请选择正确的时间");
        }
        List<Participant> users = new ArrayList<>();
        if (params.containsKey("rids")) {
            for (Participant p : schedule.users) {
                if (!(("," + value(params, "rids") + ",").contains("," + p.id + ","))) {
                    users.add(p);
                }
            }
        } else {
            for (Participant p : schedule.users) {
                if (listed(value(params, "uids"), p.gid)) {
                    users.add(p);
                }
            }
        }
        for (String entry : value(params, "uids").split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            int gid = parseInt(entry.split(":")[0].trim(), -1);
            boolean have = false;
            for (Participant p : users) {
                have |= p.gid == gid;
            }
            if (!have) {
                users.add(participant(user, gid));
            }
        }
        schedule.content = content;
        schedule.location = value(params, "location");
        schedule.remark = value(params, "remark");
        schedule.startTime = startTime;
        schedule.timeType = timeType;
        schedule.lunarText = probe.lunarText;
        schedule.ignoreYear = "1".equals(value(params, "ignoreYear")) ? 1 : 0;
        schedule.remind = value(params, "remind").isEmpty() ? "0" : value(params, "remind");
        schedule.repeat = repeat;
        schedule.users.clear();
        schedule.users.addAll(users);
    }

    private static boolean listed(String uids, int gid) {
        for (String entry : uids.split(",")) {
            if (parseInt(entry.split(":")[0].trim(), -1) == gid) {
                return true;
            }
        }
        return false;
    }

    /** a new participant: a member of one of the user's families */
    private Participant participant(Store.User user, int gid) {
        RelativesApi.Member member = relatives().members.get(gid);
        if (member != null && familiesOf(user).contains(relatives().families.get(member.family_id))) {
            Participant p = new Participant();
            p.id = nextId++;
            p.gid = gid;
            p.fid = member.family_id;
            p.gname = member.name;
            p.uid = parseInt(member.user_id, 0);
            p.uname = userName(member.user_id);
            p.photo = member.photo;
            // 邀请自己时直接算同意
            p.status = user.user_id.equals(member.user_id) ? 1 : 0;
            return p;
        }
        throw new BackendServer.ApiError(400, "参与人不在你的家族中");
    }

    private List<Map<String, Object>> invites(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Schedule schedule : schedules.values()) {
            for (Participant p : schedule.users) {
                if (String.valueOf(p.uid).equals(user.user_id) && p.status == 0 && !user.user_id.equals(schedule.createrId)) {
                    Map<String, Object> invite = new LinkedHashMap<>();
                    invite.put("id", p.id);
                    invite.put("sid", schedule.id);
                    invite.put("type", schedule.type);
                    invite.put("content", schedule.content);
                    invite.put("location", schedule.location);
                    invite.put("startTime", schedule.startTime);
                    invite.put("timeType", schedule.timeType);
                    invite.put("nextTime", nextTime(schedule));
                    invite.put("createrName", schedule.createrName);
                    invite.put("status", p.status);
                    list.add(invite);
                }
            }
        }
        return list;
    }

    private Map<String, Object> item(Schedule schedule) {
        Map<String, Object> item = new LinkedHashMap<>();
        long next = nextTime(schedule);
        item.put("id", schedule.id);
        item.put("startTime", schedule.startTime);
        item.put("timeType", schedule.timeType);
        item.put("content", schedule.content);
        item.put("creater", parseInt(schedule.createrId, 0));
        item.put("type", schedule.type);
        item.put("ignoreYear", schedule.ignoreYear);
        item.put("nextTime", next);
        item.put("expired", next < startOfToday() ? 1 : 0);
        return item;
    }

    private Map<String, Object> details(Schedule schedule) {
        Map<String, Object> details = item(schedule);
        details.put("location", schedule.location);
        details.put("remark", schedule.remark);
        details.put("remind", schedule.remind);
        details.put("repeat", schedule.repeat);
        details.put("createrId", parseInt(schedule.createrId, 0));
        details.put("createrName", schedule.createrName);
        details.put("scheduleUsers", schedule.users);
        return details;
    }

    /** a family activity, in the fields of the app's ActivityBen */
    private Map<String, Object> activity(Schedule schedule) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("id", String.valueOf(schedule.id));
        activity.put("content", schedule.content);
        activity.put("location", schedule.location);
        activity.put("start_time", schedule.startTime);
        activity.put("startTime", schedule.startTime);
        activity.put("timeType", schedule.timeType);
        long remind = parseLong(schedule.remind, 0) * 60 * 1000;
        activity.put("send_time", schedule.sendTime != null ? schedule.sendTime : String.valueOf((solarStart(schedule) - remind) / 1000));
        activity.put("remind", schedule.remind);
        activity.put("repeat", schedule.repeat);
        activity.put("createrId", parseInt(schedule.createrId, 0));
        activity.put("createrName", schedule.createrName);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Participant p : schedule.users) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", String.valueOf(p.gid));
            u.put("name", p.gname != null ? p.gname : p.pname);
            u.put("photo", p.photo);
            u.put("status", p.status);
            users.add(u);
        }
        activity.put("scheduleUsers", users);
        return activity;
    }

    /** the start as a moment; a lunar date's text is turned into its solar date; MIN_VALUE when it can't be read */
    static long solarStart(Schedule schedule) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(BEIJING);
            format.setLenient(false);
            Date date = format.parse(schedule.startTime);
            if (!schedule.lunarText) {
                return date.getTime();
            }
            String[] ymd = schedule.startTime.substring(0, 10).split("-");
            Calendar c = Calendar.getInstance(BEIJING);
            c.setTime(date);
            ChineseCalendar lunar = new ChineseCalendar(true, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            c.set(lunar.get(Calendar.YEAR), lunar.get(Calendar.MONTH), lunar.get(Calendar.DAY_OF_MONTH));
            return c.getTimeInMillis();
        } catch (ParseException | RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The next time the reminder falls on, from today on: the start itself when it does not repeat (it is
     * then expired once past), else the first repetition from today (lunar ones by the lunar calendar).
     */
    public static long nextTime(Schedule schedule) {
        long start = solarStart(schedule);
        long today = startOfToday();
        String repeat = schedule.repeat == null ? "0" : schedule.repeat;
        if (repeat.startsWith("0")) {
            return start;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        if (repeat.startsWith("w")) {
            // 从开始那天（已过则从今天）起，第一个选中的星期几
            if (start < today) {
                Calendar now = Calendar.getInstance();
                c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            }
            for (int i = 0; i < 7; i++) {
                int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 周一 … 7 周日
                if (repeat.indexOf((char) ('0' + week)) > 0) {
                    return c.getTimeInMillis();
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return start;
        }
        if (start >= today) {
            return start;
        }
        if (schedule.timeType == 2 && repeat.startsWith("y")) {
            int[] lunar = ChineseCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            for (int year = lunar[0]; year < ChineseCalendar.MAX_YEAR; year++) {
                ChineseCalendar date = new ChineseCalendar(true, year, lunar[1], lunar[2]);
                c.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                if (c.getTimeInMillis() >= today) {
                    return c.getTimeInMillis();
                }
            }
            return start;
        }
        int field = repeat.startsWith("y") ? Calendar.YEAR : Calendar.MONTH;
        int step = repeat.startsWith("q") ? 3 : 1;
        Calendar first = (Calendar) c.clone();
        for (int n = 1; c.getTimeInMillis() < today; n++) {
            c.setTimeInMillis(first.getTimeInMillis());
            c.add(field, n * step);
        }
        return c.getTimeInMillis();
    }

    private static String format(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(BEIJING);
        return format.format(new Date(time));
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long parseLong(String value, long otherwise) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
