/*
 * The backend stand-in's online memorial (祭拜) endpoints (see BackendServer): each departed
 * member's scene (background, tombstone, table, the offerings placed), the scene resources and the
 * offerings shop, worship records (offerings, bows, screenshots, the worship words), and the music:
 * public music, each user's uploads and per-departed play lists. The departed are the family members
 * of RelativesApi with is_dead "1". Images and audio are files served at file/{id}/download and
 * user/music/{id}.
 */
package com.master.familytree.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorshipApi {

    /** A scene resource, in the fields of the app's ResourcesData (type 1 background, 2 tombstone, 3 table). */
    public static class Resource {
        public int id;
        public String name;
        public int type;
        public int image;
        public Integer directionType;
        public Integer width;
        public Integer height;
        public Integer marginTop;
        transient int bgType;
    }

    /** An offering of the shop, in the fields of the app's Goods. */
    public static class Goods {
        public int id;
        public String name;
        public int type;
        public int image;
        public int audio;
        public String offset = "0,0";
        public int directionType;
    }

    /** An offering placed in a scene, in the fields of the app's Oblation (id = the placement's id). */
    public static class Oblation {
        public int id;
        public String oblationName;
        public int type;
        public int image;
        public int audio;
        public int offsetX;
        public int offsetY;
        public int directionType;
        /** burnt (or lit) and so gone from the scene */
        public transient boolean expended;
        transient int recordId;
    }

    /** A departed member's scene, the fields of the app's ScenarJson. */
    public static class Scene {
        public int bgImage;
        public int tombImage;
        public int tableImage;
        public Integer tombBaseImage;
        public int directionType;
        public Integer width;
        public Integer height;
        public Integer marginTop;
    }

    /** A worship record, in the fields of the app's ScenarJson. */
    public static class Record {
        public int id;
        public int personId;
        public String personName;
        public int userId;
        public String userName;
        public long oprTime;
        public String sacDiscourse;
        public int image1;
        public int image2;
        public int image3;
        public List<Oblation> oblations = new ArrayList<>();
    }

    /** A piece of music, in the fields of the app's MusicBen. */
    public static class Music {
        public int id;
        public String fileName;
        public boolean pub;
        public Integer itemId;
        transient String userId;

        /** the user who uploaded it (null for public music) */
        public String userIdOf() {
            return userId;
        }
    }

    /** A play list item: the user's music chosen for a departed member. */
    public static class PlayItem {
        public int id;
        public int musicId;
        public String userId;
        public String businessId;
    }

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public final List<Resource> resources = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    public final List<Oblation> placed = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Music> musics = new ArrayList<>();
    public final List<PlayItem> playList = new ArrayList<>();
    private final BackendServer server;
    private int nextId = 1;

    WorshipApi(BackendServer server) {
        this.server = server;
        Store store = server.store;
        store.dicts.put("bg_type", new ArrayList<>(Arrays.asList(
                new Store.Dict("1", "1", "山水", "1"), new Store.Dict("2", "2", "园林", "2"))));
        store.dicts.putIfAbsent("bomb_called", new ArrayList<>(Arrays.asList(
                new Store.Dict("1", "1", "之墓", "1"), new Store.Dict("2", "2", "之灵位", "2"))));
        seed();

        server.on("GET /family-service/sacrifice/departed/{id}/scene", call -> {
            call.user();
            return sceneJson(departed(call, ids(call).get(0)));
        });
        server.on("POST /family-service/sacrifice/departed/{id}/scene", call -> {
            call.user();
            int gid = departed(call, ids(call).get(0));
            int type = number(call.param("type"), "场景类型不正确");
            int image;
            if (!call.files.isEmpty()) {
                image = saveFile(call.files.get(0).bytes);
            } else {
                Resource resource = resourceOfImage(number(call.param("imageId"), "请选择场景"), type);
                image = resource.image;
                if (type == 2) {
                    Scene scene = scene(gid);
                    scene.directionType = resource.directionType == null ? 0 : resource.directionType;
                    scene.width = resource.width;
                    scene.height = resource.height;
                    scene.marginTop = resource.marginTop;
                }
            }
            Scene scene = scene(gid);
            if (type == 1) {
                scene.bgImage = image;
            } else if (type == 2) {
                scene.tombImage = image;
            } else if (type == 3) {
                scene.tableImage = image;
            } else {
                throw new BackendServer.ApiError(400, "场景类型不正确");
            }
            return "设置成功";
        });
        server.on("GET /family-service/sacrifice/scene/type/{id}", call -> resources(ids(call).get(0), null));
        server.on("GET /family-service/sacrifice/scene/type/{id}/{id}", call -> resources(ids(call).get(0), ids(call).get(1)));
        server.on("GET /family-service/sacrifice/oblation/type/{id}", call -> {
            int type = ids(call).get(0);
            List<Goods> list = new ArrayList<>();
            for (Goods g : goods) {
                if (g.type == type) {
                    list.add(g);
                }
            }
            return list;
        });

        server.on("POST /family-service/sacrifice/record", call -> {
            Store.User user = call.user();
            int gid = departed(call, number(call.param("personId"), "请选择祭拜对象"));
            List<Map<String, Object>> sent = oblations(call);
            if (sent.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择祭品");
            }
            Record record = new Record();
            record.id = nextId++;
            record.personId = gid;
            record.personName = server.api(RelativesApi.class).members.get(gid).name;
            record.userId = Integer.parseInt(user.user_id);
            record.userName = user.name;
            record.oprTime = System.currentTimeMillis();
            for (Map<String, Object> o : sent) {
                Oblation placement = new Oblation();
                placement.id = nextId++;
                placement.recordId = record.id;
                if (o.get("oblationId") != null) {
                    Goods g = goods(((Number) o.get("oblationId")).intValue());
                    placement.oblationName = g.name;
                    placement.type = g.type;
                    placement.image = g.image;
                    placement.audio = g.audio;
                    placement.directionType = g.directionType;
                    placement.offsetX = o.get("offsetX") == null ? 0 : ((Number) o.get("offsetX")).intValue();
                    placement.offsetY = o.get("offsetY") == null ? 0 : ((Number) o.get("offsetY")).intValue();
                    placed.add(placement);
                } else if (o.get("type") != null) { // a deed, e.g. 99 a bow
                    placement.type = ((Number) o.get("type")).intValue();
                    placement.oblationName = placement.type == 99 ? "鞠躬" : "祭拜";
                    placement.expended = true;
                } else {
                    throw new BackendServer.ApiError(400, "请选择祭品");
                }
                record.oblations.add(placement);
            }
            records.add(record);
            return recordJson(record);
        });
        server.on("POST /family-service/sacrifice/record/offset", call -> {
            call.user();
            Record record = null;
            for (Map<String, Object> o : oblations(call)) {
                Oblation placement = placement(o.get("oblationId") == null ? 0 : ((Number) o.get("oblationId")).intValue());
                placement.offsetX = ((Number) o.get("offsetX")).intValue();
                placement.offsetY = ((Number) o.get("offsetY")).intValue();
                record = record(placement.recordId);
            }
            if (record == null) {
                throw new BackendServer.ApiError(400, "请选择祭品");
            }
            return recordJson(record);
        });
        server.on("PUT /family-service/sacrifice/record/oblation/{id}", call -> {
            call.user();
            placement(ids(call).get(0)).expended = "1".equals(call.param("expend"));
            return "上供成功";
        });
        server.on("POST /family-service/sacrifice/record/{id}/image", call -> {
            call.user();
            Record record = record(ids(call).get(0));
            if (call.files.isEmpty()) {
                throw new BackendServer.ApiError(400, "请上传图片");
            }
            int image = saveFile(call.files.get(0).bytes);
            switch (call.param("type")) {
                case "1": record.image1 = image; break;
                case "2": record.image2 = image; break;
                default: record.image3 = image; break;
            }
            return "上传成功";
        });
        server.on("GET /family-service/sacrifice/record/{id}", call -> {
            call.user();
            return recordJson(record(ids(call).get(0)));
        });
        server.on("PUT /family-service/sacrifice/record/discourse/{id}", call -> {
            Store.User user = call.user();
            Record record = record(ids(call).get(0));
            if (!String.valueOf(record.userId).equals(user.user_id)) {
                throw new BackendServer.ApiError(403, "只能编辑自己的祭拜记录");
            }
            if (call.param("sacDiscourse").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入祭拜的话");
            }
            record.sacDiscourse = call.param("sacDiscourse");
            return record.sacDiscourse;
        });

        server.on("GET /family-service/user/music/list", call -> {
            Store.User user = call.user();
            String business = call.param("business_id");
            List<Music> list = new ArrayList<>();
            for (Music m : musics) {
                if (m.pub || user.user_id.equals(m.userId)) {
                    Music shown = server.gson.fromJson(server.gson.toJson(m), Music.class);
                    for (PlayItem item : playList) {
                        if (item.musicId == m.id && item.userId.equals(user.user_id) && item.businessId.equals(business)) {
                            shown.itemId = item.id;
                        }
                    }
                    list.add(shown);
                }
            }
            return list;
        });
        server.on("POST /family-service/user/music/add", call -> {
            Store.User user = call.user();
            if (call.files.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择音乐文件");
            }
            Music music = music(call.files.get(0).filename, call.files.get(0).bytes, false);
            music.userId = user.user_id;
            return "上传成功";
        });
        server.on("POST /family-service/user/music/playlist/add", call -> {
            Store.User user = call.user();
            for (int i = 0; !call.param("playlists[" + i + "].musicId").isEmpty(); i++) {
                Music music = visibleMusic(user, number(call.param("playlists[" + i + "].musicId"), "音乐不存在"));
                PlayItem item = new PlayItem();
                item.id = nextId++;
                item.musicId = music.id;
                item.userId = user.user_id;
                item.businessId = call.param("playlists[" + i + "].businessId");
                playList.add(item);
            }
            return "设置成功";
        });
        server.on("DELETE /family-service/user/music/playlist/remove/{id}", call -> {
            Store.User user = call.user();
            List<Integer> items = ids(call);
            if (!playList.removeIf(item -> items.contains(item.id) && item.userId.equals(user.user_id))) {
                throw new BackendServer.ApiError(400, "播放列表中没有这首音乐");
            }
            return "取消成功";
        });
        server.on("DELETE /family-service/user/music/del/{id}", call -> {
            Store.User user = call.user();
            Music music = visibleMusic(user, ids(call).get(0));
            if (music.pub) {
                throw new BackendServer.ApiError(400, "公共音乐不能删除");
            }
            musics.remove(music);
            playList.removeIf(item -> item.musicId == music.id);
            return "删除成功";
        });
    }

    private void seed() {
        String[][] backgrounds = {{"青山", "1", "4E7D5B"}, {"松林", "1", "6A8CAF"}, {"庭院", "2", "B59C7A"}};
        for (String[] b : backgrounds) {
            Resource r = resource(b[0], 1, BackendServer.picture(108, 192, Integer.parseInt(b[2], 16)));
            r.bgType = Integer.parseInt(b[1]);
        }
        Resource across = resource("横碑", 2, BackendServer.picture(67, 44, 0x9E9E9E));
        across.directionType = 0;
        across.width = 335;
        across.height = 220;
        across.marginTop = 150;
        Resource upright = resource("竖碑", 2, BackendServer.picture(46, 69, 0x5D6D7E));
        upright.directionType = 1;
        upright.width = 230;
        upright.height = 345;
        upright.marginTop = 120;
        resource("木案台", 3, BackendServer.picture(120, 40, 0x8D5524));
        resource("石案台", 3, BackendServer.picture(120, 40, 0xB0BEC5));
        Object[][] shop = {{"檀香", 1}, {"红烛", 2}, {"菊花", 3}, {"百合", 3}, {"馒头", 4}, {"苹果", 7}, {"白酒", 8},
                {"纸钱", 13}, {"挂鞭", 14}, {"花圈", 10}, {"松柏", 12}, {"轿车", 5}, {"电视", 6}, {"纸人", 11},
                {"别墅", 15}, {"麻将", 16}, {"寿衣", 17}};
        for (Object[] s : shop) {
            Goods g = new Goods();
            g.id = nextId++;
            g.name = (String) s[0];
            g.type = (Integer) s[1];
            g.image = saveFile(BackendServer.picture(40, 40, Color.HSBtoRGB(goods.size() / (float) shop.length, 0.6f, 0.85f)));
            goods.add(g);
        }
        music("思念.mp3", new byte[]{0}, true);
        music("送别.mp3", new byte[]{0}, true);
    }

    private Resource resource(String name, int type, byte[] picture) {
        Resource r = new Resource();
        r.id = nextId++;
        r.name = name;
        r.type = type;
        r.image = saveFile(picture);
        resources.add(r);
        return r;
    }

    private Music music(String name, byte[] bytes, boolean pub) {
        Music music = new Music();
        music.id = nextId++;
        music.fileName = name;
        music.pub = pub;
        server.serveAt("/family-service/user/music/" + music.id, bytes);
        musics.add(music);
        return music;
    }

    /** keeps a file and serves it at file/{id}/download; returns its id */
    private int saveFile(byte[] bytes) {
        int id = nextId++;
        server.serveAt("/family-service/file/" + id + "/download", bytes);
        return id;
    }

    /** the numbers in the request's path, in order */
    private static List<Integer> ids(BackendServer.Call call) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = NUMBER.matcher(call.path);
        while (m.find()) {
            ids.add(Integer.parseInt(m.group()));
        }
        return ids;
    }

    private static int number(String value, String error) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(400, error);
        }
    }

    /** the departed member's id, checked against the families' members */
    private int departed(BackendServer.Call call, int gid) {
        RelativesApi.Member member = server.api(RelativesApi.class).members.get(gid);
        if (member == null || !"1".equals(member.is_dead)) {
            throw new BackendServer.ApiError(400, "祭拜对象不存在");
        }
        return gid;
    }

    private Scene scene(int gid) {
        Scene scene = scenes.get(gid);
        if (scene == null) { // the first of each kind until one is chosen
            scene = new Scene();
            scene.bgImage = resources.get(0).image;
            for (Resource r : resources) {
                if (r.type == 2 && scene.tombImage == 0) {
                    scene.tombImage = r.image;
                    scene.directionType = r.directionType;
                    scene.width = r.width;
                    scene.height = r.height;
                    scene.marginTop = r.marginTop;
                } else if (r.type == 3 && scene.tableImage == 0) {
                    scene.tableImage = r.image;
                }
            }
            scene.tombBaseImage = scene.tombImage;
            scenes.put(gid, scene);
        }
        return scene;
    }

    private Map<String, Object> sceneJson(int gid) {
        Map<String, Object> json = server.gson.fromJson(server.gson.toJson(scene(gid)), new TypeToken<Map<String, Object>>() {}.getType());
        List<Oblation> list = new ArrayList<>();
        for (Record record : records) {
            if (record.personId == gid) {
                for (Oblation o : record.oblations) {
                    if (!o.expended) {
                        list.add(o);
                    }
                }
            }
        }
        json.put("oblations", list);
        return json;
    }

    private List<Resource> resources(int type, Integer sub) {
        List<Resource> list = new ArrayList<>();
        for (Resource r : resources) {
            if (r.type == type && (sub == null || (type == 1 && r.bgType == sub) || (type == 2 && r.directionType == sub.intValue()) || type == 3)) {
                list.add(r);
            }
        }
        return list;
    }

    private Resource resourceOfImage(int image, int type) {
        for (Resource r : resources) {
            if (r.image == image && r.type == type) {
                return r;
            }
        }
        throw new BackendServer.ApiError(400, "场景资源不存在");
    }

    private Goods goods(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        throw new BackendServer.ApiError(400, "祭品不存在");
    }

    private Oblation placement(int id) {
        for (Oblation o : placed) {
            if (o.id == id) {
                return o;
            }
        }
        throw new BackendServer.ApiError(400, "祭品不存在");
    }

    private Record record(int id) {
        for (Record r : records) {
            if (r.id == id) {
                return r;
            }
        }
        throw new BackendServer.ApiError(400, "祭拜记录不存在");
    }

    private Map<String, Object> recordJson(Record record) {
        Map<String, Object> json = server.gson.fromJson(server.gson.toJson(record), new TypeToken<Map<String, Object>>() {}.getType());
        json.putAll(server.gson.fromJson(server.gson.toJson(scene(record.personId)), new TypeToken<Map<String, Object>>() {}.getType()));
        return json;
    }

    private Music visibleMusic(Store.User user, int id) {
        for (Music m : musics) {
            if (m.id == id && (m.pub || user.user_id.equals(m.userId))) {
                return m;
            }
        }
        throw new BackendServer.ApiError(400, "音乐不存在");
    }

    /** the "oblations" of a JSON body, as maps */
    private List<Map<String, Object>> oblations(BackendServer.Call call) {
        String json = call.params.get("oblations");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return server.gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }
}
