/*
 * Handles listing, creating, updating and soft-deleting users under /user, passing each call to
 * UserService. Every handler wraps its work in a try block and turns any exception into an error
 * response that carries the exception message, so a failure comes back as an ApplicationResponse
 * body rather than as a thrown error. Create and update record the change with the fixed actor
 * ADMIN and the current time.
 */
package com.lanvirix.pooja_forge.modules.user.resourse;

import com.lanvirix.pooja_forge.modules.user.dto.NewUserPayload;
import com.lanvirix.pooja_forge.modules.user.dto.UserMinimal;
import com.lanvirix.pooja_forge.modules.user.service.UserService;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;
import com.lanvirix.specs.utils.SearchFilter;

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
@RequestMapping(value = "/user")
public class UserController {
	
	private final UserService userService;
	
	public UserController(UserService userService) {
		this.userService = userService;
	}

	@GetMapping("")
	public ApplicationResponse<List<UserMinimal>> getList(
			@RequestParam(value = "search", required = false) String search
	) {
		try {
			// A null or empty search falls back to listing every user whose status is true. Any
			// other text goes through the first-name search.
			if(search != null && !search.isEmpty()) {
				return ApplicationResponse.ok(userService.searchUser(search));
			}
			return ApplicationResponse.ok(userService.search(SearchFilter.is("status", true)));
		} catch (Exception e) {
			return ApplicationResponse.error("Error fetching users", e.getMessage(), e);
		}
	}

	@PostMapping("")
	public ApplicationResponse<UserMinimal> create(@RequestBody NewUserPayload payload) {
		try {
			// The service's return value is not used, so the response carries only a message and
			// no user data.
			userService.create(payload, "ADMIN", new Date());
			return ApplicationResponse.created("User created successfully");
		} catch (Exception e) {
			return ApplicationResponse.error("Error creating user", e.getMessage(), e);
		}
	}

	@PutMapping("/{id}")
	public ApplicationResponse<UserMinimal> update(
			@PathVariable("id") String id,
			@RequestBody NewUserPayload payload
	) {
		try {
			userService.update(id, payload, "ADMIN", new Date());
			return ApplicationResponse.updated("User updated successfully");
		} catch (Exception e) {
			return ApplicationResponse.error("Error updating user", e.getMessage(), e);
		}
	}

	@DeleteMapping("/{id}")
	public ApplicationResponse<Void> delete(@PathVariable("id") String id) {
		try {
			// UUID.fromString throws on a malformed id, and the service throws when no user has
			// that id. Both cases end up in the catch below.
			UserMinimal userMinimal = userService.delete(UUID.fromString(id));
			return ApplicationResponse.deleted(
					"User " + userMinimal.name() + " deleted successfully"
			);
		} catch (Exception e) {
			return ApplicationResponse.error("Error deleting user", e.getMessage(), e);
		}
	}
}
