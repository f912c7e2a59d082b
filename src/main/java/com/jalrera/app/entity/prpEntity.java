/*
 * Parsed reply that lists property companies, each with an int id and a name. It is read-only, its
 * values come only from parsing, and data stays null when the reply has no list.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Property companies.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"prpName":"..."}, ...]}
 */
public class prpEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private int id;
        private String prpName;  // 物业名称

        public int getId() {
            return id;
        }

        public String getPrpName() {
            return prpName;
        }
    }
}
