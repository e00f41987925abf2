/*
 * Serializable holder of one version reply: version text, release notes, download url and a
 * force-upgrade flag.
 */
package com.galmetra.android.defaults.app.business.domain;

import java.io.Serializable;

/**
 * The latest published app version (UcService.getLatestAppVersion).
 */
public class AppVersion implements Serializable {
    /**
     * Strings stay null until set, so readers must handle a missing version or url.
     */
    private String version;
    private String releaseNotes;
    private String url;
    /**
     * False until set, so a version whose flag was never set reports false.
     */
    private boolean forceUpgrade;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
