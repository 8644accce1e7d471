/*
 * Read-only REST endpoints under /boltforging that expose bolt forging records in their minimal
 * DTO form. Each handler delegates to BoltForgingService and converts entities with
 * BoltForging::minimal before wrapping them in ApplicationResponse.
 */
package com.lanvirix.pooja_forge.modules.checksheets.resourse;

import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingMinimal;
import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForging;
import com.lanvirix.pooja_forge.modules.checksheets.service.BoltForgingService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/boltforging")
public class BoltForgingController {
    private final BoltForgingService boltForgingService;

    @Autowired
    public BoltForgingController( BoltForgingService boltForgingService) {
        this.boltForgingService = boltForgingService;
    }

    @GetMapping("")
    public ApplicationResponse<List<BoltForgingMinimal>> getAllBoltForgings() {

        // Loads every record and maps each one to its minimal form. An empty table yields an ok
        // response holding an empty list.
        List<BoltForgingMinimal> boltForgings = boltForgingService.getAllBoltForgings().stream().map(BoltForging::minimal).toList();
        return ApplicationResponse.ok(boltForgings);
    }

    @GetMapping("/{id}")
    public ApplicationResponse<BoltForgingMinimal> getBoltForging(@PathVariable("id") String id) {
        // A malformed id (UUID.fromString throws IllegalArgumentException) and an unknown id
        // (Optional.get throws NoSuchElementException) both land in the catch. Either way the
        // caller gets an error response carrying the exception message.
        try {
            BoltForging boltForging = boltForgingService.getBoltForging(UUID.fromString(id)).get();
            return ApplicationResponse.ok(boltForging.minimal());
        } catch (Exception e) {
            return ApplicationResponse.error(e.getMessage());
        }

    }


}
