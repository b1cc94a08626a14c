/*
 * Holds version-check data: the latest and minimum version strings, normal and forced update URL
 * lists with their flags, and a blocked-region flag.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

import java.util.List;

public class UpDataApp {
    public boolean blockedRegion;
    public String forceUpdateUrlFlag;
    public List<String> forceUpdateUrls;
    public String latestVersion;
    public String minimumVersion;
    public String updateUrlFlag;
    public List<String> updateUrls;
    public String upgradeUrl;
}
