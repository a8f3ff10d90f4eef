package com.ralvalor.init;

import com.ralvalor.smcs.enums.SmcsSystemEnum;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.exception.SyncClientException;
import com.ralvalor.sync.init.BasicInfoSyncSystemInit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 同步方面配置: starts the sync once the application is ready, with the settings sync.*
 * (a refused start, e.g. a second one in the same JVM, is logged)
 */
@Component
public class BisBasicSyncInit implements ApplicationListener<ApplicationReadyEvent> {

    private static final Logger logger = LoggerFactory.getLogger(BisBasicSyncInit.class);

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        Environment env = event.getApplicationContext().getEnvironment();
        try {
            BasicInfoSyncSystemInit.init(env.getProperty("sync.system", SmcsSystemEnum.class),
                    env.getProperty("sync.regionalismCode"), env.getProperty("sync.parentRegionalismCode"),
                    env.getProperty("sync.networkAreaCode", NetworkAreaCodeEnum.class), env.getProperty("sync.pams.url"),
                    env.getProperty("sync.ccm.url"), env.getProperty("sync.tables", TableEnum[].class));
        } catch (SyncClientException e) {
            logger.error("同步程序启动失败:{}", e.getMessage());
        }
    }
}
