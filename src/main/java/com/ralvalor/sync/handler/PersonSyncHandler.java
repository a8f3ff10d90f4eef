/*
 * Sync handler whose handler method takes a URL and table but does nothing.
 */
package com.ralvalor.sync.handler;

import com.ralvalor.sync.enums.TableEnum;

public class PersonSyncHandler extends AbstractSyncHandler {

    @Override
    public void handler(String serverUrl,TableEnum tableEnum) {
    }
}
