package com.lanvirix.pooja_forge;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lanvirix.pooja_forge.config.RequestBlockFilter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

class PoojaForgeApplicationTest extends IntegrationTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private MqttPahoMessageDrivenChannelAdapter inbound;

    @Test
    void startsAgainstTheDatabaseAndBrokerWithTheSeedRows() {
        assertThat(inbound.isRunning()).isTrue();
        assertThat(jdbcTemplate.queryForList("select name from shift order by shift_start_time", String.class))
                .containsSubsequence("A", "B");
        assertThat(jdbcTemplate.queryForList("select name from role", String.class))
                .contains("OPERATOR", "INSPECTOR");
        assertThat(jdbcTemplate.queryForObject("select count(*) from users where username = 'admin' and password like '$2a$%'", Long.class))
                .isEqualTo(1L);
    }

    @Test
    void theRealFilterAnswersForbiddenToEveryRequest() throws Exception {
        var filtered = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean(RequestBlockFilter.class))
                .build();
        filtered.perform(get("/customer")).andExpect(status().isForbidden());
        filtered.perform(post("/auth/login").param("username", "admin").param("password", "Admin@123"))
                .andExpect(status().isForbidden());
    }
}
