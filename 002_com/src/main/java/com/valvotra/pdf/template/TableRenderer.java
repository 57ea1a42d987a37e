/*
 * Builds a table from a TableConfig and draws it into an existing PDF, starting either on an
 * assigned page or at a y position derived from a keyword found in the document. fillTable picks
 * the start page, y position and page rectangle, adds an optional title row, a header row and one
 * row per data list (each cell made by createCell), then hands the table to appendRows. appendRows
 * calls findBreakRow to find how many rows fit above MARGIN_BOTTOM, draws them, trims drawn rows
 * with removeRowsFrom and repeats on inserted pages. The returned IntPair carries an end page
 * number and the count of pages added, and validateTable is a separate public check of column and
 * header arrays.
 */
package com.valvotra.pdf.template;

import com.valvotra.pdf.template.table.IntPair;
import com.valvotra.pdf.template.table.KeywordPosition;
import com.valvotra.pdf.template.table.TableConfig;
import com.valvotra.tgpdfsign.helper.LocationKeywordFinder;
import com.valvotra.tgtext.text.Font;
import com.valvotra.tgtext.text.ag;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.e;
import com.valvotra.tgtext.text.j;
import com.valvotra.tgtext.text.k;
import com.valvotra.tgtext.text.pdf.bn;
import com.valvotra.tgtext.text.pdf.di;
import com.valvotra.tgtext.text.pdf.dk;
import com.valvotra.tgtext.text.pdf.dm;
import com.valvotra.tgtext.text.pdf.ei;
import com.valvotra.tgtext.text.pdf.p;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pdf渲染表格工具类
 */
public class TableRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TableRenderer.class);
    /**
     * 配置表格左边距
     */
    private static final float MARGIN_LEFT = 30f;

    /**
     * 配置表格右边距
     */
    private static final float MARGIN_RIGHT = 30f;

    /**
     * 配置表格上边距
     */
    private static final float MARGIN_TOP = 30f;

    /**
     * 配置表格底边距
     */
    private static final float MARGIN_BOTTOM = 30f;

    /**
     * 行偏移量
     */
    private static final float ROW_OFFSET_Y = -10f;

    /**
     * 表头的背景色
     */
    private static final e GRAY_COLOR = new e(192, 192, 192);

    /**
     * 渲染表格
     *
     * @param pdfDocument pdf文档对象
     * @param tableConfig 表格配置信息
     * @return first为终止页码，second为新增页数
     */
    public static IntPair fillTable(ei pdfDocument, TableConfig tableConfig, p baseFont) throws k {
        // Stays null on the assigned-page path, so appendRows later computes the start y from the
        // page height, MARGIN_TOP and pageRect.Do().
        Float yposition = null;
        int startPageno = 1;
        boolean isNewPage = false;
        j firstPage = new j();
        firstPage.newPage();
        //页面大小
        ai pageRect;
        // createType 0 selects the assigned-page path; any other value goes through the keyword
        // search, which throws if the keyword is not found.
        if (tableConfig.getCreateType() == 0) {
            startPageno = tableConfig.getAssignedPage();
            // An assigned page below 1 or above NV() is replaced by NV() + 1; for example NV() of
            // 3 with assigned page 7 gives start page 4.
            if (tableConfig.getAssignedPage() < 1 || startPageno > pdfDocument.Ig().NV()) {
                startPageno = pdfDocument.Ig().NV() + 1;
            }
            isNewPage = true;
            // On this path appendRows inserts a page at startPageno, so the rectangle is read from
            // the page before it (or page 1 when starting at 1), which exists even when
            // startPageno is one past NV().
            pageRect = pdfDocument.Ig().gB(startPageno == 1 ? 1 : startPageno - 1);
        } else {
            KeywordPosition keywordPosition = findKeywordPosition(pdfDocument, tableConfig.getKeyword());
            startPageno = keywordPosition.getPage();
            // The configured offset is added to the keyword's y, e.g. keyword y 500 with offset
            // -20 starts the table at 480.
            yposition = keywordPosition.getY() + tableConfig.getKeywordPosYOffset();
            pageRect = pdfDocument.Ig().gB(startPageno);
        }
        Font headerFont;
        Font cellFont;
        // Both fonts come from the same source and differ only in the sizes set just below.
        if (baseFont == null) {
            headerFont = new Font();
            cellFont = new Font();
        } else {
            headerFont = new Font(baseFont);
            cellFont = new Font(baseFont);
        }
        headerFont.G(tableConfig.getHeaderFontSize());
        cellFont.G(tableConfig.getCellFontSize());
        //初始化表格大小，宽度取第1页
        dm table = new dm(tableConfig.getColumnWidthProportion());
        // The table width is the width reported for page 1 minus both 30-point margins, e.g. 595
        // becomes 535, whatever page the table lands on.
        table.bn(pdfDocument.Ig().gB(1).getWidth() - MARGIN_LEFT - MARGIN_RIGHT);
        table.gs(0);
        table.bB(false);
        table.au(false);
        //渲染表头：表头名
        if (StringUtils.isNotBlank(tableConfig.getTableName())) {
            table.gs(table.No() + 1);
            // The title cell's colspan equals the number of column proportions, so it fills a
            // whole row by itself.
            table.a(createCell(tableConfig.getTableName(), 
                               1, 
                               tableConfig.getColumnWidthProportion().length, 
                               tableConfig.getHeaderHeight(), 
                               headerFont, 
                               tableConfig.isBorder(), 
                               1, 
                               5,
                               GRAY_COLOR));
        }
        //渲染表头：表头标题
        if (tableConfig.getTableHeader() != null && tableConfig.getTableHeader().length > 0) {
            table.gs(table.No() + 1);
            int columnCunt = tableConfig.getColumnWidthProportion().length;
            // The header array is indexed by the column count, so a header shorter than
            // getColumnWidthProportion() throws ArrayIndexOutOfBoundsException; validateTable
            // requires the two lengths to be equal.
            for (int i = 0; i < columnCunt; i++) {
                //垂直对齐配置值加4后作为单元格的垂直对齐值
                table.a(createSimpleCell(tableConfig.getTableHeader()[i], 
                                         tableConfig.getHeaderHeight(), 
                                         headerFont, 
                                         tableConfig.isBorder(),
                                         tableConfig.getHeaderHorizontalAlignment(),
                                         tableConfig.getHeaderVerticalAlignment() + 4,
                                         GRAY_COLOR));
            }
        }
        //渲染表格行
        for (List<String> row : tableConfig.getTableDatas()) {
            // A null row yields a row of empty cells; short rows are padded with "" and entries
            // beyond the column count are dropped, e.g. three columns and row ["a"] give "a", "",
            // "".
            int cellSize = 0;
            if (row != null) {
                cellSize = row.size();
            }

            String cellContent = null;
            int columnCunt = tableConfig.getColumnWidthProportion().length;
            for (int i = 0; i < columnCunt; i++) {
                cellContent = "";
                if (i < cellSize) {
                    cellContent = row.get(i);
                }
                table.a(createSimpleCell(cellContent, 
                                         tableConfig.getCellHeight(), 
                                         cellFont, 
                                         tableConfig.isBorder(),
                                         tableConfig.getCellHorizontalAlignment(),
                                         tableConfig.getCellVerticalAlignment() + 4,
                                         null));
            }
        }

        //渲染
        int newPageCount = appendRows(pdfDocument, table, startPageno, yposition, isNewPage, pageRect);
        //终止页码
        int endPageno = isNewPage ? startPageno : startPageno + 1;

        // endPageno is startPageno for assigned-page tables and startPageno + 1 for keyword
        // tables, independent of newPageCount, which goes into second.
        IntPair result = new IntPair();
        result.setSecond(newPageCount);
        result.setFirst(endPageno);

        return result;
    }

    /**
     * 查找关键字在pdf中的位置，返回第一匹配的关键字的位置坐标
     *
     * @param pdfDocument pdf文档对象
     * @param keyword     关键字
     * @return KeywordPosition
     */
    private static KeywordPosition findKeywordPosition(ei pdfDocument, String keyword) {
        // The finder's result is read as '|'-separated entries of "page,x,y"; only the first entry
        // that passes the length check is used, e.g. "2,100.5,700|3,40,300" yields page 2, x
        // 100.5, y 700.
        String findKeywordByLocation = LocationKeywordFinder.findKeywordByLocation(pdfDocument.Ig(), keyword, false);
        if (StringUtils.isBlank(findKeywordByLocation)) {
            throw new RuntimeException("关键字不存在,keyword:" + keyword);
        }
        String[] pages = findKeywordByLocation.split("\\|");
        if (pages.length > 0) {
            for (String page : pages) {
                String pos = page.trim();
                String[] xy = pos.split(",");
                if (xy.length > 0 && xy.length <= 3) {
                    KeywordPosition keywordPosition = new KeywordPosition();
                    keywordPosition.setPage(Integer.parseInt(xy[0].trim()));
                    keywordPosition.setX(Float.parseFloat(xy[1]));
                    keywordPosition.setY(Float.parseFloat(xy[2]));
                    return keywordPosition;
                }
            }
        }
        // Reached when the result was not blank but no entry passed the length check.
        throw new RuntimeException("关键字不存在,keyword:" + keyword);
    }

    /**
     * Shorthand for createCell with rowspan and colspan of 1, used for header and data cells.
     */
    private static di createSimpleCell(String content, 
                                       float cellHeight, 
                                       Font font, 
                                       boolean isBorder, 
                                       int horizontalAlignment,
                                       int verticalAlignment,
                                       e backgroundColor) {
        return createCell(content, 1, 1, cellHeight, font, isBorder, horizontalAlignment, verticalAlignment, backgroundColor);
    }

    private static di createCell(String content, 
                                 int rowspan,
                                 int colspan,
                                 float cellHeight,
                                 Font font, 
                                 boolean isBorder,
                                 int horizontalAlignment,
                                 int verticalAlignment,
                                 e backgroundColor) {
        // The content string and font go into an ag that the new di cell wraps; the remaining
        // calls apply spans, alignments, height, border flag, background, line width and padding
        // values from the arguments and fixed constants.
        ag p = new ag(content, font);
        di cell = new di(p);
        cell.gm(rowspan);
        cell.gl(colspan);
        cell.gj(horizontalAlignment);
        cell.gk(verticalAlignment);

        // Heights of 0.001 or less count as unset, and then bk is called with font.Bb() instead of
        // bj with the configured height.
        if (cellHeight > 0.001f) {
            cell.bj(cellHeight);
        } else {
            cell.bk(font.Bb());
        }
        if (isBorder) {
            //边框
            cell.dO(15);
        } else {
            //无边框
            cell.dO(0);
        }

        //设置底色
        cell.c(backgroundColor);

        //边框线宽
        cell.ag(0.1f);

        //设置边距
        cell.bd(0f);
        // Padding values are fixed here and are not taken from TableConfig.
        cell.be(4);

        return cell;
    }

    /**
     * 将表格内容渲染到pdf指定页码
     *
     * @param pdfDocument 文档对象
     * @param table       表格对象
     * @param startpageno 起始页码
     * @param yposition   起始y坐标，如果跨页了就是第1页起始坐标
     * @param newPage     是否是新页，true插入空白页
     * @return 新增pdf页数
     */
    private static int appendRows(ei pdfDocument, dm table, int startpageno, Float yposition, boolean newPage, ai pageRect) {
        // Returns only the number of pages inserted: one for the first page when newPage is true,
        // plus one per continuation page.
        int newPageCount = 0;
        int currentPageNo = startpageno;
        int nextHeaderRow = 0;
        // With no keyword position the table starts at page height minus MARGIN_TOP plus
        // pageRect.Do(), e.g. 842 - 30 + 0 = 812.
        if (yposition == null) {
            yposition = pageRect.getHeight() - MARGIN_TOP + pageRect.Do();
        }
        nextHeaderRow = findBreakRow(table, yposition);
        // A result of -1 means every row fits, so the rows are drawn here and the loop below is
        // skipped; a result above table.No() also draws here and then continues into the loop.
        if (nextHeaderRow == -1 || nextHeaderRow > table.No()) {
            if (newPage) {
                pdfDocument.a(currentPageNo, pageRect);
                newPageCount++;
            }
            bn dc = pdfDocument.ha(currentPageNo);
            //绘制当前页面所有的表格行
            table.a(0, nextHeaderRow, pageRect.Dl() + MARGIN_LEFT, yposition, dc);
        }
        while (nextHeaderRow >= 0) {
            // Every continuation page starts at the top margin, whatever the y position on the
            // first page was.
            yposition = pageRect.getHeight() - MARGIN_TOP + pageRect.Do();
            //删除已经绘制的表格行
            removeRowsFrom(table, nextHeaderRow);
            nextHeaderRow = findBreakRow(table, yposition);
            // The loop ends when the next break lands at or below table.No(), leaving the rows
            // from that point undrawn.
            if (nextHeaderRow != -1 && nextHeaderRow <= table.No()) {
                break;
            }
            // Each continuation page is inserted right after the previous one and counted in
            // newPageCount.
            currentPageNo++;
            pdfDocument.a(currentPageNo, pageRect);
            newPageCount++;
            //获取内容层
            bn dc = pdfDocument.ha(currentPageNo);
            //绘制当前页面所有的表格行
            table.a(0, nextHeaderRow, pageRect.Dl() + MARGIN_LEFT, yposition, dc);
        }
        return newPageCount;
    }

    /**
     * 查找当前页表行截断，下一个page从哪一行开始
     *
     * @param table     表格对象
     * @param yposition 起始y坐标
     * @return 当前行索引
     */
    private static int findBreakRow(dm table, float yposition) {
        // Subtracts each row's MY() value from the start y in order; with start 812 and rows of
        // 20, row 39 drops the total to 12, below 30, so 38 is returned.
        List<dk> rows = table.Np();
        float totalHeight = yposition;
        int roweCount = table.Np().size();
        for (int i = 0; i < roweCount; i++) {
            float rowHeight = rows.get(i).MY();
            totalHeight -= rowHeight;
            if (totalHeight < MARGIN_BOTTOM) {
                // Returns the index before the first row that crosses the bottom margin, and 0
                // when the very first row crosses it.
                return i > 0 ? i - 1 : 0;
            }
        }

        // -1 means all rows fit above MARGIN_BOTTOM.
        return -1;
    }


    /**
     * Removes rows whose index is at least table.No() and below row, keeping the leading
     * table.No() rows; with No() 2 and row 10, rows 2 to 9 go and the old row 10 becomes index 2.
     */
    private static void removeRowsFrom(dm table, int row) {
        Iterator<dk> it = table.Np().iterator();
        int headerRow = table.No();
        int currentRow = 0;
        while (it.hasNext() && currentRow < row) {
            it.next();
            if (currentRow >= headerRow) {
                it.remove();
            }
            currentRow++;
        }
    }

    /**
     * Throws RuntimeException when the column proportions or header titles are null or empty, or
     * when their lengths differ.
     */
    public static void validateTable(TableConfig tableConfig) {
        if (tableConfig.getColumnWidthProportion() == null || tableConfig.getColumnWidthProportion().length == 0) {
            throw new RuntimeException("表格列比例不能为空");
        }
        if (tableConfig.getTableHeader() == null || tableConfig.getTableHeader().length == 0) {
            throw new RuntimeException("表头标题不能为空");
        }

        if (tableConfig.getTableHeader() != null && tableConfig.getTableHeader().length != 0) {
            if (tableConfig.getTableHeader().length != tableConfig.getColumnWidthProportion().length) {
                throw new RuntimeException("表头标题数据与列数不一致");
            }
        }
    }

}
