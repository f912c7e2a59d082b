package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

/**
 * Login reply: the token for the Authorization header.
 * JSON: {"code":200,"msg":"...","data":{"token":"..."}}
 */
public class TokenEntity extends BaseEntity {

    /**
     * Null when the reply has no data object. Check it before calling getToken.
     */
    private Dataentity data;

    public Dataentity getData() {
        return data;
    }

    public static class Dataentity {
        /**
         * Text as received, without the "Bearer " prefix.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
