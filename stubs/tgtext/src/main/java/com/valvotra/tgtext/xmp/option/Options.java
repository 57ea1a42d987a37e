// Stand-in for the vendor PDF library's XMP option bit set (com.valvotra.tgtext.xmp.option), written from
// the project's subclass: getPacketVersion() gives the mask of the option bits a subclass accepts.
package com.valvotra.tgtext.xmp.option;

import com.valvotra.tgtext.xmp.XMPException;

public abstract class Options {
    private int options;

    public Options() {
    }

    public Options(int options) throws XMPException {
        assertValid(options);
        this.options = options;
    }

    public boolean isOptionSet(int option) {
        return (options & option) != 0;
    }

    public void setOption(int option, boolean value) {
        options = value ? options | option : options & ~option;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) throws XMPException {
        assertValid(options);
        this.options = options;
    }

    /** The readable name of one option bit, or null. */
    protected abstract String getOptionName(int option);

    /** The mask of the option bits this kind of options accepts. */
    protected abstract int getPacketVersion();

    private void assertValid(int value) throws XMPException {
        int invalid = value & ~getPacketVersion();
        if (invalid != 0) {
            throw new XMPException("The option bit(s) 0x" + Integer.toHexString(invalid) + " are invalid!", 103);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int bits = options; bits != 0; bits &= bits - 1) {
            int bit = bits & -bits;
            String name = getOptionName(bit);
            sb.append(sb.length() == 0 ? "" : " | ").append(name != null ? name : "<option name not defined>");
        }
        return sb.append(" : 0x").append(Integer.toHexString(options)).toString();
    }
}
