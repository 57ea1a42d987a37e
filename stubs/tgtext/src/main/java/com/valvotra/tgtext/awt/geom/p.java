// Stand-in for the vendor PDF library (com.valvotra.tgtext.awt.geom.p): 2-D geometry; b is a point.
package com.valvotra.tgtext.awt.geom;

public class p {
    public static class b {
        private final double x;
        private final double y;

        public b(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double zJ() { return x; }
        public double zK() { return y; }
    }
}
