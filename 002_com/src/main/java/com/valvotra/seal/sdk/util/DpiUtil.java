/*
 * Writes a BufferedImage as PNG to the caller's stream, with pixel-size metadata built from a DPI
 * value. resetPngDpi walks the PNG writers that ImageIO registers and picks the first whose
 * default metadata is writable and supports the standard format. setDPI then merges a Dimension
 * node into that metadata, and the image is written with it.
 */
package com.valvotra.seal.sdk.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * 生成自定义 dpi png
 *
 */
public class DpiUtil {

    private static final String NODE_HORIZONTAL = "HorizontalPixelSize";

    private static final String NODE_VERTICAL = "VerticalPixelSize";

    private static final String NODE_PARENT = "Dimension";

    private static final String NODE_ROOT = "javax_imageio_1.0";

    private static final String NODE_NAME = "value";

    private static final String PNG_EXT = "png";

    private DpiUtil() {
    }

    /**
     * reset image DPI value
     *
     * @param image png image
     * @param dpi   dpi
     * @param os    write stream
     * @throws IOException io error
     */
    public static void resetPngDpi(BufferedImage image, int dpi, OutputStream os) throws IOException {
        // If no registered writer passes the check inside the loop, nothing is written to os and
        // no exception is raised.
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(PNG_EXT);
        //复制原图像
        while (writers.hasNext()) {
            ImageWriter writer = writers.next();
            ImageWriteParam writeParam = writer.getDefaultWriteParam();
            // The default metadata is requested for an indexed-byte image type, whatever the type
            // of the image passed in.
            ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_BYTE_INDEXED);
            IIOMetadata metadata = writer.getDefaultImageMetadata(typeSpecifier, writeParam);

            if (!metadata.isReadOnly() && metadata.isStandardMetadataFormatSupported()) {
                // Closing this ImageOutputStream flushes pending data into os but leaves os open,
                // so the caller still owns and closes it.
                try (ImageOutputStream stream = ImageIO.createImageOutputStream(os)) {
                    setDPI(metadata, dpi);
                    writer.setOutput(stream);
                    writer.write(metadata, new IIOImage(image, null, metadata), writeParam);
                }
                // Only the first suitable writer is used; the break stops a second writer from
                // appending to the same stream.
                break;
            }
        }
    }

    /**
     * set dpi metadata
     *
     * @param metadata dpi data
     * @param dpi      dpi
     * @throws IIOInvalidTreeException parse error
     */
    private static void setDPI(IIOMetadata metadata, int dpi) throws IIOInvalidTreeException {
        // for PNG, it's dots per millimeter
        double dotsPerMilli = 1.0 * dpi / 25.4f;

        // The same value goes on both axes; for 300 dpi it is 300 / 25.4, about 11.81.
        IIOMetadataNode horiz = new IIOMetadataNode(NODE_HORIZONTAL);
        horiz.setAttribute(NODE_NAME, Double.toString(dotsPerMilli));

        IIOMetadataNode vert = new IIOMetadataNode(NODE_VERTICAL);
        vert.setAttribute(NODE_NAME, Double.toString(dotsPerMilli));

        IIOMetadataNode dim = new IIOMetadataNode(NODE_PARENT);
        dim.appendChild(horiz);
        dim.appendChild(vert);

        IIOMetadataNode root = new IIOMetadataNode(NODE_ROOT);
        root.appendChild(dim);

        // Merging under the standard format name adds these Dimension values to the writer's
        // default metadata and keeps its other entries.
        metadata.mergeTree(NODE_ROOT, root);
    }

}
