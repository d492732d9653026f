package oracle.ide;

/**
 * Stand-in for the IDE framework: the starter that hosts a runner.
 */
public abstract class IdeStarter {
}
