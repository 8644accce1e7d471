/*
 * Starts a Spring Boot application rooted at this package and passes the command-line arguments
 * straight to SpringApplication.
 */
package com.lanvirix.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SqlDataStarter {

    public static void main(String[] args) {
        SpringApplication.run(SqlDataStarter.class, args);
    }

}
