/*
 * Serializable sender record: numeric id plus name, phone and address strings.
 */
package com.x.android.seanaughty.bean.response;

import java.io.Serializable;

public class ResponseSenderInfo implements Serializable {

    public long id;
    public String sendName;
    public String sendPhone;
    public String sendAddress;

}
