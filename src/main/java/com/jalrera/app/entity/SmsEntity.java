/*
 * Maps a verification-code response whose code and its identifier sit under a nested data object,
 * on top of the shared base response type.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class SmsEntity extends BaseEntity {

    /**
     * data : {"code":"123456","uuid":"..."}
     */

    private Dataentity data;

    public Dataentity getData() {
        return data;
    }

    public void setData(Dataentity data) {
        this.data = data;
    }

    /**
     * Gson fills these private fields by reflection, and the annotation maps the JSON key code
     * onto codeX. Removing the annotation leaves codeX unfilled.
     */
    public static class Dataentity {
        /**
         * code : 验证码
         * uuid : 验证码对应的标识
         */

        @SerializedName("code")
        private String codeX;
        private String uuid;

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
