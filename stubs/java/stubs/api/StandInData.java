/*
 * Stand-in for the data behind the app's web API: the used cars, shops, makers, models, grades,
 * prefectures and cities of stubs/data, and the answers the API computes from them (filters,
 * sorts, pages, counts, look-ups). Used by ApiStandIn.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StandInData {

    static final int CAR_PAGE_SIZE = 30;
    static final int SHOP_PAGE_SIZE = 30;

    final JsonObject master;
    final List<JsonObject> cars = new ArrayList<>();
    final List<JsonObject> shopList = new ArrayList<>();
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> models = new LinkedHashMap<>();
    final Map<Integer, JsonObject> prefs = new LinkedHashMap<>();
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    final Map<String, JsonObject> shops = new LinkedHashMap<>();
    /** 投稿されたレビュー（店舗ID → レビュー） */
    final Map<String, List<JsonObject>> postedReviews = new LinkedHashMap<>();

    /** 画像などのURLの前に付けるホスト */
    String host = "";

    StandInData(Path dir) throws IOException {
        master = read(dir.resolve("master.json")).getAsJsonObject();
        for (JsonElement e : read(dir.resolve("cars.json")).getAsJsonArray()) cars.add(e.getAsJsonObject());
        for (JsonElement e : read(dir.resolve("shops.json")).getAsJsonArray()) {
            shopList.add(e.getAsJsonObject());
            shops.put(s(e.getAsJsonObject(), "client_id"), e.getAsJsonObject());
        }
        for (JsonElement e : master.getAsJsonArray("brands")) brands.put(s(e.getAsJsonObject(), "brand_cd"), e.getAsJsonObject());
        for (JsonElement e : master.getAsJsonArray("models")) models.put(s(e.getAsJsonObject(), "car_cd"), e.getAsJsonObject());
        for (JsonElement e : master.getAsJsonArray("prefs")) prefs.put(i(e.getAsJsonObject(), "pref_cd"), e.getAsJsonObject());
        for (JsonElement e : master.getAsJsonArray("cities")) cities.put(s(e.getAsJsonObject(), "municipality_id"), e.getAsJsonObject());
    }

    private static JsonElement read(Path p) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- json helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean isNull(JsonObject o, String k) {
        return o.get(k) == null || o.get(k).isJsonNull();
    }

    static Set<String> csv(String v) {
        Set<String> set = new HashSet<>();
        for (String p : v.split(",")) if (!p.trim().isEmpty()) set.add(p.trim());
        return set;
    }

    static List<String> csvList(String v) {
        List<String> list = new ArrayList<>();
        for (String p : v.split(",")) if (!p.trim().isEmpty() && !list.contains(p.trim())) list.add(p.trim());
        return list;
    }

    String url(String path) {
        return path.startsWith("/") ? host + path : path;
    }

    static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", "");
        return o;
    }

    // ---------------------------------------------------------------- cars

    JsonObject model(JsonObject car) {
        return models.get(s(car, "car_cd"));
    }

    JsonObject brand(JsonObject car) {
        return brands.get(s(model(car), "brand_cd"));
    }

    JsonObject shop(JsonObject car) {
        return shops.get(s(car, "client_id"));
    }

    JsonObject city(JsonObject shop) {
        return cities.get(s(shop, "municipality_id"));
    }

    int prefCd(JsonObject shop) {
        return i(city(shop), "pref_cd");
    }

    JsonObject gradeModel(JsonObject car) {
        for (JsonElement e : model(car).getAsJsonArray("grade_models")) {
            if (s(e.getAsJsonObject(), "model_cd").equals(s(car, "model_cd"))) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    String gradeName(JsonObject car) {
        JsonArray grades = gradeModel(car).getAsJsonArray("grades");
        if (grades != null) {
            for (JsonElement e : grades) {
                if (s(e.getAsJsonObject(), "grade_cd").equals(s(car, "grade_cd"))) return s(e.getAsJsonObject(), "grade_name");
            }
        }
        return "";
    }

    static String man(double v) {
        return String.format(Locale.US, "%.1f万円", v);
    }

    static String era(int year) {
        return year >= 2019 ? String.format("R%02d", year - 2018) : String.format("H%02d", year - 1988);
    }

    /** 表示用の価格（ASK は null） */
    static Double price(JsonObject car, boolean total) {
        String k = total ? "total_price" : "price";
        return isNull(car, k) ? null : d(car, k);
    }

    static int monthsLeft(JsonObject car) {
        String[] ym = s(car, "inspection").split("-");
        LocalDate now = LocalDate.now();
        return (Integer.parseInt(ym[0]) - now.getYear()) * 12 + Integer.parseInt(ym[1]) - now.getMonthValue();
    }

    static int loanMonthly(JsonObject car) {
        Double p = price(car, true) != null ? price(car, true) : price(car, false);
        return p == null ? 0 : (int) ApiStandIn.monthly(p * 10000, 0, 60, 3.9);
    }

    /** 一覧の1台 */
    JsonObject listCar(JsonObject car) {
        JsonObject shop = shop(car);
        JsonObject city = city(shop);
        JsonObject o = new JsonObject();
        o.addProperty("stock_id", s(car, "stock_id"));
        o.addProperty("goocar_id", s(car, "goocar_id"));
        o.addProperty("client_id", s(car, "client_id"));
        o.addProperty("client_name", s(shop, "shop_name"));
        o.addProperty("brand_cd", s(model(car), "brand_cd"));
        o.addProperty("brand_name", s(brand(car), "brand_name"));
        o.addProperty("car_name", s(model(car), "car_name"));
        o.addProperty("grade_name", gradeName(car));
        Double p = price(car, false);
        Double tp = price(car, true);
        o.addProperty("price", p == null ? "ASK" : man(p));
        o.addProperty("total_price", tp == null ? "" : man(tp));
        o.addProperty("ask_price_flg", p == null);
        int year = i(car, "model_year");
        o.addProperty("model_year", year);
        o.addProperty("year_jpn", year + "(" + era(year) + ")");
        o.addProperty("mileage", String.format(Locale.US, "%.1f万km", i(car, "mileage") / 10000.0));
        String[] ym = s(car, "inspection").split("-");
        int iy = Integer.parseInt(ym[0]);
        o.addProperty("inspection", iy + "(" + era(iy) + ")年" + Integer.parseInt(ym[1]) + "月");
        o.addProperty("inspection_ad", iy + "年" + Integer.parseInt(ym[1]) + "月");
        o.addProperty("inspect_jpn", era(iy) + "年" + Integer.parseInt(ym[1]) + "月");
        o.addProperty("pref_cd", i(city, "pref_cd"));
        o.addProperty("pref", s(prefs.get(i(city, "pref_cd")), "pref_name"));
        o.addProperty("area_cd", i(city, "pref_cd"));
        o.addProperty("municipality_name", s(city, "municipality_name"));
        o.addProperty("address1", s(shop, "address"));
        o.addProperty("address2", "");
        o.addProperty("callnote_number", s(shop, "callnote_number"));
        o.addProperty("call_stock_number", String.format("%05d", 10000 + cars.indexOf(car)));
        if (i(car, "certification_cd") > 0) {
            o.addProperty("certification_cd", String.valueOf(i(car, "certification_cd")));
            o.addProperty("certification_name", "第三者機関認定");
            o.addProperty("accreditation_body_cd", 1);
            o.addProperty("accreditation_body_name", "車両検査協会");
        } else {
            o.add("certification_cd", null);
        }
        o.addProperty("car_cd", s(car, "car_cd"));
        o.addProperty("update_type", i(car, "update_type"));
        o.addProperty("estimate_type", i(car, "estimate_type"));
        o.addProperty("estimate_kind_type", i(car, "estimate_type"));
        o.addProperty("goo_warranty_type", i(car, "goo_warranty_type"));
        o.addProperty("goopon_type", 0);
        o.addProperty("warranty_type", i(car, "warranty_type"));
        o.addProperty("goo_appraisal_exterior_cd", i(car, "goo_appraisal_exterior_cd"));
        o.addProperty("goo_appraisal_interior_cd", i(car, "goo_appraisal_interior_cd"));
        o.addProperty("goo_appraisal_star", i(car, "goo_appraisal_exterior_cd") > 0 ? (i(car, "goo_appraisal_exterior_cd") + i(car, "goo_appraisal_interior_cd")) / 2.0 : 0);
        o.addProperty("goo_appraisal_organ", i(car, "warranty_type") == 2 ? "グー鑑定" : "");
        o.addProperty("soldout_flg", b(car, "soldout_flg"));
        o.addProperty("repair_flg", b(car, "repair_flg"));
        o.addProperty("foreign_car_flg", s(model(car), "brand_cd").startsWith("2"));
        o.addProperty("reserve_client_flg", b(shop, "reserve_client_flg"));
        o.addProperty("reserve_test_driving_flg", b(shop, "reserve_client_flg"));
        o.addProperty("reserve_test_ride_flg", false);
        o.addProperty("tax", "込");
        o.addProperty("recycle", "別");
        for (JsonElement f : car.getAsJsonArray("flags")) o.addProperty(f.getAsString(), true);
        o.addProperty("package_goo_plus_flg", b(car, "package"));
        o.addProperty("package_goo_warranty_flg", b(car, "package"));
        JsonArray images = new JsonArray();
        String[] comments = {"外装", "内装", "運転席", "エンジン"};
        for (int n = 1; n <= i(car, "images"); n++) {
            JsonObject img = new JsonObject();
            img.addProperty("image_url", url("/img/car/" + s(car, "stock_id") + "_" + n + ".jpg"));
            img.addProperty("image_comment", comments[(n - 1) % comments.length]);
            images.add(img);
        }
        o.add("images", images);
        o.add("loans", loans(car));
        o.add("packages", packages(car));
        o.add("movies", new JsonArray());
        if (hasFlag(car, "movie_flg")) {
            JsonObject m = new JsonObject();
            m.addProperty("movie_url", url("/img/movie/" + s(car, "stock_id") + ".mp4"));
            m.addProperty("movie_type", "premium");
            m.addProperty("movie_comment", "外装の動画");
            o.getAsJsonArray("movies").add(m);
        }
        if (hasFlag(car, "goo_guarantee_photo_flg")) {
            o.addProperty("guarantee_photo_name", url("/img/guarantee/" + s(car, "stock_id") + ".jpg"));
            o.addProperty("guarantee_s_photo_name", url("/img/guarantee/" + s(car, "stock_id") + "_s.jpg"));
        }
        return o;
    }

    JsonArray loans(JsonObject car) {
        JsonArray a = new JsonArray();
        if (!b(car, "loan") || price(car, false) == null) return a;
        JsonObject l = new JsonObject();
        int monthly = loanMonthly(car);
        l.addProperty("loan_type", 2);
        l.addProperty("loan_deposit", 0);
        l.addProperty("loan_payment_times", 60);
        l.addProperty("loan_annual_rate", "3.9");
        l.addProperty("loan_bonus_price", 0);
        l.addProperty("loan_bonus_times", 0);
        l.addProperty("loan_deferred_price_type", 0);
        l.addProperty("loan_deferred_price", 0);
        l.addProperty("loan_comment", "頭金0円・60回払いの例です。");
        l.addProperty("loan_monthly_price", monthly);
        l.addProperty("loan_first_time_price", monthly);
        l.addProperty("recommend_total", monthly * 60);
        a.add(l);
        return a;
    }

    JsonArray packages(JsonObject car) {
        JsonArray a = new JsonArray();
        if (!b(car, "package")) return a;
        JsonObject p = new JsonObject();
        p.addProperty("package_id", 1);
        p.addProperty("package_name", "安心保証パック");
        p.addProperty("package_price", "98,000");
        p.addProperty("goo_plus_flg", true);
        p.addProperty("goo_warranty_type", 1);
        p.addProperty("warranty_item_count", 300);
        p.addProperty("warranty_item_comment", "エンジン・ミッションなど約300項目");
        p.addProperty("repair_upper_limit_type", 1);
        p.addProperty("repair_count", 0);
        p.addProperty("warranty_limit_upper_limit_type", 1);
        p.addProperty("warranty_limit_comment", "1年・走行距離無制限");
        p.addProperty("deductible_type", 0);
        p.addProperty("deductible_comment", "なし");
        p.addProperty("warranty_repair_receptionist", "全国の提携工場");
        p.addProperty("road_service", true);
        a.add(p);
        return a;
    }

    /** 詳細の1台 */
    JsonObject detailCar(JsonObject car) {
        JsonObject o = listCar(car);
        JsonObject shop = shop(car);
        o.addProperty("certification_cd", i(car, "certification_cd"));
        o.addProperty("brand_cd", s(model(car), "brand_cd"));
        o.addProperty("integration_car_cd", s(car, "car_cd") + "|" + s(model(car), "partition_car_cd"));
        o.addProperty("body_color", s(car, "body_color"));
        o.addProperty("door_name", s(car, "door_name"));
        o.addProperty("exhaust", i(car, "exhaust") + "cc");
        o.addProperty("exhaust_cd", String.valueOf(i(car, "exhaust")));
        o.addProperty("capacity", i(car, "riding_capacity") + "名");
        o.addProperty("mission", MISSIONS.getOrDefault(s(car, "mission"), ""));
        o.addProperty("fuel", FUELS.getOrDefault(s(car, "fuel_cd"), ""));
        o.addProperty("handle", i(car, "handle") == 1 ? "左" : "右");
        o.addProperty("wd_flg", i(car, "wd") == 1);
        o.addProperty("tel", s(shop, "tel"));
        o.addProperty("fax", s(shop, "fax"));
        o.addProperty("latitude", String.valueOf(d(shop, "lat")));
        o.addProperty("longitude", String.valueOf(d(shop, "lon")));
        o.addProperty("pr_comment", s(car, "pr_comment"));
        o.addProperty("additional_comment", "");
        o.addProperty("frame_no", "***" + s(car, "stock_id").substring(1));
        o.addProperty("maintenance_info", "法定整備付");
        o.addProperty("warranty_info", i(car, "goo_warranty_type") > 0 ? "保証付" : "保証無");
        o.addProperty("warranty_term", i(car, "goo_warranty_type") > 0 ? "1年" : "");
        o.addProperty("warranty_mileage", i(car, "goo_warranty_type") > 0 ? "無制限" : "");
        o.addProperty("repair_comment", b(car, "repair_flg") ? "フロント部修復歴あり" : "");
        o.addProperty("update_date", s(car, "add_date"));
        o.addProperty("goo_appraisal_date", i(car, "warranty_type") == 2 ? "2026-11-01" : "");
        o.addProperty("catalog_url", url("/page/catalog/" + s(car, "car_cd")));
        o.addProperty("debut_date", s(gradeModel(car), "start_date"));
        o.addProperty("debut_date_jpn", s(gradeModel(car), "start_date") + "年");
        o.addProperty("airbag", "運転席/助手席");
        o.addProperty("alumi_wheel", "有");
        o.addProperty("audio_player", "CD");
        o.addProperty("navi", hasFlag(car, "navi_flg") ? "HDDナビ" : "");
        o.addProperty("slidedoor", "3".equals(s(model(car), "body_cd")) ? "両側電動" : "");
        o.addProperty("back_camera_flg", hasFlag(car, "backmoniter_flg"));
        o.addProperty("powersteering_flg", true);
        o.addProperty("powerwindow_flg", true);
        if (i(car, "goo_warranty_type") > 0) {
            o.addProperty("warranty_comment", "エンジン・ミッションなど主要部品を保証");
            o.addProperty("warranty_limit", "1年");
            o.addProperty("warranty_limit_jpn", "1年・走行距離無制限");
        }
        JsonObject coupon = shop.get("coupon") != null && shop.get("coupon").isJsonObject() ? shop.getAsJsonObject("coupon") : null;
        o.addProperty("shop_coupon_flg", coupon != null);
        if (coupon != null) {
            o.addProperty("shop_coupon_name", s(coupon, "name"));
            o.addProperty("shop_coupon_title", s(coupon, "title"));
            o.addProperty("shop_coupon_comment", s(coupon, "text"));
            o.addProperty("shop_coupon_term", s(coupon, "term").replace('/', '-'));
            o.addProperty("shop_coupon_img", url(s(coupon, "image")));
        }
        o.addProperty("messenger_flg", b(shop, "messenger_flg"));
        o.add("panorama_images", new JsonArray());
        if (hasFlag(car, "panorama_flg")) {
            JsonObject p = new JsonObject();
            p.addProperty("panorama_photo_no", 1);
            p.addProperty("panorama_photo_name", url("/page/panorama/" + s(car, "stock_id")));
            o.getAsJsonArray("panorama_images").add(p);
        }
        return o;
    }

    static final Map<String, String> MISSIONS = new LinkedHashMap<>();
    static final Map<String, String> FUELS = new LinkedHashMap<>();
    static {
        MISSIONS.put("101", "AT");
        MISSIONS.put("201", "MT");
        MISSIONS.put("150", "CVT");
        FUELS.put("1", "ガソリン");
        FUELS.put("2", "軽油");
        FUELS.put("3", "ハイブリッド");
    }

    /** 検索条件に合うか（exclude のキーは見ない） */
    boolean matches(JsonObject car, Map<String, String> q, Set<String> exclude) {
        JsonObject model = model(car);
        JsonObject shop = shop(car);
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            if (exclude.contains(k) || v.isEmpty()) continue;
            boolean ok;
            switch (k) {
                case "brand_cd": ok = csv(v).contains(s(model, "brand_cd")); break;
                case "integration_car_cd":
                case "car_cd": ok = carCds(v).contains(s(car, "car_cd")); break;
                case "car_model_cd": ok = partMatch(v, car, false); break;
                case "car_model_grade_cd": ok = partMatch(v, car, true); break;
                case "pref_cd": ok = csv(v).contains(String.valueOf(prefCd(shop))); break;
                case "municipality_id": ok = csv(v).contains(s(shop, "municipality_id")); break;
                case "client_id": ok = csv(v).contains(s(car, "client_id")); break;
                case "stock_id": ok = csv(v).contains(s(car, "stock_id")); break;
                case "goocar_id": ok = csv(v).contains(s(car, "goocar_id")); break;
                case "new_flg": ok = !"true".equals(v) || b(car, "new"); break;
                case "price_min":
                case "price_max": {
                    Double p = price(car, "true".equals(q.get("total_price_flg")));
                    double lim = Double.parseDouble(v);
                    ok = p != null && (k.endsWith("min") ? p >= lim : p <= lim);
                    break;
                }
                case "syear_min": ok = i(car, "model_year") >= Integer.parseInt(v); break;
                case "syear_max": ok = i(car, "model_year") <= Integer.parseInt(v); break;
                case "mileage_min": ok = i(car, "mileage") >= Integer.parseInt(v); break;
                case "mileage_max": ok = i(car, "mileage") <= Integer.parseInt(v); break;
                case "exhaust_min": ok = i(car, "exhaust") >= Integer.parseInt(v); break;
                case "exhaust_max": ok = i(car, "exhaust") <= Integer.parseInt(v); break;
                case "body_cd": ok = csv(v).contains(s(model, "body_cd")); break;
                case "mission": ok = csv(v).contains(s(car, "mission")); break;
                case "fuel_cd": ok = csv(v).contains(s(car, "fuel_cd")); break;
                case "hybrid_car": ok = "3".equals(s(car, "fuel_cd")); break;
                case "color_cd": ok = csv(v).contains(s(car, "color_cd")); break;
                case "handle": ok = v.equals(String.valueOf(i(car, "handle"))); break;
                case "wd": ok = v.equals(String.valueOf(i(car, "wd"))); break;
                case "door_name": ok = csv(v).contains(s(car, "door_name")); break;
                case "riding_capacity": {
                    int c = i(car, "riding_capacity");
                    ok = csv(v).contains(String.valueOf(c)) || (c >= 16 && csv(v).contains("16"));
                    break;
                }
                case "inspection": ok = monthsLeft(car) >= new int[]{6, 12, 24}[Math.min(2, Integer.parseInt(v))]; break;
                case "repair_flg": ok = String.valueOf(b(car, "repair_flg")).equals(v); break;
                case "loan_type": ok = b(car, "loan") && csv(v).contains("2"); break;
                case "loan_monthly_price_min": ok = b(car, "loan") && loanMonthly(car) >= Integer.parseInt(v); break;
                case "loan_monthly_price_max": ok = b(car, "loan") && loanMonthly(car) <= Integer.parseInt(v); break;
                case "loan_deposit_min":
                case "loan_deposit_max": ok = b(car, "loan"); break;
                case "appr_exterior_value_cd": ok = csv(v).contains(String.valueOf(i(car, "goo_appraisal_exterior_cd"))); break;
                case "appr_interior_value_cd": ok = csv(v).contains(String.valueOf(i(car, "goo_appraisal_interior_cd"))); break;
                case "keyword":
                case "query": ok = text(car).contains(v); break;
                case "ask_ignore_flg": ok = !"true".equals(v) || price(car, false) != null; break;
                case "soldout_ignore_flg": ok = !"true".equals(v) || !b(car, "soldout_flg"); break;
                case "estimate_flg": ok = !"true".equals(v) || i(car, "estimate_type") > 0; break;
                case "reserve_client_flg":
                case "reserve_test_driving_flg": ok = !"true".equals(v) || b(shop, "reserve_client_flg"); break;
                case "messenger_flg": ok = !"true".equals(v) || b(shop, "messenger_flg"); break;
                case "dealer_flg": ok = !"true".equals(v) || b(shop, "dealer_flg"); break;
                case "goo_warranty_flg": ok = !"true".equals(v) || i(car, "goo_warranty_type") > 0; break;
                case "pack_flg": ok = !"true".equals(v) || b(car, "package"); break;
                case "idcar_flg": ok = !"true".equals(v) || i(car, "certification_cd") > 0; break;
                case "total_price_flg": ok = true; break;
                default:
                    if (k.endsWith("_flg") || k.equals("alumi_wheel")) {
                        ok = !("true".equals(v) || "1".equals(v)) || hasFlag(car, k);
                    } else {
                        ok = true; // page, order, sort_value, p など
                    }
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean hasFlag(JsonObject car, String flag) {
        for (JsonElement f : car.getAsJsonArray("flags")) if (f.getAsString().equals(flag)) return true;
        return false;
    }

    String text(JsonObject car) {
        return s(brand(car), "brand_name") + " " + s(model(car), "car_name") + " " + gradeName(car) + " " + s(shop(car), "shop_name");
    }

    /** "10101010|1,10151005|" の車種コード */
    static Set<String> carCds(String v) {
        Set<String> set = new HashSet<>();
        for (String p : csv(v)) set.add(p.split("\\|")[0]);
        return set;
    }

    /** "車種|区分|モデル(|グレード)" の一致 */
    static boolean partMatch(String v, JsonObject car, boolean grade) {
        for (String p : csv(v)) {
            String[] parts = p.split("\\|", -1);
            if (!parts[0].equals(s(car, "car_cd"))) continue;
            if (grade) {
                if (parts.length >= 3 && parts[parts.length - 1].equals(s(car, "grade_cd"))
                        && parts[parts.length - 2].equals(s(car, "model_cd"))) return true;
            } else if (parts[parts.length - 1].equals(s(car, "model_cd"))) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> searchCars(Map<String, String> q, Set<String> exclude) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : cars) if (matches(c, q, exclude)) hits.add(c);
        sortCars(hits, q);
        return hits;
    }

    void sortCars(List<JsonObject> hits, Map<String, String> q) {
        String order = q.getOrDefault("order", "");
        boolean desc = "desc".equals(q.get("sort_value"));
        Comparator<JsonObject> c;
        switch (order) {
            case "price_sort": c = priceOrder(false); break;
            case "total_price_sort": c = priceOrder(true); break;
            case "model_year_sort": c = Comparator.comparingInt(o -> i(o, "model_year")); break;
            case "mileage_sort": c = Comparator.comparingInt(o -> i(o, "mileage")); break;
            case "goo_appraisal_exterior_sort": c = Comparator.comparingInt(o -> i(o, "goo_appraisal_exterior_cd")); break;
            case "goo_appraisal_interior_sort": c = Comparator.comparingInt(o -> i(o, "goo_appraisal_interior_cd")); break;
            case "sync_sort": {
                List<String> ids = csvList(q.containsKey("stock_id") ? q.get("stock_id") : q.getOrDefault("goocar_id", ""));
                String key = q.containsKey("stock_id") ? "stock_id" : "goocar_id";
                c = Comparator.comparingInt(o -> ids.indexOf(s(o, key)));
                desc = false;
                break;
            }
            default:
                c = Comparator.comparing((JsonObject o) -> s(o, "add_date")).reversed().thenComparing(o -> s(o, "stock_id"));
                desc = false;
        }
        hits.sort(desc ? c.reversed() : c);
    }

    private static Comparator<JsonObject> priceOrder(boolean total) {
        // ASK（価格なし）は最後
        return Comparator.comparingDouble(o -> price(o, total) == null ? 1e9 : price(o, total));
    }

    /** usedcars の答え */
    JsonObject usedcars(Map<String, String> q) {
        List<JsonObject> hits = searchCars(q, Collections.emptySet());
        int page = Math.max(1, parseInt(q.get("page"), 1));
        JsonArray rows = new JsonArray();
        for (int n = (page - 1) * CAR_PAGE_SIZE; n < Math.min(hits.size(), page * CAR_PAGE_SIZE); n++) rows.add(listCar(hits.get(n)));
        JsonObject data = new JsonObject();
        data.addProperty("app_indexing_url", "");
        data.addProperty("now_disp_data_cnt", rows.size());
        data.addProperty("page", page);
        data.addProperty("total_results_available", hits.size());
        data.addProperty("response_date", ApiStandIn.now("yyyy/MM/dd HH:mm:ss"));
        data.add("usedcars", rows);
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    /** stock-ids / goocar-ids の答え（該当なしは null） */
    JsonObject details(String key, String ids) {
        JsonArray rows = new JsonArray();
        Set<String> set = csv(ids);
        for (JsonObject c : cars) if (set.contains(s(c, key))) rows.add(detailCar(c));
        if (rows.size() == 0) return null;
        JsonObject data = new JsonObject();
        data.addProperty("total_results_available", rows.size());
        data.addProperty("response_date", ApiStandIn.now("yyyy/MM/dd HH:mm:ss"));
        data.add("usedcars", rows);
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    static int parseInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- makers / models

    int count(String key, String value) {
        int n = 0;
        for (JsonObject c : cars) {
            JsonObject m = model(c);
            if (("brand_cd".equals(key) && s(m, "brand_cd").equals(value)) || ("car_cd".equals(key) && s(c, "car_cd").equals(value))
                    || ("body_cd".equals(key) && s(m, "body_cd").equals(value))) n++;
        }
        return n;
    }

    JsonObject carsRow(JsonObject m, String groupKey) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_cd", s(m, "brand_cd"));
        o.addProperty("car_cd", s(m, "car_cd"));
        o.addProperty("car_name", s(m, "car_name"));
        o.addProperty("count", count("car_cd", s(m, "car_cd")));
        o.addProperty("group_key", groupKey);
        o.addProperty("image", url("/img/model/" + s(m, "car_cd") + ".png"));
        o.addProperty("partition_car_cd", s(m, "partition_car_cd"));
        o.addProperty("rank", i(m, "rank"));
        return o;
    }

    JsonObject countriesBrands() {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject b : brands.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("brand_cd", s(b, "brand_cd"));
            o.addProperty("brand_name", s(b, "brand_name"));
            o.addProperty("count", count("brand_cd", s(b, "brand_cd")));
            sections.computeIfAbsent(s(b, "section_name"), k -> new JsonArray()).add(o);
        }
        JsonArray data = new JsonArray();
        int n = 1;
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("country_cd", String.valueOf(n++));
            sec.addProperty("section_name", e.getKey());
            sec.add("items", e.getValue());
            data.add(sec);
        }
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    static final String[] BODY_NAMES = {"COUPE:1", "SEDAN:6,11", "OPEN:4", "WAGON:8", "MINIVAN:3", "SUV:5,7", "COMPACT:2",
            "KEI:9,10", "BONNETVAN:12", "CABVAN:13", "KEITRUCK:14,16", "BUS:15,17"};

    static String bodyGroup(String bodyCd) {
        for (String b : BODY_NAMES) {
            String[] kv = b.split(":");
            if (csv(kv[1]).contains(bodyCd)) return kv[0];
        }
        return "";
    }

    static final Map<String, String> BODY_TITLES = new LinkedHashMap<>();
    static {
        String[] t = {"COUPE", "クーペ", "SEDAN", "セダン", "OPEN", "オープン", "WAGON", "ステーションワゴン", "MINIVAN", "ミニバン・ワンボックス",
                "SUV", "SUV・クロカン", "COMPACT", "ハッチバック", "KEI", "軽自動車", "BONNETVAN", "ボンネットバン", "CABVAN", "キャブバン",
                "KEITRUCK", "軽トラック", "BUS", "バス"};
        for (int n = 0; n < t.length; n += 2) BODY_TITLES.put(t[n], t[n + 1]);
    }

    JsonObject brandsCarModels(Map<String, String> q) {
        String brandCd = q.getOrDefault("brand_cd", "");
        JsonArray popular = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject m : models.values()) {
            if (!csv(brandCd).contains(s(m, "brand_cd"))) continue;
            if (i(m, "rank") > 0) popular.add(carsRow(m, "人気車"));
            String g = BODY_TITLES.get(bodyGroup(s(m, "body_cd")));
            groups.computeIfAbsent(g, k -> new JsonArray()).add(carsRow(m, g));
        }
        JsonArray data = new JsonArray();
        if (popular.size() > 0) data.add(section("人気車", popular));
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) data.add(section(e.getKey(), e.getValue()));
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    private static JsonObject section(String key, JsonArray children) {
        JsonObject sec = new JsonObject();
        sec.addProperty("group_key", key);
        sec.add("children", children);
        return sec;
    }

    JsonObject carModels(Map<String, String> q) {
        JsonArray data = new JsonArray();
        for (String cd : csvList(q.getOrDefault("brand_cd", ""))) {
            JsonObject b = brands.get(cd);
            if (b == null) continue;
            JsonArray rows = new JsonArray();
            for (JsonObject m : models.values()) if (s(m, "brand_cd").equals(cd)) rows.add(carsRow(m, ""));
            JsonObject o = new JsonObject();
            o.addProperty("brand_cd", cd);
            o.addProperty("brand_name", s(b, "brand_name"));
            o.add("car_model_data", rows);
            data.add(o);
        }
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    static final int BODY_PAGE_SIZE = 24;

    JsonObject bodyTypesCarModels(Map<String, String> q) {
        String body = q.getOrDefault("body_name", "");
        List<JsonObject> hits = new ArrayList<>();
        int total = 0;
        for (JsonObject m : models.values()) {
            boolean ok;
            if ("eco_car".equals(body)) {
                ok = false;
                for (JsonObject c : cars) ok |= s(c, "car_cd").equals(s(m, "car_cd")) && "3".equals(s(c, "fuel_cd"));
            } else {
                ok = bodyGroup(s(m, "body_cd")).equals(body);
            }
            if (ok) {
                hits.add(m);
                total += count("car_cd", s(m, "car_cd"));
            }
        }
        int page = Math.max(1, parseInt(q.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int n = (page - 1) * BODY_PAGE_SIZE; n < Math.min(hits.size(), page * BODY_PAGE_SIZE); n++) data.add(carsRow(hits.get(n), ""));
        JsonObject o = envelope();
        o.addProperty("total_results_available", hits.size());
        o.addProperty("total_count", total);
        o.add("data", data);
        return o;
    }

    JsonObject carModelGrades(Map<String, String> q) {
        JsonArray data = new JsonArray();
        for (String ic : csvList(q.getOrDefault("integration_car_cd", ""))) {
            JsonObject m = models.get(ic.split("\\|")[0]);
            if (m == null) continue;
            JsonObject g = new JsonObject();
            g.addProperty("brand_name", s(brands.get(s(m, "brand_cd")), "brand_name"));
            g.addProperty("car_cd", s(m, "car_cd") + "|" + s(m, "partition_car_cd"));
            g.addProperty("car_name", s(m, "car_name"));
            g.addProperty("group_id", "");
            JsonArray gms = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("grade_models")) {
                JsonObject gm = e.getAsJsonObject();
                JsonObject mo = new JsonObject();
                int stock = 0;
                JsonArray grades = new JsonArray();
                for (JsonElement ge : gm.getAsJsonArray("grades")) {
                    JsonObject gr = ge.getAsJsonObject();
                    int n = 0;
                    for (JsonObject c : cars) if (s(c, "model_cd").equals(s(gm, "model_cd")) && s(c, "grade_cd").equals(s(gr, "grade_cd"))) n++;
                    stock += n;
                    JsonObject go = new JsonObject();
                    go.addProperty("grade_cd", s(gr, "grade_cd"));
                    go.addProperty("grade_name", s(gr, "grade_name"));
                    go.addProperty("index", String.valueOf(grades.size() + 1));
                    go.addProperty("model_select_cd", s(gm, "model_cd"));
                    go.addProperty("stock_quantity", n);
                    grades.add(go);
                }
                mo.addProperty("model_cd", s(gm, "model_cd"));
                mo.addProperty("model_name", s(gm, "model_name"));
                mo.addProperty("model_stock_quantity", stock);
                mo.addProperty("photo_file", "");
                mo.addProperty("start_date", s(gm, "start_date"));
                mo.addProperty("end_date", s(gm, "end_date"));
                mo.add("grades", grades);
                gms.add(mo);
            }
            g.add("models", gms);
            data.add(g);
        }
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- areas

    /** areas/usedcars/numbers */
    JsonObject areaNumbers(Map<String, String> q) {
        List<JsonObject> hits = searchCars(q, new HashSet<>(Arrays.asList("page", "order", "sort_value", "pref_cd", "municipality_id")));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : hits) counts.merge(prefCd(shop(c)), 1, Integer::sum);
        JsonArray data = new JsonArray();
        JsonArray all = new JsonArray();
        all.add(pref("0", "全国", hits.size()));
        data.add(prefSection("全国", all));
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        for (JsonObject p : prefs.values()) {
            regions.computeIfAbsent(s(p, "section_name"), k -> new JsonArray())
                    .add(pref(s(p, "pref_cd"), s(p, "pref_name"), counts.getOrDefault(i(p, "pref_cd"), 0)));
        }
        for (Map.Entry<String, JsonArray> e : regions.entrySet()) data.add(prefSection(e.getKey(), e.getValue()));
        JsonObject o = envelope();
        o.add("data", data);
        return o;
    }

    private static JsonObject pref(String cd, String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("pref_cd", cd);
        o.addProperty("pref_name", name);
        o.addProperty("pref_count", count);
        return o;
    }

    private static JsonObject prefSection(String name, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("section_name", name);
        o.add("pref_data", items);
        return o;
    }

    int shopCount(String key, String value) {
        int n = 0;
        for (JsonObject sh : shopList) {
            if ("pref_cd".equals(key) ? String.valueOf(prefCd(sh)).equals(value) : s(sh, "municipality_id").equals(value)) n++;
        }
        return n;
    }

    /** municipalities/shops/numbers（該当なしは null） */
    JsonObject municipalities(Map<String, String> q) {
        String pref = q.getOrDefault("pref_cd", "");
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject c : cities.values()) {
            if (!pref.isEmpty() && !csv(pref).contains(s(c, "pref_cd"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("municipality_id", s(c, "municipality_id"));
            o.addProperty("municipality_name", s(c, "municipality_name"));
            o.addProperty("count", shopCount("municipality_id", s(c, "municipality_id")));
            sections.computeIfAbsent(s(c, "section_name"), k -> new JsonArray()).add(o);
        }
        if (sections.isEmpty()) return null;
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("section_name", e.getKey());
            sec.add("items", e.getValue());
            items.add(sec);
        }
        JsonObject o = envelope();
        o.add("items", items);
        o.add("data", items);
        return o;
    }

    /** prefectures/shops/numbers */
    JsonObject prefShopNumbers() {
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        for (JsonObject p : prefs.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("pref_cd", i(p, "pref_cd"));
            o.addProperty("pref", s(p, "pref_name"));
            o.addProperty("count", shopCount("pref_cd", s(p, "pref_cd")));
            regions.computeIfAbsent(s(p, "section_name"), k -> new JsonArray()).add(o);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : regions.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("section_name", e.getKey());
            sec.add("items", e.getValue());
            items.add(sec);
        }
        JsonObject o = envelope();
        o.add("items", items);
        return o;
    }

    // ---------------------------------------------------------------- shops

    List<JsonObject> reviews(String clientId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject sh = shops.get(clientId);
        if (sh == null) return list;
        for (JsonElement e : sh.getAsJsonArray("reviews")) list.add(e.getAsJsonObject());
        list.addAll(postedReviews.getOrDefault(clientId, Collections.emptyList()));
        return list;
    }

    static double average(JsonObject r) {
        return (d(r, "inquiry_point") + d(r, "receive_point") + d(r, "explain_point") + d(r, "push_point")) / 4.0;
    }

    double reviewAverage(String clientId, String key) {
        List<JsonObject> rs = reviews(clientId);
        double sum = 0;
        for (JsonObject r : rs) sum += key == null ? average(r) : d(r, key);
        return rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 10) / 10.0;
    }

    int stockCount(String clientId) {
        int n = 0;
        for (JsonObject c : cars) if (s(c, "client_id").equals(clientId)) n++;
        return n;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180;
        double x = (lon2 - lon1) * r * Math.cos((lat1 + lat2) / 2 * r);
        double y = (lat2 - lat1) * r;
        return Math.sqrt(x * x + y * y) * 6371;
    }

    boolean shopMatches(JsonObject sh, Map<String, String> q) {
        String cid = s(sh, "client_id");
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            if (v.isEmpty()) continue;
            boolean t = "true".equals(v);
            boolean ok;
            switch (k) {
                case "pref_cd": ok = csv(v).contains(String.valueOf(prefCd(sh))) || csv(v).contains("0"); break;
                case "municipality_id": ok = csv(v).contains(s(sh, "municipality_id")) || "all".equals(v); break;
                case "client_id": ok = csv(v).contains(cid); break;
                case "group_id": ok = csv(v).contains(s(sh, "group_id")); break;
                case "mileage": {
                    double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
                    double lon = Double.parseDouble(q.getOrDefault("lon", "0"));
                    ok = km(lat, lon, d(sh, "lat"), d(sh, "lon")) <= Double.parseDouble(v);
                    break;
                }
                case "goo_appraisal_flg": ok = !t || b(sh, "appraisal_shop_flg"); break;
                case "dealer_ignore_flg": ok = !t || !b(sh, "dealer_flg"); break;
                case "reserve_client_flg":
                case "goo_plus_flg":
                case "goo_warranty_flg":
                case "dealer_flg":
                case "campaign_flg":
                case "orico_loan_flg":
                case "goo_coupon_flg":
                case "messenger_flg": ok = !t || b(sh, k); break;
                case "review_point_min": ok = reviewAverage(cid, null) >= Double.parseDouble(v); break;
                case "review_point_max": ok = reviewAverage(cid, null) <= Double.parseDouble(v); break;
                case "review_count": ok = reviews(cid).size() >= parseInt(v, 0); break;
                case "keyword":
                case "phrase":
                case "query": ok = (s(sh, "shop_name") + s(sh, "address")).contains(v); break;
                default: ok = true;
            }
            if (!ok) return false;
        }
        return true;
    }

    List<JsonObject> searchShops(Map<String, String> q, String sortKey, boolean desc) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject sh : shopList) if (shopMatches(sh, q)) hits.add(sh);
        Comparator<JsonObject> c = null;
        if ("average".equals(sortKey)) c = Comparator.comparingDouble(sh -> reviewAverage(s(sh, "client_id"), null));
        if ("review".equals(sortKey)) c = Comparator.comparingInt(sh -> reviews(s(sh, "client_id")).size());
        if ("zaiko".equals(sortKey)) c = Comparator.comparingInt(sh -> stockCount(s(sh, "client_id")));
        if (c != null) hits.sort(desc ? c.reversed() : c);
        return hits;
    }

    JsonObject shopRow(JsonObject sh) {
        String cid = s(sh, "client_id");
        JsonObject city = city(sh);
        JsonObject o = new JsonObject();
        o.addProperty("client_id", cid);
        o.addProperty("shop_name", s(sh, "shop_name"));
        o.addProperty("shop_image", url("/img/shop/" + cid + ".jpg"));
        for (String k : new String[]{"shop_memo", "shop_closed", "shop_hours", "tel", "fax", "address", "callnote_number", "municipality_id"}) {
            o.addProperty(k, s(sh, k));
        }
        o.addProperty("lat", String.valueOf(d(sh, "lat")));
        o.addProperty("lon", String.valueOf(d(sh, "lon")));
        o.addProperty("pref_cd", i(city, "pref_cd"));
        o.addProperty("pref", s(prefs.get(i(city, "pref_cd")), "pref_name"));
        o.addProperty("municipality_name", s(city, "municipality_name"));
        for (String k : new String[]{"appraisal_shop_flg", "goo_plus_flg", "goo_warranty_flg", "dealer_flg", "campaign_flg", "goo_coupon_flg", "orico_loan_flg", "messenger_flg"}) {
            o.addProperty(k, b(sh, k));
        }
        o.addProperty("ecochu_flg", false);
        o.addProperty("average_point", reviewAverage(cid, null));
        o.addProperty("review_count", reviews(cid).size());
        o.addProperty("stock_quantity", stockCount(cid));
        return o;
    }

    /** shops */
    JsonObject shopsAnswer(Map<String, String> q) {
        List<JsonObject> hits = searchShops(q, q.get("sort_key"), "desc".equals(q.get("sort_value")));
        int page = Math.max(1, parseInt(q.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int n = (page - 1) * SHOP_PAGE_SIZE; n < Math.min(hits.size(), page * SHOP_PAGE_SIZE); n++) data.add(shopRow(hits.get(n)));
        JsonObject o = envelope();
        o.addProperty("total_count", hits.size());
        o.addProperty("photodir", "");
        o.addProperty("photoextension", "");
        o.add("data", data);
        return o;
    }

    /** shops/{id}（該当なしは null） */
    JsonObject shopDetail(String clientId) {
        JsonObject sh = shops.get(clientId);
        if (sh == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("client_id", clientId);
        for (String k : new String[]{"shop_name", "zip_code", "address", "tel", "fax", "callnote_number", "shop_hours", "shop_closed", "shop_memo", "shop_text"}) {
            o.addProperty(k, s(sh, k));
        }
        o.addProperty("hp_url", url("/page/shop/" + clientId));
        o.addProperty("hp_photo_url", url("/img/shop/" + clientId + "_hp.jpg"));
        o.addProperty("hp_comment", "ホームページもご覧ください。");
        o.addProperty("shop_info_icon", b(sh, "appraisal_shop_flg") ? "1/2/3" : "1");
        o.addProperty("payment", "現金・ローン・クレジットカード");
        o.addProperty("loan", "各種ローン取扱い");
        o.addProperty("cancel", "契約後のキャンセルはご相談ください。");
        o.addProperty("representative", "代表取締役 " + s(sh.getAsJsonArray("staff").get(0).getAsJsonObject(), "name"));
        o.addProperty("establishment", "2001年4月");
        o.addProperty("secondhand_dealer_number", "第3010" + clientId.substring(1) + "号");
        o.addProperty("secondhand_dealer_licencee", "公安委員会");
        o.addProperty("employee_count", "12名");
        o.addProperty("member_organization", "中古車販売協会");
        o.addProperty("business_description", "中古車の販売・買取・整備");
        o.addProperty("shop_image_l", url("/img/shop/" + clientId + "_l.jpg"));
        o.addProperty("shop_image_s", url("/img/shop/" + clientId + "_s.jpg"));
        o.addProperty("movie_url", "");
        JsonObject coupon = sh.get("coupon") != null && sh.get("coupon").isJsonObject() ? sh.getAsJsonObject("coupon") : null;
        o.addProperty("coupon_flg", coupon != null);
        o.addProperty("coupon_name", s(coupon, "name"));
        o.addProperty("coupon_title", s(coupon, "title"));
        o.addProperty("coupon_text", s(coupon, "text"));
        o.addProperty("coupon_term", s(coupon, "term"));
        o.addProperty("coupon_image", coupon == null ? "" : url(s(coupon, "image")));
        o.addProperty("stock_quantity", stockCount(clientId));
        o.addProperty("lat", d(sh, "lat"));
        o.addProperty("lon", d(sh, "lon"));
        o.addProperty("review_count", reviews(clientId).size());
        o.addProperty("review_average_point", reviewAverage(clientId, null));
        o.addProperty("review_inquiry_point", reviewAverage(clientId, "inquiry_point"));
        o.addProperty("review_receive_point", reviewAverage(clientId, "receive_point"));
        o.addProperty("review_explain_point", reviewAverage(clientId, "explain_point"));
        o.addProperty("review_recommendation_point", reviewAverage(clientId, "push_point"));
        o.addProperty("appraisal_shop_flg", b(sh, "appraisal_shop_flg"));
        o.addProperty("warranty_shop_flg", b(sh, "goo_warranty_flg"));
        o.addProperty("ecochu_flg", false);
        o.addProperty("goo_appraisal_appeal_flg", b(sh, "appraisal_shop_flg"));
        for (String k : new String[]{"test_drive_flg", "orico_loan_flg", "dealer_flg", "messenger_flg", "reserve_client_flg"}) o.addProperty(k, b(sh, k));
        JsonArray imgL = new JsonArray();
        JsonArray imgS = new JsonArray();
        JsonArray texts = new JsonArray();
        for (int n = 1; n <= 2; n++) {
            imgL.add(url("/img/shop/" + clientId + "_d" + n + "_l.jpg"));
            imgS.add(url("/img/shop/" + clientId + "_d" + n + "_s.jpg"));
            texts.add(n == 1 ? "店舗外観" : "展示場");
        }
        o.add("detail_img_l", imgL);
        o.add("detail_img_s", imgS);
        o.add("detail_text", texts);
        JsonArray staff = new JsonArray();
        for (JsonElement e : sh.getAsJsonArray("staff")) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            st.addProperty("image", url(s(st, "image")));
            staff.add(st);
        }
        o.add("staff", staff);
        JsonArray campaign = new JsonArray();
        for (JsonElement e : sh.getAsJsonArray("campaign")) {
            JsonObject ca = e.getAsJsonObject().deepCopy();
            ca.addProperty("image", url(s(ca, "image")));
            campaign.add(ca);
        }
        o.add("campaign", campaign);
        JsonArray groups = new JsonArray();
        if (!s(sh, "group_id").isEmpty()) {
            JsonObject g = new JsonObject();
            g.addProperty("group_id", s(sh, "group_id"));
            g.addProperty("name", "首都圏オートグループ");
            g.addProperty("name_kana", "シュトケンオートグループ");
            groups.add(g);
        }
        o.add("group_data", groups);
        o.add("reserve_client_campaign", new JsonArray());
        JsonArray data = new JsonArray();
        data.add(o);
        JsonObject r = envelope();
        r.add("data", data);
        return r;
    }

    static JsonObject reviewRow(JsonObject r, String shopName) {
        JsonObject o = new JsonObject();
        o.addProperty("client_name", shopName);
        o.addProperty("owner_nm", shopName);
        for (String k : new String[]{"nick_name", "review_date", "review_comment", "reply_comment", "reply_date"}) o.addProperty(k, s(r, k));
        o.addProperty("average_point", Math.round(average(r) * 10) / 10.0);
        for (String k : new String[]{"inquiry_point", "receive_point", "explain_point", "push_point"}) o.addProperty(k, d(r, k));
        return o;
    }

    List<JsonObject> sortedReviews(String clientId, String order, boolean desc) {
        List<JsonObject> rs = new ArrayList<>(reviews(clientId));
        Comparator<JsonObject> c = "review_date_sort".equals(order)
                ? Comparator.comparing((JsonObject r) -> s(r, "review_date"))
                : Comparator.comparingDouble(StandInData::average);
        rs.sort(desc ? c.reversed() : c);
        return rs;
    }

    /** shop-reviews */
    JsonObject shopReviews(Map<String, String> q) {
        String cid = q.getOrDefault("client_id", "");
        List<JsonObject> rs = sortedReviews(cid, q.getOrDefault("order", "average_point_sort"), !"asc".equals(q.get("sort_value")));
        int page = Math.max(1, parseInt(q.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int n = (page - 1) * 30; n < Math.min(rs.size(), page * 30); n++) data.add(reviewRow(rs.get(n), s(shops.get(cid), "shop_name")));
        JsonObject o = envelope();
        o.addProperty("now_disp_data_cnt", data.size());
        o.addProperty("page", page);
        o.addProperty("total_results_available", rs.size());
        o.add("data", data);
        return o;
    }
}
