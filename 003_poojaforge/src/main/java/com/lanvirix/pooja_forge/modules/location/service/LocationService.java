/*
 * Service for Location built on the generic ServiceTemplate, adding listing, soft-delete and
 * rename on top of the inherited operations. Listing picks between the repository's name query and
 * the template's status filter. Delete and update load the entity by id, change it and save it.
 * Any failure in those two is reported as NotFoundException. Soft-deleted rows have status false,
 * so both listing paths stop returning them.
 */
package com.lanvirix.pooja_forge.modules.location.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.location.dto.LocationMinimal;
import com.lanvirix.pooja_forge.modules.location.dto.NewLocationPayload;
import com.lanvirix.pooja_forge.modules.location.model.Location;
import com.lanvirix.pooja_forge.modules.location.repo.LocationRepository;
import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LocationService extends ServiceTemplate<Location, UUID, LocationMinimal,
        LocationMinimal, LocationMinimal,
        NewLocationPayload, NewLocationPayload
        > {

    private static final Logger log = LoggerFactory.getLogger(LocationService.class);
    private final LocationRepository repository;


    public LocationService(LocationRepository repository) {
        // The same repository instance fills both repository parameters of the template.
        super(Location.class, repository, repository);
        this.repository = repository;
        // The converter is registered in the constructor, so it is in place before the
        // controller's create call reaches inherited code.
        this.setConverter(NewLocationPayload::convert);

    }

    /**
     * Non-empty text uses the LIKE query; both null and "" fall through to the unfiltered active
     * listing.
     */
    public List<LocationMinimal> getListOfLocation(String search) {

        //filter by search
        if (search != null && !search.isEmpty()) {

            return repository.findByNameContainsAndStatusTrue(search)
                    .stream()
                    .map(Location::minimal)
                    .toList();

        }
        // The inherited search with status == true returns every active location and skips the
        // name filter.
        return search(SearchFilter.is("status", true));

    }

    public String deleteLocation(UUID id) {

        try {

            // getReferenceById can return a lazy proxy, so an unknown id only fails once the
            // entity is used; the catch below turns that into NotFoundException.
            Location location = repository.getReferenceById(id);
            // Deletion only flips status to false; the row stays in the table and can still be
            // loaded by id.
            location.setStatus(false);
            repository.save(location);
            return "Location Deleted Successfully";

        } catch (Exception e) {
            throw new NotFoundException("Location Not Found");
        }

    }

    public String updateLocation(UUID id, NewLocationPayload payload) {

        try {

            Location location = repository.getReferenceById(id);
            // Only the name is taken from the payload; any other payload fields are ignored on
            // update.
            location.setName(payload.name());
            repository.save(location, "ADMIN", new Date());
            return "Location Updated Successfully";

        } catch (Exception e) {
            throw new NotFoundException("Location Not Found");
        }

    }

}
