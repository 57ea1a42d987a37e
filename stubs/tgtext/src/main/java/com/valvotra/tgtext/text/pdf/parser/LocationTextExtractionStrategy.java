// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.parser): collects a page's characters with
// their positions, puts them in reading order (lines from top to bottom, characters from left to right) and
// finds keywords in that text.
package com.valvotra.tgtext.text.pdf.parser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocationTextExtractionStrategy implements RenderListener {
    /** Characters whose baselines differ by less than this share a line. */
    private static final float SAME_LINE = 2f;

    private final List<float[]> positions = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void renderText(x renderInfo) {
        for (x c : renderInfo.Wy()) {
            com.valvotra.tgtext.awt.geom.p.b s = c.Wr().VS();
            com.valvotra.tgtext.awt.geom.p.b e = c.Wr().VT();
            positions.add(new float[] {(float) s.zJ(), (float) s.zK(), (float) e.zJ(), (float) e.zK()});
            texts.add(c.getText());
        }
    }

    @Override
    public void endTextBlock() {
    }

    @Override
    public void renderImage(g renderInfo) {
    }

    /** Every place the key occurs on the page, as "page,x,y" joined by "|" (x, y: start of the key's baseline). */
    public String p(int page, String key) {
        return a(page, key, Boolean.TRUE);
    }

    /** Like p(page, key); unless findAll is true, only the first place is given. */
    public String a(int page, String key, Boolean findAll) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.<Integer>comparingDouble(i -> -Math.round(positions.get(i)[1] / SAME_LINE))
                .thenComparingDouble(i -> positions.get(i)[0]));
        StringBuilder text = new StringBuilder();
        List<Integer> owner = new ArrayList<>();
        for (int i : order) {
            String t = texts.get(i);
            text.append(t);
            for (int k = 0; k < t.length(); k++) {
                owner.add(i);
            }
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int hit;
        while ((hit = text.indexOf(key, from)) >= 0) {
            float[] pos = positions.get(owner.get(hit));
            if (out.length() > 0) {
                out.append('|');
            }
            out.append(page).append(',').append(pos[0]).append(',').append(pos[1]);
            if (!Boolean.TRUE.equals(findAll)) {
                break;
            }
            from = hit + key.length();
        }
        return out.toString();
    }
}
