/*
 * The request payload for a new location, holding only its name. convert turns it into an unsaved
 * Location with that name and a null machines list. The nested builder leaves the name null if it
 * is never set.
 */
package com.lanvirix.pooja_forge.modules.location.dto;

import com.lanvirix.pooja_forge.modules.location.model.Location;

public record NewLocationPayload(String name) {
    /**
     * Reading payload.name directly uses the record's private component field, which is allowed
     * because this method is declared inside the record.
     */
    public static Location convert(NewLocationPayload payload) {
        return Location.builder()
                .name(payload.name)
                .build();
    }


    public static NewLocationPayloadBuilder builder() {
        return new NewLocationPayloadBuilder();
    }


    public static class NewLocationPayloadBuilder {
        private String name;

        NewLocationPayloadBuilder() {
        }

        public NewLocationPayloadBuilder name(final String name) {
            this.name = name;
            return this;
        }

        public NewLocationPayload build() {
            return new NewLocationPayload(this.name);
        }

        public String toString() {
            return "NewLocationPayload.NewLocationPayloadBuilder(name=" + this.name + ")";
        }
    }
}
