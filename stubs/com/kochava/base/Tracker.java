// Stand-in for the Kochava attribution SDK (not available here): nothing is tracked, configure()
// only keeps the configuration.
package com.kochava.base;

import android.content.Context;

public final class Tracker {

    private static Configuration configuration;

    private Tracker() {
    }

    public static synchronized void configure(Configuration newConfiguration) {
        configuration = newConfiguration;
    }

    public static final class Configuration {

        private final Context context;
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
