package com.lanvirix.dwis.fa_auth_lib.domain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.Getter;

/**
 * Read side of the shared role table: a user's role names.
 */
@Getter
@Entity(name = "auth_role")
@Table(name = "role")
public class Role {

    @Id
    @Column(name = "id")
    private UUID id;

    @Column(name = "name")
    private String name;
}
