/*
 * Plain record pairing a string id with a name.
 */
package com.lanvirix.pooja_forge.utils.common;

public record SearchDto(String id, String name) {
}
