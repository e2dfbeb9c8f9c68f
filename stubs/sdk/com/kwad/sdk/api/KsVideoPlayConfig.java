/**
 * Stand-in for the Kuaishou SDK's play settings.
 */
package com.kwad.sdk.api;

/**
 * Only landscape; Kuaishou's builder sets more.
 */
public class KsVideoPlayConfig {
    boolean showLandscape;

    public static class Builder {
        private final KsVideoPlayConfig _config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean showLandscape) {
            _config.showLandscape = showLandscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return _config;
        }
    }
}
