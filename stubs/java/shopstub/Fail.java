// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// A refused request: the server answers it with success false and this code and message in msg.
package shopstub;

final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final String code;
    final String modelType;

    Fail(String message) {
        this("1", message, "");
    }

    Fail(String code, String message, String modelType) {
        super(message);
        this.code = code;
        this.modelType = modelType;
    }
}
