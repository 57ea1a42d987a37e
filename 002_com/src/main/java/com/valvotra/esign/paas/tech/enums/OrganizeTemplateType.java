/*
 * Lists organization seal template shapes, each tied to a Template and a font name (simsun for all
 * three). It implements ITemplateType by returning the stored Template, and names are looked up
 * through a static map.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.constant.type.Template;

import java.util.Map;

public enum OrganizeTemplateType implements ITemplateType{
    STAR(Template.STAR,"simsun"),OVAL(Template.OVAL,"simsun"),DEDICATED(Template.DEDICATED,"simsun");
    private Template template;
    private String fontName;
    OrganizeTemplateType(Template template,String fontName){
        this.template = template;
        this.fontName = fontName;
    }

    static Map<String,OrganizeTemplateType> items = Maps.newHashMap();
    static {
        for(OrganizeTemplateType type : OrganizeTemplateType.values()){
            items.put(type.name(),type);
        }
    }

    @Override
    public Template template() {return template;}

    public String getFontName() {
        return fontName;
    }

    public static boolean valid(String type){
        if(StringUtils.isBlank(type)){
            // Blank passes validation, but getByName returns null for blank or unknown names, so a
            // value that passes valid can still yield null from getByName.
            return true;
        }
        return items.containsKey(type);
    }

    public static OrganizeTemplateType getByName(String type) {
        return items.get(type);
    }

}
