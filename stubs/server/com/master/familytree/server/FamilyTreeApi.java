/*
 * The backend stand-in's family-tree endpoints (see BackendServer): each user's genealogy (族谱,
 * started with the user as its first member), its members as a tree (father pid, mother_id,
 * spouse_id, ranking among siblings), adding a child, a spouse or parents, editing and deleting
 * members (a member goes with the descendants and their spouses), the genealogy's information,
 * the older family-tree form of the same members (selectallFamily) and the user's personal data.
 */
package com.master.familytree.server;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FamilyTreeApi {

    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    /** A genealogy member, in the fields of the app's GenealogyMember. */
    public static class Member {
        public String genealogy_id;
        public String family_id;
        public String user_id = "0";
        public String name;
        public String photo = "";
        public String pid = "0";
        public String mother_id = "0";
        public String sex = "1";
        public String spouse_id = "0";
        public String is_dead = "0";
        public String is_spouse = "0";
        public int ranking;

        boolean married() {
            return "1".equals(is_spouse);
        }
    }

    /** A user's genealogy, its information in the fields of the app's FamilyInfo. */
    public static class Genealogy {
        public String family_id;
        public String name = "";
        public String genealogy_des = "";
        public String created_at;
        public final Map<String, Member> members = new LinkedHashMap<>();
    }

    /** A member in the older family-tree form (the app's FamilyBean.ListBean). */
    static class KhMember {
        String uid;
        String fid;
        String name;
        String headerimg;
        String fatherid;
        String motherid;
        String spouse;
        String fosterFather = "";
        String fosterMother = "";
        String killdate = "";
        String killaddress = "";
        String birthday = "";
        String sex;
    }

    /** the genealogies, by the user they belong to */
    public final Map<String, Genealogy> genealogies = new HashMap<>();
    private final Store store;

    FamilyTreeApi(BackendServer server) {
        this.store = server.store;

        server.on("POST /getGenealogy", call -> sorted(genealogy(call.user())));

        server.on("POST /addmember", call -> {
            Genealogy genealogy = genealogy(call.user());
            String name = required(call, "name", "请输入姓名");
            Member child = newMember(genealogy, name, sex(call.param("sex")));
            child.is_dead = "1".equals(call.param("is_dead")) ? "1" : "0";
            String pid = call.param("pid");
            if (pid.isEmpty() || "0".equals(pid)) {
                if (!genealogy.members.isEmpty()) {
                    throw new BackendServer.ApiError(400, "请选择父亲或母亲");
                }
            } else {
                Member parent = member(genealogy, pid);
                Member other = genealogy.members.get(parent.spouse_id);
                Member father = "2".equals(parent.sex) ? other : parent;
                Member mother = "2".equals(parent.sex) ? parent : other;
                child.pid = father == null ? "0" : father.genealogy_id;
                child.mother_id = mother == null ? "0" : mother.genealogy_id;
                child.ranking = children(genealogy, parent).size() + 1;
            }
            genealogy.members.put(child.genealogy_id, child);
            return child;
        });

        server.on("POST /updateGenealogyMember", call -> {
            Genealogy genealogy = genealogy(call.user());
            Member member = member(genealogy, call.param("genealogy_id"));
            member.name = required(call, "name", "请输入姓名");
            member.sex = sex(call.param("sex"));
            member.is_dead = "1".equals(call.param("is_dead")) ? "1" : "0";
            String spouseName = call.param("spouse_name");
            Member spouse = genealogy.members.get(member.spouse_id);
            if (spouse != null && !spouseName.isEmpty()) {
                spouse.name = spouseName;
            } else if (spouse == null && !spouseName.isEmpty()) {
                spouse = newMember(genealogy, spouseName, "2".equals(member.sex) ? "1" : "2");
                spouse.is_spouse = "1";
                spouse.spouse_id = member.genealogy_id;
                member.spouse_id = spouse.genealogy_id;
                genealogy.members.put(spouse.genealogy_id, spouse);
            }
            return member;
        });

        server.on("POST /addGenealogyParent", call -> {
            Genealogy genealogy = genealogy(call.user());
            Member member = member(genealogy, call.param("genealogy_id"));
            if (member.married()) {
                throw new BackendServer.ApiError(400, "配偶不能添加父母");
            }
            if (!"0".equals(member.pid) || !"0".equals(member.mother_id)) {
                throw new BackendServer.ApiError(400, "该成员已有父母");
            }
            String fatherName = call.param("father_name");
            String motherName = call.param("mother_name");
            if (fatherName.isEmpty() && motherName.isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入父亲或母亲的姓名");
            }
            Member father = fatherName.isEmpty() ? null : newMember(genealogy, fatherName, "1");
            Member mother = motherName.isEmpty() ? null : newMember(genealogy, motherName, "2");
            if (father != null) {
                father.ranking = 1;
                genealogy.members.put(father.genealogy_id, father);
                member.pid = father.genealogy_id;
            }
            if (mother != null) {
                if (father != null) {
                    mother.is_spouse = "1";
                    mother.spouse_id = father.genealogy_id;
                    father.spouse_id = mother.genealogy_id;
                } else {
                    mother.ranking = 1;
                }
                genealogy.members.put(mother.genealogy_id, mother);
                member.mother_id = mother.genealogy_id;
            }
            member.ranking = 1;
            return member;
        });

        server.on("POST /deleteGenealogyMember", call -> {
            Genealogy genealogy = genealogy(call.user());
            delete(genealogy, member(genealogy, call.param("genealogy_id")));
            return sorted(genealogy);
        });

        server.on("POST /getFamilyInfo", call -> info(genealogy(call.user())));

        server.on("POST /updateFamily", call -> {
            Genealogy genealogy = genealogy(call.user());
            genealogy.name = required(call, "name", "请输入族谱名称");
            genealogy.genealogy_des = call.param("genealogy_des");
            call.user().families = Collections.singletonList(Collections.singletonMap("family_name", genealogy.name));
            return "修改成功";
        });

        server.on("POST /selectallFamily", call -> {
            Genealogy genealogy = genealogy(call.user());
            List<KhMember> list = new ArrayList<>();
            for (Member member : sorted(genealogy)) {
                KhMember kh = new KhMember();
                kh.uid = uid(genealogy, member.genealogy_id);
                kh.fid = genealogy.family_id;
                kh.name = member.name;
                kh.headerimg = member.photo;
                kh.fatherid = uid(genealogy, member.pid);
                kh.motherid = uid(genealogy, member.mother_id);
                kh.spouse = uid(genealogy, member.spouse_id);
                kh.sex = member.sex;
                list.add(kh);
            }
            Map<String, Object> tree = new LinkedHashMap<>();
            tree.put("state", true);
            tree.put("kill", false);
            tree.put("admin", true);
            tree.put("list", list);
            return tree;
        });

        server.on("POST /getUserInfo", call -> call.user());

        server.on("POST /updateUserInfo", call -> {
            Store.User user = call.user();
            String name = required(call, "name", "请输入姓名");
            String idNumber = call.param("idnumber");
            if (!idNumber.isEmpty() && !ID_NUMBER.matcher(idNumber).matches()) {
                throw new BackendServer.ApiError(400, "身份证号格式不正确");
            }
            user.name = name;
            if (!idNumber.isEmpty()) {
                user.id_card = idNumber.toUpperCase(Locale.ROOT);
            }
            for (BackendServer.Upload upload : call.files) {
                user.photo = server.saveFile(upload);
            }
            for (Member member : genealogy(user).members.values()) {
                if (user.user_id.equals(member.user_id)) {
                    member.name = user.name;
                    member.photo = user.photo == null ? "" : user.photo;
                }
            }
            return user;
        });
    }

    /** The user's genealogy, started with the user as its first member. */
    public Genealogy genealogy(Store.User user) {
        Genealogy genealogy = genealogies.get(user.user_id);
        if (genealogy == null) {
            genealogy = new Genealogy();
            genealogy.family_id = store.newId();
            genealogy.created_at = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            String name = user.name == null || user.name.isEmpty() ? user.phone : user.name;
            Member self = newMember(genealogy, name, user.sex == 2 ? "2" : "1");
            self.user_id = user.user_id;
            self.photo = user.photo == null ? "" : user.photo;
            self.ranking = 1;
            genealogy.members.put(self.genealogy_id, self);
            genealogies.put(user.user_id, genealogy);
        }
        return genealogy;
    }

    private Member newMember(Genealogy genealogy, String name, String sex) {
        Member member = new Member();
        member.genealogy_id = store.newId();
        member.family_id = genealogy.family_id;
        member.name = name;
        member.sex = sex;
        return member;
    }

    private static String sex(String sex) {
        return "2".equals(sex) ? "2" : "1";
    }

    private static String required(BackendServer.Call call, String name, String message) {
        String value = call.param(name);
        if (value.isEmpty()) {
            throw new BackendServer.ApiError(400, message);
        }
        return value;
    }

    private static Member member(Genealogy genealogy, String genealogyId) {
        Member member = genealogy.members.get(genealogyId);
        if (member == null) {
            throw new BackendServer.ApiError(400, "成员不存在");
        }
        return member;
    }

    /** The members whose father or mother is this member. */
    private static List<Member> children(Genealogy genealogy, Member parent) {
        List<Member> children = new ArrayList<>();
        for (Member member : genealogy.members.values()) {
            if (member != parent && (parent.genealogy_id.equals(member.pid) || parent.genealogy_id.equals(member.mother_id))) {
                children.add(member);
            }
        }
        return children;
    }

    /** Deletes a member: a married-in spouse alone, a blood member with the spouse and all descendants. */
    private static void delete(Genealogy genealogy, Member member) {
        if (member.married()) {
            genealogy.members.remove(member.genealogy_id);
            for (Member other : genealogy.members.values()) {
                if (member.genealogy_id.equals(other.spouse_id)) {
                    other.spouse_id = "0";
                }
                if (member.genealogy_id.equals(other.mother_id)) {
                    other.mother_id = "0";
                }
                if (member.genealogy_id.equals(other.pid)) {
                    other.pid = "0";
                }
            }
            return;
        }
        Deque<Member> queue = new ArrayDeque<>();
        queue.add(member);
        while (!queue.isEmpty()) {
            Member gone = queue.poll();
            if (genealogy.members.remove(gone.genealogy_id) == null) {
                continue;
            }
            Member spouse = genealogy.members.get(gone.spouse_id);
            if (spouse != null && spouse.married()) {
                queue.add(spouse);
            } else if (spouse != null) {
                spouse.spouse_id = "0";
            }
            queue.addAll(children(genealogy, gone));
        }
    }

    /** The members from the first generation down, each generation by ranking. */
    private static List<Member> sorted(Genealogy genealogy) {
        Map<String, Integer> depth = new HashMap<>();
        Deque<Member> queue = new ArrayDeque<>();
        for (Member member : genealogy.members.values()) {
            if (!member.married() && "0".equals(member.pid) && "0".equals(member.mother_id)) {
                depth.put(member.genealogy_id, 0);
                queue.add(member);
            }
        }
        while (!queue.isEmpty()) {
            Member member = queue.poll();
            int d = depth.get(member.genealogy_id);
            Member spouse = genealogy.members.get(member.spouse_id);
            if (spouse != null && !depth.containsKey(spouse.genealogy_id)) {
                depth.put(spouse.genealogy_id, d);
                queue.add(spouse);
            }
            for (Member child : children(genealogy, member)) {
                if (!depth.containsKey(child.genealogy_id)) {
                    depth.put(child.genealogy_id, d + 1);
                    queue.add(child);
                }
            }
        }
        List<Member> list = new ArrayList<>(genealogy.members.values());
        list.sort((a, b) -> {
            int byDepth = Integer.compare(depth.getOrDefault(a.genealogy_id, Integer.MAX_VALUE),
                    depth.getOrDefault(b.genealogy_id, Integer.MAX_VALUE));
            if (byDepth != 0) {
                return byDepth;
            }
            if (a.married() != b.married()) {
                return a.married() ? 1 : -1;
            }
            if (a.ranking != b.ranking) {
                return Integer.compare(a.ranking, b.ranking);
            }
            return Long.compare(Long.parseLong(a.genealogy_id), Long.parseLong(b.genealogy_id));
        });
        return list;
    }

    private static Map<String, Object> info(Genealogy genealogy) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", genealogy.name);
        info.put("genealogy_count", genealogy.members.size());
        info.put("created_at", genealogy.created_at);
        info.put("genealogy_des", genealogy.genealogy_des);
        return info;
    }

    /** A member's id in the older family-tree form: the user's id for the user's own member. */
    private static String uid(Genealogy genealogy, String genealogyId) {
        Member member = genealogy.members.get(genealogyId);
        if (member == null) {
            return "0";
        }
        return "0".equals(member.user_id) ? member.genealogy_id : member.user_id;
    }
}
