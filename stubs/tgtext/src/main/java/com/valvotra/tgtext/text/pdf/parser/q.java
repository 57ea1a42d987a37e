// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser.q): parses a reader's pages.
package com.valvotra.tgtext.text.pdf.parser;

import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.dy;
import java.io.IOException;

public class q {
    private final dy reader;

    public q(dy reader) {
        this.reader = reader;
    }

    /** Runs the page's content through the listener and returns the listener. */
    public <E extends RenderListener> E a(int page, E listener) throws IOException {
        new p(listener).b(a.i(reader, page), reader.gG(page).m(da.aJt));
        return listener;
    }
}
