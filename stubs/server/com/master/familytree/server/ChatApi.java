/*
 * The backend stand-in's chat endpoints (see BackendServer): the address book (the user's
 * families, each with its members), the name and portrait that chat shows for a user or a
 * family group, and chat reports. The families and their members are RelativesApi's (a family
 * group's id is its family_id); chat lists the members bound to an account who are alive.
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {

    /** A chat report, in the fields the app's ReportActivity sends. */
    public static class Complaint {
        public String userId;
        public String title;
        public String content;
        public String contact;
        public String creatorId;
        public String creatorName;
    }

    private final BackendServer server;
    private final Store store;
    public final List<Complaint> complaints = new ArrayList<>();

    ChatApi(BackendServer server) {
        this.server = server;
        store = server.store;

        server.on("POST /addressBook", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> groups = new ArrayList<>();
            for (RelativesApi.Family family : relatives().families.values()) {
                List<String> memberIds = memberIds(family);
                if (memberIds.contains(user.user_id)) {
                    Map<String, Object> group = group(family);
                    List<Map<String, Object>> members = new ArrayList<>();
                    for (String id : memberIds) {
                        Store.User member = userById(id);
                        if (member != null) {
                            members.add(member(member));
                        }
                    }
                    group.put("member_list", members);
                    groups.add(group);
                }
            }
            return groups;
        });

        server.on("POST /getUserInfoForRongYun", call -> {
            call.user();
            Store.User target = userById(call.param("uid"));
            if (target == null) {
                throw new BackendServer.ApiError(400, "用户不存在");
            }
            return member(target);
        });

        server.on("POST /getFamilyInfoForRongYun", call -> {
            Store.User user = call.user();
            RelativesApi.Family family = familyById(call.param("family_id"));
            if (family == null) {
                throw new BackendServer.ApiError(400, "家族不存在");
            }
            if (!memberIds(family).contains(user.user_id)) {
                throw new BackendServer.ApiError(400, "您不是该家族的成员");
            }
            return group(family);
        });

        server.on("POST /family-service/complain/add", call -> {
            Store.User user = call.user();
            if (call.param("content").isEmpty()) {
                throw new BackendServer.ApiError(400, "举报内容不能为空");
            }
            Complaint complaint = new Complaint();
            complaint.userId = user.user_id;
            complaint.title = call.param("title");
            complaint.content = call.param("content");
            complaint.contact = call.param("contact");
            complaint.creatorId = call.param("creatorId");
            complaint.creatorName = call.param("creatorName");
            complaints.add(complaint);
            return "提交成功";
        });
    }

    /** Records a family in RelativesApi, created by the first of these users, the others its members (in this order). */
    public RelativesApi.Family addFamily(String name, String coverImg, Store.User... members) {
        synchronized (store) {
            RelativesApi.Family family = relatives().createFamilyFor(name, members[0]);
            family.cover_img = coverImg == null ? "" : coverImg;
            for (int i = 1; i < members.length; i++) {
                relatives().addMemberTo(family, members[i].name, members[i].sex == 2 ? "2" : "1", members[i].user_id);
            }
            return family;
        }
    }

    private RelativesApi relatives() {
        return server.api(RelativesApi.class);
    }

    /** the user ids of a family's members who have an account and are alive, in the tree's order */
    private List<String> memberIds(RelativesApi.Family family) {
        List<String> ids = new ArrayList<>();
        for (RelativesApi.Member m : relatives().members.values()) {
            if (m.family_id == family.family_id && !"0".equals(m.user_id) && !"1".equals(m.is_dead)
                    && !ids.contains(m.user_id)) {
                ids.add(m.user_id);
            }
        }
        return ids;
    }

    private RelativesApi.Family familyById(String id) {
        try {
            return relatives().families.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Store.User userById(String id) {
        for (Store.User user : store.usersByPhone.values()) {
            if (user.user_id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** a family in the fields of the app's chat Group */
    private static Map<String, Object> group(RelativesApi.Family family) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", family.family_id);
        group.put("name", family.name);
        group.put("cover_img", family.cover_img);
        return group;
    }

    /** a user in the fields of the app's chat Member */
    private static Map<String, Object> member(Store.User user) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("user_id", Integer.parseInt(user.user_id));
        member.put("name", user.name);
        member.put("photo", user.photo);
        return member;
    }
}
