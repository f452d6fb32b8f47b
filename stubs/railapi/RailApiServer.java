/*
 * Stand-in for the rail enquiry API, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 that answers every path the app asks for, computing each answer from the data file
 * beside it (railapi.json) and the request.
 */
package railapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RailApiServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final JSONObject data;
    private final HttpServer server;

    private RailApiServer(JSONObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1 (0 for any free one), with the data file
     * stubs/railapi/railapi.json of the working directory.
     */
    public static RailApiServer start(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/railapi/railapi.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RailApiServer api = new RailApiServer(data, server);
        server.createContext("/", api::handle);
        server.start();
        return api;
    }

    /** The base address the app's requests start with. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] raw = exchange.getRequestURI().getRawPath().substring(1).split("/", -1);
        List<String> path = new ArrayList<>();
        for (String segment : raw) {
            path.add(URLDecoder.decode(segment, "UTF-8"));
        }
        JSONObject answer = null;
        try {
            // Every path ends in apikey/<key>/, which any key satisfies.
            int n = path.size();
            if (n >= 3 && path.get(n - 3).equals("apikey") && path.get(n - 1).isEmpty()) {
                answer = answer(path.subList(0, n - 3));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Matches the path against a pattern whose {number}, {code}, {date}, {age} and {term} parts
     * are taken as arguments. Returns null when the path is not of the pattern, and a list holding
     * only null when an argument is empty or not of its form.
     */
    private static List<String> match(List<String> path, String pattern) {
        String[] parts = pattern.split("/");
        if (parts.length != path.size()) {
            return null;
        }
        List<String> args = new ArrayList<>();
        boolean valid = true;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i], value = path.get(i);
            if (!part.startsWith("{")) {
                if (!part.equals(value)) {
                    return null;
                }
                continue;
            }
            switch (part) {
                case "{number}":
                case "{age}":
                    valid &= value.matches("[0-9]+");
                    break;
                case "{code}":
                    valid &= value.matches("[A-Za-z0-9]+");
                    value = value.toUpperCase(Locale.ROOT);
                    break;
                case "{date}":
                    valid &= date(value) != null;
                    break;
                default:
                    valid &= !value.trim().isEmpty();
            }
            args.add(value);
        }
        if (!valid) {
            args.clear();
            args.add(null);
        }
        return args;
    }

    private JSONObject answer(List<String> path) throws JSONException {
        String[] patterns = {
                "v2/suggest-train/train/{term}", "v2/suggest-station/name/{term}", "v2/live/train/{number}/date/{date}",
                "v2/pnr-status/pnr/{number}",
                "v2/check-seat/train/{number}/source/{code}/dest/{code}/date/{date}/class/{code}/quota/{code}",
                "route/train/{number}", "v2/between/source/{code}/dest/{code}/date/{date}",
                "v2/fare/train/{number}/source/{code}/dest/{code}/age/{age}/pref/{code}/quota/{code}/date/{date}",
                "v2/route/train/{number}", "v2/rescheduled/date/{date}", "v2/cancelled/date/{date}",
                "v2/arrivals/station/{code}/hours/{number}"};
        for (int kind = 0; kind < patterns.length; kind++) {
            List<String> a = match(path, patterns[kind]);
            if (a == null) {
                continue;
            }
            if (a.get(0) == null) {
                return code(504);
            }
            switch (kind) {
                case 0: return suggestTrains(a.get(0));
                case 1: return suggestStations(a.get(0));
                case 2: return live(a.get(0), date(a.get(1)));
                case 3: return pnr(a.get(0));
                case 4: return seats(a.get(0), a.get(1), a.get(2), date(a.get(3)), a.get(4), a.get(5));
                case 5: return classes(a.get(0));
                case 6: return between(a.get(0), a.get(1), date(a.get(2)));
                case 7: return fare(a.get(0), a.get(1), a.get(2), a.get(4), a.get(5));
                case 8: return route(a.get(0));
                case 9: return rescheduled(date(a.get(0)));
                case 10: return cancelled(date(a.get(0)));
                default: return arrivals(a.get(0));
            }
        }
        return null;
    }

    private JSONObject suggestTrains(String term) throws JSONException {
        JSONArray trains = new JSONArray();
        for (JSONObject train : list(data, "trains")) {
            if (contains(train.getString("name"), term) || contains(train.getString("number"), term)) {
                trains.put(new JSONObject().put("name", train.getString("name")).put("number", train.getString("number")));
            }
        }
        return code(200).put("trains", trains);
    }

    private JSONObject suggestStations(String term) throws JSONException {
        JSONArray stations = new JSONArray();
        for (JSONObject station : list(data, "stations")) {
            if (contains(station.getString("name"), term) || contains(station.getString("code"), term)) {
                stations.put(station);
            }
        }
        return code(200).put("stations", stations);
    }

    /**
     * Where the train that started on the given date is by the server's clock: each stop counts as
     * reached once its scheduled time has passed.
     */
    private JSONObject live(String number, LocalDate start) throws JSONException {
        JSONObject train = find("trains", "number", number);
        if (train == null) {
            return code(304);
        }
        if (!runsOn(train, start)) {
            return code(510);
        }
        LocalDateTime now = LocalDateTime.now();
        List<JSONObject> stops = list(train, "route");
        JSONArray route = new JSONArray();
        int reached = -1;
        for (int i = 0; i < stops.size(); i++) {
            JSONObject stop = stops.get(i);
            boolean arrived = !now.isBefore(at(start, stop, i == 0 ? "dep" : "arr"));
            if (arrived) {
                reached = i;
            }
            route.put(new JSONObject().put("has_arrived", arrived).put("station", station(stop.getString("code")))
                    .put("scharr", stop.getString("arr")).put("schdep", stop.getString("dep"))
                    .put("actarr", stop.getString("arr")).put("actdep", stop.getString("dep")).put("latemin", 0));
        }
        JSONObject current = station(stops.get(Math.max(reached, 0)).getString("code"));
        String position;
        if (reached < 0) {
            position = "Train has not started from " + current.getString("name");
        } else if (reached == stops.size() - 1) {
            position = "Train has reached " + current.getString("name");
        } else if (now.isBefore(at(start, stops.get(reached), "dep"))) {
            position = "Train is at " + current.getString("name");
        } else {
            position = "Train has departed from " + current.getString("name");
        }
        return code(200).put("start_date", start.format(SHOWN_DATE)).put("position", position)
                .put("train", brief(train)).put("current_station", current).put("route", route);
    }

    private JSONObject pnr(String number) throws JSONException {
        if (number.length() != 10) {
            return code(504);
        }
        JSONObject booking = find("pnrs", "pnr", number);
        if (booking == null) {
            return code(410);
        }
        JSONArray passengers = new JSONArray();
        List<JSONObject> booked = list(booking, "passengers");
        for (int i = 0; i < booked.size(); i++) {
            passengers.put(new JSONObject(booked.get(i).toString()).put("no", i + 1));
        }
        JSONObject journeyClass = find("classes", "code", booking.getString("class"));
        return code(200).put("pnr", number).put("doj", booking.getString("doj"))
                .put("chart_prepared", booking.getBoolean("chart_prepared")).put("total_passengers", booked.size())
                .put("journey_class", new JSONObject().put("class", journeyClass.getString("name")).put("code", journeyClass.getString("code")))
                .put("train", brief(find("trains", "number", booking.getString("train"))))
                .put("from_station", station(booking.getString("from"))).put("boarding_point", station(booking.getString("boarding")))
                .put("to_station", station(booking.getString("to"))).put("reservation_upto", station(booking.getString("upto")))
                .put("passengers", passengers);
    }

    /**
     * Seats of a class on the date and the five days after it: the class's seat count less the
     * passengers booked on it, else the waiting-list place the next booking would get.
     */
    private JSONObject seats(String number, String from, String to, LocalDate date, String classCode, String quotaCode) throws JSONException {
        JSONObject train = find("trains", "number", number);
        if (train == null || leg(train, from, to) == null) {
            return code(304);
        }
        JSONObject trainClass = classOf(train, classCode);
        if (trainClass == null) {
            return code(211);
        }
        JSONObject quota = find("quotas", "code", quotaCode);
        if (quota == null) {
            return code(504);
        }
        JSONArray availability = new JSONArray();
        for (LocalDate day = date; day.isBefore(date.plusDays(6)); day = day.plusDays(1)) {
            int left = trainClass.getInt("seats");
            for (JSONObject booking : list(data, "pnrs")) {
                if (booking.getString("train").equals(number) && booking.getString("class").equals(classCode) && day.equals(date(booking.getString("doj")))) {
                    left -= booking.getJSONArray("passengers").length();
                }
            }
            availability.put(new JSONObject().put("date", day.format(DATE)).put("status", left > 0 ? "AVAILABLE " + left : "WL " + (1 - left)));
        }
        JSONObject journeyClass = find("classes", "code", classCode);
        return code(200).put("error", "").put("train_number", number).put("train_name", train.getString("name"))
                .put("from", station(from)).put("to", station(to))
                .put("quota", new JSONObject().put("quota_name", quota.getString("name")).put("quota_code", quotaCode))
                .put("class", journeyClass).put("journey_class", journeyClass).put("availability", availability);
    }

    /** Every known class, marked "Y" where the train has it. */
    private JSONObject classes(String number) throws JSONException {
        JSONObject train = find("trains", "number", number);
        if (train == null) {
            return code(304);
        }
        JSONArray classes = new JSONArray();
        for (JSONObject journeyClass : list(data, "classes")) {
            String code = journeyClass.getString("code");
            classes.put(new JSONObject().put("class-code", code).put("available", classOf(train, code) == null ? "N" : "Y"));
        }
        return code(200).put("train", brief(train).put("classes", classes));
    }

    /** Trains that call at the source before the destination and leave the source on the date. */
    private JSONObject between(String from, String to, LocalDate date) throws JSONException {
        if (find("stations", "code", from) == null || find("stations", "code", to) == null) {
            return code(304);
        }
        JSONArray trains = new JSONArray();
        for (JSONObject train : list(data, "trains")) {
            int[] leg = leg(train, from, to);
            if (leg == null) {
                continue;
            }
            List<JSONObject> stops = list(train, "route");
            LocalDate start = date.minusDays(stops.get(leg[0]).getInt("day") - 1);
            if (!runsOn(train, start)) {
                continue;
            }
            Duration travel = Duration.between(at(start, stops.get(leg[0]), "dep"), at(start, stops.get(leg[1]), "arr"));
            trains.put(brief(train).put("src_departure_time", stops.get(leg[0]).getString("dep"))
                    .put("dest_arrival_time", stops.get(leg[1]).getString("arr"))
                    .put("travel_time", String.format(Locale.ROOT, "%02d:%02d", travel.toHours(), travel.toMinutes() % 60))
                    .put("from_station", station(from)).put("to_station", station(to)));
        }
        return code(200).put("trains", trains);
    }

    /** The distance between the two stops times the class's rate per km. */
    private JSONObject fare(String number, String from, String to, String classCode, String quotaCode) throws JSONException {
        JSONObject train = find("trains", "number", number);
        int[] leg = train == null ? null : leg(train, from, to);
        if (leg == null) {
            return code(304);
        }
        JSONObject trainClass = classOf(train, classCode);
        if (trainClass == null) {
            return code(211);
        }
        JSONObject quota = find("quotas", "code", quotaCode);
        if (quota == null) {
            return code(504);
        }
        List<JSONObject> stops = list(train, "route");
        int km = stops.get(leg[1]).getInt("km") - stops.get(leg[0]).getInt("km");
        return code(200).put("fare", Math.round(km * trainClass.getDouble("rate")))
                .put("quota", new JSONObject().put("name", quota.getString("name")).put("code", quotaCode))
                .put("train", new JSONObject().put("number", number))
                .put("from_station", station(from)).put("to_station", station(to))
                .put("journey_class", find("classes", "code", classCode));
    }

    private JSONObject route(String number) throws JSONException {
        JSONObject train = find("trains", "number", number);
        if (train == null) {
            return code(304);
        }
        JSONArray route = new JSONArray();
        for (JSONObject stop : list(train, "route")) {
            long halt = 0;
            if (stop.getString("arr").contains(":") && stop.getString("dep").contains(":")) {
                halt = Math.floorMod(Duration.between(LocalTime.parse(stop.getString("arr")), LocalTime.parse(stop.getString("dep"))).toMinutes(), 1440);
            }
            route.put(new JSONObject().put("station", station(stop.getString("code"))).put("scharr", stop.getString("arr"))
                    .put("schdep", stop.getString("dep")).put("distance", stop.getInt("km")).put("halt", halt).put("day", stop.getInt("day")));
        }
        return code(200).put("train", brief(train)).put("route", route);
    }

    /** Trains whose start on the date was moved, with the new time and how far it moved. */
    private JSONObject rescheduled(LocalDate date) throws JSONException {
        JSONArray trains = new JSONArray();
        for (JSONObject entry : list(data, "rescheduled")) {
            if (date.equals(date(entry.getString("date")))) {
                JSONObject train = find("trains", "number", entry.getString("train"));
                List<JSONObject> stops = list(train, "route");
                LocalDateTime moved = date(entry.getString("new_date")).atTime(LocalTime.parse(entry.getString("new_time")));
                Duration diff = Duration.between(at(date, stops.get(0), "dep"), moved);
                trains.put(brief(train).put("rescheduled_date", entry.getString("new_date")).put("rescheduled_time", entry.getString("new_time"))
                        .put("time_diff", String.format(Locale.ROOT, "%02d:%02d", diff.toHours(), diff.toMinutes() % 60))
                        .put("from_station", station(stops.get(0).getString("code")))
                        .put("to_station", station(stops.get(stops.size() - 1).getString("code"))));
            }
        }
        return code(200).put("trains", trains);
    }

    private JSONObject cancelled(LocalDate date) throws JSONException {
        JSONArray trains = new JSONArray();
        for (JSONObject entry : list(data, "cancelled")) {
            if (date.equals(date(entry.getString("date")))) {
                JSONObject train = find("trains", "number", entry.getString("train"));
                List<JSONObject> stops = list(train, "route");
                trains.put(brief(train).put("start_time", stops.get(0).getString("dep")).put("type", train.getString("type"))
                        .put("source", station(stops.get(0).getString("code")))
                        .put("dest", station(stops.get(stops.size() - 1).getString("code"))));
            }
        }
        return code(200).put("trains", trains);
    }

    /** The trains that call at the station, by scheduled arrival (a starting train by departure). */
    private JSONObject arrivals(String code) throws JSONException {
        if (find("stations", "code", code) == null) {
            return code(304);
        }
        List<JSONObject> calls = new ArrayList<>();
        for (JSONObject train : list(data, "trains")) {
            for (JSONObject stop : list(train, "route")) {
                if (stop.getString("code").equals(code)) {
                    calls.add(brief(train).put("scharr", stop.getString("arr")).put("schdep", stop.getString("dep"))
                            .put("actarr", stop.getString("arr")).put("actdep", stop.getString("dep"))
                            .put("sort", stop.getString("arr").contains(":") ? stop.getString("arr") : stop.getString("dep")));
                }
            }
        }
        calls.sort(Comparator.comparing(call -> call.optString("sort")));
        JSONArray trains = new JSONArray();
        for (JSONObject call : calls) {
            call.remove("sort");
            trains.put(call);
        }
        return code(200).put("trains", trains);
    }

    private static JSONObject code(int responseCode) throws JSONException {
        return new JSONObject().put("response_code", responseCode);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean contains(String text, String term) {
        return text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    private static List<JSONObject> list(JSONObject object, String key) throws JSONException {
        JSONArray array = object.getJSONArray(key);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject item : list(data, table)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JSONObject station(String code) throws JSONException {
        return new JSONObject(find("stations", "code", code).toString());
    }

    private static JSONObject brief(JSONObject train) throws JSONException {
        return new JSONObject().put("number", train.getString("number")).put("name", train.getString("name"));
    }

    private static JSONObject classOf(JSONObject train, String code) throws JSONException {
        for (JSONObject trainClass : list(train, "classes")) {
            if (trainClass.getString("code").equals(code)) {
                return trainClass;
            }
        }
        return null;
    }

    private static boolean runsOn(JSONObject train, LocalDate start) throws JSONException {
        String day = start.getDayOfWeek().name().substring(0, 3);
        JSONArray days = train.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            if (days.getString(i).equals(day)) {
                return true;
            }
        }
        return false;
    }

    /** Indices of the two stations on the train's route, the source first, else null. */
    private static int[] leg(JSONObject train, String from, String to) throws JSONException {
        List<JSONObject> stops = list(train, "route");
        int source = -1;
        for (int i = 0; i < stops.size(); i++) {
            String code = stops.get(i).getString("code");
            if (code.equals(from)) {
                source = i;
            } else if (code.equals(to) && source >= 0) {
                return new int[]{source, i};
            }
        }
        return null;
    }

    /** When the train that started on the given date is scheduled at the stop ("arr" or "dep"). */
    private static LocalDateTime at(LocalDate start, JSONObject stop, String which) throws JSONException {
        return start.plusDays(stop.getInt("day") - 1).atTime(LocalTime.parse(stop.getString(which)));
    }
}
