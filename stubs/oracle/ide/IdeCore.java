package oracle.ide;

/**
 * Stand-in for the IDE framework: knows the launcher's own options.
 */
public class IdeCore {

    public static boolean isFrameworkCommandLineOption(String option) {
        return option.startsWith("-J");
    }
}
