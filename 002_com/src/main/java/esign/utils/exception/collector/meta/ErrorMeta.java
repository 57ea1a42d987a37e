/*
 * Holds an error code and a message template, and acts as a factory for SuperException. Each e
 * overload builds a new exception with the given cause or arguments, then configure sets the code
 * and formats the template with those arguments. exception, toException and formatException
 * delegate to e. Fields are never reassigned after construction, so the shared constants in
 * ErrorBasic can be used by many callers.
 */
package esign.utils.exception.collector.meta;

import esign.utils.exception.SuperException;

public final class ErrorMeta implements IErrorMeta {

    private int code;
    private String messageTemplate;
    
    public ErrorMeta(final int code, final String messageTemplate) {
        this.code = code;
        this.messageTemplate = messageTemplate;
    }

    @Override
    public int code() {
        return this.code;
    }
    
    @Override
    public String message() {
        return this.messageTemplate;
    }
    
    public SuperException e(final Throwable throwable, final Object... args) {
        return this.configure(new SuperException(throwable, args), this.code, this.messageTemplate);
    }
    
    /**
     * With no arguments the template is stored as it is, so FileNotExist.e(cause) keeps the
     * literal %s.
     */
    public SuperException e(final Throwable throwable) {
        return this.configure(new SuperException(throwable), this.code, this.messageTemplate);
    }
    
    public SuperException e(final Object... args) {
        return this.configure(new SuperException(args), this.code, this.messageTemplate);
    }
    
    public SuperException e() {
        return this.configure(new SuperException(), this.code, this.messageTemplate);
    }
    
    /** The same as e(args); the name the tech v3 code uses. */
    public SuperException exception(final Object... args) {
        return e(args);
    }

    /**
     * This resolves to e(Throwable), so the throwable is kept as the cause rather than becoming a
     * format argument.
     */
    public SuperException exception(final Throwable throwable) {
        return e(throwable);
    }

    public SuperException toException(final Object... args) {
        return e(args);
    }

    public SuperException formatException(final Object... args) {
        return e(args);
    }
    
    /**
     * Formatting happens here, after the constructor has stored the arguments. Each call works on
     * a fresh exception, so the ErrorMeta itself is never changed.
     */
    private SuperException configure(final SuperException e, final int code, final String messageTemplate) {
        return e.setCode(code).setMessageTemplate(messageTemplate);
    }

}
