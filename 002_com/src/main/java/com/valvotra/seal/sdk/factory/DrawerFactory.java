/*
 * Chooses the shared image drawer and the matching request generator for a seal, from the seal
 * type's drawer kind plus the drawing rule. Each implementation sits in its own private static
 * holder class, so the JVM creates it on first use, exactly once and thread-safely, and every
 * later call returns that same shared instance. Both lookup methods apply the same decision tree:
 * ellipse with BUSINESS goes to the business variant and otherwise to the default one; double
 * ellipse with HONG_KONG goes to the Hong Kong variant and otherwise to the plain double one;
 * anything else goes to the rectangle.
 */
package com.valvotra.seal.sdk.factory;

import com.valvotra.seal.sdk.drawer.ImageDrawer;
import com.valvotra.seal.sdk.drawer.impl.BusinessEllipseImageDrawer;
import com.valvotra.seal.sdk.drawer.impl.DefaultEllipseImageDrawer;
import com.valvotra.seal.sdk.drawer.impl.DoubleEllipseImageDrawer;
import com.valvotra.seal.sdk.drawer.impl.HkEllipseImageDrawer;
import com.valvotra.seal.sdk.drawer.impl.RectImageDrawer;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.DrawerTypeEnum;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.generator.RequestGenerator;
import com.valvotra.seal.sdk.request.generator.impl.BusinessEllipseImageRequestGenerator;
import com.valvotra.seal.sdk.request.generator.impl.DoubleEllipseImageRequestGenerator;
import com.valvotra.seal.sdk.request.generator.impl.EllipseImageRequestGenerator;
import com.valvotra.seal.sdk.request.generator.impl.HkEllipseRequestGenerator;
import com.valvotra.seal.sdk.request.generator.impl.RectImageRequestGenerator;

/**
 * 〈图片绘制工厂〉
 *
 */
public class DrawerFactory {

    /**
     * Only the static lookups are meant to be used, so no instances are created.
     */
    private DrawerFactory() {
    }

    /**
     * 默认椭圆图片绘制静态类
     */
    private static class DefaultEllipseImageDrawerFactory {
        /**
         * The holder's class is initialised only when a lookup first reads this field, which
         * delays building the drawer until it is needed.
         */
        private static final DefaultEllipseImageDrawer instance = new DefaultEllipseImageDrawer();
    }

    /**
     * 商业类型椭圆静态类
     */
    private static class BusinessEllipseImageDrawerFactory {
        private static final BusinessEllipseImageDrawer instance = new BusinessEllipseImageDrawer();
    }

    /**
     * 双框椭圆静态类
     */
    private static class DoubleEllipseImageDrawerFactory {
        private static final DoubleEllipseImageDrawer instance = new DoubleEllipseImageDrawer();
    }

    /**
     * 矩形静态类
     */
    private static class RectImageDrawerFactory {
        private static final RectImageDrawer instance = new RectImageDrawer();
    }

    /**
     * 港股外层椭圆绘制类
     */
    private static class HkEllipseImageDrawerFactory {
        private static final HkEllipseImageDrawer instance = new HkEllipseImageDrawer();
    }

    /**
     * A null rule is accepted: equals on an enum constant returns false for null, so the default
     * branch is taken. For example, a seal type whose drawer kind is DOUBLE_ELLIPSE with rule
     * COMMON or null yields the DoubleEllipseImageDrawer.
     */
    public static ImageDrawer getImageDrawer(SealTypeEnum sealTypeEnum, DrawRuleTypeEnum drawRuleTypeEnum) {
        if (sealTypeEnum == null) {
            throw new SealSdkException("入参 sealTypeEnum 为空");
        }
        // A null drawer kind fails both equals checks and falls through to the rectangle drawer
        // instead of throwing.
        DrawerTypeEnum drawerTypeEnum = sealTypeEnum.getDrawerType();
        if (DrawerTypeEnum.ELLIPSE.equals(drawerTypeEnum)) {
            if (DrawRuleTypeEnum.BUSINESS.equals(drawRuleTypeEnum)) {
                return BusinessEllipseImageDrawerFactory.instance;
            } else {
                return DefaultEllipseImageDrawerFactory.instance;
            }
        } else if (DrawerTypeEnum.DOUBLE_ELLIPSE.equals(drawerTypeEnum)) {
            if (DrawRuleTypeEnum.HONG_KONG.equals(drawRuleTypeEnum)) {
                return HkEllipseImageDrawerFactory.instance;
            } else {
                return DoubleEllipseImageDrawerFactory.instance;
            }
        } else {
            // Any drawer kind other than the two ellipse kinds, including null, gets the rectangle
            // drawer.
            return RectImageDrawerFactory.instance;
        }
    }

    /**
     * 双框椭圆请求实体生成器
     */
    private static class DoubleEllipseImageRequestGeneratorFactory {
        private static final DoubleEllipseImageRequestGenerator instance = new DoubleEllipseImageRequestGenerator();
    }

    /**
     * 椭圆请求实体生成器
     */
    private static class EllipseImageRequestGeneratorFactory {
        private static final EllipseImageRequestGenerator instance = new EllipseImageRequestGenerator();
    }

    /**
     * 企业印章请求实体生成器
     */
    private static class BusinessEllipseImageRequestGeneratorFactory {
        private static final BusinessEllipseImageRequestGenerator instance = new BusinessEllipseImageRequestGenerator();
    }

    /**
     * 矩形请求实体生成器
     */
    private static class RectImageRequestGeneratorFactory {
        private static final RectImageRequestGenerator instance = new RectImageRequestGenerator();
    }

    /**
     * 港股请求生成器
     */
    private static class HkEllipseRequestGeneratorFactory {
        private static final HkEllipseRequestGenerator instance = new HkEllipseRequestGenerator();
    }

    /**
     * Keep these branches in step with getImageDrawer, so that for the same seal type and rule the
     * generator builds the request that the chosen drawer expects.
     */
    public static RequestGenerator getGenerator(SealTypeEnum sealTypeEnum, DrawRuleTypeEnum drawRuleTypeEnum) {
        if (sealTypeEnum == null) {
            throw new SealSdkException("入参 sealTypeEnum 为空");
        }
        DrawerTypeEnum drawerTypeEnum = sealTypeEnum.getDrawerType();
        if (DrawerTypeEnum.ELLIPSE.equals(drawerTypeEnum)) {
            if (DrawRuleTypeEnum.BUSINESS.equals(drawRuleTypeEnum)) {
                return BusinessEllipseImageRequestGeneratorFactory.instance;
            } else {
                // The ellipse generator for non-business rules pairs with the
                // DefaultEllipseImageDrawer.
                return EllipseImageRequestGeneratorFactory.instance;
            }
        } else if (DrawerTypeEnum.DOUBLE_ELLIPSE.equals(drawerTypeEnum)) {
            if (DrawRuleTypeEnum.HONG_KONG.equals(drawRuleTypeEnum)) {
                return HkEllipseRequestGeneratorFactory.instance;
            } else {
                return DoubleEllipseImageRequestGeneratorFactory.instance;
            }
        } else {
            return RectImageRequestGeneratorFactory.instance;
        }
    }

}
