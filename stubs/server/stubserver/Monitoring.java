/*
 * Replacement back-end for tests and for starting the app here, in stubs/server: the monitoring part
 * of the stand-in server. Measurements are generated (deterministic from site, device and date) and
 * aggregated for the series the app asks for. Written from the app's client code; not the real server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Units: power W (measure 9, like the sites' nominalPower), energy kWh (122), irradiance W/m2 (7,
 * hourly mean; kWh/m2 for day and month buckets), nominal power kWc (10000), credit and initial credit
 * in the site's currency (120, 10005), CO2 avoided in t (10003), DC volt V (1) and current A (4).
 */
final class Monitoring {

    static final long STEP = 15 * 60000L;
    static final int SITE = 100;
    static final int INVERTER = 4;
    private static final int MAX_ITEMS = 20000;

    private final Store store;

    Monitoring(Store store) {
        this.store = store;
    }

    /** Answer of /monitoring/deviceserieextends for a DeviceSerieRequest. */
    JsonObject deviceSerie(JsonObject req, List<JsonObject> sites) {
        JsonArray items = new JsonArray();
        JsonArray devices = new JsonArray();
        JsonObject serie = new JsonObject();
        JsonArray measures = req.has("measures") ? req.getAsJsonArray("measures") : new JsonArray();
        boolean allAggregation = false;
        if (req.has("timeAggregationMeasures") && req.getAsJsonArray("timeAggregationMeasures").size() > 0) {
            measures = req.getAsJsonArray("timeAggregationMeasures");
            allAggregation = "AllAggregation".equals(str(measures.get(0).getAsJsonObject(), "timeAggregation"));
        }
        Long start = Store.parseDate(req.get("start"));
        Long end = Store.parseDate(req.get("end"));
        String aggregation = str(req, "aggregation");
        int deviceType = measures.size() > 0 && measures.get(0).getAsJsonObject().has("deviceType")
                ? measures.get(0).getAsJsonObject().get("deviceType").getAsInt() : SITE;
        serie.addProperty("deviceType", deviceType);
        if (!sites.isEmpty() && start != null && end != null && measures.size() > 0) {
            JsonObject site = sites.get(0);
            int siteId = site.get("id").getAsInt();
            if (deviceType == INVERTER) {
                List<JsonObject> inverters = inverters(siteId);
                boolean lastOnly = "Last".equals(str(measures.get(0).getAsJsonObject(), "aggregateType"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject inv : inverters) {
                    devices.add(device(inv.get("id").getAsInt(), str(inv, "name"), INVERTER, siteId));
                    List<JsonObject> invRows = new ArrayList<>();
                    inverterSamples(site, inv, start, end, measures, invRows);
                    if (lastOnly && !invRows.isEmpty()) {
                        rows.add(invRows.get(invRows.size() - 1));
                    } else if (!lastOnly) {
                        rows.addAll(invRows);
                    }
                }
                rows.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
                for (JsonObject row : rows) {
                    if (items.size() < MAX_ITEMS) {
                        items.add(row);
                    }
                }
            } else {
                devices.add(device(siteId, str(site, "name"), SITE, siteId));
                if (allAggregation) {
                    items.add(item(start, siteId, SITE, siteId, values(site, measures, start, end + 1, false)));
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(start);
                    int field = truncate(c, aggregation);
                    while (c.getTimeInMillis() < end && items.size() < MAX_ITEMS) {
                        long a = c.getTimeInMillis();
                        if (field < 0) {
                            c.setTimeInMillis(a + STEP);
                        } else {
                            c.add(field, 1);
                        }
                        items.add(item(a, siteId, SITE, siteId,
                                values(site, measures, a, c.getTimeInMillis(), "HourAggregation".equals(aggregation))));
                    }
                }
            }
        }
        serie.add("devices", devices);
        serie.add("items", items);
        serie.add("columns", new JsonArray());
        JsonObject res = new JsonObject();
        JsonArray series = new JsonArray();
        series.add(serie);
        res.add("series", series);
        return res;
    }

    /** Answer of /monitoring/timeserie: hourly energy (kWh) and mean power (W) of the first site. */
    JsonObject timeSerie(JsonObject req, List<JsonObject> sites) {
        JsonObject res = new JsonObject();
        JsonArray serie = new JsonArray();
        Long start = Store.parseDate(req.get("start"));
        Long end = Store.parseDate(req.get("end"));
        if (!sites.isEmpty() && start != null && end != null) {
            JsonArray measures = new JsonArray();
            measures.add(measure(SITE, 122));
            measures.add(measure(SITE, 9));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start);
            truncate(c, "HourAggregation");
            while (c.getTimeInMillis() < end && serie.size() < MAX_ITEMS) {
                long a = c.getTimeInMillis();
                c.add(Calendar.HOUR_OF_DAY, 1);
                JsonObject item = new JsonObject();
                item.addProperty("date", Store.formatDate(a));
                item.add("values", values(sites.get(0), measures, a, c.getTimeInMillis(), true));
                serie.add(item);
            }
        }
        res.add("serie", serie);
        res.addProperty("timeStep", 60);
        res.addProperty("interval", 60);
        res.add("serieColumns", new JsonArray());
        return res;
    }

    /** One StationReport (day and month energy of today) for a site. */
    JsonObject stationReport(JsonObject site, boolean critical, boolean warning) {
        Calendar c = Calendar.getInstance();
        truncate(c, "DayAggregation");
        long day = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        long now = System.currentTimeMillis() + 1;
        JsonObject r = new JsonObject();
        r.add("dayGeneratedEnergy", energy(site, day, now));
        r.add("monthGeneratedEnergy", energy(site, month, now));
        r.addProperty("hasCriticalAlarm", critical);
        r.addProperty("hasWarningAlarm", warning);
        return r;
    }

    /** Time of the latest generated sample of a site, or null when it has none. */
    Long lastAcquisition(JsonObject site) {
        if (site.has("acquisitionDate")) {
            return Store.parseDate(site.get("acquisitionDate"));
        }
        if (site.has("monitored") && !site.get("monitored").getAsBoolean()) {
            return null;
        }
        return System.currentTimeMillis() / STEP * STEP;
    }

    private JsonElement energy(JsonObject site, long a, long b) {
        JsonArray m = new JsonArray();
        m.add(measure(SITE, 122));
        return values(site, m, a, b, false).get(0);
    }

    /** The values of the measures, in their order, for the site over [a, b). */
    private JsonArray values(JsonObject site, JsonArray measures, long a, long b, boolean hourly) {
        final double nominal = num(site, "nominalPower", 0);
        final double[] acc = new double[3]; // measured energy kWh, irradiance sum, samples
        final double[] clear = new double[1];
        samples(site, a, b, true, (t, irr, clearIrr, day) -> {
            acc[0] += nominal * 0.85 * irr / 1000 * 0.25 / 1000;
            acc[1] += irr;
            acc[2]++;
        });
        samples(site, a, b, false, (t, irr, clearIrr, day) -> clear[0] += nominal * 0.85 * clearIrr / 1000 * 0.25 / 1000);
        boolean hasData = acc[2] > 0;
        JsonArray values = new JsonArray();
        for (JsonElement me : measures) {
            int type = me.getAsJsonObject().get("type").getAsInt();
            Double v = null;
            if (type == 122) {
                v = hasData ? acc[0] : null;
            } else if (type == 7) {
                v = hasData ? (hourly ? acc[1] / acc[2] : acc[1] * 0.25 / 1000) : null;
            } else if (type == 9) {
                v = hasData ? nominal * 0.85 * acc[1] / acc[2] / 1000 : null;
            } else if (type == 10000) {
                v = nominal / 1000;
            } else if (type == 120) {
                v = hasData ? acc[0] * num(site, "tariff", 0) : null;
            } else if (type == 10001) {
                v = clear[0];
            } else if (type == 10003) {
                v = hasData ? acc[0] * num(site, "co2Rate", 0) / 1000 : null;
            } else if (type == 10004) {
                v = num(site, "initialProducedEnergy", 0);
            } else if (type == 10005) {
                v = num(site, "initialCredit", 0);
            }
            values.add(v == null ? JsonNull.INSTANCE : new JsonPrimitive(round(v)));
        }
        return values;
    }

    /** One row per 15-minute sample of the inverter: power W, DC volt V, DC current A by measure. */
    private void inverterSamples(JsonObject site, JsonObject inv, long a, long b, JsonArray measures, List<JsonObject> rows) {
        int siteId = site.get("id").getAsInt();
        int invId = inv.get("id").getAsInt();
        int count = Math.max(1, inverters(siteId).size());
        double invNominal = num(inv, "nominalPower", num(site, "nominalPower", 0) / count);
        samples(site, a, b + 1, true, (t, irr, clearIrr, day) -> {
            double power = invNominal * 0.85 * irr / 1000 * (0.97 + 0.06 * rnd(invId, day));
            double volt = power > 0 ? 580 + 60 * irr / 1000 : 0;
            JsonArray values = new JsonArray();
            for (JsonElement me : measures) {
                int type = me.getAsJsonObject().get("type").getAsInt();
                Double v = type == 9 ? power : type == 1 ? volt : type == 4 ? (volt > 0 ? power / volt : 0) : null;
                values.add(v == null ? JsonNull.INSTANCE : new JsonPrimitive(round(v)));
            }
            rows.add(item(t, invId, INVERTER, siteId, values));
        });
    }

    interface Sink {
        void put(long t, double irr, double clearIrr, int day);
    }

    /**
     * Irradiance samples (W/m2) every 15 minutes, local time, with a <= t < b, from the site's
     * production date on; with measured=true only up to the last acquisition. The weather of a day
     * and of each hour comes from a hash of the site id and the date.
     */
    private void samples(JsonObject site, long a, long b, boolean measured, Sink sink) {
        int siteId = site.get("id").getAsInt();
        Long from = Store.parseDate(site.get("productionDate"));
        if (from == null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -2);
            c.set(Calendar.DAY_OF_YEAR, 1);
            from = c.getTimeInMillis();
        }
        a = Math.max(a, from);
        if (measured) {
            Long last = lastAcquisition(site);
            b = Math.min(b, last == null ? Long.MIN_VALUE : last + 1);
        }
        if (a >= b) {
            return;
        }
        double lat = num(site, "latitude", 45);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(a);
        truncate(c, "DayAggregation");
        while (c.getTimeInMillis() < b) {
            long day0 = c.getTimeInMillis();
            int doy = c.get(Calendar.DAY_OF_YEAR);
            int day = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
            double season = Math.sin(2 * Math.PI * (doy - 80) / 365.25);
            double length = Math.max(8, Math.min(16, 12 + 4 * season * lat / 45));
            double rise = 13.0 - length / 2;
            double weather = 0.3 + 0.7 * rnd(siteId, day);
            for (int k = 0; k < 96; k++) {
                long t = day0 + k * STEP;
                if (t < a) {
                    continue;
                }
                if (t >= b) {
                    break;
                }
                double h = k / 4.0;
                double clear = 0;
                if (h > rise && h < rise + length) {
                    clear = 1000 * (0.7 + 0.3 * season) * Math.pow(Math.sin(Math.PI * (h - rise) / length), 1.3);
                }
                double irr = clear * weather * (0.85 + 0.3 * rnd(siteId * 100 + k / 4, day));
                sink.put(t, irr, clear, day);
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private List<JsonObject> inverters(int siteId) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject h : store.list("hardware")) {
            if (h.get("_siteId").getAsInt() == siteId && h.has("elementTypeId") && h.get("elementTypeId").getAsInt() == INVERTER) {
                res.add(h);
            }
        }
        return res;
    }

    /** Sets c to the start of its bucket; returns the Calendar field of one step, or -1 for 15 minutes. */
    private static int truncate(Calendar c, String aggregation) {
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        if ("HourAggregation".equals(aggregation)) {
            c.set(Calendar.MINUTE, 0);
            return Calendar.HOUR_OF_DAY;
        }
        if ("DayAggregation".equals(aggregation) || "MonthAggregation".equals(aggregation)) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            if ("MonthAggregation".equals(aggregation)) {
                c.set(Calendar.DAY_OF_MONTH, 1);
                return Calendar.MONTH;
            }
            return Calendar.DAY_OF_MONTH;
        }
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 15 * 15);
        return -1;
    }

    private static JsonObject item(long date, int deviceId, int deviceType, int siteId, JsonArray values) {
        JsonObject o = new JsonObject();
        o.addProperty("date", Store.formatDate(date));
        o.add("values", values);
        o.addProperty("deviceId", deviceId);
        o.addProperty("deviceType", deviceType);
        o.addProperty("siteId", siteId);
        return o;
    }

    private static JsonObject device(int id, String name, int elementType, int siteId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("elementType", elementType);
        o.addProperty("siteId", siteId);
        return o;
    }

    private static JsonObject measure(int deviceType, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceType", deviceType);
        o.addProperty("type", type);
        return o;
    }

    /** Deterministic value in [0, 1) from two numbers. */
    static double rnd(long a, long b) {
        long x = a * 0x9E3779B97F4A7C15L ^ (b + 0x632BE59BD9B4E019L) * 0xC2B2AE3D27D4EB4FL;
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= x >>> 33;
        return (x >>> 11) * 0x1.0p-53;
    }

    private static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static double num(JsonObject o, String k, double def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
    }
}
