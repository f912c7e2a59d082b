/*
 * Parsed profile reply of the logged-in user, nested as data.user to match the JSON. Reading a
 * field takes getData().getUser() and then a getter, and either level is null when the reply lacks
 * it, so callers must check both before use. There are no setters.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

/**
 * The logged-in user's profile (needs the token).
 * JSON: {"code":200,"msg":"...","data":{"user":{"userId":"...","userName":"...","nickName":"...","avatar":"..."}}}
 */
public class UserEntity extends BaseEntity {

    private Dataentity data;

    public Dataentity getData() {
        return data;
    }

    public static class Dataentity {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String userId;    // 进 BaseActivity.userid
            private String userName;  // 手机号
            private String nickName;
            private String avatar;    // 头像地址

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
