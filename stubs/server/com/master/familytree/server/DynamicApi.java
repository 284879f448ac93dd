/*
 * The backend stand-in's dynamics (亲友圈) endpoints (see BackendServer): releasing a dynamic with
 * text and pictures, the feed (type 1 the dynamics of everyone sharing a family with the user,
 * 2 the user's own, 3 the ones he collected; or one by dynamicId), ten a page newest first,
 * praise and take back, collect and take back, comments and deleting one's own, deleting one's
 * own dynamic or one of its pictures. Families and their members are read from RelativesApi.
 * Pictures are served at dynamic/image/{id}/download. Paths with a dynamic's or comment's id
 * are registered when it is made.
 */
package com.master.familytree.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DynamicApi {

    private static final String JAVA = "/family-service/";
    private static final int PAGE_SIZE = 10;

    /** A picture of a dynamic, in the fields of the app's ImgListBean. */
    public static class Img {
        public String id;
        public String img_url;
        public String fileName;
        public String fileType;
        /** 0 video, 1 picture */
        public int types = 1;
    }

    /** A comment, in the fields of the app's Comment. */
    public static class Comment {
        public String id;
        public String user_id;
        public String name;
        public String content;
        transient Dynamic dynamic;
    }

    /** A dynamic as kept; the app's DynamicBen adds what the asking user did to it. */
    public static class Dynamic {
        public String id;
        public String user_id;
        public String content;
        public String location = "";
        public String created_at;
        public final List<Img> img_list = new ArrayList<>();
        public final List<Comment> comment_list = new ArrayList<>();
        /** user ids, in the order they praised */
        public final Set<String> praisers = new LinkedHashSet<>();
        public final Set<String> collectors = new HashSet<>();
        transient long order;
    }

    public final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    private final BackendServer server;
    private int nextId = 1;
    private long nextOrder = 1;

    DynamicApi(BackendServer server) {
        this.server = server;
        server.on("POST " + JAVA + "dynamic", call -> release(call));
        server.on("GET " + JAVA + "dynamic", this::list);
        server.on("POST /getFamilyDynamicList", this::list);
    }

    private Object release(BackendServer.Call call) {
        Store.User user = call.user();
        if (familiesOf(user.user_id).isEmpty()) {
            throw new BackendServer.ApiError(400, "您还没有加入家族，请先创建或加入一个家族");
        }
        if (call.param("content").isEmpty() && call.files.isEmpty()) {
            throw new BackendServer.ApiError(400, "请写点什么或添加图片！");
        }
        Dynamic d = new Dynamic();
        d.id = String.valueOf(nextId++);
        d.order = nextOrder++;
        d.user_id = user.user_id;
        d.content = call.param("content");
        d.location = call.param("location");
        d.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (BackendServer.Upload upload : call.files) {
            Img img = new Img();
            img.id = String.valueOf(nextId++);
            img.fileName = upload.filename;
            String name = upload.filename == null ? "" : upload.filename.toLowerCase(Locale.ROOT);
            boolean video = name.endsWith(".mp4") || name.endsWith(".3gp");
            img.fileType = video ? "video/mp4" : "image/jpeg";
            img.types = video ? 0 : 1;
            String path = JAVA + "dynamic/image/" + img.id + "/download";
            server.serveAt(path, upload.bytes);
            img.img_url = server.url() + path;
            d.img_list.add(img);
        }
        dynamics.put(d.id, d);
        String path = JAVA + "dynamic/" + d.id;
        server.on("POST " + path + "/praise", c -> toggle(c, d, d.praisers));
        server.on("POST " + path + "/collect", c -> toggle(c, d, d.collectors));
        server.on("POST " + path + "/comment", c -> comment(c, d));
        server.on("DELETE " + path, c -> {
            own(c.user(), d, "只能删除自己的动态");
            dynamics.remove(d.id);
            for (Comment comment : d.comment_list) {
                comments.remove(comment.id);
            }
            return "";
        });
        for (Img img : d.img_list) {
            server.on("DELETE " + path + "/image/" + img.id, c -> {
                own(c.user(), d, "只能删除自己动态的图片");
                if (!d.img_list.remove(img)) {
                    throw new BackendServer.ApiError(400, "图片不存在");
                }
                server.serveAt(JAVA + "dynamic/image/" + img.id + "/download", null);
                return "";
            });
        }
        return d.id;
    }

    /** type 1 praise / collect, 2 take it back */
    private Object toggle(BackendServer.Call call, Dynamic d, Set<String> users) {
        Store.User user = call.user();
        visible(user, d);
        String type = call.param("type");
        if ("1".equals(type)) {
            users.add(user.user_id);
        } else if ("2".equals(type)) {
            users.remove(user.user_id);
        } else {
            throw new BackendServer.ApiError(400, "参数错误");
        }
        return "";
    }

    private Object comment(BackendServer.Call call, Dynamic d) {
        Store.User user = call.user();
        visible(user, d);
        if (call.param("content").isEmpty()) {
            throw new BackendServer.ApiError(400, "评论内容不能为空！");
        }
        Comment comment = new Comment();
        comment.id = String.valueOf(nextId++);
        comment.user_id = user.user_id;
        comment.content = call.param("content");
        comment.dynamic = d;
        d.comment_list.add(comment);
        comments.put(comment.id, comment);
        server.on("POST " + JAVA + "dynamic/" + comment.id + "/comment/del", c -> {
            if (!comments.containsKey(comment.id)) {
                throw new BackendServer.ApiError(400, "评论不存在");
            }
            if (!comment.user_id.equals(c.user().user_id)) {
                throw new BackendServer.ApiError(400, "只能删除自己的评论");
            }
            comments.remove(comment.id);
            comment.dynamic.comment_list.remove(comment);
            return "";
        });
        return comment.id;
    }

    private Object list(BackendServer.Call call) {
        Store.User user = call.user();
        String type = call.param("type").isEmpty() ? "1" : call.param("type");
        String only = call.param("dynamicId");
        List<Dynamic> found = new ArrayList<>();
        for (Dynamic d : dynamics.values()) {
            boolean wanted = "2".equals(type) ? d.user_id.equals(user.user_id)
                    : "3".equals(type) ? d.collectors.contains(user.user_id)
                    : canSee(user.user_id, d);
            if (wanted && canSee(user.user_id, d) && (only.isEmpty() || only.equals(d.id))) {
                found.add(d);
            }
        }
        found.sort((a, b) -> Long.compare(b.order, a.order));
        int page = Math.max(1, number(call.param("page")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(bean(found.get(i), user.user_id));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.put("list", list);
        return data;
    }

    /** a dynamic in the fields of the app's DynamicBen, as the given user sees it */
    private Map<String, Object> bean(Dynamic d, String userId) {
        Store.User author = user(d.user_id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", d.id);
        bean.put("dynamic_id", d.id);
        bean.put("user_id", d.user_id);
        bean.put("name", name(author));
        bean.put("photo", author == null || author.photo == null ? "" : author.photo);
        bean.put("content", d.content);
        bean.put("location", d.location);
        bean.put("created_at", d.created_at);
        bean.put("is_praise", d.praisers.contains(userId) ? 1 : 0);
        bean.put("is_collect", d.collectors.contains(userId) ? 1 : 0);
        bean.put("img_list", d.img_list);
        List<Map<String, String>> praisers = new ArrayList<>();
        for (String id : d.praisers) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("name", name(user(id)));
            praisers.add(p);
        }
        bean.put("praise_people", praisers);
        for (Comment comment : d.comment_list) {
            comment.name = name(user(comment.user_id));
        }
        bean.put("comment_list", d.comment_list);
        return bean;
    }

    private void visible(Store.User user, Dynamic d) {
        if (!dynamics.containsKey(d.id) || !canSee(user.user_id, d)) {
            throw new BackendServer.ApiError(400, "动态不存在");
        }
    }

    private void own(Store.User user, Dynamic d, String msg) {
        visible(user, d);
        if (!d.user_id.equals(user.user_id)) {
            throw new BackendServer.ApiError(400, msg);
        }
    }

    /** the author and everyone sharing a family with him see a dynamic */
    private boolean canSee(String userId, Dynamic d) {
        if (d.user_id.equals(userId)) {
            return true;
        }
        Set<Integer> mine = familiesOf(userId);
        mine.retainAll(familiesOf(d.user_id));
        return !mine.isEmpty();
    }

    private Set<Integer> familiesOf(String userId) {
        RelativesApi relatives = server.api(RelativesApi.class);
        Set<Integer> ids = new HashSet<>();
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.user_id.equals(userId) && relatives.families.containsKey(m.family_id)) {
                ids.add(m.family_id);
            }
        }
        return ids;
    }

    private Store.User user(String userId) {
        for (Store.User u : server.store.usersByPhone.values()) {
            if (u.user_id.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private static String name(Store.User user) {
        return user == null || user.name == null ? "" : user.name;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
