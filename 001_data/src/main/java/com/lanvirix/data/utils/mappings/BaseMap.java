/*
 * Holds shared column-name constants for common entity metadata: the id, status, version, and the
 * time and actor of creation, update and deletion.
 */
package com.lanvirix.data.utils.mappings;

public final class BaseMap {
    private BaseMap() {
    }

    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String CREATED_ON = "created_on";
    public static final String UPDATED_ON = "updated_on";
    public static final String DELETED_ON = "deleted_on";
    public static final String CREATED_BY = "created_by";
    public static final String UPDATED_BY = "updated_by";
    public static final String DELETED_BY = "deleted_by";
    public static final String VERSION = "version";
    /**
     * Lists all nine names above, with each created, updated or deleted timestamp followed by its
     * actor.
     */
    public static final String[] MINIMAL_FIELDS = new String[]{ID, STATUS, CREATED_ON, CREATED_BY,
            UPDATED_ON, UPDATED_BY, DELETED_ON, DELETED_BY, VERSION};
}
