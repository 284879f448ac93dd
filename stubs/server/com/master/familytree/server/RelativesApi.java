/*
 * The backend stand-in's relatives endpoints (see BackendServer): families (create, list, hide,
 * details, edit, cover and temple pictures, delete, in-law families), their trees of members
 * (add, five generations around one, details, delete, order, photo and tombstone pictures),
 * members' deeds with pictures, the family table by generation, invitations (by phone when a
 * member is added, short links to share) and joining, the review of members' edited details,
 * admins, privacy and handing the family over. Paths that carry an id (/family/{id}, an
 * invitation's reject) are registered when the family or invitation is made.
 */
package com.master.familytree.server;

import static com.master.familytree.server.BackendServer.number;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelativesApi {

    /** A family, with the fields of the app's FamilyDetails. */
    public static class Family {
        public int family_id;
        public String name;
        public String cover_img = "";
        public int create_id;
        public String create_name;
        public String created_at;
        public String ancestor = "";
        public String original_origin = "";
        public String now_origin = "";
        public String family_des = "";
        public String seniority = "";
        public String family_rules = "";
        public String temple_img = "";
        public int family_privacy = 1;
    }

    /** A member of a family's tree, with the fields of the app's FamilyTreeUser and TreeUserInfo. */
    public static class Member {
        public int genealogy_id;
        public int family_id;
        public String user_id = "0";
        public String name;
        public String photo = "";
        public String pid = "0";
        public String mother_id = "0";
        public String sex = "1";
        public String spouse_id = "0";
        public String is_dead = "0";
        public String is_spouse = "0";
        public int ranking = 1;
        public int generation;
        public int is_admin;
        public int privacy;
        public String phone = "";
        public String word = "";
        public String nickname = "";
        public String seniority = "";
        public String born_time = "";
        public String place_of_birth = "";
        public String original_origin = "";
        public String now_origin = "";
        public String education = "";
        public String job = "";
        public String medical_history = "";
        public String dead_time = "";
        public String graveyard_location = "";
        public String graveyard_photo = "";
    }

    /** A member's deed, with the fields of the app's Record. */
    public static class Deed {
        public int id;
        public transient int genealogy_id;
        public String title;
        public String time;
        public String location;
        public String content;
        public List<Map<String, Object>> img_list = new ArrayList<>();
    }

    /** An invitation to join a family as one of its members, with the fields of InviteFamilyUser. */
    public static class Invite {
        public int id;
        public int family_id;
        public String family_name;
        public int genealogy_id;
        public String invite_name;
        public String created_at;
        public transient String phone;
        /** 0 waiting, 1 joined, 2 refused */
        public transient int status;
    }

    /** An edit of a member's details waiting for the family creator, with the fields of ModifyRecord. */
    public static class Modify {
        public int id;
        public int familyId;
        public int genealogyId;
        public String genealogyName;
        public int modifyUserId;
        public String modifyUserName;
        public long modifyTime;
        public String target;
        public String targetText;
        public String beforeValue;
        public String afterValue;
        /** 1 waiting, 2 confirmed, 3 undone */
        public int status = 1;
    }

    /** the member details an edit can change, and their names */
    private static final String[][] DETAILS = {{"name", "姓名"}, {"sex", "性别"}, {"phone", "手机号"}, {"word", "字"},
            {"nickname", "谥号"}, {"seniority", "字辈"}, {"ranking", "排行"}, {"born_time", "出生日期"},
            {"place_of_birth", "出生地"}, {"original_origin", "祖籍"}, {"now_origin", "现居地"}, {"education", "学历"},
            {"job", "工作"}, {"medical_history", "病史"}, {"is_dead", "是否在世"}, {"dead_time", "去世日期"},
            {"graveyard_location", "墓地位置"}};

    public final Map<Integer, Family> families = new LinkedHashMap<>();
    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Map<Integer, Deed> deeds = new LinkedHashMap<>();
    public final Map<Integer, Invite> invites = new LinkedHashMap<>();
    public final Map<Integer, Modify> modifies = new LinkedHashMap<>();
    /** the families each user has hidden from the list */
    public final Map<String, Set<Integer>> hidden = new HashMap<>();
    /** a spouse's own (in-law) families: member id -> ids of the spouse's member in each */
    public final Map<Integer, Set<Integer>> inLaws = new HashMap<>();
    /** short links handed out: code -> what they stand for */
    public final Map<String, String> shortLinks = new HashMap<>();

    private final BackendServer server;
    private int nextId = 1;

    RelativesApi(BackendServer server) {
        this.server = server;
        server.on("POST /createFamily", call -> {
            Store.User user = call.user();
            Family family = newFamily(user, required(call, "name", "请输入家族名称"), call.param("family_des"));
            Member self = newMember(family, userName(user), user.sex == 2 ? "2" : "1");
            self.user_id = user.user_id;
            self.phone = user.phone == null ? "" : user.phone;
            self.is_admin = 1;
            shareMember(family, self);
            return inLaw(family, self);
        });
        server.on("POST /addGenealogyInlawsList", call -> {
            Store.User user = call.user();
            Member spouse = member(call);
            adminOf(user, spouse.family_id);
            if (!"1".equals(spouse.is_spouse)) {
                throw new BackendServer.ApiError(400, "只能为配偶创建姻亲家族");
            }
            Family family = newFamily(user, required(call, "name", "请输入家族名称"), call.param("family_des"));
            Member copy = newMember(family, spouse.name, spouse.sex);
            copy.user_id = spouse.user_id;
            copy.photo = spouse.photo;
            copy.is_dead = spouse.is_dead;
            copy.born_time = spouse.born_time;
            copy.dead_time = spouse.dead_time;
            copy.phone = spouse.phone;
            inLaws.computeIfAbsent(spouse.genealogy_id, k -> new HashSet<>()).add(copy.genealogy_id);
            shareMember(family, copy);
            return inLaw(family, copy);
        });
        server.on("POST /getGenealogyInlawsList", call -> {
            call.user();
            Member spouse = member(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : inLaws.getOrDefault(spouse.genealogy_id, new HashSet<>())) {
                Member copy = members.get(id);
                if (copy != null) {
                    list.add(inLaw(families.get(copy.family_id), copy));
                }
            }
            if (!"0".equals(spouse.user_id)) {
                for (Member other : members.values()) {
                    if (other.user_id.equals(spouse.user_id) && other.family_id != spouse.family_id
                            && "0".equals(other.is_spouse) && !inLaws.getOrDefault(spouse.genealogy_id, new HashSet<>()).contains(other.genealogy_id)) {
                        list.add(inLaw(families.get(other.family_id), other));
                    }
                }
            }
            return list;
        });
        server.on("GET /family-service/family/genealogy/list", call -> familyList(call.user(), false));
        server.on("GET /family-service/family/genealogy/hidelist", call -> familyList(call.user(), true));
        server.on("POST /family-service/family/genealogy/hidefamily", call -> {
            Store.User user = call.user();
            hidden.computeIfAbsent(user.user_id, k -> new HashSet<>()).add(family(call).family_id);
            return "已隐藏";
        });
        server.on("POST /family-service/family/genealogy/showfamily", call -> {
            Store.User user = call.user();
            hidden.computeIfAbsent(user.user_id, k -> new HashSet<>()).remove(family(call).family_id);
            return "已显示";
        });
        // the family tree tab (FamilyTreeApi) calls these two paths without a family_id: hand those on
        BackendServer.Handler familyTreeInfo = server.handler("POST /getFamilyInfo");
        server.on("POST /getFamilyInfo", call -> {
            if (!call.params.containsKey("family_id") && familyTreeInfo != null) {
                return familyTreeInfo.handle(call);
            }
            call.user();
            return details(family(call));
        });
        BackendServer.Handler familyTreeUpdate = server.handler("POST /updateFamily");
        server.on("POST /updateFamily", call -> {
            if (!call.params.containsKey("family_id") && familyTreeUpdate != null) {
                return familyTreeUpdate.handle(call);
            }
            Family family = creatorOf(call.user(), family(call));
            if (call.params.containsKey("name") && call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入家族名称");
            }
            family.name = call.params.containsKey("name") ? call.param("name") : family.name;
            family.ancestor = call.params.containsKey("ancestor") ? call.param("ancestor") : family.ancestor;
            family.original_origin = call.params.containsKey("original_origin") ? call.param("original_origin") : family.original_origin;
            family.now_origin = call.params.containsKey("now_origin") ? call.param("now_origin") : family.now_origin;
            family.family_des = call.params.containsKey("family_des") ? call.param("family_des") : family.family_des;
            family.seniority = call.params.containsKey("seniority") ? call.param("seniority") : family.seniority;
            family.family_rules = call.params.containsKey("family_rules") ? call.param("family_rules") : family.family_rules;
            if (call.params.containsKey("family_privacy")) {
                family.family_privacy = "1".equals(call.param("family_privacy")) ? 1 : 0;
            }
            return "修改成功";
        });
        server.on("POST /uploadFamilyCoverImg", call -> {
            Family family = creatorOf(call.user(), family(call));
            family.cover_img = upload(call, "family_cover_img");
            return family.cover_img;
        });
        server.on("POST /uploadFamilyTempleImg", call -> {
            Family family = creatorOf(call.user(), family(call));
            family.temple_img = upload(call, "family_temple_img");
            return family.temple_img;
        });
        server.on("POST /getFiveGenerationUsers", call -> {
            Store.User user = call.user();
            Family family = viewable(user, family(call));
            Member center = null;
            String id = call.param("genealogy_id");
            if (!id.isEmpty() && !"0".equals(id)) {
                center = member(call);
            } else {
                center = memberOf(user, family.family_id);
                if (center == null) {
                    center = firstMember(family.family_id);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.family_id == family.family_id && center != null && Math.abs(m.generation - center.generation) <= 2) {
                    list.add(treeUser(m));
                }
            }
            return list;
        });
        server.on("POST /getGenealogyList", call -> {
            Family family = viewable(call.user(), family(call));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.family_id == family.family_id) {
                    list.add(treeUser(m));
                }
            }
            return list;
        });
        server.on("POST /addGenealogyMember", call -> addMember(call));
        server.on("POST /getGenealogyMemberInfo", call -> {
            Store.User user = call.user();
            Member member = member(call);
            viewable(user, families.get(member.family_id));
            return memberInfo(user, member);
        });
        server.on("POST /removedGenealogy", call -> {
            Store.User user = call.user();
            Member member = member(call);
            Family family = families.get(member.family_id);
            adminOf(user, family.family_id);
            if (String.valueOf(family.create_id).equals(member.user_id)) {
                throw new BackendServer.ApiError(400, "不能删除家族创建者");
            }
            for (Member m : members.values()) {
                if (m.pid.equals(id(member)) || m.mother_id.equals(id(member))) {
                    throw new BackendServer.ApiError(400, "当前只能删除末节点成员");
                }
            }
            Member spouse = spouseOf(member);
            if (spouse != null && "1".equals(spouse.is_spouse) && "0".equals(member.is_spouse)) {
                throw new BackendServer.ApiError(400, "请先删除TA的配偶");
            }
            if (spouse != null) {
                spouse.spouse_id = "0";
            }
            members.remove(member.genealogy_id);
            deeds.values().removeIf(d -> d.genealogy_id == member.genealogy_id);
            return "删除成功";
        });
        server.on("POST /uploadGenealogMemberGraveyardPhoto", call -> {
            Member member = member(call);
            editorOf(call.user(), member);
            member.graveyard_photo = upload(call, "graveyard_photo");
            return member.graveyard_photo;
        });
        server.on("POST /family-service/family/genealogy/upload/cemetery", call -> {
            Member member = member(call);
            editorOf(call.user(), member);
            member.graveyard_photo = upload(call, "graveyard_photo");
            return member.graveyard_photo;
        });
        server.on("POST /family-service/family/genealogy/upload/photo", call -> {
            Member member = member(call);
            editorOf(call.user(), member);
            member.photo = upload(call, "photo");
            return member.photo;
        });
        server.on("POST /family-service/family/genealogy/update", call -> update(call, false));
        server.on("POST /family-service/family/genealogy/update/notnull", call -> update(call, true));
        server.on("POST /addGenealogyRecord", call -> {
            Member member = member(call);
            editorOf(call.user(), member);
            Deed deed = new Deed();
            deed.id = nextId++;
            deed.genealogy_id = member.genealogy_id;
            fillDeed(call, deed);
            deeds.put(deed.id, deed);
            return "添加成功";
        });
        server.on("POST /updateGenealogyRecord", call -> {
            Deed deed = deed(call);
            editorOf(call.user(), members.get(deed.genealogy_id));
            Set<String> kept = new HashSet<>(Arrays.asList(call.param("img_ids").split(",")));
            deed.img_list.removeIf(img -> !kept.contains(String.valueOf(img.get("id"))));
            fillDeed(call, deed);
            return "修改成功";
        });
        server.on("POST /destroyGenealogyRecord", call -> {
            Deed deed = deed(call);
            editorOf(call.user(), members.get(deed.genealogy_id));
            deeds.remove(deed.id);
            return "删除成功";
        });
        server.on("POST /getGenealogyListForEBook", call -> {
            Family family = viewable(call.user(), family(call));
            return ebook(family, Math.max(1, number(call.param("generation"))));
        });
        server.on("POST /getInviteLogList", call -> {
            Store.User user = call.user();
            List<Invite> list = new ArrayList<>();
            for (Invite invite : invites.values()) {
                if (invite.status == 0 && invite.phone.equals(user.phone) && members.containsKey(invite.genealogy_id)) {
                    list.add(invite);
                }
            }
            return list;
        });
        server.on("POST /processInviteLog", call -> {
            Store.User user = call.user();
            Invite invite = invites.get(number(call.param("id")));
            if (invite == null || invite.status != 0 || !invite.phone.equals(user.phone)) {
                throw new BackendServer.ApiError(400, "邀请不存在或已处理");
            }
            if (!"2".equals(call.param("type"))) {
                invite.status = 2;
                return "已拒绝";
            }
            join(user, invite);
            return "加入成功";
        });
        server.on("POST /family-service/short/link/generate", call -> {
            call.user();
            String code = Store.newToken().substring(0, 8);
            shortLinks.put(code, call.param("types") + "?" + call.param("params"));
            server.on("GET /s/" + code, link -> new BackendServer.Page("familytree://" + shortLinks.get(code)));
            return server.url() + "/s/" + code;
        });
        server.on("GET /family-service/family/genealogy/modify/record/all", call -> {
            Store.User user = call.user();
            Family family = family(call);
            adminOf(user, family.family_id);
            List<Modify> list = new ArrayList<>();
            for (Modify modify : modifies.values()) {
                if (modify.familyId == family.family_id) {
                    list.add(modify);
                }
            }
            list.sort((a, b) -> Long.compare(b.modifyTime, a.modifyTime));
            return list;
        });
        server.on("POST /family-service/family/genealogy/modify/record/sure", call -> review(call, 2));
        server.on("POST /family-service/family/genealogy/modify/record/undo", call -> review(call, 3));
        server.on("POST /getGenealogyIsAdmin", call -> {
            Family family = family(call);
            adminOf(call.user(), family.family_id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.family_id == family.family_id && !"0".equals(m.user_id)) {
                    list.add(permissionUser(m));
                }
            }
            return list;
        });
        server.on("POST /updGenealogyIsAdmin", call -> {
            Member member = member(call);
            creatorOf(call.user(), families.get(member.family_id));
            if ("0".equals(member.user_id)) {
                throw new BackendServer.ApiError(400, "TA还没有加入家族，不能设为管理员");
            }
            member.is_admin = "1".equals(call.param("is_admin")) ? 1 : 0;
            return "设置成功";
        });
        server.on("POST /updGenealogyPrivacy", call -> {
            Store.User user = call.user();
            Member member = member(call);
            if (!member.user_id.equals(user.user_id)) {
                creatorOf(user, families.get(member.family_id));
            }
            member.privacy = "1".equals(call.param("privacy")) ? 1 : 0;
            return "设置成功";
        });
        server.on("POST /traGenealogyIsAdminList", call -> {
            Store.User user = call.user();
            Family family = creatorOf(user, family(call));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.family_id == family.family_id && !"0".equals(m.user_id) && !m.user_id.equals(user.user_id)) {
                    list.add(permissionUser(m));
                }
            }
            return list;
        });
        server.on("POST /traGenealogyCreateAdmin", call -> {
            Store.User user = call.user();
            Family family = creatorOf(user, family(call));
            Member after = null;
            for (Member m : members.values()) {
                if (m.family_id == family.family_id && m.user_id.equals(call.param("after_user_id")) && !"0".equals(m.user_id)) {
                    after = m;
                }
            }
            if (after == null || after.user_id.equals(user.user_id)) {
                throw new BackendServer.ApiError(400, "请选择家族里的另一位家人");
            }
            family.create_id = Integer.parseInt(after.user_id);
            family.create_name = after.name;
            after.is_admin = 1;
            return "转让成功";
        });
    }

    /** Creates a family with its creator as its first member, as the create screen does (for other areas' tests). */
    public Family createFamilyFor(String name, Store.User creator) {
        Family family = newFamily(creator, name, "");
        Member self = newMember(family, userName(creator), creator.sex == 2 ? "2" : "1");
        self.user_id = creator.user_id;
        self.phone = creator.phone == null ? "" : creator.phone;
        self.is_admin = 1;
        shareMember(family, self);
        return family;
    }

    /** Adds a member to a family, bound to an account (userId) or not ("0"), as joining it does (for other areas' tests). */
    public Member addMemberTo(Family family, String name, String sex, String userId) {
        Member member = newMember(family, name, sex);
        member.user_id = userId;
        shareMember(family, member);
        return member;
    }

    // ---- families

    private Family newFamily(Store.User user, String name, String des) {
        Family family = new Family();
        family.family_id = nextId++;
        family.name = name;
        family.family_des = des;
        family.create_id = Integer.parseInt(user.user_id);
        family.create_name = userName(user);
        family.created_at = today();
        families.put(family.family_id, family);
        final int id = family.family_id;
        String path = "/family-service/family/" + id;
        server.on("DELETE " + path, call -> {
            Family f = creatorOf(call.user(), existing(id));
            families.remove(f.family_id);
            members.values().removeIf(m -> m.family_id == id);
            return "删除成功";
        });
        server.on("POST " + path + "/set-default-cover-img", call -> {
            creatorOf(call.user(), existing(id)).cover_img = "";
            return "修改成功";
        });
        server.on("POST " + path + "/genealogy/ranking", call -> {
            Store.User user1 = call.user();
            existing(id);
            int rank = 1;
            for (String each : call.param("ids").split(",")) {
                Member m = members.get(number(each));
                if (m == null || m.family_id != id) {
                    throw new BackendServer.ApiError(400, "成员不存在");
                }
                if (rank == 1) {
                    memberOrAdmin(user1, id);
                }
                m.ranking = rank++;
            }
            return "排序成功";
        });
        return family;
    }

    private Family existing(int id) {
        Family family = families.get(id);
        if (family == null) {
            throw new BackendServer.ApiError(400, "家族不存在");
        }
        return family;
    }

    private Family family(BackendServer.Call call) {
        return existing(number(call.param("family_id")));
    }

    private Family creatorOf(Store.User user, Family family) {
        if (!String.valueOf(family.create_id).equals(user.user_id)) {
            throw new BackendServer.ApiError(400, "只有家族创建者可以操作");
        }
        return family;
    }

    /** A family the user may see: one of its members, its creator, or a public family (else 115). */
    private Family viewable(Store.User user, Family family) {
        if (family.family_privacy != 1 && memberOf(user, family.family_id) == null
                && !String.valueOf(family.create_id).equals(user.user_id)) {
            throw new BackendServer.ApiError(115, "对方家族关闭了访问权限");
        }
        return family;
    }

    private Map<String, Object> details(Family family) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("family_id", family.family_id);
        map.put("name", family.name);
        map.put("cover_img", family.cover_img);
        map.put("create_id", family.create_id);
        map.put("create_name", family.create_name);
        map.put("created_at", family.created_at);
        map.put("ancestor", family.ancestor);
        map.put("original_origin", family.original_origin);
        map.put("now_origin", family.now_origin);
        map.put("family_des", family.family_des);
        map.put("seniority", family.seniority);
        map.put("family_rules", family.family_rules);
        map.put("temple_img", family.temple_img);
        map.put("family_privacy", family.family_privacy);
        int count = 0;
        for (Member m : members.values()) {
            count += m.family_id == family.family_id ? 1 : 0;
        }
        map.put("genealogy_count", count);
        map.put("genealogy_des", family.family_des);
        return map;
    }

    /** A family as the user sees it in lists (the app's InlawsData). */
    private Map<String, Object> inLaw(Family family, Member member) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("family_id", family.family_id);
        map.put("family_name", family.name);
        map.put("create_user_id", family.create_id);
        map.put("create_user_name", family.create_name);
        map.put("family_created_at", family.created_at);
        map.put("family_cover_img", family.cover_img);
        map.put("family_des", family.family_des);
        map.put("family_privacy", family.family_privacy);
        map.put("generation", member == null ? 0 : member.generation - minGeneration(family.family_id) + 1);
        map.put("genealogy_id", member == null ? 0 : member.genealogy_id);
        return map;
    }

    private Map<String, Object> familyList(Store.User user, boolean hiddenOnes) {
        Set<Integer> hide = hidden.getOrDefault(user.user_id, new HashSet<>());
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> created = new ArrayList<>();
        for (Family family : families.values()) {
            if (hide.contains(family.family_id) != hiddenOnes) {
                continue;
            }
            Member self = memberOf(user, family.family_id);
            if (self != null) {
                mine.add(inLaw(family, self));
            } else if (String.valueOf(family.create_id).equals(user.user_id)) {
                created.add(inLaw(family, null));
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("my_family", mine);
        json.put("other_family", created);
        return json;
    }

    /** Hands a user's membership on to the areas that list things by the user's families (home events). */
    private void shareMember(Family family, Member member) {
        HomeApi home = server.api(HomeApi.class);
        if (home != null && !"0".equals(member.user_id)) {
            home.addMember(String.valueOf(family.family_id), family.name, member.user_id);
        }
    }

    // ---- members

    private Member newMember(Family family, String name, String sex) {
        Member member = new Member();
        member.genealogy_id = nextId++;
        member.family_id = family.family_id;
        member.name = name;
        member.sex = sex;
        members.put(member.genealogy_id, member);
        return member;
    }

    private Member member(BackendServer.Call call) {
        Member member = members.get(number(call.param("genealogy_id")));
        if (member == null || (call.params.containsKey("family_id") && !call.param("family_id").isEmpty()
                && member.family_id != number(call.param("family_id")))) {
            throw new BackendServer.ApiError(400, "成员不存在");
        }
        return member;
    }

    private Member memberOf(Store.User user, int familyId) {
        for (Member m : members.values()) {
            if (m.family_id == familyId && m.user_id.equals(user.user_id)) {
                return m;
            }
        }
        return null;
    }

    private Member firstMember(int familyId) {
        for (Member m : members.values()) {
            if (m.family_id == familyId) {
                return m;
            }
        }
        return null;
    }

    private Member spouseOf(Member member) {
        return members.get(number(member.spouse_id));
    }

    private int minGeneration(int familyId) {
        int min = Integer.MAX_VALUE;
        for (Member m : members.values()) {
            if (m.family_id == familyId) {
                min = Math.min(min, m.generation);
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    /** 2 the family's creator, 1 an admin or the member him/herself, 0 anyone else */
    private int adminLevel(Store.User user, Member member) {
        Family family = families.get(member.family_id);
        if (String.valueOf(family.create_id).equals(user.user_id)) {
            return 2;
        }
        Member self = memberOf(user, member.family_id);
        return self != null && (self.is_admin == 1 || self == member) ? 1 : 0;
    }

    private void adminOf(Store.User user, int familyId) {
        Family family = existing(familyId);
        Member self = memberOf(user, familyId);
        if (!String.valueOf(family.create_id).equals(user.user_id) && (self == null || self.is_admin != 1)) {
            throw new BackendServer.ApiError(400, "没有权限，请联系家族管理员");
        }
    }

    private void memberOrAdmin(Store.User user, int familyId) {
        if (memberOf(user, familyId) == null && !String.valueOf(existing(familyId).create_id).equals(user.user_id)) {
            throw new BackendServer.ApiError(400, "没有权限，请联系家族管理员");
        }
    }

    private void editorOf(Store.User user, Member member) {
        if (member == null) {
            throw new BackendServer.ApiError(400, "成员不存在");
        }
        if (adminLevel(user, member) == 0) {
            throw new BackendServer.ApiError(400, "没有权限，请联系家族管理员");
        }
    }

    private Object addMember(BackendServer.Call call) {
        Store.User user = call.user();
        Member relative = member(call);
        Family family = families.get(relative.family_id);
        memberOrAdmin(user, family.family_id);
        String name = required(call, "name", "请输入姓名");
        if ("1".equals(relative.is_spouse)) {
            throw new BackendServer.ApiError(400, "不能添加族谱外成员！");
        }
        String sex = "2".equals(call.param("sex")) ? "2" : "1";
        String type = call.param("type");
        Member added;
        switch (type) {
            case "1": {
                // 父母
                Member father = members.get(number(relative.pid));
                Member mother = members.get(number(relative.mother_id));
                if ("1".equals(sex) ? father != null : mother != null) {
                    throw new BackendServer.ApiError(400, "1".equals(sex) ? "已有父亲" : "已有母亲");
                }
                added = newMember(family, name, sex);
                added.generation = relative.generation - 1;
                for (Member sibling : siblings(relative)) {
                    if ("1".equals(sex)) {
                        sibling.pid = id(added);
                    } else {
                        sibling.mother_id = id(added);
                    }
                }
                Member other = "1".equals(sex) ? mother : father;
                if (other != null) {
                    marry("1".equals(sex) ? added : other, "1".equals(sex) ? other : added);
                }
                break;
            }
            case "2": {
                // 配偶
                if (spouseOf(relative) != null) {
                    throw new BackendServer.ApiError(400, "已有配偶");
                }
                added = newMember(family, name, "1".equals(relative.sex) ? "2" : "1");
                added.generation = relative.generation;
                marry(relative, added);
                break;
            }
            case "3": {
                // 兄弟姐妹
                if (members.get(number(relative.pid)) == null && members.get(number(relative.mother_id)) == null) {
                    throw new BackendServer.ApiError(400, "请先添加父母");
                }
                int ranking = nextRanking(relative.pid, relative.mother_id);
                added = newMember(family, name, sex);
                added.generation = relative.generation;
                added.pid = relative.pid;
                added.mother_id = relative.mother_id;
                added.ranking = ranking;
                break;
            }
            case "4": {
                // 子女
                Member father = "1".equals(relative.sex) ? relative : spouseOf(relative);
                if (father == null) {
                    throw new BackendServer.ApiError(400, "请先添加配偶");
                }
                int ranking = nextRanking(id(father), father.spouse_id);
                added = newMember(family, name, sex);
                added.generation = relative.generation + 1;
                added.pid = id(father);
                added.mother_id = father.spouse_id;
                added.ranking = ranking;
                break;
            }
            default:
                throw new BackendServer.ApiError(400, "关系不正确");
        }
        added.is_dead = "1".equals(call.param("is_dead")) ? "1" : "0";
        added.born_time = call.param("born_time");
        added.phone = call.param("phone");
        if (!call.files.isEmpty()) {
            added.photo = upload(call, "photo");
        }
        if (!added.phone.isEmpty()) {
            Invite invite = new Invite();
            invite.id = nextId++;
            invite.family_id = family.family_id;
            invite.family_name = family.name;
            invite.genealogy_id = added.genealogy_id;
            invite.invite_name = userName(user);
            invite.created_at = today();
            invite.phone = added.phone;
            invites.put(invite.id, invite);
            final int inviteId = invite.id;
            server.on("PUT /family-service/family/invite/" + inviteId + "/reject", reject -> {
                Invite refused = invites.get(inviteId);
                if (refused.status != 0 || !refused.phone.equals(reject.user().phone)) {
                    throw new BackendServer.ApiError(400, "邀请不存在或已处理");
                }
                refused.status = 2;
                return "已拒绝";
            });
        }
        return permissionUser(added);
    }

    /** the member and the brothers and sisters that share his/her parents */
    private List<Member> siblings(Member member) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (m == member || (m.family_id == member.family_id && "0".equals(m.is_spouse)
                    && !(isEmpty(member.pid) && isEmpty(member.mother_id))
                    && m.pid.equals(member.pid) && m.mother_id.equals(member.mother_id))) {
                list.add(m);
            }
        }
        return list;
    }

    private int nextRanking(String pid, String motherId) {
        int max = 0;
        for (Member m : members.values()) {
            if ((!isEmpty(pid) && m.pid.equals(pid)) || (isEmpty(pid) && !isEmpty(motherId) && m.mother_id.equals(motherId))) {
                max = Math.max(max, m.ranking);
            }
        }
        return max + 1;
    }

    /** marries a family member (blood) and a spouse who comes into the family */
    private void marry(Member blood, Member spouse) {
        blood.spouse_id = id(spouse);
        spouse.spouse_id = id(blood);
        spouse.is_spouse = "1";
        blood.is_spouse = "0";
    }

    private void join(Store.User user, Invite invite) {
        Member member = members.get(invite.genealogy_id);
        if (!"0".equals(member.user_id) && !member.user_id.equals(user.user_id)) {
            throw new BackendServer.ApiError(400, "该成员已被其他人认领");
        }
        if (memberOf(user, member.family_id) != null && memberOf(user, member.family_id) != member) {
            throw new BackendServer.ApiError(400, "你已经在这个家族里了");
        }
        member.user_id = user.user_id;
        shareMember(families.get(member.family_id), member);
        if (user.photo != null && !user.photo.isEmpty() && member.photo.isEmpty()) {
            member.photo = user.photo;
        }
        invite.status = 1;
    }

    /** A member for the tree (the app's FamilyTreeUser): ids as strings, "0" for none. */
    private Map<String, Object> treeUser(Member m) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("family_id", String.valueOf(m.family_id));
        map.put("genealogy_id", id(m));
        map.put("user_id", m.user_id);
        map.put("name", m.name);
        map.put("photo", m.photo);
        map.put("pid", m.pid);
        map.put("mother_id", m.mother_id);
        map.put("sex", m.sex);
        map.put("spouse_id", m.spouse_id);
        map.put("is_dead", m.is_dead);
        map.put("is_spouse", m.is_spouse);
        map.put("ranking", m.ranking);
        return map;
    }

    private Map<String, Object> permissionUser(Member m) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("user_id", number(m.user_id));
        map.put("genealogy_id", m.genealogy_id);
        map.put("name", m.name);
        map.put("photo", m.photo);
        map.put("is_admin", m.is_admin);
        map.put("privacy", m.privacy);
        return map;
    }

    /** A member's details and deeds (the app's TreeUserInfo), private details only for admins and him/herself. */
    private Map<String, Object> memberInfo(Store.User viewer, Member m) {
        Family family = families.get(m.family_id);
        int level = adminLevel(viewer, m);
        boolean open = m.privacy != 1 || level > 0;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("user_id", m.user_id);
        map.put("super_id", String.valueOf(family.create_id));
        map.put("is_admin", String.valueOf(level));
        map.put("name", m.name);
        map.put("photo", m.photo);
        map.put("sex", number(m.sex));
        Member father = members.get(number(m.pid));
        map.put("father_name", father == null ? "" : father.name);
        map.put("word", m.word);
        map.put("nickname", m.nickname);
        map.put("seniority", m.seniority);
        map.put("ranking", String.valueOf(m.ranking));
        map.put("original_origin", m.original_origin);
        map.put("is_dead", number(m.is_dead));
        map.put("dead_time", m.dead_time);
        map.put("graveyard_location", m.graveyard_location);
        map.put("graveyard_photo", m.graveyard_photo);
        map.put("phone", open ? m.phone : "");
        map.put("born_time", open ? m.born_time : "");
        map.put("place_of_birth", open ? m.place_of_birth : "");
        map.put("now_origin", open ? m.now_origin : "");
        map.put("education", open ? m.education : "");
        map.put("job", open ? m.job : "");
        map.put("medical_history", open ? m.medical_history : "");
        List<Deed> list = new ArrayList<>();
        for (Deed deed : deeds.values()) {
            if (deed.genealogy_id == m.genealogy_id) {
                list.add(deed);
            }
        }
        map.put("record_list", list);
        return map;
    }

    /** Edits a member's details: the creator's edits stand, others' wait in the review (and can be undone). */
    private Object update(BackendServer.Call call, boolean notNull) {
        Store.User user = call.user();
        Member member = member(call);
        editorOf(user, member);
        Family family = families.get(member.family_id);
        boolean creator = String.valueOf(family.create_id).equals(user.user_id);
        if (call.params.containsKey("name") && call.param("name").isEmpty()) {
            throw new BackendServer.ApiError(400, "请输入姓名");
        }
        for (String[] detail : DETAILS) {
            if (!call.params.containsKey(detail[0]) || (notNull && call.param(detail[0]).isEmpty())) {
                continue;
            }
            String before = detail(member, detail[0]);
            String after = call.param(detail[0]);
            if (after.equals(before)) {
                continue;
            }
            setDetail(member, detail[0], after);
            if (!creator) {
                Modify modify = new Modify();
                modify.id = nextId++;
                modify.familyId = family.family_id;
                modify.genealogyId = member.genealogy_id;
                modify.genealogyName = member.name;
                modify.modifyUserId = number(user.user_id);
                modify.modifyUserName = userName(user);
                modify.modifyTime = System.currentTimeMillis() / 1000;
                modify.target = detail[0];
                modify.targetText = detail[1];
                modify.beforeValue = before;
                modify.afterValue = after;
                modifies.put(modify.id, modify);
            }
        }
        return "修改成功";
    }

    private Object review(BackendServer.Call call, int status) {
        Store.User user = call.user();
        Modify modify = modifies.get(number(call.param("id")));
        if (modify == null) {
            throw new BackendServer.ApiError(400, "消息不存在");
        }
        creatorOf(user, existing(modify.familyId));
        if (modify.status != 1) {
            throw new BackendServer.ApiError(400, "这条消息已经处理过了");
        }
        Member member = members.get(modify.genealogyId);
        if (status == 3 && member != null) {
            setDetail(member, modify.target, modify.beforeValue);
        }
        modify.status = status;
        return status == 3 ? "已撤销" : "已确认";
    }

    private static String detail(Member m, String name) {
        try {
            return String.valueOf(Member.class.getField(name).get(m));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setDetail(Member m, String name, String value) {
        try {
            java.lang.reflect.Field field = Member.class.getField(name);
            field.set(m, field.getType() == int.class ? (Object) number(value) : value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- deeds

    private Deed deed(BackendServer.Call call) {
        Deed deed = deeds.get(number(call.param("id")));
        if (deed == null) {
            throw new BackendServer.ApiError(400, "事迹不存在");
        }
        return deed;
    }

    private void fillDeed(BackendServer.Call call, Deed deed) {
        deed.title = required(call, "title", "请输入事迹标题！");
        deed.content = required(call, "content", "请输入事迹详情！");
        deed.time = call.param("time").isEmpty() ? "未知时间" : call.param("time");
        deed.location = call.param("location");
        for (BackendServer.Upload upload : call.files) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("id", nextId++);
            img.put("img_url", server.saveFile(upload));
            deed.img_list.add(img);
        }
    }

    // ---- the family table

    private Map<String, Object> ebook(Family family, int generation) {
        int min = minGeneration(family.family_id);
        int max = 0;
        List<Map<String, Object>> users = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.family_id != family.family_id) {
                continue;
            }
            max = Math.max(max, m.generation - min + 1);
            if (m.generation - min + 1 == generation) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("name", m.name);
                user.put("des", describe(m));
                user.put("is_spouse", number(m.is_spouse));
                users.add(user);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (!users.isEmpty()) {
            Map<String, Object> ebook = new LinkedHashMap<>();
            ebook.put("generation", "第" + chinese(generation) + "世");
            ebook.put("family_users", users);
            list.add(ebook);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("max_generation", max);
        json.put("list", list);
        return json;
    }

    private String describe(Member m) {
        List<String> parts = new ArrayList<>();
        Member father = members.get(number(m.pid));
        if (father != null) {
            parts.add(father.name + ("1".equals(m.sex) ? "之子" : "之女"));
        }
        Member spouse = spouseOf(m);
        if (spouse != null) {
            parts.add("配" + spouse.name);
        }
        if (!m.born_time.isEmpty()) {
            parts.add("生于" + m.born_time);
        }
        if ("1".equals(m.is_dead)) {
            parts.add(m.dead_time.isEmpty() ? "已故" : "卒于" + m.dead_time);
        }
        return String.join("，", parts);
    }

    private static String chinese(int number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (number < 10) {
            return digits[number];
        }
        if (number < 20) {
            return "十" + (number % 10 == 0 ? "" : digits[number % 10]);
        }
        return digits[number / 10] + "十" + (number % 10 == 0 ? "" : digits[number % 10]);
    }

    // ---- helpers

    private String upload(BackendServer.Call call, String field) {
        for (BackendServer.Upload upload : call.files) {
            if (upload.field.equals(field)) {
                return server.saveFile(upload);
            }
        }
        throw new BackendServer.ApiError(400, "请选择图片");
    }

    private static String required(BackendServer.Call call, String name, String message) {
        if (call.param(name).isEmpty()) {
            throw new BackendServer.ApiError(400, message);
        }
        return call.param(name);
    }

    private static String userName(Store.User user) {
        return user.name == null || user.name.isEmpty() ? user.phone : user.name;
    }

    private static String id(Member m) {
        return String.valueOf(m.genealogy_id);
    }

    private static boolean isEmpty(String id) {
        return id == null || id.isEmpty() || "0".equals(id);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
