package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The news endpoints of the stand-in server: the CellTick media API (contentapi.celltick.com:
 * categories and content) and the Mobitech document API (api.mobitech-content.xyz: documents and
 * their impression reports), answered from the files in the data directory's "news" folder.
 */
final class NewsRoutes {

    static final String CELLTICK_HOST = "contentapi.celltick.com";
    static final String MOBITECH_HOST = "api.mobitech-content.xyz";

    private NewsRoutes() {
    }

    static void register() {
        StandInServer.route(CELLTICK_HOST, "/mediaApi/v1.0/category", new StandInServer.Route() {
            @Override
            public String answer(StandInServer.Request request) throws IOException {
                return categories(request);
            }
        });
        StandInServer.route(CELLTICK_HOST, "/mediaApi/v1.0/content", new StandInServer.Route() {
            @Override
            public String answer(StandInServer.Request request) throws IOException {
                return content(request);
            }
        });
        StandInServer.route(MOBITECH_HOST, "/v1.1/YOUR_APP_ID/document/get", new StandInServer.Route() {
            @Override
            public String answer(StandInServer.Request request) throws IOException {
                return documents(request);
            }
        });
        StandInServer.route(MOBITECH_HOST, "/v1.1/YOUR_APP_ID/document/report", new StandInServer.Route() {
            @Override
            public String answer(StandInServer.Request request) {
                return "{\"status\":\"ok\"}";
            }
        });
    }

    /**
     * The categories of the language in "language"; none for a language without news.
     */
    private static String categories(StandInServer.Request request) throws IOException {
        JSONObject data = JSON.parseObject(StandInServer.readData("news/celltick_categories.json"));
        JSONArray categories = data.getJSONArray(request.param("language", "").toLowerCase(Locale.ROOT));
        JSONObject answer = new JSONObject();
        answer.put("categories", categories == null ? new JSONArray() : categories);
        return answer.toJSONString();
    }

    /**
     * The newest articles of the categories listed in "category", "limit" of them (10 unless given)
     * from "offset" on.
     */
    private static String content(StandInServer.Request request) throws IOException {
        List<String> ids = Arrays.asList(request.param("category", "").split(","));
        int offset = Integer.parseInt(request.param("offset", "0"));
        int limit = Integer.parseInt(request.param("limit", "10"));
        JSONArray articles = JSON.parseArray(StandInServer.readData("news/celltick_content.json"));
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (ids.contains(article.getString("categoryId"))) {
                matches.add(article);
            }
        }
        Collections.sort(matches, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("publishedAt"), a.getLongValue("publishedAt"));
            }
        });
        JSONObject answer = new JSONObject();
        answer.put("content", matches.subList(Math.min(offset, matches.size()), Math.min(offset + limit, matches.size())));
        return answer.toJSONString();
    }

    /**
     * "limit" documents (all unless given) for the user in "user_id", under a session id made from
     * the user and the "c" value; each document's report address names the document and session.
     */
    private static String documents(StandInServer.Request request) throws IOException {
        JSONArray documents = JSON.parseArray(StandInServer.readData("news/mobitech_documents.json"));
        int limit = Integer.parseInt(request.param("limit", String.valueOf(documents.size())));
        String sessionId = Integer.toHexString((request.param("user_id", "") + "/" + request.param("c", "")).hashCode());
        JSONArray answered = new JSONArray();
        for (int i = 0; i < documents.size() && i < limit; i++) {
            JSONObject document = documents.getJSONObject(i);
            document.put("reportUrl", "http://" + MOBITECH_HOST + "/v1.1/YOUR_APP_ID/document/report?id="
                    + document.getString("id") + "&session=" + sessionId);
            answered.add(document);
        }
        JSONObject answer = new JSONObject();
        answer.put("sessionId", sessionId);
        answer.put("documents", answered);
        return answer.toJSONString();
    }
}
