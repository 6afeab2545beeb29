/*
 * Holds the latest version name and a download URL as plain strings.
 */
package com.telrizo.saniclean.bean;

public class VersionBean extends BaseBean{
    public String last_version;
    public String down_url;
}
