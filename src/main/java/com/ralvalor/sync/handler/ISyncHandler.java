/*
 * Contract for sync handlers: one method takes a table list, another maps given tables to a list.
 */
package com.ralvalor.sync.handler;

import com.ralvalor.sync.enums.TableEnum;

import java.util.List;

public interface ISyncHandler {

    void handler(List<TableEnum> tables);

    /**
     * 方法描述：支持的同步类型
     */
    List<TableEnum> supportType(TableEnum... tables);
}
