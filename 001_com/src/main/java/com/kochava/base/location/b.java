package com.kochava.base.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages the process storing the private settings locally.
 */
final class b
{
    // whether the in-memory values match the stored ones
    boolean a_3 = true;
    // enabled
    boolean b = false;
    // responsiveness
    int c = 5;
    // dwell
    int d = 10;
    // expire time
    long e = -1;
    // interval
    long f = 300;
    // fastest interval
    long g = 60;
    // smallest displacement
    long h = 500;
    // priority
    int i = 102;
    // max wait time
    long j = -1;
    // resubscribe time
    long k = 86400;
    // radius modifier
    float l = 0;
    // valid distance
    int m = 200;
    // staleness
    long n = 86400;
    // geofences
    @Nullable
    List<a> o = null;
    // last geofences
    @Nullable
    List<a> p = null;
    // last location
    @Nullable
    Location q = null;
    // last subscribe time
    long r = 0;
    // last geofence event
    @Nullable
    String s = null;
    // last geofence id
    @Nullable
    String t = null;

    @NonNull
    private final SharedPreferences u;

    /**
     * Construct from a context
     *
     * @param context Used to access preference persistence.
     */
    b(@NonNull final Context context) {
        // Settings live in the "kosp-loc" file. Renaming it leaves earlier settings unread, so a()
        // falls back to the defaults.
        u = context.getSharedPreferences("kosp-loc", Context.MODE_PRIVATE);
    }

    /**
     * Restrict value to between min and max inclusive.
     */
    @AnyThread
    @CheckResult
    @Contract(pure = true)
    private static int a(final int value, final int min, final int max) {
        // Clamps inclusively and expects min <= max. For example, a(-3, 0, Integer.MAX_VALUE)
        // gives 0 and a(42, 0, 100) gives 42.
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Set location request priority from string
     *
     * @param priority        The string value.
     * @param defaultPriority The default priority value.
     * @return The integer value for the given string.
     */
    @Contract(pure = true)
    static int a(@NonNull final String priority, final int defaultPriority) {
        // Matching is case-sensitive, so "HIGH_ACCURACY" or any other unlisted string returns
        // defaultPriority. A null priority throws NullPointerException at this switch.
        switch (priority) {
            case "no_power":
                return 105;

            case "high_accuracy":
                return 100;

            case "balanced_power":
                return 102;

            case "low_power":
                return 104;

            default:
                return defaultPriority;
        }
    }

    /**
     * Restrict value to between min and max inclusive.
     */
    @AnyThread
    @CheckResult
    @Contract(pure = true)
    private static long a(final long value, final long min, final long max) {
        // This is the long form, used with a floor of -1 or 0. For example, a(-50L, -1L,
        // Long.MAX_VALUE) gives -1.
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Converts a string to a location.
     *
     * @param jsonString The JSON-formatted string.
     * @return The location object or null.
     */
    @Nullable
    @Contract("null -> null")
    static Location a(@Nullable final String jsonString) {
        if (jsonString == null) {
            return null;
        }
        // A non-null input always gives a location. Malformed JSON leaves every field at 0, and
        // keys missing from valid JSON also read as 0.
        final Location location = new Location("Location");
        try {
            final JSONObject json = new JSONObject(jsonString);
            location.setLatitude(json.optDouble("latitude", 0));
            location.setLongitude(json.optDouble("longitude", 0));
            location.setTime(json.optLong("time", 0));
            location.setAccuracy((float)json.optDouble("accuracy", 0));
        } catch (final Throwable ignore) {
        }
        return location;
    }

    /**
     * Converts a location object to JSON.
     *
     * @param location The location object.
     * @return The JSON-formatted string or null.
     */
    @Nullable
    @Contract("null -> null")
    static String a(@Nullable final Location location) {
        if (location == null) {
            return null;
        }

        // Only latitude, longitude, time and accuracy survive a round trip through a(String).
        // Provider, altitude, speed and bearing are dropped.
        final JSONObject result = new JSONObject();
        try {
            result.put("latitude", location.getLatitude());
            result.put("longitude", location.getLongitude());
            result.put("time", location.getTime());
            result.put("accuracy", location.getAccuracy());
        } catch (final Throwable ignore) {
        }
        return result.toString();
    }

    /**
     * Convert a list of regions to a JSON string.
     *
     * @param regions The regions to save.
     * @return A string encoding of the regions.
     */
    @Nullable
    @Contract("null -> null; !null -> !null")
    static String a(@Nullable final List<a> regions) {
        // Null stays null, so b() stores no geofences entry for it.
        return (regions == null) ? null : a.b(regions).toString();
    }

    /**
     * Convert a JSON string to a list of geofences.
     *
     * @param str The JSON string.
     * @return The list of regions, or null if it could not be parsed.
     */
    @Nullable
    @Contract("null -> null")
    static List<a> b(@Nullable final String str) {
        try {
            // A parse error gives null just as a null string does, so corrupt stored data reads
            // back as no geofences instead of throwing.
            return (str == null) ? null : a.a(new JSONArray(str));
        } catch (final Throwable ignore) {
            return null;
        }
    }

    /**
     * Reads the settings from the preferences into memory.
     */
    final void a() {
        synchronized (this) {
            // These defaults and keys must stay in step with the field initialisers and with b().
            // Then a missing key gives the same value a new instance holds.
            b = u.getBoolean("enabled", false);
            c = u.getInt("responsiveness", 5);
            d = u.getInt("dwell", 10);
            e = u.getLong("expire_time", -1);
            f = u.getLong("interval", 300);
            g = u.getLong("fastest_interval", 60);
            h = u.getLong("smallest_displacement", 500);
            i = u.getInt("priority", 102);
            j = u.getLong("max_wait_time", -1);
            k = u.getLong("resubscribe_time", 86400);
            l = u.getFloat("radius_modifier", 0);
            m = u.getInt("valid_distance", 200);
            n = u.getLong("staleness", 86400);
            s = u.getString("last_geofence_event", null);
            t = u.getString("last_geofence_id", null);
            r = u.getLong("last_subscribe_time", 0);
            o = b(u.getString("geofences", null));
            p = b(u.getString("last_geofences", null));
            q = a(u.getString("last_location", null));
            // Memory now mirrors storage.
            a_3 = true;
        }
    }

    /**
     * Parses from JSON response.
     */
    final void a(@Nullable final JSONObject object) {
        synchronized (this) {
            // A null object resets every server-driven setting to these defaults.
            boolean enabledNew = false;
            int responsivenessNew = 5;
            int dwellNew = 10;
            long expireTimeNew = -1;
            long intervalNew = 300;
            long fastestIntervalNew = 60;
            long smallestDisplacementNew = 500;
            int priorityNew = 102;
            long maxWaitTimeNew = -1;
            long resubscribeTimeNew = 86400;
            float radiusModifierNew = 0;

            if (object != null) {
                enabledNew = object.optBoolean("enabled", false);
                // Low values are raised to a floor. Responsiveness, dwell and resubscribe_time
                // floor at 0, the rest at -1, so "interval": -50 becomes -1.
                responsivenessNew = a(object.optInt("responsiveness", 5), 0, Integer.MAX_VALUE);
                dwellNew = a(object.optInt("dwell", 10), 0, Integer.MAX_VALUE);
                expireTimeNew = a(object.optLong("expire_time", -1), -1, Long.MAX_VALUE);
                intervalNew = a(object.optLong("interval", 300), -1, Long.MAX_VALUE);
                fastestIntervalNew = a(object.optLong("fastest_interval", 60), -1, Long.MAX_VALUE);
                smallestDisplacementNew = a(object.optLong("smallest_displacement", 500), -1, Long.MAX_VALUE);
                // A missing or unknown priority string keeps 102, the "balanced_power" value.
                priorityNew = a(object.optString("priority", ""), 102);
                maxWaitTimeNew = a(object.optLong("max_wait_time", -1), -1, Long.MAX_VALUE);
                resubscribeTimeNew = a(object.optLong("resubscribe_time", 86400), 0, Long.MAX_VALUE);
                radiusModifierNew = (float)object.optDouble("radius_modifier", 0);
            }

            // Valid distance, staleness, geofences and the last-* state are not touched here. a_3
            // is cleared only when a value really changes, so an unchanged response needs no
            // write. Float.compare treats NaN as equal to itself, so a repeated NaN radius is not
            // counted as a change.
            if (enabledNew != b
                    || responsivenessNew != c
                    || dwellNew != d
                    || expireTimeNew != e
                    || intervalNew != f
                    || fastestIntervalNew != g
                    || smallestDisplacementNew != h
                    || priorityNew != i
                    || maxWaitTimeNew != j
                    || resubscribeTimeNew != k
                    || Float.compare(radiusModifierNew, l) != 0) {
                b = enabledNew;
                c = responsivenessNew;
                d = dwellNew;
                e = expireTimeNew;
                f = intervalNew;
                g = fastestIntervalNew;
                h = smallestDisplacementNew;
                i = priorityNew;
                j = maxWaitTimeNew;
                k = resubscribeTimeNew;
                l = radiusModifierNew;
                a_3 = false;
            }
        }
    }

    /**
     * Writes the in-memory settings to the preferences.
     */
    final void b() {
        synchronized (this) {
            // apply() writes asynchronously, so a_3 turns true once the edit is queued, not when
            // it reaches disk. A null string removes its key, and a() then reads that key back as
            // null.
            u.edit()
                    .putBoolean("enabled", b)
                    .putInt("responsiveness", c)
                    .putInt("dwell", d)
                    .putLong("expire_time", e)
                    .putLong("interval", f)
                    .putLong("fastest_interval", g)
                    .putLong("smallest_displacement", h)
                    .putInt("priority", i)
                    .putLong("max_wait_time", j)
                    .putLong("resubscribe_time", k)
                    .putFloat("radius_modifier", l)
                    .putInt("valid_distance", m)
                    .putLong("staleness", n)
                    .putString("last_geofence_event", s)
                    .putString("last_geofence_id", t)
                    .putLong("last_subscribe_time", r)
                    .putString("geofences", a(o))
                    .putString("last_geofences", a(p))
                    .putString("last_location", a(q))
                    .apply();
            a_3 = true;
        }
    }

    /**
     * Parses the valid distance and staleness settings from JSON response data.
     *
     * @param data Settings data.
     */
    final void b(@NonNull final JSONObject data) {
        synchronized (this) {
            // Both values are floored at 0. a_3 is left as is, so these values reach storage only
            // on the next b().
            m = a(data.optInt("valid_distance", 200), 0, Integer.MAX_VALUE);
            n = a(data.optLong("staleness", 86400), 0, Long.MAX_VALUE);
        }
    }

    /**
     * Clears all stored data.
     */
    final void c() {
        synchronized (this) {
            // Only storage is wiped. In-memory fields keep their values until a() reloads them,
            // and a_3 false records the mismatch.
            u.edit()
                    .clear()
                    .apply();
            a_3 = false;
        }
    }
}
