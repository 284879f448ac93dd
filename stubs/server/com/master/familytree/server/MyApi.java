/*
 * The backend stand-in's "my" tab endpoints (see BackendServer): the tab's entries, each user's
 * personal records with their pictures (served at event/media/{id}/download, where the app loads
 * record pictures from), the profile edits of the my screens (photo, the personal information),
 * the password change, the invitation code and the published app version.
 */
package com.master.familytree.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class MyApi {

    private static final String JAVA = "/family-service/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An entry of the my tab, in the fields of the app's MyListBean. */
    public static class Entry {
        public int id;
        public String title;
        public String ico;

        Entry(int id, String title) {
            this.id = id;
            this.title = title;
            this.ico = "images/my/" + id + ".png";
        }
    }

    /** A picture of a record, in the fields of the app's ImgListBean. */
    public static class Picture {
        public String id;
        public String img_url;
        public String fileName;
        public String fileType;
        public String note = "";
        public int types;
        public int width;
        public int height;
    }

    /** A personal record, in the fields of the app's RecordBen. */
    public static class Record {
        public String id;
        public String title;
        public String time;
        public String content;
        public List<Picture> img_list = new ArrayList<>();
        /** whose record it is (not sent) */
        public transient String userId;
    }

    /** The version published for Android, in the fields of the app's VersionBen. */
    public static class Version {
        public String android_version;
        public String android_message;
        public String android_download_url;
    }

    /** The tab's entries: 1 个人资料 … 9 关于我们 (the app opens a screen by the id). */
    public final List<Entry> entries = new ArrayList<>();
    /** Every user's records, oldest first. */
    public final List<Record> records = new ArrayList<>();
    /** Passwords by user id (users log in by SMS code; a password is set on the account). */
    public final Map<String, String> passwords = new HashMap<>();
    /** Invitation codes by user id. */
    public final Map<String, String> invitationCodes = new HashMap<>();
    /** The further personal information (hometown, address, …) by user id. */
    public final Map<String, Map<String, String>> details = new HashMap<>();
    /** The latest version published; null: none. */
    public Version version;

    private final BackendServer server;

    MyApi(BackendServer server) {
        this.server = server;
        String[] titles = {"个人资料", "我的收藏", "设置", "投诉与建议", "意见反馈", "我的邀请码", "下载二维码", "权限设置", "关于我们"};
        for (int i = 0; i < titles.length; i++) {
            entries.add(new Entry(i + 1, titles[i]));
            server.serveAt("/" + entries.get(i).ico, // its icon: a colour of its own
                    BackendServer.picture(48, 48, Color.HSBtoRGB(i / (float) titles.length, 0.5f, 0.85f)));
        }

        server.on("POST /finonefenlei", call -> {
            call.user();
            return entries;
        });
        server.on("POST /findrecord", call -> {
            Store.User user = call.user();
            List<Record> mine = new ArrayList<>();
            for (Record record : records) {
                if (record.userId.equals(user.user_id)) {
                    mine.add(0, record);
                }
            }
            return mine;
        });
        server.on("POST /findrecordone", call -> {
            Store.User user = call.user();
            for (Record record : records) {
                if (record.id.equals(call.param("id")) && record.userId.equals(user.user_id)) {
                    return record;
                }
            }
            throw new BackendServer.ApiError(400, "记录不存在");
        });
        server.on("POST /addUserRecord", this::addRecord);
        server.on("POST /resetPassword", call -> {
            Store.User user = call.user();
            String old = passwords.get(user.user_id);
            if (old == null || !old.equals(call.param("password"))) {
                throw new BackendServer.ApiError(400, "原密码错误");
            }
            if (call.param("new_password").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入新密码");
            }
            passwords.put(user.user_id, call.param("new_password"));
            return "修改成功";
        });
        server.on("POST /generateInvitationCode", call -> {
            Store.User user = call.user();
            String code = invitationCodes.get(user.user_id);
            if (code == null) {
                do {
                    code = String.format("%06d", RANDOM.nextInt(1000000));
                } while (invitationCodes.containsValue(code));
                invitationCodes.put(user.user_id, code);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_effective", 1);
            data.put("invitation_code", code);
            return data;
        });
        server.on("POST /getVersion", call -> version);
        server.on("POST " + JAVA + "user/photo", call -> photo(call, "file"));
        server.on("POST /uploadPhoto", call -> photo(call, "user_photo"));

        // 个人信息 (UserInfoActivity) saves here too: the family tree area's handler checks the
        // name and renames the user's members; the further fields are kept here.
        BackendServer.Handler treeUpdate = server.handler("POST /updateUserInfo");
        server.on("POST /updateUserInfo", call -> {
            Object answer = treeUpdate == null ? null : treeUpdate.handle(call);
            Store.User user = call.user();
            if (treeUpdate == null && call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入姓名");
            }
            user.name = call.param("name");
            if (!call.param("sex").isEmpty()) {
                user.sex = "2".equals(call.param("sex")) ? 2 : 1;
            }
            if (call.params.containsKey("birthday")) {
                user.birthday = call.param("birthday");
            }
            if (!call.param("is_public").isEmpty()) {
                user.is_public = "1".equals(call.param("is_public")) ? 1 : 0;
            }
            if (!call.param("id_card").isEmpty()) {
                user.id_card = call.param("id_card").toUpperCase(Locale.ROOT);
            }
            Map<String, String> more = details.computeIfAbsent(user.user_id, k -> new LinkedHashMap<>());
            for (String field : new String[]{"hometown", "post", "address", "education", "organization_name"}) {
                if (!call.param(field).isEmpty()) {
                    more.put(field, call.param(field));
                }
            }
            return answer == null ? user : answer;
        });
    }

    /** Publishes a version for Android, as the backend's admin would. */
    public void publishVersion(int versionCode, String message, String downloadUrl) {
        version = new Version();
        version.android_version = String.valueOf(versionCode);
        version.android_message = message;
        version.android_download_url = downloadUrl;
    }

    private Object photo(BackendServer.Call call, String field) {
        Store.User user = call.user();
        for (BackendServer.Upload upload : call.files) {
            if (upload.field.equals(field)) {
                user.photo = server.saveFile(upload);
                return user.photo;
            }
        }
        throw new BackendServer.ApiError(400, "请选择头像");
    }

    private Object addRecord(BackendServer.Call call) {
        Store.User user = call.user();
        if (call.param("title").isEmpty()) {
            throw new BackendServer.ApiError(400, "请输入标题！");
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setLenient(false);
            format.parse(call.param("time"));
        } catch (ParseException e) {
            throw new BackendServer.ApiError(400, "请选择时间！");
        }
        if (call.param("content").isEmpty()) {
            throw new BackendServer.ApiError(400, "请输入内容！");
        }
        Record record = new Record();
        record.id = server.store.newId();
        record.userId = user.user_id;
        record.title = call.param("title");
        record.time = call.param("time");
        record.content = call.param("content");
        for (BackendServer.Upload upload : call.files) {
            if (!upload.field.startsWith("record_img")) {
                continue;
            }
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
            } catch (IOException e) {
                image = null;
            }
            if (image == null) {
                throw new BackendServer.ApiError(400, "只能上传图片");
            }
            Picture picture = new Picture();
            picture.id = server.store.newId();
            picture.img_url = server.saveFile(upload);
            picture.fileName = upload.filename;
            picture.fileType = "image/jpeg";
            picture.width = image.getWidth();
            picture.height = image.getHeight();
            server.serveAt(JAVA + "event/media/" + picture.id + "/download", upload.bytes);
            record.img_list.add(picture);
        }
        records.add(record);
        return "添加成功";
    }
}
