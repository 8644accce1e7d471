/*
 * Startup checks against the real database and broker. The first test checks that the inbound MQTT
 * adapter is running, that the seed shifts, roles and a BCrypt-hashed admin exist, and that the
 * 05:00 shift lookup returns A and then B. The second test puts the real RequestBlockFilter in
 * front of MockMvc and expects 403 answers.
 */
package com.lanvirix.pooja_forge;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lanvirix.pooja_forge.config.RequestBlockFilter;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.service.ShiftService;

import java.time.LocalTime;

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
    private ShiftService shiftService;

    @Autowired
    private MqttPahoMessageDrivenChannelAdapter inbound;

    @Test
    void startsAgainstTheDatabaseAndBrokerWithTheSeedRows() {
        // The adapter only runs if it connected to the broker at startup.
        assertThat(inbound.isRunning()).isTrue();
        // containsSubsequence allows other shifts before, between or after, as long as A starts
        // earlier than B.
        assertThat(jdbcTemplate.queryForList("select name from shift order by shift_start_time", String.class))
                .containsSubsequence("A", "B");
        assertThat(jdbcTemplate.queryForList("select name from role", String.class))
                .contains("OPERATOR", "INSPECTOR");
        // $2a$ is the BCrypt hash prefix, so this checks that exactly one admin row stores a hash
        // and not plain text.
        assertThat(jdbcTemplate.queryForObject("select count(*) from users where username = 'admin' and password like '$2a$%'", Long.class))
                .isEqualTo(1L);
        // At 05:00 shift B runs, and A, which ended at 20:00 the evening before, is the previous one.
        assertThat(shiftService.getShiftsFromTimeStamp(LocalTime.of(5, 0))).extracting(Shift::getShiftName).containsExactly("A", "B");
    }

    @Test
    void theRealFilterAnswersForbiddenToEveryRequest() throws Exception {
        // The inherited mockMvc skips filters, so this separate instance registers the filter bean
        // explicitly.
        var filtered = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean(RequestBlockFilter.class))
                .build();
        filtered.perform(get("/customer")).andExpect(status().isForbidden());
        // Well-formed admin credentials are still refused, which shows the filter answers before
        // any controller runs.
        filtered.perform(post("/auth/login").param("username", "admin").param("password", "Admin@123"))
                .andExpect(status().isForbidden());
    }
}
