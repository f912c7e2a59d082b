/*
 * Reply shape for an upload signature: the code and msg from BaseEntity plus a data object whose
 * only field is sign.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

/**
 * Object-storage upload signature.
 * JSON: {"code":200,"msg":"...","data":{"sign":"..."}}
 */
public class CredentialsEntity extends BaseEntity {

    /**
     * Null when the JSON has no data object, so check it before calling getSign.
     */
    private Dataentity data;

    public Dataentity getData() {
        return data;
    }

    public static class Dataentity {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
