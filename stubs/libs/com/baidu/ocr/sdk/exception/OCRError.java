// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): the error a failed request reports.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
