/*
 * Stand-in for the app's web API and web site: the NAP API (host/webapi/...), the JSON endpoints and
 * pages named in AppConst, and the images. A small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) answering from the data in stubs/data; posted forms (estimates, reviews,
 * device sync, logs) are kept in memory and show in later answers. Also stands in for Twitter's OAuth
 * and status-update API under /twitter/ (twitter4j pointed here by its own properties). Point the app at it with
 * -Dgoo.host=http://127.0.0.1:PORT (see AppConst).
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.api.StandInData.b;
import static stubs.api.StandInData.csv;
import static stubs.api.StandInData.csvList;
import static stubs.api.StandInData.d;
import static stubs.api.StandInData.envelope;
import static stubs.api.StandInData.i;
import static stubs.api.StandInData.s;

public class ApiStandIn {

    /** stubs/data（作業ディレクトリからの相対） */
    static final Path DATA_DIR = Paths.get("stubs", "data");

    private final HttpServer server;
    private final StandInData data;
    private final PrivateKey estimateKey;

    /** 受け取った見積もり（復号後） */
    private final List<JsonObject> estimates = new ArrayList<>();
    /** 受け取ったログ（syslog・アプリログ） */
    private final List<JsonObject> syslogs = new ArrayList<>();
    private final List<JsonObject> appLogs = new ArrayList<>();
    /** 端末同期: CCID → お気に入り・履歴 */
    private final Map<String, Set<String>> favorites = new LinkedHashMap<>();
    private final Map<String, Set<String>> histories = new LinkedHashMap<>();
    private final Map<String, String> favoriteSids = new LinkedHashMap<>();
    /** 同期トークン → CCID */
    private final Map<String, String> syncTokens = new LinkedHashMap<>();
    private JsonObject maintenance;
    /** Twitter: 発行したトークン → シークレット・コールバック・検証コード、投稿されたつぶやき */
    private final Map<String, String[]> twitterTokens = new LinkedHashMap<>();
    private final JsonArray tweets = new JsonArray();

    private ApiStandIn(int port) throws Exception {
        data = new StandInData(DATA_DIR);
        estimateKey = readKey(DATA_DIR.resolve("estimate_private_key.pem"));
        maintenance = new JsonObject();
        for (String k : new String[]{"start_time", "end_time", "dialog_title", "dialog_message"}) maintenance.addProperty(k, "");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        data.host = host();
    }

    /** 起動する（port 0 は空いている任意のポート） */
    public static ApiStandIn start(int port) throws Exception {
        return new ApiStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String host() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiStandIn api = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API stand-in: " + api.host());
    }

    // ---------------------------------------------------------------- request / response

    static class Req {
        String method;
        String path;
        Map<String, String> q = new LinkedHashMap<>();
        String body = "";
        String auth = "";
    }

    static class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Res json(Object o) {
            Res r = new Res();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res text(String type, String text, Charset cs) {
            Res r = new Res();
            r.type = type;
            r.body = text.getBytes(cs);
            return r;
        }

        static Res status(int code) {
            Res r = json("{\"status\":" + code + ",\"message\":\"not found\"}");
            r.status = code;
            return r;
        }
    }

    /** k=v&k2=v2 を読む（値は URL デコード、同じキーはカンマでつなぐ） */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.merge(k, v, (a, c) -> a + "," + c);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery(), req.q);
            req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            req.auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseQuery(req.body, req.q);
            synchronized (this) {
                res = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String now(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.JAPAN);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return f.format(new Date());
    }

    private Res route(Req r) throws Exception {
        String p = decode(r.path);
        Map<String, String> q = r.q;
        if (p.startsWith("/webapi/")) return nap(p.substring("/webapi/".length()), r);
        if (p.startsWith("/img/")) return image();
        if (p.startsWith("/twitter/")) return twitter(p.substring("/twitter/".length()), r);
        if (p.startsWith("/page/review_post")) return reviewPost(r);
        if (p.startsWith("/page/") || p.startsWith("/usedcar/") || p.startsWith("/sp/") || p.equals("/index.html") || p.equals("/line/talk")
                || p.startsWith("/devicesync/reception")) {
            return page(p, r);
        }
        switch (p) {
            case "/syslog":
                return logs(r, syslogs);
            case "/app/log":
                return logs(r, appLogs);
            case "/app/banner/top":
                return Res.json(banners("banners"));
            case "/app/banner/pickup":
                return Res.json(banners("pickup_banners"));
            case "/app/json/years":
                return Res.json(years());
            case "/app/json/review":
                return Res.json(rateDialog());
            case "/app/json/question":
                return Res.json(data.master.get("questions"));
            case "/app/json/total_price":
            case "/dev/app/json/total_price":
                return Res.json(titleText("支払総額とは", "支払総額は、車両本体価格に税金・保険料・登録費用などの諸費用を含めた、購入に必要な総額です。"));
            case "/app/json/basic_price":
            case "/dev/app/json/basic_price":
                return Res.json(titleText("車両本体価格とは", "車両本体価格は、諸費用を含まない車両そのものの価格です。"));
            case "/app/maintenance":
                if ("POST".equals(r.method)) maintenance = JsonParser.parseString(r.body).getAsJsonObject();
                return Res.json(maintenance);
            case "/app/notice":
                return Res.json(notices());
            case "/app/gooprice":
                return Res.json(prices());
            case "/app/tdrive":
                return Res.json(tdrive(q));
            case "/app/media":
                return media(q.getOrDefault("goo_car_id", ""));
            case "/app/certification":
                return certification(q.getOrDefault("cd", ""));
            case "/app/userreview":
                return Res.json(userReviews(q));
            case "/app/shoplist.php":
                return Res.json(shopListPhp(q));
            case "/suggest/car":
            case "/suggest/shop":
                return Res.json(suggest(q.getOrDefault("q", ""), p.endsWith("shop")));
            case "/goola/search":
                return Res.json("CLI".equals(q.get("category")) ? goolaShops(q) : goolaStocks(q));
            case "/loan/simulation":
                return Res.json(loan(q));
            case "/zip/address":
                return zip(q.getOrDefault("zip", ""));
            case "/estimate/native":
                return "POST".equals(r.method) ? Res.json(estimate(r.body)) : Res.json(list(estimates));
            case "/estimate/prefs":
                return Res.json(estimatePrefs());
            case "/estimate/cities":
                return Res.json(estimateCities(q.getOrDefault("pref_cd", "")));
            case "/reserve/calendar/stock":
            case "/reserve/calendar/shop":
                return Res.json(calendar(q));
            case "/reserve/times":
                return Res.json(times(q));
            case "/reserve/menu":
                return Res.json(reserveMenu(q.getOrDefault("c", "")));
            default:
                if (p.startsWith("/devicesync/")) {
                    JsonElement o = deviceSync(p.substring("/devicesync/".length()), q);
                    return o == null ? Res.status(404) : Res.json(o);
                }
                return Res.status(404);
        }
    }

    // ---------------------------------------------------------------- NAP API

    private Res nap(String api, Req r) {
        Map<String, String> q = r.q;
        String[] parts = api.split("/");
        if (api.startsWith("usedcars/stock-ids/") || api.startsWith("usedcars/goocar-ids/")) {
            JsonObject o = data.details(api.startsWith("usedcars/stock-ids/") ? "stock_id" : "goocar_id", parts[2]);
            return o == null ? Res.status(404) : Res.json(o);
        }
        if (api.startsWith("usedcars/goocar-id/") && api.endsWith("/packages")) return packages(parts[2]);
        if (api.startsWith("shops/")) {
            JsonObject o = data.shopDetail(parts[1]);
            return o == null ? Res.status(404) : Res.json(o);
        }
        switch (api) {
            case "usedcars":
                return Res.json(data.usedcars(q));
            case "usedcars/listing-ads":
                return Res.json(listingAds(q));
            case "countries/brands":
                return Res.json(data.countriesBrands());
            case "brands/car-models":
                return Res.json(data.brandsCarModels(q));
            case "car-models":
                return Res.json(data.carModels(q));
            case "body-types/car-models":
                return Res.json(data.bodyTypesCarModels(q));
            case "car-models/grades":
                return Res.json(data.carModelGrades(q));
            case "areas/usedcars/numbers":
                return Res.json(data.areaNumbers(q));
            case "municipalities/shops/numbers": {
                JsonObject o = data.municipalities(q);
                return o == null ? Res.status(404) : Res.json(o);
            }
            case "prefectures/shops/numbers":
                return Res.json(data.prefShopNumbers());
            case "shops":
                return Res.json(data.shopsAnswer(q));
            case "shop-reviews":
                return Res.json(data.shopReviews(q));
            case "promotions/campaigns":
                return Res.json(campaigns(q));
            default:
                return Res.status(404);
        }
    }

    private JsonObject findCar(String key, String id) {
        for (JsonObject c : data.cars) if (s(c, key).equals(id)) return c;
        return null;
    }

    /** 掲載広告: 条件に合う、キャンペーン中の店舗の車（3台まで） */
    private JsonObject listingAds(Map<String, String> q) {
        Map<String, String> cond = new LinkedHashMap<>();
        for (String k : new String[]{"integration_car_cd", "pref_cd", "car_cd", "brand_cd", "body_cd"}) {
            if (q.containsKey(k)) cond.put(k, q.get(k));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : data.searchCars(cond, Collections.emptySet())) {
            JsonObject shop = data.shop(c);
            if (!b(shop, "campaign_flg") || rows.size() >= 3) continue;
            JsonObject l = data.listCar(c);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"stock_id", "goocar_id", "client_id", "car_name", "grade_name", "recycle"}) o.add(k, l.get(k));
            o.addProperty("shop_name", s(shop, "shop_name"));
            o.addProperty("comment", s(c, "pr_comment"));
            o.add("path", l.getAsJsonArray("images").get(0).getAsJsonObject().get("image_url"));
            o.add("price_jpn", l.get("price"));
            o.add("area_cd", l.get("area_cd"));
            o.add("pref_cd", l.get("pref_cd"));
            rows.add(o);
        }
        JsonObject o = envelope();
        o.add("data", rows);
        return o;
    }

    private Res packages(String goocarId) {
        JsonObject c = findCar("goocar_id", goocarId);
        if (c == null) return Res.status(404);
        JsonArray rows = new JsonArray();
        JsonObject l = data.listCar(c);
        for (JsonElement e : l.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("plan_name", s(p, "package_name"));
            o.addProperty("price_jpn", StandInData.man(9.8));
            Double total = StandInData.price(c, true);
            o.addProperty("total_price", total == null ? "" : StandInData.man(total + 9.8));
            o.addProperty("image_url", data.url("/img/pack/" + s(p, "package_id") + ".png"));
            o.addProperty("image_caption", s(p, "package_name"));
            o.addProperty("service_comment", "納車前点検・オイル交換");
            o.addProperty("assurance_comment", s(p, "warranty_limit_comment"));
            o.addProperty("warranty_item", s(p, "warranty_item_comment"));
            o.addProperty("repair_info", "保証期間内は何度でも");
            o.addProperty("deductible_comment", s(p, "deductible_comment"));
            o.addProperty("warranty_repair_receptionist", s(p, "warranty_repair_receptionist"));
            o.addProperty("legal_maintenance", "法定12ヶ月点検付");
            o.addProperty("goo_plus_flg", b(p, "goo_plus_flg"));
            o.addProperty("warranty_same_flg", false);
            o.addProperty("road_service_flg", b(p, "road_service"));
            o.addProperty("repair_same_flg", false);
            o.addProperty("deductible_type", i(p, "deductible_type"));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", rows);
        return Res.json(o);
    }

    private JsonObject campaigns(Map<String, String> q) {
        String pref = q.getOrDefault("pref_cd", "00");
        String client = q.getOrDefault("client_id", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.master.getAsJsonArray("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            boolean ok = "00".equals(s(c, "pref_cd")) || s(c, "pref_cd").equals(pref.length() == 1 ? "0" + pref : pref);
            if (!client.isEmpty()) ok = s(c, "client_id").equals(client) || s(c, "client_id").isEmpty() && "00".equals(s(c, "pref_cd"));
            if (!ok) continue;
            JsonObject o = new JsonObject();
            o.addProperty("campaign_id", s(c, "campaign_id"));
            o.addProperty("campaign_img_base_url", data.url("/img/campaign/" + s(c, "campaign_id") + "_"));
            o.addProperty("campaign_url", data.url("/page/campaign/" + s(c, "campaign_id")));
            for (String k : new String[]{"campaign_title", "campaign_term_start", "campaign_term_end", "ga_tag_name"}) o.addProperty(k, s(c, k));
            o.addProperty("durasite_keyword", "");
            rows.add(o);
        }
        JsonObject o = envelope();
        o.add("data", rows);
        return o;
    }

    // ---------------------------------------------------------------- keyword (goola)

    /** キーワード検索の条件名 → 在庫検索(usedcars)の条件名 */
    private static final String[][] GOOLA_KEYS = {{"pref_num", "pref_cd"}, {"price1", "price_min"}, {"price2", "price_max"},
            {"syear1", "syear_min"}, {"syear2", "syear_max"}, {"distance1", "mileage_min"}, {"distance2", "mileage_max"},
            {"displacement1", "exhaust_min"}, {"displacement2", "exhaust_max"}, {"colorCd", "color_cd"}};
    /** 値のある時だけ true になる条件 */
    private static final String[][] GOOLA_FLAGS = {{"rec_total_price", "total_price_flg"}, {"detail_ask_or_soldout", "ask_ignore_flg"},
            {"certificate", "idcar_flg"}, {"rec_goo_plus", "goo_plus_flg"}, {"rec_dealer", "dealer_flg"},
            {"condition_kinensya", "non_smoke_flg"}, {"condition_oneowner", "one_owner_flg"}, {"condition_kirokubo", "record_book_flg"},
            {"condition_seibi", "maintenance_flg"}, {"hosyou", "warranty_flg"}, {"condition_non_used_car", "non_used_flg"}};

    private JsonObject goolaStocks(Map<String, String> q) {
        Map<String, String> nap = new LinkedHashMap<>();
        for (String[] k : GOOLA_KEYS) if (q.containsKey(k[0])) nap.put(k[1], q.get(k[0]));
        for (String[] k : GOOLA_FLAGS) if (q.containsKey(k[0])) nap.put(k[1], "true");
        if (q.containsKey("condition_repair")) nap.put("repair_flg", "false");
        if (q.containsKey("condition_inspect")) nap.put("inspection", "0");
        String phrase = q.getOrDefault("phrase", q.getOrDefault("query", ""));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : data.searchCars(nap, Collections.emptySet())) {
            if (!phrase.isEmpty() && !data.text(c).contains(phrase)) continue;
            if (q.containsKey("city") && !q.get("city").contains(s(data.city(data.shop(c)), "municipality_name"))) continue;
            if (q.containsKey("maker") && !q.get("maker").contains(s(data.brand(c), "brand_name"))) continue;
            if (q.containsKey("car_name") && !q.get("car_name").contains(s(data.model(c), "car_name"))) continue;
            hits.add(c);
        }
        String[] sort = q.getOrDefault("sort", "").split(":");
        Map<String, String> order = new LinkedHashMap<>();
        String key = sort[0];
        order.put("order", key.startsWith("price_sort_t") ? "total_price_sort" : key.startsWith("price") ? "price_sort"
                : key.equals("year_sort") ? "model_year_sort" : key.equals("distance_sort") ? "mileage_sort" : "");
        order.put("sort_value", sort.length > 1 && sort[1].equals("NUMD") ? "desc" : "asc");
        data.sortCars(hits, order);
        int page = Math.max(1, StandInData.parseInt(q.get("page"), 1));
        JsonArray docs = new JsonArray();
        for (int n = (page - 1) * 30; n < Math.min(hits.size(), page * 30); n++) docs.add(stockDoc(hits.get(n)));
        JsonObject o = new JsonObject();
        o.addProperty("res_total", hits.size());
        o.addProperty("page", page);
        o.addProperty("response_date", now("yyyy/MM/dd HH:mm:ss"));
        o.add("docs", docs);
        return o;
    }

    private JsonObject stockDoc(JsonObject c) {
        JsonObject l = data.listCar(c);
        JsonObject o = new JsonObject();
        o.addProperty("d_type2", "USED");
        o.addProperty("disp_title", s(l, "brand_name") + " " + s(l, "car_name") + " " + s(l, "grade_name"));
        o.addProperty("disp_desc3", s(l, "year_jpn") + " " + s(l, "mileage"));
        o.addProperty("disp_desc4", s(l, "client_name"));
        o.addProperty("disp_url", data.url("/page/stock/" + s(c, "stock_id")));
        o.addProperty("used_stock_id", s(c, "stock_id"));
        o.addProperty("disp_img_zoom", data.url("/img/Q/" + s(c, "stock_id") + ".jpg"));
        o.addProperty("used_pickup_freshness", i(c, "update_type") == 1 ? "新着" : i(c, "update_type") == 2 ? "更新" : "");
        o.addProperty("brand_name", s(l, "brand_name"));
        o.addProperty("used_price_jpn", s(l, "price"));
        o.addProperty("used_car_name", s(l, "car_name"));
        o.addProperty("used_distance_jpn", s(l, "mileage"));
        o.addProperty("used_repair", b(c, "repair_flg") ? "修復歴あり" : "修復歴なし");
        o.addProperty("used_total_price", s(l, "total_price").isEmpty() ? "ー" : s(l, "total_price"));
        o.addProperty("used_total_price_search", s(l, "total_price"));
        o.addProperty("used_katashiki", "");
        o.addProperty("used_absyear", s(l, "year_jpn"));
        o.addProperty("used_syear", i(c, "model_year"));
        o.addProperty("country", s(c, "car_cd").startsWith("2") ? "輸入車" : "国産車");
        o.addProperty("pref", s(l, "pref"));
        o.addProperty("city_name", s(l, "municipality_name"));
        o.addProperty("owner_cd", s(c, "client_id"));
        o.addProperty("used_pr_comment", s(c, "pr_comment"));
        o.addProperty("used_goo_plus", "");
        o.addProperty("used_goo_plus_pack", b(c, "package") ? "1" : "");
        o.addProperty("used_goo_hosyou", i(c, "goo_warranty_type") > 0 ? "1" : "");
        o.addProperty("used_exhaust", i(c, "exhaust") + "cc");
        o.addProperty("used_inspect", s(l, "inspection"));
        o.addProperty("used_callnote", s(l, "callnote_number"));
        o.addProperty("used_call_stock_no", s(l, "call_stock_number"));
        o.addProperty("used_auto_reply_flg", 0);
        o.addProperty("used_riding_max", String.valueOf(i(c, "riding_capacity")));
        o.addProperty("used_goo_car_id", s(c, "goocar_id"));
        o.addProperty("used_goonet_area_id", i(l, "pref_cd"));
        o.addProperty("used_m_flg", i(c, "estimate_type") > 0 ? 1 : 0);
        o.addProperty("used_idcars", i(c, "certification_cd") > 0 ? 1 : 0);
        o.addProperty("used_certification_cd", i(c, "certification_cd") > 0 ? String.valueOf(i(c, "certification_cd")) : "");
        o.addProperty("used_accreditation_body_cd", i(c, "certification_cd") > 0 ? "1" : "");
        o.addProperty("used_goo_kantei_photo_flg", "");
        o.addProperty("used_other_guarantee_photo_flg", "");
        o.addProperty("used_guarantee_photo_name", "");
        o.addProperty("used_pickup_goo_certificate", i(c, "warranty_type") == 2 ? "1" : "");
        o.addProperty("used_kantei_syatai_id", i(c, "goo_appraisal_exterior_cd"));
        o.addProperty("used_kantei_naisou_id", i(c, "goo_appraisal_interior_cd"));
        o.addProperty("used_kantei_kikan_disp", i(c, "warranty_type") == 2 ? "グー鑑定" : "");
        return o;
    }

    /** キーワード店舗検索の、値のある時だけ true になる条件 → 店舗検索(shops)の条件名 */
    private static final String[][] GOOLA_SHOP_FLAGS = {{"shop_goo_kantei", "goo_appraisal_flg"}, {"shop_goo_plus", "goo_plus_flg"},
            {"shop_goo_warranty", "goo_warranty_flg"}, {"shop_campaign", "campaign_flg"}, {"shop_orico_loan", "orico_loan_flg"},
            {"shop_dealer", "dealer_flg"}, {"shop_goo_coupon", "goo_coupon_flg"}, {"messenger_flg", "messenger_flg"}};

    private JsonObject goolaShops(Map<String, String> q) {
        Map<String, String> cond = new LinkedHashMap<>(q);
        cond.remove("query");
        cond.remove("city");
        if (q.containsKey("pref_num")) cond.put("pref_cd", q.get("pref_num"));
        for (String[] k : GOOLA_SHOP_FLAGS) if (q.containsKey(k[0])) cond.put(k[1], "true");
        String key = q.getOrDefault("sort", "").split(":")[0];
        String sortKey = key.equals("shop_review_avg") ? "average" : key.equals("shop_review_cnt") ? "review" : key.equals("shop_daisu") ? "zaiko" : null;
        List<JsonObject> hits = data.searchShops(cond, sortKey, q.getOrDefault("sort", "").endsWith("NUMD"));
        if (q.containsKey("city")) hits.removeIf(sh -> !q.get("city").contains(s(data.city(sh), "municipality_name")));
        int page = Math.max(1, StandInData.parseInt(q.get("page"), 1));
        JsonArray docs = new JsonArray();
        for (int n = (page - 1) * 30; n < Math.min(hits.size(), page * 30); n++) {
            JsonObject row = data.shopRow(hits.get(n));
            JsonObject o = new JsonObject();
            o.addProperty("d_type2", "CLI");
            o.addProperty("disp_title", s(row, "shop_name"));
            o.addProperty("disp_desc1", s(row, "shop_memo"));
            JsonArray desc2 = new JsonArray();
            desc2.add(s(row, "address"));
            o.add("disp_desc2", desc2);
            o.addProperty("disp_desc3", "在庫 " + i(row, "stock_quantity") + "台");
            o.addProperty("disp_desc4", s(row, "shop_hours") + "／" + s(row, "shop_closed"));
            o.addProperty("disp_url", data.url("/page/shop/" + s(row, "client_id")));
            o.addProperty("disp_img_zoom", s(row, "shop_image"));
            o.add("disp_title_icons", new JsonArray());
            o.addProperty("owner_cd", s(row, "client_id"));
            o.addProperty("shop_daisu", i(row, "stock_quantity"));
            o.addProperty("shop_tel", s(row, "tel"));
            o.addProperty("shop_fax", s(row, "fax"));
            o.addProperty("shop_lat", s(row, "lat"));
            o.addProperty("shop_lon", s(row, "lon"));
            o.addProperty("callnote_number", s(row, "callnote_number"));
            String[][] flags = {{"appraisal_shop_flg", "shop_appraisal"}, {"goo_plus_flg", "disp_goo_plus"}, {"goo_warranty_flg", "disp_goo_warranty"},
                    {"orico_loan_flg", "disp_orico_loan"}, {"campaign_flg", "disp_campaign"}, {"goo_coupon_flg", "disp_goo_coupon"}, {"dealer_flg", "shop_dealer"}};
            for (String[] f : flags) if (b(row, f[0])) o.addProperty(f[1], "1");
            o.addProperty("messenger_flg", b(row, "messenger_flg") ? 1 : 0);
            docs.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("res_total", hits.size());
        o.add("docs", docs);
        return o;
    }

    private Res media(String goocarId) {
        JsonObject c = findCar("goocar_id", goocarId);
        if (c == null) return Res.status(404);
        JsonObject o = new JsonObject();
        o.addProperty("photodir", data.url("/img/media/" + goocarId + "/"));
        o.addProperty("photoextension", ".jpg");
        JsonObject photo = new JsonObject();
        photo.addProperty("main", "main");
        JsonObject sub = new JsonObject();
        sub.addProperty("pic_file", "sub");
        JsonArray info = new JsonArray();
        String[] texts = {"内装", "運転席", "エンジン"};
        for (int n = 1; n < i(c, "images"); n++) {
            JsonObject pi = new JsonObject();
            pi.addProperty("id", n);
            pi.addProperty("text", texts[(n - 1) % texts.length]);
            info.add(pi);
        }
        sub.add("pic_info", info);
        photo.add("sub", sub);
        o.add("photo_data", photo);
        o.addProperty("moviedir", "");
        o.add("movie_data", new JsonArray());
        return Res.json(o);
    }

    private JsonArray suggest(String keyword, boolean shop) {
        Set<String> words = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            if (shop) {
                for (JsonObject sh : data.shopList) if (s(sh, "shop_name").contains(keyword)) words.add(s(sh, "shop_name"));
            } else {
                for (JsonObject b : data.brands.values()) if (s(b, "brand_name").contains(keyword)) words.add(s(b, "brand_name"));
                for (JsonObject m : data.models.values()) {
                    String name = s(m, "car_name");
                    String brand = s(data.brands.get(s(m, "brand_cd")), "brand_name");
                    if (name.contains(keyword) || brand.contains(keyword)) words.add(brand + " " + name);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (String w : words) a.add(w);
        return a;
    }

    // ---------------------------------------------------------------- top / misc JSON

    private JsonArray banners(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.master.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("url", data.url(s(o, "url")));
            o.addProperty("bannerimg", data.url(s(o, "bannerimg")));
            a.add(o);
        }
        return a;
    }

    private JsonArray years() {
        JsonArray from = new JsonArray();
        JsonArray to = new JsonArray();
        from.add(option("指定なし", "ANY"));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 2000; y <= thisYear; y++) {
            from.add(option(y + "年(" + StandInData.era(y) + ")", String.valueOf(y)));
        }
        for (int y = 2000; y <= thisYear; y++) to.add(option(y + "年(" + StandInData.era(y) + ")", String.valueOf(y)));
        to.add(option("指定なし", "ANY"));
        JsonArray a = new JsonArray();
        a.add(from);
        a.add(to);
        return a;
    }

    private static JsonObject option(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private JsonArray prices() {
        int[][] ranges = {{0, 50}, {50, 100}, {100, 150}, {150, 200}, {200, 300}, {300, 9999}};
        JsonArray a = new JsonArray();
        for (int[] rg : ranges) {
            int n = 0;
            for (JsonObject c : data.cars) {
                Double p = StandInData.price(c, false);
                if (p != null && p >= rg[0] && p <= rg[1]) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", rg[0] == 0 ? rg[1] + "万円以下" : rg[1] == 9999 ? rg[0] + "万円以上" : rg[0] + "〜" + rg[1] + "万円");
            o.addProperty("value1", String.valueOf(rg[0]));
            o.addProperty("value2", String.valueOf(rg[1]));
            o.addProperty("count", n);
            a.add(o);
        }
        return a;
    }

    private static JsonObject rateDialog() {
        JsonObject o = new JsonObject();
        o.addProperty("title", "アプリの評価");
        o.addProperty("message", "いつもご利用ありがとうございます。アプリを評価していただけますか？");
        o.addProperty("rate", "評価する");
        o.addProperty("decline", "評価しない");
        o.addProperty("later", "後で");
        o.addProperty("days_until_prompt", 7);
        o.addProperty("uses_until_prompt", 10);
        o.addProperty("time_before_reminding", 3);
        o.addProperty("significant_events_until_prompt", 5);
        return o;
    }

    private static JsonObject titleText(String title, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("text", text);
        return o;
    }

    private JsonArray notices() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.master.getAsJsonArray("notices")) a.add(e);
        return a;
    }

    private JsonObject tdrive(Map<String, String> q) {
        JsonObject sh = data.shops.get(q.getOrDefault("client_id", ""));
        JsonObject o = new JsonObject();
        o.addProperty("status", sh == null ? 1 : 0);
        o.addProperty("client_id", q.getOrDefault("client_id", ""));
        o.addProperty("tdrive", b(sh, "test_drive_flg") ? 1 : 0);
        o.addProperty("tdrive_url", sh == null ? "" : data.url("/page/test_drive?client_id=" + s(sh, "client_id")));
        return o;
    }

    private Res certification(String cd) {
        for (JsonObject c : data.cars) {
            if (i(c, "certification_cd") > 0 && String.valueOf(i(c, "certification_cd")).equals(cd)) {
                return Res.json(data.master.get("certifications"));
            }
        }
        return Res.status(404);
    }

    private JsonObject userReviews(Map<String, String> q) {
        String cid = q.getOrDefault("client_id", "");
        List<JsonObject> rs = data.sortedReviews(cid, "review_date_sort", true);
        int page = Math.max(1, StandInData.parseInt(q.get("page"), 1));
        JsonArray result = new JsonArray();
        for (int n = (page - 1) * 30; n < Math.min(rs.size(), page * 30); n++) result.add(StandInData.reviewRow(rs.get(n), s(data.shops.get(cid), "shop_name")));
        JsonObject set = new JsonObject();
        set.addProperty("totalResultsAvailable", rs.size());
        set.addProperty("nowDispDataCnt", result.size());
        set.addProperty("page", page);
        set.add("Result", result);
        JsonObject o = new JsonObject();
        o.add("ResultSet", set);
        return o;
    }

    private JsonObject shopListPhp(Map<String, String> q) {
        JsonArray rows = new JsonArray();
        Set<String> ids = csv(q.getOrDefault("client_id", ""));
        for (JsonObject sh : data.shopList) {
            if (!ids.contains(s(sh, "client_id"))) continue;
            JsonObject row = data.shopRow(sh);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"client_id", "shop_name", "shop_memo", "shop_closed", "shop_hours", "tel", "fax", "address", "lat", "lon"}) {
                o.addProperty(k, s(row, k));
            }
            o.addProperty("shop_image", "shop/" + s(sh, "client_id"));
            o.addProperty("pref_cd", String.valueOf(i(row, "pref_cd")));
            o.addProperty("pref_name", s(row, "pref"));
            o.addProperty("jititai_id", s(row, "municipality_id"));
            o.addProperty("jititai_name", s(row, "municipality_name"));
            o.addProperty("guarantee_shop_flg", b(row, "goo_warranty_flg") ? 1 : 0);
            o.addProperty("dealer_flg", b(row, "dealer_flg") ? 1 : 0);
            o.addProperty("campaign_flg", b(row, "campaign_flg") ? 1 : 0);
            o.addProperty("goopon_flg", b(row, "goo_coupon_flg") ? 1 : 0);
            o.addProperty("ecochu_flg", 0);
            o.addProperty("average_point", d(row, "average_point"));
            o.addProperty("review_count", i(row, "review_count"));
            o.addProperty("zaiko_count", i(row, "stock_quantity"));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_count", rows.size());
        o.addProperty("photodir", data.url("/img/"));
        o.addProperty("photoextension", ".jpg");
        o.add("data", rows);
        return o;
    }

    // ---------------------------------------------------------------- loan / zip

    /** 元利均等の月々の支払額（円） */
    static double monthly(double principal, double bonusPrincipal, int times, double annualRate) {
        double r = annualRate / 100 / 12;
        double p = principal - bonusPrincipal;
        return r == 0 ? p / times : p * r / (1 - Math.pow(1 + r, -times));
    }

    private JsonObject loan(Map<String, String> q) {
        long carPrice = (long) Double.parseDouble(q.getOrDefault("car_price", "0"));
        long deposit = (long) Double.parseDouble(q.getOrDefault("deposit", "0"));
        int times = (int) Double.parseDouble(q.getOrDefault("payment_times", "0"));
        double rate = Double.parseDouble(q.getOrDefault("annual_rate", "0"));
        long bonus = (long) Double.parseDouble(q.getOrDefault("bonus_price", "0"));
        int bonusTimes = (int) Double.parseDouble(q.getOrDefault("bonus_times", "0"));
        long deferred = "1".equals(q.get("loan_type")) ? (long) Double.parseDouble(q.getOrDefault("deferred_price", "0")) : 0;
        long borrowing = carPrice - deposit;
        JsonObject o = new JsonObject();
        if (carPrice <= 0 || times <= 0 || borrowing <= 0) {
            o.addProperty("status", 1);
            o.addProperty("message", "お借入額・お支払回数を確認してください。");
            return o;
        }
        double r = rate / 100 / 12;
        // 据置額は最終回に一括、利息は期間中かかる
        double deferredPv = deferred / Math.pow(1 + r, times);
        double bonusPv = 0;
        for (int k = 1; k <= bonusTimes; k++) bonusPv += bonus / Math.pow(1 + r, Math.min(times, k * 6));
        long monthlyPrice = (long) Math.floor(monthly(borrowing - deferredPv, bonusPv, times, rate) / 100) * 100;
        long total = monthlyPrice * times + bonus * bonusTimes + deferred;
        long first = monthlyPrice + Math.max(0, Math.round(monthly(borrowing - deferredPv, bonusPv, times, rate) * times) - monthlyPrice * times);
        total += first - monthlyPrice;
        o.addProperty("status", 0);
        o.addProperty("message", "");
        JsonObject d = new JsonObject();
        d.addProperty("deadline_cost", String.valueOf(Math.max(0, total - borrowing)));
        d.addProperty("total_price", String.valueOf(total));
        d.addProperty("pay_term", String.valueOf(times));
        d.addProperty("first_time_price", String.valueOf(first));
        d.addProperty("monthly_price", String.valueOf(monthlyPrice));
        d.addProperty("payment_times", String.valueOf(times));
        d.addProperty("bonus_price", String.valueOf(bonus));
        d.addProperty("bonus_times", String.valueOf(bonusTimes));
        d.addProperty("deferred_price", String.valueOf(deferred));
        o.add("data", d);
        return o;
    }

    private Res zip(String code) {
        JsonObject zips = data.master.getAsJsonObject("zip");
        StringBuilder sb = new StringBuilder();
        if (zips.has(code)) for (JsonElement e : zips.getAsJsonArray(code)) sb.append(e.getAsString()).append('\n');
        return Res.text("text/plain; charset=EUC-JP", sb.toString(), Charset.forName("EUC-JP"));
    }

    // ---------------------------------------------------------------- estimate

    private static PrivateKey readKey(Path pem) throws Exception {
        String text = new String(Files.readAllBytes(pem), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
    }

    /** com_key（RSA）で共通鍵を戻し、個人情報の項目を AES で復号する */
    private void decrypt(JsonObject est) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, estimateKey);
        byte[] keyB64 = rsa.doFinal(Base64.getDecoder().decode(s(est, "com_key")));
        SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(new String(keyB64, StandardCharsets.US_ASCII)), "AES");
        IvParameterSpec iv = new IvParameterSpec(Base64.getDecoder().decode(s(est, "com_iv")));
        for (String k : new String[]{"cus_kanji_name", "cus_email", "cus_address", "cus_tel", "area_nm"}) {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, key, iv);
            est.addProperty(k, new String(aes.doFinal(Base64.getDecoder().decode(s(est, k))), StandardCharsets.UTF_8));
        }
    }

    /** 受けた見積もり: 1件ずつ、売約済み=2、同じ連絡先から同じ車に2回目=1、他は 0 */
    private JsonObject estimate(String body) {
        JsonObject est = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("est_info");
        JsonObject o = envelope();
        try {
            decrypt(est);
        } catch (Exception e) {
            o.addProperty("status", 9);
            o.addProperty("message", "復号できませんでした");
            o.addProperty("err_msg", "com_key");
            o.add("data", new JsonArray());
            return o;
        }
        if (!s(est, "cus_email").contains("@")) {
            o.addProperty("status", 1);
            o.addProperty("message", "メールアドレスが正しくありません");
            o.addProperty("err_msg", "cus_email");
            o.add("data", new JsonArray());
            return o;
        }
        Set<String> done = new HashSet<>();
        for (JsonObject prev : estimates) {
            for (JsonElement e : prev.getAsJsonArray("car_data")) {
                done.add(s(prev, "cus_email") + "/" + s(e.getAsJsonObject(), "stock_id"));
            }
        }
        int status = 0;
        JsonArray carData = new JsonArray();
        for (JsonElement e : est.getAsJsonArray("car_data")) {
            JsonObject cd = e.getAsJsonObject();
            JsonObject car = findCar("stock_id", s(cd, "stock_id"));
            if (car == null) status = Math.max(status, 9);
            else if (b(car, "soldout_flg")) status = Math.max(status, 2);
            else if (done.contains(s(est, "cus_email") + "/" + s(cd, "stock_id"))) status = Math.max(status, 1);
            JsonObject r = new JsonObject();
            r.addProperty("est_id", String.format("E%05d", estimates.size() * 10 + carData.size() + 1));
            r.addProperty("orico_url", "1".equals(s(est, "orico_status")) ? data.url("/page/orico?stock_id=" + s(cd, "stock_id")) : "");
            r.addProperty("stock_id", s(cd, "stock_id"));
            carData.add(r);
        }
        est.addProperty("received", now("yyyy/MM/dd HH:mm:ss"));
        est.addProperty("result_status", status);
        estimates.add(est);
        JsonObject row = new JsonObject();
        row.addProperty("status", status);
        row.add("car_data", carData);
        JsonArray rows = new JsonArray();
        rows.add(row);
        o.add("data", rows);
        return o;
    }

    private JsonObject estimatePrefs() {
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        for (JsonObject p : data.prefs.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("value", s(p, "pref_cd"));
            o.addProperty("text", s(p, "pref_name"));
            o.addProperty("count", data.shopCount("pref_cd", s(p, "pref_cd")));
            regions.computeIfAbsent(s(p, "section_name"), k -> new JsonArray()).add(o);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : regions.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("section_name", e.getKey());
            sec.add("items", e.getValue());
            a.add(sec);
        }
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    private JsonArray estimateCities(String pref) {
        JsonObject m = data.municipalities(Collections.singletonMap("pref_cd", pref));
        JsonArray a = new JsonArray();
        if (m == null) return a;
        for (JsonElement e : m.getAsJsonArray("items")) {
            JsonObject sec = new JsonObject();
            sec.addProperty("section_name", s(e.getAsJsonObject(), "section_name"));
            JsonArray items = new JsonArray();
            for (JsonElement it : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject o = new JsonObject();
                o.addProperty("value", s(it.getAsJsonObject(), "municipality_id"));
                o.addProperty("text", s(it.getAsJsonObject(), "municipality_name"));
                o.addProperty("count", i(it.getAsJsonObject(), "count"));
                items.add(o);
            }
            sec.add("items", items);
            a.add(sec);
        }
        return a;
    }

    // ---------------------------------------------------------------- reservation

    /** 定休日（水曜日）は空きなし */
    private JsonObject calendar(Map<String, String> q) {
        JsonObject sh = data.shops.get(q.getOrDefault("c", ""));
        JsonObject o = new JsonObject();
        if (sh == null || !b(sh, "reserve_client_flg")) {
            o.addProperty("result", "100");
            return o;
        }
        String[] ym = q.getOrDefault("y", "").split("/");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN);
        cal.clear();
        cal.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, StandInData.parseInt(q.get("d"), 1));
        int days = StandInData.parseInt(q.get("m"), 7);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        f.setTimeZone(cal.getTimeZone());
        JsonArray info = new JsonArray();
        for (int n = 0; n < days; n++) {
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            int dayNo = dow == Calendar.SUNDAY ? 7 : dow - 1;
            JsonObject day = new JsonObject();
            day.addProperty("day", f.format(cal.getTime()));
            day.addProperty("day_no", dayNo);
            day.addProperty("all_cnt", dayNo == 3 ? 0 : 5);
            day.addProperty("remainder_cnt", dayNo == 3 ? 0 : 3);
            info.add(day);
            cal.add(Calendar.DATE, 1);
        }
        o.addProperty("result", "000");
        o.add("dayinfo", info);
        return o;
    }

    private JsonObject times(Map<String, String> q) {
        JsonObject sh = data.shops.get(q.getOrDefault("c", ""));
        JsonObject o = new JsonObject();
        JsonArray info = new JsonArray();
        if (sh != null && b(sh, "reserve_client_flg")) {
            for (int h = 10; h <= 18; h++) {
                JsonObject t = new JsonObject();
                t.addProperty("time", h + ":00");
                t.addProperty("all_cnt", 2);
                t.addProperty("remainder_cnt", h == 12 ? 0 : 1);
                info.add(t);
            }
        }
        o.addProperty("result", sh == null ? "100" : "000");
        o.addProperty("timecount", info.size());
        o.add("timeinfo", info);
        return o;
    }

    private JsonObject reserveMenu(String clientId) {
        JsonObject sh = data.shops.get(clientId);
        JsonObject o = new JsonObject();
        JsonArray rows = new JsonArray();
        if (b(sh, "reserve_client_flg")) {
            String[][] kinds = {{"1", "試乗"}, {"2", "来店"}, {"9", "オンライン商談"}};
            for (String[] k : kinds) {
                JsonObject r = new JsonObject();
                r.addProperty("reserve_kind", Integer.parseInt(k[0]));
                r.addProperty("reserve_kind_name", k[1]);
                rows.add(r);
            }
        }
        o.addProperty("result", sh == null ? "100" : "000");
        o.addProperty("rowcount", rows.size());
        o.add("rows", rows);
        return o;
    }

    // ---------------------------------------------------------------- device sync

    private JsonElement deviceSync(String op, Map<String, String> q) {
        String ccid = q.getOrDefault("cc_id", "");
        switch (op) {
            case "create_ccid": {
                String id = String.format("%06d", favoriteSids.size() + 1);
                favoriteSids.put("CC" + id, "FS" + id);
                JsonObject o = new JsonObject();
                o.addProperty("cc_id", "CC" + id);
                o.addProperty("favorite_sid", "FS" + id);
                return o;
            }
            case "mycompare":
            case "history": {
                return idList((op.equals("history") ? histories : favorites).get(ccid));
            }
            case "set_mycompare":
                return edit(favorites, ccid, q.get("stock_id"), q.get("compare_act"));
            case "set_history":
                return edit(histories, ccid, q.get("stock_id"), q.get("histrory_act"));
            case "sync": {
                favorites.put(ccid, ids(q.getOrDefault("compare_list", "")));
                histories.put(ccid, ids(q.getOrDefault("history_list", "")));
                String token = "T" + Integer.toHexString((ccid + syncTokens.size()).hashCode() & 0x7fffffff);
                syncTokens.put(token, ccid);
                JsonObject o = new JsonObject();
                o.addProperty("sync_url", "/devicesync/reception?sync_param=" + token);
                return o;
            }
            case "recept": {
                String owner = syncTokens.getOrDefault(q.getOrDefault("sync_param", ""), "");
                JsonObject o = new JsonObject();
                o.addProperty("cc_id", owner);
                o.addProperty("favorite_sid", favoriteSids.getOrDefault(owner, owner.isEmpty() ? "" : "FS" + owner));
                return o;
            }
            default:
                return null;
        }
    }

    /** "[S0001|2026-12-01 10:00:00,S0002|…]" の在庫ID */
    private static Set<String> ids(String list) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : csvList(list.replace("[", "").replace("]", ""))) set.add(p.split("\\|")[0]);
        return set;
    }

    private static JsonArray idList(Set<String> ids) {
        JsonArray a = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("stock_id", id);
                a.add(o);
            }
        }
        return a;
    }

    private static JsonObject edit(Map<String, Set<String>> lists, String ccid, String stockId, String act) {
        Set<String> set = lists.computeIfAbsent(ccid, k -> new LinkedHashSet<>());
        // one id, or the app's "[A1|B2]" list after a sync
        for (String id : stockId.replace("[", "").replace("]", "").split("\\|")) {
            if ("1".equals(act)) set.add(id);
            if ("2".equals(act)) set.remove(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "000");
        return o;
    }

    // ---------------------------------------------------------------- Twitter (OAuth 1.0a and status update)

    private Res twitter(String op, Req r) {
        Map<String, String> oauth = new LinkedHashMap<>(r.q);
        if (r.auth.startsWith("OAuth ")) {
            for (String kv : r.auth.substring(6).split(",\\s*")) {
                int eq = kv.indexOf('=');
                if (eq > 0) oauth.put(kv.substring(0, eq).trim(), decode(kv.substring(eq + 1).replace("\"", "")));
            }
        }
        String[] token = twitterTokens.get(oauth.getOrDefault("oauth_token", ""));
        int n = twitterTokens.size() + 1;
        switch (op) {
            // Issues a token to any caller, because the OAuth signature and consumer key are not
            // checked here, whereas Twitter answers 401 when they are wrong.
            case "oauth/request_token":
                twitterTokens.put("rt" + n, new String[]{"rs" + n, oauth.getOrDefault("oauth_callback", ""), "v" + n});
                return Res.text("text/plain", "oauth_token=rt" + n + "&oauth_token_secret=rs" + n + "&oauth_callback_confirmed=true", StandardCharsets.UTF_8);
            // Redirects at once with no sign-in or consent page, unlike Twitter, which shows the
            // user one first.
            case "oauth/authorize": {
                // 利用者が連携を許可した: コールバックへ検証コードを付けて戻す
                if (token == null) return Res.status(401);
                Res res = Res.text("text/html", "", StandardCharsets.UTF_8);
                res.status = 302;
                res.location = token[1] + "?oauth_token=" + r.q.get("oauth_token") + "&oauth_verifier=" + token[2];
                return res;
            }
            case "oauth/access_token":
                if (token == null || !token[2].equals(oauth.get("oauth_verifier"))) return Res.status(401);
                twitterTokens.put("at" + n, new String[]{"as" + n, "", ""});
                return Res.text("text/plain", "oauth_token=at" + n + "&oauth_token_secret=as" + n + "&user_id=" + n + "&screen_name=standin_user", StandardCharsets.UTF_8);
            // Accepts any method and any text, including repeats and over-long texts that Twitter
            // rejects, and answers only id, text and created_at instead of Twitter's full tweet
            // object.
            case "1.1/statuses/update.json": {
                if (token == null || !oauth.get("oauth_token").startsWith("at")) return Res.status(401);
                JsonObject t = new JsonObject();
                t.addProperty("id", tweets.size() + 1);
                t.addProperty("text", r.q.getOrDefault("status", ""));
                t.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
                tweets.add(t);
                return Res.json(t);
            }
            // Needs no token and lists tweets oldest first, whereas Twitter requires
            // authentication and returns the newest first.
            case "1.1/statuses/user_timeline.json":
                return Res.json(tweets);
            default:
                return Res.status(404);
        }
    }

    // ---------------------------------------------------------------- logs

    private Res logs(Req r, List<JsonObject> into) {
        if ("POST".equals(r.method)) {
            JsonObject entry;
            if (r.body.trim().startsWith("{")) {
                entry = JsonParser.parseString(r.body).getAsJsonObject();
            } else {
                entry = new JsonObject();
                for (Map.Entry<String, String> e : r.q.entrySet()) entry.addProperty(e.getKey(), e.getValue());
            }
            into.add(entry);
            return Res.text("text/plain; charset=utf-8", "OK", StandardCharsets.UTF_8);
        }
        return Res.json(list(into));
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- pages and images

    private static final Map<String, String> TITLES = new LinkedHashMap<>();
    static {
        String[] t = {"/page/terms", "利用規約", "/page/privacy", "プライバシーポリシー", "/page/help", "ヘルプ",
                "/page/option", "装備・仕様の用語集", "/page/lplan", "残価設定ローンとは", "/page/gooloan", "グーローン",
                "/page/kantei", "グー鑑定とは", "/page/kantei_damage", "グー鑑定 評価の見方", "/page/certificate_damage", "車両状態評価書",
                "/page/total_price", "支払総額について", "/page/gooplus", "グープラス", "/page/goohosho", "グー保証",
                "/page/orico", "オリコ ローン審査", "/page/business_talk", "オンライン商談予約とは", "/page/review_input", "クチコミを書く",
                "/page/icon_guide", "アイコンの説明", "/page/free_call", "無料電話の使い方", "/page/test_drive", "試乗のご案内",
                "/page/idcars", "ID車両とは", "/page/ad_pickup", "おすすめ情報", "/page/online_reserve", "オンライン予約",
                "/page/notice", "お知らせ", "/page/catalog", "カタログ", "/page/campaign", "キャンペーン", "/page/shop", "店舗ホームページ",
                "/page/stock", "在庫詳細", "/usedcar/", "中古車検索結果", "/index.html", "中古車検索", "/sp/login", "来店・商談予約", "/sp/testDriveAgree", "試乗予約",
                "/line/talk", "LINEで相談", "/devicesync/reception", "お気に入り・履歴の同期"};
        for (int n = 0; n < t.length; n += 2) TITLES.put(t[n], t[n + 1]);
    }

    private static final Map<String, String> INPUT_IDS = new LinkedHashMap<>();
    static {
        INPUT_IDS.put("pref_cd", "pref_c_list");
        INPUT_IDS.put("car_model_cd", "car_model_cd_new");
        INPUT_IDS.put("car_model_grade_cd", "model_select_cd");
    }

    private Res page(String path, Req r) {
        String title = "ページ";
        for (Map.Entry<String, String> e : TITLES.entrySet()) if (path.startsWith(e.getKey())) title = e.getValue();
        StringBuilder body = new StringBuilder("<p>" + esc(title) + "のページです。</p>");
        if (path.equals("/page/notice")) {
            for (JsonElement e : data.master.getAsJsonArray("notices")) {
                body.append("<p>").append(esc(s(e.getAsJsonObject(), "date"))).append(" ").append(esc(s(e.getAsJsonObject(), "title"))).append("</p>");
            }
        }
        // 検索結果ページの条件は hidden の input（AppIndexing が id で読む）
        for (Map.Entry<String, String> e : r.q.entrySet()) {
            String id = INPUT_IDS.getOrDefault(e.getKey(), e.getKey());
            body.append("<input type=\"hidden\" id=\"").append(esc(id)).append("\" value=\"").append(esc(e.getValue())).append("\">");
        }
        if (!r.body.isEmpty() && !r.body.contains("=")) body.append("<pre>").append(esc(r.body)).append("</pre>");
        return html(title, body.toString());
    }

    private Res reviewPost(Req r) {
        String cid = r.q.getOrDefault("client_id", "");
        if ("POST".equals(r.method) && data.shops.containsKey(cid)) {
            JsonObject rv = new JsonObject();
            rv.addProperty("nick_name", r.q.getOrDefault("nick_name", ""));
            rv.addProperty("review_date", now("yyyy/MM/dd"));
            for (String k : new String[]{"inquiry_point", "receive_point", "explain_point", "push_point"}) {
                rv.addProperty(k, StandInData.parseInt(r.q.get(k), 3));
            }
            rv.addProperty("review_comment", r.q.getOrDefault("review_comment", ""));
            rv.addProperty("reply_comment", "");
            rv.addProperty("reply_date", "");
            data.postedReviews.computeIfAbsent(cid, k -> new ArrayList<>()).add(rv);
            return html("クチコミ投稿", "<p>クチコミを投稿しました。</p>");
        }
        StringBuilder f = new StringBuilder("<p>" + esc(s(data.shops.get(cid), "shop_name")) + "</p>");
        f.append("<form method=\"post\" action=\"/page/review_post?client_id=").append(esc(cid)).append("\">");
        f.append("<p>ニックネーム <input name=\"nick_name\"></p>");
        String[][] points = {{"inquiry_point", "問い合わせ"}, {"receive_point", "接客"}, {"explain_point", "説明"}, {"push_point", "おすすめ度"}};
        for (String[] p : points) f.append("<p>").append(p[1]).append(" <input name=\"").append(p[0]).append("\" value=\"5\"></p>");
        f.append("<p><textarea name=\"review_comment\"></textarea></p><p><button>投稿する</button></p></form>");
        return html("クチコミを書く", f.toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Res html(String title, String body) {
        return Res.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>", StandardCharsets.UTF_8);
    }

    /** 8x6 の灰色の PNG */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAD0lEQVR42mM4gwMwDKQEAKDFcsFf0geaAAAAAElFTkSuQmCC");

    private static Res image() {
        Res r = new Res();
        r.type = "image/png";
        r.body = PNG;
        return r;
    }
}
