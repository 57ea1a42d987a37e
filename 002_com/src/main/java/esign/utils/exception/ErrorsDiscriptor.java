/*
 * Uninstantiable holder that inherits the constants of its implemented interfaces, ErrorBasic's
 * among them, and builds one-off exceptions through direct.
 */
package esign.utils.exception;

import esign.utils.exception.impl.ErrorBasic;

public final class ErrorsDiscriptor implements ErrorsCollector, ErrorBasic, ErrorTech {
    
    private ErrorsDiscriptor() {
    	
    }
    /**
     * 非正常标准的错误, 可以直接传入错误码以及错误信息
     */
    public static SuperException direct(final int code, final String msg) {
        return new SuperException().setCode(code).setMessageTemplate(msg);
    }
}
