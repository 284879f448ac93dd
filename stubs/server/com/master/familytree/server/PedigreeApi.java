/*
 * The backend stand-in's electronic pedigree book endpoints (see BackendServer): the books of the
 * user's families; a book's pages (uploaded pictures, served back at pedigree/photo/{id}/download,
 * the first page also as the book's cover at file/{fileId}/download), their order and titles; and
 * who may do what with a book: its manager (the creator, until handed over) edits its details,
 * picks the family's users who may edit its pages, hands it over and deletes it; the editors add,
 * replace, reorder, title and delete pages; every user of the family reads it.
 * The families and their users are RelativesApi's (a family's users: its members bound to an account).
 */
package com.master.familytree.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PedigreeApi {

    static final int READ = 0;
    static final int EDIT = 1;
    static final int ADMIN = 2;
    private static final String BASE = "/family-service/pedigree";

    /** A book, in the fields of the app's PedgreeItem; cover, page count and privilege are set for each answer. */
    static class Book {
        int id;
        String name;
        String remark;
        int type;
        int familyId;
        String familyName;
        int coverId;
        int photoCount;
        int createrId;
        String createrName;
        long createTime;
        int privilege;
        transient int ownerId;
        transient final Set<Integer> editors = new LinkedHashSet<>();
        transient final List<Photo> photos = new ArrayList<>();
    }

    /** A page, in the fields of the app's PhotoData. */
    static class Photo {
        int id;
        int pedigreeId;
        String title;
        long createTime;
        int createrId;
        String createrName;
        int fileSize;
        String fileLoc;
        int order;
        transient int fileId;
    }

    private final BackendServer server;
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    /** each page's book */
    private final Map<Integer, Book> pageBooks = new LinkedHashMap<>();

    PedigreeApi(BackendServer server) {
        this.server = server;

        server.on("GET " + BASE + "/families", call -> {
            int userId = userId(call);
            List<Book> answer = new ArrayList<>();
            for (Book book : books.values()) {
                if (privilege(book, userId) >= READ) {
                    answer.add(item(book, userId));
                }
            }
            return answer;
        });

        server.on("POST " + BASE, call -> {
            Store.User user = call.user();
            if (call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输族谱名字");
            }
            RelativesApi.Family family = server.api(RelativesApi.class).families.get(intParam(call, "familyId"));
            if (family == null || !familyUsers(family.family_id).contains(Integer.parseInt(user.user_id))) {
                throw new BackendServer.ApiError(400, "你不是该家族的成员");
            }
            Book book = new Book();
            book.id = Integer.parseInt(server.store.newId());
            book.name = call.param("name");
            book.remark = call.param("remark");
            book.type = Math.max(0, intParam(call, "type"));
            book.familyId = intParam(call, "familyId");
            book.familyName = family.name;
            book.createrId = Integer.parseInt(user.user_id);
            book.createrName = user.name;
            book.createTime = System.currentTimeMillis();
            book.ownerId = book.createrId;
            books.put(book.id, book);
            bookRoutes(book.id);
            return String.valueOf(book.id);
        });
    }

    /**
     * Puts a user into a family of RelativesApi, as joining it on the family screens does: a family not there yet
     * (e.g. id 0) is created with the user as its creator. Returns the family's id.
     */
    public int joinFamily(int familyId, String familyName, Store.User user) {
        synchronized (server.store) {
            RelativesApi relatives = server.api(RelativesApi.class);
            RelativesApi.Family family = relatives.families.get(familyId);
            if (family == null) {
                return relatives.createFamilyFor(familyName, user).family_id;
            }
            relatives.addMemberTo(family, user.name, user.sex == 2 ? "2" : "1", user.user_id);
            return familyId;
        }
    }

    private void bookRoutes(int id) {
        String path = BASE + "/" + id;

        server.on("PUT " + path, call -> {
            Book book = book(call, id, ADMIN);
            if (call.param("name").isEmpty()) {
                throw new BackendServer.ApiError(400, "请输族谱名字");
            }
            book.name = call.param("name");
            book.remark = call.param("remark");
            return "修改成功";
        });

        server.on("DELETE " + path, call -> {
            Book book = book(call, id, ADMIN);
            for (Photo photo : new ArrayList<>(book.photos)) {
                removePhoto(book, photo);
            }
            books.remove(id);
            return "删除成功";
        });

        server.on("GET " + path + "/photo", call -> new ArrayList<>(book(call, id, READ).photos));

        server.on("POST " + path + "/photo", call -> {
            Book book = book(call, id, EDIT);
            if (call.files.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择图片");
            }
            int index = book.photos.size();
            if (!call.param("fid").isEmpty()) {
                Photo old = pageBooks.get(intParam(call, "fid")) == book ? photo(book, intParam(call, "fid")) : null;
                if (old == null) {
                    throw new BackendServer.ApiError(400, "族谱页不存在");
                }
                index = book.photos.indexOf(old);
                removePhoto(book, old);
            }
            Store.User user = call.user();
            Photo photo = null;
            for (BackendServer.Upload upload : call.files) {
                photo = new Photo();
                photo.id = Integer.parseInt(server.store.newId());
                photo.fileId = Integer.parseInt(server.store.newId());
                photo.pedigreeId = id;
                photo.createTime = System.currentTimeMillis();
                photo.createrId = Integer.parseInt(user.user_id);
                photo.createrName = user.name;
                photo.fileSize = upload.bytes.length;
                photo.fileLoc = server.saveFile(upload);
                server.serveAt(BASE + "/photo/" + photo.id + "/download", upload.bytes);
                server.serveAt("/family-service/file/" + photo.fileId + "/download", upload.bytes);
                book.photos.add(index++, photo);
                pageBooks.put(photo.id, book);
                photoRoutes(photo.id);
            }
            renumber(book);
            return photo;
        });

        server.on("PUT " + path + "/photo/order", call -> {
            Book book = book(call, id, EDIT);
            List<Photo> ordered = new ArrayList<>();
            for (String pageId : call.param("ids").split(",")) {
                Photo photo = pageId.trim().matches("\\d+") ? photo(book, Integer.parseInt(pageId.trim())) : null;
                if (photo == null || ordered.contains(photo)) {
                    throw new BackendServer.ApiError(400, "族谱页的顺序不对，请刷新后重试");
                }
                ordered.add(photo);
            }
            if (ordered.size() != book.photos.size()) {
                throw new BackendServer.ApiError(400, "族谱页的顺序不对，请刷新后重试");
            }
            book.photos.clear();
            book.photos.addAll(ordered);
            renumber(book);
            return "排序成功";
        });

        server.on("GET " + path + "/privilege", call -> {
            Book book = book(call, id, READ);
            List<Map<String, Object>> answer = new ArrayList<>();
            for (int userId : book.editors) {
                Map<String, Object> privilege = new LinkedHashMap<>();
                privilege.put("userId", userId);
                privilege.put("name", userName(userId));
                answer.add(privilege);
            }
            return answer;
        });

        server.on("POST " + path + "/privilege", call -> {
            Book book = book(call, id, ADMIN);
            book.editors.add(otherFamilyUser(call, book));
            return "设置成功";
        });

        server.on("DELETE " + path + "/privilege", call -> {
            Book book = book(call, id, ADMIN);
            book.editors.remove(intParam(call, "userId"));
            return "设置成功";
        });

        server.on("GET " + path + "/users", call -> {
            Book book = book(call, id, ADMIN);
            List<Map<String, Object>> answer = new ArrayList<>();
            for (int userId : familyUsers(book.familyId)) {
                if (userId != book.ownerId) {
                    Store.User user = user(userId);
                    Map<String, Object> userBen = new LinkedHashMap<>();
                    userBen.put("id", userId);
                    userBen.put("name", user == null ? null : user.name);
                    userBen.put("photo", user == null ? null : user.photo);
                    answer.add(userBen);
                }
            }
            return answer;
        });

        server.on("PUT " + path + "/transfer", call -> {
            Book book = book(call, id, ADMIN);
            int newOwner = otherFamilyUser(call, book);
            book.editors.remove(newOwner);
            book.editors.add(book.ownerId);
            book.ownerId = newOwner;
            return "转让成功";
        });
    }

    private void photoRoutes(int photoId) {
        String path = BASE + "/photo/" + photoId;

        server.on("PUT " + path, call -> {
            Photo photo = photo(pageBook(call, photoId), photoId);
            photo.title = call.param("title");
            return "修改成功";
        });

        server.on("DELETE " + path, call -> {
            Book book = pageBook(call, photoId);
            removePhoto(book, photo(book, photoId));
            renumber(book);
            return "删除成功";
        });
    }

    /** the book, when the caller has at least this privilege on it */
    private Book book(BackendServer.Call call, int id, int needed) {
        Book book = books.get(id);
        if (book == null) {
            throw new BackendServer.ApiError(400, "族谱不存在");
        }
        int privilege = privilege(book, userId(call));
        if (privilege < needed) {
            throw new BackendServer.ApiError(400, privilege < READ ? "你不是该家族的成员"
                    : needed == EDIT ? "你没有编辑这本族谱的权限" : "只有族谱的管理者可以这样做");
        }
        return book;
    }

    /** the book of a page that the caller may edit */
    private Book pageBook(BackendServer.Call call, int photoId) {
        Book book = pageBooks.get(photoId);
        if (book == null || !books.containsKey(book.id)) {
            throw new BackendServer.ApiError(400, "族谱页不存在");
        }
        return book(call, book.id, EDIT);
    }

    private static Photo photo(Book book, int photoId) {
        for (Photo photo : book.photos) {
            if (photo.id == photoId) {
                return photo;
            }
        }
        return null;
    }

    private void removePhoto(Book book, Photo photo) {
        book.photos.remove(photo);
        pageBooks.remove(photo.id);
        server.serveAt(BASE + "/photo/" + photo.id + "/download", null);
        server.serveAt("/family-service/file/" + photo.fileId + "/download", null);
    }

    private static void renumber(Book book) {
        for (int i = 0; i < book.photos.size(); i++) {
            book.photos.get(i).order = i + 1;
        }
    }

    /** -1: not of the book's family */
    private int privilege(Book book, int userId) {
        if (userId == book.ownerId) {
            return ADMIN;
        }
        if (!familyUsers(book.familyId).contains(userId)) {
            return -1;
        }
        return book.editors.contains(userId) ? EDIT : READ;
    }

    /** the book as the app's PedgreeItem, for this user */
    private Book item(Book book, int userId) {
        Book item = new Book();
        item.id = book.id;
        item.name = book.name;
        item.remark = book.remark;
        item.type = book.type;
        item.familyId = book.familyId;
        RelativesApi.Family family = server.api(RelativesApi.class).families.get(book.familyId);
        item.familyName = family == null ? book.familyName : family.name;
        item.createrId = book.createrId;
        item.createrName = book.createrName;
        item.createTime = book.createTime;
        item.photoCount = book.photos.size();
        item.coverId = book.photos.isEmpty() ? 0 : book.photos.get(0).fileId;
        item.privilege = privilege(book, userId);
        return item;
    }

    /** the userId asked for: a user of the book's family other than its manager */
    private int otherFamilyUser(BackendServer.Call call, Book book) {
        int userId = intParam(call, "userId");
        if (userId == book.ownerId || !familyUsers(book.familyId).contains(userId)) {
            throw new BackendServer.ApiError(400, "只能选择家族里的其他成员");
        }
        return userId;
    }

    /** the ids of the users of RelativesApi's family: its members bound to an account (none when it is gone) */
    private Set<Integer> familyUsers(int familyId) {
        Set<Integer> userIds = new LinkedHashSet<>();
        for (RelativesApi.Member member : server.api(RelativesApi.class).members.values()) {
            if (member.family_id == familyId && member.user_id.matches("[1-9]\\d*")) {
                userIds.add(Integer.parseInt(member.user_id));
            }
        }
        return userIds;
    }

    private static int userId(BackendServer.Call call) {
        return Integer.parseInt(call.user().user_id);
    }

    private Store.User user(int userId) {
        for (Store.User user : server.store.usersByPhone.values()) {
            if (String.valueOf(userId).equals(user.user_id)) {
                return user;
            }
        }
        return null;
    }

    private String userName(int userId) {
        Store.User user = user(userId);
        return user == null ? null : user.name;
    }

    private static int intParam(BackendServer.Call call, String name) {
        String value = call.param(name);
        return value.matches("\\d+") ? Integer.parseInt(value) : -1;
    }
}
