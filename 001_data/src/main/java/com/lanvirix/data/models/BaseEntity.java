/*
 * Maps the columns that persisted models share: a UUID key, an active flag, audit timestamps and
 * users for create, update and delete, and a JPA version counter. Equality, hashing and ordering
 * read only the id field.
 */
package com.lanvirix.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanvirix.specs.objects.BaseModelSpec;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Version;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base class for all business models that need to be persisted.
 *
 * @see BaseModelSpec
 * @see Serializable
 * @see Comparable
 */
@Getter
@Setter
@MappedSuperclass
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public abstract class BaseEntity implements BaseModelSpec, Serializable, Comparable<BaseEntity> {

    @Id
    @JsonProperty("id")
    @Column(name = "id")
    protected UUID id;

    /**
     * Builder.Default keeps true when an instance is built through the builder without setting
     * status.
     */
    @JsonProperty("status")
    @Builder.Default
    @Column(name = "status")
    protected Boolean status = true;

    @JsonProperty("created_on")
    @Column(name = "created_on")
    protected Date createdOn;

    @JsonProperty("updated_on")
    @Column(name = "updated_on")
    protected Date updatedOn;

    @JsonProperty("deleted_on")
    @Column(name = "deleted_on")
    protected Date deletedOn;

    @JsonProperty("created_by")
    @Column(name = "created_by")
    protected String createdBy;

    @JsonProperty("updated_by")
    @Column(name = "updated_by")
    protected String updatedBy;

    @JsonProperty("deleted_by")
    @Column(name = "deleted_by")
    protected String deletedBy;

    /**
     * JPA optimistic locking increments this on each update and rejects a stale write whose
     * version no longer matches the row.
     */
    @Version
    @JsonProperty("version")
    @Column(name = "version")
    @Builder.Default
    protected Long version = 0L;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public int compareTo(BaseEntity o) {
        // Compares the other id to this one, so ids sort in descending order; a null id on the
        // other entity throws NullPointerException.
        return o.getId().compareTo(this.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any BaseEntity subclass with the same id counts as equal, and two entities whose ids are
        // both null are equal too.
        if (o instanceof BaseEntity that) {
            return new EqualsBuilder()
                    .append(id, that.id)
                    .isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id)
                .toHashCode();
    }
}
