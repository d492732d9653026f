/*
 * Runs a command line update: main prints an option summary and stops if any argument is exactly
 * -help; otherwise it wraps the raw arguments in a starter, which a WebupdateRunner reads back
 * through getArguments.
 */
package oracle.ideimpl.webupdate.boot;

import java.util.Arrays;

import oracle.ide.IdeStarter;
import oracle.ideimpl.webupdate.WebupdateRunner;

/**
 * Starts a command line update with the command line's arguments.
 */
public class WebupdateStarter extends IdeStarter {

    private final String[] arguments;

    public WebupdateStarter(String[] arguments) {
        this.arguments = arguments;
    }

    public String[] getArguments() {
        return arguments;
    }

    public static void main(String[] args) {
        // Only a whole argument of -help matches, so forms such as --help go on to the runner.
        if (Arrays.asList(args).contains("-help")) {
            System.out.println("Options: -properties=<file> -list|-l -ignore-invalid-bundles|-i"
                    + " -zips=|-z=<zip,...> -bundles=|-b=<id,...> -proxy=<host[:port]> -verbose|-v");
            return;
        }
        new WebupdateRunner().runCommand(new WebupdateStarter(args));
    }
}
