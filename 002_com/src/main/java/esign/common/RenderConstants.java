package esign.common;

public class RenderConstants {
    // thumbnail size
    public static final int thumbSmall  = 60;
    public static final int thumbMedium = 100; 
    public static final int thumbLarge  = 120;
    
    // color component max value
    public static final int colorMax    = 0xFF;
    
    // cell alignment
    public static final int alignLeft   = 1;
    /**
     * Horizontal alignment counts from 1, but vertical alignment and fitting count from 0, so one
     * range check cannot cover all three.
     */
    public static final int alignCenter = 2;
    public static final int alignRight  = 3;
    
    // vertical alignment for stamper
    public static final int valignTop   = 0;
    public static final int valignMiddle= 1;
    public static final int valignBottom= 2;
    public static final int valignStretch=3;
    
    // fitting for stamper
    public static final int fitNone     = 0;
    public static final int fitWidth    = 1;
    public static final int fitHeight   = 2;
    public static final int fitBoth     = 3;

    /**
     * private constructor prevent create object.
     * 
     */
    private RenderConstants() {
    }    
}
