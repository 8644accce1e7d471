/*
 * Manages users on top of a generic service template. It registers a converter that builds a new
 * User from a payload and a populator that copies a payload onto an existing User. Both map the
 * role the same way: exactly OPERATOR selects the operator role, and any other value, including
 * null, selects inspector. The matching Role is looked up by name, and a newly built Role is used
 * when none is found. Delete only clears the status flag, and the name search runs through the
 * repository's custom query.
 */
package com.lanvirix.pooja_forge.modules.user.service;

import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.user.dto.NewUserPayload;
import com.lanvirix.pooja_forge.modules.user.dto.UserMinimal;
import com.lanvirix.pooja_forge.modules.user.model.Role;
import com.lanvirix.pooja_forge.modules.user.model.User;
import com.lanvirix.pooja_forge.modules.user.repo.RoleRepository;
import com.lanvirix.pooja_forge.modules.user.repo.UserRepository;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserService
	extends ServiceTemplate<User, UUID, UserMinimal, UserMinimal, UserMinimal, NewUserPayload, NewUserPayload> {

	private static final Logger log = LoggerFactory.getLogger(UserService.class);

	private final UserRepository repository;

	private final RoleRepository roleRepository;

	public UserService(UserRepository repository, RoleRepository roleRepository) {
		// The same repository fills both repository arguments of the template. The converter and
		// populator are registered in the constructor, before the service handles any call.
		super(User.class, repository, repository);
		this.repository = repository;
		this.roleRepository = roleRepository;
		setConverter(new UserPayloadConverter(roleRepository));
		setPopulator(new UserPayloadPopulator(roleRepository));
	}

	public static class UserPayloadConverter implements PayloadConverter<NewUserPayload, User> {

		private final RoleRepository roleRepository;
		public UserPayloadConverter(RoleRepository roleRepository) {
			this.roleRepository = roleRepository;
		}

		@Override
		public User convert(NewUserPayload payload) {
			String firstName = payload.firstName();
			String lastName = payload.lastName();
			// Email and username both join the first and last name with a dot, so first name x and
			// last name y give the username x.y.
			return User.builder()
						.firstName(firstName)
						.lastName(lastName)
						.email(firstName + "." + lastName + "@company.example")
						.username(firstName + "." + lastName)
						.role(
							payload.role() != null && payload.role().equals("OPERATOR") ?
								User.RoleEnum.OPERATOR :
								User.RoleEnum.INSPECTOR
						)
						.roles(
							List.of(
								roleRepository.findByName(
									"OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR"
								).orElse(
									Role.builder()
									.id(UUID.randomUUID())
									.createdOn(new Date())
									.updatedOn(new Date())
									.createdBy("ADMIN")
									.updatedBy("ADMIN")
									.status(true)
									.name("OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR")
									.description("OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR")
									.build()
								)
							)
						)
						.build();
		}

	}

	public static class UserPayloadPopulator implements DataPopulator<NewUserPayload, User>{

		private final RoleRepository roleRepository;

		public UserPayloadPopulator(RoleRepository roleRepository) {
			this.roleRepository = roleRepository;
		}

		@Override
		public User populate(NewUserPayload payload, User user) {
			// Only the names and roles are overwritten here. The fallback Role built below sets
			// just its name and description.
			user.setFirstName(payload.firstName());
			user.setLastName(payload.lastName());
			user.setRole("OPERATOR".equals(payload.role()) ? User.RoleEnum.OPERATOR : User.RoleEnum.INSPECTOR);
			user.setRoles(
					List.of(
							roleRepository.findByName("OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR")
									.orElse(
											Role.builder()
													.name("OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR")
													.description( "OPERATOR".equals(payload.role()) ? "OPERATOR" : "INSPECTOR")
													.build()
									)
					)
			);
			return user;
		}
	}

	public UserMinimal delete(UUID id) {
		// orElseThrow raises NoSuchElementException when no user has this id, and the record is
		// left untouched.
		User user = repository.findById(id).orElseThrow();
		// This is a soft delete: the row stays and is saved with status false, which removes it
		// from the status-filtered listings.
		user.setStatus(false);
		repository.save(user,"ADMIN", new Date());
		return user.minimal();
	}

	public List<UserMinimal> searchUser(String search) {
		// Stream.toList returns an unmodifiable list, and no match gives an empty list.
		return repository.findUserSearch(search).stream().map(
			User::minimal
		).toList();
	}
}
