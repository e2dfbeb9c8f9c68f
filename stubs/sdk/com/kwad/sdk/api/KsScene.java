/**
 * Stand-in for the Kuaishou SDK's ad position.
 */
package com.kwad.sdk.api;

/**
 * Only posId; Kuaishou's builder sets more.
 */
public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long _posId;

        public Builder(long posId) {
            _posId = posId;
        }

        public KsScene build() {
            return new KsScene(_posId);
        }
    }
}
