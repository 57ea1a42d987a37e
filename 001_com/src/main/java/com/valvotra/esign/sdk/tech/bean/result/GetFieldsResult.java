package com.valvotra.esign.sdk.tech.bean.result;

import java.util.Map;

/** The form fields of a PDF, by name, with their current values. */
public class GetFieldsResult extends Result {

    private Map<String, String> fields;

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }
}
