/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics), which no registry
 * here serves. A screen view hit is a plain map of parameters.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
