/*
 * The backend stand-in's relatives' albums (trunk/relatives/album): albums of the families a user
 * belongs to (the families and their members are RelativesApi's), their photos kept as uploads
 * (one upload = one uploader's pictures at one time), the cover, edits and deletions.
 */
package com.master.familytree.server;

import static com.master.familytree.server.BackendServer.number;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RelativesAlbumApi {

    /** albums a page of the album list, uploads a page of an album's photos */
    static final int PAGE = 10;

    /** An album, with the fields of the app's AlbumList (img_count and has_new are worked out per answer). */
    public static class Album {
        public int id;
        public int family_id;
        public String name;
        public String album_des;
        public String cover_img = "";
        public int create_id;
        public String created_at;
        public final List<Upload> uploads = new ArrayList<>();
        /** when each user last looked at the album's photos */
        public final Map<String, Long> seen = new HashMap<>();
    }

    /** One user's pictures sent at one time (the app's PhotoList). */
    public static class Upload {
        public int log_id;
        public String user_id;
        public long time;
        public final List<Photo> photos = new ArrayList<>();
    }

    /** A picture of an upload (the app's ImageInfo). */
    public static class Photo {
        public int id;
        public String img_url;
    }

    private final BackendServer server;
    public final Map<Integer, Album> albums = new LinkedHashMap<>();
    private int nextId = 1;

    RelativesAlbumApi(BackendServer server) {
        this.server = server;
        server.on("POST /createAlbum", call -> {
            Store.User user = call.user();
            String name = call.param("name");
            if (name.isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入相册名！");
            }
            RelativesApi.Family family = server.api(RelativesApi.class).families.get(number(call.param("family_id")));
            if (family == null) {
                throw new BackendServer.ApiError(400, "家族不存在");
            }
            member(user, family.family_id);
            Album album = new Album();
            album.id = nextId++;
            album.family_id = family.family_id;
            album.name = name;
            album.album_des = call.param("album_des");
            album.create_id = number(user.user_id);
            album.created_at = format(System.currentTimeMillis());
            albums.put(album.id, album);
            return "" + album.id;
        });
        server.on("POST /getFamilyAlbumList", call -> {
            Store.User user = call.user();
            List<Album> mine = new ArrayList<>();
            for (Album album : albums.values()) {
                if (isMember(user, album.family_id)) {
                    mine.add(0, album);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Album album : page(mine, call)) {
                list.add(json(album, user));
            }
            return pageOf(mine.size(), list);
        });
        server.on("POST /updateAlbumInfo", call -> {
            Store.User user = call.user();
            Album album = album(user, call);
            if (album.create_id != number(user.user_id)) {
                throw new BackendServer.ApiError(400, "只有相册创建者可以修改相册");
            }
            if (call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入相册名！");
            }
            album.name = call.param("name");
            album.album_des = call.param("album_des");
            return json(album, user);
        });
        server.on("POST /releaseAlbumPhoto", call -> {
            Store.User user = call.user();
            return upload(album(user, call), user, call).photos.get(0).img_url;
        });
        server.on("POST /upAlbumCoverImg", call -> {
            Store.User user = call.user();
            Album album = album(user, call);
            album.cover_img = upload(album, user, call).photos.get(0).img_url;
            return album.cover_img;
        });
        server.on("POST /getAlbumImgList", call -> {
            Store.User user = call.user();
            Album album = album(user, call);
            album.seen.put(user.user_id, System.currentTimeMillis());
            List<Upload> newest = new ArrayList<>();
            for (Upload upload : album.uploads) {
                newest.add(0, upload);
            }
            List<Object> list = new ArrayList<>();
            for (Upload upload : page(newest, call)) {
                Store.User by = user(upload.user_id);
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("log_id", upload.log_id);
                map.put("user_id", upload.user_id);
                map.put("name", by == null ? "" : by.name);
                map.put("photo", by == null ? "" : by.photo);
                map.put("created_at", format(upload.time));
                map.put("img_list", upload.photos);
                list.add(map);
            }
            return pageOf(newest.size(), list);
        });
        server.on("POST /setAlbumCoverImg", call -> {
            Store.User user = call.user();
            Album album = album(user, call);
            Upload upload = uploadOf(album, number(call.param("id")));
            manager(user, album, upload);
            album.cover_img = photo(upload, number(call.param("id"))).img_url;
            return "设置成功";
        });
        server.on("POST /destroyAlbumPhoto", call -> {
            Store.User user = call.user();
            Album album = album(user, call);
            Upload upload = uploadOf(album, number(call.param("id")));
            manager(user, album, upload);
            Photo photo = photo(upload, number(call.param("id")));
            upload.photos.remove(photo);
            if (upload.photos.isEmpty()) {
                album.uploads.remove(upload);
            }
            if (photo.img_url.equals(album.cover_img)) {
                album.cover_img = "";
            }
            return "删除成功";
        });
    }

    /** Keeps the files of an upload request as one upload of the user's; the album's first picture is its cover. */
    private Upload upload(Album album, Store.User user, BackendServer.Call call) {
        if (call.files.isEmpty()) {
            throw new BackendServer.ApiError(400, "请选择图片");
        }
        Upload upload = new Upload();
        upload.log_id = nextId++;
        upload.user_id = user.user_id;
        upload.time = System.currentTimeMillis();
        for (BackendServer.Upload file : call.files) {
            Photo photo = new Photo();
            photo.id = nextId++;
            photo.img_url = server.saveFile(file);
            upload.photos.add(photo);
        }
        album.uploads.add(upload);
        if (album.cover_img.isEmpty()) {
            album.cover_img = upload.photos.get(0).img_url;
        }
        return upload;
    }

    /** The album asked for, if the user is of its family. */
    private Album album(Store.User user, BackendServer.Call call) {
        Album album = albums.get(number(call.param("album_id")));
        if (album == null) {
            throw new BackendServer.ApiError(400, "相册不存在");
        }
        member(user, album.family_id);
        return album;
    }

    private Upload uploadOf(Album album, int photoId) {
        for (Upload upload : album.uploads) {
            for (Photo photo : upload.photos) {
                if (photo.id == photoId) {
                    return upload;
                }
            }
        }
        throw new BackendServer.ApiError(400, "照片不存在");
    }

    private static Photo photo(Upload upload, int photoId) {
        for (Photo photo : upload.photos) {
            if (photo.id == photoId) {
                return photo;
            }
        }
        throw new BackendServer.ApiError(400, "照片不存在");
    }

    /** The album's creator and the photo's uploader manage a photo (cover, delete). */
    private static void manager(Store.User user, Album album, Upload upload) {
        if (album.create_id != number(user.user_id) && !upload.user_id.equals(user.user_id)) {
            throw new BackendServer.ApiError(400, "只有相册创建者和上传者可以操作这张照片");
        }
    }

    private boolean isMember(Store.User user, int familyId) {
        RelativesApi relatives = server.api(RelativesApi.class);
        RelativesApi.Family family = relatives.families.get(familyId);
        if (family == null) {
            return false;
        }
        if (String.valueOf(family.create_id).equals(user.user_id)) {
            return true;
        }
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.family_id == familyId && user.user_id.equals(m.user_id)) {
                return true;
            }
        }
        return false;
    }

    private void member(Store.User user, int familyId) {
        if (!isMember(user, familyId)) {
            throw new BackendServer.ApiError(400, "你还不是该家族的成员");
        }
    }

    private Map<String, Object> json(Album album, Store.User user) {
        Store.User creator = user("" + album.create_id);
        RelativesApi.Family family = server.api(RelativesApi.class).families.get(album.family_id);
        int count = 0;
        boolean fresh = false;
        Long seen = album.seen.get(user.user_id);
        for (Upload upload : album.uploads) {
            count += upload.photos.size();
            fresh |= !upload.user_id.equals(user.user_id) && (seen == null || upload.time > seen);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", album.id);
        map.put("name", album.name);
        map.put("album_des", album.album_des);
        map.put("cover_img", album.cover_img);
        map.put("create_id", album.create_id);
        map.put("create_name", creator == null ? "" : creator.name);
        map.put("create_photo", creator == null ? "" : creator.photo);
        map.put("created_at", album.created_at);
        map.put("family_name", family == null ? "" : family.name);
        map.put("has_new", fresh ? 1 : 0);
        map.put("img_count", count);
        return map;
    }

    private Store.User user(String userId) {
        for (Store.User user : server.store.usersByPhone.values()) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The page asked for (1 the first) of a list. */
    private static <T> List<T> page(List<T> all, BackendServer.Call call) {
        int page = Math.max(1, number(call.param("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A page's answer: the number of pages and the page's items. */
    private static Map<String, Object> pageOf(int count, List<Object> list) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("total", (count + PAGE - 1) / PAGE);
        map.put("list", list);
        return map;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
