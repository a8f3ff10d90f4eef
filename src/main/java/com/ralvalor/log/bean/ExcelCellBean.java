/*
 * Describes one export header cell. All three fields are final and set only by the constructor, so
 * a header cell cannot be changed once it is built.
 */
package com.ralvalor.log.bean;

/**
 * 导出表头单元格：顺序、标题、列宽
 */
public class ExcelCellBean {

    private final int order;

    private final String title;

    private final int width;

    public ExcelCellBean(int order, String title, int width) {
        this.order = order;
        this.title = title;
        this.width = width;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }
}
