package esign.utils.constant.type;

/**
 * Seal templates the server draws from: person seals (SQUARE, RECTANGLE, BORDERLESS and the
 * calligraphy fonts FZKC, YYGXSF, HYLSF) and organisation seals (STAR, OVAL, DEDICATED). disc() is
 * the templateType value sent.
 */
public enum Template {
    SQUARE, RECTANGLE, BORDERLESS, FZKC, YYGXSF, HYLSF, STAR, OVAL, DEDICATED;

    public String disc() {
        return name().toLowerCase();
    }
}
