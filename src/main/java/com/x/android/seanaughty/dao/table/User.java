/*
 * Plain entity for the signed-in customer, stored through UserDao and copyable with clone.
 */
package com.x.android.seanaughty.dao.table;

/**
 * 登录用户 本地只存一行, 主键userKey固定为"1", id为客户id
 * 也是接口webapi/customer/info返回的数据(Gson经无参构造创建, userKey同样为"1")
 */
public class User implements Cloneable {

    public String userKey = "1";

    public String id;

    public String loginPassword;

    public String sessionId;

    public String fullName;

    public String phone;

    public String email;

    public String avatarUrl;

    public String loginName;

    public User() {
    }

    @Override
    public User clone() {
        try {
            // Field-by-field shallow copy; all fields are immutable Strings, so the copy changes
            // independently.
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
