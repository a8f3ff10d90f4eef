/*
 * With log.switch off but request-body logging on, a call to the host echo handler is still
 * answered and leaves no t_sys_log row holding its marker.
 */
package com.ralvalor.log;

import static org.junit.jupiter.api.Assertions.assertEquals;


import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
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
        String marker = HostApp.echo(rest);
        // Records are stored some time after the answer, as AutoLogTest's await shows; with
        // nothing to wait for here, a fixed second gives a stray record time to appear before the
        // count.
        Thread.sleep(1000);
        // The % on both sides of the pattern matches the marker anywhere in the stored request
        // body.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM t_sys_log WHERE request_body LIKE ?", Integer.class,
                "%" + marker + "%"));
    }
}
