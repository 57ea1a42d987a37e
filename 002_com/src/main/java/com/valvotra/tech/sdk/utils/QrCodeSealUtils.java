/*
 * Composes a 360-by-360 translucent seal image: the decoded seal picture scaled to fit, a QR code
 * of the detail URL at the lower left, a bold caption and the service id beside it, and two
 * connecting lines. The string entry point decodes the Base64 seal data, calls the BufferedImage
 * overload and returns the resulting PNG as Base64. QR generation encodes at twice the target
 * resolution, crops the surrounding blank space with updateBit, then scales down to 96 pixels.
 */
package com.valvotra.tech.sdk.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrCodeSealUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(QrCodeSealUtils.class);
    //二维码分辨率
    private static final int QRCODE_WIDTH = 96;
    //二维码边距
    private static final int MARGIN_WIDTH = 0;
    /**
     * Side length of the square canvas; personal and organization seals have their longer side
     * scaled to 168 and 228 pixels respectively.
     */
    private static final int IMAGE_WIDTH = 360;
    private static final int PERSONAL_HEIGHT = 168;
    private static final int ORGANIZE_HEIGHT = 228;
    private static final int QR_MARGIN = 12;
    private static final int ACTUAL_HEIGHT = 340;

    public static String generateQrCodeSeal(String sealData, String viewDetailUrl, String signServiceId,
                                            boolean isPersonal) throws WriterException, IOException {
        // If decoding fails, base64ToInputStream returns null and ImageIO.read throws; bytes that
        // no image reader accepts give a null image, which then fails in dealImage.
        BufferedImage sealImage = getImageFromSealData(sealData);
        BufferedImage qrCodeSealImage = generateQrCodeSeal(sealImage,viewDetailUrl,signServiceId,isPersonal);
        // 记录图片字节数组
        ByteArrayOutputStream sealBAOS = new ByteArrayOutputStream();
        // 将图片保存到字节数组流中
        ImageIO.write(qrCodeSealImage, "png", sealBAOS);
        String qrcodeSealBase64 = "";
        byte[] byts = sealBAOS.toByteArray();
        // The empty string is returned when the PNG writer produced no bytes.
        if(null != byts && byts.length > 0){
            qrcodeSealBase64 = Base64Util.encode(byts);
        }
        LOGGER.debug("qrcodeSeal base64 is:{}",qrcodeSealBase64);
        return qrcodeSealBase64;
    }

    /**
     * 带二维码的印章
     * @param sealImage 图片
     * @param viewDetailUrl 二维码
     * @param signServiceId 流水号
     * @param isPersonal 是否个人
     * @throws WriterException
     */
    public static BufferedImage generateQrCodeSeal(BufferedImage sealImage,String viewDetailUrl, String signServiceId, boolean isPersonal) throws WriterException {
        int sealShowHeight = isPersonal? PERSONAL_HEIGHT:ORGANIZE_HEIGHT;
        sealImage = dealImage(sealImage,sealShowHeight);
        // A temporary RGB graphics context only supplies the device configuration for a
        // translucent compatible image, so undrawn areas stay transparent; it is disposed once
        // that image exists.
        Graphics2D g2ds = new BufferedImage(IMAGE_WIDTH, IMAGE_WIDTH,BufferedImage.TYPE_INT_RGB).createGraphics();
        BufferedImage b = g2ds.getDeviceConfiguration().createCompatibleImage(IMAGE_WIDTH, IMAGE_WIDTH,Transparency.TRANSLUCENT);
        g2ds.dispose();
        Graphics2D g2d = b.createGraphics();

        BufferedImage qrcodeImage = generateQrCode(viewDetailUrl);
        // The QR code is placed at x 12, y 254; at 96 pixels square it spans y 254 to 350 inside
        // the 360-pixel canvas.
        g2d.drawImage(qrcodeImage.getScaledInstance(qrcodeImage.getWidth(),qrcodeImage.getHeight(),Image.SCALE_SMOOTH),QR_MARGIN,254,null);

        // The seal is drawn at x 120 and centered vertically in a 228-pixel band that starts at y
        // 18: a personal seal gets the offset (228-168)/2 = 30, so its top is y 48, while an
        // organization seal starts at y 18.
        g2d.drawImage(sealImage.getScaledInstance(sealImage.getWidth(),sealImage.getHeight(),Image.SCALE_SMOOTH),120,18+(ORGANIZE_HEIGHT-sealShowHeight)/2,null);
        g2d.setColor(new Color(0, 0, 0));
        // The font name goes through FontUtil's chosen loader; with DefaultFontLoader the name is
        // ignored and only the bold style and size apply.
        g2d.setFont(FontUtil.getFont("雅黑",Font.BOLD, 24f));
        // Baselines at y 296 and y 320 put the caption and the id to the right of the QR code,
        // which ends at x 108.
        g2d.drawString("示例存证",120,296);
        g2d.setFont(FontUtil.getFont("雅黑",Font.BOLD, 20f));
        g2d.drawString(signServiceId,120,320);
        // A solid 3-pixel stroke with butt caps, since the dash array is null.
        BasicStroke stroke = new BasicStroke(3.0f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,10.0f, null, 0.0f);
        g2d.setStroke(stroke);
        // A horizontal segment at y 132 from x 60 to 108, then a vertical one from (60,132) down
        // to y 234, forming an L to the left of the seal.
        g2d.draw(new Line2D.Double(60,132,108,132));
        g2d.draw(new Line2D.Double(60,132,60,234));
        g2d.dispose();
        return b;
    }

    private static BufferedImage getImageFromSealData(String sealData) throws IOException {
        return ImageIO.read(base64ToInputStream(sealData));
    }

    /**
     * 印章按比例缩放
     * @param originalImage 印章
     * @param sealHeight 印章长边尺寸
     */
    private static BufferedImage dealImage(BufferedImage originalImage, int sealHeight){
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        // Keeps the aspect ratio by fixing the longer side; for example, a 400x300 image with
        // sealHeight 228 becomes 228 wide and 228*300/400 = 171 high, and square images take the
        // else branch.
        if(height > width){
            width = sealHeight * originalImage.getWidth()/originalImage.getHeight();
            height = sealHeight;
        }else{
            height = sealHeight * originalImage.getHeight()/originalImage.getWidth();
            width = sealHeight ;
        }
        Graphics2D g2ds = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB).createGraphics();
        BufferedImage b = g2ds.getDeviceConfiguration().createCompatibleImage(width, height,Transparency.TRANSLUCENT);
        g2ds.dispose();

        Graphics2D g2d = b.createGraphics();
        g2d.drawImage(originalImage.getScaledInstance(width,height,Image.SCALE_SMOOTH),0,0,null);
        g2d.dispose();

        return b;
    }

    /**
     * 获取获取id二维码示意图
     */
    private static BufferedImage generateQrCode(String viewDetailUrl) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //设置白色边距
        hints.put(EncodeHintType.MARGIN, MARGIN_WIDTH);
        //设置二维码容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

        //生成二维码矩阵
        MultiFormatWriter writer = new MultiFormatWriter();
        // Encoding at 192x192 and shrinking later smooths the edges; zxing scales the modules by
        // whole pixels, so leftover padding can remain even with margin 0.
        BitMatrix bitMatrix = writer.encode(viewDetailUrl, BarcodeFormat.QR_CODE, 2*QRCODE_WIDTH, 2*QRCODE_WIDTH, hints);

        // Cropping to the pattern's bounding box removes that padding so the code fills the final
        // 96 pixels.
        bitMatrix = updateBit(bitMatrix,MARGIN_WIDTH);
        return zoomInImage(MatrixToImageWriter.toBufferedImage(bitMatrix),QRCODE_WIDTH,QRCODE_WIDTH);
    }

    /**
     * 删除二维码周围的空白区域
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin){
        int tempM = margin*2;
        // rec holds the left, top, width and height of the set modules.
        int[] rec = matrix.getEnclosingRectangle();  //获取二维码图案的属性
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        // With margin 0 the loop copies the bounding box one-to-one: new (i,j) reads old (i+left,
        // j+top).
        for(int i= margin; i < resWidth- margin; i++){   //循环，将二维码图案绘制到新的bitMatrix中
            for(int j=margin; j < resHeight- margin; j++){
                if(matrix.get(i-margin + rec[0], j-margin + rec[1])){
                    resMatrix.set(i,j);
                }
            }
        }
        return resMatrix;
    }

    public static BufferedImage zoomInImage(BufferedImage originalImage, int width, int height){
        // Stretches to the given width and height without keeping the aspect ratio, reusing the
        // source image type.
        BufferedImage newImage = new BufferedImage(width,height,originalImage.getType());
        Graphics g = newImage.getGraphics();
        g.drawImage(originalImage.getScaledInstance(width,height,Image.SCALE_SMOOTH),0,0,null);
        g.dispose();
        return newImage;
    }

    /**
     * base64字符串转换为输入流
     *
     * @return java.io.InputStream
     */
    private static InputStream base64ToInputStream(String base64) {
        // Returns null when decoding fails, and the exception is logged.
        ByteArrayInputStream stream = null;
        try {
            byte[] bytes = Base64Util.decode(base64);
            stream = new ByteArrayInputStream(bytes);
        } catch (final Exception ex) {
            LOGGER.error("base64 decode failed", ex);
        }
        return stream;
    }

}
