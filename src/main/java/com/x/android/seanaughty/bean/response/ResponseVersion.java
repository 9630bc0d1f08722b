/*
 * Plain holder for a platform version record with an id, a link and a version string.
 */
package com.x.android.seanaughty.bean.response;

public class ResponseVersion {

    /**
     * id : 1
     * platform : android
     * version : 1
     */

    public String href;
    public int id;
    public String platform;
    public String version;
}
