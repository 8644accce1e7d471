/*
 * The application's role entity, with a name and a description in the role table and the common
 * fields inherited from BaseEntity.
 */
package com.lanvirix.pooja_forge.modules.user.model;

import com.lanvirix.data.models.BaseEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
@Entity
@Table(name = "role")
public class Role extends BaseEntity {

	/**
	 * The startup test expects OPERATOR and INSPECTOR among these names.
	 */
	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;
}
