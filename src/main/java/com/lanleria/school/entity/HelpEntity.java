/*
 * Holds one help entry's id, title and body, read-only, and is Serializable for passing in a
 * Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class HelpEntity implements Serializable {

    private int id;
    private String title;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
