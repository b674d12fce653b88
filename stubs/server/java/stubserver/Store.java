package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The server's memory: the catalogue read from its file, and users, histories, withdrawals, tickets. */
final class Store {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String id;
        String firstName = "";
        String lastName = "";
        String email = "";
        String mobile = "";
        String referCode;
        String referrerId;
        String joinedAt;
        long balance;
        boolean deleted;
        LocalDate lastClaim;
        int streak;
        final Set<String> usedCodes = new HashSet<>();
        final Map<String, LocalDate> quickTasksDone = new HashMap<>();
        final List<Entry> history = new ArrayList<>();
        final List<String> referrals = new ArrayList<>();

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    /** One coin movement. kind: signup, refer, claim, giveaway, quicktask, withdraw, pay. */
    static final class Entry {
        String kind;
        String title;
        long points;
        boolean debit;
        long balanceAfter;
        String at;
        String couponCode;
        String image;
        String withdrawType = "";
        String withdrawId = "";
    }

    /** A redeem (kind "withdraw") or a scan-and-pay payment (kind "pay"). */
    static final class Withdrawal {
        String id;
        String userId;
        String kind;
        String type;
        String title;
        String input;
        String name = "";
        String icon = "";
        long points;
        String amount;
        String status = "0";
        String txnId = "";
        String couponCode = "";
        String createdAt;
        String deliveredAt = "";
        LocalDateTime created;
        int checks;
        String ticketId = "";
    }

    static final class Ticket {
        String id;
        String userId;
        String query;
        String withdrawId = "";
        String createdAt;
    }

    final JsonObject catalogue;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Random random = new Random();
    Clock clock = Clock.systemDefaultZone();
    /** isInitSolarEngine of the login and home replies (the backend's SolarEngine switch). */
    int initSolarEngine;
    private int sequence = 1000;

    Store(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    /** The file named by -Dstub.catalogue, else stubs/server/catalogue.json in or above the working dir. */
    static JsonObject loadCatalogue() throws IOException {
        String configured = System.getProperty("stub.catalogue");
        File file = configured != null ? new File(configured) : null;
        if (file == null) {
            File dir = new File("").getAbsoluteFile();
            while (dir != null && file == null) {
                File candidate = new File(dir, "stubs/server/catalogue.json");
                if (candidate.isFile()) {
                    file = candidate;
                }
                dir = dir.getParentFile();
            }
        }
        if (file == null || !file.isFile()) {
            throw new IOException("catalogue not found: " + (configured != null ? configured : "stubs/server/catalogue.json"));
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    String now() {
        return LocalDateTime.now(clock).format(STAMP);
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    String newToken() {
        String token;
        do {
            token = "U" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        } while (users.containsKey(token));
        return token;
    }

    String newReferCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (userByReferCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** A live (not deleted) user by id, or null. */
    User user(String id) {
        User u = id == null ? null : users.get(id.trim());
        return u == null || u.deleted ? null : u;
    }

    User userByReferCode(String code) {
        for (User u : users.values()) {
            if (!u.deleted && u.referCode.equalsIgnoreCase(code.trim())) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.deleted && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** Moves the balance (never below zero: callers check first) and writes the history row. */
    Entry move(User u, String kind, String title, long points, boolean debit) {
        if (debit && points > u.balance) {
            throw new IllegalStateException("balance would go below zero");
        }
        u.balance += debit ? -points : points;
        Entry e = new Entry();
        e.kind = kind;
        e.title = title;
        e.points = points;
        e.debit = debit;
        e.balanceAfter = u.balance;
        e.at = now();
        e.image = Api.str(catalogue.getAsJsonObject("historyImages"), kind);
        u.history.add(0, e);
        return e;
    }

    /**
     * Brings a withdrawal's status up to date: a redeem is paid once withdrawalSettleSeconds have
     * passed since it was made; a payment once it has been checked paymentSettleAfterChecks times,
     * unless its payee is one of pendingPayees.
     */
    void settle(Withdrawal w) {
        if (!"0".equals(w.status)) {
            return;
        }
        if ("withdraw".equals(w.kind)) {
            long after = catalogue.get("withdrawalSettleSeconds").getAsLong();
            LocalDateTime due = w.created.plusSeconds(after);
            if (!LocalDateTime.now(clock).isBefore(due)) {
                w.status = "1";
                w.deliveredAt = due.format(STAMP);
                w.txnId = "TXN" + w.id.substring(1) + (100000 + random.nextInt(900000));
                if ("12".equals(w.type)) {
                    w.couponCode = "GV-" + Long.toHexString(random.nextLong() & 0xFFFFFFFFL).toUpperCase();
                }
            }
        } else {
            int needed = catalogue.get("paymentSettleAfterChecks").getAsInt();
            boolean held = false;
            for (var p : catalogue.getAsJsonArray("pendingPayees")) {
                held |= p.getAsString().equalsIgnoreCase(w.input);
            }
            if (!held && w.checks >= needed) {
                w.status = "1";
                w.deliveredAt = now();
            }
        }
    }
}
