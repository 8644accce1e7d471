/*
 * Returns every production plan view row in one list by delegating to the repository's findAll,
 * adding no filter, paging or ordering of its own.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.service;

import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlanView;
import com.lanvirix.pooja_forge.modules.productionPlanning.repo.ProductionPlanViewRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductionPlanViewService {
    public final ProductionPlanViewRepo productionPlanViewRepo;

    @Autowired
    public ProductionPlanViewService(ProductionPlanViewRepo productionPlanViewRepo) {
        this.productionPlanViewRepo = productionPlanViewRepo;
    }

    /**
     * Loads all rows on each call; the list is empty when none exist.
     */
    public List<ProductionPlanView> getAllProductionPlanViews() {
        return productionPlanViewRepo.findAll();
    }
}
