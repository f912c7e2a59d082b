/*
 * Parsed reply that lists the building and unit pairs of one community, each entry with an int id
 * and two names. Neither class has setters, so values come only from parsing the reply.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Buildings/units of one community.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"buildingName":"...","unitName":"..."}, ...]}
 */
public class LouyuEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private int id;
        private String buildingName;
        private String unitName;

        public int getId() {
            return id;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
