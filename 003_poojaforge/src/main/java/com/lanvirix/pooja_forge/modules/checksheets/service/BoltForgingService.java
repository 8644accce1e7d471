/*
 * Thin read-only service over BoltForgingRepository, used by BoltForgingController for lookup by
 * id and for full listing with no filtering or paging.
 */
package com.lanvirix.pooja_forge.modules.checksheets.service;

import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForging;
import com.lanvirix.pooja_forge.modules.checksheets.repo.BoltForgingRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BoltForgingService {

    private final BoltForgingRepository boltForgingRepository;

    @Autowired
    public BoltForgingService( BoltForgingRepository boltForgingRepository) {

        this.boltForgingRepository = boltForgingRepository;
    }

    /**
     * Returns an empty Optional when no record has the id. The controller's get() then throws, and
     * its catch turns that into an error response.
     */
    public Optional<BoltForging> getBoltForging(UUID id) {
        return boltForgingRepository.findById(id);
    }

    public List<BoltForging> getAllBoltForgings() {

        return boltForgingRepository.findAll();

    }


}
