/*
 * Keys for product records: drawing number, description, per-piece weight, and RM size and grade;
 * the private constructor blocks instances.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ProductMap {
    public final static String PRODUCT = "product";
    public final static String DRWAINGNO = "drawing_no";
    public final static String DESCRIPTION = "description";
    public final static String WEIGHTPERPIECE = "weight_per_piece";
    public final static String RMSIZE = "rm_size";
    public final static String RMGRADE = "rm_grade";

    private ProductMap() {
    }
}
