/*
 * One category as Gson parses it; the field names must match the JSON keys cat_id, name and image.
 */
package com.pelteno.radioapp.MVP;

public class Category {
    private String cat_id, name, image;

    public String getCatId() {
        return cat_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
