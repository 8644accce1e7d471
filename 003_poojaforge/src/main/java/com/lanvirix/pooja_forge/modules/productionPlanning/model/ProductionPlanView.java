/*
 * A JPA entity maps one row per production-plan line, covering the machine, the drawing, the
 * material grade, the customer, the planned, forged and remaining counts, and the shift A and B
 * forging and weight figures. Rows are read through a JPA repository and reach the API only via
 * minimal(). That method copies every column except the id into a ProductionPlanViewMinimal built
 * with its builder. The entity does no arithmetic. Each total or balance is taken straight from
 * its own column, and null columns stay null because every numeric field is a boxed type.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.model;

import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanViewMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.UUID;

@Entity(name = "plan_view")
public class ProductionPlanView {

    /**
     * The provider fills in a UUID when a new instance with a null id is persisted. The field has
     * no private modifier, so code in the same package can reach it directly.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    UUID id;

    /**
     * The machine is a plain name string, not a relation to a machine entity. minimal() publishes
     * it under machineName.
     */
    @Column(name = "machine")
    private String machine;

    @Column(name = "drawing_number")
    private String drawingNumber;

    @Column(name = "product_description")
    private String productDescription;

    @Column(name = "rm_grade")
    private String rmGrade;

    @Column(name = "customer_name")
    private String customerName;

    @Column(name = "final_rm_size")
    private Double finalRmSize;

    /**
     * The piece weight is kept as a String, unlike the Double weight columns. minimal() hands it
     * to wtPic as-is, without parsing it.
     */
    @Column(name = "wt_pic")
    private String wt_pic;

    /**
     * The getters and setters keep the underscores, as in getPlanned_quantity. minimal() exposes
     * camelCase names such as plannedQuantity.
     */
    @Column(name = "planned_quantity")
    private Long planned_quantity;

    @Column(name = "total_forged")
    private Long total_forged;

    /**
     * The balance is read from its own column. Nothing here derives it from planned_quantity minus
     * total_forged, so the three agree only if the stored data does.
     */
    @Column(name = "bal_to_forge")
    private Long bal_to_forge;

    @Column(name = "weight")
    private Double weight;

    @Column(name = "shift_a_forging")
    private Long shift_a_forging;

    @Column(name = "shift_b_forging")
    private Long shift_b_forging;

    @Column(name = "shift_a_weight")
    private Double shift_a_weight;

    @Column(name = "shift_b_weight")
    private Double shift_b_weight;

    /**
     * Totals are stored columns. They are not summed here from the shift A and B fields.
     */
    @Column(name = "total_quantity")
    private Long total_quantity;

    @Column(name = "total_weight")
    private Double total_weight;

    /**
     * Builds the response shape by copying the 17 non-id fields one by one. A new column shows up
     * in API responses only if it is also added to this chain.
     */
    public ProductionPlanViewMinimal minimal(){
        return ProductionPlanViewMinimal.builder()
                .machineName(this.machine)
                .drawingNumber(this.drawingNumber)
                .productDescription(this.productDescription)
                .rmGrade(this.rmGrade)
                .customerName(this.customerName)
                .finalRmSize(this.finalRmSize)
                .wtPic(this.wt_pic)
                .plannedQuantity(this.planned_quantity)
                .totalForged(this.total_forged)
                .balToForge(this.bal_to_forge)
                .weight(this.weight)
                .shiftAForging(this.shift_a_forging)
                .shiftBForging(this.shift_b_forging)
                .shiftAWeight(this.shift_a_weight)
                .shiftBWeight(this.shift_b_weight)
                .totalQuantity(this.total_quantity)
                .totalWeight(this.total_weight)
                .build();
    }

    public UUID getId() {
        return id;
    }

    public String getMachine() {
        return machine;
    }

    public String getDrawingNumber() {
        return drawingNumber;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getRmGrade() {
        return rmGrade;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Double getFinalRmSize() {
        return finalRmSize;
    }

    public String getWt_pic() {
        return wt_pic;
    }

    public Long getPlanned_quantity() {
        return planned_quantity;
    }

    public Long getTotal_forged() {
        return total_forged;
    }

    public Long getBal_to_forge() {
        return bal_to_forge;
    }

    public Double getWeight() {
        return weight;
    }

    public Long getShift_a_forging() {
        return shift_a_forging;
    }

    public Long getShift_b_forging() {
        return shift_b_forging;
    }

    public Double getShift_a_weight() {
        return shift_a_weight;
    }

    public Double getShift_b_weight() {
        return shift_b_weight;
    }

    public Long getTotal_quantity() {
        return total_quantity;
    }

    public Double getTotal_weight() {
        return total_weight;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    public void setMachine(final String machine) {
        this.machine = machine;
    }

    public void setDrawingNumber(final String drawingNumber) {
        this.drawingNumber = drawingNumber;
    }

    public void setProductDescription(final String productDescription) {
        this.productDescription = productDescription;
    }

    public void setRmGrade(final String rmGrade) {
        this.rmGrade = rmGrade;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public void setFinalRmSize(final Double finalRmSize) {
        this.finalRmSize = finalRmSize;
    }

    public void setWt_pic(final String wt_pic) {
        this.wt_pic = wt_pic;
    }

    public void setPlanned_quantity(final Long planned_quantity) {
        this.planned_quantity = planned_quantity;
    }

    public void setTotal_forged(final Long total_forged) {
        this.total_forged = total_forged;
    }

    public void setBal_to_forge(final Long bal_to_forge) {
        this.bal_to_forge = bal_to_forge;
    }

    public void setWeight(final Double weight) {
        this.weight = weight;
    }

    public void setShift_a_forging(final Long shift_a_forging) {
        this.shift_a_forging = shift_a_forging;
    }

    public void setShift_b_forging(final Long shift_b_forging) {
        this.shift_b_forging = shift_b_forging;
    }

    public void setShift_a_weight(final Double shift_a_weight) {
        this.shift_a_weight = shift_a_weight;
    }

    public void setShift_b_weight(final Double shift_b_weight) {
        this.shift_b_weight = shift_b_weight;
    }

    public void setTotal_quantity(final Long total_quantity) {
        this.total_quantity = total_quantity;
    }

    public void setTotal_weight(final Double total_weight) {
        this.total_weight = total_weight;
    }

    /**
     * JPA needs this no-argument constructor to create instances when it loads rows.
     */
    public ProductionPlanView() {
    }

    /**
     * Sets every field, the id included. Arguments are positional and follow the field declaration
     * order, so callers must match that order exactly.
     */
    public ProductionPlanView(final UUID id, final String machine, final String drawingNumber,
                              final String productDescription, final String rmGrade, final String customerName,
                              final Double finalRmSize, final String wt_pic, final Long planned_quantity,
                              final Long total_forged, final Long bal_to_forge, final Double weight,
                              final Long shift_a_forging, final Long shift_b_forging, final Double shift_a_weight,
                              final Double shift_b_weight, final Long total_quantity, final Double total_weight) {
        this.id = id;
        this.machine = machine;
        this.drawingNumber = drawingNumber;
        this.productDescription = productDescription;
        this.rmGrade = rmGrade;
        this.customerName = customerName;
        this.finalRmSize = finalRmSize;
        this.wt_pic = wt_pic;
        this.planned_quantity = planned_quantity;
        this.total_forged = total_forged;
        this.bal_to_forge = bal_to_forge;
        this.weight = weight;
        this.shift_a_forging = shift_a_forging;
        this.shift_b_forging = shift_b_forging;
        this.shift_a_weight = shift_a_weight;
        this.shift_b_weight = shift_b_weight;
        this.total_quantity = total_quantity;
        this.total_weight = total_weight;
    }
}
