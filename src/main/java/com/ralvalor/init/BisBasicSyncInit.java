/*
 * Starts basic-info sync once Spring publishes ApplicationReadyEvent. It reads seven sync.*
 * properties from the context Environment and passes them, in a fixed order, to
 * BasicInfoSyncSystemInit.init in a single call. Because it runs at ready time,
 * Consts.applicationContext may already be available to the code it triggers.
 */
package com.ralvalor.init;

import com.ralvalor.smcs.enums.SmcsSystemEnum;
import com.ralvalor.sync.enums.NetworkAreaCodeEnum;
import com.ralvalor.sync.enums.TableEnum;
import com.ralvalor.sync.init.BasicInfoSyncSystemInit;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 同步方面配置: starts the sync once the application is ready, with the settings sync.*
 */
@Component
public class BisBasicSyncInit implements ApplicationListener<ApplicationReadyEvent> {

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        Environment env = event.getApplicationContext().getEnvironment();
        // getProperty with a target type uses Spring's conversion, so sync.system and
        // sync.networkAreaCode must match enum constant names, and sync.tables is converted to a
        // TableEnum array. Any unset property is passed as null.
        BasicInfoSyncSystemInit.init(env.getProperty("sync.system", SmcsSystemEnum.class),
                env.getProperty("sync.regionalismCode"), env.getProperty("sync.parentRegionalismCode"),
                env.getProperty("sync.networkAreaCode", NetworkAreaCodeEnum.class), env.getProperty("sync.pams.url"),
                env.getProperty("sync.ccm.url"), env.getProperty("sync.tables", TableEnum[].class));
    }
}
