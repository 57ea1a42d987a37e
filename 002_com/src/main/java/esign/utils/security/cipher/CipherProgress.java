package esign.utils.security.cipher;

/** Told after each block how many of the total bytes are done. */
public interface CipherProgress {
    void progress(int total, int done);
}
