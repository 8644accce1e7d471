package com.lanvirix.pooja_forge;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One program context for every test, against the real PostgreSQL and Mosquitto started by
 * services.sh. MockMvc runs without servlet filters, so requests start behind RequestBlockFilter.
 */
@SpringBootTest
@AutoConfigureMockMvc(addFilters = false)
public abstract class IntegrationTest {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected ObjectMapper objectMapper;

    /** Runs the request with an optional JSON body and returns the parsed response body. */
    protected JsonNode call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
        }
        String response = mockMvc.perform(request).andReturn().getResponse().getContentAsString();
        return objectMapper.readTree(response);
    }

    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        return call(request, null);
    }
}
