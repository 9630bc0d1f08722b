/*
 * Event bundling four login strings: openid, nickname, avatar URL and union id. They are set once
 * in the constructor and exposed only through getters.
 */
package com.x.android.seanaughty.bean.event;

public class EventWechatLogin {

    private String mOpenid;
    private String mNickname;
    private String mAvatarUrl;
    private String mUnionId;

    /**
     * Argument order matters: the third parameter becomes the avatar URL and the fourth the union
     * id; none is null-checked.
     */
    public EventWechatLogin(String openid, String nickname, String headImgUrl,String unionid) {
        mOpenid = openid;
        mNickname = nickname;
        mAvatarUrl = headImgUrl;
        mUnionId = unionid;
    }

    public String getmOpenid() {
        return mOpenid;
    }

    public String getmNickname() {
        return mNickname;
    }

    public String getmAvatarUrl() {
        return mAvatarUrl;
    }

    public String getmUnionId() {
        return mUnionId;
    }
}
