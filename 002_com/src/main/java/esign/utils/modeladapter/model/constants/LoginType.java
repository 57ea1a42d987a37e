package esign.utils.modeladapter.model.constants;

/** loginType of the login request; a project logs in with its id and secret. */
public enum LoginType {
    Project(4);

    private final int val;

    LoginType(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
