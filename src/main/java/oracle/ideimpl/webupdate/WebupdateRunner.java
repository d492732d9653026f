/*
 * Turns the starter's update arguments into settings on a CommandLineUpdate, then either lists the
 * available commands or validates and runs the update, and finally exits the JVM. Each argument is
 * matched in turn against the known options, which either set local flags or configure the
 * updater. Arguments unknown both to the updater and to the framework are collected and reported
 * on stderr, but only in verbose mode. An invalid local bundle ends the process with status 1, and
 * a completed run ends it with status 0.
 */
package oracle.ideimpl.webupdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.IdeCore;
import oracle.ide.IdeRunner;
import oracle.ide.IdeStarter;
import oracle.ideimpl.webupdate.boot.WebupdateStarter;
import oracle.ideimpl.webupdate.commandline.CommandLineUpdate;

/**
 * Runs a command line update using the arguments passed to the starter.
 */
public class WebupdateRunner extends IdeRunner {

    @Override
    public void runCommand(IdeStarter ideStarter) {

        // The cast requires the starter to be a WebupdateStarter; any other type throws
        // ClassCastException.
        WebupdateStarter starter = (WebupdateStarter) ideStarter;

        final String[] arguments = starter.getArguments();
        List<String> unknownArguments = new ArrayList<String>();

        CommandLineUpdate updater = CommandLineUpdate.createWithoutProperties();

        boolean listAvailable = false;
        boolean verbose = false;
        int i = 0;
        while (i < arguments.length) {
            String currentArg = arguments[i];
            if (currentArg.startsWith("-properties=")) {
                String file = currentArg.substring("-properties=".length());
                // The current updater is passed in and replaced, so options read before this
                // argument feed into the new instance and later options apply to it.
                updater = CommandLineUpdate.createFromPropertiesFile(updater, file);
            } else if ("-list".equals(currentArg) || "-l".equals(currentArg)) {
                listAvailable = true;
            } else if ("-ignore-invalid-bundles".equals(currentArg) || "-i".equals(currentArg)) {
                updater.setIgnoreInvalidBundles(true);
            } else if (currentArg.startsWith("-zips=") || currentArg.startsWith("-z=")) {
                // Value follows the '=' of either the long or the short form
                String args = currentArg.substring(currentArg.indexOf('=') + 1);
                // A value such as "a.zip,b.zip" yields the two entries "a.zip" and "b.zip".
                String[] zips = args.split(",");
                updater.addLocalBundles(Arrays.asList(zips));
            } else if (currentArg.startsWith("-bundles=") || currentArg.startsWith("-b=")) {
                String args = currentArg.substring(currentArg.indexOf('=') + 1);
                String[] bundles = args.split(",");
                updater.addRemoteExtensions(Arrays.asList(bundles));
            } else if (currentArg.startsWith("-proxy=")) {
                String args = currentArg.substring("-proxy=".length());
                // "host:8080" sets host "host" and port "8080"; a bare "host" falls back to port
                // "80".
                String[] parts = args.split(":");
                updater.setHostName(parts[0]);
                if (parts.length > 1) {
                    updater.setPortNumber(parts[1]);
                } else {
                    updater.setPortNumber("80");
                }
            } else if (currentArg.equals("-verbose") || currentArg.equals("-v")) {
                updater.setVerbose(true);
                verbose = true;
            } else if (!IdeCore.isFrameworkCommandLineOption(currentArg)) {
                unknownArguments.add(currentArg);
            }
            i++;
        }
        try {
            // The verbose flag is read only after the loop, so -v takes effect wherever it appears
            // in the arguments.
            if (verbose && !unknownArguments.isEmpty()) {
                for (String s : unknownArguments) {
                    System.err.println("Unrecognized argument: " + s);    
                }
            }
            // -list wins over every other option: it skips validation and the update.
            if (listAvailable) {
                updater.showCommandsOnOutput();
            } else {
                if (updater.validateOptions()) {
                    updater.doUpdate();
                } else {
                    System.err.println("To view help specify -help\nNo bundles specified: exiting"); 
                }
            }
        } catch (InvalidLocalBundleException e) {
            e.printStackTrace();
            System.exit(1);
        }
        // The exit status is 0 even after failed validation.
        System.exit(0);
    }
}
