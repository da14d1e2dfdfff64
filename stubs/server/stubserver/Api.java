/*
 * Replacement back-end for tests and for starting the app here, in stubs/server: the endpoints of the
 * stand-in server (paths below /datapi/v2, JSON names as the app's DTOs read them). Written from the
 * app's client code (notes/server.md); not the real server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Routing and the endpoints. Every call runs under the store's lock (see StubServer). */
final class Api {

    /** Marker for an empty 200 body (the client's Void listeners). */
    static final Object EMPTY = new Object();

    /**
     * Carries the HTTP status meant for the reply along with its message. It is unchecked, so a
     * handler can throw it from any depth, and dispatch lets it pass to its own caller. Examples:
     * 404 for an unknown or hidden id, 400 for a body of the wrong shape, 401 for a bad token.
     */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Binary answer (document download). */
    static final class Raw {
        /**
         * getDocument returns this instead of a JSON element, so the file bytes go back as they
         * are rather than being serialised.
         */
        final byte[] bytes;

        Raw(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * One request as the routes see it. dispatch fills vars with the path segments matched by "*",
     * in order. dispatch sets user only for routes that need a token, so it stays null in login
     * and lostPassword.
     */
    static final class Req {
        String path;
        Map<String, String> query = new HashMap<>();
        /**
         * Starts as an empty array rather than null, so json() reaches its own 400 check instead
         * of failing on a missing body.
         */
        byte[] body = new byte[0];
        String contentType;
        String token;
        JsonObject user;
        /**
         * Cleared before each route is tried, so segments captured by a route that failed to match
         * later on never leak into the route that wins.
         */
        final List<String> vars = new ArrayList<>();

        /**
         * The raw query value, or null when the parameter is absent.
         */
        String q(String key) {
            return query.get(key);
        }

        /**
         * Null when the parameter is absent or is not an integer, so callers treat "abc" the same
         * as a missing value.
         */
        Integer qi(String key) {
            return toInt(query.get(key));
        }

        /**
         * The index-th wildcard segment as a number. A segment that is not an integer answers 404
         * rather than 400: /ticketing/get/abc gives "bad id abc".
         */
        int var(int index) {
            Integer v = toInt(vars.get(index));
            if (v == null) {
                throw new HttpError(404, "bad id " + vars.get(index));
            }
            return v;
        }

        /**
         * The body is decoded as UTF-8 and trimmed first, so a body of only whitespace also gets
         * the 400. Text that is not valid JSON fails inside Gson's parser with its own exception,
         * not with an HttpError.
         */
        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                throw new HttpError(400, "JSON body expected");
            }
            return JsonParser.parseString(text);
        }

        /**
         * Used by every endpoint that reads named members, so a JSON array or a bare number sent
         * there answers 400.
         */
        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw new HttpError(400, "JSON object expected");
            }
            return e.getAsJsonObject();
        }
    }

    /**
     * What handle returns is the reply: a JSON element, the EMPTY marker, or a Raw for bytes.
     */
    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String template, boolean auth, Handler handler) {
            this.parts = template.substring(1).split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    /**
     * Plain ticket members that saveTicket copies from the request exactly as sent. A request that
     * leaves one out, or sends null, clears it, except for type and status.
     */
    private static final String[] SCALARS = {"title", "status", "severity", "type", "details", "solved", "resolution",
            "spentHours", "totalAmount", "maintainerInvoiceRef", "scheduledDate", "workTermDate", "workStartDate",
            "workEndDate", "pendingAndroidDocs", "newPendingAndroidDocs", "originOrganization", "workOrganization",
            "technicianOnSite", "accountStatus"};
    /**
     * Members that hold a reference. saveTicket stores each as {"id": n} whatever the client
     * sends, and resolves it again in ticketDto.
     */
    private static final String[] REFS = {"category", "powerStation", "assignedTo", "workUser", "associatedTicket"};
    /** History field name (as the client translates it) -> ticket member. */
    private static final String[][] TRACKED = {{"title", "title"}, {"category", "category"}, {"details", "details"},
            {"assignedTo", "assignedTo"}, {"station", "powerStation"}, {"status", "status"}, {"severity", "severity"},
            {"workUser", "workUser"}, {"workTermDate", "workTermDate"}, {"workStartDate", "workStartDate"},
            {"workEndDate", "workEndDate"}, {"resolution", "resolution"}, {"solved", "solved"},
            {"spentHours", "spentHours"}, {"totalAmount", "totalAmount"},
            {"maintainerInvoiceRef", "maintainerInvoiceRef"}, {"serviceContract", "serviceContract"}};
    /**
     * ticketDto turns each of these into an array, an empty one when the stored ticket lacks it,
     * so the client always gets a list.
     */
    private static final String[] TICKET_LISTS = {"tags", "maintenanceTags", "workUsers", "ticketProperties", "tasks",
            "stockUsages", "ticketComments", "subscriptions"};
    /**
     * Ticket number prefix, chosen by ticket type as the index. Type 0 gives "AL" and type 7 gives
     * "GE". A type outside 0 to 7 falls back to "TK" in saveTicket.
     */
    private static final String[] NUMBER_PREFIX = {"AL", "SR", "SU", "EV", "MS", "DO", "SC", "GE"};
    /**
     * Only tickets of this type count in sitesStatus and siteReports.
     */
    private static final int TYPE_DEFECT = 0;
    private static final int STATUS_CLOSED = 0;
    private static final int STATUS_OPEN = 1;
    /**
     * isOpen treats this status and STATUS_CLOSED as finished. Every other value counts as open,
     * including the -1 that num returns when status is absent.
     */
    private static final int STATUS_CANCELED = 9;

    /**
     * Every endpoint reads and changes its records through this object. Stored JSON objects are
     * changed in place after they are fetched.
     */
    private final Store store;
    /**
     * Built on the same store, so the monitoring answers see the same sites and hardware.
     */
    private final Monitoring monitoring;
    /**
     * Registration order counts: dispatch takes the first route that matches.
     */
    private final List<Route> routes = new ArrayList<>();
    /** Ids of tasks, stock usages, comments and down times. */
    private int nextSubId = 100000;

    /**
     * Registers every endpoint. Only /user/login and /user/lostPassword are open. Every other
     * route requires a token that maps to a user.
     */
    Api(Store store) {
        this.store = store;
        this.monitoring = new Monitoring(store);
        // 6.1 user
        route("/user/login", false, this::login);
        // Open like login, since the caller has no token yet.
        route("/user/lostPassword", false, this::lostPassword);
        route("/user/device/register", true, this::registerDevice);
        route("/user/device/unregister", true, this::unregisterDevice);
        // The session for the caller's own token, the same shape that login returns under "me".
        route("/user/me", true, r -> session(r.user, r.token));
        route("/user/all", true, this::allUsers);
        // 6.2 sites (literal segments before {id})
        route("/site/list", true, r -> siteList(visibleSites(r.user)));
        route("/site/tags", true, this::tags);
        route("/site/accounts", true, this::accounts);
        route("/site/find", true, this::findSites);
        route("/site/ftpUser", true, this::ftpUsers);
        route("/site/lastSharedOrganizationRefUpdate", true, this::lastSharedUpdate);
        route("/site/lazySharedInformations", true, this::lazySharedInformations);
        route("/site/list/*", true, this::sitesWithTag);
        route("/site/*/list", true, this::sitesOfGroup);
        route("/site/*/details", true, r -> siteDetails(site(r, r.var(0))));
        route("/site/*/generator", true, r -> generator(site(r, r.var(0))));
        route("/site/*/databoxes", true, this::databoxes);
        route("/site/*/servicecontract", true, this::serviceContract);
        route("/site/*/documents", true, this::siteDocuments);
        route("/site/*/sharedInformations", true, r -> sharedInformations(site(r, r.var(0)), null));
        // Must stay below every two-segment /site literal. Because dispatch takes the first match,
        // this template placed earlier would catch /site/list and answer 404 "bad id list".
        route("/site/*", true, r -> siteDetails(site(r, r.var(0))));
        // 6.3 references
        route("/reference/updates/time", true, r -> new JsonPrimitive(Store.formatDate(store.refUpdated)));
        // The type number comes from the path. A non-numeric type answers 404 through var.
        route("/reference/list/*", true, r -> references(r.var(0), false));
        route("/reference/tasks", true, r -> taskTemplates());
        route("/reference/checklistdefinitionslight", true, r -> checkListDefinitions());
        route("/reference/checklisttemplateslight", true, r -> checkListTemplates());
        // obj leaves out members that are absent from the org record, so the reply can hold only
        // some of these keys.
        route("/reference/organizationproperty", true, r -> obj("id", store.org.get("id"),
                "displayAccounting", store.org.get("displayAccounting"), "displayStock", store.org.get("displayStock")));
        route("/reference/checklist/*", true, r -> checkListDto(checkList(r, r.var(0))));
        route("/stock/list", true, r -> articles());
        // 6.4 inbox and tickets
        route("/inbox/count", true, this::inboxCount);
        route("/inbox/updates", true, this::inboxUpdates);
        route("/inbox/archives", true, this::inboxArchives);
        // Visibility is checked through ticket(): a ticket on a site the caller cannot see answers
        // 404, the same as an unknown id.
        route("/ticketing/get/*", true, r -> ticketDto(ticket(r, r.var(0))));
        // setStatus logs a history entry even when the ticket already has this status.
        route("/ticketing/close/*", true, r -> setStatus(r, ticket(r, r.var(0)), STATUS_CLOSED));
        route("/ticketing/open/*", true, r -> setStatus(r, ticket(r, r.var(0)), STATUS_OPEN));
        route("/ticketing/deleteEvent/*", true, this::deleteEvent);
        route("/ticketing/tickets/site", true, this::siteTickets);
        route("/ticketing/nextstep", true, this::nextStep);
        route("/ticketing/saveEvent", true, this::saveEvent);
        route("/ticketing/sites/status", true, this::sitesStatus);
        route("/ticketing/list/last", true, this::lastTickets);
        route("/ticketing/history/*", true, this::ticketHistory);
        // The id in the path is never read. saveTicket takes the ticket id from the body, and this
        // route wraps the result as {"result": 0, "ticket": ...}.
        route("/ticketing/saveticket/*", true, r -> obj("result", 0, "ticket", ticketDto(saveTicket(r.obj(), r.user))));
        route("/ticketing/checkTicketHistory", true, this::checkTicketHistory);
        route("/ticketing/checklist/save", true, r -> checkListDto(saveCheckList(r.obj(), null, r.user)));
        route("/ticketing/checklist/delete", true, this::deleteCheckList);
        // Answers a bare JSON boolean. It is false when the org record has no downtimeEnabled
        // member.
        route("/ticketing/downtime/isenable", true, r -> new JsonPrimitive(bool(store.org, "downtimeEnabled")));
        // Both delete routes take the id from the documentid query parameter and answer an empty
        // body, whether or not the document existed.
        route("/ticketing/delete/file", true, r -> deleteDocument(r.qi("documentid")));
        route("/ticketing/delete/checklist/file", true, r -> deleteDocument(r.qi("documentid")));
        route("/ticketing/subscribe", true, this::subscribe);
        route("/ticketing/maintainerOnSite", true, this::maintainerOnSite);
        route("/ticketing/reOpenSr", true, this::reOpenSr);
        route("/ticketing/save", true, r -> ticketDto(saveTicket(r.obj(), r.user)));
        // 6.5 files
        route("/file/ticket/upload", true, this::uploadTicketFile);
        route("/file/checklist/newupload", true, this::uploadCheckListFile);
        route("/file/ticket/signature/upload", true, this::uploadSignature);
        route("/file/document/get", true, this::getDocument);
        route("/file/addPendingDoc", true, this::addPendingDoc);
        // 6.6 monitoring
        route("/monitoring/deviceserieextends", true, r -> monitoring.deviceSerie(r.obj(), selectedSites(r.obj(), r.user)));
        // r.obj() parses the body again for the site filter. Both calls read the same bytes, so
        // the monitoring request and the selection come from one body.
        route("/monitoring/timeserie", true, r -> monitoring.timeSerie(r.obj(), selectedSites(r.obj(), r.user)));
        route("/monitoring/sitereports", true, this::siteReports);
        // 6.7 databox and SMS
        route("/databox/command/discover/tic/*", true, r -> newCommand(r, 1, null));
        // Command code 2 carries the count parameter as param1. The tic discovery route uses code
        // 1 with no parameter.
        route("/databox/command/discover/inverters/*", true, r -> newCommand(r, 2, r.q("count")));
        // The same handler serves both routes: true keeps only pending commands, false gives the
        // full history.
        route("/databox/command/list/*", true, r -> commands(r, true));
        route("/databox/command/history/*", true, r -> commands(r, false));
        route("/databox/command/cancel/*", true, this::cancelCommand);
        route("/databox/getSms", true, this::getSms);
        // Only records the message in the store, as sendSms shows.
        route("/databox/sendSms", true, this::sendSms);
    }

    /**
     * Appends, so the order of the calls in the constructor is the matching order.
     */
    private void route(String template, boolean auth, Handler handler) {
        routes.add(new Route(template, auth, handler));
    }

    /** Finds the route of r.path, checks the token, and runs it. */
    Object dispatch(Req r) throws IOException {
        // Matching compares segment counts first, then each segment. "*" accepts any text and
        // captures it, and the first match wins. For /ticketing/get/42 against ["ticketing",
        // "get", "*"], vars becomes ["42"]. String.split drops trailing empty strings, so
        // /user/me/ matches /user/me. The token is checked only after a match, so an unknown path
        // answers 404 even without a token.
        String[] parts = r.path.substring(1).split("/");
        for (Route route : routes) {
            if (route.parts.length != parts.length) {
                continue;
            }
            r.vars.clear();
            boolean match = true;
            // Stops at the first differing literal. Any wildcards captured before that point are
            // discarded by the clear on the next route.
            for (int i = 0; i < parts.length && match; i++) {
                if ("*".equals(route.parts[i])) {
                    r.vars.add(parts[i]);
                } else {
                    match = route.parts[i].equals(parts[i]);
                }
            }
            if (match) {
                if (route.auth) {
                    // The token resolves to a user id through the token map. Any route marked auth
                    // then answers 401 when no user record comes back.
                    Integer userId = r.token == null ? null : store.tokens.get(r.token);
                    r.user = store.get("users", userId);
                    if (r.user == null) {
                        throw new HttpError(401, "unknown or missing token");
                    }
                }
                // Runs with r.user set for token routes. Any HttpError thrown by the handler
                // passes through to the caller.
                return route.handler.handle(r);
            }
        }
        throw new HttpError(404, "no such endpoint " + r.path);
    }

    // ---------------------------------------------------------------- 6.1 user

    private Object login(Req r) throws IOException {
        // Logins match without regard to case, while passwords must match exactly. A user is
        // refused only when "enabled" is present and false. A new random token is issued on each
        // successful login, stored, and handed to saveTokens. A deviceId sent with the login is
        // recorded once per user, with type 1.
        String login = r.q("user");
        for (JsonObject u : store.list("users")) {
            if (login != null && login.equalsIgnoreCase(str(u, "login")) && str(u, "password").equals(r.q("password"))
                    && !(u.has("enabled") && !u.get("enabled").getAsBoolean())) {
                // A UUID without its dashes: 32 hexadecimal characters.
                String token = UUID.randomUUID().toString().replace("-", "");
                store.tokens.put(token, u.get("id").getAsInt());
                store.saveTokens();
                if (r.q("deviceId") != null && device(u, r.q("deviceId")) == null) {
                    store.insert("devices", obj("_userId", u.get("id"), "deviceId", r.q("deviceId"), "type", 1));
                }
                return obj("code", 0, "token", token, "me", session(u, token));
            }
        }
        // Every failure answers this same body with no token, whether the user is unknown,
        // disabled or gave a wrong password. The failure is reported only in the code member.
        return obj("code", 200);
    }

    /**
     * Answers whether an account with that login exists and sends nothing. A missing email
     * parameter becomes the text "null" through String.valueOf.
     */
    private Object lostPassword(Req r) {
        for (JsonObject u : store.list("users")) {
            if (str(u, "login").equalsIgnoreCase(String.valueOf(r.q("email")))) {
                return obj("code", true, "information", "password sent to " + str(u, "login"));
            }
        }
        return obj("code", false, "information", "unknown email");
    }

    /**
     * A device belongs to a user when its _userId equals the user's id element and its deviceId
     * text matches.
     */
    private JsonObject device(JsonObject user, String deviceId) {
        for (JsonObject d : store.list("devices")) {
            if (d.get("_userId").equals(user.get("id")) && deviceId.equals(str(d, "deviceId"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Upsert keyed on user and device id. type, ua and push are overwritten on every call. Missing
     * query values become JSON null through Gson's addProperty. registered is the time in
     * milliseconds.
     */
    private Object registerDevice(Req r) {
        String deviceId = String.valueOf(r.q("id"));
        JsonObject d = device(r.user, deviceId);
        if (d == null) {
            d = obj("_userId", r.user.get("id"), "deviceId", deviceId);
            store.insert("devices", d);
        }
        d.addProperty("type", r.qi("type"));
        d.addProperty("ua", r.q("ua"));
        d.addProperty("push", r.q("push"));
        d.addProperty("registered", System.currentTimeMillis());
        return obj("code", true);
    }

    /**
     * An unknown device id still answers code true.
     */
    private Object unregisterDevice(Req r) {
        JsonObject d = device(r.user, String.valueOf(r.q("id")));
        if (d != null) {
            store.remove("devices", d.get("id").getAsInt());
        }
        return obj("code", true);
    }

    /**
     * rights and roles become empty arrays when the user record lacks them. obj leaves out any org
     * member that is absent.
     */
    private JsonObject session(JsonObject u, String token) {
        JsonObject org = store.org;
        return obj("application", 1, "loggedUser", userLight(u.get("id").getAsInt()), "orgCountry", org.get("country"),
                "orgId", org.get("id"), "orgName", org.get("name"), "orgUrl", org.get("url"), "rights", array(u, "rights"),
                "sessiondId", token, "taxesRate", org.get("taxesRate"), "userRoles", array(u, "roles"));
    }

    /**
     * Lists every user, without the visibility rules that limit sites.
     */
    private Object allUsers(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject u : store.list("users")) {
            res.add(userLight(u.get("id").getAsInt()));
        }
        return res;
    }

    /**
     * Null for an unknown id, so callers can drop or leave out the member. The login doubles as
     * the contact email, and status is always 1.
     */
    private JsonObject userLight(Integer id) {
        JsonObject u = store.get("users", id);
        if (u == null) {
            return null;
        }
        JsonObject contact = obj("id", id, "firstName", u.get("firstName"), "lastName", u.get("lastName"),
                "email", u.get("login"), "phoneMobile", u.get("phoneMobile"), "phoneWork", u.get("phoneWork"));
        return obj("id", id, "login", u.get("login"), "status", 1, "contact", contact);
    }

    // ---------------------------------------------------------------- 6.2 sites

    private List<JsonObject> visibleSites(JsonObject user) {
        // Sorted by name in lower case with Locale.ROOT, so the order does not depend on the
        // server's locale.
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : store.list("sites")) {
            if (canSee(user, s.get("id").getAsInt())) {
                res.add(s);
            }
        }
        res.sort(Comparator.comparing(s -> str(s, "name").toLowerCase(Locale.ROOT)));
        return res;
    }

    /**
     * A null id or a site missing from the store is never visible. A user with no "sites" member
     * sees every site. With that member, the user sees only the listed ids: a list of [3, 5] hides
     * site 4.
     */
    private boolean canSee(JsonObject user, Integer siteId) {
        return siteId != null && store.get("sites", siteId) != null
                && (!user.has("sites") || user.getAsJsonArray("sites").contains(new JsonPrimitive(siteId)));
    }

    /**
     * Hidden and missing sites both answer 404, so a caller cannot tell whether a site it cannot
     * see exists.
     */
    private JsonObject site(Req r, Integer siteId) {
        if (!canSee(r.user, siteId)) {
            throw new HttpError(404, "unknown site " + siteId);
        }
        return store.get("sites", siteId);
    }

    /**
     * The sites' order is kept, so lists built from visibleSites stay in name order.
     */
    private JsonArray siteList(List<JsonObject> sites) {
        JsonArray res = new JsonArray();
        for (JsonObject s : sites) {
            res.add(siteLight(s));
        }
        return res;
    }

    /**
     * A null site gives null. Members the site lacks are left out rather than sent as null.
     */
    private JsonObject siteLight(JsonObject s) {
        return s == null ? null : copy(s, new JsonObject(), "id", "name", "reference", "hidden", "readonly", "latitude",
                "longitude", "monitored", "nominalPower", "progress", "siteCategory", "siteType");
    }

    /**
     * The first group that lists the site, or null. The account of a site is found through this
     * group.
     */
    private JsonObject siteGroupOf(int siteId) {
        for (JsonObject g : store.list("siteGroups")) {
            if (g.getAsJsonArray("sites").contains(new JsonPrimitive(siteId))) {
                return g;
            }
        }
        return null;
    }

    /**
     * siteLight plus the detail members. firstAcquitionDate repeats productionDate, and Gson
     * stores JSON null there when productionDate is absent. acquisitionDate appears only when
     * monitoring reports a last acquisition. Tag ids with no tag record are dropped by add().
     */
    private JsonObject siteDetails(JsonObject s) {
        JsonObject d = siteLight(s);
        copy(s, d, "address", "tierContact", "description", "productionDate", "installed", "currency", "locked",
                "nosubscription", "role", "modulesTotalArea", "powerAgeing", "rateCalculation", "timeZone");
        d.add("firstAcquitionDate", s.get("productionDate"));
        d.addProperty("monitoredInverter", bool(s, "monitored"));
        Long last = monitoring.lastAcquisition(s);
        if (last != null) {
            d.addProperty("acquisitionDate", Store.formatDate(last));
        }
        JsonObject group = siteGroupOf(s.get("id").getAsInt());
        if (group != null) {
            d.add("siteGroup", obj("id", group.get("id"), "siteGroupName", group.get("siteGroupName")));
            JsonObject account = store.get("accounts", group.get("_accountId").getAsInt());
            d.add("account", obj("id", account.get("id"), "accountName", account.get("accountName")));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement t : array(s, "tagIds")) {
            add(tags, tagDto(t.getAsInt(), null));
        }
        d.add("tags", tags);
        return d;
    }

    /**
     * The tag id comes from the path (404 if it is not a number). Only visible sites whose tagIds
     * hold it are kept, in name order.
     */
    private Object sitesWithTag(Req r) {
        JsonPrimitive tag = new JsonPrimitive(r.var(0));
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : visibleSites(r.user)) {
            if (array(s, "tagIds").contains(tag)) {
                res.add(s);
            }
        }
        return siteList(res);
    }

    /**
     * An unknown group answers 404. Its sites are then limited to the ones the caller can see.
     */
    private Object sitesOfGroup(Req r) {
        JsonObject g = store.get("siteGroups", r.var(0));
        if (g == null) {
            throw new HttpError(404, "unknown site group");
        }
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : visibleSites(r.user)) {
            if (g.getAsJsonArray("sites").contains(s.get("id"))) {
                res.add(s);
            }
        }
        return siteList(res);
    }

    /**
     * Null for an unknown tag. With a site list, siteIds holds the ids of those sites that carry
     * the tag.
     */
    private JsonObject tagDto(Integer tagId, List<JsonObject> sites) {
        JsonObject t = store.get("tags", tagId);
        if (t == null) {
            return null;
        }
        JsonObject o = copy(t, new JsonObject(), "id", "tag", "type", "navigable");
        if (sites != null) {
            JsonArray ids = new JsonArray();
            for (JsonObject s : sites) {
                if (array(s, "tagIds").contains(t.get("id"))) {
                    ids.add(s.get("id"));
                }
            }
            o.add("siteIds", ids);
        }
        return o;
    }

    /**
     * Every tag is listed, even one that no visible site carries; its siteIds is then empty.
     */
    private Object tags(Req r) {
        List<JsonObject> sites = visibleSites(r.user);
        JsonArray res = new JsonArray();
        for (JsonObject t : store.list("tags")) {
            res.add(tagDto(t.get("id").getAsInt(), sites));
        }
        return res;
    }

    /**
     * Null when the id is absent, JSON null or an unknown user, so obj and add leave the member
     * out.
     */
    private JsonObject actor(JsonElement userId) {
        JsonObject u = userId == null || userId.isJsonNull() ? null : userLight(userId.getAsInt());
        return u == null ? null : obj("id", u.get("id"), "actorType", 1, "user", u);
    }

    /**
     * Each entry becomes a user or a tag, and the user branch wins when an entry has both. The id
     * is the entry's position counted from 1, so the third entry gets id 3.
     */
    private JsonArray userOrTags(JsonObject o) {
        JsonArray res = new JsonArray();
        for (JsonElement e : array(o, "workUserOrTags")) {
            JsonObject w = e.getAsJsonObject();
            if (w.has("user")) {
                res.add(obj("id", res.size() + 1, "user", userLight(w.get("user").getAsInt())));
            } else {
                res.add(obj("id", res.size() + 1, "tag", tagDto(w.get("tag").getAsInt(), null)));
            }
        }
        return res;
    }

    /**
     * Builds an account, group and site tree from what the caller can see. A group with no visible
     * site is dropped. An account left with no group is dropped as well.
     */
    private Object accounts(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject a : store.list("accounts")) {
            JsonArray children = new JsonArray();
            for (JsonObject g : store.list("siteGroups")) {
                if (g.get("_accountId").equals(a.get("id"))) {
                    JsonArray sites = new JsonArray();
                    for (JsonElement id : g.getAsJsonArray("sites")) {
                        if (canSee(r.user, id.getAsInt())) {
                            sites.add(siteLight(store.get("sites", id.getAsInt())));
                        }
                    }
                    if (sites.size() > 0) {
                        children.add(obj("id", g.get("id"), "siteGroupName", g.get("siteGroupName"),
                                "maintenanceManager", actor(g.get("maintenanceManager")), "workUserOrTags", userOrTags(g),
                                "sites", sites));
                    }
                }
            }
            if (children.size() > 0) {
                JsonObject o = copy(a, new JsonObject(), "id", "accountName", "description", "analyticAccountingCode");
                o.add("accountingManager", actor(a.get("accountingManager")));
                o.add("maintenanceManager", actor(a.get("maintenanceManager")));
                o.add("children", children);
                o.add("workUserOrTags", userOrTags(a));
                res.add(o);
            }
        }
        return res;
    }

    /**
     * Each criterion is trimmed and lower-cased, and a blank one is ignored. A site must pass
     * every criterion given, each by substring. With limit 2, the first two matches in name order
     * are kept; the loop still runs to the end but adds nothing more.
     */
    private Object findSites(Req r) {
        JsonObject p = r.obj();
        String name = lower(str(p, "nameCriterion"));
        String tier = lower(str(p, "tierCriterion"));
        String location = lower(str(p, "locationCriterion"));
        int limit = p.has("limit") ? p.get("limit").getAsInt() : 0;
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : visibleSites(r.user)) {
            JsonObject tc = s.has("tierContact") ? s.getAsJsonObject("tierContact") : new JsonObject();
            JsonObject ad = s.has("address") ? s.getAsJsonObject("address") : new JsonObject();
            if ((name == null || contains(str(s, "name"), name) || contains(str(s, "reference"), name))
                    && (tier == null || contains(str(tc, "firstName"), tier) || contains(str(tc, "lastName"), tier))
                    && (location == null || contains(str(ad, "city"), location) || contains(str(ad, "zipcode"), location))
                    && (limit <= 0 || res.size() < limit)) {
                res.add(s);
            }
        }
        return siteList(res);
    }

    /**
     * inverterCount and totalInverter count the site's hardware of the inverter type. Each solar
     * field groups its own inverter ids by brand, model and manufacturer. For a field with
     * inverters 7 and 8 of the same model, that gives one detail entry with inverterIdList [7, 8]
     * and inverterNumber 2. Nominal power is stored in watts and shown in kWc.
     */
    private Object generator(JsonObject s) {
        int siteId = s.get("id").getAsInt();
        List<JsonObject> inverters = new ArrayList<>();
        for (JsonObject h : store.list("hardware")) {
            if (h.get("_siteId").getAsInt() == siteId && num(h, "elementTypeId") == Monitoring.INVERTER) {
                inverters.add(h);
            }
        }
        JsonObject fields = new JsonObject();
        for (JsonElement e : array(s, "solarFields")) {
            JsonObject f = e.getAsJsonObject();
            // A LinkedHashMap keeps the models in the order their first inverter appears.
            Map<String, JsonObject> details = new java.util.LinkedHashMap<>();
            for (JsonElement id : array(f, "inverters")) {
                JsonObject inv = store.get("hardware", id.getAsInt());
                // String concatenation turns a missing member into the text "null", so inverters
                // lacking the same members still group together.
                String key = str(inv, "brand") + "|" + str(inv, "model") + "|" + str(inv, "manufacturer");
                JsonObject d = details.get(key);
                if (d == null) {
                    d = obj("id", inv.get("id"), "inverterBrandName", inv.get("brand"), "inverterModelName", inv.get("model"),
                            "inverterManufacturerName", inv.get("manufacturer"), "inverterIdList", new JsonArray());
                    details.put(key, d);
                }
                d.getAsJsonArray("inverterIdList").add(id);
            }
            JsonArray list = new JsonArray();
            details.values().forEach(list::add);
            fields.add(f.get("id").getAsString(), obj("id", f.get("id"), "solarFieldName", f.get("name"),
                    "solarFieldNominalPower", kwc(num(f, "nominalPower")), "inverterNumber", array(f, "inverters").size(),
                    "inverterDetailsList", list));
        }
        Long last = monitoring.lastAcquisition(s);
        return obj("id", siteId, "name", s.get("name"), "inverterCount", inverters.size(), "totalInverter", inverters.size(),
                "totalNominalPower", kwc(num(s, "nominalPower")), "lastAcquisition", last == null ? null : Store.formatDate(last),
                "solarFieldsDetails", fields);
    }

    /**
     * The stored databox objects are returned as they are, not copied.
     */
    private Object databoxes(Req r) {
        int siteId = site(r, r.var(0)).get("id").getAsInt();
        JsonArray res = new JsonArray();
        for (JsonObject d : store.list("databoxes")) {
            if (d.get("_siteId").getAsInt() == siteId) {
                res.add(d);
            }
        }
        return res;
    }

    /**
     * The site parameter is checked only for visibility. Databox ids come as a comma-separated
     * list. An id is skipped when no databox is found for it or when that databox has no
     * _ftpLogin.
     */
    private Object ftpUsers(Req r) {
        site(r, r.qi("site"));
        JsonArray res = new JsonArray();
        for (String id : String.valueOf(r.q("databox")).split(",")) {
            JsonObject d = store.get("databoxes", toInt(id));
            if (d != null && d.has("_ftpLogin")) {
                res.add(obj("id", d.get("_ftpUserId"), "login", d.get("_ftpLogin"), "status", 1, "databoxId", d.get("id"),
                        "password", d.get("_ftpPassword")));
            }
        }
        return res;
    }

    /**
     * Answers JSON null when the site has no service contract.
     */
    private Object serviceContract(Req r) {
        JsonObject s = site(r, r.var(0));
        return s.has("serviceContract") ? s.get("serviceContract") : JsonNull.INSTANCE;
    }

    /**
     * Only the site's own documents: those linked to no ticket or checklist and with a status
     * other than 1. An absent status reads as -1, so such a document is kept.
     */
    private Object siteDocuments(Req r) {
        int siteId = site(r, r.var(0)).get("id").getAsInt();
        JsonArray res = new JsonArray();
        for (JsonObject d : store.list("documents")) {
            if (num(d, "_siteId") == siteId && !d.has("_ticketId") && !d.has("_checklistId") && num(d, "status") != 1) {
                res.add(d);
            }
        }
        return res;
    }

    /**
     * The own org and each shared org all get the same timestamp, keyed by org id as text.
     */
    private Object lastSharedUpdate(Req r) {
        JsonObject s = site(r, r.qi("site"));
        JsonObject updates = obj(store.org.get("id").getAsString(), store.refUpdated);
        for (JsonElement o : array(s, "_sharedOrgs")) {
            updates.addProperty(o.getAsJsonObject().get("id").getAsString(), store.refUpdated);
        }
        return obj("id", s.get("id"), "lastRefUpdateByOrganization", updates);
    }

    /**
     * orgIds are parsed from a comma list, and non-numeric parts are dropped, so "3,x,7" gives {3,
     * 7}. A missing parameter gives an empty set, so the main org's lists come back empty.
     */
    private Object lazySharedInformations(Req r) {
        Set<Integer> orgIds = new HashSet<>();
        for (String id : String.valueOf(r.q("orgIds")).split(",")) {
            if (toInt(id) != null) {
                orgIds.add(toInt(id));
            }
        }
        return sharedInformations(site(r, r.qi("siteId")), orgIds);
    }

    /** PowerStationSharedInformationsDTO; the org lists are filled when orgIds is null or holds the org. */
    private JsonObject sharedInformations(JsonObject s, Set<Integer> orgIds) {
        // The org's own lists are filled only when fill is true. Shared orgs get empty lists in
        // every case.
        JsonObject org = store.org;
        boolean fill = orgIds == null || orgIds.contains(org.get("id").getAsInt());
        JsonObject main = obj("id", org.get("id"), "org", obj("id", org.get("id"), "name", org.get("name")),
                "mainUser", userLight(num(org, "mainUser")));
        main.add("references", fill ? references(null, true) : new JsonArray());
        main.add("articles", fill ? articles() : new JsonArray());
        main.add("taskTemplates", fill ? taskTemplates() : new JsonArray());
        main.add("checkListDefinitions", fill ? checkListDefinitions() : new JsonArray());
        main.add("checkListTemplates", fill ? checkListTemplates() : new JsonArray());
        // the sub-contractor organisations the site is shared with (seed "_sharedOrgs"); they share no references here
        JsonArray sharedOrgs = new JsonArray();
        for (JsonElement o : array(s, "_sharedOrgs")) {
            JsonObject shared = obj("id", o.getAsJsonObject().get("id"), "org", o);
            for (String list : new String[] {"references", "articles", "taskTemplates", "checkListDefinitions", "checkListTemplates"}) {
                shared.add(list, new JsonArray());
            }
            sharedOrgs.add(shared);
        }
        return obj("id", s.get("id"), "site", siteLight(s), "main", main, "sharedOrgs", sharedOrgs);
    }

    // ---------------------------------------------------------------- 6.3 references

    /** References of one type (all types when type is null); withType gives SharedReferenceDTOs. */
    private JsonArray references(Integer type, boolean withType) {
        // The type comparison unboxes the Integer. A reference with no type member reads as -1, so
        // it matches only when type is null.
        JsonArray res = new JsonArray();
        for (JsonObject ref : store.list("references")) {
            if (type == null || num(ref, "type") == type) {
                JsonObject o = refDto(ref.get("id").getAsInt());
                if (withType) {
                    o.add("type", ref.get("type"));
                }
                res.add(o);
            }
        }
        return res;
    }

    /**
     * Null for an unknown id. properties is always an array, empty when the reference has none.
     */
    private JsonObject refDto(Integer id) {
        JsonObject ref = store.get("references", id);
        if (ref == null) {
            return null;
        }
        JsonObject o = copy(ref, new JsonObject(), "id", "name", "code", "description");
        o.add("properties", array(ref, "properties"));
        return o;
    }

    /**
     * A category that does not resolve is left out of the entry by obj.
     */
    private JsonArray taskTemplates() {
        JsonArray res = new JsonArray();
        for (JsonObject t : store.list("taskTemplates")) {
            res.add(obj("id", t.get("id"), "siteCategory", refDto(idOf(t.get("siteCategory"))),
                    "ticketCategory", refDto(idOf(t.get("ticketCategory"))), "taskCategory", refDto(idOf(t.get("taskCategory")))));
        }
        return res;
    }

    /**
     * The stored definitions are returned as they are.
     */
    private JsonArray checkListDefinitions() {
        JsonArray res = new JsonArray();
        for (JsonObject d : store.list("checkListDefinitions")) {
            res.add(d);
        }
        return res;
    }

    /**
     * Each template carries its whole definition record, not just the definition id.
     */
    private JsonArray checkListTemplates() {
        JsonArray res = new JsonArray();
        for (JsonObject t : store.list("checkListTemplates")) {
            res.add(obj("id", t.get("id"), "checkListDefinition", store.get("checkListDefinitions", idOf(t.get("checkListDefinition"))),
                    "siteCategory", refDto(idOf(t.get("siteCategory"))), "ticketCategory", refDto(idOf(t.get("ticketCategory")))));
        }
        return res;
    }

    /**
     * Every stock article, resolved through articleDto.
     */
    private JsonArray articles() {
        JsonArray res = new JsonArray();
        for (JsonObject a : store.list("stockArticles")) {
            res.add(articleDto(a.get("id").getAsInt()));
        }
        return res;
    }

    /**
     * Both stock categories are resolved to reference DTOs and are left out when they do not
     * resolve.
     */
    private JsonObject articleDto(Integer id) {
        JsonObject a = store.get("stockArticles", id);
        if (a == null) {
            return null;
        }
        JsonObject o = copy(a, new JsonObject(), "id", "name", "reference", "purchasePrice", "status");
        o.add("stockCategory1", refDto(idOf(a.get("stockCategory1"))));
        o.add("stockCategory2", refDto(idOf(a.get("stockCategory2"))));
        return o;
    }

    /**
     * Answers 404 for an unknown id, and for a checklist whose ticket exists but sits on a site
     * the caller cannot see. A checklist with no ticketId, or whose ticket is gone, is returned to
     * any caller.
     */
    private JsonObject checkList(Req r, Integer id) {
        JsonObject c = store.get("checklists", id);
        if (c == null || (c.has("ticketId") && !c.get("ticketId").isJsonNull()
                && store.get("tickets", c.get("ticketId").getAsInt()) != null && !canSeeTicket(r.user, store.get("tickets", c.get("ticketId").getAsInt())))) {
            throw new HttpError(404, "unknown checklist " + id);
        }
        return c;
    }

    /**
     * Documents are grouped under their _fieldKey: two documents with key f3 give "docs": {"f3":
     * [d1, d2]}. Documents with status 1 are left out, as in the other document lists.
     */
    private JsonObject checkListDto(JsonObject c) {
        JsonObject o = copy(c, new JsonObject(), "id", "ticketId", "version", "updatedDate");
        o.add("updatedBy", userLight(idOf(c.get("updatedBy"))));
        o.add("checkListDefinition", obj("id", idOf(c.get("checkListDefinition"))));
        o.add("fields", c.has("fields") && c.get("fields").isJsonObject() ? c.get("fields") : new JsonObject());
        JsonObject docs = new JsonObject();
        for (JsonObject d : store.list("documents")) {
            if (c.get("id").equals(d.get("_checklistId")) && num(d, "status") != 1) {
                String key = str(d, "_fieldKey");
                if (!docs.has(key)) {
                    docs.add(key, new JsonArray());
                }
                docs.getAsJsonArray(key).add(d);
            }
        }
        o.add("docs", docs);
        return o;
    }

    // ---------------------------------------------------------------- 6.4 inbox and tickets

    private boolean canSeeTicket(JsonObject user, JsonObject t) {
        // A ticket is visible exactly when its powerStation is. A ticket with no station is
        // therefore hidden from everyone.
        return canSee(user, idOf(t.get("powerStation")));
    }

    /**
     * Scans every ticket on each call; there is no index by site.
     */
    private List<JsonObject> visibleTickets(JsonObject user) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject t : store.list("tickets")) {
            if (canSeeTicket(user, t)) {
                res.add(t);
            }
        }
        return res;
    }

    /**
     * Unknown and hidden tickets both answer 404.
     */
    private JsonObject ticket(Req r, Integer id) {
        JsonObject t = store.get("tickets", id);
        if (t == null || !canSeeTicket(r.user, t)) {
            throw new HttpError(404, "unknown ticket " + id);
        }
        return t;
    }

    /**
     * An absent status reads as -1 and so counts as open.
     */
    private static boolean isOpen(JsonObject t) {
        int status = num(t, "status");
        return status != STATUS_CLOSED && status != STATUS_CANCELED;
    }

    /**
     * The status parameter is a bit mask. Bits 32, 64, 128 and 256 choose types 0, 1, 3 and 7, and
     * 4. Bit 8 keeps open tickets and bit 16 closed ones; with neither bit, any status passes. The
     * default 488 is 256+128+64+32+8: those types, open only. A mask of 48 counts closed tickets
     * of type 0.
     */
    private Object inboxCount(Req r) {
        int bits = r.qi("status") == null ? 488 : r.qi("status");
        Set<Integer> types = new HashSet<>();
        if ((bits & 32) != 0) {
            types.add(0);
        }
        if ((bits & 64) != 0) {
            types.add(1);
        }
        if ((bits & 128) != 0) {
            types.addAll(Arrays.asList(3, 7));
        }
        if ((bits & 256) != 0) {
            types.add(4);
        }
        int count = 0;
        for (JsonObject t : visibleTickets(r.user)) {
            // A ticket is counted when either status bit accepts it. With both bits set, canceled
            // tickets are still excluded, since they are neither open nor closed.
            boolean statusOk = (bits & 24) == 0 || ((bits & 8) != 0 && isOpen(t)) || ((bits & 16) != 0 && num(t, "status") == STATUS_CLOSED);
            if (types.contains(num(t, "type")) && statusOk) {
                count++;
            }
        }
        return new JsonPrimitive(count);
    }

    /**
     * date is in milliseconds, and only tickets modified strictly after it are returned, newest
     * first, then paged. Without a date, every visible ticket is returned. A non-numeric date
     * throws NumberFormatException instead of an HttpError.
     */
    private Object inboxUpdates(Req r) {
        long date = r.q("date") == null ? 0 : Long.parseLong(r.q("date"));
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject t : visibleTickets(r.user)) {
            if (lng(t, "modified") > date) {
                res.add(t);
            }
        }
        res.sort(Comparator.comparingLong((JsonObject t) -> lng(t, "modified")).reversed());
        return ticketList(page(res, r.qi("start"), r.qi("length")));
    }

    /**
     * Tickets created strictly before date; with no date, all of them. Any numeric status
     * parameter limits the result to open tickets, whatever its value. The result is ordered
     * newest created first and paged.
     */
    private Object inboxArchives(Req r) {
        long date = r.q("date") == null ? Long.MAX_VALUE : Long.parseLong(r.q("date"));
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject t : visibleTickets(r.user)) {
            if (lng(t, "createdTime") < date && (r.qi("status") == null || isOpen(t))) {
                res.add(t);
            }
        }
        res.sort(Comparator.comparingLong((JsonObject t) -> lng(t, "createdTime")).reversed());
        return ticketList(page(res, r.qi("start"), r.qi("length")));
    }

    /**
     * Each filter list, when empty, filters nothing. search matches the title or the ticket number
     * as a substring, ignoring case. The order is by creation time, ascending only when orderAsc
     * is true.
     */
    private Object siteTickets(Req r) {
        JsonObject p = r.obj();
        JsonObject sel = p.has("siteSelection") ? p.getAsJsonObject("siteSelection") : new JsonObject();
        JsonArray sites = array(sel, "sites");
        JsonArray types = array(p, "types");
        JsonArray status = array(p, "status");
        String search = lower(str(p, "search"));
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject t : visibleTickets(r.user)) {
            // idOf never gives null here, because visibleTickets keeps only tickets whose
            // powerStation resolves to a visible site.
            if ((sites.size() == 0 || sites.contains(new JsonPrimitive(idOf(t.get("powerStation")))))
                    && (types.size() == 0 || types.contains(new JsonPrimitive(num(t, "type"))))
                    && (status.size() == 0 || status.contains(new JsonPrimitive(num(t, "status"))))
                    && (search == null || contains(str(t, "title"), search) || contains(str(t, "ticketNumber"), search))) {
                res.add(t);
            }
        }
        Comparator<JsonObject> byCreated = Comparator.comparingLong(t -> lng(t, "createdTime"));
        res.sort(p.has("orderAsc") && p.get("orderAsc").getAsBoolean() ? byCreated : byCreated.reversed());
        // A missing start reads as -1, which page clamps to 0. The page length is read from the
        // member named lenght; without it, the rest of the list is returned.
        return ticketList(page(res, num(p, "start"), p.has("lenght") ? num(p, "lenght") : null));
    }

    /**
     * The body is the selection itself and is wrapped so selectedSites can read it. Each site gets
     * its worst open defect: the lowest positive severity, and on a tie the most recently created.
     * Given severities 2 and 1, the ticket with 1 is chosen.
     */
    private Object sitesStatus(Req r) {
        JsonObject sel = r.obj();
        List<JsonObject> sites = selectedSites(obj("selection", sel), r.user);
        List<JsonObject[]> rows = new ArrayList<>();
        for (JsonObject s : sites) {
            JsonObject worst = null;
            for (JsonObject t : store.list("tickets")) {
                if (idOf(t.get("powerStation")) == s.get("id").getAsInt() && num(t, "type") == TYPE_DEFECT && isOpen(t)
                        && t.has("severity") && num(t, "severity") > 0 && (worst == null || num(t, "severity") < num(worst, "severity")
                        || (num(t, "severity") == num(worst, "severity") && lng(t, "createdTime") > lng(worst, "createdTime")))) {
                    worst = t;
                }
            }
            rows.add(new JsonObject[] {s, worst});
        }
        // Sites without such a ticket sort last through MAX_VALUE. List.sort is stable, so sites
        // with equal severity keep their name order.
        rows.sort(Comparator.comparingInt((JsonObject[] row) -> row[1] == null ? Integer.MAX_VALUE : num(row[1], "severity")));
        JsonArray res = new JsonArray();
        for (JsonObject[] row : rows) {
            res.add(obj("id", row[0].get("id"), "site", siteLight(row[0]), "siteType", row[0].get("siteType"),
                    "ticket", row[1] == null ? null : ticketDto(row[1])));
        }
        return res;
    }

    /**
     * The body is a bare JSON number, the site id. No paging is applied.
     */
    private Object lastTickets(Req r) {
        int siteId = site(r, r.json().getAsInt()).get("id").getAsInt();
        // Thirty days in milliseconds: 30 × 86,400,000 = 2,592,000,000.
        long since = System.currentTimeMillis() - 30L * 86400000L;
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject t : store.list("tickets")) {
            // Uses the later of creation and modification time, so an old ticket edited recently
            // still shows.
            if (idOf(t.get("powerStation")) == siteId && Math.max(lng(t, "createdTime"), lng(t, "modified")) >= since) {
                res.add(t);
            }
        }
        res.sort(Comparator.comparingLong((JsonObject t) -> lng(t, "createdTime")).reversed());
        return ticketList(res);
    }

    /**
     * Entries are ordered by store id in descending order, which gives the order they were
     * recorded, newest first.
     */
    private Object ticketHistory(Req r) {
        int id = ticket(r, r.var(0)).get("id").getAsInt();
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject h : store.list("history")) {
            if (num(h, "_ticketId") == id) {
                res.add(h);
            }
        }
        res.sort(Comparator.comparingInt((JsonObject h) -> h.get("id").getAsInt()).reversed());
        return historyList(res);
    }

    /**
     * Each entry is deep-copied, so resolving the user does not alter the stored entry. Internal
     * members such as _ticketId and _ms stay in the output.
     */
    private JsonArray historyList(List<JsonObject> entries) {
        JsonArray res = new JsonArray();
        for (JsonObject h : entries) {
            JsonObject o = h.deepCopy();
            o.add("user", userLight(idOf(h.get("user"))));
            res.add(o);
        }
        return res;
    }

    /**
     * The history entry takes the old status as text (null when absent) and is written before the
     * change. The ticket's modified time is updated, so inboxUpdates picks it up.
     */
    private Object setStatus(Req r, JsonObject t, int status) {
        long now = System.currentTimeMillis();
        history(t, r.user, "status", str(t, "status"), String.valueOf(status), now);
        t.addProperty("status", status);
        t.addProperty("modified", now);
        return ticketDto(t);
    }

    /**
     * Removes the ticket, its checklists, and its documents together with their files. Other
     * tickets may still list its id. Their lookups then find nothing, and ticketDto drops such
     * entries.
     */
    private Object deleteEvent(Req r) {
        JsonObject t = ticket(r, r.var(0));
        int id = t.get("id").getAsInt();
        store.remove("tickets", id);
        for (JsonObject c : store.list("checklists")) {
            if (num(c, "ticketId") == id) {
                store.remove("checklists", c.get("id").getAsInt());
            }
        }
        for (JsonObject d : store.list("documents")) {
            if (num(d, "_ticketId") == id) {
                deleteDocument(d.get("id").getAsInt());
            }
        }
        return obj("code", true);
    }

    /**
     * The body is {ticket, nextStatus}. A non-null nextStatus replaces the ticket's status before
     * the full upsert, so the usual history diff records the change.
     */
    private Object nextStep(Req r) {
        JsonObject p = r.obj();
        JsonObject t = p.getAsJsonObject("ticket");
        if (t == null) {
            throw new HttpError(400, "ticket expected");
        }
        if (p.has("nextStatus") && !p.get("nextStatus").isJsonNull()) {
            t.add("status", p.get("nextStatus"));
        }
        return ticketDto(saveTicket(t, r.user));
    }

    /**
     * Events without a type are saved as type 7, so they are numbered with the prefix at index 7
     * of NUMBER_PREFIX.
     */
    private Object saveEvent(Req r) {
        JsonObject t = r.obj();
        if (!t.has("type") || t.get("type").isJsonNull()) {
            t.addProperty("type", 7);
        }
        return ticketDto(saveTicket(t, r.user));
    }

    /**
     * The client sends the ticket id and the modified time it knows, in milliseconds. If the
     * ticket is unknown or not newer, the answer is result 0. Otherwise it gives the history
     * entries recorded after that time and the current ticket. With sent = 1000 and entries at
     * 1200 and 1500, both entries are returned.
     */
    private Object checkTicketHistory(Req r) {
        JsonObject in = r.obj();
        JsonObject t = store.get("tickets", idOf(in));
        long sent = in.has("modified") && !in.get("modified").isJsonNull() ? in.get("modified").getAsLong() : 0;
        if (t == null || lng(t, "modified") <= sent) {
            return obj("result", 0);
        }
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject h : store.list("history")) {
            if (num(h, "_ticketId") == t.get("id").getAsInt() && lng(h, "_ms") > sent) {
                res.add(h);
            }
        }
        return obj("result", 1, "history", historyList(res), "ticket", ticketDto(t));
    }

    /** Upsert of a ticket as the app sends it. Returns the stored ticket. */
    private JsonObject saveTicket(JsonObject in, JsonObject user) {
        // Every change in one save shares this now, so its history entries and the final modified
        // time are equal. That keeps checkTicketHistory's "> sent" comparison consistent.
        long now = System.currentTimeMillis();
        Integer id = idOf(in);
        JsonObject t = store.get("tickets", id);
        // A client cannot choose an id: an id that is not stored answers 404 rather than creating
        // the ticket.
        if (id != null && t == null) {
            throw new HttpError(404, "unknown ticket " + id);
        }
        if (t != null && !canSeeTicket(user, t)) {
            throw new HttpError(404, "unknown ticket " + id);
        }
        boolean isNew = t == null;
        // The snapshot from before the save, which the tracked-field diff below compares against.
        JsonObject before = isNew ? new JsonObject() : t.deepCopy();
        if (isNew) {
            // A new ticket must name a site the caller can see. An existing ticket keeps its site
            // if the request leaves powerStation out.
            if (!canSee(user, idOf(in.get("powerStation")))) {
                throw new HttpError(400, "a new ticket needs a known powerStation");
            }
            t = new JsonObject();
            // Inserted before it is filled, so the new id exists for the ticket number, the down
            // time, the checklists and the history entries.
            id = store.insert("tickets", t);
        }
        // Members are replaced, not merged: an edit that omits details clears it. type and status
        // keep their stored values when left out.
        for (String k : SCALARS) {
            if (has(in, k)) {
                t.add(k, in.get(k));
            } else if (!"type".equals(k) && !"status".equals(k)) {
                t.remove(k);
            }
        }
        // powerStation is never removed by omission. A reference that is sent, in any form, is
        // stored as {"id": n}.
        for (String k : REFS) {
            Integer ref = idOf(in.get(k));
            if (ref != null) {
                t.add(k, obj("id", ref));
            } else if (!"powerStation".equals(k)) {
                t.remove(k);
            }
        }
        // Entries without an id are dropped, and the rest are reduced to {"id": n}.
        t.add("tags", idList(array(in, "tags")));
        t.add("maintenanceTags", idList(array(in, "maintenanceTags")));
        t.add("workUsers", idList(array(in, "workUsers")));
        JsonArray properties = new JsonArray();
        // Only entries with a non-null name are kept, reduced to id, name and property.
        for (JsonElement e : array(in, "ticketProperties")) {
            if (e.isJsonObject() && has(e.getAsJsonObject(), "name")) {
                properties.add(copy(e.getAsJsonObject(), new JsonObject(), "id", "name", "property"));
            }
        }
        t.add("ticketProperties", properties);
        t.add("tasks", subItems(array(in, "tasks"), "taskCat"));
        t.add("stockUsages", subItems(array(in, "stockUsages"), "stockArticle", "dataWareHouse"));
        // A missing downTime, or one marked delete, removes any stored down time.
        JsonObject downTime = in.has("downTime") && in.get("downTime").isJsonObject() ? in.getAsJsonObject("downTime") : null;
        if (downTime == null || bool(downTime, "delete")) {
            t.remove("downTime");
        } else {
            JsonObject dt = withoutNulls(downTime);
            if (!dt.has("id") || dt.get("id").getAsInt() <= 0) { // the app marks a new down time with id -1
                dt.addProperty("id", nextSubId++);
            }
            // The down time is always tied to this ticket's id and its current station, whatever
            // the client sent.
            dt.addProperty("ticket", id);
            dt.add("powerStation", new JsonPrimitive(idOf(t.get("powerStation"))));
            t.add("downTime", dt);
        }
        // Defaults for new tickets: createdTime from the request if given, type 1, status open and
        // severity 3. A service contract is copied from the site for types 0 and 1 only. One
        // "ticket" history entry records the new number.
        if (isNew) {
            t.add("createdBy", obj("id", user.get("id")));
            t.addProperty("createdTime", has(in, "createdTime") ? in.get("createdTime").getAsLong() : now);
            int type = has(t, "type") ? num(t, "type") : 1;
            t.addProperty("type", type);
            // Type 4 with id 57 gives "EV-57". Type 12 gives "TK-57".
            t.addProperty("ticketNumber", (type >= 0 && type < NUMBER_PREFIX.length ? NUMBER_PREFIX[type] : "TK") + "-" + id);
            if (!has(t, "status")) {
                t.addProperty("status", STATUS_OPEN);
            }
            if (!has(t, "severity")) {
                t.addProperty("severity", 3);
            }
            // The site is found here because canSee passed on the same id earlier in this call.
            JsonObject site = store.get("sites", idOf(t.get("powerStation")));
            if (site.has("serviceContract") && (type == 0 || type == 1)) {
                t.add("serviceContract", site.get("serviceContract"));
            }
            history(t, user, "ticket", null, str(t, "ticketNumber"), now);
        }
        // comments: new ones (no id), edited ones, deleted ones
        JsonArray comments = array(t, "ticketComments").deepCopy();
        // The client sends only changes. A comment with no id is new and gets a sub id. A known id
        // marked delete is removed, and one marked edited takes the new text. Unknown ids are
        // ignored. Stored comments that are not sent stay.
        for (JsonElement e : array(in, "ticketComments")) {
            JsonObject c = e.getAsJsonObject();
            Integer cid = idOf(c);
            if (cid == null) {
                comments.add(obj("id", nextSubId++, "comment", c.get("comment"), "created", now,
                        "createdBy", obj("id", user.get("id")), "delete", false, "edited", false));
                history(t, user, "comment", null, str(c, "comment"), now);
            } else {
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject old = comments.get(i).getAsJsonObject();
                    if (cid.equals(idOf(old))) {
                        if (bool(c, "delete")) {
                            // Removing at i is followed by break, so the loop never continues over
                            // shifted indices.
                            comments.remove(i);
                            history(t, user, "comment", str(old, "comment"), null, now);
                        } else if (bool(c, "edited")) {
                            history(t, user, "comment", str(old, "comment"), str(c, "comment"), now);
                            old.add("comment", c.get("comment"));
                            old.addProperty("edited", true);
                        }
                        break;
                    }
                }
            }
        }
        t.add("ticketComments", comments);
        // checklists, answered in the order sent
        JsonArray order = new JsonArray();
        // Each checklist sent is saved against this ticket, and its id goes first in the order it
        // was sent. saveCheckList also appends to _checkListIds, but the list is rebuilt just
        // below.
        for (JsonElement e : array(in, "checkList")) {
            order.add(saveCheckList(e.getAsJsonObject(), id, user).get("id"));
        }
        // Previously linked checklists that still exist follow the ones just sent; deleted ones
        // fall out.
        for (JsonElement old : array(t, "_checkListIds")) {
            if (!order.contains(old) && store.get("checklists", old.getAsInt()) != null) {
                order.add(old);
            }
        }
        t.add("_checkListIds", order);
        // Only existing tickets get diff entries, each labelled with the name the client uses.
        // Values are compared as display text, so a status going from 1 to 0 logs ("status", "1",
        // "0"). The station entry shows the site's name.
        for (String[] f : TRACKED) {
            String oldValue = display(f[1], before.get(f[1]));
            String newValue = display(f[1], t.get(f[1]));
            if (!isNew && !java.util.Objects.equals(oldValue, newValue)) {
                history(t, user, f[0], oldValue, newValue, now);
            }
        }
        // Adds this ticket to the associated ticket's back-link list once, ignoring
        // self-association. Nothing here removes an id from another ticket's list.
        Integer associated = idOf(t.get("associatedTicket"));
        JsonObject other = store.get("tickets", associated);
        if (other != null && !associated.equals(id)) {
            JsonArray ids = array(other, "_associatedTicketIds");
            if (!ids.contains(new JsonPrimitive(id))) {
                ids.add(id);
                other.add("_associatedTicketIds", ids);
            }
        }
        // Set last, after all history entries have been written with the same timestamp.
        t.addProperty("modified", now);
        return t;
    }

    /** Stored copy of tasks or stock usages: new items get an id, referenced objects keep their id only. */
    private JsonArray subItems(JsonArray in, String... refs) {
        // Null members are dropped on a deep copy. Items the client sends with an id keep it; only
        // items with no id get a new sub id. A reference such as {"taskCat": {"id": 4, "name":
        // "x"}} is reduced to {"taskCat": {"id": 4}}.
        JsonArray res = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = withoutNulls(e.getAsJsonObject());
            if (!o.has("id")) {
                o.addProperty("id", nextSubId++);
            }
            for (String ref : refs) {
                Integer rid = idOf(o.get(ref));
                o.remove(ref);
                if (rid != null) {
                    o.add(ref, obj("id", rid));
                }
            }
            res.add(o);
        }
        return res;
    }

    /**
     * Text for history. Object references resolve by key: category to references, powerStation to
     * sites, serviceContract to the object itself, and any other key to users. The text is the
     * first of login, name or reference that the target has, or the bare id when the target is not
     * found. Numbers under keys ending in Date are formatted as dates.
     */
    private String display(String key, JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return null;
        }
        if (v.isJsonObject()) {
            Integer id = idOf(v);
            JsonObject target = "category".equals(key) ? store.get("references", id)
                    : "powerStation".equals(key) ? store.get("sites", id)
                    : "serviceContract".equals(key) ? v.getAsJsonObject() : store.get("users", id);
            return target == null ? String.valueOf(id)
                    : str(target, target.has("login") ? "login" : target.has("name") ? "name" : "reference");
        }
        if (key.endsWith("Date") && v.getAsJsonPrimitive().isNumber()) {
            return Store.formatDate(v.getAsLong());
        }
        return v.getAsString();
    }

    /**
     * _ms holds the raw milliseconds that checkTicketHistory compares. modified holds the same
     * moment formatted for the client.
     */
    private void history(JsonObject t, JsonObject user, String field, String oldValue, String newValue, long now) {
        store.insert("history", obj("_ticketId", t.get("id"), "_ms", now, "field", field, "oldValue", oldValue,
                "newValue", newValue, "modified", Store.formatDate(now), "user", obj("id", user.get("id"))));
    }

    /**
     * The order of the list is kept.
     */
    private JsonArray ticketList(List<JsonObject> tickets) {
        JsonArray res = new JsonArray();
        for (JsonObject t : tickets) {
            res.add(ticketDto(t));
        }
        return res;
    }

    /** The stored ticket with every referenced object filled in from the store. */
    private JsonObject ticketDto(JsonObject t) {
        // Works on a deep copy, so filling in references never changes the stored ticket.
        JsonObject o = t.deepCopy();
        int id = t.get("id").getAsInt();
        // A member that is missing becomes an empty array, so the client always finds these lists.
        for (String k : TICKET_LISTS) {
            o.add(k, array(o, k));
        }
        set(o, "category", refDto(idOf(t.get("category"))));
        set(o, "powerStation", siteLight(store.get("sites", idOf(t.get("powerStation")))));
        // The site's tierContact is sent as contactDTO. set removes the member when the site or
        // the contact is missing.
        JsonObject site = store.get("sites", idOf(t.get("powerStation")));
        set(o, "contactDTO", site == null ? null : site.get("tierContact"));
        // Only a fixed subset of hardware members is sent.
        JsonObject hw = store.get("hardware", idOf(t.get("hardware")));
        set(o, "hardware", hw == null ? null : copy(hw, new JsonObject(), "id", "elementTypeId", "modelId", "name",
                "description", "status", "serialNumber", "editable"));
        for (String k : new String[] {"createdBy", "assignedTo", "workUser"}) {
            set(o, k, userLight(idOf(t.get(k))));
        }
        // Unknown users are dropped from the list rather than sent as null.
        JsonArray workUsers = new JsonArray();
        for (JsonElement u : array(t, "workUsers")) {
            add(workUsers, userLight(idOf(u)));
        }
        o.add("workUsers", workUsers);
        for (String k : new String[] {"tags", "maintenanceTags"}) {
            JsonArray tags = new JsonArray();
            for (JsonElement tag : array(t, k)) {
                add(tags, tagDto(idOf(tag), null));
            }
            o.add(k, tags);
        }
        // Tasks, stock usages and comments are resolved in place inside the copy. A reference that
        // does not resolve is removed by set.
        for (JsonElement e : o.getAsJsonArray("tasks")) {
            set(e.getAsJsonObject(), "taskCat", refDto(idOf(e.getAsJsonObject().get("taskCat"))));
        }
        for (JsonElement e : o.getAsJsonArray("stockUsages")) {
            set(e.getAsJsonObject(), "stockArticle", articleDto(idOf(e.getAsJsonObject().get("stockArticle"))));
            set(e.getAsJsonObject(), "dataWareHouse", refDto(idOf(e.getAsJsonObject().get("dataWareHouse"))));
        }
        for (JsonElement e : o.getAsJsonArray("ticketComments")) {
            set(e.getAsJsonObject(), "createdBy", userLight(idOf(e.getAsJsonObject().get("createdBy"))));
        }
        set(o, "associatedTicket", ticketLight(store.get("tickets", idOf(t.get("associatedTicket")))));
        // Built from the back-links that saveTicket maintains on the target ticket.
        JsonArray associated = new JsonArray();
        for (JsonElement e : array(t, "_associatedTicketIds")) {
            add(associated, ticketLight(store.get("tickets", e.getAsInt())));
        }
        o.add("associatedTickets", associated);
        // Follows the stored order. Ids whose checklist has been deleted are skipped.
        JsonArray checkLists = new JsonArray();
        for (JsonElement e : array(t, "_checkListIds")) {
            JsonObject c = store.get("checklists", e.getAsInt());
            if (c != null) {
                checkLists.add(checkListDto(c));
            }
        }
        o.add("checkList", checkLists);
        // Signature files are kept out of the plain document list; they appear under the signature
        // members instead.
        JsonArray documents = new JsonArray();
        for (JsonObject d : store.list("documents")) {
            if (num(d, "_ticketId") == id && num(d, "status") != 1 && !d.has("_signature")) {
                documents.add(d);
            }
        }
        o.add("documents", documents);
        // The signature copy gets its document record as documentDTO, looked up from _docId.
        for (String k : new String[] {"maintainerSignature", "ownerSignature"}) {
            if (t.has(k)) {
                JsonObject sig = t.getAsJsonObject(k).deepCopy();
                set(sig, "documentDTO", store.get("documents", num(sig, "_docId")));
                o.add(k, sig);
            }
        }
        return o;
    }

    /**
     * Null in gives null out, so add() and set() can drop the member.
     */
    private JsonObject ticketLight(JsonObject t) {
        if (t == null) {
            return null;
        }
        JsonObject o = copy(t, new JsonObject(), "id", "title", "ticketNumber", "type", "status", "severity", "createdTime",
                "scheduledDate", "workStartDate", "workEndDate");
        set(o, "category", refDto(idOf(t.get("category"))));
        set(o, "powerStation", siteLight(store.get("sites", idOf(t.get("powerStation")))));
        return o;
    }

    /**
     * The ticket id comes from the argument or, when that is null, from the body. An unknown or
     * hidden ticket answers 404. Unlike tickets, an unknown checklist id creates a new checklist.
     * version becomes null when absent, updatedDate defaults to now and updatedBy to the caller.
     */
    private JsonObject saveCheckList(JsonObject in, Integer ticketId, JsonObject user) {
        if (ticketId == null) {
            ticketId = idOf(in.get("ticketId"));
        }
        JsonObject ticket = store.get("tickets", ticketId);
        if (ticket == null || !canSeeTicket(user, ticket)) {
            throw new HttpError(404, "unknown ticket " + ticketId);
        }
        JsonObject c = store.get("checklists", idOf(in));
        if (c == null) {
            c = new JsonObject();
            store.insert("checklists", c);
        }
        c.addProperty("ticketId", ticketId);
        c.add("version", has(in, "version") ? in.get("version") : JsonNull.INSTANCE);
        c.addProperty("updatedDate", has(in, "updatedDate") ? in.get("updatedDate").getAsString() : Store.formatDate(System.currentTimeMillis()));
        Integer updatedBy = idOf(in.get("updatedBy"));
        c.add("updatedBy", obj("id", updatedBy != null ? updatedBy : user.get("id").getAsInt()));
        c.add("checkListDefinition", obj("id", idOf(in.get("checkListDefinition"))));
        c.add("fields", has(in, "fields") && in.get("fields").isJsonObject() ? in.get("fields") : new JsonObject());
        JsonArray ids = array(ticket, "_checkListIds");
        if (!ids.contains(c.get("id"))) {
            ids.add(c.get("id"));
            ticket.add("_checkListIds", ids);
        }
        return c;
    }

    /**
     * The DTO is built before removal, so the reply still lists the checklist's documents.
     * Removing the id from the ticket works because array() returns the stored array when the
     * member exists.
     */
    private Object deleteCheckList(Req r) {
        JsonObject c = checkList(r, idOf(r.obj()));
        JsonObject dto = checkListDto(c);
        store.remove("checklists", c.get("id").getAsInt());
        for (JsonObject d : store.list("documents")) {
            if (c.get("id").equals(d.get("_checklistId"))) {
                deleteDocument(d.get("id").getAsInt());
            }
        }
        JsonObject ticket = store.get("tickets", num(c, "ticketId"));
        if (ticket != null) {
            array(ticket, "_checkListIds").remove(c.get("id"));
        }
        return dto;
    }

    /**
     * The file is deleted only when a record was removed. The reply is the empty marker even for
     * an unknown id.
     */
    private Object deleteDocument(Integer documentId) {
        JsonObject d = store.remove("documents", documentId);
        if (d != null) {
            store.docFile(documentId).delete();
        }
        return EMPTY;
    }

    /**
     * The caller's id is removed first and added again only for subscribe=true. Repeating the call
     * never duplicates it, and any other value unsubscribes.
     */
    private Object subscribe(Req r) {
        JsonObject t = ticket(r, r.qi("ticketId"));
        JsonArray subs = array(t, "subscriptions");
        subs.remove(new JsonPrimitive(user(r)));
        if ("true".equals(r.q("subscribe"))) {
            subs.add(user(r));
        }
        t.add("subscriptions", subs);
        return obj("code", true);
    }

    /**
     * onSite=true stamps workStartDate; any other value stamps workEndDate. Either way the value
     * is now in milliseconds, and the old value goes to history as display text.
     */
    private Object maintainerOnSite(Req r) {
        JsonObject t = ticket(r, r.qi("ticketId"));
        long now = System.currentTimeMillis();
        boolean onSite = "true".equals(r.q("onSite"));
        String field = onSite ? "workStartDate" : "workEndDate";
        history(t, r.user, field, display(field, t.get(field)), Store.formatDate(now), now);
        t.addProperty("technicianOnSite", onSite);
        t.addProperty(field, now);
        return obj("code", true);
    }

    /**
     * Answers the bare new status number rather than the ticket.
     */
    private Object reOpenSr(Req r) {
        setStatus(r, ticket(r, r.qi("ticketId")), STATUS_OPEN);
        return new JsonPrimitive(STATUS_OPEN);
    }

    // ---------------------------------------------------------------- 6.5 files

    private JsonObject newDocument(Req r, String name, Integer siteId) throws IOException {
        // The query name overrides the default file name. The record is inserted first so its id
        // names the file. A null site only leaves out stationName.
        String fileName = r.q("name") != null ? r.q("name") : name;
        JsonObject site = store.get("sites", siteId);
        JsonObject d = obj("created", System.currentTimeMillis(), "fileName", fileName, "folder", "android",
                "mimeType", r.q("mime"), "stationName", site == null ? null : site.get("name"),
                "siteHasAccess", false, "_siteId", siteId);
        int id = store.insert("documents", d);
        Files.write(store.docFile(id).toPath(), multipartContent(r));
        return d;
    }

    /**
     * Counts down pendingAndroidDocs but never below zero: 2 becomes 1, and 0 stays 0.
     */
    private Object uploadTicketFile(Req r) throws IOException {
        JsonObject t = ticket(r, r.qi("id"));
        JsonObject d = newDocument(r, "document", idOf(t.get("powerStation")));
        d.add("_ticketId", t.get("id"));
        if (num(t, "pendingAndroidDocs") > 0) {
            t.addProperty("pendingAndroidDocs", num(t, "pendingAndroidDocs") - 1);
        }
        return d;
    }

    /**
     * The site comes from the checklist's ticket. A missing fId parameter is stored as the text
     * "null".
     */
    private Object uploadCheckListFile(Req r) throws IOException {
        JsonObject c = checkList(r, r.qi("id"));
        JsonObject t = store.get("tickets", num(c, "ticketId"));
        JsonObject d = newDocument(r, "document", t == null ? null : idOf(t.get("powerStation")));
        d.add("_checklistId", c.get("id"));
        d.addProperty("_fieldKey", String.valueOf(r.q("fId")));
        return d;
    }

    /**
     * Any type other than maintainer is treated as owner. A new signature replaces the ticket's
     * signature object, while the earlier document stays in the store.
     */
    private Object uploadSignature(Req r) throws IOException {
        JsonObject t = ticket(r, r.qi("ticketId"));
        String type = "maintainer".equals(r.q("type")) ? "maintainer" : "owner";
        JsonObject d = newDocument(r, type + "_signature.png", idOf(t.get("powerStation")));
        d.add("_ticketId", t.get("id"));
        d.addProperty("_signature", true);
        long now = d.get("created").getAsLong();
        t.add(type + "Signature", obj("id", d.get("id"), "firstName", r.q("firstName"), "lastName", r.q("lastName"),
                "type", type, "date", Store.formatDate(now), "longDate", now, "_docId", d.get("id")));
        return d;
    }

    /**
     * Needs both the record and the file on disk, or answers 404.
     */
    private Object getDocument(Req r) throws IOException {
        Integer id = r.qi("id");
        if (store.get("documents", id) == null || !store.docFile(id).exists()) {
            throw new HttpError(404, "unknown document " + id);
        }
        return new Raw(Files.readAllBytes(store.docFile(id).toPath()));
    }

    /**
     * An absent count reads as -1 and is raised to 0 before adding, so sending 3 gives 3. The
     * reply is a one-element array.
     */
    private Object addPendingDoc(Req r) {
        JsonObject t = ticket(r, r.qi("ticketId"));
        Integer n = r.qi("nbFiles");
        t.addProperty("pendingAndroidDocs", Math.max(0, num(t, "pendingAndroidDocs")) + (n == null ? 0 : n));
        JsonArray res = new JsonArray();
        res.add(obj("code", true));
        return res;
    }

    /** The file part of the app's multipart body: between the first blank line and the closing boundary. */
    private static byte[] multipartContent(Req r) {
        // Used when the Content-Type names no boundary.
        String boundary = "*****";
        if (r.contentType != null && r.contentType.contains("boundary=")) {
            // Takes the text after boundary= up to any semicolon, with quotes removed:
            // boundary="abc" gives abc, so the closing marker becomes "\r\n--abc--".
            boundary = r.contentType.substring(r.contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        }
        byte[] body = r.body;
        // The first blank line ends the headers of the first part, so the content of only that
        // part is taken. ISO-8859-1 maps each character to one byte.
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0, false);
        if (start < 0) {
            throw new HttpError(400, "multipart body expected");
        }
        start += 4;
        // The last closing marker is used. If none is found, the content runs to the end of the
        // body.
        int end = indexOf(body, ("\r\n--" + boundary + "--").getBytes(StandardCharsets.ISO_8859_1), start, true);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    /**
     * A plain byte search that gives the first match, or the last one when last is true. It gives
     * -1 when there is no match or the pattern is longer than the data.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from, boolean last) {
        int found = -1;
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                found = i;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- 6.6 monitoring

    /** Visible sites matching a request's "selection" (absent lists: no filter; monitored=true: monitored sites). */
    private List<JsonObject> selectedSites(JsonObject req, JsonObject user) {
        // A missing or non-object selection becomes an empty one, so every visible site passes.
        JsonObject sel = req.has("selection") && req.get("selection").isJsonObject() ? req.getAsJsonObject("selection") : new JsonObject();
        // The null entries are removed from the request's own arrays. array() gives a fresh empty
        // array for an absent key, so nothing happens there. A selection of {"sites": [null]} ends
        // up selecting every visible site.
        for (String k : new String[] {"sites", "tags", "siteGroups", "accounts"}) {
            // a null id (the app's "All" entry sends [null]) restricts nothing
            while (array(sel, k).remove(JsonNull.INSTANCE)) {
            }
        }
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : visibleSites(user)) {
            JsonPrimitive id = new JsonPrimitive(s.get("id").getAsInt());
            // siteGroups and accounts are matched through the site's first group, so a site in no
            // group fails both filters whenever they are given.
            JsonObject group = siteGroupOf(id.getAsInt());
            boolean ok = array(sel, "sites").size() == 0 || array(sel, "sites").contains(id);
            // The filters are combined with AND. The tags filter passes if the site carries any
            // one of the listed tags.
            ok &= array(sel, "tags").size() == 0 || containsAny(array(sel, "tags"), array(s, "tagIds"));
            ok &= array(sel, "siteGroups").size() == 0 || (group != null && array(sel, "siteGroups").contains(group.get("id")));
            ok &= array(sel, "accounts").size() == 0 || (group != null && array(sel, "accounts").contains(group.get("_accountId")));
            ok &= !bool(sel, "monitored") || bool(s, "monitored");
            if (ok) {
                res.add(s);
            }
        }
        return res;
    }

    /**
     * The body is the selection itself. A site is flagged critical when it has any open defect of
     * severity 1, and warning when it has one of severity 2.
     */
    private Object siteReports(Req r) {
        JsonArray res = new JsonArray();
        for (JsonObject s : selectedSites(obj("selection", r.obj()), r.user)) {
            boolean critical = false;
            boolean warning = false;
            for (JsonObject t : store.list("tickets")) {
                if (idOf(t.get("powerStation")) == s.get("id").getAsInt() && num(t, "type") == TYPE_DEFECT && isOpen(t)) {
                    critical |= num(t, "severity") == 1;
                    warning |= num(t, "severity") == 2;
                }
            }
            res.add(monitoring.stationReport(s, critical, warning));
        }
        return res;
    }

    // ---------------------------------------------------------------- 6.7 databox and SMS

    private JsonObject databox(Req r, Integer id) {
        // An unknown databox, or one on a site the caller cannot see, answers 404.
        JsonObject d = store.get("databoxes", id);
        if (d == null || !canSee(r.user, num(d, "_siteId"))) {
            throw new HttpError(404, "unknown databox " + id);
        }
        return d;
    }

    /**
     * The copy resolves the user, so the stored command keeps only {"id": n}.
     */
    private JsonObject commandDto(JsonObject c) {
        JsonObject o = c.deepCopy();
        set(o, "user", userLight(idOf(c.get("user"))));
        return o;
    }

    /**
     * param1 is left out when null. A new command has no status, which commands() counts as
     * pending. created is formatted text and _ms the raw time.
     */
    private Object newCommand(Req r, int command, String param1) {
        JsonObject d = databox(r, r.var(0));
        long now = System.currentTimeMillis();
        JsonObject c = obj("command", command, "param1", param1, "created", Store.formatDate(now), "_ms", now,
                "user", obj("id", user(r)), "elementId", d.get("id"));
        store.insert("commands", c);
        return commandDto(c);
    }

    /**
     * Pending means no status, or a status other than 1 and 2; cancelCommand sets 2. Pending
     * commands come oldest first, the history newest first. Both orders come from parsing the
     * formatted created date.
     */
    private Object commands(Req r, boolean pendingOnly) {
        JsonObject d = databox(r, r.var(0));
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject c : store.list("commands")) {
            if (c.get("elementId").equals(d.get("id")) && (!pendingOnly || !has(c, "status") || (num(c, "status") != 1 && num(c, "status") != 2))) {
                res.add(c);
            }
        }
        Comparator<JsonObject> byCreated = Comparator.comparingLong(c -> Store.parseDate(c.get("created")));
        res.sort(pendingOnly ? byCreated : byCreated.reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : res) {
            out.add(commandDto(c));
        }
        return out;
    }

    /**
     * The command must belong to the databox in the path. It is marked 2 whatever its current
     * status.
     */
    private Object cancelCommand(Req r) {
        JsonObject d = databox(r, r.var(0));
        JsonObject c = store.get("commands", r.qi("command"));
        if (c == null || !c.get("elementId").equals(d.get("id"))) {
            throw new HttpError(404, "unknown command " + r.q("command"));
        }
        c.addProperty("status", 2);
        return obj("code", true);
    }

    /**
     * Messages are matched on the iccid parameter and sorted by their submited time, oldest first.
     */
    private Object getSms(Req r) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : store.list("sms")) {
            if (String.valueOf(r.q("iccid")).equals(str(s, "_iccid"))) {
                res.add(s);
            }
        }
        res.sort(Comparator.comparingLong(s -> lng(s, "submited")));
        JsonArray out = new JsonArray();
        res.forEach(out::add);
        return out;
    }

    /**
     * Only stores a record: type 2, status SENT, tied to the databox and the iccid.
     */
    private Object sendSms(Req r) {
        JsonObject d = databox(r, r.qi("databox"));
        store.insert("sms", obj("type", 2, "payload", r.q("command"), "sender", r.user.get("login"), "status", "SENT",
                "submited", System.currentTimeMillis(), "_iccid", r.q("iccid"), "_databoxId", d.get("id")));
        return obj("code", true);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static int user(Req r) {
        // Only valid where dispatch has set r.user, which means on token routes.
        return r.user.get("id").getAsInt();
    }

    /**
     * Trims first: " 12 " gives 12. A value such as "1.5" or "abc" gives null instead of throwing.
     */
    static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The id of {"id":n} or of a bare number; null otherwise. */
    private static Integer idOf(JsonElement e) {
        // Nested objects are followed: {"id": {"id": 3}} gives 3. A numeric string such as "3"
        // gives null, because only JSON numbers count.
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            return idOf(e.getAsJsonObject().get("id"));
        }
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : null;
    }

    /**
     * A member holding JSON null counts as absent everywhere in this class.
     */
    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    /**
     * Also accepts a null object, which lets callers pass lookups that may have failed.
     */
    private static String str(JsonObject o, String k) {
        return o != null && has(o, k) ? o.get(k).getAsString() : null;
    }

    /** Integer member, or -1 when absent. */
    private static int num(JsonObject o, String k) {
        // JSON null also gives -1. That is why checks such as status != 1 let through records that
        // have no status.
        return has(o, k) ? o.get(k).getAsInt() : -1;
    }

    /**
     * Same rule as the int version, but with the caller's default.
     */
    private static double num(JsonObject o, String k, double def) {
        return has(o, k) ? o.get(k).getAsDouble() : def;
    }

    /**
     * An absent time reads as 0, so such records sort as the oldest.
     */
    private static long lng(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0;
    }

    /**
     * False when absent or null.
     */
    private static boolean bool(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    /**
     * When the member is present, this is the stored array itself, so changing it changes the
     * object. Otherwise it is a new, unattached array, which is why callers store it back with
     * add.
     */
    private static JsonArray array(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /**
     * Keeps only entries with an id and writes each as {"id": n}.
     */
    private static JsonArray idList(JsonArray in) {
        JsonArray res = new JsonArray();
        for (JsonElement e : in) {
            if (idOf(e) != null) {
                res.add(obj("id", idOf(e)));
            }
        }
        return res;
    }

    /**
     * True when any element of a is also in b, compared by Gson's element equality.
     */
    private static boolean containsAny(JsonArray a, JsonArray b) {
        for (JsonElement e : a) {
            if (b.contains(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops nulls, so lookups that fail leave no holes in a list.
     */
    private static void add(JsonArray a, JsonElement e) {
        if (e != null) {
            a.add(e);
        }
    }

    /**
     * A null or JSON-null value removes the member instead of storing null.
     */
    private static void set(JsonObject o, String k, JsonElement v) {
        if (v == null || v.isJsonNull()) {
            o.remove(k);
        } else {
            o.add(k, v);
        }
    }

    /**
     * Copies only keys that are present and not null. The elements are shared, not deep-copied.
     */
    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (has(from, k)) {
                to.add(k, from.get(k));
            }
        }
        return to;
    }

    /**
     * Returns a new object with deep copies, so the caller's input is never changed.
     */
    private static JsonObject withoutNulls(JsonObject o) {
        JsonObject res = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                res.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return res;
    }

    /**
     * Clamps both ends. On a list of 10, start 8 with length 5 gives items 8 and 9, start -1 gives
     * 0, and a length of 0 or null runs to the end. Returns a view of the list.
     */
    private static List<JsonObject> page(List<JsonObject> list, Integer start, Integer length) {
        int from = Math.max(0, Math.min(list.size(), start == null ? 0 : start));
        int to = length == null || length <= 0 ? list.size() : Math.min(list.size(), from + length);
        return list.subList(from, to);
    }

    /**
     * Null for null or blank input, so callers treat a blank criterion as "no filter".
     */
    private static String lower(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * part must already be in lower case, as lower() leaves it. A null text never matches.
     */
    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part);
    }

    /**
     * Watts to kilowatts with one decimal: 12500 gives "12.5 kWc".
     */
    private static String kwc(double watts) {
        return String.format(Locale.ROOT, "%.1f kWc", watts / 1000);
    }

    /** Builds an object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        // Keys sit at even positions and must be Strings. JSON null and Java null values are left
        // out, so obj("code", 0, "x", null) gives {"code": 0}. Values that are not JSON, numbers
        // or booleans are stored as their toString text.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                if (!((JsonElement) v).isJsonNull()) {
                    o.add((String) kv[i], (JsonElement) v);
                }
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }
}
