/*
 * Stand-in for the remote open-API server (not the product): an error reply (errCode, msg).
 */
package stub.server;

final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
