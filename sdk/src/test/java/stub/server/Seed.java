package stub.server;

/** For tests: puts state into the stand-in's store under ids the server itself would have given. */
public final class Seed {
    private Seed() {
    }

    /** The account moves to the id. */
    public static void account(StubServer s, String from, String to) {
        Store.Account a = s.store.accounts.remove(from);
        s.store.accounts.put(to, new Store.Account(to, a.data, a.identity));
    }

    /** The seal moves to the id. */
    public static void seal(StubServer s, int from, int to) {
        Store.Seal seal = s.store.seals.remove(from);
        s.store.seals.put(to, new Store.Seal(to, seal.accountUid, seal.imageB64, seal.certId));
    }

    /** A document stored under the id. */
    public static void doc(StubServer s, String id, byte[] pdf) {
        s.store.docs.put(id, new Store.StoredFile(id + ".pdf", Util.md5(pdf), pdf));
    }

    /** A token issued to the account (a "prj_" id: a project's account), which it returns. */
    public static String token(StubServer s, String uid) {
        return ProjectCalls.tokenLogin(s, uid).get("token").getAsString();
    }

    /** The token moves to the value. */
    public static void token(StubServer s, String from, String to) {
        s.store.tokens.put(to, s.store.tokens.remove(from));
    }

    /** The login page's code moves to the code. */
    public static void loginCode(StubServer s, String from, String to) {
        s.legacy.codes.put(to, s.legacy.codes.remove(from));
    }
}
