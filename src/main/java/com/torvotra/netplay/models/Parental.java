package com.torvotra.netplay.models;

/**
 * Links a category_id to an id. The id is a primitive int, so it reads 0 until set.
 */
public class Parental {
    private String category_id;
    private int id;

    public String getCategory_id() {
        return category_id;
    }

    public int getId() {
        return id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
