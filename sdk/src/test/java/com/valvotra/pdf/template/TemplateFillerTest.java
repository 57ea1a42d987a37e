/*
 * Tests that TemplateFiller fills form text fields from a value map and draws configured tables,
 * using a one-page template built in memory with iText. Each test builds the template, a
 * TableConfig and the values, then runs byteCreate(false). It reads the output back with PdfReader
 * and PdfTextExtractor to check the field value, the page count and the table text. A third case
 * expects a table without a header to raise a RuntimeException.
 */
package com.valvotra.pdf.template;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valvotra.pdf.template.table.TableConfig;
import com.valvotra.tgtext.text.pdf.dy;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class TemplateFillerTest {

    /** A one-page template with a text field "name" and the keyword TABLEHERE. */
    static byte[] template() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph("Contract TABLEHERE"));
        // The field rectangle spans x 100 to 300 and y 600 to 620 on the first page, and its name
        // must match the key "name" that values() supplies.
        TextField field = new TextField(writer, new Rectangle(100, 600, 300, 620), "name");
        writer.addAnnotation(field.getTextField());
        doc.close();
        return out.toByteArray();
    }

    static Map<String, Object> values() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("name", "Alice");
        // This key has no matching field, and the tests expect filling to go on without error and
        // set only "name".
        values.put("unknown", "ignored");
        return values;
    }

    @Test
    void fillsFieldsAndDrawsTables() throws Exception {
        TableConfig table = new TableConfig();
        table.setTableHeader(new String[] {"Item", "Qty"});
        table.setColumnWidthProportion(new float[] {2, 1});
        table.setTableDatas(Arrays.asList(Arrays.asList("Apples", "3"), Arrays.asList("Pears", "5")));
        table.setCreateType(0);
        // The template has one page, so putting the table on page 2 is what makes the filled PDF
        // two pages long, as asserted below.
        table.setAssignedPage(2);
        // The two null arguments stay unset in every test here; only the template, the values and
        // the table list are passed in.
        byte[] filled = new TemplateFiller(template(), null, values(), null, Collections.singletonList(table)).byteCreate(false);

        PdfReader reader = new PdfReader(filled);
        assertEquals("Alice", reader.getAcroFields().getField("name"));
        assertEquals(2, reader.getNumberOfPages());
        String page2 = new PdfTextExtractor(reader).getTextFromPage(2);
        // The header cell and both row cells must all appear in the text of page 2, and that page
        // text is the failure message.
        assertTrue(page2.contains("Apples") && page2.contains("Pears") && page2.contains("Qty"), page2);

        // The same values, passed to TextFieldFiller directly on the template wrapped in dy, must
        // give the same field value as the full filler.
        byte[] viaFiller = TextFieldFiller.fillFields(new dy(template()), values());
        assertEquals("Alice", new PdfReader(viaFiller).getAcroFields().getField("name"));
    }

    @Test
    void tableInTheGivenFontKeepsLatinLettersDigitsAndCjk() throws Exception {
        TableConfig table = new TableConfig();
        table.setTableHeader(new String[] {"No.", "Item", "Price"});
        table.setColumnWidthProportion(new float[] {1, 2, 1});
        table.setTableDatas(Collections.singletonList(Arrays.asList("1", "苹果 Apples", "12.50")));
        table.setCreateType(0);
        table.setAssignedPage(2);
        TemplateFiller filler = new TemplateFiller(template(), null, values(), null, Collections.singletonList(table));
        HashMap<String, byte[]> fonts = new HashMap<String, byte[]>();
        // The font bytes come from the test classpath and are keyed by file name. The loop below
        // then needs the CJK cell and the Latin and digit cells all to survive text extraction
        // from the table drawn in that font.
        fonts.put("SIMHEI.TTF", getClass().getResourceAsStream("/font/SIMHEI.TTF").readAllBytes());
        filler.setFontData(fonts);

        String page2 = new PdfTextExtractor(new PdfReader(filler.byteCreate(false))).getTextFromPage(2);
        for (String text : new String[] {"No.", "Price", "苹果", "Apples", "12.50"}) {
            assertTrue(page2.contains(text), text + " in " + page2);
        }
    }

    @Test
    void tableWithoutHeaderIsRejectedBeforeReading() {
        TableConfig table = new TableConfig();
        table.setColumnWidthProportion(new float[] {1});
        // Only a column proportion is set and no header, and the template bytes are empty; the
        // test asks only that some RuntimeException is thrown.
        assertThrows(RuntimeException.class,
                () -> new TemplateFiller(new byte[0], null, values(), null, Collections.singletonList(table)).byteCreate(false));
    }
}
