/*
 * Maps the users table and its role links to the fields login needs. The JPQL entity name is
 * auth_user, not the class name.
 */
package com.lanvirix.dwis.fa_auth_lib.domain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.util.List;
import java.util.UUID;

import lombok.Getter;

/**
 * Read side of the shared users table, as authentication needs it: name, active flag, stored
 * password hash and roles.
 */
@Getter
@Entity(name = "auth_user")
@Table(name = "users")
public class User {

    @Id
    @Column(name = "id")
    private UUID id;

    @Column(name = "username")
    private String username;

    @Column(name = "password")
    private String password;

    @Column(name = "status")
    private Boolean status;

    /**
     * Eager fetching loads the roles together with the user, so they can still be read after the
     * repository call returns. This uses the same user_role_mapping join table as the
     * application's own User entity.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "user_role_mapping",
            joinColumns = @JoinColumn(name = "user_id"),
            inverseJoinColumns = @JoinColumn(name = "role_id"))
    private List<Role> roles;
}
