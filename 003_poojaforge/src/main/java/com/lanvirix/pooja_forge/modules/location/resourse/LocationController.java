/*
 * REST endpoints under /location that list, create, update and delete locations by delegating to
 * LocationService. Each handler wraps its service call in a try block and returns an
 * ApplicationResponse. Any exception, whether from the service or from parsing the path id, is
 * turned into an error response with a fixed message rather than propagated. Create and update
 * record "ADMIN" and the current time, so those values come from here and not from the request.
 */
package com.lanvirix.pooja_forge.modules.location.resourse;

import com.lanvirix.pooja_forge.modules.location.dto.LocationMinimal;
import com.lanvirix.pooja_forge.modules.location.dto.NewLocationPayload;
import com.lanvirix.pooja_forge.modules.location.service.LocationService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/location")
public class LocationController {

    private final LocationService locationService;

    public LocationController( LocationService locationService) {
        this.locationService = locationService;

    }

    /*
     * Lists active locations, filtered by name
     * when a search term is given
     *
     * */
    @GetMapping("")
    public ApplicationResponse<List<LocationMinimal>> getListOfLocation(
            @RequestParam(value = "search", required = false) String search
    ) {

        // A null or blank search goes straight through; LocationService decides between the name
        // query and the plain active-status filter.
        try {

            return ApplicationResponse.ok(locationService.getListOfLocation(search));

        } catch (Exception e) {
            return ApplicationResponse.error("Error Occurred");
        }

    }

    /*
     * Create Location
     */
    @PostMapping("")
    public ApplicationResponse<LocationMinimal> createLocation(
            @RequestBody NewLocationPayload payload
    ) {

        try {

            // The minimal() result is not used in the reply; only the creation message goes back,
            // so callers do not receive the new id.
            locationService.create(payload, "ADMIN", new Date()).minimal();
            return ApplicationResponse.created("Location Created Successfully");

        } catch (Exception e) {
            return ApplicationResponse.error("Error Occurred");
        }

    }

    @DeleteMapping("/{id}")
    public ApplicationResponse<String> deleteLocation(
            @PathVariable String id
    ) {

        try {
            // UUID.fromString throws on a malformed id, such as "abc". The catch maps that the
            // same as an unknown id, so both cases return "Error Deleting Location".
            locationService.deleteLocation(UUID.fromString(id));
            return ApplicationResponse.deleted("Location Deleted Successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error Deleting Location");

        }
    }

    @PutMapping("/{id}")
    public ApplicationResponse<String> updateLocation(
            @PathVariable String id,
            @RequestBody NewLocationPayload payload
    ) {

        try {
            // The whole payload is forwarded, but the service copies only the name onto the
            // entity.
            locationService.updateLocation(UUID.fromString(id), payload);
            return ApplicationResponse.updated("Location Updated Successfully");
        } catch (Exception e) {
            return ApplicationResponse.error("Error Updating Location");
        }

    }

}
