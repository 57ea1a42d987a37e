// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser): receives what a content stream
// draws: text blocks, each text string (with its characters) and each image.
package com.valvotra.tgtext.text.pdf.parser;

public interface RenderListener {
    void beginTextBlock();

    void renderText(x renderInfo);

    void endTextBlock();

    void renderImage(g renderInfo);
}
