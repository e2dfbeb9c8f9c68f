/**
 * Stand-in for the Kuaishou SDK's start settings.
 */
package com.kwad.sdk.api;

/**
 * Only appId; Kuaishou's builder sets more.
 */
public class SdkConfig {
    String appId;

    public static class Builder {
        private final SdkConfig _config = new SdkConfig();

        public Builder appId(String appId) {
            _config.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return _config;
        }
    }
}
