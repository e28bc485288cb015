package com.velmelio.common.appupdate;

/**
 * Answer of AppVerMsg (type 1): the launcher icon to use and the newest app version.
 */
public class AppBean {

    private ServerjsonBean serverjson;

    public ServerjsonBean getServerjson() {
        return serverjson;
    }

    public static class ServerjsonBean {
        /** "1" the year launcher icon, "0" the default one. */
        private String app_icon;
        /** Newest versionCode and versionName, and where its APK is downloaded. */
        private int version_code;
        private String version_name;
        private String download_url;

        public String getApp_icon() {
            return app_icon;
        }

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
