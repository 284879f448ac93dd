/*
 * The backend stand-in's tombstone (碑文) endpoints (see BackendServer): the tombstone backgrounds
 * and their pictures, a departed member's tombstone (one person's, or a couple's joint one) saved,
 * read by its id and by either departed member, the children, children's spouses and
 * grandchildren carved on it by default and the spouse a joint tombstone is made with, all read
 * from RelativesApi's members; and the `bomb_called` dictionary of joint tombstone headings.
 * Paths with a member's id are registered as RelativesApi makes members, those with a
 * tombstone's id as tombstones are made.
 */
package com.master.familytree.server;

import static com.master.familytree.server.BackendServer.number;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TombstoneApi {

    /** A tombstone background, in the fields of the app's TombstoneBackGroundBean. */
    public static class Background {
        public int id;
        public String name;

        Background(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A tombstone, in the fields of the app's EditTombstoneBackgroundBean. */
    public static class Tomb {
        public int id;
        public int deadId;
        public int createrId;
        public String createrName;
        public int createAt;
        public Integer updateAt;
        public String tombName;
        public String born;
        public String die;
        public int sonOrDaughter;
        public String sonDauName;
        public String chilName;
        public String sonDauInLaw;
        public String grandchildren;
        public String erectionTime;
        public int tombType;
        public int status = 1;
        public int tombstoneBgId;
        public String fontColor;
        public Integer directionType;
        public String called;
        public String deadIdM;
        public String deadNameM;
        public String bornM;
        public String dieM;
        public String deadName;
        public String rafName;
        public String rafCalled;
        /** 1 one person's, 2 a couple's */
        public transient int toType;
    }

    /** the joint tombstone headings: "heading*his title,heading*her title" */
    private static final String[][] HEADINGS = {{"千古流芳*先考,千古流芳*先妣", "1"}, {"永远怀念*显考,永远怀念*显妣", "2"},
            {"恩爱永存*夫,恩爱永存*妻", "3"}};
    private static final String[] BACKGROUNDS = {"青石", "汉白玉", "大理石", "花岗岩"};
    private static final int[] BACKGROUND_COLORS = {0x5F6B6D, 0xF4F1EA, 0xD9D4CC, 0x8A7F7A};

    public final List<Background> backgrounds = new ArrayList<>();
    public final Map<Integer, Tomb> tombs = new LinkedHashMap<>();
    /** each departed member's tombstone: member id -> tombstone id */
    public final Map<Integer, Integer> byDead = new LinkedHashMap<>();

    private final BackendServer server;
    private final RelativesApi relatives;
    private final Set<Integer> membersWithPaths = new HashSet<>();
    private int nextId = 1;

    TombstoneApi(BackendServer server) {
        this.server = server;
        this.relatives = server.api(RelativesApi.class);
        List<Store.Dict> headings = new ArrayList<>();
        for (String[] heading : HEADINGS) {
            headings.add(new Store.Dict(heading[1], "bomb_called", heading[0], heading[1]));
        }
        server.store.dicts.put("bomb_called", headings);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            backgrounds.add(new Background(i + 1, BACKGROUNDS[i]));
            server.serveAt("/family-service/tombstone/background/" + (i + 1) + "/download", BackendServer.picture(60, 90, BACKGROUND_COLORS[i]));
        }

        server.on("GET /family-service/tombstone/background/list", call -> {
            call.user();
            return backgrounds;
        });
        server.on("POST /family-service/tombstone", this::save);
        for (String path : new String[]{"POST /createFamily", "POST /addGenealogyMember", "POST /addGenealogyInlawsList"}) {
            BackendServer.Handler made = server.handler(path);
            server.on(path, call -> {
                try {
                    return made.handle(call);
                } finally {
                    memberPaths();
                }
            });
        }
    }

    /** Registers the paths of the members made since the last call. */
    private void memberPaths() {
        for (RelativesApi.Member m : relatives.members.values()) {
            if (!membersWithPaths.add(m.genealogy_id)) {
                continue;
            }
            final int id = m.genealogy_id;
            String dead = "GET /family-service/tombstone/dead/" + id;
            server.on(dead, call -> {
                call.user();
                dead(id);
                Integer tomb = byDead.get(id);
                return tomb == null ? null : tombs.get(tomb);
            });
            server.on(dead + "/" + m.family_id + "/spouse", call -> {
                call.user();
                RelativesApi.Member spouse = relatives.members.get(number(dead(id).spouse_id));
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", spouse == null ? 0 : spouse.genealogy_id);
                if (spouse != null) {
                    json.put("name", spouse.name);
                    json.put("sex", number(spouse.sex));
                    json.put("is_dead", number(spouse.is_dead));
                    json.put("born_time", spouse.born_time);
                    json.put("dead_time", spouse.dead_time);
                }
                return json;
            });
            server.on("GET /family-service/tombstone/children/" + id, call -> {
                call.user();
                RelativesApi.Member member = dead(id);
                List<Map<String, String>> children = new ArrayList<>();
                List<Map<String, String>> inLaws = new ArrayList<>();
                List<Map<String, String>> grandchildren = new ArrayList<>();
                for (RelativesApi.Member child : childrenOf(member)) {
                    children.add(name(child));
                    RelativesApi.Member spouse = relatives.members.get(number(child.spouse_id));
                    if (spouse != null) {
                        inLaws.add(name(spouse));
                    }
                    for (RelativesApi.Member grandchild : childrenOf(child)) {
                        grandchildren.add(name(grandchild));
                    }
                }
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("children", children);
                json.put("sonAndDuaInLaw", inLaws);
                json.put("grandchildren", grandchildren);
                return json;
            });
        }
    }

    private Object save(BackendServer.Call call) {
        Store.User user = call.user();
        int type = number(call.param("tombType"));
        if (type < 1 || type > 8) {
            throw new BackendServer.ApiError(400, "请选择碑文样式");
        }
        boolean joint = type >= 6;
        RelativesApi.Member dead = call.param("deadId").isEmpty() ? null : dead(number(call.param("deadId")));
        RelativesApi.Member wife = joint && !call.param("deadIdM").isEmpty() ? dead(number(call.param("deadIdM"))) : null;
        if (dead == null && wife == null) {
            throw new BackendServer.ApiError(400, "逝者不存在");
        }
        RelativesApi.Member any = dead != null ? dead : wife;
        if (!inFamily(user, any.family_id)) {
            throw new BackendServer.ApiError(400, "没有权限，请联系家族管理员");
        }
        if (dead != null && wife != null && number(dead.spouse_id) != wife.genealogy_id) {
            throw new BackendServer.ApiError(400, "合葬的两人须是夫妻");
        }
        if (!(dead != null && "1".equals(dead.is_dead)) && !(wife != null && "1".equals(wife.is_dead))) {
            throw new BackendServer.ApiError(400, "该成员尚未去世，不能立碑");
        }
        if (!joint && call.param("deadName").isEmpty()) {
            throw new BackendServer.ApiError(400, "碑名不能为空");
        }
        String color = call.param("fontColor");
        if (!color.isEmpty() && !color.matches("#[0-9A-Fa-f]{6}")) {
            throw new BackendServer.ApiError(400, "字体颜色不正确");
        }
        int background = number(call.param("tombstoneBgId"));
        if (background != 0 && (background < 1 || background > backgrounds.size())) {
            throw new BackendServer.ApiError(400, "墓碑背景不存在");
        }
        Tomb tomb;
        if (!call.param("id").isEmpty()) {
            tomb = tombs.get(number(call.param("id")));
            if (tomb == null) {
                throw new BackendServer.ApiError(400, "碑文不存在");
            }
            final int kept = tomb.id;
            byDead.values().removeIf(id -> id == kept);
            tomb.updateAt = (int) (System.currentTimeMillis() / 1000);
        } else {
            tomb = new Tomb();
            tomb.id = nextId++;
            tomb.createrId = number(user.user_id);
            tomb.createrName = user.name;
            tomb.createAt = (int) (System.currentTimeMillis() / 1000);
            tombs.put(tomb.id, tomb);
            final int id = tomb.id;
            server.on("GET /family-service/tombstone/" + id, read -> {
                read.user();
                return tombs.get(id);
            });
        }
        tomb.tombType = type;
        tomb.toType = joint ? 2 : 1;
        tomb.deadId = dead == null ? 0 : dead.genealogy_id;
        tomb.deadIdM = wife == null ? null : String.valueOf(wife.genealogy_id);
        tomb.tombName = text(call, "tombName");
        tomb.deadName = text(call, "deadName");
        tomb.born = text(call, "born");
        tomb.die = text(call, "die");
        tomb.deadNameM = text(call, "deadNameM");
        tomb.bornM = text(call, "bornM");
        tomb.dieM = text(call, "dieM");
        tomb.sonOrDaughter = number(call.param("sonOrDaughter"));
        tomb.sonDauName = text(call, "sonDauName");
        tomb.chilName = text(call, "chilName");
        tomb.sonDauInLaw = text(call, "sonDauInLaw");
        tomb.grandchildren = text(call, "grandchildren");
        tomb.rafName = text(call, "rafName");
        tomb.rafCalled = text(call, "rafCalled");
        tomb.erectionTime = text(call, "erectionTime");
        tomb.tombstoneBgId = background;
        tomb.fontColor = color.isEmpty() ? null : color;
        tomb.directionType = call.param("directionType").isEmpty() ? null : number(call.param("directionType"));
        tomb.called = text(call, "called");
        for (RelativesApi.Member m : Arrays.asList(dead, wife)) {
            if (m != null) {
                // a member's new tombstone (e.g. a joint one) takes the place of his/her old one
                Integer old = byDead.put(m.genealogy_id, tomb.id);
                if (old != null && old != tomb.id && !byDead.containsValue(old)) {
                    tombs.get(old).status = 0;
                }
            }
        }
        return tomb;
    }

    private RelativesApi.Member dead(int id) {
        RelativesApi.Member member = relatives.members.get(id);
        if (member == null) {
            throw new BackendServer.ApiError(400, "逝者不存在");
        }
        return member;
    }

    private boolean inFamily(Store.User user, int familyId) {
        RelativesApi.Family family = relatives.families.get(familyId);
        if (family != null && String.valueOf(family.create_id).equals(user.user_id)) {
            return true;
        }
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.family_id == familyId && m.user_id.equals(user.user_id)) {
                return true;
            }
        }
        return false;
    }

    private List<RelativesApi.Member> childrenOf(RelativesApi.Member parent) {
        String id = String.valueOf(parent.genealogy_id);
        List<RelativesApi.Member> list = new ArrayList<>();
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.family_id == parent.family_id && (m.pid.equals(id) || m.mother_id.equals(id))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.ranking - b.ranking);
        return list;
    }

    private static Map<String, String> name(RelativesApi.Member m) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("name", m.name);
        return json;
    }

    private static String text(BackendServer.Call call, String name) {
        String value = call.param(name);
        return value.isEmpty() ? null : value;
    }
}
