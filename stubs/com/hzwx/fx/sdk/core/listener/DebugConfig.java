// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.listener;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class DebugConfig {
    private final SharedPreferences prefs;
    private final String key;
    private final List<Config> configs;

    public DebugConfig(Context context, String key, Config... configs) {
        this.prefs = context.getSharedPreferences("fx_debug", Context.MODE_PRIVATE);
        this.key = key;
        this.configs = List.of(configs);
    }

    public List<Config> getDebugConfigSet() {
        return configs;
    }

    public Config getConfig() {
        String saved = prefs.getString(key, null);
        for (Config c : configs) {
            if (c.getConfig().equals(saved)) return c;
        }
        return configs.get(0);
    }

    public void setConfig(String config) {
        prefs.edit().putString(key, config).commit();
    }

    public static class Config {
        private final String config, label;

        public Config(String config, String label) {
            this.config = config;
            this.label = label;
        }

        public String getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
