/*
 * The backend stand-in's chat endpoints (see BackendServer): the address book (the user's
 * families, each with its members), the name and portrait that chat shows for a user or a
 * family group, and chat reports. Until the family areas keep their families where chat can
 * read them, ChatApi keeps its own record of families and their members (addFamily).
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {

    /** A family as chat sees it: its group and the user ids of its members. */
    public static class Family {
        public final int id;
        public final String name;
        public final String cover_img;
        public final List<String> memberIds = new ArrayList<>();

        Family(int id, String name, String coverImg) {
            this.id = id;
            this.name = name;
            this.cover_img = coverImg;
        }
    }

    /** A chat report, in the fields the app's ReportActivity sends. */
    public static class Complaint {
        public String userId;
        public String title;
        public String content;
        public String contact;
        public String creatorId;
        public String creatorName;
    }

    private final Store store;
    public final List<Family> families = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();

    ChatApi(BackendServer server) {
        store = server.store;

        server.on("POST /addressBook", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Family family : families) {
                if (family.memberIds.contains(user.user_id)) {
                    Map<String, Object> group = group(family);
                    List<Map<String, Object>> members = new ArrayList<>();
                    for (String id : family.memberIds) {
                        members.add(member(userById(id)));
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
            Family family = familyById(call.param("family_id"));
            if (family == null) {
                throw new BackendServer.ApiError(400, "家族不存在");
            }
            if (!family.memberIds.contains(user.user_id)) {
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

    /** Records a family with these users as its members (in this order). */
    public Family addFamily(String name, String coverImg, Store.User... members) {
        synchronized (store) {
            Family family = new Family(Integer.parseInt(store.newId()), name, coverImg);
            for (Store.User member : members) {
                family.memberIds.add(member.user_id);
            }
            families.add(family);
            return family;
        }
    }

    private Family familyById(String id) {
        for (Family family : families) {
            if (String.valueOf(family.id).equals(id)) {
                return family;
            }
        }
        return null;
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
    private static Map<String, Object> group(Family family) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", family.id);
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
