package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Property (物业) authentication records of the user; the first one counts.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"status":"...","remark":"..."}, ...]}
 */
public class wyauthinfo extends BaseEntity {

    /**
     * Only the first entry counts. Check for null and an empty list before get(0).
     */
    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private int id;
        private String status;  // "0" 审核中, "1" 已认证, "2" 审核失败
        private String remark;  // 审核失败原因

        public int getId() {
            return id;
        }

        /**
         * Text, so compare it with equals.
         */
        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
