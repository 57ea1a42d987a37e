/*
 * Lists personal seal template shapes, each with a Template and a font name (simfang for
 * BORDERLESS, simsun for the others), and finds names through a map built at class load. It
 * implements ITemplateType through a switch, while templateType returns the stored field.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.constant.type.Template;

import java.util.Map;

/**
 * 个人印章模版类型
 */
public enum PersonTemplateType implements ITemplateType{

    SQUARE(Template.SQUARE,"simsun"),
    RECTANGLE(Template.RECTANGLE,"simsun"),
    BORDERLESS(Template.BORDERLESS,"simfang")
    ;

    private Template template;
    private String fontName;
    PersonTemplateType(Template template,String fontName){
        this.template = template;
        this.fontName = fontName;
    }

    static Map<String,PersonTemplateType> items = Maps.newHashMap();
    static {
        for(PersonTemplateType type : PersonTemplateType.values()){
            items.put(type.name(),type);
        }
    }

    @Override
    public Template template() {
        // The switch returns the same Template each constant is built with, so template() and
        // templateType() agree for all three constants; a constant added without a case here would
        // get null from the default branch.
        switch (this){
            case SQUARE:
                return Template.SQUARE;
            case RECTANGLE:
                return Template.RECTANGLE;
            case BORDERLESS:
                return Template.BORDERLESS;
            default:
                return null;
        }
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Returns the template this constant was built with; template() maps it by hand.
     */
    public Template templateType() {
        return template;
    }

    public static boolean valid(String type){
        if(StringUtils.isBlank(type)){
            // A blank type counts as valid, though getByName returns null for it.
            return true;
        }
        return items.containsKey(type);
    }

    public static PersonTemplateType getByName(String type) {
        return items.get(type);
    }
}
