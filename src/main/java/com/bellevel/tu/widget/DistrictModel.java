/*
 * Leaf of the address tree: a district name with its zip code, set either through the two-argument
 * constructor or, after the empty one, through the setters.
 */
package com.bellevel.tu.widget;

/**
 * A district of the address picker and its zip code.
 */
public class DistrictModel {
    private String name;
    private String zipCode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipCode) {
        this.name = name;
        this.zipCode = zipCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
