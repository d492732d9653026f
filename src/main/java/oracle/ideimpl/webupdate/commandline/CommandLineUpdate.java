/*
 * Installs zip bundles by extracting their entries under an install directory, from local file
 * paths and from extensions fetched relative to an update center URL. Callers set up an instance
 * through the setters and add methods, optionally loading a properties file that supplies
 * updatecenter and installdir, then call doUpdate. Proxy settings are JVM-wide system properties,
 * so they affect every HTTP connection in the process.
 */
package oracle.ideimpl.webupdate.commandline;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import oracle.ideimpl.webupdate.InvalidLocalBundleException;

/**
 * Installs local bundles and an update center's extensions.
 */
public class CommandLineUpdate {

    private final Properties properties = new Properties();
    private final List<String> localBundles = new ArrayList<String>();
    private final List<String> remoteExtensions = new ArrayList<String>();
    private boolean ignoreInvalidBundles;
    private boolean verbose;

    public static CommandLineUpdate createWithoutProperties() {
        return new CommandLineUpdate();
    }

    /**
     * Loads into the given updater rather than a new one; a failing read only prints the stack
     * trace and the updater is still returned.
     */
    public static CommandLineUpdate createFromPropertiesFile(CommandLineUpdate updater, String file) {
        try (InputStream in = new FileInputStream(file)) {
            updater.properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updater;
    }

    public void setIgnoreInvalidBundles(boolean ignoreInvalidBundles) {
        this.ignoreInvalidBundles = ignoreInvalidBundles;
    }

    public void addLocalBundles(List<String> bundles) {
        localBundles.addAll(bundles);
    }

    public void addRemoteExtensions(List<String> extensions) {
        remoteExtensions.addAll(extensions);
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setHostName(String hostName) {
        System.setProperty("http.proxyHost", hostName);
    }

    public void setPortNumber(String portNumber) {
        System.setProperty("http.proxyPort", portNumber);
    }

    /**
     * True once at least one local bundle or remote extension was added; flags alone do not make a
     * run valid.
     */
    public boolean validateOptions() {
        return !localBundles.isEmpty() || !remoteExtensions.isEmpty();
    }

    public void showCommandsOnOutput() {
        try (InputStream in = new URL(properties.getProperty("updatecenter")).openStream()) {
            in.transferTo(System.out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void doUpdate() throws InvalidLocalBundleException {
        List<String> validBundles = new ArrayList<String>();
        // Each bundle is opened as a ZipFile only to test it, so every local bundle is checked
        // before any is installed; with ignoring off, the first bad one aborts the update before
        // anything is written.
        for (String bundle : localBundles) {
            try (ZipFile zip = new ZipFile(bundle)) {
                validBundles.add(bundle);
            } catch (IOException e) {
                if (!ignoreInvalidBundles) {
                    throw new InvalidLocalBundleException(bundle);
                }
                System.err.println("Ignoring invalid bundle: " + bundle);
            }
        }
        try {
            for (String bundle : validBundles) {
                install(bundle, new FileInputStream(bundle));
            }
            for (String extension : remoteExtensions) {
                // The id is resolved against the update center URL: a base ending in /updates/ and
                // id foo give /updates/foo.zip, while a base ending in /updates gives /foo.zip.
                URL updateCenter = new URL(properties.getProperty("updatecenter"));
                install(extension, new URL(updateCenter, extension + ".zip").openStream());
            }
        } catch (IOException e) {
            // Any I/O failure while installing ends the process with status 1, leaving already
            // extracted bundles in place.
            e.printStackTrace();
            System.exit(1);
        }
    }

    private void install(String bundle, InputStream in) throws IOException {
        if (verbose) {
            System.out.println("Installing " + bundle);
        }
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Entry names are joined to installdir, which defaults to the current directory.
                Path target = Paths.get(properties.getProperty("installdir", "."), entry.getName());
                Files.createDirectories(entry.isDirectory() ? target : target.getParent());
                if (!entry.isDirectory()) {
                    // Copies only the current entry's bytes from the stream and overwrites any
                    // existing file.
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
