/*
 * Keys for a production plan view: product and customer details; planned, forged and remaining
 * quantities; and per-shift and total forged counts and weights.
 */
package com.lanvirix.pooja_forge.utils.mappings;

public class ProductionPlanViewMap {
    public static final String MACHINE = "machine";
    public static final String DRAWING_NUMBER = "drawing_number";
    public static final String PRODUCT_DESCRIPTION ="product_description";
    public static final String RM_GRADE="rm_grade";
    public static final String CUSTOMER_NAME="customer_name";
    public static final String FINAL_RM_SIZE="final_rm_size";
    public static final String WT_PIC="wt_pic";
    public static final String PLANNED_QUANTITY = "planned_quantity";
    public static final String TOTAL_FORGED = "total_forged";
    public static final String BAL_TO_FORGE = "bal_to_forge";
    public static final String WEIGHT ="weight";
    /**
     * Only shifts A and B have forging and weight keys.
     */
    public static final String  SHIFT_A_FORGING= "shift_a_forging";
    public static final String SHIFT_B_FORGING ="shift_b_forging" ;
    public static final String SHIFT_A_WEIGHT= "shift_a_weight";
    public static final String  SHIFT_B_WEIGHT= "shift_b_weight";
    /**
     * TOTAL_QUANTITY and TOTAL_WEIGHT are separate keys from TOTAL_FORGED and WEIGHT, which hold
     * different strings.
     */
    public static final String TOTAL_QUANTITY ="total_quantity" ;
    public static final String TOTAL_WEIGHT ="total_weight" ;
}
