/*
 * Stand-in for io.adjoe.sdk.PlaytimeParams of the rewarded-games offerwall SDK (not served by any
 * registry). Built by the app with Builder().setUaNetwork/.setUaChannel/.setUaSubPublisherCleartext/
 * .setUaSubPublisherEncrypted/.setPlacement/.build(); the catalog intent and user events carry it.
 */
package io.adjoe.sdk;

/**
 * Builder collects the ua network, ua channel, both sub-publisher values and the placement through
 * chained setters; build() copies them into final fields that the getters return, and any value
 * never set stays null.
 */
public class PlaytimeParams {
    private final String uaNetwork;
    private final String uaChannel;
    private final String uaSubPublisherCleartext;
    private final String uaSubPublisherEncrypted;
    private final String placement;

    private PlaytimeParams(Builder b) {
        this.uaNetwork = b.uaNetwork;
        this.uaChannel = b.uaChannel;
        this.uaSubPublisherCleartext = b.uaSubPublisherCleartext;
        this.uaSubPublisherEncrypted = b.uaSubPublisherEncrypted;
        this.placement = b.placement;
    }

    public String getUaNetwork() {
        return uaNetwork;
    }

    public String getUaChannel() {
        return uaChannel;
    }

    public String getUaSubPublisherCleartext() {
        return uaSubPublisherCleartext;
    }

    public String getUaSubPublisherEncrypted() {
        return uaSubPublisherEncrypted;
    }

    public String getPlacement() {
        return placement;
    }

    public static class Builder {
        private String uaNetwork;
        private String uaChannel;
        private String uaSubPublisherCleartext;
        private String uaSubPublisherEncrypted;
        private String placement;

        public Builder() {
        }

        public Builder setUaNetwork(String uaNetwork) {
            this.uaNetwork = uaNetwork;
            return this;
        }

        public Builder setUaChannel(String uaChannel) {
            this.uaChannel = uaChannel;
            return this;
        }

        public Builder setUaSubPublisherCleartext(String value) {
            this.uaSubPublisherCleartext = value;
            return this;
        }

        public Builder setUaSubPublisherEncrypted(String value) {
            this.uaSubPublisherEncrypted = value;
            return this;
        }

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public PlaytimeParams build() {
            return new PlaytimeParams(this);
        }
    }
}
