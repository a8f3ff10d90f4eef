package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * With log.switch off an annotated call is answered (BasicAutoLogFilter lets it through) and not
 * logged.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "log.switch=off", "log.req.body.switch=on"})
@Import(HostApp.class)
class AutoLogOffTest {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void nothingIsLoggedWhenTheSwitchIsOff() throws Exception {
        String marker = UUID.randomUUID().toString();
        ResponseEntity<String> res = rest.postForEntity("/host/echo", Collections.singletonMap("marker", marker), String.class);
        assertEquals(200, res.getStatusCodeValue());
        assertTrue(res.getBody().contains(marker));
        Thread.sleep(1000);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM t_sys_log WHERE request_body LIKE ?", Integer.class,
                "%" + marker + "%"));
    }
}
