/*
 * Serializable record holding a username and a password.
 */
package com.lanvirix.pooja_forge.utils.common;

import java.io.Serializable;

public record AuthenticatonRequest(String username, String password) implements Serializable {
}
