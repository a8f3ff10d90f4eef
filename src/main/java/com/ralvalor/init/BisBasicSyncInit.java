package com.ralvalor.init;

import org.springframework.stereotype.Component;

/**
 * 同步方面配置
 */
@Component
public class BisBasicSyncInit {
}
