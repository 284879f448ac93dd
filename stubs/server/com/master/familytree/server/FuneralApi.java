/*
 * The backend stand-in's memorial-hall and funeral endpoints (see BackendServer): the departed of
 * the user's families (members marked dead in RelativesApi); the lists of the worship records that
 * WorshipApi keeps (a departed's records, the records of the user's families; a record's details and
 * words are WorshipApi's); the funeral services directory (published with publish()) by area code,
 * type and name, and the area codes of Sichuan (51).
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

    /** the area codes: parent code -> its children (code, name) */
    private static final String[][][] AREAS = {
            {{"51"}, {"5101", "成都市"}, {"5107", "绵阳市"}, {"5111", "乐山市"}, {"5115", "宜宾市"}},
            {{"5101"}, {"510104", "锦江区"}, {"510105", "青羊区"}, {"510106", "金牛区"}, {"510107", "武侯区"}, {"510108", "成华区"}},
            {{"5107"}, {"510703", "涪城区"}, {"510704", "游仙区"}},
            {{"5111"}, {"511102", "市中区"}, {"511112", "五通桥区"}},
            {{"5115"}, {"511502", "翠屏区"}, {"511503", "南溪区"}},
    };

    public final List<FuneralItem> funeralItems = new ArrayList<>();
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
                }
            }
            return list;
        });
        server.on("GET " + JAVA + "sacrifice/record/family", call -> familyRecords(call.user()));
        server.on("GET " + JAVA + "sacrifice/record/family/last", call -> {
            List<Map<String, Object>> list = familyRecords(call.user());
            return list.isEmpty() ? null : list.get(0);
        });
        server.on("GET " + JAVA + "sacrifice/departed/{id}/record/person", call -> {
            Store.User user = call.user();
            int personId = Integer.parseInt(call.path.replaceAll(".*/departed/(\\d+)/.*", "$1"));
            RelativesApi.Member person = server.api(RelativesApi.class).members.get(personId);
            if (person == null || !"1".equals(person.is_dead)) {
                throw new BackendServer.ApiError(400, "逝者不存在");
            }
            if (!isMember(user, person.family_id)) {
                throw new BackendServer.ApiError(403, "只能查看本家族逝者的祭拜记录");
            }
            List<WorshipApi.Record> records = server.api(WorshipApi.class).records;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                WorshipApi.Record record = records.get(i);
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

    /** The worship records of the departed of the user's families, newest first. */
    private List<Map<String, Object>> familyRecords(Store.User user) {
        RelativesApi relatives = server.api(RelativesApi.class);
        List<WorshipApi.Record> records = server.api(WorshipApi.class).records;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            WorshipApi.Record record = records.get(i);
            RelativesApi.Member person = relatives.members.get(record.personId);
            if (person != null && isMember(user, person.family_id)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(record.id));
                item.put("photo", person.photo);
                item.put("userName", record.userName);
                item.put("personId", String.valueOf(record.personId));
                item.put("personName", record.personName);
                item.put("fid", String.valueOf(person.family_id));
                item.put("fname", relatives.families.get(person.family_id).name);
                item.put("oprTime", record.oprTime);
                list.add(item);
            }
        }
        return list;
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
