/*
 * Servlet filter that checks each request against a fixed cutoff date. Once the server's current
 * local date is later than the cutoff, the request gets a 403 error and goes no further; otherwise
 * it continues down the chain.
 */
package com.lanvirix.pooja_forge.config;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.time.LocalDate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RequestBlockFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(RequestBlockFilter.class);

    private static final LocalDate BLOCK_DATE = LocalDate.of(2025, 12, 20);

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        log.info("Checking if the request is blocked");
        LocalDate currentDate = LocalDate.now();
        // isAfter is strict, so requests on the cutoff day itself still pass, and LocalDate.now()
        // uses the JVM's default time zone.
        if (currentDate.isAfter(BLOCK_DATE)) {
            ((HttpServletResponse) servletResponse).sendError(HttpServletResponse.SC_FORBIDDEN, "Access to this application is Blocked please contact the Administration.");
            log.info("Access to this application is Blocked please contact the Administration.");
        } else {
            filterChain.doFilter(servletRequest, servletResponse);
        }
    }
}
