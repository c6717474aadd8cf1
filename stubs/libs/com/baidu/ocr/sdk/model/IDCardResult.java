// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): the fields read from an ID card ("" when not found).
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {
    private final Map<String, String> fields;

    public IDCardResult(Map<String, String> fields) {
        this.fields = fields;
    }

    private String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    public String getName() {
        return get("name");
    }

    public String getGender() {
        return get("gender");
    }

    public String getEthnic() {
        return get("ethnic");
    }

    public String getBirthday() {
        return get("birthday");
    }

    public String getAddress() {
        return get("address");
    }

    public String getIdNumber() {
        return get("idNumber");
    }
}
