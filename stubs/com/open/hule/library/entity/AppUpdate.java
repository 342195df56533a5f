// Stand-in for the AppUpdate library (not served): what a new version offers.
package com.open.hule.library.entity;

public class AppUpdate {
    public final String newVersionUrl;
    public final String updateInfo;
    public final int updateResourceId;
    public final int forceUpdate;
    public final boolean silentMode;

    private AppUpdate(Builder b) {
        newVersionUrl = b.url;
        updateInfo = b.info;
        updateResourceId = b.layout;
        forceUpdate = b.force;
        silentMode = b.silent;
    }

    public static class Builder {
        private String url;
        private String info;
        private int layout;
        private int force;
        private boolean silent;

        public Builder newVersionUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder isSilentMode(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder updateInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder updateResourceId(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder forceUpdate(int force) {
            this.force = force;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(this);
        }
    }
}
