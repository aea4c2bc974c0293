package com.sponsorpay.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mediation host SDK's configurator (stubs/, see README): the settings the host
 * sets for each adapter, by adapter name.
 */
public class SPMediationConfigurator {

    private static final Map<String, Map<String, Object>> sConfigurations = new HashMap<>();

    public static void setConfiguration(String adapterName, Map<String, Object> settings) {
        sConfigurations.put(adapterName, new HashMap<>(settings));
    }

    /** The value when it is of the given type, else null. */
    public static <T> T getConfiguration(String adapterName, String key, Class<T> type) {
        Map<String, Object> settings = sConfigurations.get(adapterName);
        Object value = settings == null ? null : settings.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The value when it is of the given type, else the default. */
    public static <T> T getConfiguration(String adapterName, String key, T defaultValue, Class<T> type) {
        T value = getConfiguration(adapterName, key, type);
        return value == null ? defaultValue : value;
    }
}
