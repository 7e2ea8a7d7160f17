/*
 * Serves the app's JSON calls on 127.0.0.1. exchange reads the path and body, finds the caller by
 * the token header, and runs handle under the server's lock. Calls are therefore answered one at a
 * time against in-memory state seeded from a JSON file. Each answer is a map of code, message,
 * data and requestEndTime, where code 0 means success. An unknown path gives 404, and a runtime
 * error while handling gives 400 with the exception's text. Nothing is saved, so every new
 * instance starts again from the seed.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the news service, which cannot be had here: a small HTTP/JSON server on
 * 127.0.0.1. Its state lives in memory, seeded from stubs/news-data.json; each answer is
 * computed from that state and the request, in the shape of the app's Messages.RespInfo.
 * Usage: java newsserver.NewsServer PORT [DATA_FILE] (port 0 takes a free one).
 */
public class NewsServer {

    static final Gson gson = new Gson();

    /** Seed and state. */
    static class Data {
        List<Item> items = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    static class Item {
        String newsId, newsType, title, summary, source, content, url, cover, labelId, commentLevel;
        int channelId;
        long publishTime, duration;
        List<String> images = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
    }

    static class Comment {
        String commentId, messageId, messageType, userId, nickName, portrait, content;
        long createTime;
        int totalLikeCount, likeStatus;
    }

    static class User {
        String uId, nickName, portrait, mobile, password, credential, userType;
    }

    static final int PAGE_SIZE = 10;

    final Data data;
    /** Everything that log/submit received, newest last (tests read these while requests still arrive). */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** Shares and reports as received. */
    public final List<JsonObject> shares = new CopyOnWriteArrayList<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** Each user's favorites, by user id. */
    public final Map<String, List<String>> favorites = new HashMap<>();
    /** Users banned from commenting, and who liked which comment (user/comment). */
    public final java.util.Set<String> banned = new java.util.HashSet<>();
    final java.util.Set<String> likes = new java.util.HashSet<>();
    private HttpServer server;

    public NewsServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
    }

    public static void main(String[] args) throws IOException {
        NewsServer s = new NewsServer(args.length > 1 ? args[1] : "stubs/news-data.json");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("news server on 127.0.0.1:" + s.port());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String text = read(ex.getRequestBody());
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            Map<String, Object> resp;
            synchronized (this) {
                resp = handle(path, body, userOf(ex.getRequestHeaders().getFirst("token")));
            }
            if (resp == null) {
                status = 404;
                out = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One call: the answer, or null for a call this server does not serve. */
    Map<String, Object> handle(String path, JsonElement body, User user) {
        JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "user/guest": {
                User guest = new User();
                guest.uId = "g" + (data.users.size() + 1);
                guest.nickName = "游客" + guest.uId;
                guest.userType = "GUEST";
                guest.credential = UUID.randomUUID().toString();
                data.users.add(guest);
                return ok(userJson(guest));
            }
            case "log/submit": {
                events.add(req);
                return ok(true);
            }
            case "user/login": {
                User u = userByMobile(str(req, "mobile"));
                if (u == null || !u.password.equals(str(req, "password"))) return fail(1, "手机号或密码错误");
                u.credential = UUID.randomUUID().toString();
                return ok(userJson(u));
            }
            case "user/register": {
                User u = userByMobile(str(req, "mobile"));
                if (req.get("opType").getAsInt() == 0) {
                    if (u != null) return fail(2, "该手机号已注册");
                    u = new User();
                    u.uId = "u" + (data.users.size() + 1);
                    u.mobile = str(req, "mobile");
                    String nickName = str(req, "nickName");
                    u.nickName = nickName == null || nickName.isEmpty() ? u.mobile : nickName;
                    u.userType = "MOBILE";
                    data.users.add(u);
                } else if (u == null) {
                    return fail(3, "该手机号未注册");
                }
                u.password = str(req, "password");
                u.credential = UUID.randomUUID().toString();
                return ok(userJson(u));
            }
            case "news/list": {
                String labelId = str(req, "labelId");
                String channelId = str(req, "channelId");
                List<Item> found = new ArrayList<>();
                for (Item item : data.items) {
                    if (labelId != null ? labelId.equals(item.labelId) : channelId.equals(String.valueOf(item.channelId))) {
                        found.add(item);
                    }
                }
                found.sort((a, b) -> Long.compare(b.publishTime, a.publishTime));
                int from = Math.min(found.size(), req.get("page").getAsInt() * PAGE_SIZE);
                List<Object> page = new ArrayList<>();
                for (Item item : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) page.add(summary(item));
                return ok(page);
            }
            case "video/info": {
                Item item = item(str(req, "newsId"));
                if (item == null || !"VIDEO".equals(item.newsType)) return fail(404, "视频已下线");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", item.newsId);
                m.put("title", item.title);
                m.put("source", item.source);
                m.put("summary", item.summary);
                m.put("url", item.url);
                m.put("shareLink", shareUrl(item));
                m.put("cover", item.cover);
                m.put("duration", item.duration);
                m.put("publishTime", item.publishTime);
                return ok(m);
            }
            case "news/share": {
                if (item(str(req, "newsId")) == null) return fail(404, "没有这条新闻");
                shares.add(req);
                return ok(true);
            }
            case "news/report": {
                if (item(str(req, "newsId")) == null) return fail(404, "没有这条新闻");
                reports.add(req);
                return ok(true);
            }
            case "news/detail":
            case "message/detail": {
                Item item = item(str(req, "newsId"));
                if (item == null || "ATLAS".equals(item.newsType) || "VIDEO".equals(item.newsType)) {
                    return fail(404, "没有这篇文章");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("newsId", item.newsId);
                m.put("title", item.title);
                m.put("content", item.content);
                m.put("source", item.source);
                m.put("createTime", item.publishTime);
                m.put("publishTime", item.publishTime);
                m.put("sourceType", "WEB");
                m.put("shareUrl", shareUrl(item));
                m.put("srcLink", item.url);
                m.put("collectStatus", user != null && favoritesOf(user).contains(item.newsId) ? 1 : 0);
                m.put("debugInfo", java.util.Collections.singletonMap("call", path));
                List<Object> images = new ArrayList<>();
                for (int i = 0; i < item.images.size(); i++) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("key", String.valueOf(i + 1));
                    image.put("url", item.images.get(i));
                    image.put("src", item.images.get(i));
                    image.put("width", 600);
                    image.put("height", 400);
                    image.put("gifStatus", 0);
                    images.add(image);
                }
                m.put("newsImageInfoList", images);
                return ok(m);
            }
            case "news/related": {
                Item self = item(str(req, "newsId"));
                if (self == null) return fail(404, "没有这篇文章");
                List<Object> groups = new ArrayList<>();
                for (Item item : data.items) {
                    if (item != self && item.newsType.equals(self.newsType) && groups.size() < 5) {
                        Map<String, Object> group = new LinkedHashMap<>();
                        group.put("layoutType", "SINGLE");
                        group.put("newsSummaryInfoList", java.util.Collections.singletonList(summary(item)));
                        groups.add(group);
                    }
                }
                return ok(groups);
            }
            case "comment/list": {
                String messageId = str(req, "messageId");
                Item item = item(messageId);
                List<Comment> all = new ArrayList<>();
                for (Comment c : data.comments) {
                    if (c.messageId.equals(messageId)) all.add(c);
                }
                all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
                String after = str(req, "commentId");
                int from = 0;
                for (int i = 0; after != null && i < all.size(); i++) {
                    if (all.get(i).commentId.equals(after)) from = i + 1;
                }
                int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 20;
                List<Comment> page = new ArrayList<>();
                for (Comment c : all.subList(from, Math.min(all.size(), from + size))) {
                    Comment mine = gson.fromJson(gson.toJson(c), Comment.class);
                    mine.likeStatus = user != null && likes.contains(user.uId + "/" + c.commentId) ? 1 : 0;
                    page.add(mine);
                }
                Map<String, Object> resp = ok(page);
                Map<String, Object> attached = new LinkedHashMap<>();
                attached.put("total", all.size());
                attached.put("commentLevel", item == null ? "NORMAL" : item.commentLevel);
                resp.put("attached", attached);
                return resp;
            }
            case "comment/submit": {
                if (user == null) return fail(401, "请先登录");
                Item item = item(str(req, "messageId"));
                if (item == null) return fail(404, "没有这条新闻");
                if ("FORBID".equals(item.commentLevel)) return fail(403, "该文章已关闭评论");
                if (banned.contains(user.uId)) return fail(403, "你已被禁言");
                Comment c = new Comment();
                c.commentId = "c" + (data.comments.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
                c.messageId = item.newsId;
                c.messageType = item.newsType;
                c.userId = user.uId;
                c.nickName = str(req, "nickName");
                c.portrait = str(req, "portrait");
                c.content = str(req, "content");
                c.createTime = System.currentTimeMillis();
                data.comments.add(c);
                return ok(c.commentId);
            }
            case "atlas/detail": {
                Item item = item(str(req, "newsId"));
                if (item == null || !"ATLAS".equals(item.newsType)) return fail(404, "没有这个图集");
                List<Object> images = new ArrayList<>();
                for (int i = 0; i < item.images.size(); i++) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("image", item.images.get(i));
                    image.put("description", i < item.descriptions.size() ? item.descriptions.get(i) : null);
                    images.add(image);
                }
                List<Object> related = new ArrayList<>();
                for (Item other : data.items) {
                    if (other != item && "ATLAS".equals(other.newsType)) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("newsId", other.newsId);
                        r.put("newsType", other.newsType);
                        r.put("title", other.title);
                        r.put("summary", other.summary);
                        r.put("image", other.images.isEmpty() ? null : other.images.get(0));
                        related.add(r);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("atlasItemDTOCollection", images);
                m.put("atlasRelevantDTOCollection", related);
                m.put("shareLink", shareUrl(item));
                return ok(m);
            }
            case "comment/delete": {
                if (user == null) return fail(401, "请先登录");
                Comment c = comment(str(req, "commentId"));
                if (c == null || !c.userId.equals(user.uId)) return fail(403, "只能删除自己的评论");
                data.comments.remove(c);
                return ok(true);
            }
            case "comment/like": {
                if (user == null) return fail(401, "请先登录");
                Comment c = comment(str(req, "commentId"));
                if (c == null) return fail(404, "没有这条评论");
                if (!likes.add(user.uId + "/" + c.commentId)) return fail(409, "已经赞过了");
                c.totalLikeCount++;
                return ok(true);
            }
            case "user/ban": {
                if (user == null) return fail(401, "请先登录");
                banned.add(str(req, "userId"));
                return ok(true);
            }
            case "collect/add":
            case "collect/remove": {
                if (user == null) return fail(401, "请先登录");
                String newsId = str(req, "newsId");
                if (item(newsId) == null) return fail(404, "没有这条新闻");
                List<String> list = favoritesOf(user);
                list.remove(newsId);
                if (path.equals("collect/add")) list.add(0, newsId);
                return ok(true);
            }
            case "collect/list": {
                if (user == null) return fail(401, "请先登录");
                List<Object> list = new ArrayList<>();
                for (String id : favoritesOf(user)) list.add(summary(item(id)));
                return ok(list);
            }
            default:
                return null;
        }
    }

    public synchronized int usersCount() {
        return data.users.size();
    }

    Comment comment(String commentId) {
        for (Comment c : data.comments) {
            if (c.commentId.equals(commentId)) return c;
        }
        return null;
    }

    List<String> favoritesOf(User user) {
        return favorites.computeIfAbsent(user.uId, k -> new ArrayList<>());
    }

    Item item(String newsId) {
        for (Item item : data.items) {
            if (item.newsId.equals(newsId)) return item;
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : data.users) {
            if (mobile != null && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String shareUrl(Item item) {
        return item.url + "?newsId=" + item.newsId;
    }

    /** An item as a NewsSummaryInfo. */
    static Map<String, Object> summary(Item item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", item.newsId);
        m.put("newsType", item.newsType);
        m.put("parentId", item.labelId != null ? item.labelId : String.valueOf(item.channelId));
        m.put("parentType", item.labelId != null ? "LABEL" : "CHANNEL");
        m.put("categoryIds", String.valueOf(item.channelId));
        m.put("title", item.title);
        m.put("summary", item.summary);
        m.put("source", item.source);
        m.put("publishTime", item.publishTime);
        m.put("srcLink", item.url);
        m.put("shareUrl", shareUrl(item));
        m.put("commentLevel", item.commentLevel);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("duration", item.duration);
        extra.put("labelId", item.labelId);
        m.put("paraMap", extra);
        List<Object> images = new ArrayList<>();
        for (String url : item.images) images.add(java.util.Collections.singletonMap("url", url));
        m.put("newsImageInfoList", images);
        return m;
    }

    User userOf(String token) {
        if (token == null) return null;
        for (User u : data.users) {
            if (token.equals(u.credential)) return u;
        }
        return null;
    }

    static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uId", u.uId);
        m.put("nickName", u.nickName);
        m.put("portrait", u.portrait);
        m.put("userType", u.userType);
        m.put("credential", u.credential);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return resp(0, "ok", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return resp(code, message, null);
    }

    static Map<String, Object> resp(int code, String message, Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        m.put("requestEndTime", System.currentTimeMillis());
        return m;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
