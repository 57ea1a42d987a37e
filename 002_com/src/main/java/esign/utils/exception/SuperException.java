/*
 * Checked exception that carries an integer code and a message built once by java.util.Formatter
 * from a template and the arguments captured at construction. Constructors store the arguments,
 * and when given a cause they take the cause's message as the starting text. setMessageTemplate
 * then replaces that text, so it must run after construction, as ErrorMeta does. getMessage only
 * returns the stored text.
 */
package esign.utils.exception;

import java.util.Formatter;

public class SuperException extends Exception {
    private static final long serialVersionUID = 1L;
    private String formated;
    private int code;
    private Object[] args;

    
    public SuperException(Throwable throwable, Object... args) {
        super(throwable);
        this.args = args;
        if (null == throwable) {
            return ;
        }
        this.formated = throwable.getMessage();
    }
    
    public SuperException(Throwable throwable) {
        // The cast passes a null argument array, not a one-element array that holds null.
        this(throwable, (Object[]) null);
    }
    
    public SuperException(Object... args) {
        this(null, args);
    }
    
    public SuperException() {
        this(null, (Object[]) null);
    }
    
    public SuperException setMessageTemplate(String messageTemplate) {
        if (null == this.args || 0 == this.args.length) {
            this.formated = messageTemplate;
            return this;
        }
        try {
            Formatter formatter = new Formatter();
            // A mismatch, such as %d given "x", throws here, and the catch below falls back to the
            // raw template.
            this.formated = formatter.format(messageTemplate, this.args).toString();
            formatter.close();
        } catch (Throwable throwable) {
            // 只栈输出, 不抛出异常
            throwable.printStackTrace();
            // 回退掉, 只输入模板
            this.formated = messageTemplate;
        }
        return this;
    }

    public SuperException setCode(final int code) {
        this.code = code;
        return this;
    }
    
    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.formated;
    }

}
