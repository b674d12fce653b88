/*
 * Builds the JSON reply for each request method code the app sends, from the decrypted request
 * object and the catalogue, users, withdrawals and tickets held in a Store. handle is the single
 * entry point. The login code is served with no session. Any other code must appear in USER_KEYS,
 * whose request keys are tried in order to find the user, and only then is the code sent to its
 * private method. Every reply carries an "active" status string and an "information" message, and
 * fail and ok also add the user's id and balance, so they need user to be set first. Any catalogue
 * object that a method edits before sending is deep-copied first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import stubserver.Store.Entry;
import stubserver.Store.Ticket;
import stubserver.Store.User;
import stubserver.Store.Withdrawal;

/**
 * One reply per method code, computed from the decrypted request and the store. Request keys are
 * the app's own (see Repositry.kt and the screens that send); reply keys are those the
 * Response/* classes read.
 */
final class Api {
    /**
     * Needs a local part, an @ and a domain that contains a dot and ends in two or more letters.
     * Only login uses it, and it checks returning users as well as new ones.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /**
     * The name before @ is 2 to 256 letters, digits, dots, hyphens or underscores, and the handle
     * after it is 2 to 64 letters. Group 1 captures the handle, which payee compares with the
     * catalogue's upiHandles, so "ab.c@bank" yields group 1 "bank".
     */
    private static final Pattern VPA = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@([a-zA-Z]{2,64})$");
    /**
     * Ten digits starting with 6 to 9. Used for the optional mobile number at login and for
     * payouts whose REDDEType is "1".
     */
    private static final Pattern PHONE = Pattern.compile("^[6-9]\\d{9}$");

    /** The request keys that carry the user id (then the token) for each method code. */
    private static final Map<String, String[]> USER_KEYS = new HashMap<>();

    static {
        // Each row is a method code followed by one or more request keys. The static loop below
        // drops the code, so a three-element row maps to two keys.
        String[][] rows = {
            {"ETRRGHDF", "PX5SIX9"}, {"IOSAJSASA", "SB7IQM4"}, {"UYTUTYOJK", "FQ1UAY8"},
            {"POIUIYYUK", "MI4HZH1"}, {"MGHJGYFJ", "FE1IXY2"}, {"BFEEEERFVCVC", "ZF5XAL4", "KQ3EJN5", "LL1ITF0"},
            {"BCVBCXVVVV", "TM9EUW3", "GP0WNG5"}, {"JSNJSDIUOE", "CM1AXY6"}, {"WEWEWEWEWE", "QU3OPZ6", "QY2EIY8"},
            {"XCTREYHGH", "HP1DNP6", "TC2BUQ6"}, {"GGGGGGDSDSS", "OC7YKP6", "SH7TKB4"}, {"WETWERER", "NS4AIW8"},
            {"OIPWEURBN", "OY1UFH2"}, {"BASHAHA", "FM4NVY5"}, {"VXCGDSAFA", "OA6RGZ7"}, {"OSAOSASAK", "UM3QIV2"},
            {"DKJHDSCLM", "CD4KLM2"}, {"DKSVCLMQ", "SD2QWE7"}, {"GVWYLSTQ", "GA3ZXC6"}, {"GVWYSVCD", "GS7VBN2"},
            {"QKTSVTSK", "QS1ASD9"}, {"DLTACCNT", "DA9JKL5"}, {"SCNPYMNT", "SP3UIO7"},
        };
        for (String[] row : rows) {
            // A row of n strings gives n - 1 keys. If a code were listed twice, the later row
            // would overwrite the earlier one in the map.
            String[] keys = new String[row.length - 1];
            System.arraycopy(row, 1, keys, 0, keys.length);
            USER_KEYS.put(row[0], keys);
        }
    }

    /**
     * Shared with every other request. Methods change it through store.users, store.withdrawals,
     * store.tickets and the User objects.
     */
    private final Store store;
    /**
     * Cached store.catalogue. Methods that change a catalogue object deep-copy it first.
     */
    private final JsonObject cat;
    /**
     * The decrypted request. It is read only through s, which trims values and gives "" for
     * missing keys.
     */
    private final JsonObject req;
    /**
     * Null until handle finds the user or login sets it. fail, ok and every method that uses them
     * would throw while it is null.
     */
    private User user;

    /**
     * Constructed only by handle, so each request gets its own instance and its own user field.
     */
    private Api(Store store, JsonObject req) {
        this.store = store;
        this.cat = store.catalogue;
        this.req = req;
    }

    /**
     * Returns a reply for every code and never null. An unknown code gives status "3", and a known
     * code with no matching user gives status "5", both without a user id.
     */
    static JsonObject handle(Store store, String code, JsonObject req) {
        Api api = new Api(store, req);
        // Login runs before the USER_KEYS lookup because the caller has no session yet.
        if ("GFDFGFSG".equals(code)) {
            return api.login();
        }
        String[] keys = USER_KEYS.get(code);
        if (keys == null) {
            return error("3", "Unknown method " + code);
        }
        // Tries the keys in their listed order and keeps the first one that resolves to a user.
        // Later keys are still looped over but are not looked up once user is set.
        for (String key : keys) {
            if (api.user == null) {
                api.user = store.user(api.s(key));
            }
        }
        if (api.user == null) {
            return error("5", "Your session has ended. Please sign in again.");
        }
        // Every code in USER_KEYS has a case here, so the default is reached only if a row is
        // added to USER_KEYS without a matching case.
        switch (code) {
            case "OIPWEURBN": return api.home();
            case "BASHAHA": return api.wallet();
            case "BCVBCXVVVV": return api.offers();
            case "POIUIYYUK": return api.taskOffers();
            case "XCTREYHGH": return api.taskDetails();
            case "VXCGDSAFA": return api.shareOffer();
            case "WEWEWEWEWE": return api.refer();
            case "DKJHDSCLM": return api.dailyClaim();
            case "DKSVCLMQ": return api.dailyClaimSave();
            case "GVWYLSTQ": return api.giveaway();
            case "GVWYSVCD": return api.giveawaySave();
            case "QKTSVTSK": return api.quickTaskSave();
            case "ETRRGHDF": return api.history();
            case "GGGGGGDSDSS": return api.withdrawTypes();
            case "WETWERER": return api.withdrawList();
            case "MGHJGYFJ": return api.redeem();
            case "JSNJSDIUOE": return api.paymentDetails();
            case "UYTUTYOJK": return api.submitQuery();
            case "BFEEEERFVCVC": return api.ticketDetails();
            case "OSAOSASAK": return api.upiValidate();
            case "SCNPYMNT": return api.pay();
            case "IOSAJSASA": return api.paymentStatus();
            case "DLTACCNT": return api.deleteAccount();
            default: return error("3", "Unknown method " + code);
        }
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        // Never returns null. A null object, a missing key or JSON null gives "". A primitive
        // gives its text, so the number 5 gives "5", and an array or object gives its JSON text.
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String s(String key) {
        return str(req, key).trim();
    }

    /**
     * Parses the trimmed text as a long. Any runtime failure gives the fallback, so " 12 " gives
     * 12, while "1.5", "" or null give the fallback.
     */
    private static long num(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The base reply with no user fields. Used before a user is known, and by quickTaskSave, which
     * sends the id under UTID instead of useridtoken.
     */
    private static JsonObject error(String status, String information) {
        JsonObject o = new JsonObject();
        o.addProperty("active", status);
        o.addProperty("information", information);
        return o;
    }

    /**
     * Despite its name, it also builds success replies with status "1". It needs user to be
     * non-null.
     */
    private JsonObject fail(String status, String information) {
        JsonObject o = error(status, information);
        o.addProperty("useridtoken", user.id);
        return o;
    }

    /**
     * Adds the balance as a string and reads it at call time, so callers should build it after any
     * balance change.
     */
    private JsonObject ok(String information) {
        JsonObject o = fail("1", information);
        o.addProperty("earningPoint", String.valueOf(user.balance));
        return o;
    }

    /**
     * Pairs run key, value, key, value. A trailing key with no value is ignored, each pair
     * replaces every "{key}" occurrence, and later pairs also apply to text inserted by earlier
     * ones. For example, fill("Hi {name}", "name", "Ann") gives "Hi Ann".
     */
    private static String fill(String template, String... pairs) {
        String out = template;
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out = out.replace("{" + pairs[i] + "}", pairs[i + 1]);
        }
        return out;
    }

    /**
     * Takes the template stored under kind in the catalogue's historyTitles, which gives "" when
     * absent, then fills it.
     */
    private String title(String kind, String... pairs) {
        return fill(str(cat.getAsJsonObject("historyTitles"), kind), pairs);
    }

    /**
     * Returns the first object whose field equals value, ignoring case, or null. Because str gives
     * "" for a missing field, an empty value matches the first element that lacks the key. Every
     * element must be a JSON object.
     */
    private JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds "" only for keys that are absent. Existing values, including JSON null, are left
     * unchanged.
     */
    private static void defaults(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
    }

    /**
     * Wraps each string as {"steps": text}. A null or non-array input gives an empty array, never
     * null.
     */
    private static JsonArray steps(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject step = new JsonObject();
                step.addProperty("steps", e.getAsString());
                out.add(step);
            }
        }
        return out;
    }

    // ---- registration / login ----

    private JsonObject login() {
        String first = s("OL7RJL4");
        String last = s("QC0BZH2");
        String email = s("WQ8EQA9");
        String mobile = s("XU7SSE0");
        String refer = s("OS9TNQ4");
        // The format check comes before the lookup, so a stored address that fails the pattern can
        // no longer sign in.
        if (!EMAIL.matcher(email).matches()) {
            return error("2", "Please enter a valid e-mail address.");
        }
        // A known email signs the user in as a returning user. The name, mobile number and
        // referral code sent with the request are then ignored.
        User u = store.userByEmail(email);
        boolean isNew = u == null;
        if (isNew) {
            if (first.isEmpty()) {
                return error("2", "Please enter your first name.");
            }
            // The mobile number is optional, but if one is sent it must match PHONE.
            if (!mobile.isEmpty() && !PHONE.matcher(mobile).matches()) {
                return error("2", "Please enter a valid 10-digit mobile number.");
            }
            User referrer = null;
            // The referral code is checked before any user is created, so a bad code leaves the
            // store unchanged.
            if (!refer.isEmpty()) {
                referrer = store.userByReferCode(refer);
                if (referrer == null) {
                    return error("2", "The referral code " + refer + " is not valid.");
                }
            }
            u = new User();
            // The same value is stored as the map key and later sent back as both infoid and
            // useridtoken.
            u.id = store.newToken();
            u.referCode = store.newReferCode();
            u.firstName = first;
            u.lastName = last;
            u.email = email;
            u.mobile = mobile;
            u.joinedAt = store.now();
            store.users.put(u.id, u);
            // signupBonus must be present in the catalogue, or getAsLong on the null element
            // throws. A bonus of zero or less records no entry.
            long bonus = cat.get("signupBonus").getAsLong();
            if (bonus > 0) {
                store.move(u, "signup", title("signup"), bonus, false);
            }
            // Links the two users both ways and credits the referrer with referBonus under a title
            // that carries the new user's name. Unlike the signup bonus, there is no check here
            // for a zero amount.
            if (referrer != null) {
                u.referrerId = referrer.id;
                referrer.referrals.add(u.id);
                store.move(referrer, "refer", title("refer", "name", u.fullName()), cat.get("referBonus").getAsLong(), false);
            }
        }
        // Set before fail so that the reply can carry this user's id.
        user = u;
        JsonObject list = new JsonObject();
        list.addProperty("infoid", u.id);
        list.addProperty("useridtoken", u.id);
        list.addProperty("userfname", u.firstName);
        list.addProperty("userlname", u.lastName);
        list.addProperty("usermail", u.email);
        list.addProperty("usernumber", u.mobile);
        list.addProperty("userpic", "");
        list.addProperty("earningPoint", String.valueOf(u.balance));
        JsonObject o = fail("1", isNew ? "Welcome, " + u.firstName + "!" : "Welcome back, " + u.firstName + "!");
        o.addProperty("isInitSolarEngine", store.initSolarEngine);
        // A JSON number 1 or 0, unlike the string statuses used elsewhere.
        o.addProperty("isNewRegistration", isNew ? 1 : 0);
        o.add("userlist", list);
        return o;
    }

    // ---- home, wallet, offers ----

    private JsonArray quickTasks() {
        // Builds a fresh copy per user. A task shows "1" only when the date stored under its
        // God_id is today, so a task completed yesterday shows "0" again.
        JsonArray out = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("quickTasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            boolean done = store.today().equals(user.quickTasksDone.get(str(t, "God_id")));
            t.addProperty("isTodayTaskCompleted", done ? "1" : "0");
            t.addProperty("Homequickentrudate", store.today().toString());
            out.add(t);
        }
        return out;
    }

    private JsonObject home() {
        // Deep-copied because the sections below are replaced and filled in.
        JsonObject o = cat.getAsJsonObject("home").deepCopy();
        for (JsonElement section : o.getAsJsonArray("MaxDataList")) {
            JsonObject sec = section.getAsJsonObject();
            // A section whose day_data is a primitive stands in for the live quick-task list and
            // is swapped for it. Sections with an array keep their catalogue items.
            if (sec.get("day_data").isJsonPrimitive()) {
                sec.add("day_data", quickTasks());
            }
            // Each item in every section gets each listed key, with "" where the catalogue left a
            // key out.
            for (JsonElement item : sec.getAsJsonArray("day_data")) {
                defaults(item.getAsJsonObject(), "active", "bgColor", "displayNo", "God_id", "offerId", "HOMEbgColor",
                    "HOMEtitle", "HOMEtype", "HomeMoreInfo", "Homeicon", "HomequickPoints", "homequickdelay",
                    "Homequickentrudate", "icon", "iconBGColor", "isActive", "isBorder", "isTodayTaskCompleted",
                    "isViewAll", "note", "Photos", "sliderURL", "subTitle", "taskCount", "title", "type", "EventName");
            }
        }
        o.addProperty("coinPointValue", str(cat, "coinPointValue"));
        o.addProperty("currentDateData", store.now());
        o.addProperty("earningPoint", String.valueOf(user.balance));
        o.addProperty("isInitSolarEngine", store.initSolarEngine);
        o.addProperty("active", "1");
        o.addProperty("information", "");
        o.addProperty("useridtoken", user.id);
        return o;
    }

    private JsonObject wallet() {
        JsonObject o = ok("");
        o.addProperty("isSubmitEvent", "0");
        o.addProperty("firstEventName", "");
        return o;
    }

    private JsonObject offers() {
        JsonObject o = cat.getAsJsonObject("offers").deepCopy();
        for (JsonElement e : o.getAsJsonArray("RewardDataForm")) {
            JsonObject form = e.getAsJsonObject();
            JsonArray grid = form.has("gridData") ? form.getAsJsonArray("gridData") : new JsonArray();
            JsonArray data = form.has("data") ? form.getAsJsonArray("data") : new JsonArray();
            // A grid tap reads offerId from data at the same position, so data follows gridData.
            for (int i = data.size(); i < grid.size(); i++) {
                // Pads data up to gridData's length with entries copied from the grid and an empty
                // offerId. A grid of 5 with a data list of 3 gains two entries, and a data list
                // longer than the grid is not trimmed.
                JsonObject g = grid.get(i).getAsJsonObject();
                JsonObject d = new JsonObject();
                for (String k : new String[] {"displayNo", "Photos", "sliderURL", "EventName"}) {
                    d.addProperty(k, str(g, k));
                }
                d.addProperty("offerId", "");
                data.add(d);
            }
            // Written back because a missing key produced a new array that is not yet attached to
            // the form.
            form.add("data", data);
            form.add("gridData", grid);
        }
        int done = 0;
        String today = store.today().toString();
        for (Entry entry : user.history) {
            // Counts credits dated today. This relies on Entry.at starting with the same text that
            // LocalDate.toString gives.
            if (entry.at.startsWith(today) && !entry.debit) {
                done++;
            }
        }
        o.addProperty("todayCompletedTask", String.valueOf(done));
        // Reports the daily claim, not the quick tasks.
        o.addProperty("TodayHomeTaskDone", store.today().equals(user.lastClaim) ? "1" : "0");
        o.addProperty("active", "1");
        o.addProperty("information", "");
        o.addProperty("useridtoken", user.id);
        return o;
    }

    // ---- task offers ----

    private JsonObject taskOffers() {
        JsonArray all = cat.getAsJsonArray("taskOffers");
        if (all.size() == 0) {
            return fail("2", "No task offers right now.");
        }
        // pageSize must be positive. The page count is rounded up, so 23 offers with a page size
        // of 10 give 3 pages.
        int size = cat.get("pageSize").getAsInt();
        int pages = (all.size() + size - 1) / size;
        // A page below 1 or one that cannot be parsed becomes page 1.
        long page = Math.max(1, num(s("GN2YTQ3"), 1));
        JsonArray rows = new JsonArray();
        // Both bounds are clamped to the list size, so a page past the end gives an empty list
        // with status "1". For example, page 4 of 23 offers at size 10 runs from 23 to 23.
        for (int i = (int) Math.min((page - 1) * size, all.size()); i < Math.min(page * size, all.size()); i++) {
            JsonObject t = all.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(t, "id"));
            // Without an icon, the path is built from the id. The {base} placeholder is left in
            // the text here.
            row.addProperty("icon", t.has("icon") ? str(t, "icon") : "{base}img/task-" + str(t, "id") + ".png");
            for (String k : new String[] {"title", "description", "points", "isShareTask", "shareTaskPoint"}) {
                row.addProperty(k, str(t, k));
            }
            rows.add(row);
        }
        JsonObject o = fail("1", "");
        o.addProperty("TOTALPAGESS", pages);
        o.add("taskOffers", rows);
        return o;
    }

    private JsonObject taskDetails() {
        // The id is matched ignoring case.
        JsonObject t = find(cat.getAsJsonArray("taskOffers"), "id", s("TU6YZR1"));
        if (t == null) {
            return fail("2", "This offer is no longer available.");
        }
        String html = str(t, "stepsHtml");
        // stepsHtml takes precedence. Otherwise an ordered list is built from steps, which must
        // then be an array.
        if (html.isEmpty()) {
            StringBuilder sb = new StringBuilder("<ol>");
            for (JsonElement e : t.getAsJsonArray("steps")) {
                sb.append("<li>").append(e.getAsString()).append("</li>");
            }
            html = sb.append("</ol>").toString();
        }
        JsonObject d = new JsonObject();
        d.addProperty("OFFERTITLES1", str(t, "title"));
        d.addProperty("OFFERDESCS1", str(t, "description"));
        d.addProperty("OFFERICONS1", t.has("icon") ? str(t, "icon") : "{base}img/task-" + str(t, "id") + ".png");
        d.addProperty("OFFERPOINTS1", str(t, "points"));
        d.addProperty("OFFERSTAPESS1", html);
        d.add("footstep", steps(t.get("steps")));
        d.add("tncList", steps(t.get("tnc")));
        d.addProperty("url", str(t, "url"));
        d.addProperty("shareBtnNote", str(t, "shareBtnNote"));
        d.addProperty("ISSHARETASKS1", str(t, "isShareTask"));
        d.addProperty("shareTitle", str(t, "shareTitle"));
        d.addProperty("shareMessage", str(t, "shareMessage"));
        d.addProperty("SHAREPOINTS1", str(t, "shareTaskPoint"));
        d.addProperty("shareNote", str(t, "shareNote"));
        d.addProperty("YTLINKS1", str(t, "ytLink"));
        JsonObject o = fail("1", "");
        o.add("taskDetails", d);
        return o;
    }

    private JsonObject shareOffer() {
        JsonObject t = find(cat.getAsJsonArray("taskOffers"), "id", s("MN8PBT7"));
        if (t == null) {
            return fail("2", "This offer is no longer available.");
        }
        // Only an isShareTask of exactly "1" can be shared.
        if (!"1".equals(str(t, "isShareTask"))) {
            return fail("2", "This offer can't be shared.");
        }
        // For id 7 and referral code AB12, this gives "{base}o/7?ref=AB12". The share message is
        // the offer's text followed by a space and this link.
        String link = "{base}o/" + str(t, "id") + "?ref=" + user.referCode;
        JsonObject o = fail("1", "");
        o.addProperty("SAVEshareMessages", str(t, "shareMessage") + " " + link);
        o.addProperty("SAVEshareUrls", link);
        o.addProperty("SAVEsharePhotos", str(t, "shareImage"));
        return o;
    }

    private JsonObject refer() {
        JsonObject r = cat.getAsJsonObject("refer");
        String bonus = str(cat, "referBonus");
        String link = fill(str(r, "link"), "code", user.referCode);
        long income = 0;
        for (Entry e : user.history) {
            // Sums the points of every refer-kind entry, which gives the total actually credited.
            // referIncome below sends the configured bonus per referral instead.
            if ("refer".equals(e.kind)) {
                income += e.points;
            }
        }
        JsonObject o = ok("");
        // The colour entries are copied as is onto the top level. A colour key that matches a key
        // added later is replaced by that later value.
        for (Map.Entry<String, JsonElement> c : r.getAsJsonObject("colors").entrySet()) {
            o.add(c.getKey(), c.getValue());
        }
        for (String k : new String[] {"btnName", "displayTitle", "displayMessage", "shareImage", "shareMessage",
            "shareMessageWhatsApp", "shareMessageTelegram"}) {
            // The link is filled with the code first, and is then itself available as the {link}
            // placeholder in these texts.
            o.addProperty(k, fill(str(r, k), "code", user.referCode, "link", link, "bonus", bonus, "name", user.fullName()));
        }
        o.addProperty("referralCode", user.referCode);
        o.addProperty("referralLink", link);
        o.addProperty("referIncome", bonus);
        o.addProperty("totalReferrals", String.valueOf(user.referrals.size()));
        o.addProperty("totalReferralIncome", String.valueOf(income));
        o.addProperty("REFERALisshowhelp", "0");
        o.addProperty("REFERALAdFailUrl", "");
        return o;
    }

    // ---- daily claim, giveaway, quick tasks ----

    /** Index of today's day in the streak: the one to claim, or the one claimed today. */
    private int claimDay(int days) {
        // When today is already claimed, the streak includes today, so the index is one back. With
        // 7 days and a streak of 7, this gives 6.
        if (store.today().equals(user.lastClaim)) {
            return (user.streak - 1) % days;
        }
        // A claim made yesterday keeps the streak going. With 7 days and a streak of 7, 7 % 7
        // gives 0, so the cycle restarts at day 1.
        if (store.today().minusDays(1).equals(user.lastClaim)) {
            return user.streak % days;
        }
        // A gap of more than a day, or no claim yet, restarts at the first day.
        return 0;
    }

    private JsonObject dailyClaim() {
        JsonArray rewards = cat.getAsJsonObject("dailyClaim").getAsJsonArray("rewards");
        JsonArray days = new JsonArray();
        // day_name is the 1-based number of each reward in the rewards array.
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day_clamcoin", rewards.get(i).getAsString());
            d.addProperty("day_name", String.valueOf(i + 1));
            days.add(d);
        }
        boolean claimed = store.today().equals(user.lastClaim);
        JsonObject strik = new JsonObject();
        strik.add("day_data", days);
        // A zero-based index, from the same claimDay rule that dailyClaimSave uses.
        strik.addProperty("endClaimedDay", String.valueOf(claimDay(rewards.size())));
        strik.addProperty("TodayClaimed", claimed ? "1" : "0");
        JsonObject o = fail("1", "");
        o.add("dailystrik", strik);
        // Shows the streak only while it is still alive, that is, claimed today or yesterday, and
        // 0 otherwise.
        o.addProperty("day_CompletedTask", String.valueOf(claimed || store.today().minusDays(1).equals(user.lastClaim) ? user.streak : 0));
        o.addProperty("displayNo", "105");
        o.addProperty("isTodayTaskCompleted", claimed ? "1" : "0");
        o.addProperty("tasinfo", "");
        o.addProperty("taskinfo_id", "");
        o.addProperty("taskshow", "0");
        return o;
    }

    private JsonObject dailyClaimSave() {
        JsonArray rewards = cat.getAsJsonObject("dailyClaim").getAsJsonArray("rewards");
        // One claim per calendar date, as given by store.today().
        if (store.today().equals(user.lastClaim)) {
            return fail("0", "You have already claimed today's reward. Come back tomorrow.");
        }
        // rewards must be non-empty, because claimDay takes the remainder by its size.
        int day = claimDay(rewards.size());
        String dayId = s("DY5RTY1");
        // An empty dayId is accepted, as is the zero- or one-based number of today's day. If the
        // index is 2, both "2" and "3" pass, while "4" gets "Only Day 3 can be claimed today."
        if (!dayId.isEmpty() && !dayId.equals(String.valueOf(day)) && !dayId.equals(String.valueOf(day + 1))) {
            return fail("0", "Only Day " + (day + 1) + " can be claimed today.");
        }
        // Must run after claimDay and before lastClaim is overwritten. Otherwise the check for
        // yesterday would see today's date and reset the streak to 1.
        user.streak = (store.today().minusDays(1).equals(user.lastClaim) ? user.streak : 0) + 1;
        user.lastClaim = store.today();
        long coins = rewards.get(day).getAsLong();
        store.move(user, "claim", title("claim", "day", String.valueOf(day + 1)), coins, false);
        JsonObject o = fail("1", "You claimed " + coins + " coins.");
        o.addProperty("adFailureUrl", str(cat.getAsJsonObject("dailyClaim"), "adFailureUrl"));
        o.addProperty("currentData", String.valueOf(coins));
        o.addProperty("endClaimedDay", String.valueOf(day));
        // Read after the move, so it holds whatever balance the store left.
        o.addProperty("energyPoint", String.valueOf(user.balance));
        o.addProperty("TodayClaimed", "1");
        return o;
    }

    private JsonObject giveaway() {
        JsonObject g = cat.getAsJsonObject("giveaway");
        JsonArray list = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("codes")) {
            JsonObject c = e.getAsJsonObject();
            // Only codes with listed set to true are shown. giveawaySave searches every code, so
            // an unlisted code can still be redeemed.
            if (c.has("listed") && c.get("listed").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.addProperty("giveCouponCode", str(c, "code"));
                for (String k : new String[] {"digitalicon", "couponTitle", "couponMoreInfo", "buttonName", "screenNo", "url"}) {
                    row.addProperty(k, str(c, k));
                }
                list.add(row);
            }
        }
        JsonObject o = fail("1", "");
        o.add("GiveCouponCodeList", list);
        o.add("digitalplatforms", g.getAsJsonArray("digitalplatforms").deepCopy());
        o.addProperty("Givimporteant", str(g, "important"));
        o.addProperty("assistVideoUrl", str(g, "assistVideoUrl"));
        o.addProperty("GivAdFailUrl", str(g, "adFailUrl"));
        return o;
    }

    private JsonObject giveawaySave() {
        String code = s("GC4MNB8");
        // Looked up ignoring case. Use is then recorded under the catalogue's spelling, so "abc"
        // and "ABC" count as the same code.
        JsonObject c = code.isEmpty() ? null : find(cat.getAsJsonObject("giveaway").getAsJsonArray("codes"), "code", code);
        JsonObject o;
        if (code.isEmpty()) {
            o = fail("0", "Please enter a code.");
        } else if (c == null) {
            o = fail("0", "The code " + code + " is not valid.");
        } else if (user.usedCodes.contains(str(c, "code"))) {
            o = fail("2", "You have already redeemed the code " + str(c, "code") + ".");
        } else {
            long points = c.get("points").getAsLong();
            user.usedCodes.add(str(c, "code"));
            // The Entry returned by move gets the coupon code, which entryRow then shows in
            // history.
            store.move(user, "giveaway", title("giveaway"), points, false).couponCode = str(c, "code");
            o = fail("1", points + " coins added to your wallet.");
            o.addProperty("COUPONSPOINTSUSER", String.valueOf(points));
        }
        // Every outcome carries COUPONSPOINTSUSER, which is "0" unless points were added.
        if (!o.has("COUPONSPOINTSUSER")) {
            o.addProperty("COUPONSPOINTSUSER", "0");
        }
        // A JSON number here, while ok and quickTaskSave send the balance as a string.
        o.addProperty("earningPoint", user.balance);
        o.addProperty("ADSFAILS", "");
        return o;
    }

    private JsonObject quickTaskSave() {
        String id = s("QT6FGH4");
        // The id may be either a God_id or an offerId. God_id is tried first.
        JsonObject t = find(cat.getAsJsonArray("quickTasks"), "God_id", id);
        if (t == null) {
            t = find(cat.getAsJsonArray("quickTasks"), "offerId", id);
        }
        JsonObject o;
        if (t == null) {
            // Built with error, so the reply has UTID instead of useridtoken.
            o = error("2", "This task is not available.");
        } else if (store.today().equals(user.quickTasksDone.get(str(t, "God_id")))) {
            o = error("2", "You have already completed this task today.");
        } else {
            // A HomequickPoints value that cannot be parsed gives 0 points, but the task is still
            // marked done for today.
            long points = num(str(t, "HomequickPoints"), 0);
            // Keyed by God_id whichever field matched, because that is the key quickTasks reads.
            user.quickTasksDone.put(str(t, "God_id"), store.today());
            store.move(user, "quicktask", title("quicktask", "title", str(t, "HOMEtitle")), points, false);
            o = error("1", points + " coins added to your wallet.");
        }
        o.addProperty("earningPoint", String.valueOf(user.balance));
        o.addProperty("UTID", user.id);
        return o;
    }

    // ---- histories ----

    private JsonObject entryRow(Entry e) {
        JsonObject row = new JsonObject();
        row.addProperty("withdrawId", e.withdrawId);
        row.addProperty("title", e.title);
        row.addProperty("entryDate", e.at);
        if (e.couponCode != null) {
            row.addProperty("couponCode", e.couponCode);
        }
        // "2" for a debit and "1" for a credit. settleAmount is the balance recorded after this
        // entry.
        row.addProperty("type", e.debit ? "2" : "1");
        row.addProperty("withdraw_type", e.withdrawType);
        row.addProperty("points", String.valueOf(e.points));
        row.addProperty("settleAmount", String.valueOf(e.balanceAfter));
        row.addProperty("icon", e.image);
        row.addProperty("image", e.image);
        return row;
    }

    /**
     * Any other value, including "", is shown as pending.
     */
    private static String statusText(String status) {
        switch (status) {
            case "1": return "paid";
            case "2": return "cancelled";
            case "3": return "refunded";
            default: return "pending";
        }
    }

    private JsonObject withdrawalRow(Withdrawal w) {
        // store.settle runs first, so the status, txnId and dates read below are those it leaves.
        store.settle(w);
        JsonObject row = new JsonObject();
        row.addProperty("withdrawId", w.id);
        row.addProperty("title", w.title);
        row.addProperty("entryDate", w.createdAt);
        if (!w.couponCode.isEmpty()) {
            row.addProperty("couponCode", w.couponCode);
        }
        row.addProperty("type", "2");
        row.addProperty("withdraw_type", w.type);
        row.addProperty("points", String.valueOf(w.points));
        row.addProperty("settleAmount", w.amount);
        row.addProperty("icon", w.icon);
        row.addProperty("image", w.icon);
        row.addProperty("comment", "\u20b9" + w.amount + " to " + w.input + ": " + statusText(w.status));
        row.addProperty("isDeliverd", w.status);
        row.addProperty("mobileNo", w.input);
        row.addProperty("txnID", w.txnId);
        // Falls back to the creation time until a delivery time is set.
        row.addProperty("deliveryDate", w.deliveredAt.isEmpty() ? w.createdAt : w.deliveredAt);
        row.addProperty("raisedTicketId", w.ticketId);
        return row;
    }

    private JsonObject history() {
        String type = s("HI4GNK2");
        // historyTypes maps each type to a list of entry kinds. "*" selects every entry, and
        // "@withdrawals" or "@referrals" switch to those sources, with @withdrawals checked first.
        // An unknown type gives status "3".
        JsonArray sources = cat.getAsJsonObject("historyTypes").getAsJsonArray(type);
        if (sources == null) {
            return fail("3", "Unknown history type " + type + ".");
        }
        List<JsonObject> rows = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        sources.forEach(e -> kinds.add(e.getAsString()));
        if (kinds.contains("@withdrawals")) {
            List<Withdrawal> mine = new ArrayList<>();
            for (Withdrawal w : store.withdrawals.values()) {
                if (w.userId.equals(user.id)) {
                    // Inserting at the front reverses the map's iteration order.
                    mine.add(0, w);
                }
            }
            mine.forEach(w -> rows.add(withdrawalRow(w)));
        } else if (kinds.contains("@referrals")) {
            // Walks the list backwards, so the newest referrals come first. Points show the
            // current referBonus from the catalogue, not the amount credited at the time.
            for (int i = user.referrals.size() - 1; i >= 0; i--) {
                User friend = store.users.get(user.referrals.get(i));
                JsonObject row = new JsonObject();
                row.addProperty("withdrawId", "");
                row.addProperty("title", friend.fullName());
                row.addProperty("firstName", friend.firstName);
                row.addProperty("lastName", friend.lastName);
                row.addProperty("entryDate", friend.joinedAt);
                row.addProperty("type", "1");
                row.addProperty("withdraw_type", "");
                row.addProperty("points", str(cat, "referBonus"));
                row.addProperty("settleAmount", "");
                row.addProperty("icon", str(cat.getAsJsonObject("historyImages"), "refer"));
                row.addProperty("image", str(cat.getAsJsonObject("historyImages"), "refer"));
                rows.add(row);
            }
        } else {
            for (Entry e : user.history) {
                // Entries keep their stored order, filtered by kind.
                if (kinds.contains("*") || kinds.contains(e.kind)) {
                    rows.add(entryRow(e));
                }
            }
        }
        // Paged as in taskOffers. For example, 25 rows at size 10 give 3 pages, and page 3 holds
        // rows 20 to 24.
        int size = cat.get("pageSize").getAsInt();
        int pages = (rows.size() + size - 1) / size;
        long page = Math.max(1, num(s("TE8QPB5"), 1));
        JsonArray list = new JsonArray();
        for (int i = (int) Math.min((page - 1) * size, rows.size()); i < Math.min(page * size, rows.size()); i++) {
            list.add(rows.get(i));
        }
        // An empty history gives status "2", yet still sends 0 pages and an empty list.
        JsonObject o = rows.isEmpty() ? fail("2", "No history yet.") : fail("1", "");
        o.addProperty("pointHisTotalPage", pages);
        o.add("pointHisWalletList", list);
        return o;
    }

    // ---- withdrawals ----

    private JsonObject withdrawTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("withdrawTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            // Payouts are stripped from the copy. withdrawList serves them one type at a time.
            t.remove("payouts");
            types.add(t);
        }
        JsonObject o = fail("1", "");
        o.add("WithdrawType", types);
        o.addProperty("WidAdFailUrl", "");
        return o;
    }

    private JsonObject withdrawList() {
        // WidType is matched ignoring case, and only a WidActive of exactly "1" is open.
        JsonObject t = find(cat.getAsJsonArray("withdrawTypes"), "WidType", s("LF7ZRL7"));
        if (t == null) {
            return fail("2", "This withdrawal type does not exist.");
        }
        if (!"1".equals(str(t, "WidActive"))) {
            return fail("2", str(t, "WidTitle") + " is coming soon.");
        }
        JsonObject o = fail("1", "");
        for (Map.Entry<String, JsonElement> x : cat.getAsJsonObject("withdrawListExtras").entrySet()) {
            o.add(x.getKey(), x.getValue());
        }
        // The type must have a payouts array.
        o.add("REDDempayouts", t.getAsJsonArray("payouts").deepCopy());
        return o;
    }

    private JsonObject redeem() {
        JsonObject payout = null;
        JsonObject type = null;
        for (JsonElement e : cat.getAsJsonArray("withdrawTypes")) {
            // Searches every type, but the payout == null guard keeps the first match even when a
            // later type has the same godId.
            JsonObject p = find(e.getAsJsonObject().getAsJsonArray("payouts"), "godId", s("KL5SMK8"));
            if (p != null && payout == null) {
                payout = p;
                type = e.getAsJsonObject();
            }
        }
        // A payout that belongs to an inactive type is refused, just like an unknown godId.
        if (payout == null || !"1".equals(str(type, "WidActive"))) {
            return fail("2", "This withdrawal option is not available.");
        }
        String input = s("LB1GMA5");
        String kind = str(payout, "REDDEType");
        long min = num(str(payout, "REDDEMinPoint"), 0);
        if (input.isEmpty()) {
            return fail("2", "Field is empty, please enter your " + str(payout, "REDDEHintName") + ".");
        }
        // REDDEType "1" uses PHONE. Every other type must match the payout's own regex as a whole;
        // a missing regex becomes "", which matches only empty input, and empty input was already
        // refused above.
        boolean valid = "1".equals(kind) ? PHONE.matcher(input).matches()
            : Pattern.matches(str(payout, "REDDERegxPatten"), input);
        if (!valid) {
            return fail("2", str(payout, "REDDEHintName") + " is invalid!");
        }
        // The withdrawal costs exactly REDDEMinPoint coins.
        if (user.balance < min) {
            return fail("0", "You need at least " + min + " coins for this withdrawal; you have " + user.balance + ".");
        }
        Withdrawal w = new Withdrawal();
        w.id = store.nextId("W");
        w.userId = user.id;
        w.kind = "withdraw";
        w.type = kind;
        w.title = str(payout, "REDDETitle");
        w.input = input;
        w.icon = str(payout, "REDDEIcon");
        w.points = min;
        w.amount = str(payout, "REDDEAmount");
        // Both a LocalDateTime from store.clock and the store's text timestamp are kept.
        w.created = LocalDateTime.now(store.clock);
        w.createdAt = store.now();
        store.withdrawals.put(w.id, w);
        // A debit, since the last argument is true. The entry gets the same id and type so that
        // history rows can be matched to the withdrawal.
        Entry e = store.move(user, "withdraw", title("withdraw", "title", w.title), min, true);
        e.withdrawType = kind;
        e.withdrawId = w.id;
        // ok reads the balance after the move.
        return ok("Your withdrawal of \u20b9" + w.amount + " (" + w.title + ") to " + input + " has been received.");
    }

    private Withdrawal mine(Withdrawal w) {
        // Returns null both for a missing withdrawal and for one that belongs to another user, so
        // callers report both as not found.
        return w != null && w.userId.equals(user.id) ? w : null;
    }

    private JsonObject paymentDetails() {
        Withdrawal w = mine(store.withdrawals.get(s("OD2LCM8")));
        if (w == null) {
            return fail("2", "Payment not found.");
        }
        store.settle(w);
        JsonObject info = new JsonObject();
        info.addProperty("isDeliverd", w.status);
        info.addProperty("emailID", w.input);
        info.addProperty("txnID", w.txnId);
        info.addProperty("entryDate", w.createdAt);
        info.addProperty("INFOAmount", w.amount);
        info.addProperty("points", String.valueOf(w.points));
        JsonObject o = fail("1", "");
        o.add("INFOPayment", info);
        o.addProperty("INFOShareText", "\u20b9" + w.amount + " " + w.title + " to " + w.input + " is " + statusText(w.status)
            + (w.txnId.isEmpty() ? "." : ". Transaction id " + w.txnId + "."));
        // Scan-and-pay records and type "8" show the scan-and-pay image. Any other withdrawal
        // shows its own icon.
        o.addProperty("INFOUpiPhotos", "pay".equals(w.kind) || "8".equals(w.type)
            ? str(cat.getAsJsonObject("scanAndPay"), "upiPhotos") : w.icon);
        return o;
    }

    // ---- help ----

    private static boolean given(String v) {
        // The literal text "null" counts as no value, the same as "".
        return !v.isEmpty() && !"null".equals(v);
    }

    private JsonObject submitQuery() {
        String query = s("BT1BXI3");
        if (query.isEmpty()) {
            return fail("2", "Please enter your query.");
        }
        String ticketId = s("LV6VRI2");
        Ticket t;
        // With a ticket id, only the user's own ticket is updated, and its query text is replaced.
        // Otherwise a new ticket is created.
        if (given(ticketId)) {
            t = store.tickets.get(ticketId);
            if (t == null || !t.userId.equals(user.id)) {
                return fail("2", "Ticket " + ticketId + " was not found.");
            }
            t.query = query;
        } else {
            t = new Ticket();
            t.id = store.nextId("TK");
            t.userId = user.id;
            t.query = query;
            t.createdAt = store.now();
            // An optional withdrawal is linked both ways, and only if it belongs to this user.
            Withdrawal w = mine(store.withdrawals.get(s("AJ8WAU8")));
            if (w != null) {
                t.withdrawId = w.id;
                w.ticketId = t.id;
            }
            store.tickets.put(t.id, t);
        }
        JsonObject o = fail("1", given(ticketId) ? "Your ticket " + t.id + " has been updated."
            : "Your ticket " + t.id + " has been submitted. We will get back to you soon.");
        o.addProperty("TICKETPAY", t.id);
        return o;
    }

    private JsonObject ticketDetails() {
        Ticket t = store.tickets.get(s("NV3KQB9"));
        if (t == null || !t.userId.equals(user.id)) {
            return fail("2", "Ticket not found.");
        }
        String reply = "";
        // A ticket that is not linked to a withdrawal gets an empty reply.
        Withdrawal w = store.withdrawals.get(t.withdrawId);
        if (w != null) {
            store.settle(w);
            // Placeholders are id, amount, title, status and txn. A missing transaction id shows
            // as "-".
            reply = fill(str(cat.getAsJsonObject("help"), "withdrawReply"), "id", w.id, "amount", "\u20b9" + w.amount,
                "title", w.title, "status", statusText(w.status), "txn", w.txnId.isEmpty() ? "-" : w.txnId);
        }
        JsonObject o = fail("1", "");
        o.addProperty("QUERY", t.query);
        o.addProperty("REPLYQUERYS", reply);
        return o;
    }

    // ---- scan and pay ----

    /** The payee address of a UPI id or upi://pay URL when its handle is accepted, else null. */
    private String payee(String raw, Map<String, String> params) {
        String vpa = raw.trim();
        if (vpa.toLowerCase().startsWith("upi://")) {
            int q = vpa.indexOf('?');
            if (q < 0) {
                return null;
            }
            for (String pair : vpa.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq).toLowerCase(),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
                }
            }
            vpa = params.getOrDefault("pa", "");
        }
        var m = VPA.matcher(vpa);
        if (!m.matches()) {
            return null;
        }
        // The handle must be listed in the catalogue, ignoring case. Otherwise a well-formed id is
        // still refused.
        for (JsonElement h : cat.getAsJsonObject("scanAndPay").getAsJsonArray("upiHandles")) {
            if (h.getAsString().equalsIgnoreCase(m.group(1))) {
                return vpa;
            }
        }
        return null;
    }

    private JsonObject upiValidate() {
        JsonObject sp = cat.getAsJsonObject("scanAndPay");
        Map<String, String> params = new HashMap<>();
        String vpa = payee(s("NT0CGI1"), params);
        if (vpa == null) {
            return fail("2", "This is not a valid UPI payment code.");
        }
        // Without a pn value, the name is the part before @.
        String name = params.getOrDefault("pn", "");
        if (name.isEmpty()) {
            name = vpa.substring(0, vpa.indexOf('@'));
        }
        long amount = 0;
        try {
            // The amount is floored and falls back to 0 if it cannot be parsed, so "12.5" gives
            // 12. A negative amount is sent as 0.
            amount = (long) Math.floor(Double.parseDouble(params.getOrDefault("am", "0")));
        } catch (NumberFormatException ignored) {
            amount = 0;
        }
        JsonObject o = fail("1", "");
        o.addProperty("validUpiId", vpa);
        o.addProperty("validRecipientName", name);
        o.addProperty("validUpiPhotos", str(sp, "upiPhotos"));
        o.addProperty("homeNote", str(sp, "homeNote"));
        o.addProperty("validPaymentAmount", String.valueOf(Math.max(0, amount)));
        o.addProperty("validMinPayAmount", str(sp, "minPayAmount"));
        o.addProperty("validExtraCharge", str(sp, "extraCharge"));
        o.addProperty("minPayAmountForCharges", str(sp, "minPayAmountForCharges"));
        return o;
    }

    private JsonObject pay() {
        JsonObject sp = cat.getAsJsonObject("scanAndPay");
        // Only the payee is taken from the code. The amount comes from its own request key.
        String vpa = payee(s("SU8PAS1"), new HashMap<>());
        if (vpa == null) {
            return fail("2", "This is not a valid UPI payee.");
        }
        long min = sp.get("minPayAmount").getAsLong();
        long max = sp.get("maxPayAmount").getAsLong();
        // A missing or non-numeric amount becomes -1, which fails against any non-negative
        // minimum.
        long amount = num(s("SA5HJK3"), -1);
        if (amount < min || amount > max) {
            return fail("0", "Please enter amount between \u20b9" + min + " - \u20b9" + max + ".");
        }
        // The extra charge applies only below the threshold and is added in coins, not multiplied.
        // With scanPointsValue 100, amount 50, threshold 100 and a charge of 5, the cost is 50 ×
        // 100 + 5 = 5005 coins.
        long charges = amount < sp.get("minPayAmountForCharges").getAsLong() ? sp.get("extraCharge").getAsLong() : 0;
        long coins = amount * sp.get("scanPointsValue").getAsLong() + charges;
        if (user.balance < coins) {
            return fail("0", "You need " + coins + " coins for this payment; you have " + user.balance + ".");
        }
        String name = s("SN2DFG6").isEmpty() ? vpa.substring(0, vpa.indexOf('@')) : s("SN2DFG6");
        Withdrawal w = new Withdrawal();
        w.id = store.nextId("P");
        w.userId = user.id;
        w.kind = "pay";
        // A fixed type "10", also set on the debit entry below.
        w.type = "10";
        w.title = title("pay", "name", name);
        w.input = vpa;
        w.name = name;
        w.icon = str(sp, "upiPhotos");
        w.points = coins;
        w.amount = String.valueOf(amount);
        // Drops the id's first character and adds a six-digit random number from 100000 to 999999.
        // An id of "P17" could give "PAY17482913".
        w.txnId = "PAY" + w.id.substring(1) + (100000 + store.random.nextInt(900000));
        w.created = LocalDateTime.now(store.clock);
        w.createdAt = store.now();
        store.withdrawals.put(w.id, w);
        Entry e = store.move(user, "pay", w.title, coins, true);
        e.withdrawType = "10";
        e.withdrawId = w.id;
        JsonObject o = ok("Payment of \u20b9" + amount + " to " + name + " is being processed.");
        o.addProperty("PAYTxnID", w.txnId);
        o.addProperty("PAYEntryDate", w.createdAt);
        o.addProperty("PAYShareText", "I paid \u20b9" + amount + " to " + name + " (" + vpa + ") with my coins. Transaction id " + w.txnId + ".");
        o.addProperty("SCANPaymentPartner", str(sp, "partner"));
        return o;
    }

    private JsonObject paymentStatus() {
        String txn = s("HE9KHJ3");
        Withdrawal found = null;
        for (Withdrawal w : store.withdrawals.values()) {
            // An empty transaction id never matches. If several records matched, the last one in
            // the map's iteration order would be kept.
            if ("pay".equals(w.kind) && w.userId.equals(user.id) && w.txnId.equals(txn) && !txn.isEmpty()) {
                found = w;
            }
        }
        if (found == null) {
            return fail("3", "Transaction not found.");
        }
        // The counter is raised before store.settle, so settle sees this check.
        found.checks++;
        store.settle(found);
        return "1".equals(found.status) ? fail("1", "Payment successful.") : fail("0", "Payment is pending.");
    }

    private JsonObject deleteAccount() {
        // Only sets the flag. The user, their history and their withdrawals all stay in the store.
        user.deleted = true;
        return fail("1", "Your account has been deleted.");
    }
}
