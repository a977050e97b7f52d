package com.torvotra.netplay.models;

import java.io.Serializable;

/**
 * A live category as the panel lists it; the field names are the panel's JSON keys.
 */
public class LiveCategory implements Serializable {
    private String category_id;
    private String category_name;

    public LiveCategory() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
