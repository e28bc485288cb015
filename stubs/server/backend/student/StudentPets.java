/*
 * Stand-in for the school backend: the student pet world behind the HengMsg and YinMsg servlets
 * (adopting a pet, the pet's home, friends, feeding, PK, the shop "补给站", the treasure chest,
 * achievements, app usage time). A student's pet and coins live on the student's accounts row
 * (haspet, petname, pettype, petsex, petbirthday, petlevel, petexp, petenergy, petmaxenergy,
 * wisdom, brave, joy, love, coin; also english_name, student_sex, sign). Other tables
 * (seed.json): st_goods, st_bag, st_friends, st_purchases, st_feed_log, st_pk_log,
 * st_achievements, st_achievement_claims, st_app_time, st_notices.
 */
package backend.student;

import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Maps the request types passed to heng and yin onto handlers that read and change rows in a
 * Store, and returns each reply as a JSON object whose "state" is "200" on success or an error
 * code. A student's account row with role "0" also serves as the pet record once haspet is "1", so
 * pet() and student() return the same object and changes to either show up in both. Handlers that
 * need a pet return "-1" or empty data when pet() finds none. All numbers are stored as strings
 * and read through num, which yields 0 for anything that does not parse. Experience goes through
 * gainExp, which costs 100 times the level per level up and raises each stat by 5, up to 100.
 * Daily limits on PKs and food purchases count log rows whose date matches today().
 */
public final class StudentPets {
    /** Energy a pet needs (each side) before a PK, and what a PK costs. */
    static final int PK_ENERGY = 10;
    /** PKs a student may start, and may be challenged to, per day. */
    static final int PK_PER_DAY = 3;

    private StudentPets() {
    }

    /** HengMsg types of the pet world; null for any other type. */
    public static Object heng(Request r, Store s) {
        switch (r.type()) {
            case "2":
                return claimPet(r, s);
            case "6":
                return depot(r, s);
            case "7":
                return buy(r, s);
            case "10":
                return friends(r, s);
            case "11":
                return pkCheck(r, s);
            case "12":
                return pk(r, s);
            case "14":
                return enterApp(r, s);
            case "15":
                return exitApp(r, s);
            default:
                return null;
        }
    }

    /** YinMsg types of the pet world; null for any other type. */
    public static Object yin(Request r, Store s) {
        switch (r.type()) {
            case "3":
                return home(s, r.get("acc"));
            case "4":
                return box(r, s);
            case "5":
                return useItems(r, s);
            case "6":
                return personInfo(r, s);
            case "7":
                return achievements(r, s);
            case "8":
                return visit(r, s);
            case "9":
                return claimAchievement(r, s);
            default:
                return null;
        }
    }

    // ---- adoption -------------------------------------------------------------------------

    private static Object claimPet(Request r, Store s) {
        JsonObject student = student(s, r.get("acc"));
        String type = r.get("pettype");
        String name = r.get("petname").trim();
        if (student == null || !type.matches("[1-4]") || name.isEmpty()
                || !(r.get("petsex").equals("0") || r.get("petsex").equals("1"))) {
            return state("-1");
        }
        if ("1".equals(Store.text(student, "haspet"))) {
            return state("201005");
        }
        student.addProperty("haspet", "1");
        student.addProperty("petname", name);
        student.addProperty("pettype", type);
        student.addProperty("petsex", r.get("petsex"));
        student.addProperty("petbirthday", today());
        student.addProperty("petlevel", "1");
        student.addProperty("petlevelseen", "1");
        student.addProperty("petexp", "0");
        student.addProperty("petenergy", "50");
        student.addProperty("petmaxenergy", "100");
        for (String stat : new String[]{"wisdom", "brave", "joy", "love"}) {
            student.addProperty(stat, "20");
        }
        return state("200");
    }

    // ---- home, visit, profile ---------------------------------------------------------------

    private static Object home(Store s, String acc) {
        JsonObject student = student(s, acc);
        JsonObject pet = pet(s, acc);
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        int levelUp = 0;
        if (student != null && pet != null) {
            data.add(homeRow(s, student, pet));
            if (num(pet, "petlevel") > Math.max(1, num(pet, "petlevelseen"))) {
                levelUp = num(pet, "petlevel");
                pet.addProperty("petlevelseen", String.valueOf(levelUp));
            }
            for (int sub = 0; sub < 4; sub++) {
                reply.add("dataFashion_" + sub, worn(s, acc, String.valueOf(sub)));
            }
        }
        reply.addProperty("level", levelUp);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject homeRow(Store s, JsonObject student, JsonObject pet) {
        String acc = Store.text(student, "acc");
        JsonArray background = worn(s, acc, "4");
        String bg = background.size() > 0 ? Store.text(background.get(0).getAsJsonObject(), "url")
                : "";
        return Store.obj("user_id", acc, "student_name", Store.text(student, "name"),
                "student_icon", Store.text(student, "icon"), "pet_id", Store.text(pet, "pettype"),
                "pet_name", Store.text(pet, "petname"), "level", num(pet, "petlevel"),
                "energy", num(pet, "petenergy"), "max_energy", maxEnergy(pet),
                "wisdom", String.valueOf(num(pet, "wisdom")), "brave", String.valueOf(num(pet, "brave")),
                "joy", String.valueOf(num(pet, "joy")), "love", String.valueOf(num(pet, "love")),
                "background_url", bg);
    }

    /** The items of one sub type (0 clothes, 1 hat, 2 glasses, 3 jingshi, 4 background) a student wears. */
    private static JsonArray worn(Store s, String acc, String subType) {
        JsonArray out = new JsonArray();
        for (JsonObject item : s.where("st_bag", "acc", acc)) {
            JsonObject goods = s.first("st_goods", "id", Store.text(item, "goods_id"));
            if ("1".equals(Store.text(item, "worn")) && goods != null && subType.equals(Store.text(goods, "sub_type"))) {
                out.add(Store.obj("url", Store.text(goods, "url"), "name", Store.text(goods, "name")));
            }
        }
        return out;
    }

    private static Object visit(Request r, Store s) {
        JsonObject friend = student(s, r.get("toacc"));
        if (friend != null && !r.get("toacc").equals(r.get("acc"))) {
            notice(s, r.get("toacc"), "2", r.get("fromname"), r.get("frompetname"), "", "", "", "");
        }
        return home(s, r.get("toacc"));
    }

    private static Object personInfo(Request r, Store s) {
        JsonObject student = student(s, r.get("acc"));
        if (student == null) {
            return Store.obj("state", "-1", "data", new JsonArray());
        }
        JsonObject pet = pet(s, r.get("acc"));
        JsonObject row = Store.obj("user_id", r.get("acc"), "student_name", Store.text(student, "name"),
                "student_icon", Store.text(student, "icon"),
                "student_english_name", Store.text(student, "english_name"),
                "student_sex", Store.text(student, "student_sex"),
                "student_birthday", Store.text(student, "birthday"),
                "student_age", age(Store.text(student, "birthday")),
                "student_user_sign", Store.text(student, "sign"));
        row.addProperty("level", String.valueOf(num(student, "petlevel")));
        if (pet != null) {
            row.addProperty("nick_name", Store.text(pet, "petname"));
            row.addProperty("gender", Store.text(pet, "petsex"));
            row.addProperty("pet_birthday", Store.text(pet, "petbirthday"));
            row.addProperty("pet_id", Store.text(pet, "pettype"));
            row.addProperty("exp", String.valueOf(num(pet, "petexp")));
            row.addProperty("exp_next", String.valueOf(expNext(num(pet, "petlevel"))));
            for (String stat : new String[]{"wisdom", "brave", "joy", "love"}) {
                row.addProperty(stat, String.valueOf(num(pet, stat)));
            }
        } else {
            row.addProperty("exp", "0");
            row.addProperty("exp_next", "");
        }
        JsonArray data = new JsonArray();
        data.add(row);
        return Store.obj("state", "200", "data", data);
    }

    // ---- friends and PK ---------------------------------------------------------------------

    /** The student and their friends, best first (level, then coins). */
    private static Object friends(Request r, Store s) {
        String acc = r.get("acc");
        if (student(s, acc) == null) {
            return state("-1");
        }
        List<String> accs = new ArrayList<>(friendsOf(s, acc));
        accs.add(0, acc);
        List<JsonObject> rows = new ArrayList<>();
        for (String a : accs) {
            JsonObject st = student(s, a);
            JsonObject pet = pet(s, a);
            if (st != null) {
                rows.add(Store.obj("userId", a, "name", Store.text(st, "name"), "headimg", Store.text(st, "icon"),
                        "level", pet == null ? 0 : num(pet, "petlevel"), "coin", num(st, "coin")));
            }
        }
        Collections.sort(rows, (x, y) -> num(x, "level") != num(y, "level") ? num(y, "level") - num(x, "level")
                : num(y, "coin") - num(x, "coin"));
        return Store.obj("state", "200", "data", Store.array(rows));
    }

    static List<String> friendsOf(Store s, String acc) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : s.rows("st_friends")) {
            if (acc.equals(Store.text(f, "acc"))) {
                out.add(Store.text(f, "friend"));
            } else if (acc.equals(Store.text(f, "friend"))) {
                out.add(Store.text(f, "acc"));
            }
        }
        return out;
    }

    /** "200" when acc may PK acc2 today, else the state the app shows as a reason. */
    private static String pkState(Store s, String acc, String acc2) {
        JsonObject mine = pet(s, acc);
        JsonObject theirs = pet(s, acc2);
        if (mine == null || theirs == null || acc.equals(acc2)) {
            return "-1";
        }
        int started = 0;
        int challenged = 0;
        for (JsonObject pk : s.where("st_pk_log", "date", today())) {
            if (acc.equals(Store.text(pk, "acc"))) {
                started++;
                if (acc2.equals(Store.text(pk, "acc2"))) {
                    return "10090";
                }
            }
            if (acc2.equals(Store.text(pk, "acc2"))) {
                challenged++;
            }
        }
        if (started >= PK_PER_DAY) {
            return "10086";
        }
        if (challenged >= PK_PER_DAY) {
            return "10087";
        }
        if (num(mine, "petenergy") < PK_ENERGY) {
            return "10088";
        }
        if (num(theirs, "petenergy") < PK_ENERGY) {
            return "10089";
        }
        return "200";
    }

    private static Object pkCheck(Request r, Store s) {
        return state(pkState(s, r.get("acc"), r.get("acc2")));
    }

    /** The pet with the larger sum of wisdom, brave, joy and love wins; both spend energy. */
    private static Object pk(Request r, Store s) {
        String acc = r.get("acc");
        String acc2 = r.get("acc2");
        String state = pkState(s, acc, acc2);
        if (!"200".equals(state)) {
            return state(state);
        }
        JsonObject mine = pet(s, acc);
        JsonObject theirs = pet(s, acc2);
        int diff = power(mine) - power(theirs);
        int result = diff > 0 ? 1 : diff < 0 ? 0 : 2;
        List<String> before = earned(s, acc);
        add(mine, "petenergy", -PK_ENERGY);
        add(theirs, "petenergy", -PK_ENERGY);
        s.insert("st_pk_log", Store.obj("acc", acc, "acc2", acc2, "result", String.valueOf(result), "date", today()));
        if (result == 1) {
            gainExp(mine, 10);
            add(student(s, acc), "coin", 5);
        } else if (result == 0) {
            gainExp(theirs, 10);
            add(student(s, acc2), "coin", 5);
        }
        // field1 is the challenged side's outcome: 1 lost, 0 won, 2 draw
        notice(s, acc2, "1", r.get("fromname"), Store.text(mine, "petname"), Store.text(theirs, "petname"),
                result == 1 ? "1" : result == 0 ? "0" : "2", "", "");
        String name = "";
        for (String honor : earned(s, acc)) {
            if (!before.contains(honor)) {
                name = honor;
            }
        }
        return Store.obj("state", "200", "data", result, "name", name);
    }

    private static int power(JsonObject pet) {
        return num(pet, "wisdom") + num(pet, "brave") + num(pet, "joy") + num(pet, "love");
    }

    // ---- shop, box, items -------------------------------------------------------------------

    private static Object depot(Request r, Store s) {
        String acc = r.get("acc");
        JsonObject student = student(s, acc);
        if (student == null) {
            return state("-1");
        }
        JsonArray food = new JsonArray();
        JsonArray clothing = new JsonArray();
        JsonArray props = new JsonArray();
        for (JsonObject g : s.rows("st_goods")) {
            String petType = Store.text(g, "pettype");
            if (!petType.isEmpty() && !petType.equals(r.get("pettype"))) {
                continue;
            }
            int id = num(g, "id");
            if ("1".equals(Store.text(g, "boxtype"))) {
                food.add(Store.obj("ROW_ID", id, "NAME", Store.text(g, "name"), "CONTENT", Store.text(g, "content"),
                        "PRICE", num(g, "price"), "ENERGY", num(g, "energy"), "EXP", num(g, "exp"),
                        "LIMIT", num(g, "limit"), "URL", Store.text(g, "url"), "URL2", Store.text(g, "url2")));
            } else {
                JsonObject row = Store.obj("ROW_ID", id, "name", Store.text(g, "name"), "CONTENT", Store.text(g, "content"),
                        "PRICE", num(g, "price"), "GOODS_TYPE", num(g, "boxtype"), "LIMIT", num(g, "limit"),
                        "URL", Store.text(g, "url"), "URL2", Store.text(g, "url2"), "COLOR", Store.text(g, "color"),
                        "BLACK", Store.text(g, "black"), "FLAG", bagItem(s, acc, String.valueOf(id)) == null ? 0 : 1);
                ("2".equals(Store.text(g, "boxtype")) ? clothing : props).add(row);
            }
        }
        JsonObject data = Store.obj("COIN", num(student, "coin"), "type_1", food, "type_2", clothing, "type_3", props);
        return Store.obj("state", "200", "data", data);
    }

    /** Buys one item: coins go down, the item goes into the bag (food counts up). */
    private static Object buy(Request r, Store s) {
        String acc = r.get("acc");
        JsonObject student = student(s, acc);
        JsonObject goods = s.first("st_goods", "id", r.get("boxitem"));
        if (student == null || goods == null || !r.get("boxtype").equals(Store.text(goods, "boxtype"))) {
            return state("-1");
        }
        boolean food = "1".equals(Store.text(goods, "boxtype"));
        JsonObject item = bagItem(s, acc, Store.text(goods, "id"));
        if (!food && item != null) {
            return state("201003");
        }
        if (food && num(goods, "limit") > 0) {
            int bought = 0;
            for (JsonObject p : s.where("st_purchases", "acc", acc)) {
                if (today().equals(Store.text(p, "date")) && Store.text(goods, "id").equals(Store.text(p, "goods_id"))) {
                    bought++;
                }
            }
            if (bought >= num(goods, "limit")) {
                return state("201002");
            }
        }
        if (num(student, "coin") < num(goods, "price")) {
            return state("201001");
        }
        add(student, "coin", -num(goods, "price"));
        if (item == null) {
            s.insert("st_bag", Store.obj("acc", acc, "goods_id", Store.text(goods, "id"), "amount", 1, "worn", "0"));
        } else {
            add(item, "amount", 1);
        }
        s.insert("st_purchases", Store.obj("acc", acc, "goods_id", Store.text(goods, "id"), "date", today()));
        notice(s, acc, "3", Store.text(student, "name"), "", "", String.valueOf(num(goods, "price")), "1",
                Store.text(goods, "name"));
        return state("200");
    }

    /** allboxitem 0: the food in the bag; 1: outfits and props by kind. */
    private static Object box(Request r, Store s) {
        String acc = r.get("acc");
        if (student(s, acc) == null) {
            return state("-1");
        }
        JsonObject reply = state("200");
        if ("0".equals(r.get("allboxitem"))) {
            JsonArray data = new JsonArray();
            for (JsonObject item : s.where("st_bag", "acc", acc)) {
                JsonObject g = s.first("st_goods", "id", Store.text(item, "goods_id"));
                if (g != null && "1".equals(Store.text(g, "boxtype")) && num(item, "amount") > 0) {
                    data.add(Store.obj("name", Store.text(g, "name"), "url", Store.text(g, "url"),
                            "url2", Store.text(g, "url2"), "energy", num(g, "energy"), "amount", num(item, "amount"),
                            "goods_type", Store.text(g, "boxtype"), "goods_id", Store.text(g, "id")));
                }
            }
            reply.add("data", data);
            return reply;
        }
        JsonArray[] fashion = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        JsonArray backgrounds = new JsonArray();
        for (JsonObject item : s.where("st_bag", "acc", acc)) {
            JsonObject g = s.first("st_goods", "id", Store.text(item, "goods_id"));
            if (g == null || "1".equals(Store.text(g, "boxtype"))) {
                continue;
            }
            String sub = Store.text(g, "sub_type");
            if ("4".equals(sub)) {
                backgrounds.add(Store.obj("name", Store.text(g, "name"), "url", Store.text(g, "url"),
                        "url2", Store.text(g, "url2"), "goods_type", num(g, "boxtype"), "goods_id", Store.text(g, "id")));
            } else if (sub.matches("[0-3]")) {
                fashion[Integer.parseInt(sub)].add(Store.obj("name", Store.text(g, "name"), "url", Store.text(g, "url"),
                        "url2", Store.text(g, "url2"), "goods_type", Store.text(g, "boxtype"),
                        "goods_id", Store.text(g, "id"), "sub_type", sub));
            }
        }
        for (int i = 0; i < 4; i++) {
            reply.add("dataFashion_" + i, fashion[i]);
        }
        reply.add("dataBackground", backgrounds);
        return reply;
    }

    /**
     * jsitem lists items. Food (boxtype 1) is eaten by toacc's pet: the bag loses boxnum, the pet
     * gains energy. Other items are the look acc saves: exactly these are worn afterwards.
     */
    private static Object useItems(Request r, Store s) {
        String acc = r.get("acc");
        String toacc = r.get("toacc");
        JsonArray items;
        try {
            items = new JsonParser().parse(r.get("jsitem")).getAsJsonArray();
        } catch (RuntimeException e) {
            return state("-1");
        }
        if (student(s, acc) == null || items.size() == 0) {
            return state("-1");
        }
        List<JsonObject> food = new ArrayList<>();
        List<JsonObject> look = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject bag = bagItem(s, acc, Store.text(it, "boxitem"));
            if (bag == null) {
                return state("201006");
            }
            ("1".equals(Store.text(it, "boxtype")) ? food : look).add(it);
        }
        if (!food.isEmpty()) {
            JsonObject pet = pet(s, toacc);
            if (pet == null) {
                return state("-1");
            }
            for (JsonObject it : food) {
                int n = num(it, "boxnum");
                if (n < 1 || n > num(bagItem(s, acc, Store.text(it, "boxitem")), "amount")) {
                    return state("201006");
                }
            }
            for (JsonObject it : food) {
                JsonObject g = s.first("st_goods", "id", Store.text(it, "boxitem"));
                int n = num(it, "boxnum");
                add(bagItem(s, acc, Store.text(it, "boxitem")), "amount", -n);
                pet.addProperty("petenergy", String.valueOf(Math.min(maxEnergy(pet), num(pet, "petenergy") + n * num(g, "energy"))));
                gainExp(pet, n * num(g, "exp"));
                s.insert("st_feed_log", Store.obj("acc", acc, "toacc", toacc, "goods_id", Store.text(g, "id"),
                        "amount", n, "date", today()));
                if (!acc.equals(toacc)) {
                    notice(s, toacc, "4", r.get("fromname"), r.get("frompetname"), r.get("topetname"),
                            String.valueOf(n), Store.text(g, "name"), "");
                }
            }
        }
        if (!look.isEmpty()) {
            for (JsonObject bag : s.where("st_bag", "acc", acc)) {
                JsonObject g = s.first("st_goods", "id", Store.text(bag, "goods_id"));
                if (g != null && !"1".equals(Store.text(g, "boxtype"))) {
                    bag.addProperty("worn", "0");
                }
            }
            for (JsonObject it : look) {
                bagItem(s, acc, Store.text(it, "boxitem")).addProperty("worn", "1");
            }
        }
        return state("200");
    }

    // ---- achievements -----------------------------------------------------------------------

    private static Object achievements(Request r, Store s) {
        String acc = r.get("acc");
        JsonArray running = new JsonArray();
        JsonArray got = new JsonArray();
        for (JsonObject a : s.rows("st_achievements")) {
            int cur = progress(s, acc, Store.text(a, "kind"));
            int amount = num(a, "amount");
            if (cur >= amount) {
                got.add(Store.obj("sort_id", num(a, "sort_id"), "sub_type", num(a, "sub_type"),
                        "honor", Store.text(a, "honor"), "content", Store.text(a, "content"),
                        "coin", num(a, "coin"), "exp", num(a, "exp"), "status", claimed(s, acc, a) ? 1 : 0));
            } else {
                running.add(Store.obj("sort_id", num(a, "sort_id"), "sub_type", num(a, "sub_type"),
                        "honor", Store.text(a, "honor"), "content", Store.text(a, "content"),
                        "coin", num(a, "coin"), "exp", num(a, "exp"), "cur_amount", cur, "amount", amount));
            }
        }
        return Store.obj("state", "200", "data1", running, "data2", got);
    }

    private static Object claimAchievement(Request r, Store s) {
        String acc = r.get("acc");
        JsonObject a = s.first("st_achievements", "sort_id", r.get("id"));
        JsonObject student = student(s, acc);
        if (a == null || student == null || progress(s, acc, Store.text(a, "kind")) < num(a, "amount")) {
            return state("-1");
        }
        if (claimed(s, acc, a)) {
            return state("201004");
        }
        s.insert("st_achievement_claims", Store.obj("acc", acc, "sort_id", Store.text(a, "sort_id")));
        add(student, "coin", num(a, "coin"));
        JsonObject pet = pet(s, acc);
        if (pet != null) {
            gainExp(pet, num(a, "exp"));
        }
        return state("200");
    }

    /** The honors a student has earned so far. */
    private static List<String> earned(Store s, String acc) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : s.rows("st_achievements")) {
            if (progress(s, acc, Store.text(a, "kind")) >= num(a, "amount")) {
                out.add(Store.text(a, "honor"));
            }
        }
        return out;
    }

    private static int progress(Store s, String acc, String kind) {
        int n = 0;
        switch (kind) {
            case "pk_win":
                for (JsonObject pk : s.rows("st_pk_log")) {
                    if (acc.equals(Store.text(pk, "acc")) && "1".equals(Store.text(pk, "result"))
                            || acc.equals(Store.text(pk, "acc2")) && "0".equals(Store.text(pk, "result"))) {
                        n++;
                    }
                }
                return n;
            case "feed":
                return s.where("st_feed_log", "acc", acc).size();
            case "buy":
                return s.where("st_purchases", "acc", acc).size();
            case "level":
                JsonObject pet = pet(s, acc);
                return pet == null ? 0 : num(pet, "petlevel");
            default:
                return 0;
        }
    }

    private static boolean claimed(Store s, String acc, JsonObject achievement) {
        for (JsonObject c : s.where("st_achievement_claims", "acc", acc)) {
            if (Store.text(achievement, "sort_id").equals(Store.text(c, "sort_id"))) {
                return true;
            }
        }
        return false;
    }

    // ---- app usage time ---------------------------------------------------------------------

    private static Object enterApp(Request r, Store s) {
        if (s.first("accounts", "acc", r.get("acc")) == null) {
            return state("-1");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject row = s.insert("st_app_time", Store.obj("acc", r.get("acc"), "role", r.get("role"),
                "os", r.get("os"), "enter_time", now, "exit_time", ""));
        JsonObject data = Store.obj("ROW_ID", num(row, "id"), "USER_ID", r.get("acc"), "ROLE", r.getInt("role", 0),
                "OS", r.get("os"), "ENTER_TIME", now, "ENERGY", 0);
        return Store.obj("state", "200", "data", data);
    }

    private static Object exitApp(Request r, Store s) {
        JsonObject row = s.first("st_app_time", "id", r.get("rowid"));
        if (row == null || !r.get("acc").equals(Store.text(row, "acc"))) {
            return state("-1");
        }
        row.addProperty("exit_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return state("200");
    }

    // ---- shared lookups ---------------------------------------------------------------------

    static JsonObject student(Store s, String acc) {
        for (JsonObject a : s.where("accounts", "acc", acc)) {
            if ("0".equals(Store.text(a, "role"))) {
                return a;
            }
        }
        return null;
    }

    /** A student's pet lives on the student's account row (pettype, petname, petlevel, petenergy ...). */
    static JsonObject pet(Store s, String acc) {
        JsonObject student = student(s, acc);
        return student != null && "1".equals(Store.text(student, "haspet")) ? student : null;
    }

    private static int maxEnergy(JsonObject pet) {
        return pet.has("petmaxenergy") ? num(pet, "petmaxenergy") : 100;
    }

    private static JsonObject bagItem(Store s, String acc, String goodsId) {
        for (JsonObject item : s.where("st_bag", "acc", acc)) {
            if (goodsId.equals(Store.text(item, "goods_id"))) {
                return item;
            }
        }
        return null;
    }

    /** A line in the student's notices (NewsInfoMsg): 1 PK, 2 visit, 3 purchase, 4 fed by a friend. */
    private static void notice(Store s, String acc, String subType, String name, String petName, String petName2,
                               String field1, String field2, String field3) {
        s.insert("st_notices", Store.obj("acc", acc, "sub_type", subType, "name", name, "pet_name", petName,
                "pet_name2", petName2, "field1", field1, "field2", field2, "field3", field3,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
    }

    /** Exp needed from one level to the next. */
    private static int expNext(int level) {
        return Math.max(1, level) * 100;
    }

    /** Adds exp; each full level's worth raises the level and every stat by 5 (at most 100). */
    private static void gainExp(JsonObject pet, int exp) {
        add(pet, "petexp", exp);
        while (num(pet, "petexp") >= expNext(num(pet, "petlevel"))) {
            add(pet, "petexp", -expNext(num(pet, "petlevel")));
            add(pet, "petlevel", 1);
            for (String stat : new String[]{"wisdom", "brave", "joy", "love"}) {
                pet.addProperty(stat, String.valueOf(Math.min(100, num(pet, stat) + 5)));
            }
        }
    }

    private static String age(String birthday) {
        if (!birthday.matches("\\d{4}-.*")) {
            return "";
        }
        return String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date()))
                - Integer.parseInt(birthday.substring(0, 4)));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(Store.text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void add(JsonObject row, String field, int delta) {
        row.addProperty(field, String.valueOf(num(row, field) + delta));
    }

    static JsonObject state(String state) {
        return Store.obj("state", state);
    }
}
