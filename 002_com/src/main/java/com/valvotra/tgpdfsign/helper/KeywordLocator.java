/*
 * Finds where a keyword is drawn on a document's pages and reports each hit as "page,x,y".
 * findKeywordOnPage runs a TextCollector over one page, recording one character and one coordinate
 * per rendered text piece so that string and position indexes line up. formatKeywordPositions then
 * searches that string and reads the coordinate of each match's first character. The public
 * methods loop over chosen or all pages and join hits with "|". They differ in how they handle
 * failures and close the reader.
 */
package com.valvotra.tgpdfsign.helper;

import com.valvotra.tgtext.text.pdf.ca;
import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.parser.RenderListener;
import com.valvotra.tgtext.text.pdf.parser.p;
import com.valvotra.tgtext.text.pdf.parser.x;
import com.valvotra.tgtext.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过关键字及页码查找坐标
 *
 */
@SuppressWarnings("deprecation")
public class KeywordLocator {

  private static final Logger LOGGER = LoggerFactory.getLogger(KeywordLocator.class);

  public static String findKeywordPages(dy reader, String key, String pageNums) {
    if (null == reader)
      return "";
    // Pages come from a comma-separated string, and a repeated number is searched and reported
    // twice.
    List pageList = StringUtil.string2List(pageNums, ",");
    List<Integer> pages = StringUtil.a(pageList, new StringUtil.IItemTrans() {
      public Integer toInteger(String s) {
        return Integer.parseInt(s);
      }

      @Override
      public Object to(Object obj) {
        return toInteger((String) obj);
      }
    });
    if (null == pages || 0 == pages.size())
      return "";
    StringBuffer posbuf = new StringBuffer();
    // Any page failure abandons the whole search and returns an empty string. Once this try is
    // entered, the finally closes the reader, so callers cannot reuse it.
    try {
      for (int page : pages) {
        String positions = findKeywordOnPage(reader, page, key);
        if (StringUtil.isNull(positions))
          continue;
        if (posbuf.length() > 0)
          posbuf.append("|");
        posbuf.append(positions);
      }
    } catch (Exception e) {
      LOGGER.error("find keyword failed. key:{}", key);
      LOGGER.error("exception:", e);
      return "";
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
    return posbuf.toString();
  }

  public static String findKeyword(dy reader, String key, boolean close) {
	  return findKeywordInDocument(reader, key, close, false);
  }

  public static String findKeywordInDocument(dy reader, String key, boolean close,Boolean isFindDeplicate) {
    StringBuffer posbuf = new StringBuffer();
    try {
      if (null == reader)
        return "";
      int pageNum = reader.NV();
      for (int page = 1; page <= pageNum; page++) {
          // An exception on one page is logged, and the remaining pages are still searched; the
          // reader is closed only when close is true.
          try {
            String positions = findKeywordOnPage(reader, page, key);
            if (positions != null && positions.length() > 0) {
              if (posbuf.length() > 0)
                posbuf.append("|");
              posbuf.append(positions);
            }

          } catch (Exception e) {
            LOGGER.error("find keyword failed.page:{}, key:{}", page, key);
            LOGGER.error("exception:", e);
          }
      }
    } catch (Exception ex) {
      LOGGER.error("find keyword failed. key:{}", key);
      LOGGER.error("exception:", ex);
    } finally {
      if (close) {
        if (reader != null) {
          reader.close();
        }
      }
    }

    return posbuf.toString();
  }

  private static String findKeywordOnPage(dy reader, int page, String key) throws IOException {
    // 获取该页的宽高 和此次所感兴趣的特定文字
    float pageWidth = reader.gB(page).getWidth();
    float pageHeight = reader.gB(page).getHeight();
    // The collector's text and positions are read only after processor.b has run over the page
    // with the collector attached; a fresh collector per page keeps pages apart.
    TextCollector renderListener = new TextCollector(page, pageWidth, pageHeight);
    p processor = new p(renderListener);
    ca resources = reader.gG(page).m(da.aJt);
    processor.b(com.valvotra.tgtext.text.pdf.parser.a.i(reader, page), resources);
    String pageContent = renderListener.getContent();
    List<CharPosition> pos = renderListener.getCharPositions();
    List<float[]> positions = new ArrayList<float[]>();
    for (CharPosition charPosition : pos) {
      // Each entry is {page, x, y}, in the same order as the collected characters.
      float[] position = {charPosition.getPageNum(), charPosition.getX(), charPosition.getY()};
      positions.add(position);
    }
    TextPositions textPositions = new TextPositions();
    textPositions.setContent(pageContent);
    textPositions.setPositions(positions);
    return formatKeywordPositions(key, textPositions);
  }

  // 关键字位置以pageNum,x,y形式传出
  private static String formatKeywordPositions(String key, TextPositions textPositions) {
    StringBuffer res = new StringBuffer();
    String text = textPositions.getContent();
    System.out.println(text);
    List<float[]> positions = textPositions.getPositions();
    int fromIndex = 0, index;
    // With an empty key, every index below the text length matches.
    while (fromIndex < text.length()
        && (index = text.indexOf(key, fromIndex)) != -1) {
      // Advancing by one instead of by the key length also reports overlapping matches, e.g. "aa"
      // in "aaa" at indexes 0 and 1.
      fromIndex = index + 1;
      float[] position = positions.get(index);
      if (res.length() > 0)
        res.append("|");
      // Math.round on a float gives an int and Math.ceil a double, so a hit at page 3, x 100.2, y
      // 540.7 prints as "3,101.0,541.0".
      res.append(Math.round(position[0])).append(",").append(Math.ceil(position[1])).append(",")
          .append(Math.ceil(position[2]));
    }
    return res.toString();
  }

  private static class TextPositions {
    private String content;
    private List<float[]> positions;

    public String getContent() {
      return content;
    }

    public void setContent(String s) {
      content = s;
    }

    public List<float[]> getPositions() {
      return positions;
    }

    public void setPositions(List<float[]> positions) {
      this.positions = positions;
    }

  }

  private static class TextCollector implements RenderListener {

    private int pageNum;
    private float pageWidth;
    private float pageHeight;
    private StringBuilder contentBuilder = new StringBuilder();
    private List<CharPosition> charPositions = new ArrayList<CharPosition>();

    public TextCollector(int page, float pageWidth, float pageHeight) {
      this.pageNum = page;
      this.pageWidth = pageWidth;
      this.pageHeight = pageHeight;
    }

    @Override
    public void beginTextBlock() {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void renderText(x renderInfo) {
      // Each non-empty piece adds exactly one character and one position, keeping content and
      // charPositions the same length, which formatKeywordPositions relies on.
      for (x x : renderInfo.Wy()) {
        String text = x.getText();
        if (text.length() == 0) {
          continue;
        }
        // 针对联合字符串操作，只采用最后一个char
        if(text.length()>1) {
          text = text.substring(text.length()-1,text.length());
        }
        com.valvotra.tgtext.awt.geom.p.b p = x.Wr().VS();
        float posX = (float) p.zJ();
        float posY = (float) p.zK();

        // 转换成占百分比的坐标
        posX = Math.round(posX / pageWidth * 10000f) / 10000f;
        posY = Math.round((1f - posY / pageHeight) * 10000f) / 10000f;

        CharPosition charPosition = new CharPosition(pageNum, (float) p.zJ(),
            (float) p.zK());
        charPositions.add(charPosition);
        contentBuilder.append(text);
      }
    }

    @Override
    public void endTextBlock() {
    }

    @Override
    public void renderImage(com.valvotra.tgtext.text.pdf.parser.g renderInfo) {
    }

    public String getContent() {
      return contentBuilder.toString();
    }

    public List<CharPosition> getCharPositions() {
      return charPositions;
    }
  }

  /**
   * Holds one character's page and raw coordinates, fixed at construction.
   */
  private static class CharPosition {
    private int pageNum = 0;
    private float x = 0f;
    private float y = 0f;

    public CharPosition(int pageNum, float x, float y) {
      this.pageNum = pageNum;
      this.x = x;
      this.y = y;
    }

    public int getPageNum() {
      return pageNum;
    }

    public float getX() {
      return x;
    }

    public float getY() {
      return y;
    }


    @Override
    public String toString() {
      return "[" + "pageNum=" + pageNum + ",x=" + x + ",y=" + y + "]";
    }
  }

  /**
   * Manual check that searches one sample file for a fixed keyword and prints the hits, ignoring
   * any exception.
   */
  public static void main(String[] args) {
    try {
      dy reader = new dy("D://1_Sample合同-Example202406-11.pdf");
      System.out.println(findKeyword(reader,"乙方（签字）：",true));
    } catch (Exception e) {
    }
  }
}
