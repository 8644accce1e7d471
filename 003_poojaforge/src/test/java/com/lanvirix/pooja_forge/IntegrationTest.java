package com.lanvirix.pooja_forge;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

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

    /** The response's "data" array as a list of its elements. */
    protected List<JsonNode> list(MockHttpServletRequestBuilder request) throws Exception {
        List<JsonNode> rows = new ArrayList<>();
        call(request).get("data").forEach(rows::add);
        return rows;
    }

    /** The first element whose field has the given text, or null. */
    protected static JsonNode find(List<JsonNode> rows, String field, String value) {
        return rows.stream().filter(row -> value.equals(row.path(field).asText())).findFirst().orElse(null);
    }
}
