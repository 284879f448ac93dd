/*
 * The backend stand-in's news and information endpoints (see BackendServer): the news types, the
 * news of a type ten a page, the recommended news, and the information articles of a tag. Articles
 * are published by the operator (publish()); each is kept as an HTML page served at its fullUrl.
 */
package com.master.familytree.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsApi {

    /** An article, in the fields of the app's InformationBean. */
    public static class Article {
        public String id;
        public String title;
        public String fullUrl;
        public String img;
        public String source;
        public String createTime;
        public int types;
        transient boolean information;
        transient boolean recommended;
    }

    static final int PAGE_SIZE = 10;

    private final BackendServer server;
    /** news types: id and title */
    public final List<Map<String, Object>> types = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();

    NewsApi(BackendServer server) {
        this.server = server;
        String[] names = {"推荐", "家风家训", "养生", "风水"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("id", i + 1);
            type.put("title", names[i]);
            types.add(type);
        }
        publish(1, false, true, "清明祭扫，寄托哀思", "清明时节，家人团聚，一同祭扫先人。");
        publish(2, false, false, "家风家训：勤俭持家", "勤俭持家，耕读传家，是许多家族的家训。");
        publish(1, true, false, "推荐：如何整理家族老照片", "按年代、按人物整理老照片，并写下照片背后的故事。");

        server.on("GET /family-service/news/types", call -> types);
        server.on("GET /family-service/news/list", call -> {
            int type = parseInt(call.param("types"), 0);
            if (type < 1 || type > types.size()) {
                throw new BackendServer.ApiError(400, "新闻类别不存在");
            }
            List<Article> list = new ArrayList<>();
            for (Article article : articles) {
                if (!article.information && article.types == type) {
                    list.add(article);
                }
            }
            int page = Math.max(1, parseInt(call.param("page"), 1));
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("page", page);
            pageInfo.put("total_page", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            pageInfo.put("total", list.size());
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("rows", list.subList(Math.min(list.size(), (page - 1) * PAGE_SIZE), Math.min(list.size(), page * PAGE_SIZE)));
            json.put("pageInfo", pageInfo);
            return json;
        });
        server.on("GET /family-service/news/recommended/list", call -> {
            int max = Math.max(1, parseInt(call.param("maxResult"), 3));
            List<Article> list = new ArrayList<>();
            for (Article article : articles) {
                if (article.recommended && list.size() < max) {
                    list.add(article);
                }
            }
            return list;
        });
        // 资讯：type 标签，strip 每页条数，page 页数。资讯页不翻页，一次要 page 页（app 发 strip=5、page=3）：
        // 答该标签最新的 strip × page 篇
        server.on("POST /findinformacton", call -> {
            int type = parseInt(call.param("type"), 0);
            if (type < 1) {
                throw new BackendServer.ApiError(400, "资讯标签不存在");
            }
            int strip = Math.max(1, parseInt(call.param("strip"), PAGE_SIZE));
            int page = Math.max(1, parseInt(call.param("page"), 1));
            List<Article> list = new ArrayList<>();
            for (Article article : articles) {
                if (article.information && article.types == type && list.size() < strip * page) {
                    list.add(article);
                }
            }
            return list;
        });
    }

    /**
     * Publishes an article (newest first): a news article of a type, or an information article of a tag.
     */
    public Article publish(int type, boolean information, boolean recommended, String title, String body) {
        Article article = new Article();
        article.id = server.store.newId();
        article.title = title;
        article.types = type;
        article.information = information;
        article.recommended = recommended;
        article.source = "家族树";
        article.createTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
        article.fullUrl = server.saveFile(new BackendServer.Upload("article", "article" + article.id + ".html",
                html.getBytes(StandardCharsets.UTF_8)));
        articles.add(0, article);
        return article;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
