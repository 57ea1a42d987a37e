package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.pdf.template.table.TableConfig;

/**
 * 模板文件中要绘制的表格，属性与 TableConfig 一致
 */
public class PdfTableBean extends TableConfig {
}
