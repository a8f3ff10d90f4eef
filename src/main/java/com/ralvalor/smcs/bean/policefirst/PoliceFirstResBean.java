package com.ralvalor.smcs.bean.policefirst;

/**
 * 公安部一所集中管控平台的应答，只记入日志
 */
public class PoliceFirstResBean {
}
