package com.lormetia.souqiakum.models.product;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A saved search keyword, stored through ActiveAndroid. search_id is the random number
 * SearchFragment gives it, not the row id.
 */
@Table(name = "SearchProducts")
public class SearchProduct extends Model {
    @Column(name = "search_id")
    private int searchId;
    @Column(name = "name")
    private String name;

    /**
     * ActiveAndroid needs this no-argument constructor to build the rows it loads.
     */
    public SearchProduct() {
        super();
    }

    /**
     * Only fills the fields; the row is written when the caller calls save().
     */
    public SearchProduct(int searchId, String name) {
        super();
        this.searchId = searchId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
