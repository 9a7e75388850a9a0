// A small working replacement of the app's REST backend (which can't be had), for runs and tests on
// 127.0.0.1: form posts in, JSON out, state in memory seeded from /stubserver/seed.json on the class path.
// Seed booking dates may be written "+N" (N days from today) so that they stay upcoming.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    public static final int PORT = 8765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    private static final DateTimeFormatter DMY =
            DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);

    private static StubServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private List<Map<String, String>> users;
    private List<Map<String, String>> addresses;
    private List<Map<String, String>> vendors;
    private List<Map<String, String>> slots;   // each with vendor_id, time_id, time_slot_value
    private List<Map<String, String>> bookings;

    private StubServer() throws IOException {
        reset();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.this.handle(exchange);
            }
        });
        http.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer ensureRunning() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("Stub server can't listen on " + BASE_URL, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        ensureRunning();
        System.out.println("Stub server listening on " + BASE_URL);
    }

    /** Drops all changes: the state is the seed again. */
    public synchronized void reset() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = rows(seed, "users");
        addresses = rows(seed, "addresses");
        vendors = rows(seed, "vendors");
        bookings = rows(seed, "bookings");
        slots = new ArrayList<>();
        for (JsonElement vendor : seed.getAsJsonArray("vendors")) {
            String vendorId = vendor.getAsJsonObject().get("id").getAsString();
            for (Map<String, String> slot : rows(vendor.getAsJsonObject(), "slots")) {
                slot.put("vendor_id", vendorId);
                slots.add(slot);
            }
        }
        for (Map<String, String> vendor : vendors) vendor.put("seed_rating", vendor.get("rating"));
        for (Map<String, String> booking : bookings) {
            String date = booking.get("booking_date");
            if (date.startsWith("+")) {
                booking.put("booking_date", LocalDate.now().plusDays(Integer.parseInt(date.substring(1))).format(DMY));
            }
        }
    }

    /** The provider's side: a pending booking becomes confirmed. */
    public synchronized void confirmBooking(String bookingId) {
        Map<String, String> booking = find(bookings, "booking_id", bookingId);
        if (booking == null) throw new IllegalArgumentException("Booking not found");
        if (!"Pending".equals(booking.get("status"))) throw new IllegalArgumentException("Booking is not pending");
        booking.put("status", "Confirmed");
    }

    // Read access for tests (copies; null when unknown).
    public synchronized Map<String, String> user(String userId) { return copy(find(users, "user_id", userId)); }
    public synchronized Map<String, String> vendor(String vendorId) { return copy(find(vendors, "id", vendorId)); }
    public synchronized Map<String, String> booking(String id) { return copy(find(bookings, "booking_id", id)); }
    public synchronized List<Map<String, String>> addresses(String userId) { return copies(addresses, "user_id", userId); }
    public synchronized List<Map<String, String>> bookings(String userId) { return copies(bookings, "user_id", userId); }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/photos/")) {
                InputStream photo = StubServer.class.getResourceAsStream("/stubserver/" + path.substring(8));
                send(exchange, photo == null ? 404 : 200, "image/png", photo == null ? new byte[0] : read(photo));
                return;
            }
            Map<String, String> form = form(new String(read(exchange.getRequestBody()), "UTF-8"));
            synchronized (this) {
                if (!path.startsWith("/vendor/") && find(users, "user_id", form.get("user_id")) == null) {
                    sendJson(exchange, 201, fail("Session expired"));   // the app logs out on 201
                    return;
                }
                Map<String, Object> reply = route(path, form);
                sendJson(exchange, reply == null ? 404 : 200, reply == null ? fail("Unknown endpoint " + path) : reply);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, fail(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> route(String path, Map<String, String> f) {
        switch (path) {
            case "/getUserAddress": return getUserAddress(f);
            case "/addUserAddress": return addUserAddress(f);
            case "/setDefaultAddress": return setDefaultAddress(f);
            case "/deleteUserAddress": return deleteUserAddress(f);
            case "/getNearestVendor": return getNearestVendor(f);
            case "/getTimeSlotByDate": return getTimeSlotByDate(f);
            case "/bookService": return bookService(f);
            case "/getBookingHistory": return getBookingHistory(f);
            case "/completePayment": return completePayment(f);
            case "/ratingVendor": return ratingVendor(f);
            case "/profileUpdate": return profileUpdate(f);
            case "/changePassword": return changePassword(f);
            case "/vendor/confirmBooking":
                try {
                    confirmBooking(p(f, "booking_id"));
                    return ok("Booking confirmed", null);
                } catch (IllegalArgumentException e) {
                    return fail(e.getMessage());
                }
            default: return null;
        }
    }

    // ---- endpoints (called under the lock; the user_id is known) ----

    private Map<String, Object> getUserAddress(Map<String, String> f) {
        List<Map<String, String>> list = copies(addresses, "user_id", p(f, "user_id"));
        return list.isEmpty() ? fail("No address found") : ok("Address list", list);
    }

    private Map<String, Object> addUserAddress(Map<String, String> f) {
        String userId = p(f, "user_id");
        if (p(f, "user_address").isEmpty()) return fail("Please enter address");
        addresses.add(row("address_id", nextId(addresses, "address_id"), "user_id", userId,
                "user_address", p(f, "user_address"),
                "is_default", copies(addresses, "user_id", userId).isEmpty() ? "1" : "0"));
        return ok("Address added successfully", null);
    }

    private Map<String, Object> setDefaultAddress(Map<String, String> f) {
        String userId = p(f, "user_id");
        Map<String, String> chosen = usersAddress(userId, p(f, "address_id"));
        if (chosen == null) return fail("Address not found");
        for (Map<String, String> address : addresses) {
            if (userId.equals(address.get("user_id"))) address.put("is_default", address == chosen ? "1" : "0");
        }
        return ok("Default address updated", null);
    }

    private Map<String, Object> deleteUserAddress(Map<String, String> f) {
        Map<String, String> address = usersAddress(p(f, "user_id"), p(f, "address_id"));
        if (address == null) return fail("Address not found");
        addresses.remove(address);
        return ok("Address deleted successfully", null);
    }

    private Map<String, Object> getNearestVendor(Map<String, String> f) {
        final double lat = number(p(f, "latitude"), 0.0);
        final double lng = number(p(f, "longitude"), 0.0);
        String categoryId = p(f, "category_id");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> vendor : vendors) {
            if (categoryId.isEmpty() || categoryId.equals(vendor.get("category_id"))) found.add(vendor);
        }
        if (found.isEmpty()) return fail("No service provider found");
        Collections.sort(found, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Double.compare(km(lat, lng, a), km(lat, lng, b));
            }
        });
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> v : found) {
            Map<String, String> item = row("vendor_id", v.get("id"), "id", v.get("id"),
                    "vendor_photo", BASE_URL + v.get("vendor_photo"),
                    "distance", String.format(Locale.US, "%.2f", km(lat, lng, v)));
            for (String key : new String[]{"firstname", "lastname", "category_id", "category", "latitude", "longitude",
                    "price_per_hour", "rating", "phone_number", "email", "address_line_1", "summary", "other_services",
                    "work_experience"}) {
                item.put(key, v.get(key));
            }
            data.add(item);
        }
        return ok("Service providers near you", data);
    }

    private Map<String, Object> getTimeSlotByDate(Map<String, String> f) {
        String vendorId = p(f, "vendor_id");
        if (find(vendors, "id", vendorId) == null) return fail("Service provider not found");
        LocalDate day = parseDate(p(f, "selected_date"));
        if (day == null) return fail("Invalid date");
        if (day.isBefore(LocalDate.now())) return fail("Please select today or a later date");
        String date = day.format(DMY);
        List<Map<String, String>> free = new ArrayList<>();
        for (Map<String, String> slot : copies(slots, "vendor_id", vendorId)) {
            if (!booked(vendorId, date, slot.get("time_id"))) {
                slot.remove("vendor_id");
                free.add(slot);
            }
        }
        return ok("Available time slots", free);
    }

    private Map<String, Object> bookService(Map<String, String> f) {
        String userId = p(f, "user_id");
        String vendorId = p(f, "vendor_id");
        String timeId = p(f, "time_id");
        Map<String, String> vendor = find(vendors, "id", vendorId);
        if (vendor == null) return fail("Service provider not found");
        LocalDate day = parseDate(p(f, "booking_date"));
        if (day == null) return fail("Invalid date");
        if (day.isBefore(LocalDate.now())) return fail("Please select today or a later date");
        String date = day.format(DMY);
        if (usersAddress(userId, p(f, "address_id")) == null) return fail("Please select a valid address");
        Map<String, String> slot = find(slots, "time_id", timeId);
        if (slot == null || !vendorId.equals(slot.get("vendor_id"))) return fail("Please select a valid time slot");
        if (booked(vendorId, date, timeId)) return fail("This time slot is already booked");
        String bookingId = nextId(bookings, "booking_id");
        bookings.add(row("booking_id", bookingId, "user_id", userId, "vendor_id", vendorId, "booking_date", date,
                "time_id", timeId, "address_id", p(f, "address_id"), "status", "Pending", "payment_type", "Cash",
                "payment_amount", vendor.get("price_per_hour")));
        return ok("Booking placed successfully", row("booking_id", bookingId));
    }

    private Map<String, Object> getBookingHistory(Map<String, String> f) {
        List<Map<String, String>> pending = new ArrayList<>();
        List<Map<String, String>> confirmed = new ArrayList<>();
        for (Map<String, String> booking : copies(bookings, "user_id", p(f, "user_id"))) {
            Map<String, String> vendor = find(vendors, "id", booking.get("vendor_id"));
            Map<String, String> item = row("paymentAmount", booking.get("payment_amount"),
                    "paymentType", booking.get("payment_type"),
                    "vendorName", vendor.get("firstname") + " " + vendor.get("lastname"),
                    "service", vendor.get("category"), "bookingDate", booking.get("booking_date"),
                    "bookingStatus", booking.get("status"));
            if ("Pending".equals(booking.get("status"))) pending.add(item);
            else if ("Confirmed".equals(booking.get("status"))) confirmed.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pending", pending);
        data.put("confirmed", confirmed);
        return ok("Booking history", data);
    }

    private Map<String, Object> completePayment(Map<String, String> f) {
        Map<String, String> booking = find(bookings, "booking_id", p(f, "booking_id"));
        if (booking == null || !p(f, "user_id").equals(booking.get("user_id"))) return fail("Booking not found");
        booking.put("status", "Completed");
        return ok("Payment completed", null);
    }

    private Map<String, Object> ratingVendor(Map<String, String> f) {
        Map<String, String> booking = find(bookings, "booking_id", p(f, "booking_id"));
        if (booking == null || !p(f, "user_id").equals(booking.get("user_id"))
                || !p(f, "vendor_id").equals(booking.get("vendor_id"))) {
            return fail("Booking not found");
        }
        double rating = number(p(f, "rating"), -1);
        if (!(rating >= 0 && rating <= 5)) return fail("Please give a rating from 0 to 5");
        if (p(f, "feedback").isEmpty()) return fail("Please give feedback");
        booking.put("rating", p(f, "rating"));
        booking.put("feedback", p(f, "feedback"));
        Map<String, String> vendor = find(vendors, "id", booking.get("vendor_id"));
        double sum = Double.parseDouble(vendor.get("seed_rating"));
        int count = 1;
        for (Map<String, String> rated : bookings) {
            if (vendor.get("id").equals(rated.get("vendor_id")) && rated.containsKey("rating")) {
                sum += Double.parseDouble(rated.get("rating"));
                count++;
            }
        }
        vendor.put("rating", String.format(Locale.US, "%.1f", sum / count));
        return ok("Thank you for your feedback", null);
    }

    private Map<String, Object> profileUpdate(Map<String, String> f) {
        if (p(f, "first_name").isEmpty() || p(f, "last_name").isEmpty() || p(f, "phone").isEmpty()) {
            return fail("First name, last name and phone are required");
        }
        Map<String, String> user = find(users, "user_id", p(f, "user_id"));
        for (String key : new String[]{"first_name", "last_name", "phone"}) user.put(key, p(f, key));
        return ok("Profile updated successfully", null);
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        Map<String, String> user = find(users, "user_id", p(f, "user_id"));
        if (!user.get("password").equals(p(f, "old_password"))) return fail("Old password does not match");
        if (p(f, "new_password").isEmpty()) return fail("Please enter new password");
        user.put("password", p(f, "new_password"));
        return ok("Password changed successfully", null);
    }

    // ---- helpers ----

    /** The dd-MM-yyyy date, null when it isn't one. */
    private static LocalDate parseDate(String date) {
        try {
            return LocalDate.parse(date, DMY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private boolean booked(String vendorId, String date, String timeId) {
        for (Map<String, String> booking : bookings) {
            if (vendorId.equals(booking.get("vendor_id")) && date.equals(booking.get("booking_date"))
                    && timeId.equals(booking.get("time_id"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> usersAddress(String userId, String addressId) {
        Map<String, String> address = find(addresses, "address_id", addressId);
        return address != null && userId.equals(address.get("user_id")) ? address : null;
    }

    /** Great-circle distance in km (haversine). */
    private static double km(double lat, double lng, Map<String, String> vendor) {
        double lat2 = Double.parseDouble(vendor.get("latitude"));
        double lng2 = Double.parseDouble(vendor.get("longitude"));
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String value, double whenUnparsable) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return whenUnparsable;
        }
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) return row;
        }
        return null;
    }

    private static List<Map<String, String>> copies(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) list.add(copy(row));
        }
        return list;
    }

    private static Map<String, String> copy(Map<String, String> row) {
        return row == null ? null : new LinkedHashMap<>(row);
    }

    private static String nextId(List<Map<String, String>> rows, String key) {
        int max = 0;
        for (Map<String, String> row : rows) max = Math.max(max, Integer.parseInt(row.get(key)));
        return String.valueOf(max + 1);
    }

    private static List<Map<String, String>> rows(JsonObject parent, String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement element : parent.getAsJsonArray(name)) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive()) row.put(field.getKey(), field.getValue().getAsString());
            }
            rows.add(row);
        }
        return rows;
    }

    /** A map of the given keys and values, in that order. */
    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = fail(message);
        reply.put("status", "success");
        reply.put("data", data);   // Gson leaves out a null
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "fail");
        reply.put("message", message);
        return reply;
    }

    /** A form field, trimmed; "" when missing. */
    private static String p(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, int code, Map<String, Object> reply) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", gson.toJson(reply).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
