package com.valvotra.pdf.template.table;

/**
 * The value of one form field of a template, with an optional font size for that field.
 */
public class FieldValue {

    private String key;

    private Object value;

    private Float fontSize;

    public FieldValue() {
    }

    public FieldValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public FieldValue(String key, Object value, Float fontSize) {
        this(key, value);
        this.fontSize = fontSize;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public void setFontSize(Float fontSize) {
        this.fontSize = fontSize;
    }
}
