/*
 * The application's user: first and last name, email, username, one RoleEnum stored as text, and a
 * separate many-to-many list of Role rows. The view built for lists and lookups draws only on the
 * id, the full name and the enum role.
 */
package com.lanvirix.pooja_forge.modules.user.model;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.pooja_forge.modules.user.dto.UserMinimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
@Entity(name = "users")
public class User extends BaseEntity {

	public enum RoleEnum {
		OPERATOR,
		INSPECTOR
	}

	@Column(name = "first_name")
	private String firstName;

	@Column(name = "last_name")
	private String lastName;

	@Column(name = "email")
	private String email;

	@Column(name = "username")
	private String username;

	/**
	 * STRING stores the constant's name, so renaming OPERATOR or INSPECTOR would leave existing
	 * rows unreadable, while reordering the constants would not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "role")
	private RoleEnum role;

	/**
	 * This list and the role column are independent, and neither one updates the other.
	 */
	@ManyToMany
	@JoinTable(name = "user_role_mapping",
			joinColumns = @JoinColumn(name = "user_id"),
			inverseJoinColumns = @JoinColumn(name = "role_id"))
	private List<Role> roles;

	/**
	 * Keeps a mutable copy, since Hibernate replaces the elements of a managed user's list in place.
	 */
	public void setRoles(List<Role> roles) {
		// A null argument throws NullPointerException from the ArrayList constructor.
		this.roles = new ArrayList<>(roles);
	}

	public String getFullName() {
		// A missing part prints as the text null; for example, a null lastName gives "First null".
		return firstName + " " + lastName;
	}

	@Override
	public UserMinimal minimal() {
		// getId() must not be null, so the user has to be saved first. A null enum role gives a
		// null role in the view.
		return UserMinimal.builder()
				.id(getId().toString())
				.name(getFullName())
				.role(role == null ? null : role.name())
				.build();
	}

	/**
	 * The user list is served through search(), with the same view as minimal().
	 */
	@Override
	public UserMinimal search() {
		return minimal();
	}
}
