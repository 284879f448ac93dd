/*
 * The backend stand-in's album endpoints (see BackendServer): my albums (create, details with who
 * may see them, edit, delete, cover), their files (upload, list, order, remove, copy, move, share
 * links and their pages), albums shared with me (by family and by person) and sharing an album to a
 * family. Who may see an album is worked out from the families and members kept by RelativesApi.
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumApi {

    private static final String BASE = "/family-service/album";

    /** An album, in the fields of the app's MyAlbum (privilege 0 private, 1 public, 2 only, 3 all but). */
    public static class Album {
        public int id;
        public String name;
        public String remark;
        public int coverId;
        public String updateTime;
        public int fileNum;
        public String creater;
        public int createrId;
        public int privilege;
        public transient Set<Integer> allowFids = new LinkedHashSet<>();
        public transient Set<Integer> allowPids = new LinkedHashSet<>();
        public transient List<Integer> files = new ArrayList<>();
    }

    /** A file of an album, in the fields of the app's AlbumFile (fileType 0 picture, 1 video). */
    public static class AlbumFile {
        public int id;
        public int parentId;
        public AlbumFile original;
        public int fileType;
        public String mimeType;
        public String filePath;
        public long fileTime;
        public transient int albumId;
        public transient String fileName;
        public transient byte[] bytes;
    }

    public final Map<Integer, Album> albums = new LinkedHashMap<>();
    public final Map<Integer, AlbumFile> files = new LinkedHashMap<>();
    /** share links handed out: link -> what it stands for */
    public final Map<String, String> shareLinks = new LinkedHashMap<>();

    private final BackendServer server;
    private final Set<String> registered = new LinkedHashSet<>();
    private int nextId = 1;

    AlbumApi(BackendServer server) {
        this.server = server;
        server.on("GET " + BASE, call -> {
            Store.User user = call.user();
            registerFamilies();
            List<Album> mine = new ArrayList<>();
            for (Album album : albums.values()) {
                if (String.valueOf(album.createrId).equals(user.user_id)) {
                    mine.add(json(album));
                }
            }
            return mine;
        });
        server.on("POST " + BASE, call -> {
            Store.User user = call.user();
            Album album = new Album();
            album.id = nextId++;
            album.createrId = Integer.parseInt(user.user_id);
            album.creater = user.name == null ? "" : user.name;
            edit(album, call);
            albums.put(album.id, album);
            registerAlbum(album);
            registerFamilies();
            return json(album);
        });
        server.on("GET " + BASE + "/shared", call -> {
            Store.User user = call.user();
            registerFamilies();
            List<Album> list = new ArrayList<>();
            for (Album album : albums.values()) {
                boolean mine = String.valueOf(album.createrId).equals(user.user_id);
                if (mine ? album.privilege != 0 : visible(user, album)) {
                    list.add(json(album));
                }
            }
            return list;
        });
        server.on("POST " + BASE + "/file/remove", call -> {
            Store.User user = call.user();
            for (AlbumFile file : filesOf(call)) {
                owned(user, albums.get(file.albumId));
            }
            for (AlbumFile file : filesOf(call)) {
                remove(file);
            }
            return "删除成功";
        });
        server.on("POST " + BASE + "/file/copy", call -> {
            Store.User user = call.user();
            Album target = owned(user, album(call.param("album_id")));
            List<AlbumFile> sources = filesOf(call);
            for (AlbumFile file : sources) {
                seen(user, albums.get(file.albumId));
            }
            for (AlbumFile source : sources) {
                AlbumFile copy = newFile(target, source.fileType, source.mimeType, source.fileName, source.bytes);
                AlbumFile first = source.original != null ? source.original : source;
                copy.parentId = first.id;
                copy.original = first;
            }
            return "复制成功";
        });
        server.on("POST " + BASE + "/file/move", call -> {
            Store.User user = call.user();
            Album target = owned(user, album(call.param("album_id")));
            List<AlbumFile> moving = filesOf(call);
            for (AlbumFile file : moving) {
                owned(user, albums.get(file.albumId));
            }
            for (AlbumFile file : moving) {
                Album from = albums.get(file.albumId);
                from.files.remove(Integer.valueOf(file.id));
                touch(from);
                file.albumId = target.id;
                target.files.add(file.id);
                touch(target);
            }
            return "移动成功";
        });
        server.on("POST " + BASE + "/file/order", call -> {
            Store.User user = call.user();
            Album album = owned(user, album(call.param("album_id")));
            List<Integer> order = new ArrayList<>();
            for (AlbumFile file : filesOf(call)) {
                order.add(file.id);
            }
            if (!new LinkedHashSet<>(order).equals(new LinkedHashSet<>(album.files))) {
                throw new BackendServer.ApiError(400, "相片顺序与相册不符");
            }
            album.files.clear();
            album.files.addAll(order);
            return "排序成功";
        });
        server.on("GET /getAllGenerationUsers", call -> server.handler("POST /getGenealogyList").handle(call));
        server.on("POST /getAllGenerationUsers", call -> server.handler("POST /getGenealogyList").handle(call));
    }

    // ---- per album and per file paths

    private void registerAlbum(Album album) {
        String path = BASE + "/" + album.id;
        server.on("GET " + path, call -> {
            seen(call.user(), existing(album));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("album", json(album));
            List<Map<String, Object>> privilege = new ArrayList<>();
            RelativesApi relatives = server.api(RelativesApi.class);
            for (Integer pid : album.allowPids) {
                RelativesApi.Member member = relatives.members.get(pid);
                if (member != null) {
                    privilege.add(privilege(0, pid, member.name));
                }
            }
            for (Integer fid : album.allowFids) {
                RelativesApi.Family family = relatives.families.get(fid);
                if (family != null) {
                    privilege.add(privilege(1, fid, family.name));
                }
            }
            info.put("privilege", privilege);
            return info;
        });
        server.on("PUT " + path, call -> {
            owned(call.user(), existing(album));
            edit(album, call);
            return "修改成功";
        });
        server.on("DELETE " + path, call -> {
            owned(call.user(), existing(album));
            for (Integer id : new ArrayList<>(album.files)) {
                remove(files.get(id));
            }
            albums.remove(album.id);
            return "删除成功";
        });
        server.on("GET " + path + "/file", call -> {
            seen(call.user(), existing(album));
            List<AlbumFile> list = new ArrayList<>();
            for (Integer id : album.files) {
                list.add(files.get(id));
            }
            return list;
        });
        server.on("GET " + path + "/file/share", call -> {
            seen(call.user(), existing(album));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : album.files) {
                AlbumFile file = files.get(id);
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", file.id);
                map.put("file_type", file.fileType);
                map.put("mime_type", file.mimeType);
                map.put("file_path", file.filePath);
                map.put("file_name", file.fileName);
                map.put("file_time", file.fileTime);
                list.add(map);
            }
            return list;
        });
        server.on("POST " + path + "/file/upload", call -> {
            owned(call.user(), existing(album));
            if (call.files.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择要上传的文件");
            }
            AlbumFile edited = call.param("fid").isEmpty() ? null : files.get(number(call.param("fid")));
            if (!call.param("fid").isEmpty() && (edited == null || edited.albumId != album.id)) {
                throw new BackendServer.ApiError(400, "文件不存在");
            }
            boolean video = "1".equals(call.param("type"));
            List<AlbumFile> saved = new ArrayList<>();
            for (BackendServer.Upload upload : call.files) {
                String name = upload.filename == null || upload.filename.isEmpty() ? "file" : upload.filename;
                AlbumFile file = newFile(album, video ? 1 : 0, mimeType(name, video), name, upload.bytes);
                if (edited != null) {
                    AlbumFile first = edited.original != null ? edited.original : edited;
                    file.parentId = first.id;
                    file.original = first;
                    album.files.remove(Integer.valueOf(file.id));
                    album.files.set(album.files.indexOf(edited.id), file.id);
                    if (album.coverId == edited.id) {
                        album.coverId = file.id;
                    }
                    edited.albumId = 0;
                }
                saved.add(file);
            }
            return saved;
        });
        server.on("PUT " + path + "/cover", call -> {
            owned(call.user(), existing(album));
            AlbumFile file = files.get(number(call.param("file_id")));
            Album from = file == null ? null : albums.get(file.albumId);
            if (from == null || from.createrId != album.createrId) {
                throw new BackendServer.ApiError(400, "封面必须是自己相册里的相片");
            }
            if (file.fileType != 0) {
                throw new BackendServer.ApiError(400, "视频不能设为封面");
            }
            album.coverId = file.id;
            touch(album);
            return "设置成功";
        });
        server.on("POST " + path + "/share", call -> {
            seen(call.user(), existing(album));
            return new BackendServer.Message(link("album", album.id), null);
        });
        server.on("POST " + path + "/privilege", call -> {
            owned(call.user(), existing(album));
            Set<Integer> fids = ids(call.param("family_ids"));
            Set<Integer> pids = ids(call.param("person_ids"));
            if (fids.isEmpty() && pids.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择要共享的家族");
            }
            if (album.privilege != 1) {
                if (album.privilege != 2) {
                    album.allowFids.clear();
                    album.allowPids.clear();
                }
                album.privilege = 2;
            }
            album.allowFids.addAll(fids);
            album.allowPids.addAll(pids);
            registerFamilies();
            return json(album);
        });
    }

    private void registerFile(AlbumFile file) {
        String path = BASE + "/file/" + file.id;
        server.serveAt(path + "/download", file.bytes);
        server.serveAt(path + "/thumb", file.bytes);
        if (file.fileType == 1) {
            server.serveAt("/album-file/" + file.filePath, file.bytes);
        }
        server.on("POST " + path + "/share", call -> {
            Album album = albums.get(file.albumId);
            seen(call.user(), album == null ? null : existing(album));
            return new BackendServer.Message(link("file", file.id), null);
        });
    }

    /** The sharers of each family, and each sharer's albums, at /album/family/{fid}/sharer[/{uid}]. */
    private void registerFamilies() {
        RelativesApi relatives = server.api(RelativesApi.class);
        if (relatives == null) {
            return;
        }
        for (RelativesApi.Family family : relatives.families.values()) {
            String path = BASE + "/family/" + family.family_id + "/sharer";
            if (registered.add(path)) {
                server.on("GET " + path, call -> {
                    Store.User user = call.user();
                    Map<Integer, Map<String, Object>> sharers = new LinkedHashMap<>();
                    for (Album album : albums.values()) {
                        if (inFamily(String.valueOf(album.createrId), family.family_id) && visible(user, album)) {
                            Map<String, Object> sharer = sharers.computeIfAbsent(album.createrId, id -> {
                                Map<String, Object> map = new LinkedHashMap<>();
                                map.put("id", id);
                                map.put("name", album.creater);
                                map.put("album_num", 0);
                                return map;
                            });
                            sharer.put("album_num", (Integer) sharer.get("album_num") + 1);
                        }
                    }
                    return new ArrayList<>(sharers.values());
                });
            }
            for (Album album : albums.values()) {
                String sharerPath = path + "/" + album.createrId;
                if (registered.add(sharerPath)) {
                    int createrId = album.createrId;
                    server.on("GET " + sharerPath, call -> {
                        Store.User user = call.user();
                        List<Album> list = new ArrayList<>();
                        for (Album a : albums.values()) {
                            if (a.createrId == createrId && visible(user, a)) {
                                list.add(json(a));
                            }
                        }
                        return list;
                    });
                }
            }
        }
    }

    // ---- rules

    /** Whether a user other than the creator may see the album. */
    private boolean visible(Store.User user, Album album) {
        if (String.valueOf(album.createrId).equals(user.user_id)) {
            return true;
        }
        RelativesApi relatives = server.api(RelativesApi.class);
        boolean named = false;
        boolean sharesFamily = false;
        for (RelativesApi.Member member : relatives.members.values()) {
            if (!member.user_id.equals(user.user_id)) {
                continue;
            }
            named |= album.allowFids.contains(member.family_id) || album.allowPids.contains(member.genealogy_id);
            sharesFamily |= inFamily(String.valueOf(album.createrId), member.family_id);
        }
        switch (album.privilege) {
            case 1:
                return sharesFamily || named;
            case 2:
                return named;
            case 3:
                return sharesFamily && !named;
            default:
                return false;
        }
    }

    private boolean inFamily(String userId, int familyId) {
        for (RelativesApi.Member member : server.api(RelativesApi.class).members.values()) {
            if (member.family_id == familyId && member.user_id.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private Album seen(Store.User user, Album album) {
        if (album == null || !visible(user, album)) {
            throw new BackendServer.ApiError(400, "没有查看该相册的权限");
        }
        return album;
    }

    private Album owned(Store.User user, Album album) {
        if (album == null || !String.valueOf(album.createrId).equals(user.user_id)) {
            throw new BackendServer.ApiError(400, "只能操作自己的相册");
        }
        return album;
    }

    private Album existing(Album album) {
        if (!albums.containsKey(album.id)) {
            throw new BackendServer.ApiError(400, "相册不存在");
        }
        return album;
    }

    private Album album(String id) {
        Album album = albums.get(number(id));
        if (album == null) {
            throw new BackendServer.ApiError(400, "相册不存在");
        }
        return album;
    }

    private void edit(Album album, BackendServer.Call call) {
        if (call.param("name").isEmpty()) {
            throw new BackendServer.ApiError(400, "相册名不能为空!");
        }
        int privilege = call.param("privilege").isEmpty() ? 0 : number(call.param("privilege"));
        if (privilege < 0 || privilege > 3) {
            throw new BackendServer.ApiError(400, "权限设置不正确");
        }
        Set<Integer> fids = ids(call.param("allow_fids"));
        Set<Integer> pids = ids(call.param("allow_pids"));
        if (privilege >= 2 && fids.isEmpty() && pids.isEmpty()) {
            throw new BackendServer.ApiError(400, "至少选择一个可见对象！");
        }
        album.name = call.param("name");
        album.remark = call.param("remark");
        album.privilege = privilege;
        album.allowFids = privilege >= 2 ? fids : new LinkedHashSet<>();
        album.allowPids = privilege >= 2 ? pids : new LinkedHashSet<>();
        touch(album);
    }

    private List<AlbumFile> filesOf(BackendServer.Call call) {
        List<AlbumFile> list = new ArrayList<>();
        for (Integer id : ids(call.param("file_ids"))) {
            AlbumFile file = files.get(id);
            if (file == null || !albums.containsKey(file.albumId)) {
                throw new BackendServer.ApiError(400, "文件不存在");
            }
            list.add(file);
        }
        if (list.isEmpty()) {
            throw new BackendServer.ApiError(400, "请选择相片");
        }
        return list;
    }

    private AlbumFile newFile(Album album, int fileType, String mimeType, String fileName, byte[] bytes) {
        AlbumFile file = new AlbumFile();
        file.id = nextId++;
        file.albumId = album.id;
        file.fileType = fileType;
        file.mimeType = mimeType;
        file.fileName = fileName;
        file.bytes = bytes;
        file.fileTime = System.currentTimeMillis();
        file.filePath = "video/" + file.id + "/" + fileName.replaceAll("[^\\w.\\-]", "_");
        files.put(file.id, file);
        album.files.add(file.id);
        if (album.coverId == 0 && fileType == 0) {
            album.coverId = file.id;
        }
        touch(album);
        registerFile(file);
        return file;
    }

    private void remove(AlbumFile file) {
        Album album = albums.get(file.albumId);
        if (album != null) {
            album.files.remove(Integer.valueOf(file.id));
            if (album.coverId == file.id) {
                album.coverId = 0;
                for (Integer id : album.files) {
                    if (files.get(id).fileType == 0) {
                        album.coverId = id;
                        break;
                    }
                }
            }
            touch(album);
        }
        file.albumId = 0;
        server.serveAt(BASE + "/file/" + file.id + "/download", null);
        server.serveAt(BASE + "/file/" + file.id + "/thumb", null);
    }

    private static void touch(Album album) {
        album.updateTime = String.valueOf(System.nanoTime());
    }

    private Album json(Album album) {
        album.fileNum = album.files.size();
        return album;
    }

    /** A share link: its page shows the album's or the file's pictures, by their download addresses. */
    private String link(String kind, int id) {
        String link = server.url() + "/share/" + Store.newToken();
        shareLinks.put(link, kind + " " + id);
        server.on("GET " + link.substring(server.url().length()), call -> {
            boolean ofAlbum = kind.equals("album");
            StringBuilder pictures = new StringBuilder();
            for (Integer shown : ofAlbum ? album(String.valueOf(id)).files : Collections.singletonList(id)) {
                if (files.get(shown).fileType == 0 && albums.containsKey(files.get(shown).albumId)) {
                    pictures.append("<img src=\"").append(server.url()).append(BASE).append("/file/").append(shown).append("/download\">");
                }
            }
            return new BackendServer.Page(ofAlbum ? album(String.valueOf(id)).name : "分享的相片", pictures.toString());
        });
        return link;
    }

    private static Map<String, Object> privilege(int type, int id, String name) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    private static String mimeType(String name, boolean video) {
        String lower = name.toLowerCase();
        if (video) {
            return lower.endsWith(".3gp") ? "video/3gpp" : "video/mp4";
        }
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    private static Set<Integer> ids(String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(number(part.trim()));
            }
        }
        return ids;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(400, "参数不正确");
        }
    }
}
