/*
 * Edge adjustment kinds keyed by codes 1 to 3, plus rotateAdjust, which maps a kind to a fixed
 * rotation angle.
 */
package com.valvotra.tgpdfsign.enums;

public enum EdgeAdjustEnum {

    NONE(1),
    TOP(2),
    BOTTOM(3);

    private int type;

    EdgeAdjustEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    //返回对应类型
    public static EdgeAdjustEnum getAdjustEnum(int type) {
        for (EdgeAdjustEnum eae : EdgeAdjustEnum.values()) {
            if (eae.getType() == type) {
                return eae;
            }
        }
        return NONE;
    }

    /**
     * 旋转调整
     */
    public static int rotateAdjust(int adjustType, boolean horizontal, int rotate) {
        // Angle 0 with horizontal false returns at once, even for TOP or BOTTOM.
        if (rotate == 0 && !horizontal) {
            return rotate;
        }

        // With no default case, NONE or an unknown code keeps the incoming angle: rotateAdjust(3,
        // true, 180) gives 90, rotateAdjust(1, true, 45) gives 45.
        switch (EdgeAdjustEnum.getAdjustEnum(adjustType)) {
            case TOP:
                //旋转270度
                rotate = 270;
                break;
            case BOTTOM:
                //旋转90度
                rotate = 90;
                break;
        }

        return rotate;
    }

}
