/*
 * The backend stand-in's home-tab endpoints (see BackendServer): the family events ("那些事儿")
 * with their pictures and videos, and the home banner picture (the latest worship record is FuneralApi's).
 * Events belong to a family; a user sees and adds events of the families he is
 * a member of (addMember: the family areas register their members here). Uploaded media are
 * kept and served at event/media/{id}/download (and event/media/video/{id} for videos).
 */
package com.master.familytree.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HomeApi {

    private static final String JAVA = "/family-service/";
    private static final int PAGE_SIZE = 10;
    private static final String UNKNOWN_TIME = "未知时间";
    private static final Pattern MEDIA_FIELD = Pattern.compile("mediaList\\[(\\d+)]\\.(\\w+)");

    /** A picture or video of an event, in the fields of the app's ImgListBean. */
    public static class Media {
        public String id;
        public String img_url;
        public String fileName;
        public String fileType;
        public String note;
        /** 0 picture, 1 video */
        public int types;
        public int width;
        public int height;
        transient Event event;
    }

    /** An event, in the fields of the app's EventBen. */
    public static class Event {
        public String id;
        public String title;
        public String content;
        public String time;
        public String familyId;
        public String familyName;
        public String userId;
        public String userName;
        public String coverImg;
        public String createTime;
        public List<Media> eventImgList = new ArrayList<>();
    }

    /** A family and its members' user ids. */
    public static class Family {
        public final String id;
        public final String name;
        public final Set<String> members = new LinkedHashSet<>();

        Family(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final BackendServer server;
    private final Store store;
    public final Map<String, Family> families = new LinkedHashMap<>();
    /** the events by id, in the order they were added */
    public final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    /** each user's home banner picture */
    public final Map<String, String> banners = new HashMap<>();

    HomeApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.serveAt("/images/default/bananer_2_icon.jpeg", BackendServer.picture(360, 183, 0x000000));

        server.on("POST " + JAVA + "event/add", this::addEvent);
        server.on("GET " + JAVA + "event/getEventList", this::eventList);
        server.on("POST " + JAVA + "event/update", this::updateEvent);
        server.on("POST /getBannerImage", call -> {
            Map<String, String> banner = new LinkedHashMap<>();
            String url = banners.get(call.user().user_id);
            banner.put("banner_image", url == null ? server.url() + "/images/default/bananer_2_icon.jpeg" : url);
            return banner;
        });
        server.on("POST /setBannerImage", call -> {
            Store.User user = call.user();
            BackendServer.Upload upload = null;
            for (BackendServer.Upload file : call.files) {
                if ("banner_image".equals(file.field)) {
                    upload = file;
                }
            }
            if (upload == null) {
                throw new BackendServer.ApiError(400, "请选择图片");
            }
            banners.put(user.user_id, server.saveFile(upload));
            return banners.get(user.user_id);
        });
    }

    /** Makes a user a member of a family (creating the family on first use). */
    public synchronized void addMember(String familyId, String familyName, String userId) {
        Family family = families.get(familyId);
        if (family == null) {
            family = new Family(familyId, familyName);
            families.put(familyId, family);
        }
        family.members.add(userId);
    }

    private boolean isMember(String familyId, Store.User user) {
        Family family = families.get(familyId);
        return family != null && family.members.contains(user.user_id);
    }

    private Object addEvent(BackendServer.Call call) {
        Store.User user = call.user();
        String familyId = call.param("familyId");
        if (familyId.isEmpty()) {
            throw new BackendServer.ApiError(400, "请选择家族");
        }
        if (!isMember(familyId, user)) {
            throw new BackendServer.ApiError(403, "您不是该家族的成员");
        }
        Event event = new Event();
        setText(event, call);
        event.id = store.newId();
        event.familyId = familyId;
        event.familyName = families.get(familyId).name;
        event.userId = user.user_id;
        event.userName = user.name;
        event.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (Map.Entry<Integer, Map<String, Object>> entry : mediaFields(call).entrySet()) {
            Object file = entry.getValue().get("file");
            if (file == null) {
                throw new BackendServer.ApiError(400, "缺少第" + (entry.getKey() + 1) + "个文件");
            }
            event.eventImgList.add(newMedia(event, (BackendServer.Upload) file, (String) entry.getValue().get("note")));
        }
        events.put(event.id, event);
        server.on("GET " + JAVA + "event/" + event.id, c -> ownEvent(c, event.id, false));
        server.on("DELETE " + JAVA + "event/" + event.id, c -> {
            events.remove(ownEvent(c, event.id, true).id);
            return "删除成功";
        });
        return event.id;
    }

    private Object eventList(BackendServer.Call call) {
        Store.User user = call.user();
        String keyWord = call.param("key_word");
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(call.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Event> found = new ArrayList<>();
        for (Event event : events.values()) {
            if (isMember(event.familyId, user) && (keyWord.isEmpty() || keyWord.equals("null")
                    || event.title.contains(keyWord) || (event.content != null && event.content.contains(keyWord)))) {
                found.add(0, event);
            }
        }
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("page", page);
        pageInfo.put("total_page", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        pageInfo.put("total", found.size());
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("pageInfo", pageInfo);
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        list.put("rows", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
        return list;
    }

    /**
     * Changes an event's text and media: the kept media (mediaList[n].id) and the new files
     * (mediaList[n].file) in the order of n; media left out are removed.
     */
    private Object updateEvent(BackendServer.Call call) {
        Event event = ownEvent(call, call.param("id"), true);
        Event changed = new Event();
        setText(changed, call);
        List<Media> list = new ArrayList<>();
        List<BackendServer.Upload> uploads = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Object>> entry : mediaFields(call).entrySet()) {
            Map<String, Object> fields = entry.getValue();
            String note = (String) fields.get("note");
            if (fields.get("id") != null) {
                Media kept = media.get(fields.get("id"));
                if (kept == null || kept.event != event) {
                    throw new BackendServer.ApiError(400, "图片不存在");
                }
                kept.note = note;
                list.add(kept);
            } else if (fields.get("file") != null) {
                list.add(null);
                uploads.add((BackendServer.Upload) fields.get("file"));
                notes.add(note);
            }
        }
        for (int i = 0, u = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.set(i, newMedia(event, uploads.get(u), notes.get(u)));
                u++;
            }
        }
        for (Media old : event.eventImgList) {
            if (!list.contains(old)) {
                media.remove(old.id);
            }
        }
        event.title = changed.title;
        event.content = changed.content;
        event.time = changed.time;
        event.eventImgList = list;
        if (event.coverImg != null && !media.containsKey(event.coverImg)) {
            event.coverImg = null;
        }
        return "修改成功";
    }

    /** title (required), content and time (yyyy-MM-dd or 未知时间) from the call */
    private static void setText(Event event, BackendServer.Call call) {
        if (call.param("title").isEmpty()) {
            throw new BackendServer.ApiError(400, "请输入事件名称");
        }
        String time = call.param("time");
        if (time.isEmpty()) {
            time = UNKNOWN_TIME;
        }
        if (!time.equals(UNKNOWN_TIME)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                format.setLenient(false);
                format.parse(time);
            } catch (ParseException e) {
                throw new BackendServer.ApiError(400, "时间格式不正确");
            }
        }
        event.title = call.param("title");
        event.content = call.params.get("content") == null ? "" : call.params.get("content");
        event.time = time;
    }

    /** the mediaList[n].id / .note values and .file uploads of a call, by n */
    private static TreeMap<Integer, Map<String, Object>> mediaFields(BackendServer.Call call) {
        TreeMap<Integer, Map<String, Object>> fields = new TreeMap<>();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            Matcher m = MEDIA_FIELD.matcher(param.getKey());
            if (m.matches()) {
                fields.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new HashMap<>()).put(m.group(2), param.getValue());
            }
        }
        for (BackendServer.Upload upload : call.files) {
            Matcher m = MEDIA_FIELD.matcher(upload.field);
            if (m.matches()) {
                fields.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new HashMap<>()).put(m.group(2), upload);
            }
        }
        return fields;
    }

    /** the event, when the caller may see it (a member of its family) or, for own, change it (its author) */
    private Event ownEvent(BackendServer.Call call, String id, boolean own) {
        Store.User user = call.user();
        Event event = events.get(id);
        if (event == null) {
            throw new BackendServer.ApiError(404, "记事不存在");
        }
        if (!isMember(event.familyId, user)) {
            throw new BackendServer.ApiError(403, "您不是该家族的成员");
        }
        if (own && !event.userId.equals(user.user_id)) {
            throw new BackendServer.ApiError(403, "只有发布人可以修改");
        }
        return event;
    }

    /** keeps an uploaded file as a medium of the event and answers its paths */
    private Media newMedia(Event event, BackendServer.Upload upload, String note) {
        Media item = new Media();
        item.id = store.newId();
        item.event = event;
        item.fileName = upload.filename;
        item.fileType = mimeType(upload.filename);
        item.types = item.fileType.startsWith("video") ? 1 : 0;
        item.note = note == null ? "" : note;
        item.img_url = server.saveFile(upload);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
            if (image != null) {
                item.width = image.getWidth();
                item.height = image.getHeight();
            }
        } catch (IOException e) {
            item.width = 0;
        }
        media.put(item.id, item);
        server.serveAt(JAVA + "event/media/" + item.id + "/download", upload.bytes);
        if (item.types == 1) {
            server.serveAt(JAVA + "event/media/video/" + item.id, upload.bytes);
        }
        server.on("PUT " + JAVA + "event/" + event.id + "/setCoverImg/" + item.id, call -> {
            Media m = medium(call, event.id, item.id);
            if (m.types == 1) {
                throw new BackendServer.ApiError(400, "视频不能设为封面");
            }
            m.event.coverImg = m.id;
            return "设置成功";
        });
        server.on("DELETE " + JAVA + "event/" + event.id + "/media/" + item.id, call -> {
            Media m = medium(call, event.id, item.id);
            m.event.eventImgList.remove(m);
            media.remove(m.id);
            if (m.id.equals(m.event.coverImg)) {
                m.event.coverImg = null;
            }
            return "删除成功";
        });
        server.on("POST " + JAVA + "event/media/" + item.id + "/modify", call -> {
            Media m = medium(call, event.id, item.id);
            m.note = call.param("note");
            return "修改成功";
        });
        return item;
    }

    /** a medium of an event of the caller's */
    private Media medium(BackendServer.Call call, String eventId, String mediaId) {
        Event event = ownEvent(call, eventId, true);
        Media m = media.get(mediaId);
        if (m == null || m.event != event) {
            throw new BackendServer.ApiError(404, "图片不存在");
        }
        return m;
    }

    private static String mimeType(String filename) {
        String name = filename == null ? "" : filename.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            case "avi":
                return "video/x-msvideo";
            default:
                return "application/octet-stream";
        }
    }
}
