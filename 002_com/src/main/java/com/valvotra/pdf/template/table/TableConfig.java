/*
 * Carries the settings for drawing one table into a PDF: where it goes (a fixed page, a keyword
 * position, or an appended page), how it looks (border, column width shares, header and cell
 * heights, font sizes, alignments) and its rows of string data. Every field has a getter and a
 * setter and nothing else. The class keeps no invariants itself, so checks on createType values,
 * on whether the header, width and row sizes agree, or on whether assignedPage exists fall to
 * whatever code reads it. Fields start at their declared defaults, so an untouched instance
 * describes a bordered table on the first page.
 */
package com.valvotra.pdf.template.table;

import java.util.List;

/**
 * PDF创建填充表格数据的配置项
 *
 */
public class TableConfig {
    /**
     * 表格名称
     */
    private String tableName;

    /**
     * 表格创建类别
     * 0 pdf页固定位置打印
     * 1 在关键字处打印
     * 2 在页尾增加新页打印
     */
    private int createType = 0;

    /**
     * 表格创建类别为0且pdf为多页时，指定在固定在某一页展示，0-第一页
     */
    private int assignedPage = 0;

    /**
     * 表格创建类别为1时，关键字格式为：#（表格名称，不包含'#'）
     */
    private String keyword;

    /**
     * 表格创建类别为1时，表格位置与关键字Y方向偏移，默认加-5
     */
    private float keywordPosYOffset = -5F;
    
    /**
     * 表格边框样式
     */
    private boolean border = true;
    
    /**
     * 表格列宽占比，如：new float[] { 0.1F, 0.2F, 0.7F }
     */
    private float[] columnWidthProportion;
    
    /**
     *表头项名称，如：new String[] { "合同编号", "流水号", "合同名称" }
     */
    private String[] tableHeader;

    /**
     * 表头高度，0为默认设置
     */
    private float headerHeight = 0;

    /**
     * 表头字体大小
     */
    private float headerFontSize = 12;

    /**
     * 表头横向对齐方式
     */
    private int headerHorizontalAlignment = 1;

    /**
     * 表头纵向对齐方式
     */
    private int headerVerticalAlignment = 1;

    /**
     * cell高度，0为默认设置
     */
    private float cellHeight = 0;

    /**
     * cell字体大小
     */
    private float cellFontSize = 12;

    /**
     * cell横向对齐方式
     */
    private int cellHorizontalAlignment = 1;

    /**
     * cell纵向对齐方式
     */
    private int cellVerticalAlignment = 1;

    /**
     * 表格数据，数据项必须与表头项数量一致
     */
    private List<List<String>> tableDatas;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getCreateType() {
        return createType;
    }

    /**
     * Stores any int unchecked; only 0, 1 and 2 carry a meaning per the field comment, so a value
     * such as 3 is kept as given.
     */
    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public int getAssignedPage() {
        return assignedPage;
    }

    /**
     * Read as zero-based per its field comment, so 0 is the first page and 2 the third; negative
     * or past-the-end values are not rejected here.
     */
    public void setAssignedPage(int assignedPage) {
        this.assignedPage = assignedPage;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public String[] getTableHeader() {
        return tableHeader;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through this config.
     */
    public void setTableHeader(String[] tableHeader) {
        this.tableHeader = tableHeader;
    }

    public float getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Per the field comment, 0 stands for the default height, so a header cannot be asked for with
     * a height of zero.
     */
    public void setHeaderHeight(float headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getHeaderHorizontalAlignment() {
        return headerHorizontalAlignment;
    }

    public void setHeaderHorizontalAlignment(int headerHorizontalAlignment) {
        this.headerHorizontalAlignment = headerHorizontalAlignment;
    }

    public int getHeaderVerticalAlignment() {
        return headerVerticalAlignment;
    }

    public void setHeaderVerticalAlignment(int headerVerticalAlignment) {
        this.headerVerticalAlignment = headerVerticalAlignment;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    public int getCellHorizontalAlignment() {
        return cellHorizontalAlignment;
    }

    public void setCellHorizontalAlignment(int cellHorizontalAlignment) {
        this.cellHorizontalAlignment = cellHorizontalAlignment;
    }

    public int getCellVerticalAlignment() {
        return cellVerticalAlignment;
    }

    public void setCellVerticalAlignment(int cellVerticalAlignment) {
        this.cellVerticalAlignment = cellVerticalAlignment;
    }

    public float[] getColumnWidthProportion() {
        return columnWidthProportion;
    }

    /**
     * Kept by reference, as are the header and the row data; nothing here ties its length to the
     * header's length.
     */
    public void setColumnWidthProportion(float[] columnWidthProportion) {
        this.columnWidthProportion = columnWidthProportion;
    }

    public List<List<String>> getTableDatas() {
        return tableDatas;
    }

    /**
     * Each inner list is one row; the field comment asks each row to hold as many items as the
     * header, which this setter does not check.
     */
    public void setTableDatas(List<List<String>> tableDatas) {
        this.tableDatas = tableDatas;
    }

    public float getHeaderFontSize() {
        return headerFontSize;
    }

    public void setHeaderFontSize(float headerFontSize) {
        this.headerFontSize = headerFontSize;
    }

    public float getCellFontSize() {
        return cellFontSize;
    }

    public void setCellFontSize(float cellFontSize) {
        this.cellFontSize = cellFontSize;
    }

    public float getKeywordPosYOffset() {
        return keywordPosYOffset;
    }

    /**
     * The default -5 applies until this is set; per the field comment it matters for createType 1,
     * where it is added to the keyword's Y position.
     */
    public void setKeywordPosYOffset(float keywordPosYOffset) {
        this.keywordPosYOffset = keywordPosYOffset;
    }
}
