/*
 * Handles POST /auth/login: the auth service checks the credentials, a JWT is generated for the
 * username with the user's roles, and the token, roles and the JWT component's expiration time are
 * returned in an ok ApplicationResponse.
 */
package com.lanvirix.pooja_forge.modules.authentication.controller;

import com.lanvirix.dwis.fa_auth_lib.component.auth.JwtComponent;
import com.lanvirix.dwis.fa_auth_lib.dto.UserDto;
import com.lanvirix.dwis.fa_auth_lib.service.IAuthService;
import com.lanvirix.pooja_forge.modules.authentication.dto.LoginResponse;
import com.lanvirix.pooja_forge.utils.common.ApplicationResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth")
public class AuthController {

    @Autowired
    private IAuthService authService;

    @Autowired
    private JwtComponent jwtComponent;
    @PostMapping("/login")
    public ApplicationResponse<LoginResponse> login(@RequestParam String username, @RequestParam String password) {
        UserDto user = authService.authenticate(username, password);
        // The token subject is the submitted username, not a value read from the returned UserDto;
        // the same role list goes into both the token and the response.
        String jwtToken = jwtComponent.generateToken(username, user.getRoles());

        LoginResponse loginResponse = LoginResponse.builder()
                .token(jwtToken)
                .roles(user.getRoles())
                .expiresIn(jwtComponent.getExpirationTime())
                .build();
        return ApplicationResponse.ok(loginResponse);
    }
}
