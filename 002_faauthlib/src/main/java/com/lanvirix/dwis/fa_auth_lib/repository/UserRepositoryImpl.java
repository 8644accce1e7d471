/*
 * Looks up a User by username, limited to active records. It combines two Criteria predicates into
 * one Specification and runs it through the package's Spring Data repository.
 */
package com.lanvirix.dwis.fa_auth_lib.repository;

import com.lanvirix.dwis.fa_auth_lib.domain.User;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public class UserRepositoryImpl implements IUserRepository {

    @Autowired
    private IUserTableRepository userTableRepository;

    /**
     * Resolved by root.get as entity attribute names.
     */
    private static final String USERNAME_COLUMN = "username";
    private static final String IS_ACTIVE_COLUMN = "status";

    @Override
    public Optional<User> findUserByUsername(final String username) {
        // findOne throws IncorrectResultSizeDataAccessException when several active rows share the
        // username, and returns an empty Optional when none match.
        return userTableRepository.findOne(Specification.where(UserSpecification.hasUsername(username)).and(UserSpecification.isActive()));
    }

    interface UserSpecification {

        static Specification<User> hasUsername(final String username) {
            return (root, query, criteriaBuilder) -> criteriaBuilder.equal(root.get(USERNAME_COLUMN), username);
        }
        static Specification<User> isActive() {
            // isTrue needs the status attribute to be a Boolean.
            return (root, query, criteriaBuilder) -> criteriaBuilder.isTrue(root.get(IS_ACTIVE_COLUMN));
        }
    }
}
