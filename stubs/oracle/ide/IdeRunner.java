package oracle.ide;

/**
 * Stand-in for the IDE framework: runs a command for a starter.
 */
public abstract class IdeRunner {

    public abstract void runCommand(IdeStarter ideStarter);
}
