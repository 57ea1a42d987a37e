/*
 * Maps the scheme names "http" and "https" to enum constants that carry their default ports, 80
 * and 443. Lookup by name goes through a static EnumAdapter built over this class, and the
 * IEnumAdapter methods give it each constant's name as the key and the constant itself as the
 * value.
 */
package esign.utils.network.constants;

import esign.utils.enumadp.EnumAdapter;
import esign.utils.enumadp.IEnumAdapter;

/**
 * Supported network schemes with their default ports.
 */
public enum NtmScheme implements IEnumAdapter<String, NtmScheme> {
    HTTP("http", 80),
    HTTPS("https", 443);

    private String discription;
    private int defaultPort;

    NtmScheme(String discription, int defaultPort) {
        this.discription = discription;
        this.defaultPort = defaultPort;
    }

    public int defaultPort() {
        return this.defaultPort;
    }

    public String discription() {
        return this.discription;
    }

    public static NtmScheme from(String scheme) {
        return adapter.get(scheme);
    }

    /**
     * Static fields initialize after the enum constants, so the adapter is built once both
     * constants exist, and from can use it from then on.
     */
    private static EnumAdapter<NtmScheme, String, NtmScheme> adapter =
            new EnumAdapter(NtmScheme.class);

    @Override
    public String getFrom() {
        return this.discription;
    }

    @Override
    public NtmScheme getTo() {
        return this;
    }
}
