package com.lanleria.school.entity;

import java.util.List;

/** Moment list reply: info holds the page of moments. */
public class MomentResult {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private List<MomentEntity> data;

        public List<MomentEntity> getData() {
            return data;
        }
    }
}
