package oracle.ideimpl.webupdate;

/**
 * Thrown when a local bundle is not a readable zip file.
 */
public class InvalidLocalBundleException extends Exception {

    public InvalidLocalBundleException(String path) {
        super("Invalid bundle: " + path);
    }
}
