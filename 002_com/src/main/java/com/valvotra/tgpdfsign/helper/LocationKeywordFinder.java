/*
 * Locates keywords with LocationTextExtractionStrategy and turns a hit into a signing position.
 * The finders join per-page strategy results with "|". computeSignPosition takes one hit as {page,
 * x, y} strings, maps it through the page rotation, adds offsets and subtracts the origin from
 * getCropBox, and buildSignField packs that into a SignConfig. adjustSignPosition and
 * clipRectToPage keep a seal centre or a rectangle within the page.
 */
package com.valvotra.tgpdfsign.helper;

import com.valvotra.tgpdfsign.enums.OriginPageType;
import com.valvotra.tgpdfsign.sign.PagePosition;
import com.valvotra.tgpdfsign.sign.SignConfig;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.parser.LocationTextExtractionStrategy;
import com.valvotra.tgtext.text.pdf.parser.q;
import com.valvotra.tgtext.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过LocationTextExtractionStrategy查找关键字坐标
 *
 */
public class LocationKeywordFinder {

  private static final Logger LOGGER = LoggerFactory.getLogger(LocationKeywordFinder.class);

  public static String findKeywordPagesByLocation(dy reader, String key, String pageNums) {
    if (null == reader)
      return "";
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
    try {
      q pdfReaderContentParser = new q(reader);
      for (int page : pages) {
        // 文本解析类
        LocationTextExtractionStrategy extractionStrategy =
            new LocationTextExtractionStrategy();
        pdfReaderContentParser.a(page, extractionStrategy);
        String positions = extractionStrategy.p(page, key);
        if (StringUtil.isNull(positions))
          continue;
        if (posbuf.length() > 0)
          posbuf.append("|");
        posbuf.append(positions);
      }
      // The reader is closed only when every page succeeds; an exception returns an empty string
      // with the reader still open.
      reader.close();
    } catch (Exception e) {
      LOGGER.error("find keyword failed. key:{}", key);
      LOGGER.error("exception:", e);
      return "";
    }
    return posbuf.toString();
  }

  public static String findKeywordByLocation(dy reader, String key, boolean close) {
    return findKeywordInDocumentByLocation(reader, key, close, false);
  }

  public static String findKeywordInDocumentByLocation(dy reader, String key, boolean close,Boolean isFindDeplicate) {
    if (null == reader)
      return "";

    // 返回值
    StringBuffer posbuf = new StringBuffer();

    try {
      q pdfReaderContentParser = new q(reader);
      // A failing page is logged and skipped, and NV() is re-read at each loop test.
      for (int pageNum = 1; pageNum <= reader.NV(); pageNum++) {
        try {
          // 文本解析类
          LocationTextExtractionStrategy extractionStrategy =
              new LocationTextExtractionStrategy();
          pdfReaderContentParser.a(pageNum, extractionStrategy);
          // isFindDeplicate is passed on to the strategy here, unlike in the page-list variant.
          String positions = extractionStrategy.a(pageNum, key, isFindDeplicate);
          if (!StringUtil.isNull(positions)) {
            if (posbuf.length() > 0)
              posbuf.append("|");
            posbuf.append(positions);
          }
        } catch (Exception e) {
          LOGGER.error("find keyword failed. key:{},page:{}", key, pageNum);
        }
      }
      if (close) {
        reader.close();
      }
    } catch (Exception e) {
      LOGGER.error("find keyword failed. key:{}", key);
      LOGGER.error("exception:", e);
      return "";
    }
    return posbuf.toString();
  }

  public static Float[] getCropBox(dy reader, int pageNumber) {
    Float[] cropbox = null;
    // The "crop" box is tried first, and "trim" only when it is absent; null means neither exists.
    // The array holds Dl(), Do(), Dm(), Dn() in that order, and computeSignPosition uses elements
    // 0 and 1 as an origin.
    ai box = reader.l(pageNumber, "crop");
    if (null == box) {
      box = reader.l(pageNumber, "trim");
    }
    if (null != box) {
      float cropLlx = box.Dl();
      float cropLly = box.Do();
      float cropUrx = box.Dm();
      float cropUry = box.Dn();
      cropbox = new Float[4];
      cropbox[0] = cropLlx;
      cropbox[1] = cropLly;
      cropbox[2] = cropUrx;
      cropbox[3] = cropUry;
    }
    return cropbox;
  }

  /**
   * 将关键字查找坐标信息转为签名位置
   */
  public static SignConfig buildSignField(dy reader,Integer type, String[] posArr, float offset_x,
      float offset_y, String sealId,boolean signTime) {
    SignConfig signConfig = new SignConfig();
    signConfig.setSignType(type);
    // The y offset is always added here, because the origin type passed is LeftBottomCorner.
    signConfig.setPosPage(posArr[0]);
    signConfig.setSealId(sealId);
    signConfig.setAddSignTime(signTime);
    PagePosition pagePosition = computeSignPosition(reader,posArr,offset_x,offset_y,
        OriginPageType.LeftBottomCorner.getType());
    if(pagePosition!=null){
      signConfig.setPosX(pagePosition.getPosX());
      signConfig.setPosY(pagePosition.getPosY());
    }
    return signConfig;
  }


  /**
   * 计算签名位置
   *
   * @param posArr 坐标数组
   * @param offset_x 横坐标偏移量
   * @param offset_y 纵坐标偏移量
   * @param type 签章原点类型
   *
   * @return PagePosition 页面位置对象
   */
  public static PagePosition computeSignPosition(dy reader,String[] posArr, float offset_x, float offset_y,
      int type) {
    PagePosition PagePosition = new PagePosition();
    // posArr must hold page, x and y as strings at 0, 1 and 2. Trimming writes back into the
    // caller's array, and a non-numeric entry throws NumberFormatException.
    posArr[0] = posArr[0].trim();
    ai pagesize = reader.gB(Integer.parseInt(posArr[0]));

    float translationX = 0;
    float translationY = 0;
    //处理旋转的情况
    int pageRotation = reader.gA(Integer.parseInt(posArr[0])).Dp();
    // gA(page).Dp() picks the mapping; values other than 90, 180 and 270 use x and y unchanged.
    // With LeftBottomCorner offset_y is added, otherwise it is subtracted.
    switch(pageRotation){
      case 90:
        // E.g. at 90 with getWidth() 595, x 100, y 200, offsets 10 and 5 and LeftBottomCorner: X =
        // 200+10 = 210, Y = 595-100+5 = 500.
        translationX = Float.parseFloat(posArr[2]) + offset_x;
        translationY =
            (type == OriginPageType.LeftBottomCorner.getType() ? pagesize.getWidth()
                - Float.parseFloat(posArr[1]) + offset_y :
                pagesize.getWidth() - Float.parseFloat(posArr[1]) - offset_y);
        break;
      case 180:
        translationX = pagesize.getWidth() - Float.parseFloat(posArr[1]) + offset_x;
        translationY =
            (type == OriginPageType.LeftBottomCorner.getType() ?
                pagesize.getHeight() - Float.parseFloat(posArr[2]) + offset_y :
                pagesize.getHeight() - Float.parseFloat(posArr[2]) - offset_y);
        break;
      case 270:
        translationX = pagesize.getHeight() - Float.parseFloat(posArr[2]) + offset_x;
        translationY =
            (type == OriginPageType.LeftBottomCorner.getType() ?
                Float.parseFloat(posArr[1]) + offset_y :Float.parseFloat(posArr[1]) - offset_y);
        break;
      default:
        translationX = Float.parseFloat(posArr[1]) + offset_x;
        translationY =
            (type == OriginPageType.LeftBottomCorner.getType() ?
                Float.parseFloat(posArr[2]) + offset_y : Float.parseFloat(posArr[2]) - offset_y);
        break;
    }

    float cx = 0;
    float cy = 0;
    // Without a crop or trim box, the position is not shifted.
    Float[] cropbox = getCropBox(reader,Integer.parseInt(posArr[0]));
    //处理裁剪
    if (null != cropbox) {
      cx = cropbox[0];
      cy = cropbox[1];
    }
    PagePosition.setPage(Integer.parseInt(posArr[0]));
    PagePosition.setPosX(translationX - cx);
    PagePosition.setPosY(translationY - cy);

    return PagePosition;
  }

  public static PagePosition adjustSignPosition(PagePosition pagePosition, boolean addSignTime,dy reader,float w,float h,int rotation) {
    float sealWidth;
    float sealHeight;

    ai pageSize = reader.gB(pagePosition.getPage());
     // The seal size is w and h scaled by PdfSignatureAppearance.aRx and rounded up; when the
     // signing time is shown, 16 is added to the height.
     sealWidth = (int) Math.ceil(w * PdfSignatureAppearance.aRx);
     sealHeight = (int) Math.ceil(h * PdfSignatureAppearance.aRx);

    sealHeight = addSignTime ? sealHeight + 16
        : sealHeight;
    // For rotations other than 0 and 180, width and height are swapped so the limits match the
    // turned page.
    float pageWidth = rotation!=0 && rotation!=180?pageSize.getHeight():pageSize.getWidth();
    float pageHeight = rotation!=0 && rotation!=180?pageSize.getWidth():pageSize.getHeight();
    float sealX = pagePosition.getPosX();
    float sealY = pagePosition.getPosY();
    // A seal larger than the page in either direction is put at half its own size, ignoring the
    // requested point and the origin.
    if(sealWidth > pageWidth || sealHeight > pageHeight)
    {
      pagePosition.setPosX(sealWidth/2);
      pagePosition.setPosY(sealHeight/2);
    }else {
      float originX = 0f;
      float originY = 0f;
      // The origin from pageSize.Dl() and Do() is added only when gC(page) returns null.
      if (reader.gC(pagePosition.getPage()) == null) {
        originX = pageSize.Dl();
        originY = pageSize.Do();
      }
      // The point is treated as the seal's centre and moved so half the seal fits on each side.
      // E.g. with page width 595 and seal width 120, x 560 has 35 < 60 left, so it becomes 535
      // plus originX, and x 30 becomes 60.
      float posX = sealX > pageWidth / 2 ? pageWidth - sealX < sealWidth / 2 ?
          pageWidth - sealWidth / 2 + originX : sealX + originX
          : sealX < sealWidth / 2 ? sealWidth / 2 + originX : sealX + originX;
      float posY = sealY > pageHeight / 2 ?
          pageHeight - sealY < sealHeight / 2 ? pageHeight - sealHeight / 2 + originY
              : sealY + originY
          : sealY < sealHeight / 2 ? sealHeight / 2 + originY : sealY + originY;
      pagePosition.setPosX(posX);
      pagePosition.setPosY(posY);
    }
    return pagePosition;
  }
  /**
   * Keeps the rectangle's size and moves its corner to lie within the page, with the same
   * swapping, oversize and origin rules as adjustSignPosition but rotation from gz(page).
   */
  public static ai clipRectToPage(ai rect,dy reader,int page){
    ai pageSize = reader.gB(page);
    float rectWidth = rect.getWidth();
    float rectHeight = rect.getHeight();
    int rotation = reader.gz(page);
    float pageWidth = rotation!=0 && rotation!=180?pageSize.getHeight():pageSize.getWidth();
    float pageHeight = rotation!=0 && rotation!=180?pageSize.getWidth():pageSize.getHeight();
    ai newbbox;
    if(rectWidth > pageWidth || rectHeight > pageHeight)
    {
      newbbox = new ai(0,0,rectWidth,rectHeight);
    }else {
      float originX = 0f;
      float originY = 0f;
      if (reader.gC(page) == null) {
        originX = pageSize.Dl();
        originY = pageSize.Do();
      }
      float posX = rect.Dl();
      float posY = rect.Do();
      // A negative corner goes to zero, and one that would overflow goes to page size minus
      // rectangle size; e.g. width 595, x 550, w 100 gives 495.
      posX = pageWidth > posX + rectWidth ?(posX < 0 ?0:posX):pageWidth - rectWidth;
      posY = pageHeight > posY + rectHeight ?(posY < 0 ?0:posY):pageHeight - rectHeight;
      // The new box is built from the shifted corner and from that corner plus width and height,
      // both offset by the origin.
      newbbox = new ai(posX+originX,posY+originY,rectWidth + posX + originX,rectHeight + posY + originY);
    }
    return newbbox;
  }
}
