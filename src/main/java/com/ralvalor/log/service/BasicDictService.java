package com.ralvalor.log.service;

/**
 * 字典基础接口
 */
public interface BasicDictService {

}
