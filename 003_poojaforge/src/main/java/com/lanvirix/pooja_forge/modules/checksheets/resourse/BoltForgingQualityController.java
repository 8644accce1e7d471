/*
 * REST endpoints under /bolt-quality for bolt forging quality check records: a per-machine
 * listing, a create-or-update post, and a per-machine, per-day detail view. Every handler
 * delegates to BoltForgingQualityService. Any exception becomes an ApplicationResponse error that
 * holds both the message and the exception.
 */
package com.lanvirix.pooja_forge.modules.checksheets.resourse;

import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingQualityPostInfo;
import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingQualityViewList;
import com.lanvirix.pooja_forge.modules.checksheets.dto.NewBoltForgingQualityPayload;
import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForgingQuality;
import com.lanvirix.pooja_forge.modules.checksheets.service.BoltForgingQualityService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.util.Date;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bolt-quality")
public class BoltForgingQualityController {
    private final BoltForgingQualityService boltForgingQualityService;

    public BoltForgingQualityController(BoltForgingQualityService boltForgingQualityService) {
        this.boltForgingQualityService = boltForgingQualityService;
    }
    @GetMapping("")
    public ApplicationResponse<List<BoltForgingQualityViewList>> getList() {
        try {
            // Returns one entry per active machine that has a current planning, each covering
            // yesterday and today.
            return ApplicationResponse.ok(boltForgingQualityService.getList());
        } catch (Exception e) {
            return ApplicationResponse.error("Error fetching list of bolt forging quality", e.getMessage(), e);
        }
    }

    @PostMapping("")
    public ApplicationResponse<BoltForgingQuality> create(@RequestBody NewBoltForgingQualityPayload payload, @RequestParam(value ="id", required = false) String id) {
        try {
            if(id == null) {
                boltForgingQualityService.save(payload, "ADMIN", new Date());
            } else {
                boltForgingQualityService.update(id, payload, "ADMIN", new Date());
            }
            return ApplicationResponse.created("Bolt forging quality created successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error creating bolt forging quality", e.getMessage(), e);
        }
    }

    @GetMapping("/info")
    public ApplicationResponse<List<BoltForgingQualityPostInfo>> get(@RequestParam("id") String id, @RequestParam("date") String date) {
        try {
            return ApplicationResponse.ok(boltForgingQualityService.getPostInfo(id, date));
        } catch (Exception e) {
            return ApplicationResponse.error("Error fetching bolt forging quality", e.getMessage(), e);
        }
    }
}
