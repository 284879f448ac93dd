/*
 * The backend stand-in's memorial-hall and funeral endpoints (see BackendServer): the departed of
 * the user's families (members marked dead in RelativesApi), the worship records (kept here:
 * addRecord, which the worship screens' endpoints hand theirs to) with one departed's records, the
 * records of the user's families, a record's details and its words; the funeral services directory
 * (published with publish()) by area code, type and name, and the area codes of Sichuan (51).
 * Paths with ids are registered as the departed are listed and the records are made.
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FuneralApi {

    private static final String JAVA = "/family-service/";

    /** A funeral service (1 undertaker, 2 cemetery), in the fields of the app's FuneralItem. */
    public static class FuneralItem {
        public int id;
        public String name;
        public String logo = "";
        public int auth;
        public String images = "";
        public String tags = "";
        public int type;
        public String areaCode;
        public String address = "";
        public String phone = "";
        public String introduce = "";
        public double longitude;
        public double latitude;
    }

    /** A worship record, in the fields of the app's ScenarJson (with its oblations). */
    public static class Record {
        public int id;
        public int userId;
        public String userName;
        public transient String userPhoto;
        public transient int personId;
        public String personName;
        public transient int familyId;
        public long oprTime;
        public String sacDiscourse = "";
        public int image1;
        public int image2;
        public int image3;
        public List<Map<String, Object>> oblations = new ArrayList<>();
    }

    /** the area codes: parent code -> its children (code, name) */
    private static final String[][][] AREAS = {
            {{"51"}, {"5101", "成都市"}, {"5107", "绵阳市"}, {"5111", "乐山市"}, {"5115", "宜宾市"}},
            {{"5101"}, {"510104", "锦江区"}, {"510105", "青羊区"}, {"510106", "金牛区"}, {"510107", "武侯区"}, {"510108", "成华区"}},
            {{"5107"}, {"510703", "涪城区"}, {"510704", "游仙区"}},
            {{"5111"}, {"511102", "市中区"}, {"511112", "五通桥区"}},
            {{"5115"}, {"511502", "翠屏区"}, {"511503", "南溪区"}},
    };

    public final List<FuneralItem> funeralItems = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    private final BackendServer server;
    private int nextId = 1;

    FuneralApi(BackendServer server) {
        this.server = server;
        for (String[][] area : AREAS) {
            List<Map<String, String>> children = new ArrayList<>();
            for (int i = 1; i < area.length; i++) {
                Map<String, String> city = new LinkedHashMap<>();
                city.put("code", area[i][0]);
                city.put("name", area[i][1]);
                children.add(city);
            }
            server.on("GET " + JAVA + "area/" + area[0][0], call -> {
                call.user();
                return new ArrayList<>(children);
            });
        }
        server.on("GET " + JAVA + "funeral/info_item", call -> {
            call.user();
            String code = call.param("code");
            int type = call.param("type").isEmpty() ? 0 : Integer.parseInt(call.param("type"));
            String name = call.param("name");
            List<FuneralItem> list = new ArrayList<>();
            for (FuneralItem item : funeralItems) {
                if (item.areaCode.startsWith(code) && (type == 0 || item.type == type) && item.name.contains(name)) {
                    list.add(item);
                }
            }
            return list;
        });
        server.on("GET " + JAVA + "family/departed", call -> {
            Store.User user = call.user();
            RelativesApi relatives = server.api(RelativesApi.class);
            List<Map<String, Object>> list = new ArrayList<>();
            for (RelativesApi.Member m : relatives.members.values()) {
                if ("1".equals(m.is_dead) && isMember(user, m.family_id)) {
                    Map<String, Object> departed = new LinkedHashMap<>();
                    departed.put("id", m.genealogy_id);
                    departed.put("name", m.name);
                    departed.put("photo", m.photo);
                    departed.put("family_id", m.family_id);
                    departed.put("family_name", relatives.families.get(m.family_id).name);
                    list.add(departed);
                    departedPaths(m.genealogy_id);
                }
            }
            return list;
        });
        server.on("GET " + JAVA + "sacrifice/record/family", call -> {
            Store.User user = call.user();
            RelativesApi relatives = server.api(RelativesApi.class);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                Record record = records.get(i);
                if (isMember(user, record.familyId)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(record.id));
                    item.put("photo", relatives.members.get(record.personId).photo);
                    item.put("userName", record.userName);
                    item.put("personId", String.valueOf(record.personId));
                    item.put("personName", record.personName);
                    item.put("fid", String.valueOf(record.familyId));
                    item.put("fname", relatives.families.get(record.familyId).name);
                    item.put("oprTime", record.oprTime);
                    list.add(item);
                }
            }
            return list;
        });
    }

    /** Publishes a funeral service in the directory. */
    public synchronized FuneralItem publish(String name, int type, String areaCode, String address) {
        FuneralItem item = new FuneralItem();
        item.id = nextId++;
        item.name = name;
        item.type = type;
        item.areaCode = areaCode;
        item.address = address;
        funeralItems.add(item);
        return item;
    }

    /**
     * Keeps a worship of a departed member by a user (the worship screens' endpoints hand their
     * records here); oblations are in the fields of the app's Oblation.
     */
    public synchronized Record addRecord(Store.User user, int personId, List<Map<String, Object>> oblations) {
        RelativesApi relatives = server.api(RelativesApi.class);
        RelativesApi.Member person = relatives.members.get(personId);
        if (person == null || !"1".equals(person.is_dead)) {
            throw new BackendServer.ApiError(400, "逝者不存在");
        }
        if (!isMember(user, person.family_id)) {
            throw new BackendServer.ApiError(403, "只能祭拜本家族的逝者");
        }
        Record record = new Record();
        record.id = nextId++;
        record.userId = Integer.parseInt(user.user_id);
        record.userName = user.name == null || user.name.isEmpty() ? user.phone : user.name;
        record.userPhoto = user.photo;
        record.personId = personId;
        record.personName = person.name;
        record.familyId = person.family_id;
        record.oprTime = System.currentTimeMillis();
        record.oblations.addAll(oblations);
        records.add(record);
        departedPaths(personId);
        recordPaths(record);
        HomeApi.WorshipRecord last = new HomeApi.WorshipRecord();
        last.id = String.valueOf(record.id);
        last.photo = person.photo;
        last.userName = record.userName;
        last.personId = String.valueOf(personId);
        last.personName = person.name;
        last.fid = String.valueOf(person.family_id);
        last.fname = relatives.families.get(person.family_id).name;
        last.oprTime = record.oprTime;
        server.api(HomeApi.class).worshipRecords.add(last);
        return record;
    }

    /** a departed's records, newest first, in the fields of the app's RecordList */
    private void departedPaths(int personId) {
        server.on("GET " + JAVA + "sacrifice/departed/" + personId + "/record/person", call -> {
            Store.User user = call.user();
            RelativesApi.Member person = server.api(RelativesApi.class).members.get(personId);
            if (person == null || !isMember(user, person.family_id)) {
                throw new BackendServer.ApiError(403, "只能查看本家族逝者的祭拜记录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                Record record = records.get(i);
                if (record.personId == personId) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", record.id);
                    item.put("user_name", record.userName);
                    item.put("opr_time", record.oprTime);
                    list.add(item);
                }
            }
            return list;
        });
    }

    /** a record's details (for its family's members) and its words (by the one who worshipped) */
    private void recordPaths(Record record) {
        server.on("GET " + JAVA + "sacrifice/record/" + record.id, call -> {
            Store.User user = call.user();
            if (!String.valueOf(record.personId).equals(call.param("person_id"))) {
                throw new BackendServer.ApiError(400, "祭拜记录不存在");
            }
            if (!isMember(user, record.familyId)) {
                throw new BackendServer.ApiError(403, "只能查看本家族的祭拜记录");
            }
            return record;
        });
        server.on("PUT " + JAVA + "sacrifice/record/discourse/" + record.id, call -> {
            Store.User user = call.user();
            if (!String.valueOf(record.userId).equals(user.user_id)) {
                throw new BackendServer.ApiError(403, "只能编辑自己祭拜时说的话");
            }
            String words = call.param("sacDiscourse");
            if (words.isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入要说的话");
            }
            record.sacDiscourse = words;
            return words;
        });
    }

    private boolean isMember(Store.User user, int familyId) {
        for (RelativesApi.Member m : server.api(RelativesApi.class).members.values()) {
            if (m.family_id == familyId && m.user_id.equals(user.user_id)) {
                return true;
            }
        }
        return false;
    }
}
