/*
 * Returns every machine daily view row through one repository call, adding no filter, paging or
 * ordering of its own.
 */
package com.lanvirix.pooja_forge.modules.productionPlanning.service;

import com.lanvirix.pooja_forge.modules.productionPlanning.model.MachineDailyView;
import com.lanvirix.pooja_forge.modules.productionPlanning.repo.MachineDailyViewRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MachineDailyViewService {
    /**
     * Set once through the constructor and never reassigned.
     */
    public final MachineDailyViewRepo machineDailyViewRepo;


    @Autowired
    public MachineDailyViewService(MachineDailyViewRepo machineDailyViewRepo) {
        this.machineDailyViewRepo = machineDailyViewRepo;
    }

    /**
     * Yields an empty list when the view has no rows.
     */
    public List<MachineDailyView> getAllMachineDailyViews() {
        return machineDailyViewRepo.findAll();
    }
}
